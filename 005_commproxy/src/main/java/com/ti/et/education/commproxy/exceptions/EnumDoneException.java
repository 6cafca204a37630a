package com.ti.et.education.commproxy.exceptions;

/**
 * Indicates end of enumeration.
 *
 */
public class EnumDoneException extends NodeCommException {

    /**
     * Keep fixed so EnumDoneException objects already serialized remain readable.
     */
    private static final long serialVersionUID = 1422386584552408245L;

    /**
     * Constructs a <code>EnumDoneException</code> with no detail message.
     */
    public EnumDoneException() {
    }

    /**
     * Constructs a <code>EnumDoneException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public EnumDoneException(Throwable cause) {
        // Signals the end of an enumeration rather than a fault, so handlers should treat it as
        // completion.
        super(cause);
    }

    /**
     * Constructs a <code>EnumDoneException</code> with the specified detail
     * message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public EnumDoneException(String message, int nodeReturnValue) {
        // Carries the node return value that marked the end of the enumeration.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>EnumDoneException</code> with the specified detail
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
    public EnumDoneException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
