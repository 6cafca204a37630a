package com.ti.et.phoenix.gui;

/**
 * Callback holder class.
 */
public class CallbackInfo
{

	/**
	 * Handler.
	 */
	public long handler;

	/**
	 * Callback data.
	 */
	public long callbackData;

	/**
	 * Callback index.
	 */
	public int callbackIndex;

	/**
	 * callbackIndex is not set here and stays 0 until assigned.
	 */
	public CallbackInfo(long handler, long callbackData)
	{
		this.handler = handler;
		this.callbackData = callbackData;
	}
}
