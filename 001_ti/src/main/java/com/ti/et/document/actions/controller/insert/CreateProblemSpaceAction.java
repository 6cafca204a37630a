/*
 * Inserts a new problem while the card stack viewer, if any, is locked and its timers are
 * suspended. In publish view it first sets the insert index, activates the problem, starts a
 * problem break and snapshots the page components and report page count. It then runs command 2005
 * and registers an undo/redo entry built from the before and after states. The viewer is shown,
 * resumed and unlocked last.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.publisher.model.ProblemBreakAddUndoRedo;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class CreateProblemSpaceAction extends NspireAbstractAction {

	private static final long serialVersionUID = 9211464909751024680L;
	public CreateProblemSpaceAction(ADocumentApplication application, String name) {
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Stays 0 outside publish view; inside it holds the card index from
		// setCurCardIdxForInsert, which the undo entry needs.
		int savedIndex = 0;
		ACardStackViewer viewer = null;

		if (mDoc.getCardStackViewer() != null) {
			viewer = mDoc.getCardStackViewer();

			/*
			 * Lock immediately so that no other transition starts until
			 * processing has ended
			 */
			viewer.beginProcessing();
			if (!viewer.isSuspended())
				viewer.suspendTimers();
		}

		mDoc.getCardViewer().requestFocusInWindow();

		int numReportPages = 0;
		// Null outside publish view; the second publish-view check reads it, so both checks must
		// agree across DoCommand.
		ArrayList listInitialState = null;
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			savedIndex = PublishViewUtilities.setCurCardIdxForInsert();
			
			//Active the problem for the PV
			PublishViewUtilities.activateProblemForPublishView();

			// Now perform problem start
			ProblemBreak.initProblemBreak(0, 0, false); 

			final PagePanel pagePanel = mWnd.getPublishViewPanel()
					.getPagePanel();
			// Get the initial state.
			listInitialState = pagePanel.createInitialStateListOfComponents();
			numReportPages = pagePanel.getReportPages().size();
		}

		DoCommand(2005, 0);

		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
			pagePanel.updateFinalStateOfComponents(listInitialState);

			// A positive difference, such as 3 report pages before and 4 after, tells the undo
			// entry that report pages were added.
			int diffNumReportPages = pagePanel.getReportPages().size()
					- numReportPages;
			int docId = DocProperty.getProperty(mWnd.getExecContext().getId(),
					2);
			PublishViewWrapper
					.AddPVDoubleGenericAction(new ProblemBreakAddUndoRedo(
							docId, listInitialState, (diffNumReportPages > 0),
							savedIndex));
		}

		if (viewer != null) {
			/*
			 * Display the recorded starting card.
			 */
			viewer.makeCardVisible();
			viewer.resumePausedTimers();
			viewer.endProcessing(true);
		}
		
		 ((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();

	}
}
