package com.ti.et.phoenix.smartview.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;

/**
 * A keypad type (1 classic, 2 simplified, 3 color, 4 CX China, 5 CM) with a faceplate color
 * (1 normal, 2 high contrast, 3 outline). A new mode starts from the keypad now shown.
 */
public class KeypadMode {

	/**
	 * Colors start at 1, so a color's name is COLOR_TYPES[color - 1]. For example, COLOR_OUTLINE,
	 * which is 3, uses index 2.
	 */
	public static final int COLOR_NORMAL = 1;
	public static final int COLOR_CONTRAST = 2;
	public static final int COLOR_OUTLINE = 3;

	/** Faceplate names, indexed by color - 1. */
	public static final String[] COLOR_TYPES = {
		MessageUtils.lookupMessage("keypad.color." + COLOR_NORMAL),
		MessageUtils.lookupMessage("keypad.color." + COLOR_CONTRAST),
		MessageUtils.lookupMessage("keypad.color." + COLOR_OUTLINE) };

	private int type;
	private int color;

	public KeypadMode(NspireApplication app) {
		// With no emulator device or no switching panel, the stored type and color are used.
		SmartViewOptionsPanel panel = app.getEmulatorDevice() == null ? null : app.getEmulatorDevice().getSwitchingPanel();
		if (panel != null) {
			type = panel.getKeypadType();
			color = panel.getColor();
		} else {
			type = EmulatorManager.getStoredEmulatorType();
			color = EmulatorManager.getStoredEmulatorColor();
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * No range check is made, so any int is kept.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
