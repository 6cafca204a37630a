/*
 * Lists the length units offered in the print dialog, each tied to message keys for a description
 * and an abbreviation. toString returns the localized abbreviation, and getLocExpectedUnit picks a
 * default unit from the user's locale.
 */
package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.util.logging.Logger;

public enum Unit {
    INCH( "printDialog.units.inch.desc", "printDialog.units.inch.abbrev" ),
    CM( "printDialog.units.cm.desc", "printDialog.units.cm.abbrev" ),
	/**
	 * Uses the same keys as INCH, so it displays exactly like INCH.
	 */
	INCH_1_72( "printDialog.units.inch.desc", "printDialog.units.inch.abbrev" );
	
    private String mLocKey;
	private String mAbbrevKey;
    private static final Logger LOG = Logger.getLogger("Unit");
	
	Unit(String locKey, String abbrevKey) {
        mLocKey = locKey;
		mAbbrevKey = abbrevKey;
	}
	
    public String getLocKey() {
        return mLocKey;
    }
	public String getAbbrevKey() {
        return mAbbrevKey;
    }

	/*
	 * @see java.lang.Enum#toString()
	 */
	public String toString() {
	    String description = "";
	    try {
    	    description = MessageUtils.lookupMessage(mAbbrevKey);
	    } catch (Exception e) {
	        LOG.warning("Issue looking unit name " + e);
	    }
	    return description;
	}
	
	public static Unit getLocExpectedUnit() {
		final String locale = UserPropertyManagement.getLocale();
		// Only the locale values US or EN, in any case, give INCH; every other value gives CM.
		return (locale.equalsIgnoreCase("US") || locale.equalsIgnoreCase("EN")) 
				? Unit.INCH 
				: Unit.CM;
	}
}
