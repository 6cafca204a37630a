package com.ti.et.phoenix.app.controller;

/**
 * A component that takes inserted images when it has the focus.
 */
public interface InsertInterface
{
    /**
     * Whether an image may be inserted into this component now.
     */
    boolean isInsertImageEnabled();
}
