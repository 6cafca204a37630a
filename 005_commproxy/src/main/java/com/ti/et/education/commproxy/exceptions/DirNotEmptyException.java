package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the directory is not empty.
 *
 */
public class DirNotEmptyException extends NodeCommException {

    /**
     * Serialization identifier for DirNotEmptyException; must not change while serialized
     * instances exist.
     */
    private static final long serialVersionUID = 3158515504105672906L;

    /**
     * Constructs a <code>DirNotEmptyException</code> with no detail message.
     */
    public DirNotEmptyException() {
    }

    /**
     * Constructs a <code>DirNotEmptyException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DirNotEmptyException(Throwable cause) {
        // Wraps a cause when the non-empty directory is detected indirectly.
        super(cause);
    }

    /**
     * Constructs a <code>DirNotEmptyException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DirNotEmptyException(String message, int nodeReturnValue) {
        // Records the node return value reported when removal of a non-empty directory was
        // refused.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DirNotEmptyException</code> with the specified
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
    public DirNotEmptyException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
