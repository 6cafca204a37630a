package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Catalog list panel that also acts as its own drag source and transferable, handing the dragged
 * CatalogLabelItem over as a JVM-local object reference.
 */
public class TreeLayoutPanel extends JPanel implements
		DragGestureListener,
		DragSourceListener, Transferable {
	/** @brief Class versioning */
	private static final long serialVersionUID = -956316378836851379L;
	public enum TreeType {
		Favorites, All, Units, Libraries, Math, Generic
	}

	// Resource identifiers and layout constants
	protected final int MODULE_ID = 1668574311;
	protected final int MATHENG_ID = 1835103336;
	protected final int MATHMODULE_ID = 1835103336;
	protected final int PASTE_STR = 0;
	protected final int DISPLAY_STR = 1;
	protected final int LABEL_STR = 2;
	protected final int CATEGORY_STR = 3;
	protected final int WIZARD_ID = 4;
	protected final int labelItemHeight = 15;
	protected final int labelItemLength = 200;

	// Array containing indices for each letter of the alphabet
	protected static int[] letterIndex;
	protected final int NUM_INDEX = 26;

	// Keep track of indexation
	protected boolean[] indexSet;

	// Elements in the list and their count
	protected CatalogLabelItem[] aElements;
	protected int numElements;

	/*---- Drag and Drop stuff ----*/
	static final DataFlavor[] supportedFlavors = { null };
	private CatalogLabelItem object;

	/** @brief Scrolling parent container */
	protected JideScrollPane scrollingPane;

	static {

		try {
			supportedFlavors[0] = new DataFlavor(
					"application/x-java-jvm-local-objectref");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records elemIndex as the first element for the label's initial letter. Only the first call
	 * per letter counts, so elements must be checked in list order. Labels starting with anything
	 * other than 'a'-'z' after lowercasing are ignored, and an empty label throws.
	 */
	void checkIndex(int fileID, int elemIndex) {
		String label = ApplWrapper.GetString(MODULE_ID, fileID).toLowerCase();

		for (char c = 'a'; c <= 'z'; c++) {
			if (label.charAt(0) == c) {
				if (false == indexSet[c - 'a']) {
					indexSet[c - 'a'] = true;
					letterIndex[c - 'a'] = elemIndex;
				}
			}
		}
	}

	private int mNumberOfCategories;
	private boolean mSubcategorised;

	public int getNumberOfCategories() {
		return mNumberOfCategories;
	}

	public boolean isSubcategorised() {
		return mSubcategorised;
	}

	/** @brief Gets first element of specified index letter */
	public static int getLetterIndex(int i) {
		// i is a zero-based letter offset, 0 for 'a' up to 25 for 'z'; an entry stays 0 if no
		// label has that letter.
		return letterIndex[i];
	}

	/**
	 * @brief Help box containing the main layout panel that shows the tooltip
	 *        description for the components
	 */
	protected CatalogHelpBox mHelpBox;

	public void updateHelpBox(String text) {
		mHelpBox.changeContent(text);
	}

	/**
	 * @brief Last focused element for easy key control
	 */
	protected CatalogLabelItem lastFocused;

	/**
	 * The previous item's highlight is reset to black before the new item is stored.
	 */
	public void updateLastFocused(CatalogLabelItem component) {
		if (null != lastFocused) {
			lastFocused.setForeground(java.awt.Color.BLACK);
		}
		lastFocused = component;
	}

	/**
	 * Moves focus one slot forward only within the same category; at the end of the list, on an
	 * empty slot or at a category boundary, nothing changes.
	 */
	public void focusNextElement(int currentIndex) {

		int index = currentIndex + 1;

		/* Change focus graphics */
		if (index < numElements) {
			/* Skip empty slots */
			if (null != aElements[index]) {
				if (aElements[index]
						.getCategory() == aElements[currentIndex].getCategory()) {
					aElements[currentIndex]
							.setForeground(java.awt.Color.black);
					aElements[index].selectFocused();
					scrollingPane.scrollRectToVisible(aElements[index]
							.getBounds());

					// Update help box
					updateHelpBox(aElements[index].getToolTipText());

					// Update last focused
					if (null != lastFocused) {
						lastFocused.setForeground(java.awt.Color.BLACK);
					}
					lastFocused = aElements[index];
				}
			}
		}
	}

	/**
	 * Mirror of focusNextElement: index 0 or a category change stops the move.
	 */
	public void focusPrevElement(int currentIndex) {

		int index = currentIndex - 1;

		/* Change focus graphics */
		if (index >= 0) {
			/* Skip empty slots */
			if (null != aElements[index]) {
				if (aElements[index]
						.getCategory() == aElements[currentIndex].getCategory()) {
					aElements[currentIndex]
							.setForeground(java.awt.Color.black);
					aElements[index].selectFocused();
					scrollingPane.scrollRectToVisible(aElements[index]
							.getBounds());

					// Update help box
					updateHelpBox(aElements[index].getToolTipText());

					// Update last focused
					if (null != lastFocused) {
						lastFocused.setForeground(java.awt.Color.BLACK);
					}
					lastFocused = aElements[index];
				}
			}
		}
	}

	/**
	 * @brief Force focus into whatever component corresponds to the help box
	 *        inside each layout panel
	 */
	public void focusHelpBox() {
		mHelpBox.requestFocusInWindow();
	}

	/** @brief Force focus into whatever component selects the wizard */
	public void focusWizard() {
		mSelectWizard.requestFocusInWindow();
	}

	protected JCheckBox mSelectWizard;

	// Reference to last category focused through keyboard navigation via tab
	// keys
	protected CatalogCategory focusedCategory;

	public void categoryFocused(CatalogCategory cat) {
		focusedCategory = cat;
	}

	public CatalogCategory getCategoryFocused() {
		return focusedCategory;
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		// as the name suggests, starts the dragging
		dge.startDrag(null, this, this);
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		// When a drop ends, focus goes back to the current document's card viewer so typing
		// continues there.
		IDocFocusManager docFocusManager = (IDocFocusManager) Application
				.getINSTANCE().getDocumentApp().getFocusManager();
		DocController docController = docFocusManager.getCurrentDocController();
		if (null != docController) {
			docController.getCardViewer().grabFocus();
			docController.getCardViewer().requestFocusInWindow();
		}
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	/**
	 * The dragged item is picked up here rather than at gesture time; for a JList the selected
	 * value must be a CatalogLabelItem or the cast throws.
	 */
	public void dragOver(DragSourceDragEvent dsde) {
		// get the object which is dragged
		Component comp = dsde.getDragSourceContext().getComponent();
		if (comp instanceof CatalogLabelItem) {
			object = (CatalogLabelItem) comp;
		} else if (comp instanceof JList) {
			object = (CatalogLabelItem) ((JList) comp).getSelectedValue();
		}
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// check the mime type
		if (flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")) {
			// This can be null if no dragOver has run yet.
			return object;
		} else {
			return null;
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref");
	}
}
