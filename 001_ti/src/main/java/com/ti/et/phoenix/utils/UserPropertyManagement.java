package com.ti.et.phoenix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Manages user specific preferences as a .properties file
 * 
 * 
 */
public class UserPropertyManagement {
	private static final Logger LOG = Logger
			.getLogger("UserPropertyManagement");
	/**
	 * Shared by user preferences and locale properties, so keys loaded from both files live in one
	 * map and a store writes all of them to the preferences file.
	 */
	private static Properties s_properties = null;
	private static final String PREF_FILE_NAME = "preferences.properties";
	public static final String LOCALE_FILE_NAME = "locale.properties";

	/**
	 * Load user preferences for current user into s_properties object
	 * 
	 * @return boolean - true if properties file exists for the current user
	 */
	public static boolean loadUserProperties() {
		if (null == s_properties)
			s_properties = new Properties();

		FileInputStream fis = null;
		try {
			// Properties.load merges into the existing map, so keys removed from the file by
			// another process stay in memory.
			fis = new FileInputStream(getUserDataPath() + PREF_FILE_NAME);
			s_properties.load(fis);
		} catch (Exception e) {
			// Any failure, including a missing file on first run, just reports false and leaves
			// earlier contents in place.
			return false;
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException ignored) {
				}
		}
		return true;
	}

	public static boolean loadLocaleProperties() {
		if (null == s_properties)
			s_properties = new Properties();

		FileInputStream fis = null;
		try {
			// The locale file sits in the install folder, two levels above the code location, not
			// in the user folder.
			fis = new FileInputStream(getInstallPath() + LOCALE_FILE_NAME);
			s_properties.load(fis);
		} catch (Exception e) {
			return false;
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException ignored) {
				}
		}
		return true;

	}

	/**
	 * Write out the local copy of the preferences to the user's directory
	 * 
	 * @return boolean - true if file save was successful
	 */
	public static boolean storeUserProperties() {
		/*
		 * Save the user's preferences to the prefs file
		 */
		if (null == s_properties)
			return false;

		try {
			File prefsFile = new File(getUserDataPath() + PREF_FILE_NAME);

			// The parent directory and file are created only when the file is missing;
			// FileOutputStream would also create the file but not the directories.
			if (!prefsFile.exists()) {
				// ensure the directory exists
				if (!prefsFile.getParentFile().exists()) {
					if (!prefsFile.getParentFile().mkdirs())
						return false; // failed to create the path to the file
				}
				if (!prefsFile.createNewFile())
					return false; // failed to create the new file
			}

			FileOutputStream fos = new FileOutputStream(prefsFile);
			// Writes every key in s_properties, including any loaded from the locale file.
			s_properties.store(fos, null);
			fos.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Set a user preference to a string value
	 * 
	 * @param key
	 *            - String that represents the property name
	 * @param value
	 *            - String that represents the value for the property
	 */
	public static void setUserProperty(String key, String value) {
		// Throws NullPointerException if no load has run yet, because s_properties starts as null.
		// Every set rewrites the whole file at once.
		s_properties.put(key, value);
		storeUserProperties();
	}

	/**
	 * get a user preference string value
	 * 
	 * @param key
	 *            - String that represents the property name
	 * @return String - null if not found, value otherwise
	 */
	public static String getUserProperty(String key) {
		// Reloads from disk on every read, so a value set by another process is seen, but a failed
		// load silently keeps stale values.
		loadUserProperties();
		return (String) s_properties.get(key);
	}

	/**
	 * remove a user preference
	 * 
	 * @param key
	 *            - String that represents the property name
	 */
	public static void removeUserProperty(String key) {
		s_properties.remove(key);
		storeUserProperties();
	}

	/**
	 * Gets locale string for property passed.
	 * 
	 * @param key
	 *            name of property that defines the locale.
	 * @return name of language for properties.
	 */
	public static String getLocaleProperty(String key) {
		String lang = null;
		String country = null;
		lang = Locale.getDefault().getLanguage();
		country = Locale.getDefault().getCountry();

		// On Mac the OS default language wins and the locale file is ignored; elsewhere the key
		// from the locale file overrides the default.
		if (PlatformManagement.isMac()) {
			lang = Locale.getDefault().getLanguage();
			// Map Norwegian Bokmål ("nb") to Norwegian ("no")
			if (lang.equals(new Locale("nb", "", "").getLanguage())) {
				lang = new Locale("no", "", "").getLanguage();
			}
		} else {
			loadLocaleProperties();
			lang = (String) s_properties.get(key);
			if (lang == null) {
				lang = Locale.getDefault().getLanguage();
			}
		}

		String locale = lang;
		// Only these four language and country pairs get a country suffix, and the country always
		// comes from the default locale. Example: lang "en" with country GB gives "en_GB", while
		// "en" with US stays "en".
		if (lang.toLowerCase().startsWith("en") && country.equals("GB")) {
			locale = lang.toLowerCase().substring(0, 2) + "_" + country;
		}
		if (lang.toLowerCase().startsWith("nl") && country.equals("BE")) {
			locale = lang.toLowerCase().substring(0, 2) + "_" + country;
		}
		if (lang.toLowerCase().startsWith("zh") && country.equals("CN")) {
			locale = lang.toLowerCase().substring(0, 2) + "_" + country;
		}
		if (lang.toLowerCase().startsWith("zh") && country.equals("TW")) {
			locale = lang.toLowerCase().substring(0, 2) + "_" + country;
		}
		return locale;
	}

	/**
	 * Get a user preferences string
	 * 
	 * @param key
	 *            - String representing the property name
	 * @param defaultValue
	 *            - String with the default value if preference isn't set
	 * @return String - representing the preference value associated with the
	 *         'key' parameter
	 */
	public static String getString(String key, String defaultValue) {
		String result = getUserProperty(key);
		if (result == null)
			result = defaultValue;

		return result;
	}

	/**
	 * set a user preference as an integer value
	 * 
	 * @param key
	 *            - String representing the property name
	 * @param value
	 *            - integer value representing the property's value
	 */
	public static void setInteger(String key, int value) {
		s_properties.put(key, Integer.toString(value));
		storeUserProperties();
	}

	/**
	 * retrieve a stored user preference from the properties file
	 * 
	 * @param key
	 *            - String providing access to the desired property
	 * @param defaultValue
	 *            - the default value to provide if no property value available
	 * @return integer for the value of the property associated with the 'key'
	 *         parameter passed
	 */
	public static int getInteger(String key, int defaultValue) {
		loadUserProperties();
		int result = defaultValue;
		try {
			// parseInt(null) also throws NumberFormatException, so a missing key falls back to the
			// default as well.
			result = Integer.parseInt((String) s_properties.get(key));
		} catch (NumberFormatException e) {
			// missing or not a number: keep the default
		}
		return result;
	}

	/**
	 * Set a user preference property as the values from an integer array
	 * 
	 * @param key
	 *            - String representing the property name
	 * @param value - int[] array
	 */
	public static void setIntArray(String key, int[] value) {
		// Example: {3, 10, 7} is stored as "3,10,7"; an empty array stores "".
		String valString = "";
		for (int i = 0; i < value.length; i++) {
			if (i > 0)
				valString += ",";
			valString += value[i];
		}
		setUserProperty(key, valString);
	}

	/**
	 * retrieve a stored integer array from the user prefs file
	 * 
	 * @param key
	 *            - String providing access to the desired property
	 * @return integer array for the value of the property associated with the
	 *         'key' parameter passed
	 */
	public static int[] getIntArray(String key) {

		String val = getUserProperty(key);
		if (null == val || val.length() == 0)
			return new int[0];

		// An empty stored value gives an empty array; any non-numeric element throws
		// NumberFormatException.
		String[] stringVals = val.split(",");
		int[] intVals = new int[stringVals.length];
		for (int i = 0; i < stringVals.length; i++) {
			intVals[i] = Integer.parseInt(stringVals[i]);
		}
		return intVals;
	}

	/**
	 * Path to the user's folder - platform dependent
	 * 
	 * @return String for the user's folder
	 */
	public static String getUserDataPath() {
		String path = PlatformManagement.getApplicationPreferencesFolder();

		File file = new File(path);
		if (false == file.exists())
			file.mkdirs();
		return path;
	}

	/**
	 * get the locale for which the UI should be drawn
	 * 
	 * @return String representing the locale as a ISO 639 Alpha-2 or Alpha-3
	 *         language code
	 */
	public static String getLocale() {
		// Numeric values "1" to "6" map to language codes; null, empty or "1" mean English, and
		// any other text is returned unchanged as a code.
		String locale = getUserProperty("locale");
		if ((locale == null) || locale.equals("")
				|| locale.equalsIgnoreCase("1")) {
			locale = "en";
		} else if (locale.equalsIgnoreCase("2")) {
			locale = "da";
		} else if (locale.equalsIgnoreCase("3")) {
			locale = "de";
		} else if (locale.equalsIgnoreCase("4")) {
			locale = "fr";
		} else if (locale.equalsIgnoreCase("5")) {
			locale = "it";
		} else if (locale.equalsIgnoreCase("6")) {
			locale = "no";
		}
		return locale;
	}

	/**
	 * Set the locale for which the UI should be drawn
	 * 
	 * @param locale
	 *            - String representing the locale as a ISO 639 Alpha-2 or
	 *            Alpha-3 language code
	 */
	public static void setLocale(String locale) {
		setUserProperty("locale", locale);
	}

	public static String getLocaleCountry() {
		return getUserProperty("country");
	}

	public static void setLocaleCountry(String country) {
		setUserProperty("country", country);
	}

	/**
	 * Path to the install folder - platform dependent
	 * 
	 * @return String for the install folder
	 */
	public static String getInstallPath() {
		String path;

		try {
			// Get the source path
			CodeSource scodeSrc = UserPropertyManagement.class
					.getProtectionDomain().getCodeSource();
			URI codePathUri = scodeSrc.getLocation().toURI();

			File codePathFile = new File(codePathUri.getPath());

			// Example: code at /app/lib/x.jar gives /app/ as the install folder.
			path = codePathFile.getParentFile().getParent()
					+ File.separatorChar;

			// The URI path is already decoded, so this only affects a literal "%20" left in the
			// name.
			path = path.replaceAll("%20", " "); // decode encoded spaces
		} catch (URISyntaxException ex) {
			path = "";
		}

		return path;
	}

	/**
	 * Path to the folder holding the application's code - platform dependent
	 * 
	 * @return String for the library folder
	 */
	public static String getLibraryPath() {
		String path;

		try {
			// Get the source path
			CodeSource scodeSrc = UserPropertyManagement.class
					.getProtectionDomain().getCodeSource();
			URI codePathUri = scodeSrc.getLocation().toURI();

			File codePathFile = new File(codePathUri.getPath());

			// Example: code at /app/lib/x.jar gives /app/lib/.
			path = codePathFile.getParentFile().getAbsolutePath()
					+ File.separatorChar;

			path = path.replaceAll("%20", " "); // decode encoded spaces
		} catch (URISyntaxException ex) {
			path = "";
		}

		return path;
	}

	/**
	 * open a template file in a local directory
	 * 
	 * @param filename
	 *            of the template file
	 * @return File object as the opened file
	 */
	public static File openTemplateFile(String filename) {
		// Search order is the working directory, then the library folder, then the lib folder
		// under the install path, and finally a generated starter page.
		File file = new File(new File("."), filename);

		if (!file.exists()) {
			File libDir = new File(getLibraryPath());
			file = new File(libDir, filename);
			LOG.fine("Template file to Load " + file);
			if (!file.exists()) {
				// Look under lib for html file
				libDir = new File(getInstallPath(), "lib");
				file = new File(libDir, filename);
				LOG.fine("Template to Load " + file);
			}
			// If we don't have it, cobble something together

			if (!file.exists()) {
				// The starter page is written to the working directory and overwrites any file
				// there with that name; on a write failure the returned file may not exist.
				file = new File("starterpage.html");
				try {
					FileWriter outFile = new FileWriter(file);
					BufferedWriter out = new BufferedWriter(outFile);
					out
							.write("<html><head><title><title-text></title><script type=\"text/javascript\" src=\"createiframe.js\"></script></head><body><h2><top-text></h2><player-applet><h3><bottom-text></h3></body></html>");
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return file;

	}

	/**
	 * read the contents of a text file into a String
	 * 
	 * @param filePath
	 * @return text string of the contents of the file
	 * @throws IOException
	 */
	public static String readFileAsString(String filePath) throws IOException {
		// Buffer size is taken from the file length before opening; a longer file is cut short and
		// a single read may fill less than the buffer. Decoding uses the platform default charset.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(filePath));
			f.read(buffer);
		} finally {
			if (f != null)
				try {
					f.close();
				} catch (IOException ignored) {
				}
		}
		return new String(buffer);
	}
}
