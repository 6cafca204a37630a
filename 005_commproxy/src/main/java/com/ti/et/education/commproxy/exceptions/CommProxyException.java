package com.ti.et.education.commproxy.exceptions;

/**
 * Base exception for failures reported through the CommProxy interface.
 * 
 */
public class CommProxyException extends Exception {

    /**
     * A value of 1L is still a fixed identifier; changing it makes earlier serialized
     * CommProxyException objects incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Constructs a new exception with <code>null</code> as its detail
     * message. The cause is not initialized, and may subsequently be
     * initialized by a call to
     * {@link Exception#initCause(java.lang.Throwable)}.
     * </p>
     */
    public CommProxyException() {
        super();
    }

    /**
     * <p>
     * Constructs a new exception with the specified detail message. The
     * cause is not initialized, and may subsequently be initialized by a call
     * to {@link Exception#initCause(java.lang.Throwable)}.
     * </p>
     * 
     * @param message
     *            the detail message. The detail message is saved for later
     *            retrieval by the {@link Exception#getMessage()} method.
     */
    public CommProxyException(String message) {
        super(message);
    }

    /**
     * <p>
     * Constructs a new exception with the specified cause and a detail
     * message of <code>(cause==null ? null : cause.toString())</code> (which
     * typically contains the class and detail message of <tt>cause</tt>). This
     * constructor is useful for exceptions that are little more than wrappers
     * for other exceptions.
     * </p>
     * 
     * @param cause
     *            the cause (which is saved for later retrieval by the
     *            {@link Exception#getCause()} method). (A <tt>null</tt> value
     *            is permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     * */
    public CommProxyException(Throwable cause) {
        // The message defaults to the cause's toString(), or null when no cause is given, as
        // java.lang.Exception defines.
        super(cause);
    }

    /**
     * <p>
     * Constructs a new exception with the specified detail message and
     * cause.
     * </p>
     * 
     * <p>
     * Note that the detail message associated with <code>cause</code> is
     * <i>not</i> automatically incorporated into this exception's detail
     * message.
     * </p>
     * 
     * @param message
     *            the detail message (which is saved for later retrieval by the
     *            {@link Exception#getMessage()} method).
     * @param cause
     *            the cause (which is saved for later retrieval by the
     *            {@link Exception#getCause()} method). (A <tt>null</tt> value
     *            is permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public CommProxyException(String message, Throwable cause) {
        // The cause's message is not copied into this message; callers that want both must read
        // getCause() as well.
        super(message, cause);
    }
}
