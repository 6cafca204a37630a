/*
 * Sets up the review workspace as an application delegate. The constructor builds its strings and
 * icon resources, its preferences, focus manager and perspective, registers the perspective with
 * the parent Application and subscribes to the handhelds' answer events, which ResponseListener
 * passes to ActivityDocumentModel on the event thread. Several window services return null or do
 * nothing, while the main frame and the saving of a document's mode come from the parent
 * application.
 */
package com.ti.et.reviewws;

import java.io.File;

import javax.swing.SwingUtilities;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.assessment.Participant;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.nsdk.NullActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.ReviewPerspective;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

/**
 * The review workspace of the classroom edition: the documents in which quick polls are sent and
 * the students' answers collected. Loaded by name (Application.loadApplicationClass) and
 * registered as the REVIEW_APP delegate; it takes the answers the students' handhelds send.
 */
public class ReviewApplication extends ADocumentApplication {

    /**
     * Name of the preferences file, in the application preferences folder, that holds this
     * workspace's user properties.
     */
    private static final String PREF_FILE_NAME = "ReviewPreferences";

    private Application parentApp;
    private ReviewFocusManager mFocusManager;
    private ReviewPerspective reviewPerspective;
    private IResourceManagement resourceManagement;
    private IUserPropertyManagement userPropertyManagement;

    public ReviewApplication(Application app) {
        super();
        setName(Application.REVIEW_APP);
        parentApp = app;
        resourceManagement = ResourceManagementFactory.getResourceManagement("strings", "/nspireicons/");
        userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
        mFocusManager = new ReviewFocusManager();
        // The perspective is built from this application and then registered with the parent under
        // it.
        reviewPerspective = new ReviewPerspective(this);
        app.registerPerspective(this, reviewPerspective);
        // The listener is added to the shared multiplexer and is not removed by this class;
        // answers are taken from this point on.
        CommProxyMux.getInstance().addReponseChangeListener(new ResponseListener());
    }

    /**
     * Hands each answer of a student logged in to the class to the activity's answers, on the
     * event thread (off the network's).
     */
    private static class ResponseListener implements IResponseChangeListener {

        /**
         * A changing answer passes changed=true, which ActivityDocumentModel stores as not yet
         * submitted.
         */
        public void responseChanged(INodeID id, String guid, String response) {
            addResponse(id, guid, response, true);
        }

        /**
         * A submitted answer passes changed=false; for the monitored poll this also marks the
         * student done.
         */
        public void responseSubmitted(INodeID id, String guid, String response) {
            addResponse(id, guid, response, false);
        }

        private static void addResponse(final INodeID id, final String guid, final String response, final boolean changed) {
            // The session lookup and the model update run later on the event thread; the callback
            // itself returns at once.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ClassSession session = ClassSession.getCurrent();
                    // Each step may give null (no class session, a device not logged in, a user
                    // name with no participant), and in any of these cases the answer is dropped.
                    UserSession user = (session == null) ? null : session.findUserSessionByDeviceID(id);
                    Participant student = (user == null) ? null : ReviewWSAPI.findPersonParticipant(user.getUserName());
                    if (student != null) {
                        ActivityDocumentModel.addResponse(guid, student, response, changed);
                    }
                }
            });
        }
    }

    /**
     * @return true when one of the page's question widget slots (1 to 4) holds a question
     */
    public boolean isQuestionInPage(long execContextId, int problemNumber, int cardNumber) {
        // Turns the problem and card numbers into the document-wide card index that the widget
        // lookup expects.
        int cardNo = DocProperty.getOverallCardIndex(execContextId, problemNumber, cardNumber);
        // Slots are probed from 1 to 4 and the first non-null GUID ends the search; a question
        // only in slot 3 returns true on the third call, while an empty page returns false after
        // four calls.
        for (int widgetIndex = 1; widgetIndex <= 4; widgetIndex++) {
            if (ApplWrapper.getC1WidgetGuid(execContextId, cardNo, widgetIndex) != null)
                return true;
        }
        return false;
    }

    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    /**
     * The workspace has no actions of its own; the navigator's updates to it do nothing.
     */
    public IActionManager getActionManager() {
        return NullActionManager.NULL();
    }

    public MainFrame getMainFrame() {
        return parentApp.getMainFrame();
    }

    public Application getParentApp() {
        return parentApp;
    }

    public IPerspective getPerspective() {
        return reviewPerspective;
    }

    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    public IUserPropertyManagement getUserPropertyManager() {
        return userPropertyManagement;
    }

    /**
     * This workspace has no viewer manager, opened-documents manager, keyboard manager or recent
     * list, so callers get null.
     */
    public DocViewerManager getDocViewerManager() {
        return null;
    }

    public void openDocuments(String[] filePaths) {
        // Each path is opened on its own through the inherited openDocument.
        for (String path : filePaths) {
            openDocument(new File(path));
        }
    }

    /** Its documents have no view, so no handheld view mode of their own. */
    public boolean getAppDocMode() {
        return false;
    }

    public void saveAppDocModeToPrefFile(DocController wnd) {
        // The mode is saved by the parent's documents application, not by this workspace.
        parentApp.getDocumentApp().saveAppDocModeToPrefFile(wnd);
    }

    /** Its documents are not shown, so there are none to enable or disable. */
    public void setEnableAllDocsExceptActive(boolean enable) {
    }

    public OpenedDocumentsManager getOpenedDocumentsManager() {
        return null;
    }

    public NspireKeyboardManager getNspireKeyboardManager() {
        return null;
    }

    public DocumentRecentManager getDocumentRecentManager() {
        return null;
    }

    public Document getNewDocument(ADocumentApplication app, DocController wnd, boolean createEmpty) {
        // Documents made for this workspace are ReviewDocument instances, with createEmpty passed
        // through.
        return new ReviewDocument(app, wnd, createEmpty);
    }
}
