package com.ti.eps.calc.dbus;

/** A variable name in the handheld's characters; names are upper case, at most eight of them. */
public class TokenString extends DeviceString {

    public TokenString(String text) {
        super(text);
    }

    /** The name in plain ASCII, fit for a file name. */
    public String toAsciiSC() {
        // Each character outside 0x20–0x7E becomes '_', so "é1" gives "_1".
        return text.replaceAll("[^\\x20-\\x7E]", "_");
    }
}
