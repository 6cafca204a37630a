package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

import java.util.Date;

/**
 * Stand-in for the licence manager client of the licence server, which can't be had here.
 * The manager loads, but it finds no licence of any kind and acquires none: no trial, single,
 * volume, companion, concurrent, subscription or borrowed licence, ever.
 */
public final class SDALMAccess {

    private static boolean appOpened;
    /** The feature the manager was loaded for; null while no manager is loaded. */
    private static String loadedFeatureName;

    private SDALMAccess() {
    }

    /**
     * Laptop (roaming) licences are among those the manager never finds, so the choice changes
     * nothing.
     */
    public static void setLaptopEnabled(boolean enabled) {
    }

    public static void setAppOpened(boolean opened) {
        appOpened = opened;
    }

    /**
     * True once the application told a loaded manager that it is open.
     */
    public static boolean isAppOpened() {
        return appOpened && loadedFeatureName != null;
    }

    public static void loadLicenseMgr(String featureName, String featureVersion,
            SDAValidationListener listener, SDAClientIdentifier client) throws SDAException {
        if (featureName == null || client == null) {
            throw new SDAException("c01", new IllegalArgumentException("feature name and client are required"));
        }
        // No licence is ever acquired, so the listener is never told of a validation.
        loadedFeatureName = featureName;
    }

    public static void loadLicenseMgr(String featureName, String featureVersion,
            SDAValidationListener listener, SDAClientIdentifier client, String libraryPath,
            boolean nativeLoad) throws SDAException {
        loadLicenseMgr(featureName, featureVersion, listener, client);
    }

    /**
     * Looks for a licence of the loaded feature; there is none to find.
     */
    public static void loadLicense() throws SDAException {
        if (loadedFeatureName == null) {
            throw new SDAException("c01");
        }
    }

    /**
     * The feature of the licence acquired last; with none acquired, the feature the manager was
     * loaded for.
     */
    public static String getLastFeatureName() {
        return loadedFeatureName;
    }

    public static boolean hasTrialLicense() {
        return false;
    }

    public static boolean hasCompanionLicense() {
        return false;
    }

    public static boolean hasSingleLicense() {
        return false;
    }

    public static boolean hasVolumeLicense() {
        return false;
    }

    public static boolean hasConcurrentLicense() {
        return false;
    }

    public static boolean hasBorrowedLicense() {
        return false;
    }

    public static boolean hasSubscriptionLicense() {
        return false;
    }

    public static boolean isValidLicense() {
        return false;
    }

    public static boolean isAllowBorrowLicense() {
        return false;
    }

    public static boolean isConnectedToServer() {
        return false;
    }

    public static boolean isExpirationPending() {
        return false;
    }

    public static void setExpirationReminderIssued() {
    }

    public static int getLicenseExpirationDays() {
        return 0;
    }

    /**
     * No licence, so no expiration date.
     */
    public static Date getLicenseExpirationDate() {
        throw new IllegalStateException("No license");
    }

    public static int getTrialRemainingDays() {
        return 0;
    }

    public static int getTrialPeriod() {
        return 0;
    }

    public static String getDeviceNumber() {
        return "";
    }

    public static String getSingleMigrationLicense() {
        throw new IllegalStateException("No license");
    }

    /**
     * Releasing needs a held licence.
     */
    public static void releaseLicense() throws SDAException {
        throw new SDAException("c01");
    }

    public static void shutdown() throws SDAException {
        loadedFeatureName = null;
    }
}
