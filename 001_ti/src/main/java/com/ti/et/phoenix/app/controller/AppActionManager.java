/*
 * Creates the application's fixed set of actions, sets some enabled states from the license, and
 * registers each action in the inherited actionsMap under a string key, so the base class's
 * getAction, enableActions, disableActions and updateActions can find them by key. The constructor
 * also binds F6 and Shift+F6 on the main frame's root pane to document navigation, builds the help
 * menu factory with this manager, and in Teacher Edition loads two optional actions by reflection.
 * The key strings given to each action's constructor are repeated when the action is registered,
 * so a key change has to be made in both places.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.AboutAction;
import com.ti.et.app.actions.controller.ActivateAction;
import com.ti.et.app.actions.controller.ActivitiesExchangeAction;
import com.ti.et.app.actions.controller.BorrowReturnLicenseAction;
import com.ti.et.app.actions.controller.CheckHandheldOSUpdatesAction;
import com.ti.et.app.actions.controller.CheckSoftwareUpdatesAction;
import com.ti.et.app.actions.controller.DownloadGuidebookAction;
import com.ti.et.app.actions.controller.EducationTIComAction;
import com.ti.et.app.actions.controller.HelpAction;
import com.ti.et.app.actions.controller.KnowledgeBaseAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.controller.NavigationBackward;
import com.ti.et.app.actions.controller.NavigationForward;
import com.ti.et.app.actions.controller.OnlineHelpAction;
import com.ti.et.app.actions.controller.PurchaseNowAction;
import com.ti.et.app.actions.controller.RegisterAction;
import com.ti.et.app.actions.controller.ReminderSettingsAction;
import com.ti.et.app.actions.controller.ResetPerspectiveAction;
import com.ti.et.app.actions.controller.RunDiagnosticsToolAction;
import com.ti.et.app.actions.controller.SwitchPerspectiveAction;
import com.ti.et.app.actions.controller.UpdateLicenseAction;
import com.ti.et.app.actions.controller.WelcomeScreenAction;
import com.ti.et.app.actions.view.HelpMenuFactory;
import com.ti.et.app.nav.actions.CaptureSelectedHandheldNavEmptyAction;
import com.ti.et.document.actions.controller.file.ExitAction;
import com.ti.et.document.actions.controller.tools.InstallOSAction;
import com.ti.et.document.actions.controller.tools.StandardScreenCaptureAction;
import com.ti.et.document.actions.controller.tools.ViewScreenCaptureAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ChangeLocaleAction;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class AppActionManager extends ActionManagerAdapter 
{
	private static final Logger LOG = Logger.getLogger(AppActionManager.class.getSimpleName());
	/**
	 * Created only after every fixed action is registered, so the factory is handed a manager
	 * whose map is already filled.
	 */
	private HelpMenuFactory helpMenuFactory;
	
        // Help Actions
	private HelpAction helpAction;
	private OnlineHelpAction onlineHelpAction;
	private ActivateAction activateAction;
	private UpdateLicenseAction updateLicenseAction;
	private PurchaseNowAction purchaseNowAction;
	private ReminderSettingsAction reminderSettingsAction;
	private BorrowReturnLicenseAction borrowReturnLicenseAction;
	private RegisterAction registerAction;
	private DownloadGuidebookAction downloadGuidebookAction;
	private EducationTIComAction educationTIComAction;
	private ActivitiesExchangeAction activitiesExchangeAction;
	private KnowledgeBaseAction knowledgeBaseAction;
	private RunDiagnosticsToolAction runDiagnosticsToolAction;
	private CheckSoftwareUpdatesAction checkSoftwareUpdatesAction;
	private CheckHandheldOSUpdatesAction checkHandheldOSUpdatesAction;
	private AboutAction aboutAction;
	private WelcomeScreenAction welcomeAction;
	
	// Tool Actions
	private ChangeLocaleAction changeLocaleAction;
	private ExitAction exitAction;
    private InstallOSAction installOSAction;
    
    // Perspective Actions
    private ResetPerspectiveAction resetPerspectiveAction;
    private SwitchPerspectiveAction switchPerspectiveAction;
    /**
     * The five perspective switchers below share one class and differ only by their "key" value,
     * which is set in initActions; switchPerspectiveAction gets no "key" value there.
     */
    private SwitchPerspectiveAction switchToNspirePerspectiveAction;
    private SwitchPerspectiveAction switchToMyFilesPerspectiveAction;
    private SwitchPerspectiveAction switchToClassPerspectiveAction;
    private SwitchPerspectiveAction switchToReviewPerspectiveAction;
    private SwitchPerspectiveAction switchToPortfolioPerspectiveAction;
    protected ViewScreenCaptureAction viewScreenCaptureAction;
    
    // Optional actions.
    private MasterBaseAbstractAction launchTransferToolAction;
    private MasterBaseAbstractAction installDictionaryAction;
    public final static String STANDARD_SCREEN_CAPTURE_ACTION     = "action.standardScreenCapture";
    public final static String CAPTURE_SELECTED_HH_ACTION     = "action.captureSelectedHandheld";
    public final static String VIEW_SCREEN_CAPTURE_WINDOW_ACTION  = "action.viewScreenCapture";
    /**
     * Same text as the literal key used for the dictionary action in loadAppActionWhenInTE.
     */
    public final static String INSTALL_DICTIONARY_ACTION = "action.installDictionary";
    
    protected StandardScreenCaptureAction standardScreenCaptureAction;
    protected CaptureSelectedHandheldNavEmptyAction captureSelectedHHAction;
    
    // Reference to the application for instantiating actions.
    private Application mApp; 
	
	/** Keys of the help-related actions **/
    public static String[] HelpActions = { "action.help", "action.onlineHelp", "action.activate", "action.updateLicense", "action.register", 
											 "action.guideBook", "action.educationAtTI", "action.activitiesExchange", "action.runDiagnosticsTool",
											 "action.checkSoftwareUpdates", "action.checkHandheldOSUpdates", "action.about", "action.welcome", "action.purchaseNow", "action.license", "action.reminderSettings",
											 "action.knowledgeBase", "action.reminderSettings", "action.license" };

    /**
     * The order matters: initActions must come before addActionsToVector, or the map would be
     * filled with null fields. Because the constructor calls these overridable methods, a subclass
     * override runs before the subclass's own field initializers.
     */
    public AppActionManager(Application app)
    {
        // Set first because every action constructor below receives mApp or its resource manager.
        mApp = app;
    	initActions();
        addActionsToVector();
        
        // import the Docviewer next/prev actions into any AppActionManager
        addNavigationActions();
        
        helpMenuFactory = new HelpMenuFactory(mApp, this);
        
        // Checked once here; the optional actions are never loaded later if the edition changes.
        if (ProductConfig.isTeacherEdition())
            loadAppActionWhenInTE();   
    }
    
    /** add the Docviewer next/prev actions into any AppActionManager **/
    public void addNavigationActions()
    {
    	// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT the bindings fire while focus is anywhere inside
    	// the root pane, and the main frame must already exist when this manager is built.
    	InputMap inputMap = mApp.getMainFrame().getRootPane().getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Despite the variable names, plain F6 is bound to NavigationForward and Shift+F6 to
        // NavigationBackward below.
        KeyStroke prevTab = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
        KeyStroke nextTab = KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK);

        NavigationForward navigationForward = new NavigationForward(mApp);
        NavigationBackward navigationBackward = new NavigationBackward(mApp);

        inputMap.put(prevTab, navigationForward);
        inputMap.put(nextTab, navigationBackward);

        // Swing resolves a keystroke through the input map to a key object, then through the
        // action map to an Action; the action itself serves as that key, so both maps must use the
        // same objects.
        mApp.getMainFrame().getRootPane().getActionMap().put(navigationForward, navigationForward);
        mApp.getMainFrame().getRootPane().getActionMap().put(navigationBackward, navigationBackward);	
    }
    
    
    public HelpMenuFactory getHelpMenuFactory(){
    	return helpMenuFactory;
    }

    /**
     * Builds each fixed action with its key string; none is put in the map here.
     */
    public void initActions()
    {
        super.initActions();
        
        changeLocaleAction = new ChangeLocaleAction(mApp, "action.changeLocale");
        exitAction = new ExitAction(mApp, "action.exit");
        
        helpAction = new HelpAction(mApp, "action.help");
        onlineHelpAction = new OnlineHelpAction(mApp, "action.onlineHelp");
        activateAction = new ActivateAction(mApp, "action.activate");
        updateLicenseAction = new UpdateLicenseAction(mApp, "action.updateLicense");
        purchaseNowAction = new PurchaseNowAction(mApp, "action.purchaseNow");
        borrowReturnLicenseAction = new BorrowReturnLicenseAction(mApp, "action.license");
        reminderSettingsAction = new ReminderSettingsAction(mApp, "action.reminderSettings");
        registerAction = new RegisterAction(mApp, "action.register");
        downloadGuidebookAction = new DownloadGuidebookAction(mApp, "action.guideBook");
        educationTIComAction = new EducationTIComAction(mApp, "action.educationAtTI");
        activitiesExchangeAction = new ActivitiesExchangeAction(mApp, "action.activitiesExchange");
        knowledgeBaseAction = new KnowledgeBaseAction(mApp, "action.knowledgeBase");
        runDiagnosticsToolAction = new RunDiagnosticsToolAction(mApp, "action.runDiagnosticsTool");
        checkSoftwareUpdatesAction = new CheckSoftwareUpdatesAction(mApp, "action.checkSoftwareUpdates");
        checkHandheldOSUpdatesAction = new CheckHandheldOSUpdatesAction(mApp, "action.checkHandheldOSUpdates");
        aboutAction = new AboutAction(mApp, "action.about");
        welcomeAction = new WelcomeScreenAction(mApp, "action.welcome");
               
        installOSAction = new InstallOSAction(mApp, "action.installOS");
        resetPerspectiveAction = new ResetPerspectiveAction(mApp, "action.resetPerspective");
        switchPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.switchPerspective");
        switchToNspirePerspectiveAction = new SwitchPerspectiveAction(mApp, "action.nspirePerspective");
        switchToMyFilesPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.myfilesPerspective");
        switchToClassPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.classPerspective");
        switchToReviewPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.reviewPerspective");
        switchToPortfolioPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.portfolioPerspective");
        viewScreenCaptureAction = new ViewScreenCaptureAction(mApp, VIEW_SCREEN_CAPTURE_WINDOW_ACTION);
        // Unlike the other actions, this one is built from the resource manager instead of the
        // application.
        standardScreenCaptureAction = new StandardScreenCaptureAction(mApp.getResourceManager(), STANDARD_SCREEN_CAPTURE_ACTION);
        captureSelectedHHAction = new CaptureSelectedHandheldNavEmptyAction(mApp, CAPTURE_SELECTED_HH_ACTION);
        
        // Each value tells the shared SwitchPerspectiveAction class which perspective to show.
        switchToNspirePerspectiveAction.putValue("key", Application.NSPIRE_PERSPECTIVE);
        switchToMyFilesPerspectiveAction.putValue("key", Application.MYFILES_PERSPECTIVE);
        switchToClassPerspectiveAction.putValue("key", Application.CLASS_PERSPECTIVE);
        switchToReviewPerspectiveAction.putValue("key", Application.REVIEW_PERSPECTIVE);
        switchToPortfolioPerspectiveAction.putValue("key", Application.PORTFOLIO_PERSPECTIVE);
          
        //license-relative stuff	
        if(ApplWrapper.isLicenseCheckEnabled())
        {	
        	//Paid subscription that is neither concurrent nor borrowed
        	if(mApp.license().isPaidSubsriptionLicense() 
                    && !mApp.license().isPaidConcurrentLicense() 
                    && !mApp.license().isPaidBorrowedLicense())
            {
        		// Example: a paid subscription that is neither concurrent nor borrowed enables
        		// activation; a paid concurrent license fails this test and falls to the else
        		// branch, where activation is enabled only if isPaidVersion is false.
        		activateAction.setEnabled(true);
            }
            else 
            {
            	activateAction.setEnabled(!mApp.license().isPaidVersion());
            }
        	//Paid borrowed, paid concurrent...disable update option
        	if(mApp.license().isPaidBorrowedLicense() || mApp.license().isPaidConcurrentLicense())
            {
            	// Only ever disabled here; in every other license case the action keeps the state
            	// its constructor gave it.
            	updateLicenseAction.setEnabled(false);
            }

            // Purchase and reminder settings follow admin privileges, while borrow and return
            // follow the server connection.
            purchaseNowAction.setEnabled(mApp.license().hasAdminPrivileges());
            borrowReturnLicenseAction.setEnabled(mApp.license().isConnectedToServer());
            reminderSettingsAction.setEnabled(mApp.license().hasAdminPrivileges());
        } 
        else 
        {
            // With license checks off only activation is changed; update, purchase, borrow and
            // reminder actions keep their default states.
            activateAction.setEnabled(false);
        }
    }
    
    /**
     * A put with a key already present replaces the earlier action, so each key must be unique
     * across this method and loadAppActionWhenInTE. Ids not registered here come back as null from
     * the map and are skipped by the base updateActions.
     */
    public void addActionsToVector()
    {
        super.addActionsToVector();
        
        actionsMap.put("action.changeLocale", changeLocaleAction);
        actionsMap.put("action.exit", exitAction);
        
        actionsMap.put("action.installOS", installOSAction);
        actionsMap.put("action.resetPerspective", resetPerspectiveAction);
        actionsMap.put("action.switchPerspective", switchPerspectiveAction);
        actionsMap.put("action.nspirePerspective", switchToNspirePerspectiveAction);
        actionsMap.put("action.myfilesPerspective", switchToMyFilesPerspectiveAction);
        actionsMap.put("action.classPerspective", switchToClassPerspectiveAction);
        actionsMap.put("action.reviewPerspective", switchToReviewPerspectiveAction);
        actionsMap.put("action.portfolioPerspective", switchToPortfolioPerspectiveAction);

        actionsMap.put("action.help", helpAction);
        actionsMap.put("action.onlineHelp", onlineHelpAction);
        actionsMap.put("action.activate", activateAction);
        actionsMap.put("action.updateLicense", updateLicenseAction);
        actionsMap.put("action.purchaseNow", purchaseNowAction);
        actionsMap.put("action.license", borrowReturnLicenseAction);
        actionsMap.put("action.reminderSettings", reminderSettingsAction);
        actionsMap.put("action.register", registerAction);
        actionsMap.put("action.guideBook", downloadGuidebookAction);
        actionsMap.put("action.educationAtTI", educationTIComAction);
        actionsMap.put("action.activitiesExchange", activitiesExchangeAction);
        actionsMap.put("action.knowledgeBase", knowledgeBaseAction);
        actionsMap.put("action.runDiagnosticsTool", runDiagnosticsToolAction);
        actionsMap.put("action.checkSoftwareUpdates", checkSoftwareUpdatesAction);
        actionsMap.put("action.checkHandheldOSUpdates", checkHandheldOSUpdatesAction);
        actionsMap.put("action.about", aboutAction);
        actionsMap.put("action.welcome", welcomeAction);
        // The public constants are used as keys so outside code can refer to these three actions
        // without repeating the strings.
        actionsMap.put(VIEW_SCREEN_CAPTURE_WINDOW_ACTION, viewScreenCaptureAction);
        actionsMap.put(STANDARD_SCREEN_CAPTURE_ACTION, standardScreenCaptureAction);
        actionsMap.put(CAPTURE_SELECTED_HH_ACTION, captureSelectedHHAction);
    }
    
    /**
     * Load optional action member variables when in Teacher Edition.
     */
    public void loadAppActionWhenInTE() {
        launchTransferToolAction = loadClass("com.ti.et.app.nav.actions.LaunchTransferToolAction",  "action.launchTransferTool");
        // A failed load still stores null under this key, so getAction returns null for it and the
        // base updateActions treats it like an unknown id.
        actionsMap.put("action.launchTransferTool", launchTransferToolAction);
        installDictionaryAction = loadClass("com.ti.et.app.nav.actions.InstallDictionaryAction",  "action.installDictionary");
        actionsMap.put("action.installDictionary", installDictionaryAction);
    }
    
    /**
     * Builds an action by class name, so the class is needed only when it is on the classpath. The
     * class must declare a constructor taking an IResourceManagement and a String. A missing class
     * logs a warning; any other failure, such as no matching constructor, a constructor that
     * throws, an inaccessible constructor or a class that is not a MasterBaseAbstractAction, logs
     * a severe message. Both cases return null.
     */
    private MasterBaseAbstractAction loadClass(String className, String actionName)
    {
        MasterBaseAbstractAction result = null;
        try
        {
            // forName also runs the class's static initializers, so a failure there is caught by
            // the general branch.
            Class<?> _c = Class.forName(className);
            Constructor<?> _cons = _c.getDeclaredConstructor(IResourceManagement.class, String.class);
            result = (MasterBaseAbstractAction) _cons.newInstance(mApp.getResourceManager(), actionName);
        }
        catch (ClassNotFoundException e)
        {
            LOG.warning("Couldn't load action: " + actionName);
        }
        catch (Exception e)
        {
            LOG.log(Level.SEVERE, "Exception while loading action: " + className, e);
        }
        return result;
    }
}
