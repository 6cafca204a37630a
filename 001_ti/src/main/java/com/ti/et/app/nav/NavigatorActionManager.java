/*
 * Creates the classroom actions and stores each in the inherited actionsMap under the action's own
 * name. Each action is built from the application's resource manager, from the application itself,
 * or from both. The constructor keeps the application, runs initActions, then runs
 * addActionsToVector, which registers the inherited actions before the classroom ones. The poll
 * start/stop action and the send-to-missing action are also kept in fields, so the application
 * reaches the same instances through the getters.
 */
package com.ti.et.app.nav;

import com.ti.et.app.nav.actions.AllowDocumentAccessAction;
import com.ti.et.app.nav.actions.AllowResubmitAction;
import com.ti.et.app.nav.actions.BeginEndClassAction;
import com.ti.et.app.nav.actions.CaptureClassAction;
import com.ti.et.app.nav.actions.ChangeDatabasePathAction;
import com.ti.et.app.nav.actions.DisplayNameAction;
import com.ti.et.app.nav.actions.FullNameAction;
import com.ti.et.app.nav.actions.HideStudentNamesAction;
import com.ti.et.app.nav.actions.InstallDictionaryAction;
import com.ti.et.app.nav.actions.LastNameFirstNameAction;
import com.ti.et.app.nav.actions.LaunchTransferToolAction;
import com.ti.et.app.nav.actions.NetworkManagerAction;
import com.ti.et.app.nav.actions.PauseResumeClassAction;
import com.ti.et.app.nav.actions.QuickPollAction;
import com.ti.et.app.nav.actions.ResetStudentPasswordsAction;
import com.ti.et.app.nav.actions.ScreenCaptureAction;
import com.ti.et.app.nav.actions.SelectClassAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.actions.SendQPToMissingAction;
import com.ti.et.app.nav.actions.StartStopPollAction;
import com.ti.et.app.nav.actions.StudentIDAction;
import com.ti.et.app.nav.actions.UserNameAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Builds the classroom (navigator) actions and registers each under its action.navigatorws.* key,
 * where the menus and tool bars of the other workspaces look them up.
 */
public class NavigatorActionManager extends ActionManagerAdapter {

    private NavigatorApplication mApp;

    private StartStopPollAction startStopPollAction;
    private SendQPToMissingAction sendQPToMissingAction;

    public NavigatorActionManager(NavigatorApplication app) {
        // Assigned before initActions and addActionsToVector run, because addActionsToVector reads
        // the resource manager from it.
        mApp = app;
        initActions();
        addActionsToVector();
    }

    public void addActionsToVector() {
        // Registers the base class's actions first; the classroom actions below then go into the
        // same map.
        super.addActionsToVector();
        IResourceManagement rm = mApp.getResourceManager();

        put(new SelectClassAction(rm, "action.navigatorws.classroom.selectClass"));
        put(new BeginEndClassAction(rm, "action.navigatorws.classroom.beginEndClass"));
        put(new PauseResumeClassAction(rm, "action.navigatorws.classroom.pauseResumeClass"));
        put(new ResetStudentPasswordsAction(rm, "action.navigatorws.classroom.resetStudentPasswords"));
        put(new DisplayNameAction(rm, "action.navigatorws.classroom.displayName"));
        put(new FullNameAction(rm, "action.navigatorws.classroom.fullName"));
        put(new LastNameFirstNameAction(rm, "action.navigatorws.classroom.lastNameFirstName"));
        put(new UserNameAction(rm, "action.navigatorws.classroom.userName"));
        put(new StudentIDAction(rm, "action.navigatorws.classroom.studentID"));
        put(new HideStudentNamesAction(rm, "action.navigatorws.classroom.hideStudentNames"));

        SendFilesAction sendFilesAction = new SendFilesAction(rm, "action.navigatorws.tools.sendToClass");
        // The enabled state is worked out once here, before the action is registered and can be
        // looked up.
        sendFilesAction.updateEnableState();
        put(sendFilesAction);
        put(new QuickPollAction(rm, "action.navigatorws.file.quickPoll", mApp));
        startStopPollAction = new StartStopPollAction(rm, "action.navigatorws.file.startStopPoll", mApp);
        put(startStopPollAction);
        // Unlike the others, this action is built from the application itself rather than from the
        // resource manager.
        sendQPToMissingAction = new SendQPToMissingAction(mApp, "action.navigatorws.file.sendQPToMissing");
        put(sendQPToMissingAction);
        put(new AllowDocumentAccessAction(rm, "action.navigatorws.tools.allowDocumentAccess", mApp));
        put(new AllowResubmitAction(rm, "action.navigatorws.tools.allowResubmit", mApp));

        put(new ScreenCaptureAction(rm, "action.navigatorws.window.screenCapture"));
        put(new CaptureClassAction(rm, "action.navigatorws.tools.captureClassWindow"));

        put(new LaunchTransferToolAction(rm, "action.navigatorws.file.launchTT"));
        put(new InstallDictionaryAction(rm, "action.navigatorws.tools.installDictionary"));
        put(new NetworkManagerAction(rm, "action.navigatorws.file.networkMgr"));
        // Its name string is action.changeDatabaseLocation, outside the action.navigatorws. prefix
        // that the other actions share.
        put(new ChangeDatabasePathAction(rm, "action.changeDatabaseLocation", mApp));
    }

    private void put(MasterBaseAbstractAction action) {
        // Keyed by getName() rather than by the string given to the constructor, so the map key is
        // whatever name the action reports.
        actionsMap.put(action.getName(), action);
    }

    /**
     * Returns the instance that the constructor built and registered in the map.
     */
    public StartStopPollAction getStartStopPollAction() {
        return startStopPollAction;
    }

    public SendQPToMissingAction getSendQPToMissingAction() {
        return sendQPToMissingAction;
    }
}
