/*
 * Keeps the page sorter's Swing tree: a hidden root whose children are problem nodes, which hold
 * HTML title strings, and whose grandchildren are card nodes, which hold MiniCardPanel thumbnails.
 * The constructor builds the tree model, hooks up the focus listener and tooltips, installs the
 * expand and collapse icons, and creates four Swing timers. Three of them repaint or free
 * thumbnail images, and the fourth fires once to call resumeTimers. Every timer action does
 * nothing while shuttingDown or suspended is set, and suspended starts out true. Problem and page
 * ids from the Document are 1-based and become 0-based child indices. beginProcessing and
 * endProcessing keep a nesting counter that drives the wait cursor.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.view.ILeftPanelToolBox;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.AutoscrollTree;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.controller.PageSorterFocusListener;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Common rendering methods for problem viewers.
 */
public abstract class ACardStackViewer implements ICardStackViewer
{
	protected ADocumentApplication mApp;
	protected Document mDoc;
	protected JTree cardStackTree;
	protected DefaultTreeModel treeModel;
	/**
	 * Hidden root of the tree; each child is a problem node and each grandchild is a card node.
	 */
	protected DefaultMutableTreeNode root;
	protected JScrollPane mCardStackScrollPane;
	/**
	 * Cleared by collapseAll and set again by expandAll.
	 */
	protected boolean mFocusOnSelectCard = true;
	private boolean deferDeleteProblem = false;
	protected PageSorterFocusListener psfl;
	/**
	 * Multiplies most timer delays. It is static, so every viewer instance shares one value.
	 */
	protected static int CRASH_AVOIDANCE_FACTOR = 1;
	/**
	 * Share of the page sorter panel width that a minicard fills, used to scale dirty areas in
	 * repaintActiveMiniCardPanel.
	 */
	protected static double MINICARD_PERCENTAJE_WIDHT = 0.9;
	/**
	 * The value ApplWrapper.IsUserGivenProblemName returns when a problem has no user-given name.
	 */
	protected static int IS_USER_GIVEN_PROBLEM_NAME_FALSE = 0;
	protected static int MAX_PROBLEM_NAME = 256;
	protected boolean renamingInProgress = false;
	protected static final String DOCUMENT_NAME = "Document";
	
	protected static String DEFAULT_PROBLEM = MessageUtils.lookupMessage("defaultProblem");
	/**
	 * These two icons are static, so each new viewer reloads them and overwrites them for all
	 * instances.
	 */
	protected static ImageIcon PROBLEM_OPEN_ICON;
	protected static ImageIcon PROBLEM_CLOSED_ICON;

	/**
	 * Set only by stopTimers and never cleared in this class. After that, every timer action stays
	 * idle even if its timer is restarted.
	 */
	protected Boolean shuttingDown = false;
	/**
	 * Starts true, so the timer actions do nothing until resumeTimers clears it.
	 */
	protected Boolean suspended = true;
	protected Timer cleanUpTimer;
	protected Timer updateBackupTimer;
	protected Timer updateFullBackupTimer;
	protected Timer resumeTimer;
	
	protected boolean rebuildingIndex = false;
	/**
	 * Nesting depth of beginProcessing/endProcessing pairs; zero means no processing is under way.
	 */
	protected int processStack = 0;
	protected JComponent mLastFocusedComponent;
	protected String prevProblemName;
	protected DefaultMutableTreeNode problemNode;
	

	public static final int FONT_SIZE = 12;
	public static final Font FONT = new Font("TI-Nspire Sans", Font.BOLD, FONT_SIZE);

	private static final Logger LOG = Logger.getLogger(ACardStackViewer.class.getSimpleName());
	
	
	public ACardStackViewer(ADocumentApplication app, Document doc)
	{
		mApp = app;
		mDoc = doc;
		PROBLEM_OPEN_ICON = mApp.getResourceManager().createImageIcon("ICN_ARROW_DOWN.png");
		PROBLEM_CLOSED_ICON = mApp.getResourceManager().createImageIcon("ICN_ARROW_RIGHT.png");

		// The root has to be set before the model is built, because the model is created from
		// getRoot().
		setRoot(new DefaultMutableTreeNode(DOCUMENT_NAME));
		treeModel = new DefaultTreeModel(getRoot());
		cardStackTree = new AutoscrollTree(treeModel);
		cardStackTree.putClientProperty("JTree.lineStyle", "Horizontal");
		// Hiding the root makes the problem nodes show as the top-level rows.
		cardStackTree.setRootVisible(false);
		cardStackTree.setFont(FONT);
		// The tree must be registered with the shared ToolTipManager before it shows any tooltips.
		ToolTipManager.sharedInstance().registerComponent(cardStackTree);

		psfl = new PageSorterFocusListener(this); // PageSorter Focus listener
		cardStackTree.addFocusListener(psfl);

		// UIManager.put changes application-wide Swing defaults, not just the defaults of this
		// tree.
		UIManager.put("Tree.openIcon", PROBLEM_OPEN_ICON);
		UIManager.put("Tree.closedIcon", PROBLEM_CLOSED_ICON);

		if ( PlatformManagement.isMac() )
			CRASH_AVOIDANCE_FACTOR = 1;

		ActionListener cleanUpAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{

					if (!shuttingDown && !suspended)
					{
						// Frees the image buffers of cards that are off screen.
						cleanUpImageBuffers(); // Free memory used by image buffers
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					// Garbage collection is requested on every tick, whether or not the cleanup
					// ran or threw.
					System.gc();
				}
			}
		};
		// 2500 * 1000 * 1 gives 2,500,000 ms, about 41.7 minutes, between repeats. The initial
		// delay of 0 makes a cleanup run as soon as the timer is started or restarted.
		cleanUpTimer = new Timer(2500 * 1000 * CRASH_AVOIDANCE_FACTOR, cleanUpAction);

		cleanUpTimer.setInitialDelay(0);
		cleanUpTimer.setRepeats(true);
		cleanUpTimer.setCoalesce(true); // Coalesce multiple pending events
										// into one

		ActionListener updateBackupAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (!shuttingDown && !suspended)
					{
						LOG.finest("updateBackupAction: repainting active mini card:"
								+ ACardStackViewer.this.mDoc.getPageId());
						// The whole card viewer area is passed as the dirty region, so the whole
						// active minicard is repainted on every tick.
						int width = mDoc.getCardViewer().getWidth();
						int height = mDoc.getCardViewer().getHeight();
						repaintActiveMiniCardPanel(0, 0, width, height);
					}
				}
				catch (Exception e)
				{
				} // Ignore exception
			}
		};
		// Fires every 2000 ms; this delay is not multiplied by CRASH_AVOIDANCE_FACTOR.
		updateBackupTimer = new Timer(2000, updateBackupAction);

		updateBackupTimer.setInitialDelay(0);
		updateBackupTimer.setRepeats(true);
		updateBackupTimer.setCoalesce(true); // Coalesce multiple pending events
												// into one

		ActionListener updateFullBackupAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (!shuttingDown && !suspended)
					{
						LOG.finest("updateFullBackupAction: repaint visible mini cards - height:"
								+ getCardStackViewerScrollPane().getVisibleRect().height);
						// Repaints only the part of the scroll pane that is currently visible.
						getCardStackViewerScrollPane().repaint(getCardStackViewerScrollPane().getVisibleRect());
					}
				}
				catch (Exception e)
				{
				} // Ignore exception
			}
		};

		updateFullBackupTimer = new Timer(2000 * CRASH_AVOIDANCE_FACTOR, updateFullBackupAction);
		updateFullBackupTimer.setInitialDelay(0);
		updateFullBackupTimer.setRepeats(true);
		updateFullBackupTimer.setCoalesce(true); // Coalese multiple pending
													// events into one

		ActionListener resumeAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// Goes through the Document's current card stack viewer rather than this
					// instance.
					mDoc.getCardStackViewer().resumeTimers();
				} catch(Exception e) { }
			}
		};
		// With a delay of 0 and no repeats, the action runs once, as soon as the event queue
		// reaches it.
		resumeTimer = new Timer(0 * CRASH_AVOIDANCE_FACTOR, resumeAction);
		resumeTimer.setRepeats(false); // Only execute once
		resumeTimer.setCoalesce(true); // Coalese multiple pending events into
										// one
	}
	
	
	/**
	 * Get the app associated with this document
	 *
	 * @return the application
	 */
	public IApplication getApp()
	{
		return mApp;
	}

	/*
	 * @see com.ti.et.phoenix.pagesorter.view.ICardStackViewer#getCardStackTree()
	 */
	public JTree getCardStackTree()
	{
		return cardStackTree;
	}

	/**
	 * A new menu is built on every call.
	 */
	public CardTreeMenu getCardTreeMenu()
	{
		return new CardTreeMenu(this.mApp.actionManager());
	}

	public ProblemTreeMenu getProblemTreeMenu()
	{
		return new ProblemTreeMenu(this.mApp.actionManager());
	}

	public void setFocusOnSelectCard(boolean v)
	{
		mFocusOnSelectCard = v;
	}

	public Document getDocument()
	{
		return mDoc;
	}

	/*
	 * @see com.ti.et.phoenix.pagesorter.view.ICardStackViewer#cleanUpImageBuffers()
	 */
	public void cleanUpImageBuffers()
	{
		// Walks both levels of the tree and drops the buffered image of each card that is either
		// inside a collapsed problem or outside the viewport's view rectangle.
		for (int p = 0; p < getRoot().getChildCount(); p++)
		{
			DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getRoot().getChildAt(p);

			for (int i = 0; i < problemNode.getChildCount(); i++)
			{
				DefaultMutableTreeNode cardNode = (DefaultMutableTreeNode) problemNode.getChildAt(i);

				// isVisible is tested first, so getPathBounds is only asked about rows that are
				// shown.
				if (!cardStackTree.isVisible(new TreePath(cardNode.getPath()))
						|| !getCardStackViewerScrollPane().getViewport().getViewRect()
								.intersects(cardStackTree.getPathBounds(new TreePath(cardNode.getPath()))))
				{
					// Only card nodes holding a MiniCardPanel have a buffer to clear.
					if (cardNode.getUserObject() instanceof MiniCardPanel)
					{
						((MiniCardPanel) cardNode.getUserObject()).clearBufferedImage();
					}
				}
			}
		}
	}

	public void stopTimers()
	{
		// Stop all timers
		LOG.finest("Stopping all timers...");
		// shuttingDown is set before the timers stop, so a tick already queued still sees the flag
		// and does nothing.
		shuttingDown = true;
		cleanUpTimer.stop();
		updateBackupTimer.stop();
		updateFullBackupTimer.stop();
		resumeTimer.stop();
	}

	/**
	 * Does not stop resumeTimer, so a pending resume can still restart these timers later.
	 */
	public void suspendTimers()
	{
		LOG.finest("Suspending all timers..." + mDoc.getDocumentFileName());
		suspended = true;
		while (cleanUpTimer.isRunning())
			cleanUpTimer.stop();
		while (updateBackupTimer.isRunning())
			updateBackupTimer.stop();
		while (updateFullBackupTimer.isRunning())
			updateFullBackupTimer.stop();
	}

	/**
	 * Restarts the timers only if the page sorter panel is showing, or if the left panel toolbox's
	 * selected component has the same name as that panel. The panel's name is the app name
	 * followed by "pagesorter".
	 */
	public void resumeTimers()
	{
		// test if page sorter is currently selected panel before restarting
		// timers
		String panelName = mApp.getName() + "pagesorter";
		JComponent panel = mApp.getPerspective().getPanel(panelName);
		if (panel.isShowing()
				|| ((ILeftPanelToolBox) mApp.getPerspective().getLeftPanel()).getSelectedComponent().getName()
						.equals(panel.getName()))
		{
			LOG.finest("Resuming all timers..." + mDoc.getDocumentFileName());
			suspended = false;
			// A restart cancels any pending firing and, because the initial delay is 0, each timer
			// fires right away.
			cleanUpTimer.restart();
			updateBackupTimer.restart();
			updateFullBackupTimer.restart();
		}
	}

	/**
	 * Restarting a pending resume pushes it back, so bursts of calls end in a single resumeTimers
	 * call.
	 */
	public void resumePausedTimers()
	{
		// Restart the resume timer if it is pending, otherwise start it
		if (resumeTimer.isRunning())
			resumeTimer.restart();
		else
			resumeTimer.start();
	}

	public void stopResumeTimer()
	{
		if (resumeTimer.isRunning())
			resumeTimer.stop();
	}

	public JScrollPane getCardStackViewerScrollPane()
	{
		return mCardStackScrollPane;
	}

	/*
	 * @see
	 * com.ti.et.phoenix.pagesorter.view.ICardStackViewer#getCardIndexInProblem(
	 * javax.swing.tree.DefaultMutableTreeNode)
	 */
	public int getCardIndexInProblem(DefaultMutableTreeNode cardNode)
	{
		// Returns -1 for a node that has no parent; otherwise returns its position among the cards
		// of its problem.
		int cardIndex = -1;

		DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) cardNode.getParent();

		if (problemNode != null)
			cardIndex = problemNode.getIndex(cardNode);

		return cardIndex;
	}

	/*
	 * @see com.ti.et.phoenix.pagesorter.view.ICardStackViewer#getProblemIndexOfCard
	 * (javax.swing.tree.DefaultMutableTreeNode)
	 */
	public int getProblemIndexOfCard(DefaultMutableTreeNode cardNode)
	{
		// Returns -1 for a node that has no parent; otherwise returns the position of its problem
		// under the root.
		int problemIndex = -1;

		DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) cardNode.getParent();

		if (problemNode != null)
			problemIndex = getRoot().getIndex(problemNode);

		return problemIndex;
	}

	public void updateProblemNames()
	{
		String title;

		// p is the 0-based child index, and the native calls take the 1-based number p + 1.
		for (int p = 0; p < getRoot().getChildCount(); p++)
		{
			if (ApplWrapper.IsUserGivenProblemName(mDoc.getWnd().getExecContext().getId(), p + 1) ==
					IS_USER_GIVEN_PROBLEM_NAME_FALSE)
			{
				// For example, the third problem (p = 2) gets the title DEFAULT_PROBLEM followed
				// by " 3".
				title = "<html><b>" + DEFAULT_PROBLEM + " " + (p + 1) + "</b></html>";

				DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getRoot().getChildAt(p);
				problemNode.setUserObject(title);
			}
			else
			{
				String problemName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(), p + 1);
				// If the native name is null, the node keeps its earlier title.
				if (problemName != null)
				{
					String panelName = mApp.getName() + "pagesorter";
					// One seventh of the panel width is passed as the truncation limit; a
					// 210-pixel panel gives 30.
					int availableWidth = mApp.getPerspective().getPanel(panelName).getWidth() / 7;
					String truncatedProblemName = Filename.truncateAndDisplayFileName(problemName, availableWidth);
					// Escapes '<' so that a name such as "a<b" is not read as HTML markup by the
					// label.
					truncatedProblemName = truncatedProblemName.replaceAll("<", "&lt;");

					title = "<html><b>" + truncatedProblemName + " </html></b>";

					DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getRoot().getChildAt(p);
					problemNode.setUserObject(title);
				}
			}
			// Tells the model that the node changed, so the tree lays out and repaints that row
			// again.
			getTreeModel().nodeChanged(getRoot().getChildAt(p));
		}
	}

	public void updateCardImage()
	{
		cardStackTree.repaint();
		cardStackTree.revalidate();
		// update() is deferred to a later turn of the event queue, after this repaint and
		// revalidate are requested.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				update();
			}
		});
	}

	/**
	 * proIdx is 1-based, so 1 maps to child 0. An index past the end yields null instead of an
	 * exception.
	 */
	public DefaultMutableTreeNode getDocumentNode(int proIdx)
	{
		DefaultMutableTreeNode node;

		try
		{
			node = (DefaultMutableTreeNode) getTreeModel().getChild(getRoot(), proIdx - 1);
		}
		catch (java.lang.ArrayIndexOutOfBoundsException e)
		{
			node = null;
		}
		return node;
	}

	public int getProblemId()
	{
		return mDoc.getProblemId();
	}

	public int getPageId()
	{
		return mDoc.getPageId();
	}

	public void invalidateActiveMiniCardPanel(int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight)
	{
		try
		{
			LOG.finest("invalidateActiveMiniCardPanel execContextId: " + mDoc.getWnd().getExecContext().getId()
					+ " problemId: " + mDoc.getProblemId() + " pageId: " + mDoc.getPageId());

			DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getRoot().getChildAt(mDoc.getProblemId() - 1);
			DefaultMutableTreeNode cardNode = (DefaultMutableTreeNode) problemNode.getChildAt(mDoc.getPageId() - 1);
			// The rendering scale is cut down to an int, so 2.7 becomes 2 and a dirty area
			// (10,10,5,5) is stored as (20,20,10,10).
			int scaleFactor = (int) (mDoc.getCardViewer().getRenderingInfo().getMScale());
			((MiniCardPanel) cardNode.getUserObject()).addUpdateArea(dirtyX * scaleFactor, dirtyY * scaleFactor,
					dirtyWidth * scaleFactor, dirtyHeight * scaleFactor);
			boolean isImageOld = ((MiniCardPanel) cardNode.getUserObject()).isImageOld();

			// Restart the update backup timer
			if (!isImageOld && !suspended)
			{
				// Restarting with an initial delay of 0 makes the backup timer repaint the active
				// minicard right away.
				updateBackupTimer.restart();
			}
		}
		catch (Exception e)
		{
			// If the lookup or the update fails, a repaint is still requested unless the viewer is
			// suspended.
			if (!suspended)
			{
				updateBackupTimer.restart();
			}
		}
	}

	public void repaintActiveMiniCardPanel(int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight)
	{
		try
		{
			LOG.finest("repaingActiveMiniCardPanel execContextId: " + mDoc.getWnd().getExecContext().getId()
					+ " problemId: " + mDoc.getProblemId() + " pageId: " + mDoc.getPageId());
			// The current card index is refreshed before the problem and page ids are used to find
			// the node.
			updateCurrentCardIndex();
			DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getRoot().getChildAt(mDoc.getProblemId() - 1);
			DefaultMutableTreeNode cardNode = (DefaultMutableTreeNode) problemNode.getChildAt(mDoc.getPageId() - 1);
			if (isActiveCardVisible())
			{
				Rectangle r = ((MiniCardPanel) cardNode.getUserObject()).getImageBounds();
				Rectangle rp = cardStackTree.getPathBounds(new TreePath(cardNode.getPath()));

				// Convert update area into minicard area
				int width = mDoc.getCardViewer().getWidth();
				int height = mDoc.getCardViewer().getHeight();

				int pagesorterWidth = mApp.getPerspective()
						.getPanel(MessageUtils.lookupMessage("app.panel.pageSorter.name")).getWidth();
				// Maps card-viewer pixels to minicard pixels. With a 200-pixel panel and a
				// 320-pixel card width, the factor is 180/320 = 0.5625, so dirtyX 100 becomes
				// floor(56.25) = 56. The Y factor also uses the panel width, but divides by the
				// card height.
				double scaleFactorX = pagesorterWidth * MINICARD_PERCENTAJE_WIDHT / width;
				double scaleFactorY = pagesorterWidth * MINICARD_PERCENTAJE_WIDHT / height;
				// Adds the row's offset in the tree and the image's offset inside the panel to the
				// scaled dirty origin.
				rp.x = rp.x + r.x + (int) Math.floor(scaleFactorX * dirtyX);
				rp.y = rp.y + r.y + (int) Math.floor(scaleFactorY * dirtyY);
				rp.width = (int) Math.ceil(scaleFactorX * dirtyWidth);
				rp.height = (int) Math.ceil(scaleFactorY * dirtyHeight);

				// Areas one pixel wide or high, or smaller, are not repainted.
				if (rp.height > 1 && rp.width > 1)
				{
					cardStackTree.repaint(rp.x, rp.y, rp.width, rp.height);
				}
			}
		}

		catch (java.lang.ArrayIndexOutOfBoundsException e)
		{
		}

	}

	public void gotoPath(TreePath tp)
	{
		gotoPath(tp, false);
	}

	public void gotoPath(TreePath tp, boolean reset)
	{
		// The selection is set only when reset is true, tp is null, nothing is selected, or a
		// different path is selected, so selecting the current path again is skipped unless reset
		// is true. Scrolling happens in every case.
		if (reset || tp == null || cardStackTree.getSelectionPath() == null
				|| !cardStackTree.getSelectionPath().equals(tp))
			cardStackTree.getSelectionModel().setSelectionPath(tp);
		cardStackTree.scrollPathToVisible(tp);
	}

	public void suspend()
	{
		// Empties the tree of all problem nodes and then suspends the timers; resumeTimer is left
		// as it is.
		getRoot().removeAllChildren();
		suspendTimers();
	}

	public void expandAll()
	{
		expandAll(new TreePath(getTreeModel().getPathToRoot(root)));
	}

	/**
	 * Expands the children before the parent, so every level of the subtree ends up open.
	 * mFocusOnSelectCard is set to true at each level of the recursion.
	 */
	public void expandAll(TreePath parent)
	{
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0)
		{
			for (Enumeration e = node.children(); e.hasMoreElements();)
			{
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(path);
			}
		}
		mFocusOnSelectCard = true;
		cardStackTree.expandPath(parent);
	}

	public void collapseAll()
	{
		// The try/finally keeps processStack balanced even if a lookup below throws.
		beginProcessing();
		try
		{
		mFocusOnSelectCard = false;
		// Looks up the active problem's node (its id is 1-based), so it can be selected once
		// everything is collapsed.
		final DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) getTreeModel().getChild(getRoot(), mDoc.getProblemId() - 1);
		TreePath cardInProblem = new TreePath(getTreeModel().getPathToRoot(problemNode));
		// This local root hides the field of the same name; both refer to the same node.
		TreeNode root = (TreeNode) this.root;
		TreePath parent = new TreePath(this.root.getPath());
		if (root.getChildCount() >= 0)
		{
			for (Enumeration e = root.children(); e.hasMoreElements();)
			{
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				collapseAll(path);
			}
		}
		gotoPath(cardInProblem);
		}
		finally
		{
			// Passes false, so no card is given focus once the tree is collapsed.
			endProcessing(false);
		}
	}

	/**
	 * Collapses the children before the parent, so every level of the subtree ends up closed.
	 */
	public void collapseAll(TreePath parent)
	{
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0)
		{
			for (Enumeration e = node.children(); e.hasMoreElements();)
			{
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				collapseAll(path);
			}
		}
		cardStackTree.collapsePath(parent);
	}

	public boolean isProcessingStack()
	{
		return (processStack != 0);
	}

	public void beginProcessing()
	{
		// Only the outermost call shows the wait cursor.
		if (processStack == 0)
			Application.getINSTANCE().setWaitCursor();
		processStack++;
	}

	public void endProcessing()
	{
		boolean focusCard = true;
		// When the tree has no problems, there is no card to give focus to.
		if (getRoot().getChildCount() == 0)
			focusCard = false;
		endProcessing(focusCard);
	}

	public void endProcessing(boolean focusCard)
	{
		--processStack;

		// Only the outermost endProcessing restores the cursor and may give a card focus.
		if (processStack == 0)
		{
			Application.getINSTANCE().setDefaultCursor();
			if (focusCard)
				focusCardInViewer();
		}

		// A negative count means endProcessing ran more often than beginProcessing. It is logged
		// but not corrected.
		if (processStack < 0)
			LOG.severe("CRITICAL PROCESS STACK ERROR (process markers are uneven) - stacklevel:" + processStack);

	}

	public void panelResized()
	{
		update();
	}

	public void setRoot(DefaultMutableTreeNode root)
	{
		this.root = root;
	}

	public DefaultMutableTreeNode getRoot()
	{
		return root;
	}

	public DefaultTreeModel getTreeModel()
	{
		return treeModel;
	}

	public boolean isDeferDeleteProblem()
	{
		return deferDeleteProblem;
	}

	public void setDeferDeleteProblem(boolean deferDeleteProblem)
	{
		this.deferDeleteProblem = deferDeleteProblem;
	}

	public boolean isSuspended()
	{
		return suspended;
	}

	/**
	 * Set the last focused component and update the menu state.
	 *
	 * @param c the component that should be focused when the page sorter is
	 *            not in focus
	 */
	public void setLastFocusedComponent(JComponent c)
	{
		mLastFocusedComponent = c;
		// The menu state is updated after the field is stored, so it reflects the new component.
		updateMenuState();
	}

	public void renameProblem(int problemId)
	{
	}

	public JComponent getLastFocusedComponent()
	{
		return mLastFocusedComponent;
	}

	public boolean isRenaming()
	{
		return false;
	}

	public boolean isShutdown()
	{
		return shuttingDown;
	}
}
