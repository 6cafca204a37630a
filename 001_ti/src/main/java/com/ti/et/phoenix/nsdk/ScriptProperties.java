package com.ti.et.phoenix.nsdk;

/**
 * The keys of the property map a ScriptPropertiesChangeEvent carries: the script's label, and its
 * permissions with the password that goes with them.
 */
public enum ScriptProperties {
	NAME,
	PASSWORD,
	PERMISSIONS
}
