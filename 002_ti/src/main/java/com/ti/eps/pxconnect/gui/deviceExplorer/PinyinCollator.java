package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders Chinese names by their pinyin reading (the JDK's collation for simplified Chinese).
 */
public class PinyinCollator
{
    /**
     * Each call returns its own Collator, so a caller may change its strength without affecting
     * others.
     */
    public static Collator getPinyinCollator()
    {
        return Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
    }
}
