package com.ti.et.phoenix.statusBar.controller;

/**
 * The progress of a long operation, as a percentage and a text.
 */
public class StatusBarApplicationStateItemUpdated
{
    /**
     * No range check: the percentage and the text are passed on as given, and the text may be
     * null.
     */
    private final int intProgressStatus;
    private final String textProgressStatus;

    public StatusBarApplicationStateItemUpdated(int intProgressStatus, String textProgressStatus)
    {
        this.intProgressStatus = intProgressStatus;
        this.textProgressStatus = textProgressStatus;
    }

    public int getIntProgressStatus()
    {
        return intProgressStatus;
    }

    public String getTextProgressStatus()
    {
        return textProgressStatus;
    }
}
