package com.ti.et.education.commproxy.exceptions;

/**
 * The name contains an illegal char
 *
 */
public class IllegalCharInNameException extends NodeCommException {

    /**
     * Changing this identifier breaks deserialization of existing IllegalCharInNameException
     * instances.
     */
    private static final long serialVersionUID = 4889146495862156457L;

    /**
     * Constructs a <code>IllegalCharInNameException</code> with no detail
     * message.
     */
    public IllegalCharInNameException() {
    }

    /**
     * Constructs a <code>IllegalCharInNameException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public IllegalCharInNameException(Throwable cause) {
        // Wraps an underlying cause only.
        super(cause);
    }

    /**
     * Constructs a <code>IllegalCharInNameException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public IllegalCharInNameException(String message, int nodeReturnValue) {
        // Carries the node return value reported when a name contained a character the node
        // rejects.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>IllegalCharInNameException</code> with the specified
     * detail message, the associated return value, and cause.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the
     *                             reason for the exception.
     * @param cause                the cause (which is saved for later retrieval
     *                             by the {@link #getCause()} method). (A
     *                             <tt>null</tt> value is permitted, and
     *                             indicates that the cause is nonexistent or
     *                             unknown.)
     */
    public IllegalCharInNameException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
