/*
 * Builds a scrolling palette of math template buttons from the ID_CATALOG2DTEMPLATESRESIDS table,
 * with a grey title label on top and a wizard checkbox and help box below it. The constructor
 * calls populateGadget once. It reads the paste, label, icon and wizard ids from each table row
 * and creates a CatalogButton for that row. Each button is set up for copy drags and tied to the
 * shared wizard checkbox. Key, focus and resize listeners are then installed, and the resize
 * listener recomputes how many buttons fit per row and the toolbar's preferred height whenever the
 * gadget changes size.
 */
package com.ti.et.phoenix.utilities.view;

import static com.ti.et.phoenix.jni.Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.IconsIds;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MathTemplatesGadget extends GridLayoutPanel {
	private static final long serialVersionUID = 7103560438709962216L;
	/**
	 * Button size and FlowLayout gap in pixels; one grid cell is 36 + 2 = 38 wide, the same 38
	 * used in the first row estimate below.
	 */
	private final int buttonHeight = 36;
	private final int buttonWidth = 36;
	private final int buttonPadding = 2;
	/**
	 * Pixels reserved for the vertical scroll bar, picked by platform both in getRowWidth and in
	 * the resize listener.
	 */
	private final int scrollWidthMac = 27;
	private final int scrollWidthPC = 21;
	/**
	 * Column indexes into each row of ID_CATALOG2DTEMPLATESRESIDS; column 3 is not read by this
	 * class.
	 */
	private final int PASTE_STR = 0;
	private final int ICON_ID = 1;
	private final int LABEL_STR = 2;
	private final int WIZARD_ID = 4;
	/**
	 * MODULE_ID selects the string table for ApplWrapper.GetString and is also handed to every
	 * button.
	 */
	private final int MODULE_ID = 1668574311;
	private final int ICONMODULE_ID = 1937339252;
	private JideScrollPane scrollPanel;

	public MathTemplatesGadget() {
		populateGadget();
	}

	/**
	 * Create the Gadget
	 */
	private void populateGadget() {
		IResourceManagement resourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate(
				Application.NSPIRE_APP).getResourceManager();
		this.setAutoscrolls(true);
		this.setFocusable(false);
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		this.setBackground(Color.WHITE);
		GridLayoutPanel dragPanel = new GridLayoutPanel();
		// One drag source serves all buttons, and dragPanel is the listener that receives each
		// drag gesture.
		DragSource source = new DragSource();
		JLabel label = new JLabel("  " + resourceManager.lookupMessage("utilities.selectItem.title"));
		label.setToolTipText(resourceManager.lookupMessage("utilities.selectItem.title"));
		label.setForeground(Color.GRAY);
		this.add(label);

		final String s = resourceManager.lookupMessage("utilities.useWizard.title");

		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxMathTemplatesWizardOn");
		final JLabel wizardLabel = new JLabel();
		wizardLabel.setText(s);

		ButtonPanel panel = new ButtonPanel();
		panel.setOpaque(true);
		panel.setBackground(mSelectWizard.getBackground());
		panel.setDropTarget(null);
		panel.setAutoscrolls(true);

		// With an empty table the gadget keeps only the title label: no toolbar, help box or
		// wizard checkbox is added, and no listeners are installed.
		if (0 == ID_CATALOG2DTEMPLATESRESIDS.length) {
			return; // Nothing to be added
		}

		mHelpBox = new CatalogHelpBox();
		final CatalogToolbar mathTemplates = new CatalogToolbar();
		mathTemplates.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));

		final int numElements = ID_CATALOG2DTEMPLATESRESIDS.length;
		mathTemplates.setTotalElements(numElements);

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));
		panel.setSize(getWidth(), panel.getHeight());

		// Each table row becomes one button, and the row index i is also passed to the button.
		for (int i = 0; i < numElements; ++i) {
			final int itemId = ID_CATALOG2DTEMPLATESRESIDS[i][PASTE_STR];
			final int stringId = ID_CATALOG2DTEMPLATESRESIDS[i][LABEL_STR];
			final int iconIndex = ID_CATALOG2DTEMPLATESRESIDS[i][ICON_ID];
			final int wizardId = ID_CATALOG2DTEMPLATESRESIDS[i][WIZARD_ID];

			CatalogButton button = new CatalogButton(i, GridType.Math_Templates, ApplWrapper.GetString(MODULE_ID, stringId),
				itemId, MODULE_ID, wizardId, this,CatalogButton.CATALOG_FONT_SIZE);
			button.fixSize(buttonHeight, buttonWidth);

			// The 24-pixel icon file name is built by joining the name part of the icon table
			// entry, "_24" and the entry's extension part.
			final String s1 = IconsIds.SYST_ICON_IDS[iconIndex];
			button.setIcon(resourceManager.createImageIcon(Filename.getName(s1) + "_24" + Filename.getExtension(s1)));

			button.setToolTipText(ApplWrapper.GetString(MODULE_ID, stringId));

			button.assignWizard(mSelectWizard);
			source.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY, dragPanel);
			// A Swing component can have only one parent, so adding the button to mathTemplates
			// right after panel leaves it in mathTemplates.
			panel.add(button);
			mathTemplates.add(button);
		}
		scrollPanel = new JideScrollPane();
		scrollPanel.setViewportView(mathTemplates);
		scrollPanel.setEnabled(true);
		scrollPanel.setVisible(true);
		scrollPanel.setBackground(Color.LIGHT_GRAY);
		// The vertical bar is always shown, which is why a fixed scroll-bar width is subtracted
		// whenever row width is computed.
		scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// First estimate before any resize: total cell width divided by the row width. Math.max
		// keeps the divisor at least 1, since the width is still zero or negative while the
		// constructor runs. The resize listener replaces this value later.
		mathTemplates.setRowElements((numElements * 38) / Math.max(getRowWidth(), 1));
		this.add(scrollPanel, "flexible");

		// Focus traversal keys are turned off so that Tab reaches this listener. Tab leaves the
		// help box for the last focused item, or for the checkbox when nothing has been focused
		// yet.
		mHelpBox.setFocusTraversalKeysEnabled(false);
		mHelpBox.addKeyListener(new KeyListener() {
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					if (null != lastFocused) {
						lastFocused.requestFocus();
					} else {
						mSelectWizard.requestFocus();
					}
				}
			}

			public void keyReleased(final KeyEvent e) {
			}

			public void keyTyped(final KeyEvent e) {
			}
		});
		// Tab from the checkbox goes to the help box, closing the loop with the help box listener
		// above; Enter flips the selection.
		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					mHelpBox.requestFocus();
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (mSelectWizard.isSelected()) {
						mSelectWizard.setSelected(false);
					} else {
						mSelectWizard.setSelected(true);
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}

		});
		// The focus border is drawn on the label because the checkbox itself has empty text.
		mSelectWizard.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
			}

			public void focusLost(FocusEvent e) {
				wizardLabel.setBorder(null);
			}
		});
		final JPanel wizardPanel = new JPanel();
		wizardLabel.setIcon(resourceManager.getImageIcon(
				"utilities.wizardWand.icon"));
		wizardPanel.add(wizardLabel);

		wizardPanel.add(mSelectWizard);
		wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.LINE_AXIS));
		// With right-to-left orientation the line-axis BoxLayout puts the first added component,
		// the label, on the right and the checkbox to its left.
		wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.add(wizardPanel);
		this.add(mHelpBox);
		this.addComponentListener(new ComponentListener() {
			public void componentHidden(final ComponentEvent e) {
			}

			public void componentMoved(final ComponentEvent e) {
			}

			// Example on a non-Mac system with width 200 and 10 buttons: panelWidth is 179,
			// rowSize is 179 / 38 = 4, colSize is 10 / 4 + 1 = 3, and the preferred size becomes
			// 179 by 114.
			public void componentResized(final ComponentEvent e) {
				final int cellWidth = buttonWidth + buttonPadding;
				final int cellHeight = buttonHeight + buttonPadding;
				int scrollWidth;
				if (PlatformManagement.isMac()) {
					scrollWidth = scrollWidthMac;
				} else {
					scrollWidth = scrollWidthPC;
				}
				final int panelWidth = getWidth() - scrollWidth;
				int rowSize = 1;
				// A width no larger than one cell still gets one button per row, so rowSize is
				// never zero in the division below.
				if (panelWidth > cellWidth) {
					rowSize = panelWidth / cellWidth;
				}
				int colSize = 1;
				if (numElements > rowSize) {
					colSize = (numElements / rowSize) + 1;
				}
				mathTemplates.setPreferredSize(new Dimension(panelWidth, colSize * cellHeight));
				mathTemplates.setRowElements(rowSize);
			}

			public void componentShown(final ComponentEvent e) {
			}
		});
	}
	/**
	 * Row width is the gadget width, minus the platform scroll-bar width when the vertical bar
	 * reports a visible amount above zero. It reads scrollPanel, so it can only be called after
	 * the scroll pane has been created.
	 */
	private int getRowWidth() {
		int scrollWidth;
		if (PlatformManagement.isMac()) {
			scrollWidth = scrollWidthMac;
		} else {
			scrollWidth = scrollWidthPC;
		}
		int rowWidth;
		if (scrollPanel.getVerticalScrollBar().getVisibleAmount() > 0) {
			rowWidth = this.getWidth() - scrollWidth;
		} else {
			rowWidth = getWidth();
		}

		return rowWidth;
	}
}
