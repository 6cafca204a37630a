package com.ti.et.education.commproxy.exceptions;

/**
 * This operation has failed because the data is corrupted.
 *
 */
public class DataCorruptedException extends NodeCommException {

    /**
     * Fixed serialization identifier; altering it invalidates DataCorruptedException objects
     * already serialized.
     */
    private static final long serialVersionUID = -7244028474992463762L;

    /**
     * Constructs a <code>DataCorruptedException</code> with no detail
     * message.
     */
    public DataCorruptedException() {
    }

    /**
     * Constructs a <code>DataCorruptedException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DataCorruptedException(Throwable cause) {
        // Wraps a lower-level failure when no node return value is available.
        super(cause);
    }

    /**
     * Constructs a <code>DataCorruptedException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DataCorruptedException(String message, int nodeReturnValue) {
        // Carries the node's own return value so the specific corruption code reported by the
        // device is not lost.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DataCorruptedException</code> with the specified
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
    public DataCorruptedException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
