/*
 * Holds four Publish View print flags: problem breaks, headers, footers and borders. Each is true
 * for a new instance and changes only through its own setter. The Settings interface methods carry
 * none of these flags: getValue and getSavedValue return null, and reset, setValue and
 * setSavedValue do nothing, so the flags are neither restored to defaults nor saved in shared
 * fields.
 */
package com.ti.et.phoenix.print.model;

/**
 * Print options for Publish View printing (problem breaks, headers, footers
 * and borders).
 */
public class PublishViewSettings implements Settings {

    private boolean mPrintProblemBreaks = true;
    private boolean mPrintHeaders = true;
    private boolean mPrintFooters = true;
    private boolean mPrintBorders = true;

    @Override
    public Object getSavedValue() {
        return null;
    }

    @Override
    public Object getValue() throws IllegalArgumentException {
        return null;
    }

    @Override
    public void reset() throws IllegalStateException {
    }

    @Override
    public void setSavedValue() {
    }

    @Override
    public void setValue(Object newValue) {
    }

    public boolean getPrintBorders() {
        return mPrintBorders;
    }

    public void setPrintBorders(boolean newValue) {
        mPrintBorders = newValue;
    }

    public boolean getPrintProblemBreaks() {
        return mPrintProblemBreaks;
    }

    public void setPrintProblemBreaks(boolean newValue) {
        mPrintProblemBreaks = newValue;
    }

    public boolean getPrintHeaders() {
        return mPrintHeaders;
    }

    public void setPrintHeaders(boolean newValue) {
        mPrintHeaders = newValue;
    }

    public boolean getPrintFooters() {
        return mPrintFooters;
    }

    public void setPrintFooters(boolean newValue) {
        mPrintFooters = newValue;
    }

}
