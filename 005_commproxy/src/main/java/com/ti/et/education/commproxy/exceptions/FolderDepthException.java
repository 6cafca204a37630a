package com.ti.et.education.commproxy.exceptions;

/**
 * Thrown when folder hierarchy restriction exist.
 * 
 *
 */
public class FolderDepthException extends NodeCommException {

    /**
     * Keep this identifier unchanged so serialized FolderDepthException objects still deserialize.
     */
    private static final long serialVersionUID = 4185628035304664777L;

    /**
     * Constructs a <code>FolderDepthException</code> with no detail message.
     */
    public FolderDepthException() {
    }

    /**
     * Constructs a <code>FolderDepthException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public FolderDepthException(Throwable cause) {
        // Wraps a cause when the folder-hierarchy restriction is detected indirectly.
        super(cause);
    }

    /**
     * Constructs a <code>FolderDepthException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public FolderDepthException(String message, int nodeReturnValue) {
        // Records the node return value reported when the folder depth limit was hit.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>FolderDepthException</code> with the specified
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
    public FolderDepthException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
