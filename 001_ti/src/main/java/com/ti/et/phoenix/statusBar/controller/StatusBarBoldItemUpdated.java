/*
 * An immutable event that carries a new boldness factor for a view, together with the execution
 * context whose view it applies to.
 */
package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.controller.ExecutionContext;

/**
 * The boldness factor of a document's view changed (1.0 is normal).
 */
public class StatusBarBoldItemUpdated
{
    private final double boldValue;
    /**
     * Lets listeners act only when the event is meant for their own context.
     */
    private final ExecutionContext execContext;

    public StatusBarBoldItemUpdated(double boldValue, ExecutionContext execContext)
    {
        this.boldValue = boldValue;
        this.execContext = execContext;
    }

    public double getBoldValue()
    {
        return boldValue;
    }

    public ExecutionContext getExecContext()
    {
        return execContext;
    }
}
