package com.ti.et.app.nav.quickpoll;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventState;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.controller.ActiveQPInPageIterator;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Drives quick poll creation, start, resend and stop, and tracks the current poll document and
 * event per class session.
 */
public class QuickPollController implements QuickPollOptionsListenerInterface, DocumentListenerInterface {

	private static final Logger LOG = Logger.getLogger(QuickPollController.class.getSimpleName());
	private NavigatorApplication mApp;
	
	// counter and values for 'new quick poll' and 'start poll'
	private int nextPollNumberDocWK = 1;	// index for Nspire Document
	/**
	 * Per class name, the last poll number handed out for polls sent from the review side.
	 */
	private Hashtable<String, Integer> mapClassToPollSetInReviewWK;
	private int countPollsSentPerClassSession = 0;
	/**
	 * Compared against the high byte of the document version; at or above it, document access is
	 * enabled.
	 */
	private static final byte LAST_TNS_VERSION = 6;
	
	private ActiveQPInPageIterator activeQPIterator;
	private QuickPollStartStopListenerIterator iterator;
	
	private ClassRecordEvent currentQPEvent;
	
	private boolean allowDocumentAccessState;
	private boolean allowResubmitState;
	
	private QuickPollOptionsListenerIterator quickPollOptionsIterator;

	/**
	 * Execution context id of the quick poll document; set only when a new blank poll document is
	 * opened.
	 */
	private long currentQPExeContext = 0; 
	
	private DocController currentDocController = null;
	private ADocumentApplication mADocumentApp = null;
			
	// strings to format quick poll number-name/naming convention
	private static String SEPARATOR = ", ";
	private static String SPACE = " ";
	private static String TNS_EXTENSION = ".tns";
	
	public QuickPollController(NavigatorApplication app){
		this.mApp = app;
		iterator = new QuickPollStartStopListenerIterator();
		activeQPIterator = new ActiveQPInPageIterator();
		quickPollOptionsIterator = new QuickPollOptionsListenerIterator();
		quickPollOptionsIterator.addQuickPollOptionsListenerInterface(this);
		ClassSession.addListener(new ClassSessionListener());
		
		// Loads the persisted option flags before any poll can be started.
		getQuickPollOptionsState();
		mapClassToPollSetInReviewWK = new Hashtable<String,Integer>();

	}
	
	/**
	 * Gets the NspireWindow Focus Manager and sets the IDocumentListener
	 */
	public void registerListenersToQuickPollAction() {
		
		NspireApplication nspireApp = (NspireApplication) mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		NspireFocusManager focusManager = (NspireFocusManager) nspireApp.getFocusManager();
		focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
	}
	
	/**
	 * @return Returns the ActiveQPInPageIterator
	 */
	public ActiveQPInPageIterator getActiveQPInPageIterator() {
		return activeQPIterator;
	}
	/**
	 * @return Returns the QuickPollStartStopListenerIterator used to start and stop Quick Poll
	 */
	public QuickPollStartStopListenerIterator getQuickPollStartStopIterator() {
		return iterator;
	}
	
	public QuickPollOptionsListenerIterator getQuickPollOptionsListenerIterator(){
		return quickPollOptionsIterator;
	}

	
	/**
	 * Opens the question picker dialog so the user can select a question for a new quick poll,
	 * then switches to the Nspire perspective
	 */
	public void createNewQuickPoll(){

		// open question picker dialog to ask user to select the question
		mADocumentApp = (ADocumentApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		QuestionPickerDialog dialog = new QuestionPickerDialog(mADocumentApp, true);		
		dialog.showDialog();	
		
		// if user has not selected a question,
		if (dialog.isActionCanceled()){
			return;
		}

		// if user selected a question for a quick poll, switch to the Nspire perspective
		final IPerspectiveManager perspectiveManager = mApp.getParentApp().getMainFrame().getPerspectiveManager();
		if (!perspectiveManager.getCurrentPerspectiveKey().equals(Application.NSPIRE_PERSPECTIVE)){
			perspectiveManager.switchPerspective(Application.NSPIRE_PERSPECTIVE);
		}
		
		// reset the first-focus-gained flag of the current card viewer
		NspireApplication nspireApp = (NspireApplication) mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);			
		IDocFocusManager focusManager = (IDocFocusManager) nspireApp.getFocusManager();	
		focusManager.getCurrentDocController().getCardViewer().setFirstFocusGained(false);
		
	
	}
	
	/**
	 * Adds a new card(s) for a quick poll; if there is already an existing NspireWindow (within the Nspire App) 
	 * for a quick poll, causes user's focus to switch back to this NspireWindow that deals with the quickpoll.
	 * @return Returns DocController for NSPIRE_APP; either focus shifts back to an existing DocController 
	 * dealing with the quick poll, or a newly created DocController  
	 */
	public DocController createCardForQuickPoll(){
		
		String smallIconKey = "action.navigatorws.file.quickPoll.smallIcon";
		
		if (mADocumentApp == null){
			mADocumentApp = (ADocumentApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		}

				// if the quick poll document is still open and below the limit, activate it and add a page;
				// otherwise open a new blank quick poll document
				if (currentDocController != null && 
						( mADocumentApp.getDocViewerManager().getActiveDocViewer().isDocumentOpened(currentDocController.getName()) )
						&& DocProperty.getProperty(currentDocController.getExecContext().getId(), 5) < 30){
				
						mADocumentApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(currentDocController.getName());
						currentDocController.activate();
						ApplWrapper.DoCommand(currentQPExeContext, 2005, 0);

				} else {
					mADocumentApp.openBlankDocumentWithName(formatPollDocumentName(getNextPollNumberDocWk()));
					// The blank document just opened becomes the current execution context, so its
					// id is read straight after opening.
					currentQPExeContext = ApplWrapper.getCurrentExecutionContextN();
					currentDocController = mADocumentApp.getNspireWndFromExecContextId(currentQPExeContext);
					currentDocController.setIcon(mApp.getResourceManager().createImageIcon(mApp.getResourceManager().lookupMessage(smallIconKey)));
					currentDocController.updateDocComponent();
					
					
				}
		
		return currentDocController;
	}
	
	/**
	 * @return Returns the next number to be used as the index for new Nspire document for a quick poll; 
	 * increments the index as well so it is ready for the next use
	 */
	private int getNextPollNumberDocWk(){
		// Post-increment: returns the current value, then advances, e.g. 1 then 2.
		return nextPollNumberDocWK++;
	}
	
	/**
	 * @return Returns the last used number from the set to be used as the index for newly send questions to students; 
	 * only returns the value
	 */	
	private int getCurrentPollNumberinReviewWk(){
		
		// Increment 0 reads without changing; for an unseen class it stores and returns 0.
		return getNextPollNumberinReviewWk(0);
		
	}
	
	/**
	 * @param Desired increment of int to used as an index
	 * @return Returns the next number to be used as the index for newly send questions to students; 
	 */	
	private int getNextPollNumberinReviewWk(int num){
		String classNameForHashtable = getClassName();
		
		Integer pollSetNumber = mapClassToPollSetInReviewWK.get(classNameForHashtable);	
		if (pollSetNumber == null) {
			mapClassToPollSetInReviewWK.put(classNameForHashtable, new Integer(num));
			return num;
		}
		
		if(num > 0)
			mapClassToPollSetInReviewWK.put(classNameForHashtable, new Integer(pollSetNumber.intValue()+num));

		return pollSetNumber.intValue()+num;
	}
		
	/**
	 * @return Returns the date in language's own format
	 */	
	private String getFormattedDate(){
		Date date = new Date();
	 	return  new SimpleDateFormat(getDatePattern(), Locale.getDefault()).format(date);
	}
	
	public String getDatePattern(){
		// Any locale other than the three U.S. English forms gets day-first order, e.g. a date in
		// July on the 5th gives "07-05" for en_us and "05-07" otherwise.
		String userSetLocale = UserPropertyManagement.getLocale().toLowerCase();
		// U.S. English format: MM-dd
		String pattern = "MM-dd";

		if (!userSetLocale.equals("en") &&
				!userSetLocale.equals("en_us") &&
				!userSetLocale.equals("en-us"))
				pattern = "dd-MM";

		return pattern;
	}
		
	/**
	 * @return Returns the name of the class that is in-session
	 */	
	private String getClassName(){
		String className = "";
		
		// Uses the in-session class if there is one, otherwise the class chosen in the toolbar
		// picker.
		if(ClassSession.getCurrent()!=null){
			className = ClassSession.getCurrent().getPeriod().getName().getName();
		}else{
			className = mApp.getGlobalToolBar().getClassPicker().getSelectedClassPeriod();
		}
		return className;
	}

	/**
	 * @param int number of quick poll
	 * @return Returns the formatted string for a quick poll name, using the following naming convention: [class name], [poll text] [quick poll index], [date].tns
	 */	
	private String formatPollDocumentName(int index){
		
		// Example: class "Math", poll text "Poll", index 3 gives "Math, Poll 3, 07-05.tns".
		return getClassName() + SEPARATOR + mApp.getResourceManager().lookupMessage("poll.pollDocument.text") + 
			SPACE + index + SEPARATOR + getFormattedDate() + TNS_EXTENSION;
	}
	
	/**
	 * Toggle the Start-Stop Poll State from start to stop and vice versa
	 */	
	public synchronized void toggleStartPollState(){
			// if no poll is active, then start new quick poll
			if (!QuickPollManager.getInstance().isActiveQuickPoll()){
				startPoll();
			} else {
				stopPoll();
			}
	}
	
	/**
	 * Sends the question in-focused to students who did not submit
	 */
	public synchronized void sendQPToMissing(){
		
		// set wait cursor
		Application mainApp = mApp.getParentApp();
		mainApp.setWaitCursor();
		
		// get the Review WK current doc controller
		ReviewApplication reviewApp = (ReviewApplication) mainApp.getAppDelegateManager().getDelegate(Application.REVIEW_APP);			
		DocController tempDocController = ( reviewApp.focusManager()).getCurrentDocController();
		
		// create temp file to be used in creating viewless doc with attached settings
		String fullFilePath = getTmpFolderPath() + File.separator + formatPollDocumentName (getCurrentPollNumberinReviewWk());
		File tempFile = new File (fullFilePath);
		
		// extract last page to the temp file so settings can be attached
		ApplWrapper.extractLastPageToNewQuickPollDoc(tempDocController.getExecContext().getId(), tempFile.getAbsolutePath());
		
		// document access is enabled depending on the document version of the temp file
		byte maxDocumentVersion = 0;
		boolean enableDocumentAccess = false;
		// tempFile is never null here; the version is read from the extracted page before deletion
		// is scheduled.
		if (tempFile!=null){
			int docVersion = Document.getDocumentVersion(tempFile.getAbsolutePath());
			// The high byte of the version word is compared against LAST_TNS_VERSION.
			maxDocumentVersion = (byte)(docVersion >> 8);
		
			// clean the temporary file
			tempFile.deleteOnExit();
		}
		if(maxDocumentVersion>=LAST_TNS_VERSION)
			enableDocumentAccess=true;

		
		// open viewless doc and attach document settings from the work area
		DocController viewlessDocController = null;

		// get question settings from work area
		Settings docSettings = ReviewWSAPI.getCurrentQuestionSettings();
		
		try {
			viewlessDocController = reviewApp.openViewlessDoc(tempFile);
			ApplWrapper.SetDocumentSettings(viewlessDocController.getExecContext().getId(), docSettings, false);
			viewlessDocController.getDocument().setDocumentSettings(docSettings);
			// Saving and closing happen inside the try, so a BadDocumentException skips them and
			// the poll is still sent with the extracted file.
			ApplWrapper.SetIntegerProperty(viewlessDocController.getExecContext().getId(), 0, 1, 0);
			viewlessDocController.getDocument().save(false);
			viewlessDocController.closeViewlessDoc();
		} catch (BadDocumentException badDocumentExc){
			// just log exception
			LOG.warning("QuickPoll Settings cannot be applied: " + badDocumentExc.getMessage());
		}
		
		try {
			QuickPollManager.getInstance().startExcludingUsersSuccessfullySentTo(tempFile, allowDocumentAccessState, allowResubmitState, enableDocumentAccess);
		} catch (IOException excQPReviewWSAPI) {
			excQPReviewWSAPI.printStackTrace();
		}
		
		// set the state of this quickPollEvent/classRecordEvent to active and set the current exec context
		// start the monitoring mechanisms
		currentQPEvent.setState(ClassRecordEventState.ACTIVE);
		// Monitoring is attached after the current context is switched back to the review
		// document.
		ApplWrapper.setCurrentExecutionContextN(tempDocController.getExecContext().getId());
		ReviewWSAPI.monitoringResentQP(currentQPEvent);
		((ReviewCardStackViewer)((ReviewDocument)tempDocController.getDocument()).getCardStackViewer()).registerQPMonitoringListeners();
		

		// notify quick poll start listeners
		// disable Allow Document Access & Allow Resubmit
		QuickPollStartStopEvent quickPollStartStopEvent = new QuickPollStartStopEvent(this,0);
		getQuickPollStartStopIterator().fireQuickPollStarted(quickPollStartStopEvent);
		
		
		String[] actions = new String[] {"action.navigatorws.tools.allowDocumentAccess", "action.navigatorws.tools.allowResubmit"};
		mApp.getActionManager().disableActions(actions);		
		// log session log
		ReviewWSAPI.notifySessionLogger(currentQPEvent);
		mainApp.setDefaultCursor();
	}	

	/**
	 * Order matters: the manager is stopped and monitoring ended before listeners are told, then
	 * the event moves to history and the option actions are re-enabled.
	 */
	private synchronized void stopPoll(){
		QuickPollManager.getInstance().stop();
		ReviewWSAPI.stopMonitoring(currentQPEvent);
		QuickPollStartStopEvent quickPollStartStopEvent = new QuickPollStartStopEvent(this,0);
		getQuickPollStartStopIterator().fireQuickPollStopped(quickPollStartStopEvent);
		String[] actions = new String[] {"action.navigatorws.tools.allowDocumentAccess", "action.navigatorws.tools.allowResubmit"};
		currentQPEvent.setState(ClassRecordEventState.HISTORY);
		mApp.getActionManager().enableActions(actions);
	}
	
	private synchronized void startPoll(){

		Application mainApp = mApp.getParentApp();
		ClassQueueHistoryModel model =  NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		mainApp.setWaitCursor();

		IPerspectiveManager perspectiveManager = mainApp.getMainFrame().getPerspectiveManager();
		ADocumentApplication questionApp = null;
		DocController questionDocController = null;
		boolean fromWorkAreaRW = false;

		// get question work area associated with the current perspective
		if (perspectiveManager.getCurrentPerspectiveKey().equals(mainApp.NSPIRE_APP)){
			questionApp = (NspireApplication) mainApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);			
			questionDocController = ( questionApp.focusManager()).getCurrentDocController();
		} else if (perspectiveManager.getCurrentPerspectiveKey().equals(mainApp.REVIEW_APP)){
			fromWorkAreaRW = true;
			questionApp = (ReviewApplication) mainApp.getAppDelegateManager().getDelegate(Application.REVIEW_APP);			
			questionDocController = ( questionApp.focusManager()).getCurrentDocController();
		}
	
		// if no document is open 
		if (questionDocController==null || questionDocController.getDocument() == null) {              		
			LOG.warning("Starting Poll Failed: No document in focus.");
			// Each early return restores the default cursor set to wait above.
			mApp.getParentApp().setDefaultCursor();
			return;
		}
		
		// if work area document has no question (i.e., empty)
		Document questionDocument = questionDocController.getDocument();
		if (!doesCurrentPageHaveQuestionWidget(questionDocument)){
			LOG.warning("Starting Poll Failed: Document in focus does not have a question.");
			mApp.getParentApp().setDefaultCursor();
			return;
		}


		// get questionSettings from the work area document 
		Settings docSettings = null;
		if (perspectiveManager.getCurrentPerspectiveKey().equals(mainApp.NSPIRE_APP)){
			docSettings = ApplWrapper.GetDocumentSettings(questionDocController.getExecContext().getId());
		} else if (perspectiveManager.getCurrentPerspectiveKey().equals(mainApp.REVIEW_APP)){
			docSettings = ReviewWSAPI.getCurrentQuestionSettings();
		}

		
		currentQPEvent = ReviewWSAPI.getQuickPollClassRecordEvent();
		// With no existing poll event, the current page is copied to a new numbered file and
		// queued; the poll number advances by 1 only on this path.
		if (currentQPEvent == null) {       	
			File temp = new File (getTmpFolderPath() + File.separator + formatPollDocumentName (getNextPollNumberinReviewWk(1)));
			ApplWrapper.copyCurrentPageToNewDocument(temp, ReviewWSAPI.formatPollProblemName( fromWorkAreaRW) );
			currentQPEvent = ClassSession.getCurrent().getQueueManager().addQuickPoll(temp);
		}else{
			// A reused event is added to the class queue history model only if not already listed,
			// so it appears once.
			if(model.findByClassEventId(currentQPEvent.getClassEventID())==null){
				model.addRow((ClassQueueHistoryElement) currentQPEvent);
			}
		}
		
		
		DocController reviewDocController = ReviewWSAPI.startQuickPoll(currentQPEvent, docSettings, questionDocController.getExecContext(), fromWorkAreaRW);

		
		
		// create temp file to be used in creating viewless doc with attached settings
		String fullFilePath = getTmpFolderPath() + File.separator + formatPollDocumentName (getCurrentPollNumberinReviewWk());
		File tempFile = new File (fullFilePath);
		ApplWrapper.extractLastPageToNewQuickPollDoc(reviewDocController.getExecContext().getId(), tempFile.getAbsolutePath());		
		
		// document access is enabled depending on the document version of the saved temp document
		byte maxDocumentVersion = 0;
		boolean enableDocumentAccess = false;
		
		// open viewless doc and attach document settings from the work area 
		DocController viewlessDocController = null;

		
		try {
			viewlessDocController = questionApp.openViewlessDoc(tempFile);
			ApplWrapper.SetDocumentSettings(viewlessDocController.getExecContext().getId(), docSettings, false);
			viewlessDocController.getDocument().setDocumentSettings(docSettings);
			ApplWrapper.SetIntegerProperty(viewlessDocController.getExecContext().getId(), 0, 1, 0);
			// The view switch event is sent before saving the viewless document.
			viewlessDocController.sendSwitchViewEvent();
			Document tempDocument = viewlessDocController.getDocument();
			tempDocument.save(false);
			// The version is read after save, so it reflects the saved file; on
			// BadDocumentException it stays 0 and document access is left disabled.
			maxDocumentVersion = (byte)(Document.getDocumentVersion(tempDocument.getDocumentFile().getAbsolutePath()) >> 8);
			viewlessDocController.closeViewlessDoc();
		} catch (BadDocumentException badDocumentExc){
			// just log exception
			LOG.warning("QuickPoll Settings cannot be applied: " + badDocumentExc.getMessage());
		}

		
		
		if(maxDocumentVersion>=LAST_TNS_VERSION)
			enableDocumentAccess=true;
		
		// send quick poll with document settings, document access and allow resubmit
		try {
			// An IOException is only logged; the event is still marked active and listeners are
			// still notified.
			QuickPollManager.getInstance().start(tempFile, allowDocumentAccessState, allowResubmitState, enableDocumentAccess);
		} catch (IOException excCreateDocumentAccess) {
			LOG.warning("QuickPollManager Start Fail: " + excCreateDocumentAccess.getMessage());
		}		
		
		// Update status of the running quick poll in Class Queue
		currentQPEvent.setState(ClassRecordEventState.ACTIVE);
		countPollsSentPerClassSession++;

		// clean tempFile to avoid leaving files behind in local machine
		if (tempFile != null)
			tempFile.deleteOnExit();

		// notify quick poll start listeners & disable Allow Document Access and Allow Resubmit
		QuickPollStartStopEvent quickPollStartStopEvent = new QuickPollStartStopEvent(this,0);
		getQuickPollStartStopIterator().fireQuickPollStarted(quickPollStartStopEvent);
		String[] actions = new String[] {"action.navigatorws.tools.allowDocumentAccess", "action.navigatorws.tools.allowResubmit"};
		mApp.getActionManager().disableActions(actions);
		
		// toggle the view mode back and forth on the review document
		boolean isDevice = reviewDocController.getDocumentMode().isDeviceMode();
		
		reviewDocController.getDocumentMode().switchViewMode(!isDevice);
		reviewDocController.getDocumentMode().switchViewMode(isDevice);

		mainApp.setDefaultCursor();
		
	}
	
	/**
	 * @return Returns the file system's path for temporary files
	 */	
	private String getTmpFolderPath(){
		// Each call creates a fresh unique temp folder, so the paths built in startPoll and
		// sendQPToMissing never share a directory.
		File tmpFolder = FileUtils.generateUniqueTmpFolder();
		String tmpFolderPath = tmpFolder.getAbsolutePath();
		
		return tmpFolderPath;
	}
	
	/**
	 * @return Returns boolean indicating whether there is a question on current page/card or not
	 */	
	public boolean doesCurrentPageHaveQuestionWidget(Document doc){
		
		long curExecContext = doc.getWnd().getExecContext().getId();
		int cardNo = DocProperty.getOverallCardIndex(curExecContext, doc.getProblemId(), doc.getPageId());
		
		// widget slots 1 to 4 are checked
		for (int widgetIndex = 1; widgetIndex <= 4; widgetIndex++){
			if (ApplWrapper.getC1WidgetGuid(curExecContext, cardNo, widgetIndex)!=null)
				return true;
		}
		return false;
	}
	

	/**
	 * Sets the param passed to be an the new value of the allowDocumentAccessState
	 */	
	public void statusAllowDocumentAccessState(AllowDocumentAccessState adaState){
		allowDocumentAccessState = adaState.getDocumentAccessState();
			// persist the new setting in the user properties
			UserPropertyManagement.setInteger("allowDocAccess", allowDocumentAccessState?1:0);
	}
	
	/**
	 * Sets the param passed to be an the new value of the resubmitState
	 */	
	public void statusAllowResubmit(AllowResubmitState rState){
		allowResubmitState = rState.getResubmitState();
			// persist the new setting in the user properties
			UserPropertyManagement.setInteger("allowResubmit", allowResubmitState?1:0);
	}
	
	public void getQuickPollOptionsState(){
		// Defaults when unset: document access on (1), resubmit off (0).
		allowDocumentAccessState = (UserPropertyManagement.getInteger("allowDocAccess", 1) 
				== 1) ? true : false;
		allowResubmitState = (UserPropertyManagement.getInteger("allowResubmit", 0) 
				== 1) ? true : false;
	}
	
	/**
	 * Shows end class confirmation dialog warning the teacher that an active quick poll needs 
	 * to be stopped to end a session
	 */	
	public boolean showEndClassStopQuickPollWarningDialog() {
		String[] options = {mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.endClass"),
				mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.cancel")};	
		
		int iSelectedOptionIndex = JOptionPane.showOptionDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
				mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.text"),
				mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.title"), 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		
		// dialog closed without a choice
		if (iSelectedOptionIndex < 0){
			return false;
		}
		
		String optionSelected = options[iSelectedOptionIndex];
		
		// Reference comparison works because the selected string is taken from the same array.
		if (optionSelected == options[1]){
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * Shows a confirmation dialog warning the teacher before the quick poll document
	 * with the given name is closed
	 */	
	public boolean showCloseQuickStopPollWarningDialog(String docName){		
		String[] options = { mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.ok"),
				mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.cancel")};	
		
		// The document name is truncated to 50 characters for display.
		String message = mApp.getResourceManager().getFormattedString("class.navigatorws.dialog.closeQuickPollConfirmation.text",new Object[]{Filename.truncate(docName, 50, true)});
		
		int iSelectedOptionIndex = JOptionPane.showOptionDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
				message,
				mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.title"), 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		
		// dialog closed without a choice
		if (iSelectedOptionIndex < 0){
			return false;
		}
		
		String optionSelected = options[iSelectedOptionIndex];
		
		if (optionSelected == options[1]){
			return false;
		} else {
			return true;
		}

	}
			
	
	/**
	 * 	The following class is used to keep an eye on the currently opened session.
	 * 	When the class is closed/ended, an active quick poll is stopped and the session state is reset.
	 * 	When the session is opened, it sets the currentDocController to be null, i.e., reset
	 */
	class ClassSessionListener implements ClassSession.Listener {

		@Override
		public void addUserSession(UserSession arg0) {
			
		}

		@Override
		public void close() {
			
			if (QuickPollManager.getInstance().isActiveQuickPoll())
				toggleStartPollState();
			
			cleanUpSession();
			currentDocController = null;
					
		}

		@Override
		public void closed() {
		 // do nothing
		}

		@Override
		public void open(ClassPeriod arg0) {
			currentDocController = null;
			
		}

		@Override
		public void removeUserSession(UserSession arg0) {
			
		}

}
	
	/**
	 * This intertface method is used here to keep track of deleted document docControllers
	 */	
	@Override
	public void documentClosed(DocumentClosedEvent arg0) {
		DocumentClosedEvent event = arg0;
		// Identity comparison: only the exact tracked poll window clears the reference, forcing a
		// new document next time.
		if (event.getCurrentNspireWindow() == currentDocController){
			currentDocController = null;
		}

	}
	/**
	 * This interface method is not used here.
	 */
	@Override
	public void documentChanged(DocumentChangedEvent arg0) {
		
	}

	/**
	 * This interface method is not used here.
	 */
	@Override
	public void documentOpened(DocumentOpenedEvent arg0) {
		
	}
	
	/**
	 * This method is used to clean up the session, clearing the current quick poll event
	 * and resetting the number of polls sent per class session.
	 */
	private synchronized void cleanUpSession(){
		currentQPEvent = null;
		countPollsSentPerClassSession = 0;
	}

}
