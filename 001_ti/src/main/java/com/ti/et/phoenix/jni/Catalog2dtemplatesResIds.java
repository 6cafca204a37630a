package com.ti.et.phoenix.jni;

/**
 * Resource ids of the math templates (paste string, icon, label string, wizard flag), one row per catalog entry, for ApplWrapper.GetString.
 * The engine stand-in has no catalog string tables, so the table has no rows and the catalog
 * gadgets show their headers only.
 */
public class Catalog2dtemplatesResIds {

    public static final int[][] ID_CATALOG2DTEMPLATESRESIDS = {};
}
