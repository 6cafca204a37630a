/*
 * Runs the check-and-download sequence for a handler's software, using static state that all
 * callers share: a replaceable connection manager, an active flag and a flag that controls the
 * downloadComplete notice. upgrade or autoUpgrade sets the active flag. A ProductUpgradeTask then
 * asks the server for product and download information and, depending on whether the software is
 * up to date, either reports to the handler or hands over to an UpgradeDownloadThread. Whichever
 * of the two ends the process calls handler.done() and clears the active flag. Errors are mapped
 * to handler callbacks by exception type.
 */
package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionManager;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.DownloadConnection;
import com.ti.et.utils.upgrade.connections.IConnectionManager;
import com.ti.et.utils.upgrade.connections.UpdateConnection;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.SAXException;

/**
 * API class for general use of the update process
 */
public class UpgradeAPI {
    /** Logging */
    protected static final Logger LOG = Logger.getLogger(UpgradeAPI.class.getName());
    /** Flag to know if the upgrade tool should send the complete() event */
    private static boolean notifyComplete;
    /** Flag to know if this is in use or not */
    protected static volatile boolean isActive;
    /** The object used for the upgrade process to connect to servers and download data */
    private static IConnectionManager connectionManager;

    static {
        // Starts with the shared ConnectionManager instance; setIConnectionManager can replace it
        // only while no upgrade is active.
        connectionManager = ConnectionManager.getInstance();
    }

    /**
     * Hidden constructor
     */
    private UpgradeAPI() {
        super();
    }

    /**
     * Set the connection manager that will be used for handling the connections
     * made for service calls and downloads
     * 
     * @param connectionManager
     *            the connection manager
     * @return <code>true</code> if the set was made properly<code>false</code>
     *         otherwise
     */
    public static boolean setIConnectionManager(IConnectionManager connectionManager) {
        if (null == connectionManager) {
            throw new IllegalArgumentException(" connectionManager can not be null...!!!");
        }
        boolean result = false;
        // A replacement is refused, with false returned, while isActive is set, so a running
        // search or download keeps the manager it started with.
        if (!isActive) {
            UpgradeAPI.connectionManager = connectionManager;
            result = true;
        }
        return result;
    }

    /**
     * Sets a flag to notify if the complete() method will be fired
     * 
     * @param notifyComplete
     */
    public static void notifyComplete(boolean notifyComplete) {
        // Only UpgradeDownloadThread reads this, after a successful download. Because upgrade
        // resets it to true at the start of each run, passing false suppresses downloadComplete
        // only if it is called after that point.
        UpgradeAPI.notifyComplete = notifyComplete;
    }

    /**
     * Get if the upgrade tool is in use or not
     * 
     * @return <code>true</code> if it is being executed
     */
    public static boolean isActive() {
        return isActive;
    }

    /**
     * Performs a manual upgrade
     * 
     * @param handler
     */
    public static synchronized void upgrade(UpgradeHandler handler) {
        upgrade(handler, false);
    }

    /**
     * Performs an auto upgrade
     * 
     * @param handler
     */
    public static synchronized void autoUpgrade(UpgradeHandler handler) {
        upgrade(handler, true);
    }

    private static void upgrade(UpgradeHandler handler, boolean isAutoUpgrade) {
        // Set before the preference check, so setIConnectionManager is refused from here on. The
        // paths below, or the threads they start, clear it again after calling done().
        isActive = true;
        boolean isAutoUpgradeFlagEnabled = PreferencesManager.getInstance()
                .isAutoUpgradeEnabled();
        LOG.log(Level.INFO, " Requesting "
                + (isAutoUpgrade ? "an auto" : "a manual")
                + " upgrade with Auto Flag property set to "
                + isAutoUpgradeFlagEnabled);
        boolean executeUpgradeProcess = true;
        /*
         * Custom logic to know when if the upgrade process is to be performed
         */
        if (isAutoUpgrade && !isAutoUpgradeFlagEnabled) {
            executeUpgradeProcess = false;
        }
        if (executeUpgradeProcess) {
            notifyComplete = true;
            // For a manual request this returns only after the search has run on the caller's
            // thread, and the download too unless it gets its own thread. An auto request returns
            // as soon as the search thread has started.
            new ProductUpgradeTask(handler, isAutoUpgrade).upgrade();
        } else {
            LOG.log(Level.INFO, "Not performing upgrade process..., notifying done to handler");
            handler.done();
            isActive = false;
        }
    }

    /**
     * Gets the product information from the server and stores it in the
     * software's upgrade server info
     * 
     * @param desktop
     * @param upgradeableSoftware
     * @throws Exception
     */
    private static void getProductInfoInServerForSoftware(
            TIDesktopSoftware desktop, TISoftware upgradeableSoftware)
            throws Exception {
        if (null == desktop || null == upgradeableSoftware) {
            throw new IllegalArgumentException();
        }
        LOG.log(Level.INFO, "getting Product Info from server for "
                + upgradeableSoftware);
        UpdateConnection connection =
                connectionManager.getUpdateConnection(desktop, upgradeableSoftware);
        // run is called on this thread, and the loop then polls isInProgress every 10 ms until the
        // connection reports that it has finished.
        connection.run();
        while (connection.isInProgress()) {
            sleep(10);
        }
        if (connection.errorOcurred()) {
            // The connection's stored exception is rethrown unchanged, so the caller can classify
            // it with parseExcpetionForHandler.
            throw connection.getException();
        }
        ProductUpdateInfo productInfo = connection.getProductInfoFromServer();
        // A missing record is only logged. The null is still stored, which makes
        // getDownloadInfoInServerForSoftware skip its download query.
        if (null == productInfo) {
            String msg = "No info was found for "
                    + upgradeableSoftware.toString() + "["
                    + upgradeableSoftware.getSoftwareWebKey() + "]";
            LOG.log(Level.SEVERE, msg);
        }
        upgradeableSoftware.getUpgradeServerInfo().setProductInfo(productInfo);
    }

    /**
     * Gets the software information from the server
     * 
     * @param desktop
     * @param upgradeableSoftware
     */
    static void getDownloadInfoInServerForSoftware(TIDesktopSoftware desktop,
            TISoftware upgradeableSoftware) throws Exception {
        if (null == desktop || null == upgradeableSoftware) {
            throw new IllegalArgumentException();
        }
        getProductInfoInServerForSoftware(desktop, upgradeableSoftware);
        // Download information is requested only when the product query returned a record;
        // otherwise the download info stored earlier is left unchanged.
        if (null != upgradeableSoftware.getUpgradeServerInfo().getProductInfo()) {
            LOG.log(Level.INFO, "getting Download Info from server for "
                    + upgradeableSoftware);
            DownloadConnection connection = connectionManager.getDownloadConnection(desktop, upgradeableSoftware);
            connection.run();
            while (connection.isInProgress()) {
                sleep(10);
            }
            if (connection.errorOcurred()) {
                throw connection.getException();
            }
            ProductDownloadInfo downloadInfo = connection.getDownloadInfo();
            upgradeableSoftware.getUpgradeServerInfo().setDownloadInfo(downloadInfo);
        }
    }

    /**
     * Sleep a little bit
     * 
     * @param millis
     */
    protected static void sleep(int millis) {
        // An interrupt is logged and swallowed, so the polling loops keep waiting instead of
        // stopping early.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LOG.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Helper method to perform processing in the handler
     * 
     * @param e
     *            the exception that occurred
     * @param handler
     *            the handler that is using it
     */
    protected static void parseExcpetionForHandler(Exception e, UpgradeHandler handler) {
        // The order matters because several of these types are IOException subclasses.
        // NoRouteToHostException is a SocketException and would otherwise reach connectionError,
        // and SocketTimeoutException would otherwise fall into the IOException branch.
        // SAXException is not an IOException, so it needs its own test.
        if (e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            handler.cantConnect();
        } else if (e instanceof SAXException || e instanceof SocketException
                || e instanceof SocketTimeoutException) {
            handler.connectionError();
        } else if (e instanceof IOException) {
            // An IOException whose message contains "HTTP", such as "Server returned HTTP response
            // code: 500", is treated as a server error. Any other IOException, including one with
            // a null message, becomes fileIOError.
            if (null != e.getMessage() && e.getMessage().contains("HTTP")) { 
                handler.connectionError();
            } else {
              handler.fileIOError();
            }
        } else {
            handler.unknownErrorOccurred(e);
        }
    }

    /**
     * Internal class for processing upgrades
     */
    private static class ProductUpgradeTask implements Runnable {
        private UpgradeHandler upgradeHandler;
        private boolean isAutoUpgrade;

        public ProductUpgradeTask(UpgradeHandler upgradeHandler,
                boolean isAutoUpgrade) {
            this.upgradeHandler = upgradeHandler;
            this.isAutoUpgrade = isAutoUpgrade;
        }

        /**
         * Starts the upgrade process
         */
        public void upgrade() {
            // An auto upgrade searches on a new named thread so the caller is not blocked; a
            // manual one runs on the calling thread.
            if (isAutoUpgrade) {
                Thread thread = new Thread(this);
                thread.setName("UpgradeSearchThread ["
                        + upgradeHandler.getUpgradeableSoftware().toString() + "]");
                thread.start();
            } else {
                run();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // Stays false only when a download is handed to UpgradeDownloadThread, which then owns
            // the final done() call and the reset of isActive. Every other outcome ends in this
            // method.
            boolean finish = false;
            // Auto searches skip connecting here, and below they also skip versionUptoDate and the
            // error callbacks. An auto check that finds nothing new therefore makes no handler
            // call except done().
            if (!isAutoUpgrade) {
                LOG.log(Level.INFO, "Connecting...");
                upgradeHandler.connecting();
            }
            try {
                UpgradeAPI.getDownloadInfoInServerForSoftware(
                        upgradeHandler.getWebUpdateClient(),
                        upgradeHandler.getUpgradeableSoftware());
                // This is a Boolean rather than a boolean. A null value is logged as no info
                // available and is otherwise handled like up to date.
                Boolean uptoDate = upgradeHandler.getUpgradeableSoftware().isUptoDate();
                if (null != upgradeHandler.getUpgradeableSoftware().getVersionInServer()) {
                    LOG.log(Level.INFO, "Version in server: "
                            + upgradeHandler.getUpgradeableSoftware()
                                    .getVersionInServer().toString());
                }
                if (null != uptoDate) {
                    LOG.log(Level.INFO, upgradeHandler.getUpgradeableSoftware()
                            + " is "
                            + (uptoDate ? "" : " not ")
                            + " up to Date");
                    if (uptoDate) {
                        if (!isAutoUpgrade) {
                            upgradeHandler.versionUptoDate();
                        }
                        finish = true;
                    } else {
                        // updateFound runs before the download thread so the handler can choose
                        // the target file, which the thread then reads through getFile(). If
                        // getFile() returns null, nothing is downloaded.
                        upgradeHandler.updateFound();
                        new UpgradeDownloadThread(upgradeHandler).start();
                    }
                } else {
                    LOG.log(Level.WARNING, " No info available for "
                            + upgradeHandler.getUpgradeableSoftware());
                    if (!isAutoUpgrade) {
                        upgradeHandler.versionUptoDate();
                    }
                    finish = true;
                }
            } catch (Exception e) {
                // In auto mode errors reach only the log; the handler is not told which failure
                // occurred.
                if (!isAutoUpgrade) {
                    UpgradeAPI.parseExcpetionForHandler(e, upgradeHandler);
                } else {
                    LOG.log(Level.INFO, "Error occurred, while serching in auto mode : "
                            + e.getMessage());
                }
                finish = true;
            } finally {
                if (finish) {
                    LOG.log(Level.INFO, "Searching taks.., Notifying done() to handler");
                    upgradeHandler.done();
                    isActive = false;
                }
            }
        }

        /**
         * Gets the upgradeHandler.
         * 
         * @return the upgradeHandler
         */
        public UpgradeHandler getHandler() {
            return upgradeHandler;
        }

        /**
         * Gets the isAutoUpgrade flag.
         * 
         * @return <code>true</code> if it is an auto upgrade,<code>false</code>
         *         otherwise
         */
        public boolean isAutoUpgrade() {
            return isAutoUpgrade;
        }
    }

    /**
     * Internal class for processing downloads
     */
    private static class UpgradeDownloadThread implements Runnable {

        private UpgradeHandler upgradeHandler;

        public UpgradeDownloadThread(UpgradeHandler upgradeHandler) {
            this.upgradeHandler = upgradeHandler;
        }

        /**
         * Starts the download process
         */
        public void start() {
            // The download gets its own thread only for a DefaultUpgradeHandler whose upgradeable
            // software is itself the desktop software. Any other handler downloads on the current
            // thread, which in auto mode is already the search thread.
            if (upgradeHandler instanceof DefaultUpgradeHandler
                    && ((DefaultUpgradeHandler) upgradeHandler)
                            .isComputerSoftwareUpdate()) {
                Thread thread = new Thread(this);
                thread.setName("UpgradeSearchThread ["
                        + upgradeHandler.getUpgradeableSoftware().toString()
                        + "]");
                thread.start();
            } else {
                run();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            try {
                // The file can be null, for example when DefaultUpgradeHandler's prompt returned
                // no file or the license was not accepted. The download is then skipped, but the
                // finally block still calls done().
                File fileDownloaded = upgradeHandler.getFile();
                if (null != fileDownloaded) {
                    ConnectionTask downloadConnection =
                            connectionManager.getSoftwareDownloadConnection(
                                    upgradeHandler.getUpgradeableSoftware(),
                                    fileDownloaded);
                    downloadConnection.run();
                    // The handler gets the task right after run returns. DefaultUpgradeHandler
                    // waits there while the task is still in progress, so the error and cancel
                    // checks below see its final state.
                    upgradeHandler.processingConnectionTask(downloadConnection);
                    if (downloadConnection.errorOcurred()) {
                        throw downloadConnection.getException();
                    }
                    if (!downloadConnection.hasBeenCancelled()) {
                        LOG.log(Level.INFO, "Downloaded file: "
                                + fileDownloaded.getAbsolutePath());

                        // downloadComplete is sent only for a download that finished without error
                        // or cancellation, and only while notifyComplete is true.
                        if (notifyComplete) {
                            upgradeHandler.downloadComplete();
                        } else {
                            LOG.log(Level.INFO, "Process complete, not notifying downloadComplete()");
                        }
                    } else {
                        LOG.log(Level.INFO, "Download Cancelled...");
                    }
                } else {
                    LOG.log(Level.INFO, "No file was provided");
                }
            } catch (Exception e) {
                UpgradeAPI.parseExcpetionForHandler(e, upgradeHandler);
            } finally {
                // Runs after success, cancellation, a missing file and errors alike, so done() and
                // the isActive reset happen once for each handed-off download.
                LOG.log(Level.INFO, "Done...");
                upgradeHandler.done();
                isActive = false;
            }
        }
    }
}
