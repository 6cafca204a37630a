package com.ti.et.phoenix.jni;

/**
 * Resource ids of the symbols without CAS (character, label string, name string), one row per catalog entry, for ApplWrapper.GetString.
 * The engine stand-in has no catalog string tables, so the table has no rows and the catalog
 * gadgets show their headers only.
 */
public class CatalogNCASSymbolsResIds {

    public static final int[][] ID_CATALOGSYMBOLSRESIDS = {};

    /**
     * Category id above which the categories are subcategories; -1 as the table has none.
     */
    public static int getSubcategoriesStart() {
        return -1;
    }

    /**
     * Category id of the math operator symbols; -1 as the table has none.
     */
    public static int getMathOpSubcategory() {
        return -1;
    }
}
