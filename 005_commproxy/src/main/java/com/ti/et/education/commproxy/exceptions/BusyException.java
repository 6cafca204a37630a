package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the device is busy.
 *
 */
public class BusyException extends NodeCommException {

    /**
     * Changing this identifier breaks deserialization of BusyException objects written with the
     * current value.
     */
    private static final long serialVersionUID = -7804474624898282494L;

    /**
     * Constructs a <code>BusyException</code> with no detail message.
     */
    public BusyException() {
        // The explicit super() call behaves the same as the implicit one in the other exception
        // classes; the message, cause and return value stay unset.
        super();
    }

    /**
     * Constructs a <code>BusyException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public BusyException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a <code>BusyException</code> with the specified detail
     * message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public BusyException(String message, int nodeReturnValue) {
        // The node return value is kept with the message so a handler can tell which busy
        // condition the device reported.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>BusyException</code> with the specified detail
     * message, the associated return value, and cause.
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
    public BusyException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
