/*
 * Builds a libraries side panel with four parts: a clickable grey line naming the documents folder
 * that opens the options dialog, a refresh label, the CatalogLibraryGadget list, and a wizard
 * checkbox with a help box. The constructor calls populateGrid once to lay these out and wire
 * their mouse, key and focus listeners. Hovering, focusing or refreshing rewrites the folder line
 * through updatePath. The gadget is also a focus listener on several of its parts, and each focus
 * event replays categoryFocused, which refreshes the list when the focused category's .tns file is
 * missing from the library folder.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.SmartViewOptionsDialog;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MyLibrariesGadget extends TreeLayoutPanel implements FocusListener {
	private static final long serialVersionUID = 7858212121665468875L;
	/**
	 * Grey folder line at the top, rewritten by updatePath.
	 */
	private JTextArea inLineText;
	private String inLineString;
	private JLabel updateLibs;
	/**
	 * Options dialog, created on the first click and reused afterwards; dialogInitialized records
	 * that it exists.
	 */
	private SmartViewOptionsDialog aSmartViewDialog;
	private boolean dialogInitialized = false;
	/**
	 * Library list, also registered with RefreshLibraryAction and stored as the inherited
	 * scrollingPane.
	 */
	private CatalogLibraryGadget libraryPane;
	IResourceManagement resourceMgr;
	public MyLibrariesGadget() {
		populateGrid();
	}

	/**
	 * Create the Gadget
	 */
	private void populateGrid() {

		resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();
		this.setAutoscrolls(true);
		this.setFocusable(false);
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		this.setBackground(Color.white);

		mHelpBox = new CatalogHelpBox();
		mHelpBox.addFocusListener(this);

		final TreeLayoutPanel myLibrariesPanel = new TreeLayoutPanel();
		final DragSource source = new DragSource();
		// Inherited 26-entry arrays, reset to zero and false before any library is listed.
		letterIndex = new int[26];
		indexSet = new boolean[26];
		for (int i = 0; i < 26; ++i) {
			letterIndex[i] = 0;
			indexSet[i] = false;
		}

		// The inLine message followed directly by the documents folder path, with two leading
		// spaces.
		inLineString = "  " + resourceMgr.lookupMessage("utilities.myLibraries.inLine") + PlatformManagement.getApplicationDocumentsFolder();
		inLineText = new JTextArea();
		inLineText.setRows(3);
		inLineText.setText(inLineString);
		inLineText.setForeground(Color.GRAY);
		inLineText.setAlignmentX(Component.CENTER_ALIGNMENT);
		inLineText.setEditable(false);
		inLineText.setFocusable(false);
		inLineText.setLineWrap(true);
		inLineText.setWrapStyleWord(true);
		inLineText.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				updatePath();
				inLineText.setForeground(Color.BLUE);
			}

			public void mouseExited(MouseEvent e) {
				inLineText.setForeground(Color.GRAY);
			}

			public void mousePressed(MouseEvent e) {
			}

			// When NspireModalManager.consumeAction returns true the release is dropped and no
			// dialog opens.
			public void mouseReleased(MouseEvent e) {
				if (NspireModalManager.consumeAction()) {
					return;
				}
				if (false == dialogInitialized) {
					aSmartViewDialog = new SmartViewOptionsDialog((NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP));
					dialogInitialized = true;
				}
				aSmartViewDialog.showDialog();
			}
		});
		// The text area has no size yet at this point, so these bounds come from its preferred
		// size.
		inLineText.setMinimumSize(inLineText.getPreferredSize());
		inLineText.setMaximumSize(inLineText.getPreferredSize());
		inLineText.setPreferredSize(inLineText.getPreferredSize());
		// The tooltip is the folder text with the configure hint appended.
		inLineText.setToolTipText(inLineString + resourceMgr.lookupMessage("utilities.myLibraries.configure"));

		this.add(inLineText);

		final String s = resourceMgr.lookupMessage("utilities.useWizard.title");

		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxMyLibrariesWizardOn");
		mSelectWizard.addFocusListener(this);
		final JLabel wizardLabel = new JLabel();
		wizardLabel.setText(s);

		int nbrows = 0;

		final JPanel layoutPanel = new JPanel();
		layoutPanel.setOpaque(true);
		layoutPanel.setBackground(Color.WHITE);
		layoutPanel.setFocusable(false);
		layoutPanel.setLayout(new GridLayout(0, 1));

		final CollapsiblePanes collapsiblePaneas = new CollapsiblePanes();
		final JPanel contentPane = new JPanel();
		collapsiblePaneas.setBackground(Color.CYAN);
		contentPane.setLayout(new GridLayout(0, 1, 1, 1));
		layoutPanel.setOpaque(true);
		layoutPanel.setBackground(Color.WHITE);
		layoutPanel.setFocusable(false);

		updateLibs = new JLabel(resourceMgr.lookupMessage("utilities.refreshLibraries.title"));
		updateLibs.setIcon(resourceMgr.getImageIcon("utilities.refreshLibraries.icon"));
		updateLibs.setToolTipText(resourceMgr.lookupMessage("utilities.refreshLibraries.tooltip"));

		this.add(updateLibs);
		updateLibs.setFocusable(true);
		updateLibs.addFocusListener(this);

		// The library pane gets the shared wizard checkbox and this gadget. It is added with VARY
		// so it takes the height the fixed rows leave over.
		libraryPane = new CatalogLibraryGadget(mSelectWizard, this);
		RefreshLibraryAction.addLibraryPanel(libraryPane);
		libraryPane.addFocusListener(this);
		scrollingPane = libraryPane;
		this.add(libraryPane, JideBoxLayout.VARY);

		// Tab in the help box moves focus to the refresh label, where the keyboard cycle starts
		// again.
		mHelpBox.setFocusTraversalKeysEnabled(false);
		mHelpBox.addKeyListener(new KeyListener() {
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					updateLibs.requestFocusInWindow();
				}
			}

			public void keyReleased(final KeyEvent e) {
			}

			public void keyTyped(final KeyEvent e) {
			}
		});
		mHelpBox.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				updatePath();
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		// Constant true, so the wizard panel and help box at the end of populateGrid are always
		// added.
		final boolean showWizard = true;
		updateLibs.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				updatePath();
				updateLibs.setForeground(Color.BLUE);
			}

			public void mouseExited(MouseEvent e) {
				updateLibs.setForeground(Color.BLACK);
			}

			public void mousePressed(MouseEvent e) {
			}

			// A click refreshes the list, rewrites the folder line in case the folder appeared or
			// vanished, and keeps keyboard focus on the label.
			public void mouseReleased(MouseEvent e) {
				libraryPane.refreshLibraries();
				updatePath();
				updateLibs.requestFocusInWindow();
			}
		});
		// Enter refreshes just like a click. Tab goes to the last focused item, else to the
		// focused category, else to the checkbox.
		updateLibs.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					libraryPane.refreshLibraries();
					updatePath();
					break;
				case KeyEvent.VK_TAB:
					e.consume();
					if (null != lastFocused) {
						lastFocused.requestFocus();
					} else if (null != focusedCategory) {
						focusedCategory.requestFocus();
					} else {
						mSelectWizard.requestFocus();
					}
					break;
				default:
					break;
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		updateLibs.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				updateLibs.setBorder(BorderFactory.createLineBorder(Color.black));
				updatePath();
			}

			public void focusLost(FocusEvent e) {
				updateLibs.setBorder(null);
			}
		});

		// Traversal keys are off so Tab arrives here; Tab moves to the help box through
		// focusHelpBox and Enter flips the selection.
		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					focusHelpBox();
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
		// The border goes on the label because the checkbox has no text; the folder line is
		// refreshed as well.
		mSelectWizard.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
				updatePath();
			}

			public void focusLost(FocusEvent e) {
				wizardLabel.setBorder(null);
			}
		});
		if (showWizard) {
			final JPanel wizardPanel = new JPanel();
			wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
			wizardPanel.add(wizardLabel);

			wizardPanel.add(mSelectWizard);
			wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.LINE_AXIS));
			// Right-to-left line layout puts the label on the right and the checkbox on its left.
			wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			this.add(wizardPanel);
			this.add(mHelpBox);
			// The gadget listens to its own focus too, alongside the help box, checkbox, refresh
			// label and library pane.
			this.addFocusListener(this);
		}

	}

	/**
	 * Sets both text and tooltip to the inLine message plus the documents folder. When the library
	 * folder does not exist, the noFolder message, a space and the same folder path are used
	 * instead.
	 */
	public void updatePath() {
		final File pathLibraryFolder = getPathLibraryFolder();
		String s = "  " + resourceMgr.lookupMessage("utilities.myLibraries.inLine") + PlatformManagement.getApplicationDocumentsFolder();

		if (false == pathLibraryFolder.exists()) {
			s = "  " + resourceMgr.lookupMessage("utilities.myLibraries.noFolder") + " " + PlatformManagement.getApplicationDocumentsFolder();
		}
		inLineText.setText(s);
		inLineText.setToolTipText(s);
		inLineText.repaint();
	}

	/**
	 * The library folder is the documents folder, a "/", and the folder name looked up from
	 * app.programLibrary.folder; its existence is not checked here.
	 */
	private File getPathLibraryFolder() {
		final String applicationDocumentsFolder = PlatformManagement.getApplicationDocumentsFolder();
		return new File(applicationDocumentsFolder + "/" + resourceMgr.lookupMessage("app.programLibrary.folder"));
	}

	/**
	 * Any focus this gadget listens to re-runs categoryFocused on the current category, so a
	 * library file removed in the meantime is noticed when focus comes back.
	 */
	public void focusGained(FocusEvent e) {
		if (getCategoryFocused() != null) {
			categoryFocused(getCategoryFocused());
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Runs the parent handling first, then checks the category's file. The current-problem
	 * category, matched by its localized title, is skipped. For a category titled A, the checked
	 * path is the library folder, the separator and "A.tns". If that file does not exist, the list
	 * is refreshed and the folder line is rewritten.
	 */
	@Override
	public void categoryFocused(CatalogCategory category) {
		super.categoryFocused(category);
		if (category.getTitle().equals(resourceMgr.lookupMessage("utilities.myLibraries.CurrProblem"))) {
			return;
		}
		final String s = getPathLibraryFolder() + File.separator + category.getTitle() + ".tns";
		if (!new File(s).exists()) {
			libraryPane.refreshLibraries();
			updatePath();
		}
	}
}
