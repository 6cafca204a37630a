package com.ti.et.phoenix.jni;

/**
 * Resource ids of the math templates (paste string, icon, label string, wizard flag), one row per catalog entry, for ApplWrapper.GetString.
 * A few rows, whose strings the engine stand-in answers.
 */
public class Catalog2dtemplatesResIds {

    /**
     * Each row is read by column position, so new rows must keep the column order.
     */
    public static final int[][] ID_CATALOG2DTEMPLATESRESIDS = { { 9, 0, 501, 0, 0 } };
}
