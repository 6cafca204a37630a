/*
 * Builds and runs the document side of the application, opening, tracking and closing calculator
 * documents and reacting to document, status bar and perspective events. The constructor sets up
 * the native tool palette, dialog, config panel and menu layers first, then creates each manager
 * with this object as its owner, and advances the splash progress bar after each group of steps.
 * It then registers the perspective and subscribes itself to the focus manager's event lists. The
 * open paths close the welcome dialog and refuse to run while a modal dialog is up before handing
 * off to the superclass; a successful open updates the recent-documents list. docMode follows
 * whichever document is current and is seeded from the stored "view" preference; willClose closes
 * each window in turn, and didClose saves recent documents and drops the listeners.
 */
package com.ti.et.nspirews;

import com.ti.eps.pxconnect.ext.INspireDocumentHelper;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.color.ColorPickerManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.controller.DocumentSavedAsEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerInterface;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.EmulatorColorSwitch;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.DialogManager;
import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.phoenix.jni.ToolPalette;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.toolpalette.ToolPanel;
import com.ti.et.phoenix.utils.AppLaunchUtils;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Acts as listener for perspective changes, status bar items, document open, close and change,
 * saved-as and mode events, and is also the document helper handed to PXConnectExternalAPI at the
 * end of construction.
 */
public class NspireApplication extends ADocumentApplication implements PerspectiveChangeListener, StatusBarItemListenerInterface, DocumentListenerInterface, DocumentSavedAsListenerInterface, DocumentModeListenerInterface, INspireDocumentHelper{
    final private static Logger LOG = Logger.getLogger(NspireApplication.class.getSimpleName());

    private DocViewerManager mDocViewerManager;
    private ToolPanel         mToolPanel;
    private EmulatorWindow   mEmulatorWindow;
    private NspireEmulatorDevice        mEmulatorDevice;
    private NspireFocusManager          mFocusManager;
    private NspireActionManager         mActionManager;
    /**
     * True means the current document is in device (handheld) mode. It starts true, is overwritten
     * from the preference file during construction, and is then kept in step by the document
     * opened, changed and mode-changed events.
     */
    private Boolean                     docMode = true;
    private OpenedDocumentsManager      mOpenedDocumentsManager;
    private NspirePerspective           nspirePerspective;
    public  NspireKeyboardManager       mNspireKeyboardManager;
    public  DocumentRecentManager       mDocumentRecentManager;
    public	IUserPropertyManagement 	userPropertyManagement;
    private NspireModalManager          mModalDialogManager;

    private static final String PREF_FILE_NAME	= "NspirePreferences";
    private IResourceManagement resourceManagement;
    private Application parentApp;
    private EmulatorColorSwitch mEmulatorColorSwitch;
    private ColorPickerManager  colorPickerManager;

    private ConfigPanelManager configPanelManager;

    public ColorPickerManager colorPickerManager() {
        return colorPickerManager;
    }

    /**
     * Written only through setLatestAppDocMode and read through getLatestAppDocMode; nothing in
     * this class ties it to docMode.
     */
    private boolean latestDocMode;

    public NspireApplication(Application app) {
        super();

        setName(Application.NSPIRE_APP);
        // Any Throwable is caught and only printed. A failure part-way through leaves every field
        // after that step null, and the constructor still returns a partly built object.
        try
        {
            parentApp = app;

            SplashScreen spash = parentApp.getSplashScreen();
            // Each of the ten progress steps below adds 1*progBarMult, so the whole constructor
            // moves the bar by ten times the multiplier. For example, with a multiplier of 3 the
            // bar advances by 30.
            int progBarMult = parentApp.getSplashScreenProgressMultiplier();

            // The native palette, dialog, config panel and menu layers are initialised before any
            // manager object that may use them is created.
            ToolPalette.TP_ManagerInit();
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            DialogManager.DM_Init();
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            ConfigPanelManager.CP_ManagerInit();
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            MenuFactory.Init();
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            resourceManagement  	  = ResourceManagementFactory.getResourceManagement("strings", "/nspireicons/");
            userPropertyManagement	  = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);

            mDocumentRecentManager   = new DocumentRecentManager(this);
            mDocViewerManager        = new DocViewerManager(this);
            mToolPanel                = new ToolPanel();
            mFocusManager            = new NspireFocusManager(this);

            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            mActionManager           = new NspireActionManager(this);

            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            // Reads the stored view preference. The same call also assigns docMode, and the result
            // is assigned to it again here.
            docMode = isPrefFileOnHandheldMode();

            mOpenedDocumentsManager  = new OpenedDocumentsManager(new NspireOpenedDocumentsAdapter(this));
            mNspireKeyboardManager   = new NspireKeyboardManager(this);
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            mModalDialogManager      = new NspireModalManager(this);
            colorPickerManager		  =  new  ColorPickerManager(this);

            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            nspirePerspective  		  = new NspirePerspective(this);
            configPanelManager		  = new ConfigPanelManager(this);
            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            mEmulatorColorSwitch	  = new EmulatorColorSwitch(this);
            mEmulatorWindow           = new EmulatorWindow(this);
            mEmulatorDevice           = new NspireEmulatorDevice(this);

            spash.setProgressBarValue(spash.getProgressBarValue()+1*progBarMult);

            // Registers a second, newly built EmulatorColorSwitch as the keypad mode listener. It
            // is a different instance from mEmulatorColorSwitch.
            mFocusManager.getKeypadModeListenerIterator().addKeypadModeListenerInterface(new EmulatorColorSwitch(this));

            // Listener registration comes last, after the perspective and all managers exist,
            // because registerListeners uses the main frame and mFocusManager.
            app.registerPerspective(this, nspirePerspective);

            createAppFolderSupport();
            registerListeners();

            PXConnectExternalAPI.getInstance().setNspireDocumentHelper(this);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the platform application support folder exists. The result of mkdirs is not
     * checked.
     */
    private void createAppFolderSupport() {
        File file = new File(PlatformManagement.getApplicationSupportFolder());
        if (file.exists() == false)
            file.mkdirs();
    }

    /**
     * Subscribes to perspective changes on the main frame and to four event lists on the focus
     * manager. unregisterListeners later removes only the three document-related subscriptions.
     */
    private void registerListeners()
    {
        getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);

        mFocusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
        mFocusManager.getDocumentSavedAsListenerIterator().addDocumentSavedAsListenerInterface(this);
    }

    private void unregisterListeners()
    {
        mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
        mFocusManager.getDocumentModeListenerIterator().removeDocumentModeListenerInterface(this);
        mFocusManager.getDocumentSavedAsListenerIterator().removeDocumentSavedAsListenerInterface(this);
    }

    public IActionManager getActionManager()
    {
        return mActionManager;
    }

    public IFocusManager getFocusManager() {return mFocusManager;}

    public MainFrame getMainFrame()
    {
        return getParentApp().getMainFrame();
    }

    public Application getParentApp(){ return parentApp; }

    public IResourceManagement getResourceManager() {return resourceManagement;}

    public DocViewerManager  getDocViewerManager()
    {
        return mDocViewerManager;
    }

    public OpenedDocumentsManager getOpenedDocumentsManager()
    {
        return mOpenedDocumentsManager;
    }

    public EmulatorWindow getEmulatorWindow()
    {
        return mEmulatorWindow;
    }

    /**
     * Resolves the start-up document mode from the "view" property and stores it in docMode. With
     * no stored value, the classroom edition returns false without touching docMode and every
     * other edition gives true. A stored "handheld" gives true, and any other value, such as
     * "normal", gives false.
     */
    private boolean isPrefFileOnHandheldMode()
    {
        final String ATTRIBUTE_VIEW     = "view";
        final String ATTRIBUTE_HANDHELD = "handheld";

        String view = UserPropertyManagement.getUserProperty(ATTRIBUTE_VIEW);

        if (view == null) {
            // default value overrides.
            if (ProductConfig.isClassroomEdition())
                return false;
        }

        if (view != null && !view.equals(ATTRIBUTE_HANDHELD))
            docMode = false;
        else
            docMode = true;
        return docMode;
    }

    /**
     * Saves the recent documents list first, then detaches this object, the action manager and the
     * opened-documents manager from their events, and finally shuts down the perspective.
     */
    @Override
    public void didClose()
    {
        mDocumentRecentManager.storeRecentDocuments();

        unregisterListeners();
        mActionManager.unregisterListeners();
        mOpenedDocumentsManager.unregisterListeners();
        nspirePerspective.shutdown();
    }

    @Override
    public void statusBarApplicationStateItemUpdated(
            StatusBarApplicationStateItemUpdated statusBarApplicationStateItemUpdated) {
    }

    @Override
    public void statusBarPageProbItemUpdated(
            StatusBarPageProbItemUpdated statusBarPageProbItemUpdated) {
    }

    public void statusBarBoldItemUpdated(
            StatusBarBoldItemUpdated statusBarBoldItemUpdated) {
    }

    @Override
    public void statusBarScaleItemUpdated(
            StatusBarScaleItemUpdated statusBarScaleItemUpdated) {
        // The only status bar event used here; it records the new handheld scale in the inherited
        // mHandheldScale.
        mHandheldScale = statusBarScaleItemUpdated.getScaleValue();
    }

    @Override
    public void statusBarSettingsItemUpdated(
            StatusBarSettingsItemUpdated statusBarSettingsItemUpdated) {
    }

    @Override
    public void statusBarZoomItemUpdated(
            StatusBarZoomItemUpdated statusBarZoomItemUpdated) {
    }

    /**
     * Takes the mode of the newly current window, refreshes the frame title, and revalidates and
     * repaints the tool palette so it matches the new document.
     */
    @Override
    public void documentChanged(DocumentChangedEvent documentChangedEvent) {
        docMode = documentChangedEvent.getCurrentNspireWindow().getDocumentMode().isDeviceMode();
        getParentApp().updateTitle();
        getToolPanel().getmToolPalette().validate();
        getToolPanel().getmToolPalette().repaint();
    }

    /**
     * When the last window has closed, the view is not handheld-only and the whole application is
     * not closing, the "showWelcomeScreen" preference decides what comes next: "yes" shows the
     * welcome dialog, and anything else, including no value, activates the left panel.
     */
    @Override
    public void documentClosed(DocumentClosedEvent documentClosedEvent) {
        getParentApp().updateTitle();

        if (getWindowCount() == 0 && !isHandheldOnly() && !getParentApp().isClosed()) {
            final String ATTRIBUTE_SHOWWELCOME  	  = "showWelcomeScreen";
            final String ATTRIBUTE_VALUE_SHOWWELCOME_YES = "yes";
            boolean bShowWelcome = false;
            if( ATTRIBUTE_VALUE_SHOWWELCOME_YES.equals(UserPropertyManagement.getUserProperty(ATTRIBUTE_SHOWWELCOME))  ){
                bShowWelcome = true;
            }

            if( bShowWelcome ){
                // The welcome dialog is opened later on the Swing event thread rather than inside
                // the close notification.
                SwingUtilities.invokeLater( new Runnable(){
                    @Override
                    public void run(){
                        getParentApp().getWelcomeManager().getDialog();
                    }
                });
            } else {
                nspirePerspective.activateLeftPanel();
            }
        }
    }

    @Override
    public void documentOpened(DocumentOpenedEvent documentOpenedEvent) {
        // Syncs docMode with the opened window's mode and refreshes the title.
        docMode = documentOpenedEvent.getCurrentNspireWindow().getDocumentMode().isDeviceMode();
        getParentApp().updateTitle();
    }

    public void documentModeChanged(DocumentModeChangedEvent documentModeChangedEvent){
        docMode = documentModeChangedEvent.getDocumentMode().isDeviceMode();
    }

    public void documentSavedAs(DocumentSavedAsEvent documentSavedAsEvent){
        getParentApp().updateTitle();
    }

    public boolean getAppDocMode(){
        return docMode;
    }

    public boolean getLatestAppDocMode(){
        return latestDocMode;
    }

    public void setLatestAppDocMode(boolean mode){
        latestDocMode = mode;
    }

    /**
     * Returns false whenever the emulator device or its switching panel is not yet available.
     */
    public boolean isHandheldOnly(){
        NspireEmulatorDevice device = getEmulatorDevice();
        boolean isHandheldOnly = false;
        if (device != null){
            SmartViewOptionsPanel panel = device.getSwitchingPanel();
            if (panel != null){
                isHandheldOnly = panel.isHandheldOnly();
            }
        }
        return isHandheldOnly;
    }

    /**
     * Returns true only when the switching panel reports keypad type 1. The local variable holds
     * that keypad result despite its name.
     */
    public boolean isClassicKeypad(){
        NspireEmulatorDevice device = getEmulatorDevice();
        boolean isHandheldOnly = false;
        if (device != null){
            SmartViewOptionsPanel panel = device.getSwitchingPanel();
            if (panel != null && panel.getKeypadType() == 1){
                isHandheldOnly = true;
            }
        }
        return isHandheldOnly;
    }

    /**
     * Writes "handheld" or "normal", the values isPrefFileOnHandheldMode reads back on the next
     * start.
     */
    public void  saveAppDocModeToPrefFile(DocController wnd){
        if (wnd.getDocumentMode().isDeviceMode())
            UserPropertyManagement.setUserProperty("view", "handheld");
        else
            UserPropertyManagement.setUserProperty("view", "normal");
    }

    public boolean willOpen() { return true; }


    /**
     * Opens the files given on the command line if there are any. Otherwise it calls openDocument
     * with a null file, which goes through the null-file branch to the superclass. The stored
     * perspective tab is restored only after this opening step.
     */
    public void didOpen()
    {
        ((NspireActionManager)actionManager()).appDidOpen();

        if(getParentApp().getAppCmdLineArgs().length > 0)
            openDocuments(getParentApp().getAppCmdLineArgs());
        else
            openDocument(null);

        nspirePerspective.readUserStoredSelectedTab();
    }

    /*
     * Returns true or false depending on whether the closing of documents was cancelled.
     **/

    public boolean willClose(boolean force){

        if (!force && NspireModalManager.consumeAction()){
            return false;
        }
        if (ProductConfig.isStudentEdition()){
            MasterBaseAbstractAction act = getActionManager().getAction("action.login");
            if (null != act && act instanceof LoginLogoutAction){
                //If force = true ; then the flag is false , so that the logout prompt is not displayed.
                if( !((LoginLogoutAction)act).attempt2Logout(!force) )
                    return false;
            }
        }

        // Windows are taken from a copy of mWindows, so the loop is not affected if closing a
        // window changes that list.
        @SuppressWarnings("unchecked")
        // iterate over a copy of the window list
        Vector<DocController> docs = (Vector<DocController>)mWindows.clone();
        try{
            // The closing-all flag stays set while the windows close and is cleared in finally,
            // including on the early return false.
            Application.setClosingAll( true );
            for (DocController wnd : docs){
                // Each document is made the active one in the viewer before it is asked to close.
                getDocViewerManager().getActiveDocViewer().setActiveDocument(wnd.getName());
                // The first window that refuses to close stops the loop, and the windows after it
                // stay open.
                if ( !wnd.close(force) ) {
                    return false;
                }
            }

            return true;

        }catch(RuntimeException e){
            LOG.severe(MessageUtils.throwableToString(e));
            return true;
        }finally{
            Application.setClosingAll( false );
        }
    }

    public boolean willClose()
    {
        return willClose(false);
    }

    public boolean willForceClose()
    {
        return willClose(true);
    }


    public NspireEmulatorDevice getEmulatorDevice()
    {
        return mEmulatorDevice;
    }

    public NspireModalManager getModalManager()
    {
        return mModalDialogManager;
    }

    public ToolPanel getToolPanel() { return mToolPanel; }

    /**
     * Same guards as the forced-open overload, but passes the caller's documentMode to the
     * superclass and never updates the recent list.
     */
    public boolean openDocument(File file, int documentMode)
    {
        if(getParentApp().getWelcomeManager() != null && getParentApp().getWelcomeManager().isDialogActive()){
            getParentApp().getWelcomeManager().closeDialog();
        }
        if (getParentApp().modalDialogIsUp(true))
        {
            LOG.warning("Not opening document because modal dialog is showing.");
            getMainFrame().toFront();
            return false;
        }
        return super.openDocument(file,false,false, documentMode);
    }

    /**
     * Opens without forcing a new instance and then records the file in the recent list, but only
     * if the open succeeded.
     */
    @Override
    public boolean openDocument(File file) {
        boolean openDoc = openDocument(file,false);
        updateRecentDocs(file, openDoc);
        return openDoc;
    }

    /*
     * openDocument method
     * when forceOpen is set to true , the document shall be opened in a new instance,
     * irrespective of whether one with the same name is already present.
     */
    public boolean openDocument(File file, boolean forceOpen)
    {
        if(getParentApp().getWelcomeManager() != null && getParentApp().getWelcomeManager().isDialogActive()){
            getParentApp().getWelcomeManager().closeDialog();
        }

        if (getParentApp().modalDialogIsUp(true)) {
            LOG.warning("Not opening document because modal dialog is showing.");
            getMainFrame().toFront();
            return false;
        }
        // Files with a TIPUB header go to a different superclass overload with forceOpen false and
        // a final argument of 1. All other files, including a null file, use forceOpen and 0.
        if(file!=null && ZipPublisherHandler.isTIPUBHeaderFile(file.getAbsolutePath())){
            return super.openDocument(file,false,false,false,1);
        }
        else{
            return super.openDocument(file,false,false,forceOpen, 0);
        }
    }

    /*
     * openDocumentFromEmulator method
     * Activates the window already showing the file, or else loads the file
     * into the current window in place of its document.
     */
    public synchronized boolean openDocumentFromEmulator(File file)
    {
        if( file != null ){
            Document theDoc = getDocumentForFile(file);
            if( theDoc != null )
            {
                DocController wnd = theDoc.getWnd();
                if( wnd != null )
                {
                    wnd.activate();
                    getDocViewerManager().getActiveDocViewer().setActiveDocument(wnd.getName());
                    return false;
                }
            }
        }
        try{
            final DocController wnd=mFocusManager.getCurrentDocController();
            if (wnd == null) {
                return false;
            }
            if((wnd!=null)&&(wnd.getDocument()!=null)){
                final Document document=wnd.getDocument();
                mDocuments.remove(document);
                DocumentClosedEvent event=new DocumentClosedEvent(wnd,0,wnd,mFocusManager.getLastDocController(), true);
                mFocusManager.getDocumentListenerIterator().fireDocumentClosed(event);
                if(document.getCardStackViewer()!=null){
                    document.getCardStackViewer().shutdown();
                }
            }
            Document document;
            // The new Document reuses the same window. It is added to mDocuments and attached to
            // the window before the window is activated and opened.
            document = new Document( this, wnd, false );
            document.initDocWithFile(file, false, false);
            mDocuments.add(document);
            wnd.setDocument(document);
            wnd.activate();
            wnd.open();

            //Now adjust the view mode of the new doc, just in case its different from the
            //previous active doc
            wnd.getDocumentMode().adjustViewModeOpenedDoc(true);

            // The scroll to the top of the card stack is deferred to the event thread. The window
            // may have closed by then, which is why that case is checked first.
            SwingUtilities.invokeLater(
                    new Runnable(){
                        public void run() {
                            if (wnd.isClosed()) {
                                LOG.warning("not activating doc for closed wnd: " + wnd.getName());
                                return;
                            }
                            if (wnd.getDocument().getCardStackViewer() != null)
                                wnd.getDocument().getCardStackViewer().getCardStackTree().scrollRectToVisible(new Rectangle(0,
                                        0, 0, 0));
                        }
                    }
            );
            LOG.finest("Opened document " + document.getDocumentFileName());

            updateRecentDocs(file, true);
            return true;
        } catch (BadDocumentException e) {
            LOG.severe("Error Opening Document");
            return false;
        }

    }


    /**
     * The window count is taken before any file is opened. isOpenedSuccessfully ends up holding
     * the result of the last file only.
     */
    public synchronized void openDocuments(String[] args) {
        File[] fileArray = AppLaunchUtils.parseCmdLineArgs(args);
        int numOfOpenedDocs = mWindows.size();
        boolean isOpenedSuccessfully=false;

        if (fileArray != null && fileArray.length>0) {
            LOG.finest("Opening document(s)");
            for (int i = 0; i < fileArray.length; i++) {
                isOpenedSuccessfully=openDocument(fileArray[i]);
            }
        }
        // close any newly opened but untouched doc
        if (isOpenedSuccessfully && numOfOpenedDocs == 1) {
            DocController untouchedWnd = mWindows.get(0);
            Document  untouchedDoc = untouchedWnd.getDocument();
            if (null != untouchedDoc && !untouchedDoc.isDirty() && !untouchedDoc.isSavedFile()) {
                untouchedDoc.getWnd().close();
            }
        }

    }


    /**
     * @param file , File currently opened/to be opened
     * @param isOpenSuccessful , boolean flag used to determine if the file should be added to recent files list.
     */
    public void updateRecentDocs(File file,boolean isOpenSuccessful){
        Document theDoc = getDocumentForFile(file);
        if (theDoc != null && isOpenSuccessful && theDoc.isSavedFile()){
            getParentApp().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(file);
            // rename the images saved for recently opened tns/tnsp files
            WelcomeScreenRecentManager.renameImages();
            // save the image on recently open tns/tnsp file.
            if( Filename.getExtension(file).toLowerCase().trim().equals(".tns")){
                WelcomeScreenRecentManager.saveImageRecentlyOpen();
            }else if( Filename.getExtension(file).toLowerCase().trim().equals(".tnsp")){
                WelcomeScreenRecentManager.savePublishViewImage( Application.getINSTANCE() );
            }
            getParentApp().getDocumentApp().getDocumentRecentManager().storeRecentDocuments();
        }
    }

    /**
     * Opens the file through the superclass with the polling icon, looks the document up again by
     * file, and sets its desktop view to 2 for the window's execution context. The lookup assumes
     * the open produced a document.
     */
    public Document openDocumentInStudentQuickPollMode(File docFile) {
        super.openDocument(docFile,true,false,false,true,0,GuiUtils.createImageIcon("polling16.png"));
        Document doc = getDocumentForFile(docFile);
        DocController wnd = doc.getWnd();
        wnd.getDocComponent().update();
        doc.setDesktopViewN(wnd.getExecContext().getId(), 2);
        return doc;
    }

    /**
     * Disables/enables all the docs except the  currently active doc.
     */

    public synchronized void setEnableAllDocsExceptActive(boolean enable){
        for (DocController wnd:mWindows){
            if (wnd != ((NspireFocusManager)getFocusManager()).getCurrentDocController()){
                getDocViewerManager().getActiveDocViewer().setDocumentEnabled(wnd.getName(), enable);
                wnd.getCardViewer().setEnabled(enable);
                wnd.getCardViewer().setFocusable(enable);

                if(enable){
                    wnd.getCardViewer().addListeners();
                    wnd.getDocComponent().registerListeners();
                }
                else{
                    wnd.getCardViewer().removeListeners();
                    wnd.getDocComponent().unregisterListeners();
                }

            }
        }
    }

    /**
     * Switching to the Nspire or handheld-only perspective turns the heartbeat timer on. This
     * method never turns it off.
     */
    @Override
    public void perspectiveChanged(String oldPerspective, String newPerspective) {
        if( newPerspective.equals( Application.NSPIRE_PERSPECTIVE ) || newPerspective.equals( Application.HANDHELD_ONLY_PERSPECTIVE ) )
        {
            getParentApp().toggleHeartBeatTimer( true );
        }
    }

    /**
     * Gives an empty string when there is no focus manager, no window, no current controller, or
     * when the current controller is the emulator window. Otherwise it gives the window title
     * followed by " - ", for example "calc.tns - ". The read-only marker is added only when the
     * document is read-only and getWillBeReadOnly is also true.
     */
    @Override
    public String getTitle(){
        String title = "";
        if (getFocusManager() == null)
            return title;

        if (getWindowCount() > 0 ){
            if (((NspireFocusManager)getFocusManager()).getCurrentDocController() != null && !(((NspireFocusManager)getFocusManager()).getCurrentDocController() instanceof EmulatorWindow)){
                if (((NspireFocusManager)getFocusManager()).getCurrentDocController().getDocument() != null &&
                        ((NspireFocusManager)getFocusManager()).getCurrentDocController().getDocument().isReadOnly() ){
                    if (((NspireFocusManager)getFocusManager()).getCurrentDocController().getDocument().getWillBeReadOnly())
                        title += ((NspireFocusManager)getFocusManager()).getCurrentDocController().getTitle() + " " + MessageUtils.lookupMessage("readonly.title") + " - ";
                    else
                        title += ((NspireFocusManager)getFocusManager()).getCurrentDocController().getTitle() + " - ";
                }else{
                    title += ((NspireFocusManager)getFocusManager()).getCurrentDocController().getTitle() + " - ";
                }
            }

        }
        return title;
    }

    public NspireKeyboardManager getNspireKeyboardManager(){
        return mNspireKeyboardManager;
    }

    public DocumentRecentManager getDocumentRecentManager(){
        return mDocumentRecentManager;
    }
    public IUserPropertyManagement getUserPropertyManager(){
        return userPropertyManagement;
    }

    public IPerspective getPerspective() {
        return nspirePerspective;
    }

    /**
     * Looks if the document is already opened within calculator.
     *
     * @param file
     *        the document file
     * @return true if document is already opened
     */
    public boolean isDocumentOpen(File file) {
        return isFileOpen(file);
    }

    public EmulatorColorSwitch getEmulatorColorSwitch() {
        return mEmulatorColorSwitch;
    }
}
