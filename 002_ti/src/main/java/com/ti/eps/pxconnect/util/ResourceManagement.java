package com.ti.eps.pxconnect.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Class which provides a single location to share default variables and get resource strings.
 */
public class ResourceManagement {
	/**
	 * Name of the application.
	 */
	private static final String APP_NAME = "pxconnect";

	/**
	 * Location of the resources files.
	 */
	public static final String RESOURCE_PATH = "/resources/";
	/**
	 * Location of the images files.
	 */
	public static final String IMAGE_PATH = RESOURCE_PATH + "images/";

	/**
	 * Contains the application's resources.
	 */
	protected static TIAppResources s_resources = null;

	/**
	 * Constants about length for device information fields.
	 */
	public static final int hardware_version_length = 4;
	public static final int software_version_length = 4;
	public static final int os_version_length = 4;
	public static final int serial_num_length = 8;
	public static final int device_name_length = 8;

	private static final int maxwidth = 100;
	/**
	 * Each match is up to maxwidth characters followed by whitespace or the end of input; a single
	 * word longer than maxwidth is kept whole.
	 */
	private static final Pattern wrapRE;

	/*
	 * Static initialization
	 */
	static {
		s_resources = new TIAppResources(getAPP_NAME(), Locale.getDefault());
		wrapRE = Pattern.compile("(\\S\\S{" + Integer.toString(maxwidth) + ",}|.{1," + Integer.toString(maxwidth)
				+ "})(\\s+|$)");
	}

	private ResourceManagement() {
		// Nothing
	}

	public static TIAppResources getRes() {
		// Reference comparison, so a default Locale that is equal but a different instance still
		// reloads the resources.
		if (s_resources == null || s_resources.getLocale() != Locale.getDefault()) {
			s_resources = new TIAppResources(getAPP_NAME(), Locale.getDefault());
		}
		return s_resources;
	}

	public static String getFormattedString(String key, Object[] strings, boolean truncString) {

		// truncate strings that exceed a max length of 45 characters
		for (int i = 0; i < strings.length; i++) {
			if (strings[i] instanceof String) {
				String string = (String) strings[i];
				if (string.length() > 45 && truncString) {
					strings[i] = string.substring(0, 45) + "...";
				}
			}
		}

		return MessageFormat.format(getRes().getString(key), strings);
	}

	public static String getFormattedString(String key, Object[] strings) {
		return getFormattedString(key, strings, true);
	}

	public static String getString(String key) {
		return getRes().getString(key);
	}

	public static String getString(String bundle, String key) {
		TIAppResources res = new TIAppResources(bundle, Locale.getDefault());
		return res.getString(key);
	}

	// START Word wrapping

	private static String wordWrap(String input) {
		if (null == input)
			return input;
		StringBuffer sb = new StringBuffer("");
		Matcher m = wrapRE.matcher(input);
		// Every line, including the last, ends with a newline; the whitespace that ended a line
		// stays before it.
		while (m.find()) {
			sb.append(m.group());
			sb.append('\n');
		}
		return sb.toString();
	}

	public static String getStringAndWrap(String key) {
		String s = ResourceManagement.getString(key);
		return wordWrap(s);
	}

	// END Word wrapping

	/**
	 * @return The application name.
	 */
	public static String getAPP_NAME() {
		return APP_NAME;
	}

	/**
	 * Returns an ImageIcon whose resource path is stored under the given key
	 * 
	 * @param path
	 *            The resource key of the icon's path.
	 * @return The icon or <code>null</code> if the file was not found.
	 */
	public static ImageIcon getIcon(String path) {
		// The argument is a resource key, not a path: the key is first resolved to the image path.
		path = getString(path);
		ImageIcon icon = null;
		URL url = null;

		try {
			url = ResourceManagement.class.getResource(path);
		} catch (Exception exception) {
			// Once icon can't be loaded, leave it null and continue.
		}

		if (null != url) {
			icon = new ImageIcon(url);
		}

		return icon;
	}

}
