/*
 * Builds the catalog "all" panel. From top to bottom it holds a header label, a scrolling list
 * with one CatalogLabelItem per row of CatalogAllResIds.ID_CATALOGALLRESIDS, a wizard checkbox row
 * and a help box that shows the selected item's tooltip. In the list, Enter or a double click
 * sends the item's command and hands focus back to the current document's card viewer. Arrow keys
 * move the selection, the etched border and the help text, and a letter key jumps to the first
 * item whose name starts with it. Tab cycles from the checkbox to the help box, then to the list
 * or back to the checkbox.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogAllResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class AllCatalogGadget extends TreeLayoutPanel {

	private static final long serialVersionUID = -1157523954149715720L;

	/**
	 * Index i matches both row i of the resource table and row i of the list.
	 */
	private CatalogLabelItem[] itemArray;

	// In order to do key searching on first letters, we need a string array of
	// names corresponding 1-1 with itemArray
	private String[] itemName;
	
	protected static int letterIndex[];
	protected boolean indexSet[];
	/**
	 * Holds the renderer, which is given the same array as the list.
	 */
	private CatalogListRenderer mRenderer;

	public AllCatalogGadget() {
		super();
		// The whole UI is built in the constructor, so the application instance and its resource
		// manager must already exist.
		populateGadget();
	}

	private void populateGadget() {

		// Supplies the header text and the icons used below.
		IResourceManagement resMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate( Application.NSPIRE_APP ).getResourceManager();
		setAutoscrolls(true);
		setFocusable(false);
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		setBackground(Color.WHITE);

		// for allview: We must be able to drag/drop any item template in the
		// view
		final TreeLayoutPanel treePanelView = new TreeLayoutPanel();
		DragSource dragSource = new DragSource();

		JLabel myLabel2 = new JLabel(" ");
		JLabel myLabel3 = new JLabel(" ");
		// These two empty labels act as 10x10 spacers above and below the header.
		myLabel2.setPreferredSize(new Dimension(10,10));
		myLabel3.setPreferredSize(new Dimension(10,10));
		
		JLabel myLabel5 = new JLabel("  " + resMgr.lookupMessage("utilities.selectItem.title"));
		myLabel5.setToolTipText(resMgr.lookupMessage("utilities.selectItem.title"));
		myLabel5.setForeground(Color.GRAY);
		myLabel5.setPreferredSize(new Dimension(200,10));

		add(myLabel2);
		add(myLabel5);
		add(myLabel3);

		String theuseWizardText = resMgr.lookupMessage("utilities.useWizard.title");
		// Starts unchecked. The same checkbox is handed to every item through assignWizard.
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxAllCatalogWizardOn");
		final JLabel wizardText = new JLabel();
		wizardText.setText(theuseWizardText);

		int helpRow = 0;
		JPanel containerPanel = new JPanel();
		containerPanel.setOpaque(true);
		containerPanel.setBackground(Color.WHITE);
		containerPanel.setFocusable(false);

		// With an empty table only the header labels are shown. No list, wizard row or help box is
		// added, and mHelpBox is left unset.
		if (0 == CatalogAllResIds.ID_CATALOGALLRESIDS.length) {
			return;
		}

		mHelpBox = new CatalogHelpBox();
		int numItems = CatalogAllResIds.ID_CATALOGALLRESIDS.length;
		itemArray = new CatalogLabelItem[numItems]; // allview
		itemName = new String[numItems]; // for key searching
		CatalogLabelItem myItem;
		String toolText;
		String itemText;
		int titleResId;
		int nonstdTextId;
		int stdTextId;
		int wizardOn;
		int nonstd;
		JideScrollPane ClBScrollPane = new JideScrollPane();
		JPanel alviewInnerPanel=new JPanel();
		alviewInnerPanel.setLayout(new BoxLayout(alviewInnerPanel, BoxLayout.Y_AXIS));
		for (int i = 0; i < numItems; i++) {

			// Columns used: 0 is the title id, 1 the nonstandard text id, 2 the tooltip text id
			// and 4 the wizard flag. Column 3 is not read here.
			titleResId = CatalogAllResIds.ID_CATALOGALLRESIDS[i][0];
			nonstdTextId = CatalogAllResIds.ID_CATALOGALLRESIDS[i][1];
			stdTextId = CatalogAllResIds.ID_CATALOGALLRESIDS[i][2];
			wizardOn = CatalogAllResIds.ID_CATALOGALLRESIDS[i][4];
			nonstd = 0;
			// A 0 in column 1 means the label and the search name come from the title id, looked
			// up in a different string table. Otherwise both come from column 1.
			if (0 == nonstdTextId) {
				nonstd = 1;
			}

			// The tooltip always comes from column 2, and it later becomes the help box content.
			toolText = ApplWrapper.GetString(1668574311, stdTextId);
			if (1 == nonstd) {
				itemText = ApplWrapper.GetString(1835103336,
						titleResId);
				myItem = new CatalogLabelItem(TreeType.All, 
						itemText, titleResId, 1668574311, i,
						wizardOn, this, 0);
				// Stored apart from itemText so the letter search uses the same text as the label,
				// at the same index.
				itemName[i] = ApplWrapper.GetString(1835103336,
						titleResId);
			} else {
				itemText = ApplWrapper.GetString(1668574311,
						nonstdTextId);
				myItem = new CatalogLabelItem(TreeType.All, 
						itemText, titleResId, 1668574311, i,
						wizardOn, this, 0);
				itemName[i] = ApplWrapper.GetString(1668574311,
						nonstdTextId);
			}
			myItem.setToolTipText(toolText);

			myItem.setVisible(true);
			myItem.assignWizard(mSelectWizard);
			// Only a flag of exactly 1 gets the wand icon. Any other value gets the no-wizard
			// icon.
			if (1 == wizardOn) {
				myItem.setIcon(resMgr.getImageIcon("utilities.wizardWand.icon"));
			} else {
				myItem.setIcon(resMgr.getImageIcon("utilities.noWizard.icon"));
			}

			dragSource.createDefaultDragGestureRecognizer(myItem,
					DnDConstants.ACTION_COPY, treePanelView);

			alviewInnerPanel.add(myItem, i);

			itemArray[i] = myItem;

		}
		alviewInnerPanel.setOpaque(true);
		alviewInnerPanel.setBackground(Color.WHITE);
		alviewInnerPanel.setFocusable(false);
		alviewInnerPanel.setVisible(true);
		// The list shows the same item objects, so a selected value can be cast back to
		// CatalogLabelItem.
		CatalogList dataList = new CatalogList(itemArray);
		mRenderer = 
			new CatalogListRenderer();											
		mRenderer.setItemArray(itemArray);
		dataList.setCellRenderer(mRenderer);
		DragSource treeDragSource = new DragSource();
		// This panel is the drag listener for the list, so rows can be dragged out as copies.
		treeDragSource.createDefaultDragGestureRecognizer(dataList,
				DnDConstants.ACTION_COPY, this);
		dataList.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				int keyCode;
				DocController dc;
				keyCode = e.getKeyCode();
				CatalogLabelItem selItem = (CatalogLabelItem) dataList.getSelectedValue();
				if (keyCode == KeyEvent.VK_ENTER) {
					selItem.sendCommand();
					repaint();
					dc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).
							getCurrentDocController();
					if (null != dc) {	// If no worksheet is open, be sure to
										// do this, else it will cause an exception
						dc.getCardViewer().grabFocus();
						dc.getCardViewer().requestFocusInWindow();
					}
				} else if (keyCode == KeyEvent.VK_UP ||
						   keyCode == KeyEvent.VK_KP_UP) {
					// Consuming the event stops JList's own arrow handling, so the selection moves
					// only one step.
					e.consume();
					
					((CatalogLabelItem) dataList.getSelectedValue()).setBorder(null);
					// JList ignores an index past the last row, so at the bottom the same item
					// keeps the selection and gets its border back.
					dataList.setSelectedIndex(dataList.getSelectedIndex() - 1);
					dataList.ensureIndexIsVisible(dataList.getSelectedIndex());
					CatalogLabelItem mySelectedItem = (CatalogLabelItem) dataList.getSelectedValue();
					mySelectedItem.setBorder(BorderFactory.createEtchedBorder());
					updateLastFocused(mySelectedItem);
					mHelpBox.changeContent(mySelectedItem.getToolTipText());
					// Scrolls the help box to its top-left so the new text is shown from the
					// start.
					mHelpBox.getHelpBox().scrollRectToVisible(new Rectangle(1,1,5,5));
					dataList.repaint();
				} else if (keyCode == KeyEvent.VK_DOWN ||
						   keyCode == KeyEvent.VK_KP_DOWN) {
					e.consume();
					((CatalogLabelItem) dataList.getSelectedValue()).setBorder(null);
					dataList.setSelectedIndex(dataList.getSelectedIndex() + 1);
					dataList.ensureIndexIsVisible(dataList.getSelectedIndex());
					CatalogLabelItem mySelectedItem = (CatalogLabelItem) dataList.getSelectedValue();
					mySelectedItem.setBorder(BorderFactory.createEtchedBorder());
					updateLastFocused(mySelectedItem);
					mHelpBox.changeContent(mySelectedItem.getToolTipText());
					mHelpBox.getHelpBox().scrollRectToVisible(new Rectangle(0,0,1,1));
					dataList.repaint();
				}
			}

			public void keyReleased(KeyEvent e) {
				// Example: with itemName {"abs", "sin", "sqrt"}, releasing S or s selects row 1,
				// the first name starting with "s". Pressing it again lands on the same row, and
				// the border and lastFocused are not updated.
				char keyChar = e.getKeyChar();
				if ( ((keyChar >= 'a') && (keyChar <= 'z'))
					|| 
					((keyChar >= 'A') && (keyChar <= 'Z'))) {
					String keyCharString = "" + keyChar;
					boolean found = false;
					int i = 0;
					while (!found && (i < itemName.length)) {
						// charAt(0) requires every item name to be non-empty.
						String itemStr = itemName[i].toLowerCase();
						if (keyCharString.toLowerCase().charAt(0) == itemStr.charAt(0)) {
							found = true;
							break;
						}
						i++;
					}
					if (true == found) {
						dataList.setSelectedIndex(i);
						dataList.ensureIndexIsVisible(i);
						CatalogLabelItem mySelectedItem = (CatalogLabelItem) dataList.getSelectedValue();
						mHelpBox.changeContent(mySelectedItem.getToolTipText());
					}
				}
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		dataList.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
			}
			// Acting on release rather than click means the list has already updated its selection
			// when the item is read.
			public void mouseReleased(MouseEvent e) {
				DocController dc;
				// Only a count of exactly 2 sends the command. A count of 1 or 3 or more just
				// selects the item and shows its help.
				int nClicks = e.getClickCount();
				if (SwingUtilities.isLeftMouseButton(e)) {
					CatalogLabelItem clickedItem =
							(CatalogLabelItem) dataList.getSelectedValue();
					if (null != lastFocused) {
						// The border on the previously focused item is removed before the clicked
						// one is marked, so at most one border shows.
						lastFocused.setBorder(null);
					}
					clickedItem.setBorder(BorderFactory.createEtchedBorder());
					updateLastFocused( clickedItem );
					if (2 == nClicks) {
						clickedItem.sendCommand();
						repaint();
						dc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).
								getCurrentDocController();
						if (null != dc) {	// If no worksheet is open, be sure to
											// do this, else it will cause an exception
							dc.getCardViewer().grabFocus();
							dc.getCardViewer().requestFocusInWindow();
						}
					} else {
						clickedItem.requestFocus();
						mHelpBox.changeContent(clickedItem.getToolTipText());
					}
				} else {
					// A non-left button gives focus back to the document without changing the
					// selection.
					dc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
					if (null != dc) {
						dc.getCardViewer().grabFocus();
						dc.getCardViewer().requestFocusInWindow();
					}
				}
			}
		});
		dataList.addFocusListener(new FocusListener() {
			// The etched border on the selected item shows only while the list has focus.
			public void focusGained(FocusEvent arg0) {
				CatalogLabelItem selectedItem = (CatalogLabelItem) dataList.getSelectedValue();
				if (null != selectedItem) {
					selectedItem.setBorder(BorderFactory.createEtchedBorder());
				}
				dataList.repaint();
			}
			public void focusLost(FocusEvent arg0) {
				CatalogLabelItem selectedItem = (CatalogLabelItem) dataList.getSelectedValue();
				if (null != selectedItem) {
					selectedItem.setBorder(null);
				}
				dataList.repaint();
			}				
		});
		int listBoxMode = ListSelectionModel.SINGLE_SELECTION;
		
		// Single selection guarantees that getSelectedValue refers to just one item.
		dataList.setSelectionMode(listBoxMode);
		ClBScrollPane.setViewportView(dataList);
		ClBScrollPane.setEnabled(true);
		ClBScrollPane.setVisible(true);
		
		add(ClBScrollPane);
		
		// With traversal keys off, Tab reaches keyPressed instead of moving focus by default.
		mHelpBox.setFocusTraversalKeysEnabled(false);
		mHelpBox.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					// Tab goes to the list once any item has been focused. Before that, it goes to
					// the checkbox.
					if (null != lastFocused) {
						dataList.requestFocus();
					} else {
						mSelectWizard.requestFocus();
					}
				}
			}
			public void keyReleased(KeyEvent e) {
			} // not necessary to code
			public void keyTyped(KeyEvent arg0) {
			} // not necessary to code
		});
		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					// Tab from the checkbox goes to the help box, which completes the cycle.
					focusHelpBox();
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter flips the checkbox by hand.
					if (mSelectWizard.isSelected()) {
						mSelectWizard.setSelected(false);
					} else {
						mSelectWizard.setSelected(true);
					}
				}
			}
			public void keyReleased(KeyEvent arg0) {
			} // not necessary to code
			public void keyTyped(KeyEvent arg0) {
			} // not necessary to code
		});
		mSelectWizard.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Focus is shown on the label, since the checkbox itself has empty text.
				wizardText.setBorder(BorderFactory.createLineBorder(Color.black));
			}
			public void focusLost(FocusEvent e) {
				wizardText.setBorder(null);
			}
		});
		final boolean showWizardPanel = true;
		// The flag is a constant true, so the wizard row and the help box are always added after
		// the list.
		if (showWizardPanel) {
			JPanel bottomPanel = new JPanel();

			// If Wizard is ON always
			wizardText.setIcon(resMgr.getImageIcon("utilities.wizardWand.icon"));

			bottomPanel.add(wizardText);
			bottomPanel.add(mSelectWizard);
			bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
			// allview
			bottomPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

			add(bottomPanel);
			add(mHelpBox);
		}

	}

}
