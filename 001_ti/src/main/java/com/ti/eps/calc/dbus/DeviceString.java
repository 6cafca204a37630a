package com.ti.eps.calc.dbus;

/** A name as a handheld stores it. */
public class DeviceString {

    protected final String text;

    public DeviceString(String text) {
        this.text = text;
    }

    /**
     * Returns the stored text, which is the handheld spelling for a TokenString too.
     */
    public String toString() {
        return text;
    }
}
