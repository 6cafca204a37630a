package com.ti.et.reviewws.controller;

import java.util.EventListener;

/**
 * Told whether the page shown in the review workspace holds the question of the active quick poll.
 */
public interface ActiveQPInPageListener extends EventListener {

	/**
	 * Called synchronously by fireActiveQPInPageEvent, in the order listeners were added.
	 */
	public void activeQPInPage(ActiveQPInPageEvent e);
}
