package com.ti.et.phoenix.utils;

import java.awt.FileDialog;
import java.awt.Frame;

import javax.swing.JFrame;

/**
 * FileDialog that can wait until it has been closed.
 *
 */
class CustomFileDialog extends FileDialog
{

	private static final long serialVersionUID = 1L;

	public CustomFileDialog(Frame parent, String title, int mode)
	{
		super(parent, title, mode);
	}

	public CustomFileDialog(JFrame parent)
	{
		super(parent);
	}

	/**
	 * Blocks until the dialog is no longer visible.
	 */
	public void dismiss()
	{
		while (isVisible())
		{
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
			}
		}
	}

}
