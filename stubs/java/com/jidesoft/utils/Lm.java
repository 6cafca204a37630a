/*
 * Stand-in for com.jidesoft.utils.Lm, the licence check of the commercial JIDE library, which no
 * registry serves. The stand-ins are not that library: there is nothing to unlock, and this call
 * grants nothing.
 */
package com.jidesoft.utils;

public class Lm {

    /**
     * Empty body: all three arguments are ignored, whereas JIDE's own call checks the key against
     * them.
     */
    public static void verifyLicense(String companyName, String projectName, String licenseKey) {
    }
}
