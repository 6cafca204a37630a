package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the session is invalid or
 * there is no session.
 * 
 *
 */
public class InvalidSessionException extends NodeCommException {

    /**
     * Serialization identifier; must not change while serialized InvalidSessionException objects
     * exist.
     */
    private static final long serialVersionUID = -790687490849741150L;


    /**
     * Constructs a <code>InvalidSessionException</code> with no detail
     * message.
     */
    public InvalidSessionException() {
    }

    /**
     * Constructs a <code>InvalidSessionException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidSessionException(Throwable cause) {
        // Covers both an invalid session and a missing session; the cause may help tell them
        // apart.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidSessionException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidSessionException(String message, int nodeReturnValue) {
        // Records the node return value identifying the session problem.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidSessionException</code> with the specified
     * detail message, the associated return value, and cause.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     * @param cause                the cause (which is saved for later retrieval
     *                             by the {@link #getCause()} method). (A
     *                             <tt>null</tt> value is permitted, and
     *                             indicates that the cause is nonexistent or
     *                             unknown.)
     */
    public InvalidSessionException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
