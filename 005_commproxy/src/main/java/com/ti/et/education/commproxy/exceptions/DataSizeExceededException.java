package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because data size exceeded for the requested
 * transaction.
 *
 */
public class DataSizeExceededException extends NodeCommException {

    /**
     * Serialization identifier for DataSizeExceededException; keep it stable so stored or
     * transmitted instances still deserialize.
     */
    private static final long serialVersionUID = -6401273166431881540L;

    /**
     * Constructs a <code>DataSizeExceededException</code> with no detail
     * message.
     */
    public DataSizeExceededException() {
    }

    /**
     * Constructs a <code>DataSizeExceededException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DataSizeExceededException(Throwable cause) {
        // Use when the size failure is detected from another exception rather than from a node
        // return value.
        super(cause);
    }

    /**
     * Constructs a <code>DataSizeExceededException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DataSizeExceededException(String message, int nodeReturnValue) {
        // Records the node return value alongside the message so the rejected transaction's reason
        // remains available.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DataSizeExceededException</code> with the specified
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
    public DataSizeExceededException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
