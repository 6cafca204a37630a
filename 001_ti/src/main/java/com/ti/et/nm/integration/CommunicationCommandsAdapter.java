/*
 * Reaches a CommunicationCommands class by reflection, so the class is loaded by name when this
 * adapter is first used. A static initializer resolves the class and five no-argument methods once
 * into static fields, logging each lookup that fails. The public methods invoke those cached
 * methods, turn any failure into a log entry and a fallback value (false, an empty list or null),
 * and never throw.
 */
package com.ti.et.nm.integration;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommunicationCommandsAdapter {

    private final static Logger log = Logger.getLogger("NetworkManagerAdapter");

    /**
     * Stays null if the class cannot be loaded; each getMethod call below then throws a
     * NullPointerException that its own catch logs, leaving that Method field null too.
     */
    private static Class<?> commCommands;
    private static java.lang.reflect.Method isInitialized;
    private static java.lang.reflect.Method initialize;
    private static java.lang.reflect.Method isConnected;
    private static java.lang.reflect.Method getDeviceList;
    private static java.lang.reflect.Method getAPInfo;

    static {
        // Every lookup has its own try block so one missing method does not stop the others from
        // being resolved.
        try {
            CommunicationCommandsAdapter.commCommands = Class.forName("com.ti.eps.networkmanager.businesslogic.comm.CommunicationCommands");
        } catch (final ClassNotFoundException cnfe) {
            log.log(Level.SEVERE, "CommunicationCommands class not found", cnfe);
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands class", error);
        }

        try {
            CommunicationCommandsAdapter.isInitialized = CommunicationCommandsAdapter.commCommands.getMethod("isInitialized");
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands.isInitialized method", error);
        }

        try {
            CommunicationCommandsAdapter.initialize = CommunicationCommandsAdapter.commCommands.getMethod("initialize");
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands.initialize method", error);
        }

        try {
            CommunicationCommandsAdapter.isConnected = CommunicationCommandsAdapter.commCommands.getMethod("isConnected");
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands.isConnected method", error);
        }

        try {
            CommunicationCommandsAdapter.getDeviceList = CommunicationCommandsAdapter.commCommands.getMethod("getDeviceList");
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands.getDeviceList method", error);
        }

        try {
            CommunicationCommandsAdapter.getAPInfo = CommunicationCommandsAdapter.commCommands.getMethod("getAPInfo");
        } catch (final Throwable error) {
            log.log(Level.SEVERE, "Unable to load CommunicationCommands.getAPInfo method", error);
        }
    }

    /**
     * Initializes the bridge only when isInitialized reports false, then reports whether an access
     * point is connected.
     */
    public static boolean initializeCommunications() {
        try {
            // CommunicationCommandsAdapter.class is passed as the target, which reflection ignores
            // when the looked-up method is static.
            final boolean isInit = (Boolean) CommunicationCommandsAdapter.isInitialized.invoke(CommunicationCommandsAdapter.class);
            if (!isInit) {
                log.log(Level.INFO, "Bridge not initialized, initializing...");
                CommunicationCommandsAdapter.initialize.invoke(CommunicationCommandsAdapter.class);
            }

            // A null result fails when unboxed, and that exception is caught below, so the method
            // returns false.
            final Boolean isConnectedAP = (Boolean) CommunicationCommandsAdapter.isConnected.invoke(CommunicationCommandsAdapter.class);
            if (isConnectedAP) {
                return true;
            } else {
                log.log(Level.INFO, "Access Point not connected!");
                return false;
            }
        } catch (final Throwable e) {
            log.log(Level.SEVERE, "Error trying to initialize bridgelink", e);
            // Covers a null Method field, a failing invocation and a wrong return type alike.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String[]> getAssociatedDevices() {
        // Starts as an empty list so a failed call or a result that is not an ArrayList still
        // yields a non-null, empty return value.
        ArrayList<String[]> associatedDevices = new ArrayList<String[]>();

        Object devicesObject = null;

        try {
            devicesObject = CommunicationCommandsAdapter.getDeviceList.invoke(CommunicationCommandsAdapter.class);
        } catch (final Throwable e) {
            log.log(Level.SEVERE, "Error trying to get list of Access Point associated devices", e);
        }

        // Only the list type is checked; the elements are taken to be String arrays without
        // inspection.
        if ((devicesObject != null) && (devicesObject instanceof ArrayList<?>)) {
            associatedDevices = (ArrayList<String[]>) devicesObject;
        }

        return associatedDevices;
    }

    /**
     * Returns the second entry of the access point info array, or null if the call fails or the
     * result is not a String array.
     */
    public static String getNetworkName() {
        Object apInfoObject = null;

        try {
            apInfoObject = CommunicationCommandsAdapter.getAPInfo.invoke(CommunicationCommandsAdapter.class);
        } catch (final Throwable e) {
            log.log(Level.SEVERE, "Error trying to get Access Point info", e);
        }

        String networkName = null;

        if ((apInfoObject != null) && (apInfoObject instanceof String[])) {
            final String[] apInfoLst = (String[]) apInfoObject;

            // Needs at least two entries: for {"x", "net"} the result is "net", while a one-entry
            // array gives null.
            if (apInfoLst.length > 1) {
                networkName = apInfoLst[1];
            }
        }

        return networkName;
    }
}
