package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.pagesorter.controller.CardSelectionListener;
import com.ti.et.phoenix.pagesorter.controller.PageSorterKeyEventListener;
import com.ti.et.phoenix.pagesorter.controller.PageSorterPopupListener;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.utils.FixedSizePlainDocument;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class represents the card stack viewer.  This viewer shows icons of all
 * the pages in the calculator's memory, organized by problem, in the order in
 * which they appear in the calculator's memory.
 * 
 * Java classes using this class should call the shutdown() method when the
 * object is no longer needed
 */
public class CardStackViewer extends ACardStackViewer {

	/** Custom flavor map used by the drop target */
	private CardStackFlavorMap FLAVOR_MAP = new CardStackFlavorMap();

	/** listener for when a problem or card is selected */
	private CardSelectionListener cardSelectionListener;
	/** listener for creating and displaying popup menu */
	private PageSorterPopupListener popupListener;
	/** listener for when cards are cut/copied/paste/deleted */
	private PageSorterKeyEventListener keyEventListener;
	/** listener for vertical scroll bar adjustments */
	private AdjustmentZacListener adjustmentListener;

	static final Logger LOG = Logger.getLogger("CardStackViewer");	
	
	/** 
	 * C'tor
	 * 
	 * @param app the running instance of the application
	 * @param doc the document we belong to
	 */
	public CardStackViewer(IDocumentApplication app, Document doc)
	{
		this((ADocumentApplication)app, doc); 
	}
	
	public CardStackViewer(ADocumentApplication app, Document doc)
	{
		super(app, doc);

        CustomCardRenderer renderCards = new CustomCardRenderer(this);
		cardStackTree.setCellRenderer(renderCards);
        // A row height of zero makes every row use its renderer's preferred height, so problem
        // rows and card rows can differ in size.
        cardStackTree.setRowHeight(0); // use preferredHeight
        
		// Turn on double buffering for the JTree. This will prevent some flicker from occurring
		// during faux animation
		cardStackTree.setDoubleBuffered(true);

		// Set selection mode for the program to "single tree selection".
		cardStackTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Add listeners to the tree
		cardSelectionListener = new CardSelectionListener(this);
		cardStackTree.addTreeSelectionListener(cardSelectionListener);

		popupListener = new PageSorterPopupListener(this);
		cardStackTree.addMouseListener(popupListener);
		
		keyEventListener = new PageSorterKeyEventListener(this);
		cardStackTree.addKeyListener(keyEventListener);
		
        // Remove copy/paste bindings by default
        InputMap inputMap = cardStackTree.getInputMap(JComponent.WHEN_FOCUSED);
        // The copy, cut and paste keys are bound in the parent InputMap and not in the focused
        // one. Removing them lets the key listener handle these keys instead of the JTree's
        // built-in transfer actions.
        inputMap = inputMap.getParent();    // this is what maps the copy/paste etc. keys
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed X"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed X"));

		// remove the root, cardStackTree.setRootVisible(true) for debug
		cardStackTree.setRootVisible(false);

		// Register the drag source with JTree
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(cardStackTree,
				DnDConstants.ACTION_COPY_OR_MOVE, new CardStackDragSource(this));

		// this drop target does not get drawn
		DropTarget tgt = new DropTarget(cardStackTree, 
				  new CardStackDropListener(this));

		// define a list of supported actions and associate it to the drop target
		tgt.setDefaultActions(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);

		// give our own flavor map to the drop target
		tgt.setFlavorMap(FLAVOR_MAP);
		
		// wrap the cardstack with a scroll bar
		mCardStackScrollPane = new JScrollPane(getCardStackTree(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    mCardStackScrollPane.setName(MessageUtils.lookupMessage("cardStackViewer.name"));
	    
		adjustmentListener = new AdjustmentZacListener();
		mCardStackScrollPane.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
		
		// The scroll pane is neither double buffered nor repainted by the system.
		mCardStackScrollPane.setDoubleBuffered(false);
		mCardStackScrollPane.setIgnoreRepaint(true);
	    // the minimum size for GridLayout to compute the bounds
	    mCardStackScrollPane.setMinimumSize(new Dimension(0, 0));
		
	}
	
	/**
	 * This method is used to temporarily remove listeners from the CardStackViewer.
	 * It halts the timers and removes the listeners so that some changes can be
	 * made without firing off listener events.
	 */
	public void removeListenersAndSuspendTimers()	{
	    
	    suspendTimers();

	    // This must stay symmetric with addListenersAndRestartTimers. Calling add twice without a
	    // remove registers each listener twice.
	    cardStackTree.removeFocusListener(psfl);
	    cardStackTree.removeTreeSelectionListener(cardSelectionListener);
	    cardStackTree.removeMouseListener(popupListener);
		cardStackTree.removeKeyListener(keyEventListener);
	    
	}
	/**
	 * This method re-adds the listeners and restarts the timers, after a call
	 * to removeListenersAndSuspendTimers()
	 */
	public void addListenersAndRestartTimers()	{
	    
	    resumeTimers();

	    cardStackTree.addFocusListener(psfl);
	    cardStackTree.addTreeSelectionListener(cardSelectionListener);
	    cardStackTree.addMouseListener(popupListener);
	    cardStackTree.addKeyListener(keyEventListener);
	    
	}
	
	/**
	 * Sets the current rebuilding index state
	 * @param state
	 */
	public void setRebuildingIndex(boolean state) {
		rebuildingIndex = state;
	}
	
	/**
	 * Returns the state of the rebuilding index
	 * @return whether the index is being rebuilt
	 */
	public boolean isRebuildingIndex() {
		return rebuildingIndex;
	}
	
	public void shutdown() {
		
		LOG.fine("Shutdown CardStackViewer");
		// The flag is set first, and the timers are stopped before the listeners are removed, so
		// nothing fires while the tree is torn down.
		shuttingDown = true;
	    // try to make sure we don't fire anything:
	    stopTimers();
	    
	    cardStackTree.removeFocusListener(psfl);
	    cardStackTree.removeTreeSelectionListener(cardSelectionListener);
	    cardStackTree.removeMouseListener(popupListener);
	    cardStackTree.removeKeyListener(keyEventListener);
		
		cleanUpImageBuffers();
		
		mCardStackScrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
		
		// this makes the JTree unable to render anymore:
		getRoot().removeAllChildren();
		// The tree is cleared and then the field is nulled, so any call on this object that uses
		// the tree after shutdown fails.
		treeModel.reload();
		cardStackTree.removeAll();
		cardStackTree.updateUI();
		
		cardStackTree = null;
	}

	public void rebuildCardStackTree(boolean rebuild) {
		boolean rebuildNow = rebuild;
		// This system property is set to true only while the tree is rebuilt or extended, and is
		// reset to false afterwards.
		System.setProperty("sun.awt.noerasebackground", "true");
	    if (rebuildNow) rebuildCardStackTreeHelper();
	    else problemAdded(1);
		// Show the correct active card
		focusCardInViewer();
		System.setProperty("sun.awt.noerasebackground", "false");
	}

	public void	updateCurrentCardIndex() {
		// Property 2 is the active problem id and property 3 is the active card id, both for this
		// document's exec context.
		int prb_id = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(), 2);
		int card_id = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(), 3);
		mDoc.setPageId(card_id);
		mDoc.setProblemId(prb_id);
		LOG.finest("updateCurrentCardIndex() execContextId: "+mDoc.getWnd().getExecContext().getId()+"- activeProblemId: "+prb_id+" , activeCardId: "+card_id);
		mDoc.setProblemIdAndPageId(prb_id, card_id);
	}

	/**
	 * finds the document index for a DefaultMutableTreeNode representing a mini-card
	 * in the stackview. This index is defined as card number if all cards where on just one
	 * single page, as in a new empty document.
	 * @param childNode card node, child of a problem node
	 * @return overallCardIndex of this DefaultMutableTreeNode, -1 if it has no parent
	 */
	public int getCardIndexInDocument(DefaultMutableTreeNode childNode) {
		int index = -1;
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)childNode.getParent();
		if (parentNode == null) {
			LOG.severe("Overall card index is -1, parent of card might be unknown");
			return -1;
		} else {
			index = parentNode.getIndex(childNode);
			// Cards are numbered across problems: for a card in the third problem, this adds the
			// child counts of the first two problems to its position in its own problem. Example:
			// problems holding 3 and 4 cards, then card 1 of problem 3 gives 1 + 3 + 4 = 8.
			for (int i=0; i < getRoot().getIndex(parentNode) ; i++) {
				index += getRoot().getChildAt(i).getChildCount();
			}
		}
		
		return index;
	}

	/**  the MiniCard has been moved to new location and we have to rebuild the 
	 * TreeNode representation
	 */
	public void cardMoved(
			int fromProblemIndex,
			int fromCardIndex,
			int toProblemIndex,
			int toCardIndex) {
		// All indexes here are 1-based and are shifted by one to become tree child indexes. The
		// card is removed before it is inserted, so toCardIndex counts positions in the target
		// problem after the removal.
		DefaultMutableTreeNode toProblem = 
			(DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), toProblemIndex-1);
		DefaultMutableTreeNode fromProblem = 
			(DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), fromProblemIndex-1);
		DefaultMutableTreeNode toRemoveCard = 
			(DefaultMutableTreeNode)getTreeModel().getChild(fromProblem, fromCardIndex-1);
		
		getTreeModel().removeNodeFromParent(toRemoveCard);
        getTreeModel().insertNodeInto(toRemoveCard, toProblem, toCardIndex-1);
        getTreeModel().nodeChanged(fromProblem);
		getTreeModel().nodeChanged(toProblem);
		getTreeModel().nodeChanged(toRemoveCard);
		getTreeModel().reload();
		updateCurrentCardIndex();
		updateCardImage();
	}

	public void problemMoved(int fromIdx, int toIdx) {
 		/*  Move problem from fromIdx to toIdx in the CardStackViewer GUI Tree */
		DefaultMutableTreeNode toMoveProblem = 
			(DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), fromIdx-1);
		// The expanded or collapsed state is read before the node is removed, because removing the
		// node discards the tree's expansion state for that path.
		TreePath tmpPath = new TreePath(getTreeModel().getPathToRoot(toMoveProblem));
		boolean isCollapsed = cardStackTree.isCollapsed(tmpPath); 
		getTreeModel().removeNodeFromParent(toMoveProblem);
		getTreeModel().insertNodeInto(toMoveProblem, getRoot(), toIdx-1);
		getTreeModel().nodeChanged(toMoveProblem);		
		// A new path is built after reinsertion, since the node's position under the root has
		// changed.
		TreePath selectedPath = new TreePath(getTreeModel().getPathToRoot(toMoveProblem));
		
		// suppress focusing on card selection while the moved problem is selected
		mFocusOnSelectCard = false;
		// make sure we set the TI-Nspire to the problem area, which does also change 
		// the tree nodes bold display
		updateCurrentCardIndex();
		gotoPath(selectedPath);
		if (isCollapsed)
			cardStackTree.collapsePath(selectedPath);
		else
			cardStackTree.expandPath(selectedPath);
		// Focusing is turned back on just above, so the condition that follows is always true at
		// this point.
		mFocusOnSelectCard = true; 
		updateProblemNames();
		if (mFocusOnSelectCard) 
			gotoCard(mDoc.getProblemId(), mDoc.getPageId(), false);

	}

	/**
	 * just updates the problem item with the new name from the calculator
	 * This is now a fast operation since we do not replace the complete tree
	 * 
	 * @param problemNumber
	 */
	public void problemRenamed(int problemNumber) {
		/* Update the GUI name from the common code (calc) name  */
		DefaultMutableTreeNode toUpdateProblem = 
			(DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), problemNumber-1);
		
        try {
        	LOG.finest("Problem Renamed in CardStackViewer call back from common code");
        	JLabel itemLabel = null;
        	String problemName = null;
        	problemName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(),problemNumber);
            // A null or blank name from the calculator falls back to the default problem label
            // plus its 1-based number.
            if (problemName == null || "".equals(problemName.trim())) {
                // problem name is an empty string, construct a default one.
        		String defaultNAme = "<html><b>" + DEFAULT_PROBLEM + " " + problemNumber + "</b></html>";
        		itemLabel = new JLabel(defaultNAme);
            }
            else {
        		// Problem name is not empty, escape it and use the problem font
                problemName = problemName.replaceAll("<", "&lt;");
				// Only '<' is escaped, so the name cannot open new HTML tags inside the label
				// markup.
				itemLabel = new JLabel("<html><b>" + problemName +  "</html></b>");
				itemLabel.setFont(FONT);
            }
        	toUpdateProblem.setUserObject(itemLabel.getText());
        	getTreeModel().nodeChanged(getRoot().getChildAt(problemNumber-1));
            StatusBarPageProbItemUpdated obj=new StatusBarPageProbItemUpdated(mDoc);
    		mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(obj);
		}
        catch (Exception e) 
        {
			// prevProblemName is the field set by renameProblem, so this message can show the name
			// from an earlier rename and not the problem that failed here.
			LOG.log(Level.SEVERE,"problemRenamed (problem: "+prevProblemName+" failed:)",e);
		}
	}
	
	/**
	 * Change the name of a Problem from the pagesorter
	 * 
	 * @param problemNumber
	 */
	public void renameProblem(final int problemNumber) {
		setIsRenaming(true);
		problemNode = 
			(DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), problemNumber-1);
		// Returns before any editor is installed when the calculator gives no name. The renaming
		// flag has already been set to true by then and is not cleared on this path.
		prevProblemName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(),problemNumber);
		if (prevProblemName != null){			
			prevProblemName = prevProblemName.replaceAll("<", "&lt;");
		}
		else return;
		
		
        // Remove <bracket> encapsulated markup from the problem name
		prevProblemName = Pattern.compile("<[^>]*>").matcher(prevProblemName).replaceAll("");
		prevProblemName = prevProblemName.replaceAll("&lt;", "<");
		final boolean isPrevNameUserGiven;
		// A name that is not user given (a default name) starts the editor on an empty field, so
		// the user does not edit the generated default text.
		if (ApplWrapper.IsUserGivenProblemName(mDoc.getWnd().getExecContext().getId(),problemNumber) == IS_USER_GIVEN_PROBLEM_NAME_FALSE)
		{
			problemNode.setUserObject("");
			isPrevNameUserGiven=false;
		}
		else
		{
			problemNode.setUserObject(prevProblemName);
			isPrevNameUserGiven=true;
		}
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)(cardStackTree.getCellRenderer());
		// Calculate the text field width from the page sorter panel width
		JTextField tf = new JTextField(mApp.getPerspective().getPanel(MessageUtils.lookupMessage("app.panel.pageSorter.name")).getWidth()/15);
		tf.setEditable(true);
		tf.setFont(FONT);
		final DefaultCellEditor cellEditor = new DefaultCellEditor(tf);
		final TreeCellEditor treeEditor = new DefaultTreeCellEditor(cardStackTree,renderer, cellEditor);
		// FixedSizePlainDocument limits the typed name to MAX_PROBLEM_NAME characters.
		tf.setDocument(new FixedSizePlainDocument(MAX_PROBLEM_NAME));
		
		CellEditorListener listener = new CellEditorListener () {
			
			public void editingCanceled(ChangeEvent e) {
				// On cancel the editor value is passed along. When it is unchanged it matches
				// prevName and the old label is restored. On stop the edited user object is used,
				// trimmed.
				String input = treeEditor.getCellEditorValue().toString();
				changeProblemName(input,prevProblemName,isPrevNameUserGiven,problemNumber,false);
				cardStackTree.setEditable(false);
				updateProblemNames();
				setIsRenaming(false);
			}

			public void editingStopped(ChangeEvent e) {
				String input = problemNode.getUserObject().toString().trim();
				changeProblemName(input,prevProblemName,isPrevNameUserGiven,problemNumber,true);
				cardStackTree.setEditable(false);
				updateProblemNames();
				setIsRenaming(false);
			}
			
		};
		treeEditor.addCellEditorListener(listener);
		cardStackTree.setCellEditor(treeEditor);
		// Editing starts at the current selection, so the problem node is expected to be the
		// selected one when this is called.
		TreePath problemPath =  cardStackTree.getSelectionPath();
		cardStackTree.setEditable(true);
		cardStackTree.startEditingAtPath(problemPath);
	}
	
	/**
	 * Change the problem name for the problem represented by {@code problemNode}.
	 * 
	 * @param newName - the new name for problemNode
	 * @param prevName - the old name of problem node
	 * @param isPrevNameUserGiven - is the old name user given
	 * @param problemNumber
	 * @param showErrorDialog - should/not display error dialog
	 */
	public void changeProblemName(String newName, String prevName,Boolean isPrevNameUserGiven,int problemNumber,boolean showErrorDialog) {
		
		 
		// An empty name is rejected, and the old label is put back in the form it had: bold HTML
		// for a user-given name, plain text for a default name.
		if ((newName.length()==0) || newName.equals("")){
			prevName = prevName.replaceAll("<", "&lt;");
			if (isPrevNameUserGiven){
				problemNode.setUserObject("<html><b>" + prevName +  "</html></b>");
			}
			else{
				problemNode.setUserObject(prevName);
			}
			if (showErrorDialog){
				JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("renaming.errorDialog.string"), MessageUtils.lookupMessage("renaming.errorDialog.title"),JOptionPane.ERROR_MESSAGE);
				getTreeModel().nodeChanged(getRoot().getChildAt(problemNumber-1));
			}
		}
		else if (newName.equals(prevName)){
			prevName = prevName.replaceAll("<", "&lt;");
			if (isPrevNameUserGiven){
				problemNode.setUserObject("<html><b>" + prevName +  "</html></b>");
			}
			else{
				problemNode.setUserObject(prevName);
			}
			getTreeModel().nodeChanged(getRoot().getChildAt(problemNumber-1));
		}
		else
		{
			// The escaped form is turned back into a literal '<' before the name is sent to the
			// calculator.
			String tmpNewName = newName.replaceAll("&lt;", "<");
		    LOG.finest("Setting the problem name of Problem: "+problemNumber+ "in CardStackViewer to "+tmpNewName);
		    try 
		    {
		    	ApplWrapper.SetProblemName(mDoc.getWnd().getExecContext().getId(),problemNumber,tmpNewName); 
		        StatusBarPageProbItemUpdated obj=new StatusBarPageProbItemUpdated(mDoc);
		    	mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(obj);
		    }
		    catch (Exception e) 
	        {
	           LOG.log(Level.SEVERE,"Setting problemName(problem: "+prevName+" failed:)",e);
			}
		}
	}
	
	
	/**
	 * makeCardVisible(): helper function to scroll the active card into view
	 * in the nav view
	 */
	public void makeCardVisible() {
		try {
			
			updateCurrentCardIndex();
			// Problem and page ids are 1-based. A tree that is out of sync throws here, and that
			// exception is ignored on purpose.
			DefaultMutableTreeNode select = (DefaultMutableTreeNode)getRoot().
			getChildAt(mDoc.getProblemId()-1).
			getChildAt(mDoc.getPageId()-1);		
			cardStackTree.scrollPathToVisible(new TreePath(select.getPath()));
			
		} catch (Exception e) {
			// parents don't have the correct child count !
		}
	}
	
	public void focusCardInViewer() {
		focusCardInViewer(false);
	}
	
	/**
	 * focusCardInViewer
	 * Force the selection of the card in the CardSorter to move if it doesn't follow calc
	 * events.
	 */
	public void focusCardInViewer(boolean forceFocus) {
		updateCurrentCardIndex();
		// Check if need to focus on card selection
		if (mFocusOnSelectCard || forceFocus) {
			gotoCard(mDoc.getProblemId(), mDoc.getPageId(), forceFocus);
		}
	}
	
	/**
	 * focusProblemInViewer
	 * Force the selection of the current problem enclosing the current card in
	 * the CardSorter to move if it doesn't follow calc events.
	 */
	public void focusProblemInViewer(boolean forceFocus) {
		updateCurrentCardIndex();
		// Check if need to focus on card selection
		if (mFocusOnSelectCard || forceFocus) {
			DefaultMutableTreeNode select = (DefaultMutableTreeNode)getRoot().
				getChildAt(mDoc.getProblemId()-1);
			gotoPath(new TreePath(select.getPath()), forceFocus);
		}
	}
	
	/**
	 * Is the active card currently visible in the card stack viewer or not.
	 * @return True if the card is visible, else false.
	 */
	public boolean isActiveCardVisible() {
		try {
			DefaultMutableTreeNode select = (DefaultMutableTreeNode)getRoot().
					getChildAt(mDoc.getProblemId()-1).
					getChildAt(mDoc.getPageId()-1);	
			return cardStackTree.isVisible(new TreePath(select.getPath()));
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public void gotoCard(int problemId, int cardId)	{
		LOG.log(Level.FINEST, "gotoCard(problemId: "+problemId+" , cardId: "+cardId+")");
		gotoCard(problemId, cardId, false);
	}
	
	public void gotoCard(int problemId, int cardId, boolean forceFocus)	{
		LOG.log(Level.FINER, "gotoCard(problemId: "+problemId+" , cardId: "+cardId+")");
		
		DefaultMutableTreeNode problemNode = null, cardNode = null;
		try	{
			// Only ids that are too large are rejected here. An id of zero or less throws in
			// getChildAt and is logged by the catch below.
			if ( problemId > getRoot().getChildCount()) {
				LOG.warning("Invalid problem id...problemId: "+problemId+" , cardId: "+cardId);
				return;
			}
			if ( cardId > getRoot().getChildAt(problemId-1).getChildCount()) {		
				LOG.warning("Invalid card id...problemId: "+problemId+" , cardId: "+cardId);
				return;
			}
				
			problemNode = (DefaultMutableTreeNode)getRoot().getChildAt(problemId-1);
			cardNode	= (DefaultMutableTreeNode)problemNode.getChildAt(cardId-1);
			TreePath tmp   = new TreePath(cardNode.getPath());
			gotoPath(tmp, forceFocus);
			StatusBarPageProbItemUpdated obj=new StatusBarPageProbItemUpdated(mDoc);
			mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(obj);
		}
		catch (RuntimeException e) 	{
			LOG.log(Level.SEVERE, "gotoCard(problemId: "+problemId+" , cardId: "+cardId+")");
		}
	}

	/**
	 *	Displays the next card.
	 */
	public void nextCard()
	{
		beginProcessing();
		PopupWindow.hidePopup();
		MenuSelectionManager.defaultManager().clearSelectedPath();
		ApplWrapper.DoCommand(mDoc.getWnd().getExecContext().getId(),2002,0);
		endProcessing();
	}

	/**
	 *	Displays the previous card.
	 */
	public void previousCard()
	{
		beginProcessing();
		PopupWindow.hidePopup();
		MenuSelectionManager.defaultManager().clearSelectedPath();
		ApplWrapper.DoCommand(mDoc.getWnd().getExecContext().getId(),2001,0);
		endProcessing();
	}
	
	public void rebuildCardStackTreeHelper()	{
        // All problem nodes are removed without notifying the model. Callers such as update()
        // reload the model themselves.
        getRoot().removeAllChildren();
           
        Application.getINSTANCE().setWaitCursor();
		// Property 5 is the number of problems in the document.
		int prb_count = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(), 5);
		
		// Index goes from 1 to prb_count
		for (int i = 1; i <= prb_count; i++) {
			problemAdded(i);
		}
		Application.getINSTANCE().setDefaultCursor();
	}
	
	/**  
	 * update()
	 * public method for external use, rebuilds the card stack tree from scratch
	 */
	public void	update() {
		// 1) rebuild the problem list
		setRebuildingIndex(true);
			
		// indicate complete rebuild by first removing all nodes
		getRoot().removeAllChildren();
		getTreeModel().reload();
		
		// 2) rebuild the card lists
		rebuildCardStackTree(true);
		resumeTimers();
		setRebuildingIndex(false);
	}
	
	public void cardAdded(int problemNumber, int cardNumber) {
		LOG.log(Level.FINER, "cardAdded(problemNumber: "+problemNumber+" , cardNumber: "+cardNumber+")");
		beginProcessing();

		TreeNode parentNode = getRoot().getChildAt(problemNumber - 1);
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
		MiniCardPanel aCard = new MiniCardPanel( mApp, mDoc,
				DocProperty.getOverallCardIndex(mDoc.getWnd().getExecContext().getId(), problemNumber, cardNumber));
		newNode.setUserObject(aCard);
		treeModel.insertNodeInto(newNode, (MutableTreeNode) parentNode, cardNumber-1);

		// During a rebuild, the processing counter is decremented directly instead of calling
		// endProcessing. Each added card is also selected, so the last card added ends up
		// selected.
		if (isRebuildingIndex()) {
			processStack--; // workaround for CardStackViewer updateView/rebuild
			if (processStack == 0)
				Application.getINSTANCE().setDefaultCursor();
			if (processStack < 0) {
				LOG.severe("CRITICAL PROCESS STACK ERROR (process markers are uneven) - stacklevel:" + processStack);
			}
			// select the card we just added during the rebuild
			gotoCard(problemNumber, cardNumber);
		} 
		else
			endProcessing(false);
		
		updateProblemNames();
	}
	
	
	/**
 	* Called only from the common code when a card is actually deleted (from calculator)
 	* 
 	* @param problemNumber
 	* @param cardNumber
 	*/
	public void cardDeleted(int problemNumber, int cardNumber) {
		beginProcessing();
		LOG.log(Level.FINER, "cardDeleted(problemNumber: "+problemNumber+" , cardNumber: "+cardNumber+")");

		TreeNode problem = getRoot().getChildAt(problemNumber - 1);
		treeModel.removeNodeFromParent((MutableTreeNode) problem.getChildAt(cardNumber - 1));		
		
		endProcessing(); 
	}
	


	
	/** Rebuild the problem node 
	 * 
	 * @param problemNumb the problem number of the added problem
	 */
	public void problemAdded(final int problemNumb)
	{
		int problemNumber = problemNumb;

		/*
		 * error handling in rare cases problem sync between TI-Nspire and cstackViewer can get
		 * lost
		 */
		if (problemNumber < 1) 
			problemNumber = 1; // idx below or equal zero incompatible with tree model
		
		if ((problemNumber - 1) > treeModel.getChildCount(getRoot()))
		{
			problemNumber = treeModel.getChildCount(getRoot()) + 1;
		}

		beginProcessing();
		if( LOG.isLoggable(Level.FINEST)) LOG.log(Level.FINEST, "problemAdded(problemNumber: "+problemNumber+" )");

		try {
			DefaultMutableTreeNode newProblem = new DefaultMutableTreeNode(DEFAULT_PROBLEM + " " + problemNumber);
			treeModel.insertNodeInto(newProblem, getRoot(), problemNumber - 1);
		} catch (ArrayIndexOutOfBoundsException e) {
			LOG.log(Level.SEVERE, "problemAdded(problemNumber: "+problemNumber+" )", e);
		}

		// Property 6 for a problem is that problem's card count.
		int cardCount = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(),
				problemNumber, 6);

		for (int i = 1; i <= cardCount; i++) {
			cardAdded(problemNumber, i);
		}	
		updateProblemNames();
		endProcessing();
	}

	/**
	 * Deletes a problem given a specific problem number
	 * 
	 * @param problemNumber
	 */
	public void problemDeleted(int problemNumber) {
		beginProcessing();
		// Card focus is suspended while the node is removed, so the selection events caused by the
		// removal do not move focus.
		mFocusOnSelectCard = false;
		LOG.log(Level.FINEST, "problemDeleted(problemNumber: "+problemNumber+" )");
		try {
			treeModel.removeNodeFromParent((MutableTreeNode) getRoot().getChildAt(problemNumber - 1));
		} catch (ArrayIndexOutOfBoundsException e) {
			// A problem index that is not in the tree is logged and ignored, so the view and the
			// calculator can drift apart.
			LOG.log(Level.SEVERE, "The common code wants us to delete a problem we do not have in the CardStackViwer.");
		}
		mFocusOnSelectCard = true;
		endProcessing();
	}

	/**
	 * Selects a card in the calculator, given a particular problem/card number.
	 * 
	 * @param problemNumber
	 * @param cardNumber
	 */
	public void cardSelected(int problemNumber, int cardNumber) {	
		if ( problemNumber != mDoc.getProblemId()
				|| cardNumber != mDoc.getPageId() )
		{
			LOG.fine("cardSelected was called with "+problemNumber+"."+cardNumber+" while active cardnumber is "+mDoc.getProblemId()+"."+mDoc.getPageId());
		}
		
			
		LOG.log(Level.FINE, "selectCard(problemNumber: "+problemNumber+" , cardNumber: "+cardNumber+")");
		
		// Check if need to focus on card selection
		if (mFocusOnSelectCard) {
			focusCardInViewer();
		}
	}
	
	public boolean isCardSelected() {
		TreePath sel = cardStackTree.getSelectionPath();
		if (sel != null) {
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) sel.getLastPathComponent();
			if (selNode != null && selNode.getUserObject() instanceof MiniCardPanel)
				return true;
		}
		return false;
	}
	
	public boolean isRenaming() {
		return renamingInProgress;
	}

	public void setIsRenaming(boolean renaming) {
		renamingInProgress = renaming;
	}
	
	public boolean isSuspended() {
		return suspended;
	}

	
	/**
	 * Update the enable/disabled state of Page Sorter menu and popup menu items based on the state of the focused element:
	 * - Document contains more than one problem, more than one card, ...
	 * - Selected problems or cards count
	 *
	 */
	public void updateMenuState()
    {
		ADocumentActionManager actionsManager=mApp.actionManager();
		Hashtable actions = new Hashtable();

		// Command 2200 decides at once whether every insert-worksheet entry is enabled.
		boolean enabled = actionsManager.isCmdEnabled(2200);

		// update page-related actions
		actions = new Hashtable();
		actions.put("action.createProblemSpace", new Boolean(actionsManager.isCmdEnabled(2005)));
		actions.put("action.insertCard", new Boolean(actionsManager.isCmdEnabled(2000)));
		actions.put("action.deleteCard", new Boolean(actionsManager.isCmdEnabled(2003)));
		
            
        // update insert worksheet menu
		actions.put("action.insertScratchPad", new Boolean(enabled));
        actions.put("action.insertGrapher", new Boolean(enabled));
        actions.put("action.insertGeometry", new Boolean(enabled));
		actions.put("action.insertTabulator", new Boolean(enabled));
		actions.put("action.insertNotepad", new Boolean(enabled));
		actions.put("action.insertVernierDataQuest", new Boolean(enabled));
		actions.put("action.insertDataCollection", new Boolean(enabled));

		// Card display settings
		for (int i = 1; i <= 8; ++i)
		{
			actions.put("action.cardLayout" + i, new Boolean(actionsManager.isCmdEnabled(2300 + i -1)));
		}
        
        // Page actions are pushed only when the current document controller is in page view. The
        // edit actions below are always pushed.
        if( mApp.focusManager().getCurrentDocController() != null &&
        		mApp.focusManager().getCurrentDocController().getDocumentMode().isInPageView())
        {
			actionsManager.updateActions(actions);
        }
		
        actions = new Hashtable();
		// update edit menu and key events
		actions.put("action.Undo", new Boolean(actionsManager.isCmdEnabled(2010)));
 		actions.put("action.Redo", new Boolean(actionsManager.isCmdEnabled(2011)));
		// The edit commands depend on what last had focus: a card in the tree, a problem in the
		// tree, or a page panel.
		if (getLastFocusedComponent() instanceof JTree) {
			if (isCardSelected()) {
				actions.put("action.Cut", new Boolean(actionsManager.isCmdEnabled(2020)));
				actions.put("action.Copy", new Boolean(actionsManager.isCmdEnabled(2021)));
				actions.put("action.Paste", new Boolean(actionsManager.isCmdEnabled(2022)));
				actions.put("action.Delete", new Boolean(actionsManager.isCmdEnabled(2003)));
	            actions.put("action.group", new Boolean(actionsManager.isCmdEnabled(2030)));
		        actions.put("action.ungroup", new Boolean(actionsManager.isCmdEnabled(2031)));
			} else {
				actions.put("action.Cut", new Boolean(actionsManager.isCmdEnabled(2025)));
				actions.put("action.Copy", new Boolean(actionsManager.isCmdEnabled(2024)));
				actions.put("action.Paste", new Boolean(actionsManager.isCmdEnabled(2026)));
				actions.put("action.Rename", new Boolean(true));
				actions.put("action.Delete", new Boolean(actionsManager.isCmdEnabled(2023,mDoc.getProblemId())));
			}
		} 
		else if (getLastFocusedComponent() instanceof JPanel)
		{
			actions.put("action.Cut", new Boolean(actionsManager.isCmdEnabled(2012)));
			actions.put("action.Copy", new Boolean(actionsManager.isCmdEnabled(2013)));
			actions.put("action.Paste", new Boolean(actionsManager.isCmdEnabled(2014)));
			actions.put("action.Delete", new Boolean(actionsManager.isCmdEnabled(2009)));
		}
		actionsManager.updateActions(actions);

		actionsManager.updatePrevNextPageActions();
    }
	
	 /**
     * <p>Class that allows to monitor scroll bar adjustments changed events.
     * <p>Used in order to clean off-screen pixmaps if the scroll bar is moved
     */
    private class AdjustmentZacListener implements AdjustmentListener
	{
	    public AdjustmentZacListener()
		{}
	    

	    public void adjustmentValueChanged(AdjustmentEvent ev)
		{
			if(!isSuspended())
			{
				// The buffers are dropped only after the drag ends, not on each intermediate
				// value, and never while the viewer is suspended.
				if(!mCardStackScrollPane.getVerticalScrollBar().getValueIsAdjusting())
					/* the scroll bar movement has stopped, thus we can delete our off-screen
					 * memory buffers since we'll repaint the screen anyway.
					 */
					cleanUpImageBuffers();
			}
		}
	}

}
