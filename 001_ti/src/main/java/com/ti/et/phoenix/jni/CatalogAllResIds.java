package com.ti.et.phoenix.jni;

/**
 * Resource ids of the whole catalog (title, non-standard text, standard text, category, wizard flag), one row per catalog entry, for ApplWrapper.GetString.
 * A few rows, whose strings the engine stand-in answers.
 */
public class CatalogAllResIds {

    /**
     * Rows are read by column position, so a new entry must keep the five-column order.
     */
    public static final int[][] ID_CATALOGALLRESIDS = { { 1, 0, 101, 0, 0 }, { 2, 0, 102, 0, 0 }, { 3, 0, 103, 0, 0 } };
}
