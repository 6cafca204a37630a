/*
 * Builds a balloon popup, anchored to a 2D math editor, that offers math template buttons and
 * symbol buttons on two tabs, with Insert and Cancel buttons below them. The constructor builds
 * the whole component tree once through populateContents. That method calls populateTabs, which
 * calls populateMathTemplates and populateSymbols, and then populateButtons. Each catalog button
 * is a PopupButton that receives the editor and this manager. Insert sends the command of the
 * PopupButton last stored through setCurrentFocusedButton and then returns focus to it. setVisible
 * shows or hides the balloon, and hiding also drops the popup reference.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.gui.TIBalloonTip;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.Catalog2dtemplatesResIds;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.phoenix.jni.IconsIds;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MathFloatingEditorManager {
	private final static Logger LOG = Logger
			.getLogger(MathFloatingEditorManager.class.getSimpleName());

	private final static int symbolButtonHeight = 25;
	private final static int symbolButtonWidth = 25;
	/**
	 * The button the Insert action works on; it starts out null and changes only through
	 * setCurrentFocusedButton.
	 */
	private PopupButton currentFocusedButton;
	private final static int buttonPadding = 2;

	/**
	 * Created once in the constructor and set to null by setVisible(false).
	 */
	private TIBalloonTip popUp;
	private JideTabbedPane tabbedPane;
	private JPanel buttonsPanel;
	private Scrollable2DEditor parent;

	// Column indices into the catalog resource id tables, and the catalog
	// string module id
	private final int PASTE_STR = 0;
	private final int LABEL_STR = 2;
	private final int ICON_ID = 1;
	/**
	 * Column 4 holds the wizard id passed to each template button; the symbol buttons always get 0
	 * instead.
	 */
	private final int WIZARD_ID = 4;
	private final int MODULE_ID = 0x63746C67;

	/**
	 * Preferred size of the content panel, so the balloon asks for 300 pixels wide by 200 high.
	 */
	private static final int POPUP_HEIGHT = 200;
	private static final int POPUP_WIDTH = 300;
	private JButton insertButton;
	private JButton cancelButton;

	public MathFloatingEditorManager(Scrollable2DEditor parent) {
		this.parent = parent;

		// GUI
		popUp = new TIBalloonTip(parent, populateContents());
		// The balloon is made focusable so that setVisible(true) can give it keyboard focus, which
		// the Escape listener below depends on.
		popUp.setFocusable(true);
		popUp.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				LOG.finer("Focus lost on floatingEditor");
			}

			@Override
			public void focusGained(FocusEvent e) {
				LOG.finer("Focus gained on floatingEditor");
			}
		});
		// Escape hides the popup the same way the Cancel button does.
		popUp.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					setVisible(false);
			}

		});
	}

	private JideTabbedPane populateTabs() {
		tabbedPane = new JideTabbedPane();
		tabbedPane.setTabResizeMode(2);

		// Icons
		IApplication app = Application.getINSTANCE().getApp();

		// Templates tab
		ImageIcon icTemplates = app.getResourceManager().getImageIcon(
				"utilities.templates.icon");
		String temLang = app.getResourceManager().lookupMessage(
				"utilities.templates.title");
		// The localized title is used both as the tab text and as its tooltip.
		tabbedPane.addTab(temLang, icTemplates, populateMathTemplates(),
				temLang);

		// Symbols tab
		ImageIcon icSymbols = app.getResourceManager().getImageIcon(
				"utilities.symbols.icon");
		String symLang = app.getResourceManager().lookupMessage(
				"utilities.symbols.title");
		tabbedPane.addTab(symLang, icSymbols, populateSymbols(), symLang);

		return tabbedPane;
	}

	private JPanel populateContents() {
		JPanel contents = new JPanel();
		contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
		// As a focus cycle root, the panel keeps Tab traversal cycling among the tabs and buttons
		// inside the popup.
		contents.setFocusCycleRoot(true);

		contents.add(populateTabs());
		// A 5 pixel gap separates the tab area from the row of buttons.
		contents.add(Box.createVerticalStrut(5));
		contents.add(populateButtons());

		contents.setPreferredSize(new Dimension(POPUP_WIDTH, POPUP_HEIGHT));
		return contents;
	}

	private JPanel populateButtons() {
		IResourceManagement resourceManager = Application.getINSTANCE()
				.getAppDelegateManager()
				.getDelegate(Application.NSPIRE_APP)
				.getResourceManager();

		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

		String insButtonLabel = "configpanel.mathFloatingEditorPopup.insertButton.text";
		String insButtonName = "configpanel.mathFloatingEditorPopup.insertButton.name";
		insertButton = new JButton(
				resourceManager.lookupMessage(insButtonLabel));
		insertButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends the stored button's command, then puts focus back on that button so the
				// user can keep inserting from the keyboard.
				getCurrentFocusedButton().sendCommand();
				getCurrentFocusedButton().requestFocus();
			}
		});
		// The component name is a separate resource key from the visible label.
		insertButton.setName(resourceManager.lookupMessage(insButtonName));

		String cancelButtonLabel = "configpanel.mathFloatingEditorPopup.cancelButton.text";
		String cancelButtonName = "configpanel.mathFloatingEditorPopup.cancelButton.name";
		cancelButton = new JButton(resourceManager
				.lookupMessage(cancelButtonLabel));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		cancelButton.setName(resourceManager.lookupMessage(cancelButtonName));

		// On Mac, Cancel sits left of Insert; elsewhere Insert comes first. In both cases the
		// leading glue pushes the pair to the right edge, with a 5 pixel strut between them.
		if (PlatformManagement.isMac()) {
			buttonsPanel.add(Box.createHorizontalGlue());
			buttonsPanel.add(cancelButton);
			buttonsPanel.add(Box.createHorizontalStrut(5));
			buttonsPanel.add(insertButton);
		} else {
			buttonsPanel.add(Box.createHorizontalGlue());
			buttonsPanel.add(insertButton);
			buttonsPanel.add(Box.createHorizontalStrut(5));
			buttonsPanel.add(cancelButton);
		}
		// Trailing 5 pixel margin after the rightmost button.
		buttonsPanel.add(Box.createHorizontalStrut(5));

		return buttonsPanel;
	}

	/**
	 * Makes balloon tip visible, and editor
	 * 
	 * @param visible
	 *            : true = visible, false = not visible
	 */
	public void setVisible(boolean visible) {
		if (visible) {

			// Anchors the balloon to the editor's floating math component with no offset, then
			// asks for focus so Escape reaches the key listener.
			popUp.showPopup(parent.getMathFloatingEditor(), 0, 0);
			popUp.requestFocusInWindow();
		} else {
			popUp.hidePopup();
			// After this, getPopUp returns null.
			popUp = null;
		}

	}

	/**
	 * Populate the popup with the math template buttons
	 * 
	 * @return the scroll pane holding the buttons, or null if there are none
	 */
	private JideScrollPane populateMathTemplates() {
		IResourceManagement resourceManager = Application.getINSTANCE()
				.getAppDelegateManager()
				.getDelegate(Application.NSPIRE_APP)
				.getResourceManager();

		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setOpaque(true);
		buttonPanel.setBackground(Color.white);
		buttonPanel.setDropTarget(null);
		buttonPanel.setAutoscrolls(true);

		// An empty template table returns null before any toolbar or scroll pane is built.
		if (0 == Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length) {
			return null;
		}

		CatalogToolbar toolbar = new CatalogToolbar();
		// Seven columns with as many rows as needed: for example, 20 templates fill three rows of
		// 7, 7 and 6. setRowElements and setTotalElements give CatalogToolbar the same shape.
		toolbar.setLayout(new GridLayout(0, 7));
		toolbar.setRowElements(7);

		int numElements = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length;
		toolbar.setTotalElements(numElements);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

		for (int i = 0; i < numElements; i++) {
			// Per row, column 0 is the paste string id, column 2 the label string, column 1 the
			// icon index and column 4 the wizard id.
			final int nameID = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[i][PASTE_STR];
			int labelStringId = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[i][LABEL_STR];
			int iconID = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[i][ICON_ID];
			int wizardID = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[i][WIZARD_ID];

			// The label string serves as both the button text and the tooltip; templates use
			// CATALOG_FONT_SIZE, while symbols use POPUP_FONT_SIZE.
			final PopupButton aButton = new PopupButton(i,
					GridLayoutPanel.GridType.Math_Templates,
					ApplWrapper.GetString(MODULE_ID, labelStringId), nameID,
					MODULE_ID, wizardID, null, CatalogButton.CATALOG_FONT_SIZE,
					parent.get2DEditor(), this);

			// Focus on the first button is deferred with invokeLater, because during construction
			// the button is not yet displayable and a direct requestFocus would not take effect.
			if (i == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						aButton.requestFocus();
					}
				});
			}

			aButton.setFocusTraversalKeysEnabled(true);
			// iconID indexes the system icon name table, and the 24 pixel variant is picked by
			// inserting _24 between the name and extension that Filename returns.
			String firstIconName = IconsIds.SYST_ICON_IDS[iconID];
			aButton.setIcon(resourceManager.createImageIcon(Filename
					.getName(firstIconName)
					+ "_24" + Filename.getExtension(firstIconName)));

			aButton.setToolTipText(ApplWrapper.GetString(MODULE_ID,
					labelStringId));

			// A Swing component has only one parent, so adding each button to toolbar as well
			// leaves it in the toolbar, which is what the scroll pane shows.
			buttonPanel.add(aButton);
			toolbar.add(aButton);
		}

		JideScrollPane scrollPane = new JideScrollPane();
		// The toolbar is the viewport view, and a vertical scroll bar appears only when the rows
		// outgrow the popup height.
		scrollPane.setViewportView(toolbar);
		scrollPane.setEnabled(true);
		scrollPane.setVisible(true);
		scrollPane.setBackground(Color.LIGHT_GRAY);
		scrollPane
				.setVerticalScrollBarPolicy(JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	private JideScrollPane populateSymbols() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setOpaque(true);
		buttonPanel.setBackground(Color.white);
		buttonPanel.setDropTarget(null);
		buttonPanel.setAutoscrolls(true);

		int numElements;
		// The CAS setting picks which symbol table is read. The same check is repeated for each
		// row below, so both reads use the same table.
		if (true == ProductConfig.isCASEnabled()) {
			numElements = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
		} else {
			numElements = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
		}

		if (0 == numElements) {
			return null;
		}

		CatalogToolbar toolbar = new CatalogToolbar();
		// Ten symbols per row; for example, 35 symbols give four rows, the last holding 5.
		toolbar.setLayout(new GridLayout(0, 10));
		toolbar.setRowElements(10);

		toolbar.setTotalElements(numElements);

		for (int i = 0; i < numElements; i++) {
			int nameID;
			int labelStringId;
			if (true == ProductConfig.isCASEnabled()) {
				// Column 0 is the paste string id and column LABEL_STR the label string, the same
				// layout as the template table.
				nameID = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][0];
				labelStringId = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][LABEL_STR];
			} else {
				nameID = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][0];
				labelStringId = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][LABEL_STR];
			}
			// Symbols carry no wizard, so every symbol button gets 0.
			int wizardID = 0;

			final PopupButton aButton = new PopupButton(i,
					GridLayoutPanel.GridType.General_Symbols,
					ApplWrapper.GetString(MODULE_ID, labelStringId), nameID,
					MODULE_ID, wizardID, null, CatalogButton.POPUP_FONT_SIZE,
					parent.get2DEditor(), this);

			if (i == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						aButton.requestFocus();
					}
				});
			}

			aButton.setFocusTraversalKeysEnabled(true);
			// Symbols are fixed 25 by 25 squares, unlike the icon sized template buttons.
			aButton.fixSize(symbolButtonWidth, symbolButtonHeight);
			// The visible glyph is derived from the paste id, while the tooltip shows the label
			// string.
			aButton.setText(GridLayoutPanel.convertID(nameID));

			aButton.setToolTipText(ApplWrapper.GetString(MODULE_ID,
					labelStringId));
			toolbar.add(aButton);
		}

		JideScrollPane scrollPane = new JideScrollPane();
		scrollPane.setViewportView(toolbar);
		// The scroll pane is not focusable, so Tab moves between the symbol buttons without
		// stopping on the scroll pane itself.
		scrollPane.setFocusable(false);
		scrollPane.setEnabled(true);
		scrollPane.setVisible(true);
		scrollPane.setBackground(Color.LIGHT_GRAY);
		scrollPane.setAutoscrolls(true);
		scrollPane
				.setVerticalScrollBarPolicy(JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	public void setCurrentFocusedButton(PopupButton button) {
		currentFocusedButton = button;
	}

	public PopupButton getCurrentFocusedButton() {
		return currentFocusedButton;
	}

	public TIBalloonTip getPopUp() {
		return popUp;
	}
}
