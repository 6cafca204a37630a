/*
 * Stands in for javax.jnlp.ExtensionInstallerService of the Java Web Start launcher.
 */
package javax.jnlp;

public interface ExtensionInstallerService {

    void hideProgressBar();

    void installSucceeded(boolean needsReboot);
}
