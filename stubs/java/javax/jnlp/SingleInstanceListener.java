/*
 * Stands in for javax.jnlp.SingleInstanceListener of the Java Web Start launcher.
 */
package javax.jnlp;

public interface SingleInstanceListener {

    void newActivation(String[] params);
}
