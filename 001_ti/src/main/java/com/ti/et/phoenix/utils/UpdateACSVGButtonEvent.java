/*
 * Holds an ACSVGButton, an active flag and an int modifier value. All three are set in the
 * constructor and only read through getters.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.smartview.controller.ACSVGButton;

public class UpdateACSVGButtonEvent {

	private ACSVGButton	mButton		= null;
	private boolean		mActive		= false;
	private int			mModifiers	= 0;

	public UpdateACSVGButtonEvent(ACSVGButton button, boolean active,
	        int modifiers) {
		mButton = button;
		mActive = active;
		mModifiers = modifiers;
	}
	
	public ACSVGButton getACSVGButton() {
		return mButton;
	}
	
	public int getModifiers() {
		return mModifiers;
	}
	
	public boolean isActive() {
		return mActive;
	}
}
