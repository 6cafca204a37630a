package com.ti.et.phoenix.jni;

/**
 * Resource ids of the units (unit string, label string, description string, category, wizard flag), one row per catalog entry, for ApplWrapper.GetString.
 * The engine stand-in has no catalog string tables, so the table has no rows and the catalog
 * gadgets show their headers only.
 */
public class CatalogUnitsResIds {

    public static final int[][] ID_CATALOGUNITSRESIDS = {};
}
