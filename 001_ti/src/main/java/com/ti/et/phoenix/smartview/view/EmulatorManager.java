package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of emulator names shown to the user and stores the preferred keypad type and
 * color, with separate sets for the worldwide and China activations.
 */
public class EmulatorManager {

	private static NspireApplication mApp;

	/**
	 * Chooses a second set of message keys when the product has CAS enabled, for example
	 * "keypad.cas.3.window.title" instead of "keypad.3.window.title".
	 */
	private static String isCas = (ProductConfig.isCASEnabled()) ? "cas." : "";

	private String[] emulatorDisplayNameList;
	private IResourceManagement mResourceManager;

	// Note: The order of the options controls the order in which
	// the emulators are displayed
	private static final int[] WW_ACTIVATION_EMULATOR_OPTIONS = { 3, 2, 1 };

	// Note: The order of the options controls the order in which
	// the emulators are displayed
	private static final int[] CHINA_ACTIVATION_EMULATOR_OPTIONS = { 4, 5, 2 };

	// Array that holds the current emulators available for display.
	private static int[] currentEmulatorOptions = WW_ACTIVATION_EMULATOR_OPTIONS;

	// Keys for storage of the preferred emulator options
	public static final String WW_ACTIVATION_KEYPAD_TYPE = "WW_Activation_Keypad_Type";
	public static final String WW_ACTIVATION_KEYPAD_COLOR = "WW_Activation_Keypad_Color";
	public static final String CHINA_ACTIVATION_KEYPAD_TYPE = "China_Activation_Keypad_Type";
	public static final String CHINA_ACTIVATION_KEYPAD_COLOR = "China_Activation_Keypad_Color";

	// Holds the currently stored emulator settings type
	private static int storedEmulatorType = UserPropertyManagement.getInteger(WW_ACTIVATION_KEYPAD_TYPE, 3);

	// Holds the currently stored emulator settings color
	private static int storedEmulatorColor = UserPropertyManagement.getInteger(WW_ACTIVATION_KEYPAD_COLOR, KeypadMode.COLOR_NORMAL);

	/**
	 * Constructor
	 */
	public EmulatorManager(NspireApplication app) {
		// Assigns the static app reference, so storeEmulatorSettings fails with a null app until
		// one instance has been built.
		super();

		// App instance
		mApp = app;

		// ResourceManager instance
		mResourceManager = mApp.getResourceManager();

		// Process getting the emulator names and localizing
		initEmulatorManager();
	}

	/**
	 * Processes the emulator display names
	 */
	private void initEmulatorManager() {

		// Check for the existence of Chinese Activation
		initEmulatorSettings();

		// Process
		List<String> emulatorNameForDisplay = new ArrayList<String>();

		for (int emulatorIndex : getEmulatorOptions()) {
			// Get the name
			String emulatorName = mResourceManager.lookupMessage("keypad." + isCas + emulatorIndex + ".window.title");

			// Store the name if found
			if ((emulatorName != null) && !emulatorName.equals("###")) {
				emulatorNameForDisplay.add(emulatorName);
			}
		}

		// Copy the names
		emulatorDisplayNameList = new String[emulatorNameForDisplay.size()];
		int i = 0;
		for (String emulatorName : emulatorNameForDisplay) {
			emulatorDisplayNameList[i++] = emulatorName;
		}
	}

	/**
	 * Initializes the emulator settings for activation
	 */
	private void initEmulatorSettings() {

		// Check if the chinese activation has been loaded
        if (mApp.getParentApp().license().isChineseLicense() || System.getProperty("ChineseActivation") != null) {
			// Use the China emulator options
			currentEmulatorOptions = CHINA_ACTIVATION_EMULATOR_OPTIONS;
			// Process the current stored values
			storedEmulatorType = UserPropertyManagement.getInteger(CHINA_ACTIVATION_KEYPAD_TYPE, 4);
			// The worldwide defaults set at class load stay in place unless this branch runs; with
			// the China options the default type becomes 4.
			storedEmulatorColor = UserPropertyManagement.getInteger(CHINA_ACTIVATION_KEYPAD_COLOR, KeypadMode.COLOR_NORMAL);
		}
	}

	/**
	 * Store emulator settings
	 */
	public static void storeEmulatorSettings(int keypadSetupValue, int keypadSkinType) {

		// Store the emulator settings
        if (!mApp.getParentApp().license().isChineseLicense() && System.getProperty("ChineseActivation") == null) {

			// Go through the WW emulator setups and store the keypad type
			// and color if the value is one of them
			for (int keypadSelector : WW_ACTIVATION_EMULATOR_OPTIONS) {
				// Values that are not among this activation's options are ignored and nothing is
				// stored.
				if (keypadSelector == keypadSetupValue) {
					UserPropertyManagement.setInteger(WW_ACTIVATION_KEYPAD_TYPE, keypadSetupValue);
					UserPropertyManagement.setInteger(WW_ACTIVATION_KEYPAD_COLOR, keypadSkinType);
				}
			}
		} else {

			// Go through the China emulator setups and store the keypad type
			// and color if the value is one of them
			for (int keypadSelector : CHINA_ACTIVATION_EMULATOR_OPTIONS) {
				if (keypadSelector == keypadSetupValue) {
					UserPropertyManagement.setInteger(CHINA_ACTIVATION_KEYPAD_TYPE, keypadSetupValue);
					UserPropertyManagement.setInteger(CHINA_ACTIVATION_KEYPAD_COLOR, keypadSkinType);
				}
			}
		}
	}

	/**
	 * Return the full list of emulators
	 */
	public String[] getEmulatorList() {
		return emulatorDisplayNameList;
	}

	/**
	 * Return the emulator count
	 */
	public int getEmulatorListCount() {
		return emulatorDisplayNameList.length;
	}

	// ************************** Accessor Methods ************************/
	/**
	 * @return the currentEmulatorOptions
	 */
	public static int[] getEmulatorOptions() {
		return currentEmulatorOptions;
	}

	/**
	 * @return the storedEmulatorType
	 */
	public static int getStoredEmulatorType() {
		return storedEmulatorType;
	}

	/**
	 * @return the storedEmulatorColor
	 */
	public static int getStoredEmulatorColor() {
		return storedEmulatorColor;
	}

	/**
	 * Returns the position of the given keypad among the current emulator options, or 0 if absent
	 */
	public static int getSelectedEmulatorIndex(int keypadSetupValue) {

		// Process looking for the selected emulator index
		int index = 0;

		// With duplicate values the last match would win; a value not found returns 0, which is
		// indistinguishable from a match at the first position.
		for (int i = 0; i < currentEmulatorOptions.length; i++) {
			if (currentEmulatorOptions[i] == keypadSetupValue) {
				index = i;
			}
		}

		return index;
	}

}
