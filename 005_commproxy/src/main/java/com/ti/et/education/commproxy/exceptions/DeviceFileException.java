package com.ti.et.education.commproxy.exceptions;

/**
 * Exception indicating that a particular file, file system, or file transfer
 * to a device has failed.
 * 
 */
public class DeviceFileException extends NodeCommException {

    /**
     * Stays at 1L; changing it breaks deserialization of existing DeviceFileException objects.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a <code>DeviceFileException</code> with no detail message.
     */
    public DeviceFileException() {
    }
    
    /**
     * Constructs a <code>DeviceFileException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DeviceFileException(Throwable cause) {
        // Wraps a lower-level cause for a failed file, file system or transfer operation.
        super(cause);
    }

    /**
     * Constructs a <code>DeviceFileException</code> with the specified detail
     * message and a return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DeviceFileException(String message, int nodeReturnValue) {
        // Keeps the node return value so callers can see which device-side file failure occurred.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DeviceFileException</code> with the specified detail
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
    public DeviceFileException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }
    
    
}
