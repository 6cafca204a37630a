package com.ti.et.phoenix.jni;

/**
 * Resource ids of the math operators (paste string, label string, help string, category), one row per catalog entry, for ApplWrapper.GetString.
 * The engine stand-in has no catalog string tables, so the table has no rows and the catalog
 * gadgets show their headers only.
 */
public class CatalogMathResIds {

    public static final int[][] ID_CATALOGMATHRESIDS = {};
}
