package com.ti.eps.nav.host.actionSupport;

/**
 * The ways a student's name is shown; the format types are the numbers the name format menus
 * switch on.
 */
public enum NameFormat {
    /**
     * Keep the format types distinct, because setNameFormat(int) takes the last enum with a
     * matching number.
     */
    HIDDEN(0), LASTNAME_FIRSTNAME(1), FULL_NAME(2), USERNAME(3), DISPLAY_NAME(4), STUDENT_ID(5);

    private final int formatType;

    private NameFormat(int formatType) {
        this.formatType = formatType;
    }

    public int getFormatType() {
        return formatType;
    }
}
