/*
 * Extends ApplWrapper so the player always reports that no touchpad is present.
 */
package com.ti.et.phoenix.app.web.jni;

import com.ti.et.phoenix.jni.ApplWrapper;

public class PlayerApplWrapper extends ApplWrapper {

	public static boolean touchpadPresent() {
		return false;
	}

}
