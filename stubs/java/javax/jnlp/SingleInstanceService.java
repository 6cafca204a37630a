/*
 * Stands in for javax.jnlp.SingleInstanceService of the Java Web Start launcher.
 */
package javax.jnlp;

public interface SingleInstanceService {

    void addSingleInstanceListener(SingleInstanceListener listener);
}
