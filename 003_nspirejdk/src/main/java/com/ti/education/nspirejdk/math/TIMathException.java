package com.ti.education.nspirejdk.math;

/**
 * The owner of an IMathEngine receives this error when an engine 
 * was not able to perform a requested operation
 */
public class TIMathException extends Exception 
{
    /**
     * Fixed at 1 so serialized instances stay compatible until the class shape changes on purpose.
     */
    private static final long serialVersionUID = 1L;

	public TIMathException(String message)
    {
        super( message );
    }

    /**
     * Keeps the underlying failure as the cause for stack traces.
     */
    public TIMathException(String message, Throwable cause)
    {
        super( message, cause );
    }


}
