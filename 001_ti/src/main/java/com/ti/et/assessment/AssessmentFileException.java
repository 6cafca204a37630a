/*
 * Checked exception for assessment file failures, with the four usual Exception constructors for
 * message and cause.
 */
package com.ti.et.assessment;

public class AssessmentFileException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AssessmentFileException()
    {
    }

    public AssessmentFileException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AssessmentFileException(String message)
    {
        super(message);
    }

    public AssessmentFileException(Throwable cause)
    {
        super(cause);
    }
}
