package com.ti.et.phoenix.utilities.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * A symbol or template of a catalog grid. It inserts its item into the current document on Enter
 * or a left double click, shows its name in the help box when clicked and moves focus through its
 * toolbar with the arrow keys.
 */
public class CatalogButton extends JButton implements MouseListener, KeyListener {

	private static final long serialVersionUID = 1L;

	public static final int CATALOG_FONT_SIZE = 16;
	public static final int POPUP_FONT_SIZE = 14;

	/**
	 * Tab values sent with the insertion event, one for each grid type this button handles.
	 */
	private static final int TAB_GENERALSYMBOLS = 3;
	private static final int TAB_MATHTEMPLATES = 4;

	protected enum Gadget_Type {
		TREE_TYPE, GRID_TYPE
	}

	protected int mIndex;
	protected GridLayoutPanel.GridType gridType;
	protected Gadget_Type gadgetType = Gadget_Type.GRID_TYPE;
	protected TreeLayoutPanel.TreeType treeType;
	protected int stringID;
	protected int moduleID;
	protected int useWizard;
	protected GridLayoutPanel mParent;
	private JCheckBox selectWizard;

	/**
	 * @param index position of the button in its toolbar
	 * @param gType the grid the item belongs to
	 * @param label name of the item
	 * @param stringID id of the item (a character code for symbols)
	 * @param moduleID module of the item's strings
	 * @param useWizard 1 when the item can be inserted through its wizard
	 * @param parent the grid, or null
	 * @param fontSize size of the item's text
	 */
	public CatalogButton(int index, GridLayoutPanel.GridType gType, String label, int stringID, int moduleID,
			int useWizard, GridLayoutPanel parent, int fontSize) {
		mIndex = index;
		gridType = gType;
		this.stringID = stringID;
		this.moduleID = moduleID;
		this.useWizard = useWizard;
		mParent = parent;
		setName(label);
		// If the font does not load, the button keeps its default font and fontSize is not
		// applied.
		Font font = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		if (font != null) {
			setFont(font.deriveFont(Font.PLAIN, fontSize));
		}
		// Focusable so the Enter, Tab and arrow keys handled below reach the button.
		setFocusable(true);
		addMouseListener(this);
		addKeyListener(this);
	}

	public int getIndex() {
		return mIndex;
	}

	public GridLayoutPanel getSuperParent() {
		return mParent;
	}

	public void setLastFocused() {
		if (null != mParent) {
			mParent.setLastFocused(this);
		}
	}

	public void assignWizard(JCheckBox selectWizard) {
		this.selectWizard = selectWizard;
	}

	/**
	 * Equal preferred, minimum and maximum sizes keep the cell the same size under any layout.
	 */
	public void fixSize(int width, int height) {
		Dimension d = new Dimension(width, height);
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
	}

	/**
	 * Sends event 800 with the grid's tab, the item id and the wizard flag to the current
	 * document, when its view accepts insertions.
	 */
	public void sendCommand() {
		IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
		DocController currentDocument = ((IDocFocusManager) docApp.getFocusManager()).getCurrentDocController();
		// With no current document, or no document model, nothing is sent.
		if (null == currentDocument || null == currentDocument.getDocument()) {
			return;
		}
		// Sent only in page view or when the document view accepts insertions. Otherwise the click
		// or Enter does nothing.
		if (currentDocument.getDocumentMode().isInPageView() || currentDocument.isDocumentViewInsertable()) {
			// The wizard is used only when a checkbox is assigned, it is checked, and the item
			// allows a wizard. An item with useWizard 0 sends 0 even with the box checked.
			int useWiz = (null != selectWizard && selectWizard.isSelected() && 1 == useWizard) ? 1 : 0;
			int tab;
			switch (gridType) {
			case Math_Templates:
				tab = TAB_MATHTEMPLATES;
				break;
			case General_Symbols:
				tab = TAB_GENERALSYMBOLS;
				break;
			// Any other grid type sends nothing.
			default:
				return;
			}
			// Goes to the current document's execution context, carrying the tab, the item id and
			// the wizard flag.
			ApplWrapper.ProcessEvent(currentDocument.getExecContext().getId(),
					new EventClass(800, 0, 0, tab, stringID, useWiz));
		}
	}

	public void mouseReleased(MouseEvent me) {
		if (SwingUtilities.isLeftMouseButton(me)) {
			// Any left click focuses the button and, when there is a grid, shows its tool tip text
			// in the help box.
			requestFocus();
			if (null != mParent) {
				mParent.updateHelpBox(getToolTipText());
				// Remembered so the grid can give focus back to this button later.
				mParent.setLastFocused(this);
			}
			// Only a double click inserts.
			if (2 == me.getClickCount()) {
				sendCommand();
			}
		}
	}

	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_TAB:
			if (null != mParent) {
				// Tab is consumed only when there is a grid, and it moves focus to the wizard
				// checkbox. Without a grid, Tab keeps its normal focus traversal.
				e.consume();
				mParent.focusWizard();
			}
			break;
		case KeyEvent.VK_ENTER:
			// Marked as last focused before sending, as a mouse release does.
			setLastFocused();
			sendCommand();
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			// Arrow keys move focus only when the button sits directly in a CatalogToolbar, which
			// moves by the button's index. Left and Right are not consumed; Up and Down are.
			if (getParent() instanceof CatalogToolbar) {
				((CatalogToolbar) getParent()).actionRightKey(mIndex);
			}
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			if (getParent() instanceof CatalogToolbar) {
				((CatalogToolbar) getParent()).actionLeftKey(mIndex);
			}
			break;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_KP_UP:
			if (getParent() instanceof CatalogToolbar) {
				((CatalogToolbar) getParent()).actionUpKey(mIndex);
				e.consume();
			}
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_KP_DOWN:
			if (getParent() instanceof CatalogToolbar) {
				((CatalogToolbar) getParent()).actionDownKey(mIndex);
				e.consume();
			}
			break;
		default:
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
