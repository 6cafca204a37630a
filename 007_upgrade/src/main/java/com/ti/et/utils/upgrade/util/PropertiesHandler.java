/*
 * Key-value store through which PreferencesManager keeps the user flag.
 */
package com.ti.et.utils.upgrade.util;

public interface PropertiesHandler {
	void setProperty(String key,String value);
	String getProperty(String key);
}
