package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the transaction is incomplete.
 *
 */
public class IncompleteTransactionException extends NodeCommException {

    /**
     * Keep this identifier stable so serialized IncompleteTransactionException objects still load.
     */
    private static final long serialVersionUID = 1049423538771608306L;

    /**
     * Constructs a <code>IncompleteTransactionException</code> with no detail
     * message.
     */
    public IncompleteTransactionException() {
    }

    /**
     * Constructs a <code>IncompleteTransactionException</code> with the
     * specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public IncompleteTransactionException(Throwable cause) {
        // Wraps a cause when the interrupted transaction is detected from another exception.
        super(cause);
    }

    /**
     * Constructs a <code>IncompleteTransactionException</code> with the
     * specified detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public IncompleteTransactionException(String message, int nodeReturnValue) {
        // Records the node return value reported for the unfinished transaction.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>IncompleteTransactionException</code> with the
     * specified detail message, the associated return value, and cause.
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
    public IncompleteTransactionException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
