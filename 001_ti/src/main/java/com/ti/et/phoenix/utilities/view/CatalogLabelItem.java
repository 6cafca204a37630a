/*
 * Shows one catalog entry as a fixed-size label. A double click or Enter inserts the entry into
 * the focused document, and pressing the mouse starts a copy drag. Arrow keys move focus between
 * entries and collapsible category panes, using the owning TreeLayoutPanel and the neighbouring
 * categories set through the setters. sendCommand picks a tab code and the item's stringID and
 * passes them to ApplWrapper.ProcessEvent under the current document's exec context. sendCommand
 * reads the check box given to assignWizard, so assignWizard must be called first.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class CatalogLabelItem extends JLabel implements KeyListener, MouseListener, FocusListener {

	private static final long serialVersionUID = -8495264995545748640L;
	/**
	 * Item number within its module, sent as the insertion index and combined with moduleID to get
	 * the drag text.
	 */
	private int stringID = 0;
	private int moduleID = 0;
	/**
	 * Position of the item in the panel's ordering, compared with letter indices and passed to
	 * focusNextElement and focusPrevElement.
	 */
	private int indexID = 0;
	/**
	 * Library number sent as the extra event argument for library items; the first constructor
	 * leaves it 0.
	 */
	private int libraryID = 0;
	private int categoryID = 0;
	/**
	 * For library items this alone sets the wizard flag sent, ignoring the check box.
	 */
	private boolean isFunction = false;
	/**
	 * Only when this is 1 can a ticked wizard check box send a wizard flag of 1.
	 */
	private int useWizard = 0;
	private TreeLayoutPanel.TreeType treeType;
	private GridLayoutPanel.GridType gridType;
	/**
	 * Tab codes go into the fourth EventClass argument and tell which catalog the index refers to.
	 */
	private final int TAB_ALL = 0;
	private final int TAB_MATHSYMBOLS = 1;
	private final int TAB_UNITS = 2;
	private final int TAB_GENERALSYMBOLS = 3;
	private final int TAB_MATHTEMPLATES = 4;
	private final int TAB_LIBRARIES = 5;
	/**
	 * Read once in the static block, so a focused item looks like a selected list row.
	 */
	private static Color sel_foreground_color;
	private static Color sel_background_color;
	private static Color foreground_color;
	private static Color background_color;
	/**
	 * Shared by every item; the first constructor to run loads it and later ones reuse it.
	 */
	static Font catalogFont;
	private JCheckBox selectWizard;
	private Gadget_Type gadgetType;
	private TreeLayoutPanel parentPanel;

	/**
	 * Set by the owner: firstInCategory makes Left collapse the pane and Up jump to the category
	 * header, and the category links redirect Up and Down across category boundaries.
	 */
	private boolean firstInCategory = false;
	private CatalogCategory nextCategory = null;
	private CatalogCategory prevCategory = null;

	static {
		// A throwaway JList supplies the look-and-feel's list colours.
		JList tmp = new JList();
		sel_background_color = tmp.getSelectionBackground();
		sel_foreground_color = tmp.getSelectionForeground();
		foreground_color = tmp.getForeground();
		background_color = tmp.getBackground();
	}

	/**
	 * Builds a tree item with an explicit category; libraryID stays 0 and isFunction stays false.
	 */
	public CatalogLabelItem(TreeLayoutPanel.TreeType type, String label, int stringID,
			int moduleID, int index, int useWizard, TreeLayoutPanel parent,
			int categoryID) {
		super();
		setText(label + "\n");
		this.gadgetType = Gadget_Type.TREE_TYPE;
		this.treeType = type;
		this.stringID = stringID;
		this.moduleID = moduleID;
		setFocusable(true);
		setRequestFocusEnabled(true);
		setOpaque(true);
		if (catalogFont == null) {
			catalogFont = GrContext.loadFont(MessageUtils
					.lookupMessage("app.font.sansSerif.regular"));
			catalogFont = catalogFont.deriveFont(Font.PLAIN, 12);
		}
		setFont(catalogFont);
		this.useWizard = useWizard;
		this.parentPanel = parent;
		this.categoryID = categoryID;
		this.setHorizontalAlignment(JLabel.LEFT);
		this.indexID = index;
		addMouseListener(this);
		addKeyListener(this);
        // The transfer handler is built from the string ApplWrapper returns for this module and
        // string ID; mousePressed starts drags through it.
        setTransferHandler(new TransferHandler(ApplWrapper.GetString(this.moduleID, this.stringID)));
		// Turns off Tab traversal so that keyPressed receives VK_TAB and can move focus to the
		// wizard.
		setFocusTraversalKeysEnabled(false);
		addFocusListener(this);
		// Preferred, minimum and maximum sizes are equal, so layouts cannot stretch the row beyond
		// 220x16.
		setPreferredSize(new Dimension(220,16));
		setMinimumSize(new Dimension(220,16));
		setMaximumSize(new Dimension(220,16));
		setAlignmentY(0.5f);
	}

	/**
	 * Builds a library item; the library number is also stored as the category that getCategory
	 * returns.
	 */
	public CatalogLabelItem(TreeLayoutPanel.TreeType type, String label, int stringID,
			int moduleID, int index, int libraryID, boolean isFunction,
			int useWizard, TreeLayoutPanel parent) {
		super();
		setText(label + "\n");
		this.gadgetType = Gadget_Type.TREE_TYPE;
		this.treeType = type;
		this.stringID = stringID;
		this.moduleID = moduleID;
		this.libraryID = libraryID;
		this.isFunction = isFunction;
		setOpaque(true);
		setFocusable(true);
		setRequestFocusEnabled(true);
		if (catalogFont == null) {
			catalogFont = GrContext.loadFont(MessageUtils
					.lookupMessage("app.font.sansSerif.regular"));
			catalogFont = catalogFont.deriveFont(Font.PLAIN, 12);
		}
		setFont(catalogFont);
		this.useWizard = useWizard;
		this.parentPanel = parent;
		this.categoryID = libraryID;
		this.setHorizontalAlignment(JLabel.LEFT);
		this.indexID = index;
		addMouseListener(this);
		addKeyListener(this);
        setTransferHandler(new TransferHandler(ApplWrapper.GetString(this.moduleID, this.stringID)));
		setFocusTraversalKeysEnabled(false);
		addFocusListener(this);
		setPreferredSize(new Dimension(220,16));
		setMinimumSize(new Dimension(220,16));
		setMaximumSize(new Dimension(220,16));
		setAlignmentY(0.5f);
	}

	public void setWizard(int wiz) {
		useWizard = wiz;
	}

	public void setFirstInCategory(boolean firsty) {
		firstInCategory = firsty;
	}

	public void setNextCategory(CatalogCategory next) {
		nextCategory = next;
	}

	public void setPrevCategory(CatalogCategory prev) {
		prevCategory = prev;
	}

	public boolean isFirstInCategory() {
		return firstInCategory;
	}

	/**
	 * For a lowercase letter, focus moves on when this item's index equals the panel's index for
	 * that letter (key - 'a', so 'c' gives 2).
	 */
	public void keyReleased(KeyEvent arg0) {
		int id = arg0.getID();

		if (KeyEvent.KEY_TYPED == id) {
			char key = arg0.getKeyChar();

			if (key >= 'a' && key <= 'z') {
				if (this.indexID == TreeLayoutPanel.getLetterIndex(key - 'a')) {
					transferFocus();
				}
			}
		}
	}

	/**
	 * The controller is looked up on every key so that Enter can give focus back to its card
	 * viewer.
	 */
	public void keyPressed(KeyEvent arg0) {
		int key = arg0.getKeyCode();
		IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
		IDocFocusManager focusManager = ((IDocFocusManager) docApp.getFocusManager());
        DocController currentDocument = focusManager.getCurrentDocController();

        switch (key) {
			case KeyEvent.VK_TAB:
				if (parentPanel != null) {
					// Consumed so that no other listener acts on Tab; the border is cleared
					// because focus is leaving this item.
					arg0.consume();
					parentPanel.focusWizard();
					setBorder(null);
					repaint();
				}
				break;
			case KeyEvent.VK_ENTER:
				sendCommand();
				repaint();
				if (null != currentDocument) {
					currentDocument.getCardViewer().grabFocus();
		            currentDocument.getCardViewer().requestFocusInWindow();
				}
		        break;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_KP_LEFT:
				arg0.consume();
				// Only the first item of a category collapses it. The pane is four parents up; it
				// takes focus and the panel is told no item is focused.
				if (firstInCategory) {
					CollapsiblePane parent = (CollapsiblePane) this
						.getParent().getParent().getParent().getParent();

					if (parent.isExpanded()) {
						try {
							parent.setCollapsed(true);
							parent.requestFocusInWindow();
							parentPanel.categoryFocused((CatalogCategory) parent);
							parentPanel.updateLastFocused(null);
						} catch (PropertyVetoException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_KP_UP:
				if (parentPanel != null) {
					// The first item moves up to its own header. Otherwise, after an expanded
					// previous category, normal backward traversal reaches its last item, and a
					// collapsed one takes focus itself. With no previous category, the panel picks
					// by index.
					if (firstInCategory) {
						CollapsiblePane category = (CollapsiblePane) this
								.getParent().getParent().getParent()
								.getParent();

						category.requestFocusInWindow();
					} else {
						if (null == prevCategory) {
							parentPanel.focusPrevElement(indexID);
						}
						else {
							if (prevCategory.isCollapsed()) {
								prevCategory.requestFocusInWindow();
							}
							else {
								transferFocusBackward();
							}
						}
					}
				}
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_KP_DOWN:
				// When there is no panel or the index is 0 or less, Down falls back to ordinary
				// focus traversal.
				if (parentPanel != null && indexID > 0) {
					if (null == nextCategory) {
						parentPanel.focusNextElement(indexID);
					}
					else {
						nextCategory.requestFocusInWindow();
					}
				} else {
					transferFocus();
				}
				break;
			}
		}

		public void keyTyped (KeyEvent arg0) {
	}

	public void mouseClicked (MouseEvent arg0) {
	}

	public void mouseEntered (MouseEvent arg0) {
	}

	public void mouseExited (MouseEvent arg0) {
	}

	/**
	 * Every press starts a COPY drag export through the source component's transfer handler.
	 */
	public void mousePressed (MouseEvent arg0) {
		JComponent com = (JComponent) arg0.getSource();
		TransferHandler handler = com.getTransferHandler();
		handler.exportAsDrag(com, arg0, TransferHandler.COPY);
	}

	/**
	 * A left release records this item as last focused, shows its tooltip in the help box and
	 * takes focus; a double click also inserts it and sends focus back to the document.
	 */
	public void mouseReleased (MouseEvent arg0) {
		int count = arg0.getClickCount();
		IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
		IDocFocusManager focusManager = ((IDocFocusManager) docApp.getFocusManager());
        DocController currentDocument = focusManager.getCurrentDocController();
        
        if (SwingUtilities.isLeftMouseButton(arg0)) {
			if (null != parentPanel) {
				parentPanel.updateLastFocused(this);
				parentPanel.updateHelpBox(getToolTipText());
			}
			requestFocus();
			if (2 == count) {
				sendCommand();
				repaint();
				if (null != currentDocument) {
					currentDocument.getCardViewer().grabFocus();
		            currentDocument.getCardViewer().requestFocusInWindow();
				}
			}
		}
		else {
			// Any other mouse button hands the focus back to the card viewer.
			if (null != currentDocument) {
				currentDocument.getCardViewer().grabFocus();
		        currentDocument.getCardViewer().requestFocusInWindow();
			}
		}
	}

	/**
	 * Sends event 800 with a tab code, the item index and a wizard flag to
	 * ApplWrapper.ProcessEvent for the focused document's exec context.
	 */
	public void sendCommand() {
		EventClass phoenixEvent;
		int tab = TAB_ALL;
		int index = 0;
		int useWiz = 0;
		int type = 0;

		// We shouldn't be entering any library item if no applet window
		// is open
		IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
		IDocFocusManager focusManager = ((IDocFocusManager) docApp.getFocusManager());
		DocController currentDocument = focusManager.getCurrentDocController();
        if ((0 == docApp.getWindowCount()) &&
        	(null == currentDocument.getDocument()))
                {
                return;
        }
        
        // Nothing is inserted unless the document is in page view or its
        // view accepts insertions.
        if (currentDocument.getDocumentMode().isInPageView() ||
        	currentDocument.isDocumentViewInsertable()) { 	

			// The flag is 1 only if the shared box is ticked and useWizard is 1; for example, a
			// ticked box with useWizard 0 still sends 0.
			if (true == selectWizard.isSelected()) {
				if (1 == this.useWizard) {
					useWiz = 1;
				}
			}
        
			if (gadgetType == Gadget_Type.TREE_TYPE) {
				switch (this.treeType) {
					case All:
						tab = TAB_ALL;
						index = stringID;
						type = 1;
						break;
					case Units:
						tab = TAB_UNITS;
						index = stringID;
						type = 1;
						break;
					case Math:
						tab = TAB_MATHSYMBOLS;
						index = stringID;
						type = 1;
						break;
					// Library items replace the check-box result: the flag is 1 exactly when the
					// item is a function, and the seven-argument event adds libraryID. type stays
					// 0, so the shared send below is skipped.
					case Libraries:
						tab = TAB_LIBRARIES;
						index = stringID;
						useWiz = 0;
						if (true == isFunction) {
							useWiz = 1;
						}
						// library items also pass the library they belong to
						phoenixEvent = new EventClass(800, 0, 0, tab, index, useWiz, libraryID);
						ApplWrapper.ProcessEvent(currentDocument.getExecContext().getId(), phoenixEvent);
						break;
				}
				// Only All, Units and Math set type to 1 and reach this shared send.
				if (1 == type) {
					// only update the focus if we're not in a library
					if (null != parentPanel) {
						parentPanel.updateLastFocused(this);
					}
					phoenixEvent = new EventClass(800, 0, 0, tab, index, useWiz);
					ApplWrapper.ProcessEvent(currentDocument.getExecContext().getId(), phoenixEvent);
				}
			}
			else {
				// Grid items send the same event with the template or general-symbol tab code.
				switch (gridType) {
					case Math_Templates:
						tab = TAB_MATHTEMPLATES;
						index = stringID;
						phoenixEvent = new EventClass(800, 0, 0, tab, index, useWiz);
						ApplWrapper.ProcessEvent(currentDocument.getExecContext().getId(), phoenixEvent);
						break;
					case General_Symbols:
						tab = TAB_GENERALSYMBOLS;
						index = stringID;
						phoenixEvent = new EventClass(800, 0, 0, tab, index, useWiz);
						ApplWrapper.ProcessEvent(currentDocument.getExecContext().getId(), phoenixEvent);
						break;
				}
			}
		}
	}

	public void assignWizard(JCheckBox selectWizard) {
		this.selectWizard = selectWizard;
	}

	/**
	 * Returns a CatalogMultiLineToolTip in place of the default tooltip.
	 */
	public JToolTip createToolTip() {
		JToolTip tip = new CatalogMultiLineToolTip();

		return tip;
	}

	public void selectFocused() {
		requestFocus();
		setForeground(Color.BLUE);
	}

	public int getCategory() {
		return categoryID;
	}

	/**
	 * Shows the focused look and scrolls the parent so the label's bounds are visible; the parent
	 * must be a JComponent for the cast.
	 */
	public void focusGained(FocusEvent arg0) {
		setBorder(BorderFactory.createEtchedBorder());
		setBackground(sel_background_color);
		setForeground(sel_foreground_color);
		((JComponent)getParent()).scrollRectToVisible(new Rectangle(getX(), getY(), getWidth(),getHeight()));
	}

	/**
	 * Restores the list colours and removes the border that focusGained added.
	 */
	public void focusLost(FocusEvent arg0) {
		setBackground(background_color);
		setForeground(foreground_color);
		setBorder(null);
	}

	/**
	 * Tells tree items from grid items; both constructors set TREE_TYPE.
	 */
	private enum Gadget_Type {
		TREE_TYPE, GRID_TYPE
	}

}
