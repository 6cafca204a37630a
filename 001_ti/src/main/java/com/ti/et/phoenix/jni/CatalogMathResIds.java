package com.ti.et.phoenix.jni;

/**
 * Resource ids of the math operators (paste string, label string, help string, category), one row per catalog entry, for ApplWrapper.GetString.
 * A few rows, whose strings the engine stand-in answers.
 */
public class CatalogMathResIds {

    /**
     * The first row holds only category 301, the last top level category.
     */
    public static final int[][] ID_CATALOGMATHRESIDS = { { 0, 0, 0, 301, 0 }, { 4, 311, 312, 301, 0 }, { 5, 313, 314, 301, 0 } };
}
