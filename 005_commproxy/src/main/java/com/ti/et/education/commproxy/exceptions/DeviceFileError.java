package com.ti.et.education.commproxy.exceptions;

/**
 * Exception indicating that a particular file, file system, or file transfer
 * to a device has failed.
 * 
 */
public class DeviceFileError extends NodeCommException {

    /**
     * Uses 1L rather than a generated value; either way it must stay constant for serialized
     * DeviceFileError objects to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a <code>DeviceFileError</code> with no detail message.
     */
    public DeviceFileError() {
    }
    
    /**
     * Constructs a <code>DeviceFileError</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DeviceFileError(Throwable cause) {
        // This class mirrors DeviceFileException constructor for constructor, but the two are
        // distinct types, so a catch for one does not catch the other.
        super(cause);
    }

    /**
     * Constructs a <code>DeviceFileError</code> with the specified detail
     * message and a return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DeviceFileError(String message, int nodeReturnValue) {
        // Stores the node return value with the message for the failed file operation.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DeviceFileError</code> with the specified detail
     * message, the associated return value, and cause.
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
    public DeviceFileError(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }
    
    
}
