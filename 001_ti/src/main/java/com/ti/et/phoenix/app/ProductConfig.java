/*
 * Answers which product variant is running and derives names, resource keys, identifiers and help
 * URLs from that answer. The CAS, teacher and classroom flags come from native ApplWrapper calls.
 * Laptop mode comes from a system property, and the web flags are static fields that callers set.
 * isTeacherEdition is false whenever the classroom flag is set, and isStudentEdition is true
 * exactly when neither teacher nor classroom applies. Because of this, each variant method's
 * branches never overlap. Most derived values are message-bundle keys built from "app" plus a
 * variant suffix and resolved through MessageUtils.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Image;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Wherever you check a boolean value to conditionally execute functionality
 * specific to a product (like Teacher, Student, CAS) this class should
 * be used to check the state of the flag.
 * 
 * For example, use isTeacherEdition() instead of if (appMode == TE) or 
 * ! isCASEnabled() instead of if (appVariant == nonCAS).
 *
 */
public class ProductConfig {
    private static Logger LOG = Logger.getLogger("ProductConfig");

    // Webplayer/Webnspire parts
    private static boolean webplayer = false;
    private static boolean webnspire = false;

    /**
     * Teacher is tested first, but since isTeacherEdition excludes classroom, the order does not
     * matter. For example, Teacher CAS on a Mac gives "TI-NspireCAS-TE.App", and classroom with
     * laptop enabled, non-CAS, on Windows gives "TI-Nspire Navigator Teacher Software for
     * Networked Computers.exe".
     */
    public String getProductExe() {
        String strExe = ""; //$NON-NLS-1$
        String product;
        int appMode = 0;
        int appVariant = 0;
        int isLaptopEnabled = 0;
        boolean isCasEnabled = isCASEnabled();
        boolean isTeacherEdtion = isTeacherEdition();
        boolean isClassroomEdition = isClassroomEdition();
        if (isTeacherEdtion) {
            if (isCasEnabled) {
                product = "TI-NspireCAS-TE"; //$NON-NLS-1$
            } else {
                product = "TI-Nspire-TE"; //$NON-NLS-1$
            }
        } else {
            if (isClassroomEdition) {
                if (isLaptopEnabled()) {
                    if (isCasEnabled) {
                        product = "TI-Nspire CAS Navigator Teacher Software for Networked Computers"; //$NON-NLS-1$
                    } else {
                        product = "TI-Nspire Navigator Teacher Software for Networked Computers"; //$NON-NLS-1$
                    }
                } else {
                    if (isCasEnabled) {
                        product = "TI-NspireCAS-CE"; //$NON-NLS-1$
                    } else {
                        product = "TI-Nspire-CE"; //$NON-NLS-1$
                    }
                }
            } else {
                if (isCasEnabled) {
                    product = "TI-NspireCAS"; //$NON-NLS-1$
                } else {
                    product = "TI-Nspire"; //$NON-NLS-1$
                }
            }
        }

        // Every non-Mac platform gets the ".exe" suffix.
        if (PlatformManagement.isMac()) {
            strExe = product + ".App"; //$NON-NLS-1$
        } else {
            strExe = product + ".exe"; //$NON-NLS-1$
        }
        return strExe;
    }

    protected Icon getSplashScreenIcon() {
        String imgName = "app" + getConfigResourceSuffix(".splashScreen"); //$NON-NLS-1$ //$NON-NLS-2$
        String imgPath = MessageUtils.lookupMessage(imgName);
        return GuiUtils.createImageIcon(imgPath);
    }

    public Image getAppImageIcon() {
        String imgName = "app" + getConfigResourceSuffix(".icon"); //$NON-NLS-1$ //$NON-NLS-2$
        String imgPath = MessageUtils.lookupMessage(imgName);
        return GuiUtils.createImageIcon(imgPath).getImage();
    }

    public static String getAppTitle() {
        String keyName = "app" + getConfigResourceSuffix(".title"); //$NON-NLS-1$ //$NON-NLS-2$
        return MessageUtils.lookupMessage(keyName);
    }
    
    public static String getAppPrefsFolder() {
        String keyName = "app" + getConfigResourceSuffix(".preferences.folder"); //$NON-NLS-1$ //$NON-NLS-2$
        return MessageUtils.lookupMessage(keyName);
    }
    
    /**
     * Webplayer wins over all other flags, then classroom, then teacher, and student is the
     * fallback. For base ".title", webplayer gives ".player.title", and classroom with laptop
     * enabled, non-CAS, gives ".ce.nc.nonCAS.title". Teacher CAS gives ".te.title" and student
     * non-CAS gives ".se.nonCAS.title". Callers prepend "app" to form the bundle key.
     */
    public static String getConfigResourceSuffix(String base) {
        final String result;
        if (isWebplayer()) {
            result = ".player" + base;
        } else if (isClassroomEdition()) {
            String t0 = ".ce"; //$NON-NLS-1$
            if (isLaptopEnabled()) {
                t0 += ".nc"; //$NON-NLS-1$
            }
            if (isCASEnabled()) {
                result = t0 + base;
            } else {
                result = t0 + ".nonCAS" + base; //$NON-NLS-1$
            }
        } else if (isTeacherEdition()) {
            if (isCASEnabled()) {
                result = ".te" + base; //$NON-NLS-1$
            } else {
                result = ".te" + ".nonCAS" + base; //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            if (isCASEnabled()) {
                result = ".se" + base; //$NON-NLS-1$
            } else {
                result = ".se" + ".nonCAS" + base; //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return result;
    }
    /**
     * @return The product ID of the current product variant.
     */
    public int getProductID() {
        int appMode = 0;
        int appVariant = 0;
        int isLaptopEnabled = 0;
        boolean isCasEnabled = false;
        boolean isTeacherEdtion = false;
        boolean isClassroomEdition = false;

        isClassroomEdition = isClassroomEdition();
        if (isClassroomEdition) {
            return (isLaptopEnabled()) ? SDAConstantsWrapper.getProdIDNavigatorL() : SDAConstantsWrapper.getProdIDNavigatorHH();
        } else {
            isCasEnabled = isCASEnabled();
            isTeacherEdtion = isTeacherEdition();
            if (isTeacherEdtion) {
                return (isCasEnabled) ? SDAConstantsWrapper.getProdIDTECAS() : SDAConstantsWrapper
                        .getProdIDTE();
            } else {
                return (isCasEnabled) ? SDAConstantsWrapper.getProdIDCAS() : SDAConstantsWrapper
                        .getProdIDNONCAS();
            }
        }
    }

    /**
     * Uses the same decision order as getProductID, returning the matching application ID from
     * SDAConstantsWrapper.
     */
    public String getAppID() {
        String strAppID = null;
        int appMode = 0;
        int appVariant = 0;

        boolean isCasEnabled = false;
        boolean isTeacherEdtion = false;
        boolean isClassroomEdition = false;

        isClassroomEdition = isClassroomEdition();
        if (isClassroomEdition) {
            return (isLaptopEnabled()) ? SDAConstantsWrapper.getAppIDNavigatorL() : SDAConstantsWrapper.getAppIDNavigatorHH();
        } else {
            isCasEnabled = isCASEnabled();
            isTeacherEdtion = isTeacherEdition();
            
            if (isTeacherEdtion) {
                return (isCasEnabled) ? SDAConstantsWrapper.getAppIDTECAS() : SDAConstantsWrapper.getAppIDTE();                
            } else {
                return (isCasEnabled) ? SDAConstantsWrapper.getAppIDCAS() : SDAConstantsWrapper
                        .getAppIDNONCAS();
            }
        }
    }

    /**
     * @return string which combines device type and configuration.
     */
    public String getFeatureName() {
        boolean isCasEnabled = false;
        boolean isTeacherEdtion = false;
        boolean isClassroomEdition = false;

        String name = "TI-Nspire"; //$NON-NLS-1$

        isClassroomEdition = isClassroomEdition();
        if (isClassroomEdition) {
            return (isLaptopEnabled()) ? "TI-NspNavLT" : "TI-NspNavHH"; //$NON-NLS-1$ //$NON-NLS-2$
        } else {

            if (isCASEnabled()) {
                name += "CAS"; //$NON-NLS-1$
            }

            isTeacherEdtion = isTeacherEdition();
            if (isTeacherEdtion) {
                name += "TE"; //$NON-NLS-1$
            } else {
                if (isStudentEdition()) {
                    name += "SE"; //$NON-NLS-1$
                }
            }
        }
        return name;
    }

    /**
     * Create a URL parametrized with the product details.
     * @return
     */
    public String getOnlineHelpURL() {
        boolean isCasEnabled = false;
        boolean isTeacherEdtion = false;
        boolean isClassroomEdition = false;
        final String code;
        StringBuilder url = new StringBuilder(MessageUtils
                .lookupMessage("app.onlineHelp.url")); //$NON-NLS-1$

        // A configured value of "###" means there is no online help.
        if ("###".equals(url.toString())) { //$NON-NLS-1$
            return null;
        }

        isClassroomEdition = isClassroomEdition();
        if (isClassroomEdition) {
            if (isLaptopEnabled()) {
                code = "NAVNC"; //$NON-NLS-1$
            } else {
                code = "NAVHH"; //$NON-NLS-1$
            }
        } else if (isTeacherEdition()) {
            code = "TS"; //$NON-NLS-1$
        } else {
            if (isStudentEdition()) {
                code = "SS"; //$NON-NLS-1$
            } else {
                code = null;
            }
        }

        url.append(code);
        url.append("/"); //$NON-NLS-1$
        // Only the major and minor parts of the version are used, so patch and build changes do
        // not change the URL.
        int[] versionIntArray = getVersionIntArray();
        url.append(versionIntArray[0] + "." + versionIntArray[1]); //$NON-NLS-1$
        url.append("/"); //$NON-NLS-1$
        url.append(UserPropertyManagement.getLocale().toUpperCase());

        return url.toString();
    }

    /**
     * @return version info. Index 0: major, 1: minor, 2: patch, 3: build
     */
    public int[] getVersionIntArray() {
        int[] result = new int[] { 0, 0, 0, 0 };

        try {
            String versionStr = MessageUtils.lookupMessage("version"); //$NON-NLS-1$
            String majorStr = MessageUtils.lookupMessage("version.major");//$NON-NLS-1$
            String minorStr = MessageUtils.lookupMessage("version.minor");//$NON-NLS-1$
            String patchStr = MessageUtils.lookupMessage("version.patch");//$NON-NLS-1$
            String buildStr = MessageUtils.lookupMessage("version.build");//$NON-NLS-1$
            // When the version entry equals "@VERSION@" (ignoring case), the parts are not parsed
            // and all four stay 0.
            if (!versionStr.equalsIgnoreCase("@VERSION@")) { //$NON-NLS-1$
                // Parts are parsed in order and any exception stops the rest. A major of "4" with
                // an unparsable minor yields {4, 0, 0, 0}.
                result[0] = Integer.parseInt(majorStr);
                result[1] = Integer.parseInt(minorStr);
                result[2] = Integer.parseInt(patchStr);
                result[3] = Integer.parseInt(buildStr);
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE,
                    "Exception while Retrieving build info, using default to 0: " //$NON-NLS-1$
                            + e.getMessage());
        }

        return result;
    }

    /**
     * @return the string representation of the version
     */
    public static String getVersionString() {
        return MessageUtils.lookupMessage("version");//$NON-NLS-1$
    }
    
    // Static boolean functions that can be used to check current product variant
    
    public static boolean isCASEnabled() {
        // The native flags count as true only when they return exactly 1.
        return ApplWrapper.isCasEnabledN() == 1;
    }
    
    public static boolean isTeacherEdition() {
        // Requires the classroom flag to be off, so a build reporting both teacher and classroom
        // is treated as classroom only.
        return (ApplWrapper.isTeacherEditionN() == 1 && ! isClassroomEdition());       
    }
    
    public static boolean isCopyrightEditable() {
        return isTeacherEdition() || isClassroomEdition();
    }
    
    public static boolean isQuestionAppAuthoringEnabled() {
        return isTeacherEdition() || isClassroomEdition();
    }
    
    public static boolean isClassroomEdition() {
        return ApplWrapper.isClassroomEditionN() == 1;
    }
    
    public static boolean isStudentEdition() {
        // True exactly when neither teacher nor classroom applies, so each run falls into exactly
        // one of the three editions.
        return (! isTeacherEdition() && ! isClassroomEdition());
    }
    
    /**
     * Always false outside classroom. Inside classroom it is true only when the system property
     * "app.slas.LaptopEnabled" is present and equals "true" ignoring case, so a missing property
     * means handheld.
     */
    public static boolean isLaptopEnabled() {
        boolean laptopEnabled = false;
        if (isClassroomEdition()) {
            String laptopEnabledSetting = System
                    .getProperty("app.slas.LaptopEnabled"); //$NON-NLS-1$
            laptopEnabled = (laptopEnabledSetting != null && laptopEnabledSetting
                    .equalsIgnoreCase("true")) ? true : false; //$NON-NLS-1$
        }
        return laptopEnabled;
    }

    /**
     * The web flags are process-wide static state that defaults to false and stays false until a
     * caller sets it.
     */
    public static void setWebnspire(boolean webnspire) {
        ProductConfig.webnspire = webnspire;
    }

    public static boolean isWebnspire() {
        return webnspire;
    }

    public static void setWebplayer(boolean webplayer) {
        ProductConfig.webplayer = webplayer;
    }

    public static boolean isWebplayer() {
        return webplayer;
    }
    
    /**
     * True when either web mode has been set.
     */
    public static boolean isWeb() {
        return isWebnspire() || isWebplayer();
    }
}
