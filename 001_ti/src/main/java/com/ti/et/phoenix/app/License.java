package com.ti.et.phoenix.app;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.activation.wizard.ActivationWizardFactory;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAManager;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationEvent;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.gui.SDAReminderDialog;
import com.ti.et.host.SDAVerifier;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class License implements SDAValidationListener  {
    /** Represents a hardware specific configuration and platform specific
     * behaviors.
     */
    private ProductConfig productConfig;
    /**
     * Initialize product configuration and attempt to activate a license if
     * one is not found.
     */
    protected License(Application app ) {
        // mApp must be assigned before initActivation runs, because activation reads the splash
        // screen, main frame and no-splash flag from it.
        this.mApp = app;
        productConfig = new ProductConfig();
        // Activation runs inside the constructor, so a missing or rejected license can end the JVM
        // before the caller receives this object.
        initActivation();
    }
    /** Our logger for system level messages. */
    private Logger LOG = Logger.getLogger("License");
    /** Reference to the application to get things like the phoenix frame. */
    private Application mApp;
    /** Version of the licensed feature. */
    private static final String FEATURE_VERSION = "1.0";

    @Override
    public void validationPerformed( SDAValidationEvent evt ) {
        if ( !evt.isValid() ) {
            LOG.severe("License expired...shutting down!");

            // close the app by prompting the user
            closeWithPrompt();
        } else {
            LOG.info("Rx:License is valid event...");
        }
    }

 
    /**
     * Displays a prompt plus a msg then shut down app.
     */
    public void closeWithPrompt() {
        // The prompt and shutdown are posted to the Swing event thread because validation events
        // may arrive on another thread.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                // A failure to show the message is only logged, so the windows are still closed
                // afterwards.
                try {
                    String eMsg = SDAMessages.getMessage("c03") + "\n\n" + MessageUtils.lookupMessage("app.license.expired");
                    CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, "", e);
                }
                // closeApp is called until the document application reports no windows left, so
                // one call per open window is expected; the loop only ends when closeApp actually
                // closes one.
                while ( ((ADocumentApplication)mApp.getAppDelegateManager().getDelegate( Application.NSPIRE_APP )).
                                getWindowCount() > 0) {
                    mApp.closeApp();
                }
            }
        });
    }

    public boolean isChineseLicense() {
        boolean flag = false;
        if (ApplWrapper.isLicenseCheckEnabled() && SDALMAccess.isAppOpened()) {
            if (SDALMAccess.getLastFeatureName().equalsIgnoreCase(productConfig.getFeatureName())) {
                flag = false;
            } else {
                LOG.info("Last fn does not match passed in fn..ZH");
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Checks to see if a license had been loaded onto a user's machine.
     * @return True if a valid license exists, else false.
     */
    protected boolean isLicenced() {
        boolean isLicenced = false;

        // default to error
        String eMsg = "";
        try {
            String featureName = productConfig.getFeatureName();

            // attempt to acquire license defined by the productConfig.
            LOG.info( "Acquiring license for: " + featureName + " ver:" +
                            FEATURE_VERSION);
            SDALMAccess.loadLicense();

            // A trial license leaves the result false and skips every other check, including the
            // borrowed and locale handling.
            if ( SDALMAccess.hasTrialLicense() ) {
            	// only allowed Trial license like a non paid version
            	LOG.info("Found trial license...");
            } else {
                if ( SDALMAccess.hasCompanionLicense() ) {
                    LOG.info("Found companion license...");
                    isLicenced = true;
                } else if ( SDALMAccess.hasSingleLicense() ) {
                    LOG.info("Found single seat license...");
                    isLicenced = true;
                } else if ( SDALMAccess.hasVolumeLicense() ) {
                    LOG.info("Found node locked volume/single seat license...");
                    isLicenced = true;
                } else if ( SDALMAccess.hasConcurrentLicense() && !SDALMAccess.hasBorrowedLicense() ) {
                    LOG.info("Found concurrent license...");
                    isLicenced = true;
                }

                // Subscription is checked only on top of an already accepted license type, and the
                // reminder is marked issued right after the dialog is shown.
                if (isLicenced && SDALMAccess.hasSubscriptionLicense() ) {
                    LOG.info("Found subscription license...");
                    if ( SDALMAccess.isExpirationPending()) {
                        SDAReminderDialog.showDialog();
                        SDALMAccess.setExpirationReminderIssued();
                    }
                }

                // we could be borrowing from SDLS
                if ( SDALMAccess.hasBorrowedLicense() ) {
                    LOG.info("Found Borrowed license...");
                    LOG.info("Doing Returning Routine...");
                    SDAResults returnResult;

                    // if the borrowed license is still valid then show the
                    // return borrowed dialog to return the borrowed license
                    if ( SDALMAccess.getLicenseExpirationDays() <= 0 ) {
                        returnResult = SDAManager.executeReturnCommand();
                        if ( returnResult != SDAResults.SUCCESS ) {
                            shutdownSDALicenseManager();

                            System.exit( -1 );		// non native load result
                        }
                    } else {
                        returnResult = SDAManager.executeReturnCommandShowingGUI();
                    }
                    if (returnResult == SDAResults.SUCCESS) {
                        // After a successful return the manager is reloaded, which calls
                        // isLicenced again recursively.
                        reloadLicense();
                    }
                    // A borrowed license counts as licensed whether or not the return succeeded,
                    // since a successful return has already reloaded the license.
                    isLicenced = true;
                }
                if (isLicenced) {
                    boolean localeChanged = false;
                    // The last feature name picks the language set: matching the configured
                    // feature uses configuration 2, any other name uses configuration 3.
                    if (SDALMAccess.getLastFeatureName().equalsIgnoreCase(featureName)) {
                        LOG.info("Last fn matches passed in fn...ROW");
                        Settings.configLanguages(2);
                        localeChanged = Settings.configValidLocale();
                    } else {
                        LOG.info("Last fn does not match passed in fn..ZH");
                        Settings.configLanguages(3);
                        localeChanged = Settings.configValidLocale();
                    }
                    // This loop relies on closeApp ending the process once the application is up;
                    // if the action manager is null the app is still starting, so the flag is
                    // cleared and launch continues with the new locale.
                    while (localeChanged) {
                        LOG.info("Locale changed...checking if closing app necessary to apply locale changes...");
                        if (mApp.getActionManager() != null) {
                            LOG.info("Prompting to save and close to apply locale changes...");
                            JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.lookupMessage("app.license.restart"), ProductConfig.getAppTitle(), JOptionPane.INFORMATION_MESSAGE);
                            mApp.closeApp();
                        } else {
                            LOG.info("Continuing to launch after locale change since app is not up yet...");
                            localeChanged = false;
                        }
                    }
                }
            }

        } catch ( SDAException e ) {
            // Message codes are compared ignoring case; each known code returns false without
            // exiting, while any other code falls through to the exit path below.
            if ( "c24".equalsIgnoreCase( e.getMsgCode() ) ) {
                LOG.severe("Unexpected Date/Time change detected...");
                eMsg = SDAMessages.getMessage( e.getMsgCode() );
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);

                // This loop keeps calling closeApp while the action manager exists, so during
                // startup, when it is null, the method simply returns false.
                while ( mApp.getActionManager() != null) {
                    LOG.info("Prompting to save and close:c24...");
                    mApp.closeApp();
                }
                return isLicenced;
            } else if ( "c02".equalsIgnoreCase( e.getMsgCode() ) || "c18".equalsIgnoreCase( e.getMsgCode() ) ) {
                LOG.severe("Found expired license:" + e.getMsgCode());
                return isLicenced;
            } else if ( "c22".equalsIgnoreCase( e.getMsgCode() ) || "c23".equalsIgnoreCase( e.getMsgCode() ) ) {
                LOG.severe("License Migration failed:" + e.getMsgCode());
                eMsg = SDAMessages.getMessage( e.getMsgCode() );
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
                return isLicenced;
            }

            Throwable throwRoot = e.getCause();
            eMsg = null;
            // A FileNotFoundException cause means the license files are missing, so it is reported
            // with the [E:ini] suffix instead of an SDA message.
            if (!(throwRoot instanceof FileNotFoundException)) {
                try {
                    eMsg = SDAExceptionHandler.getMessage(e);
                    LOG.log(Level.SEVERE, eMsg);
                    if (!isSilentActivation() && !ProductConfig.isClassroomEdition() ) {
                        // need to inform the user
                        CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
                    }
                    // When a message can be built, the error is reported (unless silent or
                    // classroom edition) and false is returned without exiting.
                    return isLicenced;
                } catch (Exception e2) {
                    LOG.log(Level.SEVERE, eMsg, e2);
                    if (eMsg == null || "".equalsIgnoreCase(eMsg)) {
                        // The E:msg suffix is used only when building the SDA message itself
                        // failed and left no text.
                        eMsg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "E:msg";
                    }
                }
            } else {
                eMsg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "[E:ini]";
            }
            // if we got this far we exit
            LOG.log( Level.SEVERE, eMsg, e );
            // hide the splash since an error occurred..otherwise we will hang..
            mApp.getSplashScreen().dispose(true);
            if (!isSilentActivation()) {
                // need to inform the user
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
            }
            // shutdown and exit since something went wrong if we could not
            // acquire a license
            shutdownSDALicenseManager();
            // Reaching here means no license could be acquired and no message could be formed, so
            // the license manager is shut down before exit.
            System.exit( -1 );		// non native load result
        }
        
        return isLicenced;
    }

    /**
     * Obtains the product information pertaining to the application. This
     * information is used for acquiring the activated license associated to the
     * application features.
     * @return Returns a product identifier for this application.
     */
    public SDAClientIdentifier getClientInfo() {
        String buildInfo = productConfig.getAppID();

        // Only the part of the executable name before the first dot is used, for example "app.exe"
        // becomes "app".
        String appApplet = productConfig.getProductExe().split( "\\." )[0];

        String versionInfo = ProductConfig.getVersionString();

        int productID = productConfig.getProductID();

        Icon licenseImage = productConfig.getSplashScreenIcon();

        Image sdaImage = productConfig.getAppImageIcon();
        return new SDAClientIdentifier( buildInfo, appApplet, versionInfo,
                        productID, licenseImage, sdaImage );
    }

    /**
     * Instantiate SDA license manager and load all of the native components.
     * @return Returns true if successful, false otherwise.
     */
    protected boolean loadSDALicenseManager() {
        boolean result = false;
        // default to error
        String eMsg = "";
        String featureName = productConfig.getFeatureName();
        LOG.info( "Loading license manager for: " + featureName +
                        " ver:" + FEATURE_VERSION );

        try {

            // native path to the dll
            String dllPath = "";
            // On Mac the manager is loaded without a native library path; elsewhere the library is
            // given relative to the working directory, for example lib\phoenix.dll on Windows.
            if ( PlatformManagement.isMac() ) {
                // not loaded on mac
            	SDALMAccess.loadLicenseMgr( featureName, FEATURE_VERSION, this,
                                getClientInfo() );
            } else {
            	dllPath = "lib" + File.separator + "phoenix.dll";
            	SDALMAccess.loadLicenseMgr( featureName, FEATURE_VERSION, this,
                                getClientInfo(), dllPath, true );
            }

            result = true;		// success
        } catch ( SDAException e ) {
            // Any load failure is fatal: the splash is disposed, the user is told unless silent,
            // the manager is shut down and the process exits with -1, so false is never actually
            // returned.
            eMsg = null;
            if (e.getCause() instanceof FileNotFoundException) {
                eMsg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "[E:ini]";
            } else {
                try {
                    eMsg = SDAExceptionHandler.getMessage( e );
                } catch (Exception e2) {
                    LOG.log( Level.SEVERE, eMsg, e2 );
                    if (eMsg == null || "".equalsIgnoreCase(eMsg)) {
                        eMsg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "E:msg";
                    }
                }
            }
            // if we got this far we exit
            LOG.log( Level.SEVERE, eMsg, e );
            // hide the splash since an error occurred..otherwise we will hang..
            mApp.getSplashScreen().dispose(true);
            if (!isSilentActivation()) {
                // need to inform the user
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
            }
            // shutdown and exit since something went wrong if we could not
            // acquire a license
            shutdownSDALicenseManager();
            System.exit( -1 );		// non native load result
        }

        return result;
    }

    /**
     * Shutdown the SDA license manager.<p>NOTE: this should always be called
     * when finished with the license manager.
     */
    protected void shutdownSDALicenseManager() {
        try {
            // The license is released only when one is held; shutdown in the finally block runs
            // even if the release throws.
            if ( ApplWrapper.isLicenseCheckEnabled() && SDALMAccess.isValidLicense() ) {
                LOG.info("Releasing license...");
                SDALMAccess.releaseLicense();
            }
        } catch ( Throwable t ) {
            LOG.log( Level.SEVERE, "LM shutdown", t );
        } finally {
            try {
                if (ApplWrapper.isLicenseCheckEnabled()) {
                    SDALMAccess.shutdown();
                }
            } catch ( SDAException t ) {
                LOG.log( Level.SEVERE, "LM shutdown", t );
            } catch (Throwable t) {
                LOG.log( Level.SEVERE, "LM shutdown", t );
            }
        }
    }

    /**
     * Launch the native SDA Widget called the Activation wizard.
     * 
     * @return success/failure of license providing.
     * 
     */
    public int launchClientUpdateWizard() {
        // The result starts as failure so the finally block validates a failure when the wizard
        // throws before returning.
        Integer result = ClientActivationUI.ACTIVATION_FAILED;

        ActivationUI wiz;
        try {
            // provide the wizard with a product identifier, and our application
            // locale setting.
            wiz = ActivationWizardFactory.createUpdateWizard( getClientInfo(),
                            Locale.getDefault(), productConfig.getFeatureName(),
                            PlatformManagement.getAppLogFolderPath() );
            
            LOG.log(Level.INFO, "Create Update activation wizard...");

            // parent it to our main application frame
            result = wiz.createActivationWizard( mApp.getMainFrame(), true );
            LOG.log(Level.INFO, "Update Activation wizard returned:" + result);
        } catch ( Throwable t ) {
            LOG.log( Level.SEVERE, "Update createActivationWizard", t );
        } finally {
            // validateActivationResults runs on every path, including after an exception, and may
            // itself exit the process.
            validateActivationResults(result);
        }
        return result;
    }

    /**
     * Launch the native SDA Widget called the Activation wizard.
     * @return success/failure of license providing.
     */
    public int launchClientActivator() {
        int result = ClientActivationUI.ACTIVATION_FAILED;

        ActivationUI wiz;
        try {
            // provide the wizard with a product identifier, and our application
            // locale setting.
            wiz = ActivationWizardFactory.createWizard( getClientInfo(),
                            Locale.getDefault(), productConfig.getFeatureName(),
                            PlatformManagement.getAppLogFolderPath(), isSilentActivation() );
            LOG.log(Level.INFO, "Create activation wizard...");

            // parent it to our main application frame
            result = wiz.createActivationWizard( mApp.getMainFrame(), true );
            LOG.log(Level.INFO, "Activation wizard returned:" + result);
        } catch ( Throwable t ) {
            LOG.log( Level.SEVERE, "createActivationWizard", t );
            // Returning from catch still runs the finally block, so the failure result is
            // validated before the method returns.
            return result;
        } finally {
            validateActivationResults(result);
        }
        return result;
    }

    private void validateActivationResults( int result ) {
        // Result 110 with trial days remaining lets the user continue on the trial; it bypasses
        // the success check below and only restores the splash during startup.
        if ( result == 110 && SDALMAccess.getTrialRemainingDays() != 0 ) {
            LOG.info("User chose to continue in trial license from wizard...");

            // A null action manager means the application is still starting, so only the splash is
            // shown again.
            if ( mApp.getActionManager() == null ) { // no action manager means
                                                     // the application is
                                                     // starting up
                if(!mApp.isNoSplash()){
                    LOG.info("Setting splash screen visible while launching...");
                    mApp.getSplashScreen().setVisible(true);
                }
            }
            return;
        }
        // Any result other than successful activation just logs and returns, leaving the caller to
        // decide.
        if ( result != ClientActivationUI.ACTIVATION_SUCCESSFUL ) {
            LOG.log(Level.SEVERE, "Exiting Activation unsuccessful, returning to the application...");
        } else {
            LOG.info("Activation successful, Releasing license...");
            // we need to release the license to allow activation to occur...
            try {
                // The current license is released before isLicenced reloads it; a release failure
                // exits with -5.
                SDALMAccess.releaseLicense();
            } catch ( SDAException e ) {
                LOG.log( Level.SEVERE, "releaseLicense error... exiting", e );
                System.exit( -5 );
            }
            // If the license cannot be acquired after a reported success the process exits with
            // -4.
            if (isLicenced()) {
                LOG.info("Acquired license after Activation...");
                if ( mApp.getActionManager() != null ) { //if action manager is not null, the application is up, so set the title
                    LOG.info("Setting title after activation...");
                    setTitleAfterActivation();
                } else {
                    if(!mApp.isNoSplash()){
                        //This is required if the activation is successful, so splash Screen will be visible while launching
                        LOG.info("Setting splash screen visible while launching...");
                        mApp.getSplashScreen().setVisible( true );
                    }
                }
            }else{
                LOG.severe("Could not acquire license after successful activation, exiting");
                System.exit( -4 );
            }
            
        }
    }
    /**
     * Checks to see if the application should attempt to activate a license.
     * @return True to activate a license automatically, else false.
     */
    protected boolean isSilentActivation() {
        // check the system property
        String value = System.getProperty("app.nspire.silentActivation",
                    "NOT_DEFINED");
        // The system property takes precedence; the environment variable is consulted only when
        // the property is not defined, and a missing variable counts as false.
        if (value.equalsIgnoreCase("NOT_DEFINED")) {
            // check the environment variables then
            value = System.getenv("appNspireSilentActivation");
        }
        // Only the text "true", in any case, enables silent activation.
        if (value != null && value.equalsIgnoreCase("true")) {
            return true;
        }
        // default return value is false
        return false;
    }

    /**
     * Set Safenet program to run...
     * @return Returns true if the Safenet license manager should be loaded, false otherwise.
     */
    public boolean isSafenet() {
         // The vendor property must equal SAFENET ignoring case; when unset the default never
         // matches.
         return ("SAFENET".equalsIgnoreCase(System.getProperty("license.vendor", "NOT_DEFINED"))) ? true : false;
    }

    
    /**
     * Determines if the user has write access to the Application Settings directory.
     * @return True if write access exists, if not false.
     */
    public boolean hasAdminPrivileges(){
    	boolean status = false;
    	 try {
    		 status = SDAUtil.hasWriteAccess( null );
    	 } catch ( SDAException e ) {
    		 LOG.log(Level.SEVERE, "check for admin privilege", e );
    	 }
    	 LOG.info("User has write SDF privileges:" + status);
    	 return status;
    }
    
    /**
     * 
     * @return Returns true if the license is a paid version, else false.
     */
    public boolean isPaidVersion() {
    	boolean versionType = false;
    	// All the isPaid checks return false unless the Safenet vendor is selected, whatever
    	// license is loaded.
    	if ( isSafenet() ) {
    		
    		// A trial license is never treated as paid even if another license type is also
    		// present.
    		if (SDALMAccess.hasTrialLicense()) {
    			versionType = false;
    		} else if (SDALMAccess.hasSingleLicense() || 
                       SDALMAccess.hasVolumeLicense() ||
                       SDALMAccess.hasCompanionLicense() ||
                       SDALMAccess.hasSubscriptionLicense() ||
                       SDALMAccess.hasConcurrentLicense() ){
    			
                versionType = true;
            }
    	}
    	return versionType;
    }
    
    /**
     * 
     * @return Returns true if the SDA native library determined the user is
     * subscribing, else false.
     */
    public boolean isPaidSubsriptionLicense() {
        boolean versionType = false;

        if ( isSafenet() ) {
            if ( SDALMAccess.hasSubscriptionLicense() ) {
                versionType = true;
            }
        }

        return versionType;
    }

    /**
     * 
     * @return Returns true if the SDA native library determined the user is
     * using a companion license, else false.
     */
    public boolean isPaidCompanionLicense() {
    	boolean versionType = false;
    	 
    	if ( isSafenet() ) {
    		if ( SDALMAccess.hasCompanionLicense() ) {
    			versionType = true;
    		}
    	}
        
        return versionType;
    }
    
    /**
     * 
     * @return Returns true if the SDA native library determined the user is
     * using a borrowed license, else false.
     */
    public boolean isPaidBorrowedLicense() {
    	boolean versionType = false;
    	 
    	if ( isSafenet() ) {
    		if ( SDALMAccess.hasBorrowedLicense() ) {
    			versionType = true;
    		}
    	}
        
        return versionType;
    }

    /**
     * 
     * @return Returns true if the SDA native library determined the user is
     * using a concurrent seat license, else false.
     */
    public boolean isPaidConcurrentLicense() {
    	boolean versionType = false;
    	 
    	if ( isSafenet() ) {
    		if ( SDALMAccess.hasConcurrentLicense() ) {
    			versionType = true;
    		}
    	}
        
        return versionType;
    }
    
    /**
     * Checks to see if we are allowed to borrow..
     * @return True if the borrow functionality should be allowed, else false.
     */
    public boolean isAllowBorrowLicense() {
    	boolean result = false;
    	 
    	if ( isSafenet() ) {
    		if ( SDALMAccess.isAllowBorrowLicense() ) {
    			result = true;
    		}
    	}
        
        return result;
    }

    /**
     * 
     * @return Returns true if the SDA native library determined the user is
     * connected to a license server, else false.
     */
    public boolean isConnectedToServer() {
    	boolean versionType = false;
    	 
    	if ( isSafenet() ) {
    		if ( SDALMAccess.isConnectedToServer() ) {
    			versionType = true;
    		}
    	}
        
        return versionType;
    }
    
    /**
     * Obtains any information against the app title.
     * @return The Application title.
     */
    protected String getAppTitle(){
    	String st = "";
    	if (ApplWrapper.isLicenseCheckEnabled()) {
            // With checks enabled only a Safenet trial adds a suffix; otherwise the suffix is
            // empty.
            if (isSafenet() && SDALMAccess.hasTrialLicense()){
                    st = " ["+MessageUtils.lookupMessage("app.versionType.trial")+"]";
            }
    	} else {
    		st = " [DEV BUILD - DO NOT DISTRIBUTE]";
    	}
       return st; 
    }
    
    /**
     * Provides display implementation for trial versions.
     * @return HTML formatted text.
     */
    public String getLicenseInfo(){
    	String retStr = null;
        if (!ApplWrapper.isLicenseCheckEnabled()) {
            return "<html><center><font color=white>Developer Build [DISABLE_LICENSE_CHECK]</font></center></html>";
        }
    	String nonLicenseMsg = null;
    	// The trial expiry date is today plus the remaining trial days, for example 30 remaining
    	// days from a start of 2000-01-01 shows 2000-01-31.
    	if ( !isPaidVersion() && isSafenet()) {
    		Calendar cal = Calendar.getInstance();
    		cal.add( Calendar.DATE, SDALMAccess.getTrialRemainingDays() );
    		
    		try {
    			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
    			String expiresText = MessageUtils.formatMessage("app.trial.expires", ""+SDALMAccess.getTrialPeriod());
                expiresText = expiresText+" "+sdf.format( cal.getTime() );
    			if ( nonLicenseMsg == null ) {
    				nonLicenseMsg = "<html>";
    			}
    			nonLicenseMsg = nonLicenseMsg + "<center><font color=red>"+expiresText+"</font></center>";
    		} catch ( Exception e ) {
                nonLicenseMsg = "<center>Problem retrieving Date</center>";		
    		}
    	}
    	
    	// each of the following messages replaces any earlier one
    	if ( isPaidSubsriptionLicense() ) {
    		Calendar cal = Calendar.getInstance();
    		cal.setTime( SDALMAccess.getLicenseExpirationDate() );
    		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
    		String expiresText = MessageUtils.lookupMessage("about.subscription.expires");
    		expiresText = expiresText+" "+sdf.format( cal.getTime() );
    		nonLicenseMsg = "<html>" + "<center><font color=red>"+expiresText+"</font></center>";
    	}
    	
    	if ( isPaidCompanionLicense() ) {
    		String expiresText = MessageUtils.lookupMessage("about.companionId");
    		expiresText = expiresText + SDALMAccess.getDeviceNumber();
    		nonLicenseMsg = "<html>" + "<center><div style=font-family:arial><font color=white>"+expiresText+"</div></center>";
    	}
    	
    	// The closing html tag is added once here, so every branch above builds only the opening
    	// part.
    	if ( nonLicenseMsg != null ) {
    		nonLicenseMsg = nonLicenseMsg + "</html>";
    		retStr = nonLicenseMsg;
    	}
        // Null means no message applies, which is the case for paid licenses other than
        // subscription and companion.
        return retStr;
    }
    
    
    /**
     * Provides the license number for display.
     * @return HTML formatted text.
     */
    public String getLicenseNumber() {
        if (!ApplWrapper.isLicenseCheckEnabled()) {
            return "<html><center><font color=white>DEV Build [NO_LICENSE_NUM_AVAILABLE]</font></center></html>";
        }
        String licenseNumber = "";
        // Concurrent and borrowed licenses have no local license number, so an empty string is
        // returned for them.
        if(isPaidVersion() && !(isPaidConcurrentLicense() || isPaidBorrowedLicense())){
            try{
                licenseNumber = SDALMAccess.getSingleMigrationLicense();
            }catch(java.lang.IllegalStateException e){
                LOG.log(Level.SEVERE, "Get License number failed");
            }
            // The HTML wrapper is added only when a number was obtained; otherwise the empty
            // string is returned.
            if(!licenseNumber.equals("")){
                licenseNumber = "<html><center><font color=white>License Number: "+licenseNumber+"</font></center></html>";
            }
        }
        return licenseNumber;
    }

    public void closeAbruptly( int code ) {
        LOG.severe("Application closed abruptly " + code );
        // The exit status is always 1 regardless of the code passed in, which is only logged.
        System.exit(1);
    }

    /**
     * Verifies that the SDA API classes have not been tampered with.
     * @throws SecurityException Thrown if unverifiable files are detected.
     */
    protected void verifyClasses() throws SecurityException {
        // check for classes being replaced.
        SDAVerifier.verifyClasses();
    }

    public void reloadLicense() {
    	// Reloading does nothing unless license checks are enabled and the Safenet vendor is
    	// selected.
    	if ( ApplWrapper.isLicenseCheckEnabled() && isSafenet() ) {

            loadSDALicenseManager();

            isLicenced();
    	}
    }

   
    /**
     * Initialize and validate the existence of a license.
     */
    private void initActivation() {
        if (ApplWrapper.isLicenseCheckEnabled()) {
            if (isSafenet()) {
                if(!mApp.isNoSplash()){
                    // lengthen the splash since error dialogs may cause it not to
                    // exit
                    mApp.getSplashScreen().setMinVisibleTime(3000);
                    // set the visible to true otherwise the lazy load ensues
                    mApp.getSplashScreen().setVisible(true);

                    // The splash is made visible with a minimum display time before licensing
                    // starts, so dialogs shown during licensing do not leave it stuck.
                    mApp.getSplashScreen().setProgressBarValue(5,
                                    MessageUtils.lookupMessage("app.splashScreen.progressTxt8"));
                }

                try {
                    // check all of the SDA classes for tampering.
                    verifyClasses();
                    // The laptop setting must be passed to the manager before it is loaded.
                    if (ProductConfig.isLaptopEnabled()) {
                        SDALMAccess.setLaptopEnabled(true);
                    } else {
                        SDALMAccess.setLaptopEnabled(false);
                    }
                    // load client license manager (native load).
                    loadSDALicenseManager();

                    LOG.info("Loaded license manager...");
                    // now that we have a ClientManager instance..we are checking
                    // for a license
                    if (!isLicenced()) {
                        // hide the splash screen
                        mApp.getSplashScreen().dispose(true);
                        // launch SDA UI for getting a valid license
                        launchClientActivatorApplicationStart();
                        if (SDALMAccess.hasTrialLicense()) {
                            Settings.configLanguages(2);
                            Settings.configValidLocale();
                        }
                    }
                    // A silent run exits with 0 after licensing, whether or not a license was
                    // acquired.
                    if (isSilentActivation()) {
                        // exit the app in case it was started with the silent flag
                        LOG.info("Exiting app since silent flag is present...");
                        System.exit(0);
                    }
                } catch (SecurityException e) {
                    // disable client manager since we cannot verify 
                    LOG.log(Level.SEVERE, "Error verifying SDA classes.", e);

                    if (!isSilentActivation()) {
                        // need to inform the user
                        String eMsg = MessageUtils.lookupMessage("app.run.error.missingFiles");
                        CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(), MessageUtils.wordWrap(eMsg), ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"), null);
                    }
                    // attempt to close the application
                    System.exit(-1);
                }
            }
        }
    }

    public void launchClientActivatorApplicationStart() {
        int state = launchClientActivator();
        // Result 1 or a failed activation exits with -5, result 100 exits with 0, and any other
        // result lets startup continue.
        if ( state == 1 || state == ClientActivationUI.ACTIVATION_FAILED) {
        	System.exit(-5);
        } else if ( state == 100 ) {
            // user chose to exit from the wizard
            System.exit(0);
        }
    }

    public void setTitleAfterActivation() {
        LOG.finer("setTitleAfterActivation...");

        try {

            String[] actionNames = new String[] {"action.activate"};

            boolean[] actionStates = new boolean[] {false};

            // The title and actions are updated only once the application is up; subscriptions
            // keep the activate action enabled.
            if (mApp.getActionManager() != null) {
                mApp.updateTitle();

                if (!isPaidSubsriptionLicense()) {
                    mApp.getActionManager().updateActions(actionNames, actionStates);
                }
            }
        } catch(Exception e ) {
            LOG.severe("Could not disable the action...");
        }
    }
}
