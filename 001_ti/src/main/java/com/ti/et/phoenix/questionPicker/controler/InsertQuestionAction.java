/*
 * Swing action that inserts the chosen question type into the focused document, or into a
 * quick-poll card, when the picker's insert control fires. The command value comes from
 * setMQuestionCommand or from update, which listens for question selections. actionPerformed picks
 * the target controller. insertQuestionInDoc then closes the picker dialog, moves focus to the
 * card viewer and sends command 2900 with that value through ApplWrapper. In the publish view it
 * also activates the problem first and records an undoable insert action afterward.
 */
package com.ti.et.phoenix.questionPicker.controler;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerPanel;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InsertQuestionAction extends AbstractAction implements ActionListener,QuestionSelectedListener{

	private static final long serialVersionUID = 8624962391209536751L;

	/**
	 * The command of the question type to insert.
	 */
	private int mQuestionCommand;
	/**
	 * Set only on the quick-poll path of actionPerformed.
	 */
	private NavigatorApplication nApp;

	/**
	 * The panel where the component is included.
	 */
	private JPanel mParent;

	/**
	 * parent must be a QuestionPickerPanel for insertQuestionInDoc, which casts it without a
	 * check.
	 */
	public InsertQuestionAction(String text, JPanel parent) {
		super(text);
		mParent = parent;
	}

	/**
	 * Sets the command.
	 * 
	 * @param iCommand
	 *            The command to set
	 */
	public void setMQuestionCommand(int iCommand) {
		// Stays 0 until this method or update runs.
		mQuestionCommand = iCommand;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		IDocumentApplication app = Application
				.getINSTANCE().getDocumentApp();
		// Don't let the cancel action go through
		if (mParent instanceof QuestionPickerPanel)
			((QuestionPickerPanel) mParent).getParentDialog().setCancelAction(
					false);

		if (!QuestionPickerDialog.isAQuickPoll()) {
			insertQuestionInDoc(app, app.focusManager()
					.getCurrentDocController());
		} else {
			nApp = (NavigatorApplication) Application.getINSTANCE()
					.getAppDelegateManager().getDelegate(Application.NAV_APP);
			DocController currentWnd = nApp.getQuickPollController()
					.createCardForQuickPoll();
			DocumentMode docMode = currentWnd.getDocumentMode();
			if (docMode.isDeviceMode()) {
				// In device mode, coming from the scratch view or a browser view first switches to
				// the page view. Only the scratch and document browser cases rebuild the
				// quick-poll card; other browser views just switch.
				if (docMode.isInScratchView() || docMode.isInBrowsersView()) {
				    if( !docMode.isInScratchView() && !docMode.isInDocBrowserView()){
						ApplWrapper.switchToPageView();
					} else {
						// The card is created again once the page view is shown
						ApplWrapper.switchToPageView();
						currentWnd = nApp.getQuickPollController().createCardForQuickPoll();
					}
				}
			}

			insertQuestionInDoc(app, currentWnd);

		}

	}

	/**
	 * Closes the picker dialog and inserts the selected question into the document.
	 * 
	 * @param app
	 * @param currentWnd
	 */
	public void insertQuestionInDoc(IDocumentApplication app,
			final DocController currentWnd) {
		((QuestionPickerPanel) mParent).getParentDialog().dispose();
		if(PublishViewUtilities.isCurrentDocPublishView()){
			// The card index for insertion is stored before the problem is activated and before
			// command 2900 runs.
			PublishViewUtilities.setCurCardIdxForInsert();
			// First activate the report and only then create the cards
			PublishViewUtilities.activateProblemForPublishView();
			if (QuestionPickerDialog.isAQuickPoll() && PlatformManagement.isMac()) {
				// On Mac during a quick poll, focus is requested on a later event-queue pass,
				// after the dialog disposal above. In the other non-publish cases,
				// requestFocusInWindow is called at once.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						currentWnd.getCardViewer().requestFocus();
					}
				});
			}
		}else if (QuestionPickerDialog.isAQuickPoll()&& PlatformManagement.isMac()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					currentWnd.getCardViewer().requestFocus();
				}
			});
		} else {
		    currentWnd.getCardViewer().requestFocusInWindow();
		}
		// 2900: add question placeholder in card
		ApplWrapper.DoCommand(currentWnd.getExecContext().getId(),
				2900,
				mQuestionCommand);

		// For the Nspire application only, listeners are told that a question is now on the page.
		if (app.getName().equals(Application.NSPIRE_APP)) {
			((NspireFocusManager) (app.getFocusManager()))
					.getQuestionInPageIterator().fireQuestionInPageEvent(true);
		}
		// The publish-view check is made again here, after the command. The undoable insert is
		// recorded only when lastCardDummy is false.
		if(!PublishViewUtilities.lastCardDummy)
            if(PublishViewUtilities.isCurrentDocPublishView()){
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
	}

	@Override
	public void update(QuestionSelectedEvent e) {
		// Keeps the command of the most recently selected template, so a later actionPerformed
		// inserts that type.
		mQuestionCommand = e.getSelectedTemplate().getTypeCommand();
	}

}
