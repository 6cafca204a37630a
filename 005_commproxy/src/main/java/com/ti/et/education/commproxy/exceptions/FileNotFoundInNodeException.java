package com.ti.et.education.commproxy.exceptions;

/**
 * Device can't find the requested file in its internal file system
 *
 */
public class FileNotFoundInNodeException extends NodeCommException {

    /**
     * Serialization identifier; keep it stable for compatibility with stored instances.
     */
    private static final long serialVersionUID = 4033944146206377224L;

    /**
     * Constructs a <code>FileNotFoundInNodeException</code> with no detail message.
     */
    public FileNotFoundInNodeException() {
    }

    /**
     * Constructs a <code>FileNotFoundInNodeException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public FileNotFoundInNodeException(Throwable cause) {
        // Wraps a cause when the missing file is learned from another exception.
        super(cause);
    }

    /**
     * Constructs a <code>FileNotFoundInNodeException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public FileNotFoundInNodeException(String message, int nodeReturnValue) {
        // Keeps the node return value reported when the device could not locate the file in its
        // own file system.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>FileNotFoundInNodeException</code> with the specified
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
    public FileNotFoundInNodeException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
