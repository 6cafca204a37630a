package com.ti.et.education.commproxy.exceptions;

/**
 * This operation has failed because of a battery problem.
 *
 */
public class BatteryException extends NodeCommException {

    /**
     * Keep this value unchanged while serialized instances must stay readable; a new value makes
     * previously serialized BatteryException objects fail to deserialize.
     */
    private static final long serialVersionUID = 6908664050174842014L;

    /**
     * Constructs a <code>BatteryException</code> with no detail message.
     */
    public BatteryException() {
    }

    /**
     * Constructs a <code>BatteryException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public BatteryException(Throwable cause) {
        // The cause is passed through unchanged; the node return value is left to the superclass
        // default in this form.
        super(cause);
    }

    /**
     * Constructs a <code>BatteryException</code> with the specified detail
     * message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public BatteryException(String message, int nodeReturnValue) {
        // Use this form when the node reported a return value explaining the battery failure, so
        // callers can inspect the code as well as the message.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>BatteryException</code> with the specified detail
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
    public BatteryException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
