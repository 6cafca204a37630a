package com.ti.eps.pxconnect.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of one resource bundle of the application, in one locale.
 */
public class TIAppResources {

	private final ResourceBundle mBundle;
	private final Locale mLocale;

	/**
	 * @param bundleName base name of the bundle, e.g. "pxconnect"
	 * @param locale the locale to load it in
	 */
	public TIAppResources(String bundleName, Locale locale) {
		mLocale = locale;
		// Looked up through this class's class loader. A missing bundle throws
		// MissingResourceException.
		mBundle = ResourceBundle.getBundle(bundleName, locale, TIAppResources.class.getClassLoader());
	}

	public Locale getLocale() {
		return mLocale;
	}

	/**
	 * @throws MissingResourceException when the bundle has no such key
	 */
	public String getString(String key) {
		return mBundle.getString(key);
	}

	/**
	 * @return the string of the key, or defaultValue when the bundle has no such key
	 */
	public String getString(String key, String defaultValue) {
		// containsKey also searches the parent bundles, so a key found only in the fallback bundle
		// still counts.
		return mBundle.containsKey(key) ? mBundle.getString(key) : defaultValue;
	}
}
