/*
 * Stands in for javax.jnlp.UnavailableServiceException of the Java Web Start launcher.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnavailableServiceException(String message) {
        super(message);
    }
}
