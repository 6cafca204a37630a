package com.ti.et.app.actions.controller;

/**
 * Work run on another thread that keeps the exception it ended with, for the waiting caller to
 * read.
 */
abstract class MyRunnable implements Runnable
{
    /**
     * Null until setError; errorOccurred is true exactly when a non-null error was set.
     */
    private Exception error;

    protected void setError(Exception error)
    {
        this.error = error;
    }

    public Exception getError()
    {
        return error;
    }

    public boolean errorOccurred()
    {
        return error != null;
    }
}
