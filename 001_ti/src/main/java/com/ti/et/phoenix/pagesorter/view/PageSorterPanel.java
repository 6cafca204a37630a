/*
 * Shows the page sorter, which is either the current document's card stack viewer scroll pane or a
 * read-only HTML pane saying no documents are open. At construction the panel registers itself for
 * perspective changes and for document and document-mode events from the focus manager. On a
 * document change, update runs on the event thread and swaps components: it suspends the previous
 * viewer's timers and resumes the new viewer's. Resize, hide, show and perspective events pass
 * relayout and timer pause or resume on to the shown viewer. Edit actions send native commands to
 * the document's execution context, wrapped in beginProcessing/endProcessing with a wait cursor,
 * and then refresh menu state.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class PageSorterPanel extends GenericPanel implements DocumentListenerInterface, DocumentModeListenerInterface, PerspectiveChangeListener {

	private static final long serialVersionUID = 5286093422945895617L;

	private static final Logger LOG = Logger.getLogger(PageSorterPanel.class.getSimpleName());

	/**
	 * Viewer currently added to this panel, or null while the placeholder pane is shown; update
	 * compares it with the current document's viewer so the same viewer is not added twice.
	 */
	private ACardStackViewer mCardStackViewer;

	/**
	 * Placeholder pane, created once and added again each time no document is shown.
	 */
	private JTextPane ta;

	private ADocumentApplication mApp;

	private IDocFocusManager focusManager;

	/**
	 * Width at which the viewer last relaid out; resize events that leave the width unchanged skip
	 * panelResized.
	 */
	private int currentWidth = 0;

	public PageSorterPanel(ADocumentApplication app, String name, String panelTitle, ImageIcon panelIcon) {
		super(name, panelTitle, panelIcon, app);

		mApp = app;

		// listen to perspective changes
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);

		// The cast needs the application's focus manager to be an IDocFocusManager, otherwise
		// construction throws ClassCastException.
		focusManager = (IDocFocusManager) mApp.getFocusManager();

		focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);

		focusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);

		// No assignment to mCardStackViewer comes before this check, so the placeholder is always
		// added at construction.
		if (mCardStackViewer == null) {
			ta = new JTextPane();
			ta.setContentType("text/html");
			ta.setText(MessageUtils.lookupMessage("app.panel.pageSorter.noDocumentsOpened"));
			ta.setEditable(false);
			add(ta, BorderLayout.CENTER);
		}

		currentWidth = getWidth();
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Resizes are ignored while the placeholder is shown. Example: width 400 to 600
				// calls panelResized and stores 600, and a later event still at 600 skips
				// relayout.
				if (mCardStackViewer != null) {
					if (e.getSource() != null && (e.getSource() instanceof PageSorterPanel)
							&& currentWidth != ((PageSorterPanel) e.getSource()).getWidth()) {
						mCardStackViewer.panelResized();

						// currentWidth is only updated while a card stack viewer is shown
						currentWidth = ((PageSorterPanel) e.getSource()).getWidth();
					}
					// The top-left scroll check runs on every resize while a viewer is shown, even
					// when the width is unchanged.
					if (focusManager.getCurrentDocController() != null) {
						scrollUpIfPageOneProblemOne(focusManager.getCurrentDocController().getDocument());
					}
				}
			}

			@Override
			public void componentHidden(final ComponentEvent e) {
				// Hide and show pause and restart the viewer's timers; the isSuspended checks stop
				// a double suspend or resume.
				if (getCardStackViewer() != null && !getCardStackViewer().isSuspended()) {
					getCardStackViewer().suspendTimers();
				}
			}

			@Override
			public void componentShown(final ComponentEvent e) {
				if (getCardStackViewer() != null && getCardStackViewer().isSuspended()) {
					getCardStackViewer().resumeTimers();
				}
			}
		});
	}

	/**
	 * Checks if there is a current document and if the document isn't in page mode, switch it to page view mode.
	 */
	public void switchToPageView() {
		// Nothing happens when there is no current document or it is already in page view.
		DocController docController = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();

		if (docController != null && docController.getDocument() != null
				&& !docController.getDocumentMode().isInPageView()) {
			// Dialogs are dismissed at once, but the mode switch is queued so it runs after the
			// current event has been handled.
			ApplWrapper.dismissDialogs();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplWrapper.switchToPageView();
				}
			});
		}
	}

	public ACardStackViewer getCardStackViewer() {

		return mCardStackViewer;

	}

	public void setCardStackViewer(ACardStackViewer csv) {

		mCardStackViewer = csv;

	}

	/**
	 * Goal is to update the UI to show the new document's runtime components.
	 * 
	 * @param prev
	 *            Previous document
	 * @param curr
	 *            Current document
	 */
	public void update(DocController prev, DocController curr) {
		// stop background timers and remove previous document comp
		if (prev != null && prev != curr) {
			Document prevDoc = prev.getDocument();

			// The previous viewer's timers are stopped so a document that is no longer shown does
			// not keep them running, and its scroll pane is taken off this panel.
			if (prevDoc != null && prevDoc.getCardStackViewer() != null) {
				if (!prevDoc.getCardStackViewer().isSuspended()) {
					LOG.finest("Suspending CardStackViewer timers for doc: " + prevDoc.getDocumentFileName());
					prevDoc.getCardStackViewer().suspendTimers();
				}

				LOG.finest("Removing CardStackViewer for doc: " + prevDoc.getDocumentFileName());
				remove(prevDoc.getCardStackViewer().getCardStackViewerScrollPane());
				setCardStackViewer(null);
			}
		}

		// resume/update timers and add current doc comp
		if (curr != null && curr.getDocument() != null) {
			Document currDoc = curr.getDocument();

			if (currDoc.getCardStackViewer() != null) {
				// The placeholder is removed only when no viewer was shown, since only then can it
				// be on the panel.
				if (getCardStackViewer() == null) {
					LOG.finest("Removing no docs text area");
					remove(ta); // being defensive, does nothing if it isn't added
				}

				// Same viewer already shown, for example from a repeated event: return early,
				// which also skips repaint, validate and the visibility event.
				if (this.getCardStackViewer() == currDoc.getCardStackViewer()) {
					return;
				}

				this.setCardStackViewer(currDoc.getCardStackViewer());

				// Timers suspended earlier by hiding, a perspective change or a document switch
				// restart here.
				if (currDoc.getCardStackViewer().isSuspended()) {
					LOG.finest("Resuming CardStackViewer timers for doc: " + currDoc.getDocumentFileName());
					currDoc.getCardStackViewer().resumeTimers();
				}

				LOG.finest("Adding CardStackViewer for doc: " + currDoc.getDocumentFileName());
				add(currDoc.getCardStackViewer().getCardStackViewerScrollPane());
			}
		}

		else {
			// No current document, or it has no document model: the viewer reference is cleared
			// and the placeholder is shown.
			if (getCardStackViewer() == null) {
				LOG.finest("Removing no docs text area");
				remove(ta); // being defensive, it shouldn't be currently added, but would do nothing if it isn't added
			}
			setCardStackViewer(null);

			JTextPane tAreaFinal = ta;
			LOG.finest("Adding no docs text area");
			add(tAreaFinal);
		}

		repaint();
		// Old and new values passed to the property change always differ, so listeners get a
		// visible event after every update that gets this far.
		validate();

		// notify listeners of the visibility state
		firePropertyChange("visible", !isVisible(), isVisible());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentModeListenerInterface#documentModeChanged(com.ti.et.phoenix.document
	 * .controller.DocumentModeChangedEvent)
	 */
	@Override
	public void documentModeChanged(final DocumentModeChangedEvent event) {
		// The document is read now on the calling thread, but the viewer refresh and scroll are
		// queued for the event thread.
		final Document doc = event.getCurrentNspireWindow().getDocument();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (getCardStackViewer() != null) {
					getCardStackViewer().update();
				}
				scrollUpIfPageOneProblemOne(doc);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentOpened(com.ti.et.phoenix.document.controller
	 * .DocumentOpenedEvent)
	 */
	@Override
	public void documentOpened(DocumentOpenedEvent event) {
		// do nothing for now

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentClosed(com.ti.et.phoenix.document.controller
	 * .DocumentClosedEvent)
	 */
	@Override
	public void documentClosed(DocumentClosedEvent event) {
		LOG.finest("documentClosed event Page Sorter");
		// Acts only when the closed window owns the viewer on display; closing a background
		// document leaves the panel as it is.
		if (getCardStackViewer() != null
				&& getCardStackViewer().getDocument().getWnd() == event.getCurrentNspireWindow()) {
			LOG.finest("Removing CardStackViewer for doc: " + event.getCurrentNspireWindow().getName());
			remove(getCardStackViewer().getCardStackViewerScrollPane());
			setCardStackViewer(null);
			DocController c = event.getCurrentNspireWindow();
			// The placeholder returns when no windows remain, or when the event keeps the document
			// component; in other cases the panel is left without either component here.
			if (mApp.getWindowCount() == 0 || (c != null && event.keepingDocComp())) {
				LOG.finest("Adding no docs text area");
				add(ta, BorderLayout.CENTER);
				repaint();
				validate();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentChanged(com.ti.et.phoenix.document.controller
	 * .DocumentChangedEvent)
	 */
	@Override
	public void documentChanged(final DocumentChangedEvent event) {
		LOG.finest("DocumentChanged event Page Sorter: " + event.getCurrentNspireWindow().getTitle());

		final DocController curr = event.getCurrentNspireWindow();
		final DocController prev = event.getLastNspireWindow();

		// The current document's viewer is refreshed and scrolled right away on the calling
		// thread, before the queued component swap.
		if (curr != null && !curr.isClosed()) {
			Document curDoc = event.getCurrentNspireWindow().getDocument();
			if (curDoc != null) {
				LOG.finest("First time activating Page Sorter for doc: " + curDoc.getDocumentFileName());
				if (curDoc.getCardStackViewer() != null) {
					curDoc.getCardStackViewer().update();
					scrollUpIfPageOneProblemOne(curDoc);
				}
			}
		}

		// prev and curr are captured as finals so the queued update sees the pair from this event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				update(prev, curr);
			}
		});
	}

	@Override
	public void doCopy() {
		// The command sent depends on whether a card is selected; isCopyEnabled checks the same
		// two ids. Menu state is refreshed last so it shows the result.
		mCardStackViewer.beginProcessing();
		mApp.getParentApp().setWaitCursor();
		if (mCardStackViewer.isCardSelected()) {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2021, 0);
		} else {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2024, 0);
		}
		mCardStackViewer.endProcessing(false);
		mApp.getParentApp().setDefaultCursor();
		mCardStackViewer.updateMenuState();
	}

	@Override
	public void doCut() {
		// Like doCopy, but problem names and previous/next page actions are also refreshed after
		// the command, because the document's structure may have changed.
		mCardStackViewer.beginProcessing();
		mApp.getParentApp().setWaitCursor();
		if (mCardStackViewer.isCardSelected()) {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2020, 0);
		} else {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2025, 0);
		}
		mCardStackViewer.updateProblemNames();
		mCardStackViewer.endProcessing(false);
		mApp.getParentApp().setDefaultCursor();
		mApp.actionManager().updatePrevNextPageActions();
		mCardStackViewer.updateMenuState();
	}

	@Override
	public void doDelete() {
		mCardStackViewer.beginProcessing();
		mApp.getParentApp().setWaitCursor();
		if (mCardStackViewer.isCardSelected()) {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2003, 0);
		} else {
			// When no card is selected, the current problem id goes with the command and the
			// viewer then focuses its problem again.
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2023, mCardStackViewer
					.getDocument().getProblemId());
			mCardStackViewer.focusProblemInViewer(false);
		}
		mCardStackViewer.updateProblemNames();
		mCardStackViewer.endProcessing(false);
		mApp.getParentApp().setDefaultCursor();
		mApp.actionManager().updatePrevNextPageActions();

		// restore focus to the card viewer of the current document
		mApp.focusManager().getCurrentDocController().getCardViewer().requestFocusInWindow();

		// then request focus for this panel
		this.requestFocusInWindow();
	}

	/**
	 * The first command id is tried first and the second only if the first is disabled; if neither
	 * is enabled, only the processing wrapper and refreshes run.
	 */
	@Override
	public void doPaste() {
		mCardStackViewer.beginProcessing();
		mApp.getParentApp().setWaitCursor();
		if (mApp.actionManager().isCmdEnabled(2026)) {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2026, 0);
		} else if (mApp.actionManager().isCmdEnabled(2022)) {
			ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd().getExecContext().getId(), 2022, 0);
		}
		mCardStackViewer.endProcessing(false);
		mApp.getParentApp().setDefaultCursor();
		mApp.actionManager().updatePrevNextPageActions();
		mCardStackViewer.updateMenuState();
	}

	@Override
	public void doRename() {
		// Renames the current problem of the viewer's document; isRenameEnabled blocks this while
		// a card is selected or a rename is running.
		mCardStackViewer.renameProblem(mCardStackViewer.getDocument().getProblemId());
	}

	@Override
	public boolean isCopyEnabled() {
		// Copy is on when either command doCopy can send is enabled; the cut, delete and paste
		// checks below follow the same pattern.
		if (mApp.actionManager().isCmdEnabled(2021)
				|| mApp.actionManager().isCmdEnabled(2024)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isCutEnabled() {
		if (mApp.actionManager().isCmdEnabled(2020)
				|| mApp.actionManager().isCmdEnabled(2025)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isDeleteEnabled() {
		if (mApp.actionManager().isCmdEnabled(2003)
				|| mApp.actionManager().isCmdEnabled(2023)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPasteEnabled() {
		if (mApp.actionManager().isCmdEnabled(2026)
				|| mApp.actionManager().isCmdEnabled(2022)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isRenameEnabled() {
		// Rename needs a current document, a shown viewer, no selected card and no rename in
		// progress.
		DocController docController = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
		if (docController == null || docController.getDocument() == null) {
			return false;
		}
		if (mCardStackViewer != null) {
			return !mCardStackViewer.isCardSelected() && !mCardStackViewer.isRenaming();
		}
		return false;
	}

	public void scrollUpIfPageOneProblemOne(Document currDoc) {
		// Scrolls only for page 1 of problem 1; a zero-size rectangle at the origin makes the
		// enclosing viewport show the tree's top-left corner.
		if (currDoc != null && currDoc.getPageId() == 1 && currDoc.getProblemId() == 1 && currDoc.getCardStackViewer() != null) {
			// scroll the card stack to its top left corner
			currDoc.getCardStackViewer().getCardStackTree().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		}
	}

	@Override
	public void activate() {
		super.activate();

		// determines if switchToPageView() is called
		boolean switchToPageView = true;

		// don't switch to page view while the emulator view is being rendered
		if (mApp.getName().equals(Application.NSPIRE_APP)) {
			// The emulator check runs only when the application name matches that constant, so the
			// cast does not fail for other application types.
			NspireEmulatorDevice emuDevice2 = ((NspireApplication) mApp).getEmulatorDevice();
			if (emuDevice2 != null) {
				final SmartViewOptionsPanel switchingPanel = emuDevice2.getSwitchingPanel();
				if (switchingPanel != null && switchingPanel.isRenderingEmulatorView()) {
					switchToPageView = false;
				}
			}
		}

		if (switchToPageView) {
			switchToPageView(); // does nothing if the doc is already in page view mode
		}
	}

	@Override
	public void deactivate() {
		super.deactivate();
	}

	@Override
	public void perspectiveChanged(String oldPerspectiveName, String newPerspectiveName) {
		// Timers are paused when moving to any perspective other than this application's own. This
		// method never resumes them; componentShown or update does.
		if (newPerspectiveName.equals(mApp.getPerspective().getKey()) || getCardStackViewer() == null) {
			return;
		}

		if (!getCardStackViewer().isSuspended()) {
			getCardStackViewer().suspendTimers();
		}
	}
}
