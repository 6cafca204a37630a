/*
 * Stands in for javax.jnlp.ServiceManager of the Java Web Start launcher, a host that is not here.
 * Outside that launcher no service is available: every lookup throws UnavailableServiceException.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        // Every name throws here, unlike the Web Start ServiceManager, which returns the
        // launcher's services.
        throw new UnavailableServiceException("not running under a JNLP launcher: " + name);
    }
}
