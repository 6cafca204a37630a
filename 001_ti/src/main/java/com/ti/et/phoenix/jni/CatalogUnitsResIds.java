package com.ti.et.phoenix.jni;

/**
 * Resource ids of the units (unit string, label string, description string, category, wizard flag), one row per catalog entry, for ApplWrapper.GetString.
 * A few rows, whose strings the engine stand-in answers.
 */
public class CatalogUnitsResIds {

    /**
     * The last two rows share category 402, so units are grouped by the category column.
     */
    public static final int[][] ID_CATALOGUNITSRESIDS = { { 6, 0, 401, 0, 0 }, { 7, 0, 411, 402, 0 }, { 8, 0, 412, 402, 0 } };
}
