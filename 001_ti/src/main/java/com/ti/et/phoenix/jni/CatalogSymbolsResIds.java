package com.ti.et.phoenix.jni;

/**
 * Resource ids of the symbols with CAS (character, label string, name string), one row per catalog entry, for ApplWrapper.GetString.
 * A few rows, whose strings the engine stand-in answers.
 */
public class CatalogSymbolsResIds {

    /**
     * The first column holds a character code, not a resource id. The rows match those of
     * CatalogNCASSymbolsResIds.
     */
    public static final int[][] ID_CATALOGSYMBOLSRESIDS = { { 0x221A, 0, 601 }, { 0x03C0, 0, 602 }, { 0x2264, 0, 603 } };

    /**
     * Category id above which the categories are subcategories; the math operators' category
     * (301 in CatalogMathResIds) is the last top level one.
     */
    public static int getSubcategoriesStart() {
        // This must agree with CatalogMathResIds and with the same value in
        // CatalogNCASSymbolsResIds.
        return 301;
    }

    /**
     * Category id of the math operator symbols; -1 as the table has none.
     */
    public static int getMathOpSubcategory() {
        return -1;
    }
}
