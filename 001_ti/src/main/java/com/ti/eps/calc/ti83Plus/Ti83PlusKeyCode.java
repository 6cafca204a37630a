package com.ti.eps.calc.ti83Plus;

import java.util.HashMap;
import java.util.Map;

/** Key codes of older handhelds' keypads; MAP gives the key that types a character in alpha mode. */
public class Ti83PlusKeyCode {

    public static final int KCLEAR = 0x09;
    public static final int KQUIT = 0x40;

    /**
     * Keys are one-character strings, and lower-case letters and other characters are absent, so
     * get returns null for them.
     */
    public static final Map<String, Byte> MAP = new HashMap<String, Byte>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            // 'C' gives 0x9A + 2 = 0x9C, and codes above 0x7F are stored as negative bytes, so
            // mask them with 0xFF.
            MAP.put("" + c, (byte) (0x9A + c - 'A'));
        }
        for (char c = '0'; c <= '9'; c++) {
            MAP.put("" + c, (byte) (0x8E + c - '0'));
        }
        MAP.put(" ", (byte) 0x99);
        MAP.put("\r", (byte) 0x05);
    }
}
