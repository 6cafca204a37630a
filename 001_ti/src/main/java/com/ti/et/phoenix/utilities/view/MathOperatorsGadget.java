/*
 * Builds the math operators catalog panel: a heading, a scrollable tree of collapsible category
 * panes filled with draggable CatalogLabelItem entries, a wizard check box with its label, and a
 * help box. populateGadget, run from the constructor, walks CatalogMathResIds once, row by row.
 * Rows with a zero paste id open a top level category. Item rows go straight into the open
 * category, or into a nested subcategory pane when their category id is above the subcategory
 * threshold. Open panes are flushed into their parents whenever the category changes and once more
 * after the loop. Every item shares one wizard check box, and custom Tab handling moves focus
 * between the check box, the help box and the last focused entry.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogMathResIds;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MathOperatorsGadget extends TreeLayoutPanel {
	private static final long serialVersionUID = 3251083691034998486L;
	/**
	 * Category id whose items take their label from nameID in a different string module rather
	 * than from the catalog text; which table supplies it depends on the CAS setting.
	 */
	private int mathTemplatesCategory;

	public MathOperatorsGadget() {
		populateGadget();
	}

	private void populateGadget() {
		// Needed for i18n
		IResourceManagement resourceManager = Application.getINSTANCE()
				.getAppDelegateManager()
				.getDelegate(Application.NSPIRE_APP)
				.getResourceManager();

		// Reset to 0 whenever a category starts and incremented after every row.
		int lastCategoryPos = 0;
		// Category ids greater than this value are placed as nested subcategories rather than as
		// top level categories.
		int subcategoriesStart = -1;
		JLabel jlabelWShow = null;

		setAutoscrolls(true);
		setFocusable(false);
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		setBackground(Color.WHITE);

		// Serves only as the drag gesture listener registered for every item.
		TreeLayoutPanel scrollPanel = new TreeLayoutPanel();

		DragSource dragSource = new DragSource();
		// One slot per letter A to Z; all start at index 0 and marked unset.
		letterIndex = new int[26];
		indexSet = new boolean[26];
		for (int i = 0; i < 26; i++) {
			letterIndex[i] = 0;
			indexSet[i] = false;
		}

		JLabel jhead2 = new JLabel(" ");
		JLabel jhead3 = new JLabel(" ");
		// Small blank labels that pad the heading above and below.
		jhead2.setPreferredSize(new Dimension(10, 10));
		jhead3.setPreferredSize(new Dimension(10, 10));

		JLabel jhead = new JLabel("  "
				+ resourceManager.lookupMessage("utilities.selectItem.title"));
		jhead.setToolTipText(resourceManager
				.lookupMessage("utilities.selectItem.title"));
		jhead.setForeground(Color.GRAY);
		jhead.setPreferredSize(new Dimension(200, 10));

		add(jhead2);
		add(jhead);
		add(jhead3);

		// Create the check box
		String lang = resourceManager
				.lookupMessage("utilities.useWizard.title");
		// One check box shared by every item through assignWizard. Its text lives in a separate
		// JLabel so that focus can be shown as a border on that label.
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxMathOperatorsWizardOn");
		jlabelWShow = new JLabel();
		jlabelWShow.setText(lang);

		Color backgroundColor = Color.WHITE;

		// A value of -1 means no category or subcategory is open; any other value is the id of the
		// open one.
		int currentCategory = -1;
		int currentSubcategory = 0;
		CatalogCategory catCategory = null;
		CatalogCategory catSubcategory = null;
		JPanel aPanes = null;
		// Top level container that every finished catCategory is added to.
		CollapsiblePanes categoriesPanes = new CollapsiblePanes();
		categoriesPanes.setBackground(Color.CYAN);

		CollapsiblePanes subcategoriesPanes = new CollapsiblePanes();
		subcategoriesPanes.addExpansion();
		// Starting subcategory pane, collapsed, in place before any item row is read.
		catSubcategory = new CatalogCategory(this);

		try {
			catSubcategory.setCollapsed(true);
		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}

		JPanel jpSubcategory = new JPanel();
		catCategory = new CatalogCategory(this);
		scrollingPane = new JideScrollPane();
		aPanes = new JPanel();
		aPanes.setLayout(new BoxLayout(aPanes, BoxLayout.Y_AXIS));

		subcategoriesPanes.setBackground(backgroundColor);

		// An empty table returns here, leaving only the heading labels in the panel.
		numElements = CatalogMathResIds.ID_CATALOGMATHRESIDS.length;

		if (0 == numElements) {
			return;
		}

		aElements = new CatalogLabelItem[numElements];

		mHelpBox = new CatalogHelpBox();

		mathTemplatesCategory = CatalogMathResIds.ID_CATALOGMATHRESIDS[numElements - 1][3];

		if (true == ProductConfig.isCASEnabled()) {
			// Overwrites the value read from the last catalog row with the id from the symbol
			// table that matches the CAS setting.
			mathTemplatesCategory = CatalogSymbolsResIds.getMathOpSubcategory();
		} else {
			mathTemplatesCategory = CatalogNCASSymbolsResIds
					.getMathOpSubcategory();
		}

		subcategoriesStart = getSubcategoriesStart();

		// Rows with a zero paste string id start a new top level category
		for (int i = 0; i < numElements; i++) {
			if (0 == CatalogMathResIds.ID_CATALOGMATHRESIDS[i][0]) {
				// Closing the previous category: any open subcategory panel goes into its group,
				// the group into aPanes, then aPanes into the category and the category into
				// categoriesPanes.
				if (-1 < currentCategory) {
					if (-1 < currentSubcategory) {
						catSubcategory.add(jpSubcategory);
						subcategoriesPanes.add(catSubcategory);

						aPanes.add(subcategoriesPanes);
						currentSubcategory = -1;
					}
					catCategory.add(aPanes);
					categoriesPanes.add(catCategory);
				}

				// The category title is the catalog string whose id sits in column 3 of the header
				// row.
				catCategory = new CatalogCategory(this,
						ApplWrapper
								.GetString(
										0x63746C67,
										CatalogMathResIds.ID_CATALOGMATHRESIDS[i][3]));
				catCategory.setStyle(0);

				try {
					catCategory.setCollapsed(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}

				aPanes = new JPanel();

				aPanes.setLayout(new BoxLayout(aPanes, BoxLayout.Y_AXIS));

				lastCategoryPos = 0;
				currentCategory = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][3];

				subcategoriesPanes = new CollapsiblePanes();
				subcategoriesPanes.addExpansion();
				subcategoriesPanes.setBackground(backgroundColor);

			} else {
				int labelStringId = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][2];
				int nameID = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][0];
				int categoryID = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][3];
				int textStringId = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][1];

				// The label is the first line of the catalog text string; a string without a
				// newline is used whole.
				String text = ApplWrapper.GetString(
						0x63746C67, textStringId);
				int wizardID = CatalogMathResIds.ID_CATALOGMATHRESIDS[i][4];

				int newlinePos = text.indexOf("\n");

				if (-1 == newlinePos) {
					text = ApplWrapper.GetString(
							0x63746C67, textStringId);
				} else {
					text = text.substring(0, newlinePos);
				}

				// Items in the math templates category show their paste string from another module
				// instead of the catalog text.
				if (mathTemplatesCategory == categoryID) {
					text = ApplWrapper.GetString(
							1835103336, nameID);
				}

				CatalogLabelItem el = new CatalogLabelItem(
						TreeType.Math,
						text, // label text in Catalog
						nameID, // stringID
						0x63746C67, // moduleID
						i, // itemID
						wizardID, // wizardID
						this, categoryID);

				el.setToolTipText(ApplWrapper.GetString(0x63746C67,
						labelStringId));
				el.setPreferredSize(new Dimension(200, 15));
				el.assignWizard(mSelectWizard);
				el.setSize(new Dimension(200, 15));
				el.setMaximumSize(new Dimension(200, 15));

				// A wizard id of 1 gets the wand icon; any other value gets the no-wizard icon.
				if (1 == wizardID) {
					el.setIcon(resourceManager
							.getImageIcon("utilities.wizardWand.icon"));
				} else {
					el.setIcon(resourceManager
							.getImageIcon("utilities.noWizard.icon"));
				}

				// aElements is indexed by row number, so header rows leave null slots.
				aElements[i] = el;

				// Dragging an item starts a copy operation, handled by scrollPanel.
				dragSource.createDefaultDragGestureRecognizer(
						el,
						DnDConstants.ACTION_COPY, scrollPanel);

				// Example with a threshold of 10: rows in category 5 go into aPanes, rows in
				// category 12 start a collapsed subcategory with a one column grid, and the first
				// row in category 13 flushes the 12 panel into subcategoriesPanes and starts a new
				// one.
				if (categoryID > subcategoriesStart) {
					if (currentSubcategory != categoryID) {
						if (-1 < currentSubcategory) {
							catSubcategory.add(jpSubcategory);
							subcategoriesPanes.add(catSubcategory);
						}

						catSubcategory = new CatalogCategory(
								this,
								ApplWrapper.GetString(
										0x63746C67,
										CatalogMathResIds.ID_CATALOGMATHRESIDS[i][3]));

						try {
							catSubcategory.setCollapsed(true);
						} catch (PropertyVetoException e) {
							e.printStackTrace();
						}

						jpSubcategory = new JPanel();
						jpSubcategory.setLayout(new GridLayout(0, 1, 1, 1));
						currentSubcategory = categoryID;
					}

					jpSubcategory.add(el);
				} else {
					// A row at or below the threshold closes any open subcategory: its panel goes
					// into the group, the group into aPanes, and a fresh group is prepared.
					if (-1 < currentSubcategory) {
						catSubcategory.add(jpSubcategory);
						subcategoriesPanes.add(catSubcategory);

						aPanes.add(subcategoriesPanes);

						subcategoriesPanes = new CollapsiblePanes();
						subcategoriesPanes.addExpansion();
						subcategoriesPanes.setBackground(backgroundColor);
						currentSubcategory = -1;
					}

					// A new top level id without a header row also closes the current category and
					// opens a fresh collapsed one.
					if (currentCategory != categoryID) {
						if (-1 < currentCategory) {
							catCategory.add(aPanes);
							categoriesPanes.add(catCategory);
						}

						catCategory = new CatalogCategory(
								this,
								ApplWrapper.GetString(
										0x63746C67,
										CatalogMathResIds.ID_CATALOGMATHRESIDS[i][3]));
						catCategory
								.setStyle(0);

						try {
							catCategory.setCollapsed(true);
						} catch (PropertyVetoException e) {
							e.printStackTrace();
						}

						aPanes = new JPanel();
						aPanes.setLayout(new BoxLayout(aPanes,
								BoxLayout.Y_AXIS));

						lastCategoryPos = 0;
						currentCategory = categoryID;
					}

					aPanes.add(el);
				}
			}

			lastCategoryPos++;
		}

		// Flushes the last category. A subcategory still open at this point is added first.
		if (-1 < currentSubcategory) {
			catSubcategory.add(jpSubcategory);
			subcategoriesPanes.add(catSubcategory);

			aPanes.add(subcategoriesPanes);
			currentSubcategory = -1;
		}
		// The last category is added after the loop, because nothing inside the loop flushes it.
		catCategory.add(aPanes);
		categoriesPanes.add(catCategory);
		JPanel scrollContentPanel = new JPanel();
		categoriesPanes.addExpansion();
		categoriesPanes.setBackground(Color.LIGHT_GRAY);
		scrollContentPanel.add(categoriesPanes);
		scrollingPane.setViewportView(scrollContentPanel);

		// The "vary" constraint lets the scroll pane take the spare vertical space in the
		// JideBoxLayout.
		add(scrollingPane,"vary");

		// Set the wizard check box tab order
		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					focusHelpBox();
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter toggles the check box the same way a click does.
					if (mSelectWizard.isSelected()) {
						mSelectWizard.setSelected(false);
					} else {
						mSelectWizard.setSelected(true);
					}
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});

		// add help field
		add(mHelpBox);

		// Set the help sections tab order
		mHelpBox.setFocusTraversalKeysEnabled(false);
		mHelpBox.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					// Tab from the help box goes to the last focused entry, else the focused
					// category, else the wizard check box.
					if (null != lastFocused)
						lastFocused.requestFocus();
					else if (null != focusedCategory)
						focusedCategory.requestFocus();
					else
						mSelectWizard.requestFocus();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});

		// Border for the wizard label to simulate JCheckbox
		boolean wizardIsVisible = true;
		final JLabel wizardLabel = jlabelWShow;
		mSelectWizard.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				// remove the border
				wizardLabel.setBorder(null);
			}

			@Override
			public void focusGained(FocusEvent e) {
				// The line border on the label stands in for the check box's own focus indicator.
				wizardLabel.setBorder(BorderFactory
						.createLineBorder(Color.black));
			}
		});

		// Set up the checkbox
		if (true == wizardIsVisible) {
			JPanel jpWizardPanel = new JPanel();
			wizardLabel.setIcon(resourceManager
					.getImageIcon("utilities.wizardWand.icon"));
			jpWizardPanel.add(wizardLabel);
			jpWizardPanel.add(mSelectWizard);
			jpWizardPanel.setLayout(new BoxLayout(jpWizardPanel,
					BoxLayout.LINE_AXIS));

			// With right to left orientation, the line axis layout places the label to the right
			// of the check box, even though the label was added first.
			jpWizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

			add(jpWizardPanel);
			// Adding mHelpBox again moves it from its earlier position to below the wizard panel,
			// since a Swing component has only one parent.
			add(mHelpBox);
		}
	}

	/**
	 * The threshold comes from the symbol table that matches the CAS setting.
	 */
	private int getSubcategoriesStart() {
		if (ProductConfig.isCASEnabled())
			return CatalogSymbolsResIds.getSubcategoriesStart();

		return CatalogNCASSymbolsResIds.getSubcategoriesStart();
	}
}
