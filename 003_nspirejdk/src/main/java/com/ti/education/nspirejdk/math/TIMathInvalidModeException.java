/*
 * A TIMathException subtype for mode errors, so callers can catch it alone or through general
 * TIMathException handlers.
 */
package com.ti.education.nspirejdk.math;

/**
 * Error for an invalid math engine mode.
 */
public class TIMathInvalidModeException extends TIMathException {
    
	private static final long serialVersionUID = 1L;

	public TIMathInvalidModeException(String message)
    {
        super( message );
    }

    public TIMathInvalidModeException(String message, Throwable cause)
    {
        super( message, cause );
    }
}
