/*
 * Checked exception for analysis file failures, with the four usual constructors passing message
 * and cause on to Exception.
 */
package com.ti.et.assessment;

public class AnalysisFileException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AnalysisFileException()
    {
    }

    public AnalysisFileException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AnalysisFileException(String message)
    {
        super(message);
    }

    public AnalysisFileException(Throwable cause)
    {
        super(cause);
    }
}
