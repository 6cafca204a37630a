package com.ti.et.education.commproxy.exceptions;

/**
 * Base class for device exceptions.
 *
 */
public class NodeCommException extends CommProxyException implements INavNetErrors {

	private static final long serialVersionUID = 1L;
	
	/** Descriptive message of the exception result code. */ 
	private String msg;
	/** Exception result code. */
	private int result = 0;
	
	// Exception error codes.
	public static final int UNKNOWN_ERROR = -1; 
	/**
	 * Result codes are negative; zero is never assigned by these constructors unless a caller
	 * passes it.
	 */
	public static final int HOST_FILE_ERROR = -2;
	public static final int BATTERY_ERROR = -3;
	public static final int STORAGE_FULL_ERROR = -4;
	public static final int DEVICE_FILE_ERROR = -5;
	public static final int OS_VERSION_ERROR = -6;
	public static final int INSTALL_OS_BAD_FILE = -7;
	public static final int ERR_FOLDER_DEPTH = -8;
	public static final int BUSY_ERROR = -9;
	public static final int INVALID_CONNECTION_ERROR = -10;
	
	private static final String DEFAULT_MSG = "Unspecific DeviceCommException";
	private static final int DEFAULT_RESULT = UNKNOWN_ERROR;
	
	/**
	 * Creates the exception with the default message and result code.
	 */
	public NodeCommException() {
		// All constructors funnel into the three-argument one, so msg and result are always set; a
		// null cause means none.
		this(DEFAULT_MSG, DEFAULT_RESULT, null);
	}
	
	public NodeCommException(Throwable cause) {
		// The cause's own message is not used; getMsg() still returns the default text.
		this(DEFAULT_MSG, DEFAULT_RESULT, cause);
	}
	
	public NodeCommException(final String msg, final int result) {
		this(msg, result, null);
	}
	
	public NodeCommException(final String msg, final int result, Throwable cause) {
		super(msg, cause);
		// Kept separately from the Throwable message so getMsg() returns exactly what was passed,
		// including null.
		this.msg = msg;
		this.result = result;
	}
	
	/**
	 * Returns the error code.
	 */
	public int getResult() {
		return result;
	}
	
	public String getMsg() {
		return msg;
	}
	
}
