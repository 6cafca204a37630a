/*
 * Builds the application's main menu bar from actions that the action manager looks up by string
 * key, choosing items by ProductConfig edition flags, the laptop flag, the license and the
 * platform. init must run after the constructor, because the build methods read the root pane
 * input map and the action and focus managers that init caches. Every menu, submenu and item is
 * recorded in one of two static maps keyed by resource or action name, and updateMenus,
 * updateMenuItems and updateMenuItemsSelection use those maps later to enable, disable or select
 * entries. Most menus get a MenuAdapter that refreshes action state and item enablement each time
 * they open. Color submenus also get a popup listener that reverts a hover-previewed color unless
 * a click or key committed it.
 */
package com.ti.et.nspirews.view;

import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.FilterByNspireOnlyAction;
import com.ti.et.nspirews.actions.controller.FilterByShowAllAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Menu bar for the main frame. Each construct or init method builds one menu, records it and its
 * items in the shared maps, and binds an alt keystroke to it in the root pane input map.
 */
public class NspireMenuBar extends CommandMenuBar implements IPhxMenuBar {

	private static final long serialVersionUID = 810503901795732612L;
	/**
	 * Root pane input map of the main frame, cached by init. Every build method puts an "alt ..."
	 * keystroke here with the menu or item object as the bound value, so it must be set before any
	 * menu is built.
	 */
	private InputMap inputMap;
	/**
	 * Supplies every Action wrapped by the menu items, and the refresh calls MenuAdapter makes
	 * when a menu opens; cast from the application's action manager in init.
	 */
	private NspireActionManager mNspireActionManager;
	/**
	 * Gives the current DocController and focused component when a menu or color popup opens; null
	 * until init runs.
	 */
	private NspireFocusManager mFocusManager;
	private NspireApplication mApp;
	/**
	 * Color name last set by selectColor. It is "None" when the picker has a color with no name,
	 * and an empty string when the picker has no active color.
	 */
	private String activeColor;
	private final int ALT_KEY_CODE = KeyEvent.VK_ALT;

	/**
	 * Menu key to menu, such as "menu.file". It is static and replaced by each constructor call,
	 * so every holder sees the maps of the most recently constructed bar.
	 */
	public static HashMap<String, JTIMenu> nspireMenuMap;

	/**
	 * Action or resource key to item. Besides leaf items it also holds some submenus (Filter By
	 * and the fill, line and text color sets), so updateMenuItems can enable those too.
	 */
	public static HashMap<String, JMenuItem> nspireMenuItemMap;
	/**
	 * Set by a color item's key listener when its mnemonic or Enter is pressed, and cleared each
	 * time a color popup opens. A set flag tells the popup close logic the color was chosen by
	 * keyboard, so the preview is kept.
	 */
	private boolean wasKeyPressed = false;
	/**
	 * Set when Alt is pressed over a color item and cleared when a color popup opens. With a
	 * changed color it forces a revert on close, whatever the other flags are.
	 */
	private boolean wasAltKeyPressed = false;
	/**
	 * Component name shared by the send-to-class items in the File menu and in initSendToSubMenu.
	 */
	private static final String W3_SEND_TO_CLASS = "menuSendToClass";
	/**
	 * Created in init. addStudentNameFormatSubMenu logs through it, which works because that
	 * method is reached only from init after this is assigned.
	 */
	private Logger LOG = null;
	/**
	 * Filter By submenu, kept so updateFilterBySubmenu can walk its items; null until
	 * createFilterBySubmenu runs.
	 */
	private JTIMenu filterByMenu;

	/**
	 * Constructor
	 * 
	 * @param nspireApplication
	 */
	public NspireMenuBar(NspireApplication nspireApplication) {
		// The menu bar's title comes from the localized "jMenuBar.name" message; init sets the
		// same string again as the component name.
		super(nspireApplication.getResourceManager().lookupMessage("jMenuBar.name"));
		mApp = nspireApplication;
		// Both static maps are recreated here, so any entries a previous bar registered are
		// dropped.
		nspireMenuMap = new HashMap<String, JTIMenu>();
		nspireMenuItemMap = new HashMap<String, JMenuItem>();
		// Keeps the menus in their built order and shows the overflow chevron only when needed.
		this.setRearrangable(false);
		setChevronAlwaysVisible(false);
	}

	/**
	 * Sets up the menu bar in a fixed order. The cached fields are assigned first because every
	 * construct method reads inputMap and mNspireActionManager, and calling them earlier would
	 * throw NullPointerException. Returns this so the caller can install the result directly.
	 */
	@Override
	public CommandMenuBar init() {
		// setup global variables
		inputMap = mApp.getMainFrame().getRootPane().getInputMap();
		// These casts require the application to hand out an NspireActionManager and an
		// NspireFocusManager; any other type throws ClassCastException here.
		mNspireActionManager = (NspireActionManager) mApp.getActionManager();
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		LOG = Logger.getLogger(NspireMenuBar.class.getSimpleName());

		this.setFocusable(true);

		setName(mApp.getResourceManager().lookupMessage("jMenuBar.name"));

		// create menu items
		JTIMenu fileMenu = constructFileMenu();
		JTIMenu editMenu = constructEditMenu();
		JTIMenu viewMenu = constructViewMenu();
		JTIMenu insertMenu = constructInsertMenu();
		JTIMenu toolsMenu = constructToolsMenu();
		JTIMenu windowMenu = constructWindowMenu();
		JTIMenu helpMenu = constructHelpMenu();

		// add menus to menu bar
		this.add(fileMenu);
		this.add(editMenu);
		this.add(viewMenu);
		this.add(insertMenu);
		this.add(toolsMenu);
		if (ProductConfig.isClassroomEdition()) {
			JTIMenu classMenu = constructClassMenu();
			this.add(classMenu);
		}
		this.add(windowMenu);
		this.add(helpMenu);

		return this;
	}

	/**
	 * returns a menu based on the menu name passed in.
	 */
	public JTIMenu getMenu(String menuName) {
		// Looks only in nspireMenuMap, so it returns null for unknown names and for submenus
		// recorded in nspireMenuItemMap instead, such as the filter or color-set menus.
		return nspireMenuMap.get(menuName);
	}

	/**
	 * 
	 * @return - File Menu
	 */
	private JTIMenu constructFileMenu() {
		// Registers the menu under the same key it was created with, so getMenu("menu.file") and
		// updateMenus can find it.
		JTIMenu fileMenu = new JTIMenu(mApp.getResourceManager(), "menu.file");
		nspireMenuMap.put("menu.file", fileMenu);

		fileMenu.addMenuListener(new MenuAdapter(fileMenu));

		// The keystroke text is "alt " plus the localized mnemonic; for example, a mnemonic
		// message of "F" yields "alt F". The menu object itself becomes the input map's action
		// key.
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.file.mnemonic")), fileMenu);

		// Every item wraps a shared Action from the manager, so its label, enabled state and
		// behavior follow that action rather than being set here.
		JTIMenuItem newDocument = new JTIMenuItem(mNspireActionManager.getAction("action.newDocument"));
		JTIMenuItem newPublishDocument = new JTIMenuItem(mNspireActionManager.getAction("action.newPublishDocument"));

		JTIMenuItem openDocument = new JTIMenuItem(mNspireActionManager.getAction("action.openDocument"));

		JTIMenuItem closeMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.close"));

		JTIMenuItem saveDocumentItem = new JTIMenuItem(mNspireActionManager.getAction("action.saveDocument"));

		JTIMenuItem saveAsItem = new JTIMenuItem(mNspireActionManager.getAction("action.saveAs"));

		JTIMenuItem printMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.print"));
		
		JTIMenuItem exitMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.exit"));

		JTIMenuItem docPropMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.documentPropertiesAction"));

		JTIMenuItem copyrights = new JTIMenuItem(mNspireActionManager.getAction("action.viewCopyrightInfoAction"));

		fileMenu.add(newDocument);
		fileMenu.add(newPublishDocument);
		fileMenu.add(openDocument);
		fileMenu.add(closeMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(saveDocumentItem);
		fileMenu.add(saveAsItem);
		// Save to Handheld exists only when the laptop flag is off, and only then is it recorded
		// in the map; callers must not assume the key is present.
		if (!ProductConfig.isLaptopEnabled()) {
			JTIMenuItem saveToHandheldMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.saveToHandheld"));
			fileMenu.add(saveToHandheldMenuItem);
			nspireMenuItemMap.put("action.saveToHandheld", saveToHandheldMenuItem);
		}
		// These submenu builders record themselves in nspireMenuMap as they are created.
		fileMenu.add(initPublisherViewConvertSubMenu());
		fileMenu.add(initExportSubMenu());
		fileMenu.addSeparator();
		// The two classroom blocks each end with a separator, so a classroom build shows send to
		// class, a separator, start/stop poll and another separator before Print.
		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem sendToClass = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.sendToClass"));
			sendToClass.setName(W3_SEND_TO_CLASS);
			fileMenu.add(sendToClass);
			nspireMenuItemMap.put("action.navigatorws.tools.sendToClass", sendToClass);
			fileMenu.addSeparator();
		}
		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem startPollMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.startStopPoll"));
			fileMenu.add(startPollMenuItem);
			nspireMenuItemMap.put("action.navigatorws.file.startStopPoll", startPollMenuItem);
			fileMenu.addSeparator();
		}
		fileMenu.add(printMenuItem);

		fileMenu.addSeparator();
		fileMenu.add(initSettingsSubMenu());
		fileMenu.addSeparator();

		// only drop this in for teacher and classroom editions
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			fileMenu.add(docPropMenuItem);
		}

		fileMenu.add(copyrights);
		fileMenu.addSeparator();
		fileMenu.add(initRecentDocumentsSubMenu());
		// On Mac no Exit item or its separator is added, yet the item is still recorded under
		// "action.exit".
		if (!PlatformManagement.isMac()) {
			fileMenu.addSeparator(); // no exit item on Mac
			fileMenu.add(exitMenuItem);
		}

		// Items are recorded under exactly the action key they wrap, which is the key
		// updateMenuItems callers must pass.
		nspireMenuItemMap.put("action.newDocument", newDocument);
		nspireMenuItemMap.put("action.newPublishDocument", newPublishDocument);
		nspireMenuItemMap.put("action.openDocument", openDocument);
		nspireMenuItemMap.put("action.close", closeMenuItem);
		nspireMenuItemMap.put("action.saveDocument", saveDocumentItem);
		nspireMenuItemMap.put("action.saveAs", saveAsItem);
		nspireMenuItemMap.put("action.print", printMenuItem);
		nspireMenuItemMap.put("action.exit", exitMenuItem);
		nspireMenuItemMap.put("action.documentPropertiesAction", docPropMenuItem);
		nspireMenuItemMap.put("action.viewCopyrightInfoAction", copyrights);
		return fileMenu;
	}

	// create edit menu
	private JTIMenu constructEditMenu() {
		// Builds the Edit menu: undo and redo, the clipboard items, rename and delete, then the
		// page layout and color submenus.
		JTIMenu editMenu = new JTIMenu(mApp.getResourceManager(), "menu.edit");
		nspireMenuMap.put("menu.edit", editMenu);

		editMenu.addMenuListener(new MenuAdapter(editMenu));

		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.edit.mnemonic")), editMenu);

		JTIMenuItem undo = new JTIMenuItem(mNspireActionManager.getAction("action.Undo"));
		JTIMenuItem redo = new JTIMenuItem(mNspireActionManager.getAction("action.Redo"));
		JTIMenuItem cut = new JTIMenuItem(mNspireActionManager.getAction("action.Cut"));
		JTIMenuItem copy = new JTIMenuItem(mNspireActionManager.getAction("action.Copy"));
		JTIMenuItem paste = new JTIMenuItem(mNspireActionManager.getAction("action.Paste"));
		// Rename is added to the menu but not recorded in nspireMenuItemMap; only its action and
		// the MenuAdapter sync control its enabled state.
		JTIMenuItem rename = new JTIMenuItem(mNspireActionManager.getAction("action.Rename"));
		JTIMenuItem delete = new JTIMenuItem(mNspireActionManager.getAction("action.Delete"));

		editMenu.add(undo);
		editMenu.add(redo);
		editMenu.addSeparator();
		editMenu.add(cut);
		editMenu.add(copy);
		editMenu.add(paste);
		editMenu.addSeparator();
		editMenu.add(rename);
		editMenu.add(delete);
		editMenu.addSeparator();
		editMenu.add(initPageLayoutSubMenu());
		editMenu.add(initColorSubMenu());

		nspireMenuItemMap.put("action.Undo", undo);
		nspireMenuItemMap.put("action.Redo", redo);
		nspireMenuItemMap.put("action.Cut", cut);
		nspireMenuItemMap.put("action.Copy", copy);
		nspireMenuItemMap.put("action.Paste", paste);
		nspireMenuItemMap.put("action.Delete", delete);

		return editMenu;
	}

	/**
	 * Builds the View menu. The view-mode check items use the action's behavior but carry a
	 * ".text" key as their component name and show no tooltip.
	 */
	public JTIMenu constructViewMenu() {
		JTIMenu viewMenu = new JTIMenu(mApp.getResourceManager(), "menu.view");
		nspireMenuMap.put("menu.view", viewMenu);

		viewMenu.addMenuListener(new MenuAdapter(viewMenu));

		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.view.mnemonic")), viewMenu);

		JCheckBoxMenuItem viewNormalMenuItem = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.viewNormal"));
		viewNormalMenuItem.setName("action.viewNormal.text");
		viewNormalMenuItem.setToolTipText(null);
		JCheckBoxMenuItem viewHandheldMenuItem = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.viewHandheld"));
		viewHandheldMenuItem.setName("action.viewHandheld.text");
		viewHandheldMenuItem.setToolTipText(null);

		JTIMenuItem prevPageMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.prevPage"));
		JTIMenuItem nextPageMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.nextPage"));
		JTIMenuItem toggleNspirePanel = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.showHide"));

		// Installs JIDE's action support on the two check box items, as is also done for the
		// autohide and quick-poll toggles.
		ActionSupportForJDK5.install(viewNormalMenuItem);
		ActionSupportForJDK5.install(viewHandheldMenuItem);

		viewMenu.add(viewNormalMenuItem);
		viewMenu.add(viewHandheldMenuItem);

		viewMenu.addSeparator();

		viewMenu.add(initScalingSubMenu());

		viewMenu.addSeparator();

		viewMenu.add(prevPageMenuItem);
		viewMenu.add(nextPageMenuItem);

		viewMenu.add(toggleNspirePanel);
		
		// The Filter By submenu is recorded in nspireMenuItemMap, not nspireMenuMap, by
		// createFilterBySubmenu.
		viewMenu.add(createFilterBySubmenu());

		nspireMenuItemMap.put("action.viewNormal", viewNormalMenuItem);
		nspireMenuItemMap.put("action.viewHandheld", viewHandheldMenuItem);

		nspireMenuItemMap.put("action.prevPage", prevPageMenuItem);
		// Pads the previous-page label with four spaces unless it already ends in a space. For
		// example, "Previous" becomes "Previous    ", and the check keeps a label that already
		// ends in a space from being padded again.
		if (!prevPageMenuItem.getText().endsWith(" ")) {
			// pad the label with trailing spaces
			prevPageMenuItem.setText(prevPageMenuItem.getText() + "    ");
		}
		nspireMenuItemMap.put("action.nextPage", nextPageMenuItem);
		nspireMenuItemMap.put("action.publishView.showHide", toggleNspirePanel);

		// Normal view starts checked and handheld view unchecked; nothing here groups the two, so
		// changes afterward come from the actions or updateMenuItemsSelection.
		viewNormalMenuItem.setSelected(true);

		// A second listener beside MenuAdapter: each time View opens it copies the filter actions'
		// selected state into the Filter By radio items.
		viewMenu.addMenuListener(new MenuListener() {

			@Override
			public void menuCanceled(MenuEvent e) {}

			@Override
			public void menuDeselected(MenuEvent e) {}

			@Override
			public void menuSelected(MenuEvent e) {
				updateFilterBySubmenu();
				
			}
			
		});

		return viewMenu;
	}
	
	/**
	 * Returns the InsertMenu
	 * 
	 * @return - JMenu
	 * 
	 */
	public JTIMenu constructInsertMenu() {
		// Builds the Insert menu from createInsertMenuItems; separators arrive in that list as
		// JSeparator components and are added like items.
		JTIMenu insertMenu = new JTIMenu(mApp.getResourceManager(), "menu.insert");
		nspireMenuMap.put("menu.insert", insertMenu);

		insertMenu.addMenuListener(new MenuAdapter(insertMenu));

		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.insert.mnemonic")), insertMenu);

		for (JComponent component : createInsertMenuItems()) {
			insertMenu.add(component);
		}

		return insertMenu;

	}

	/**
	 * Returns the Insert entries in display order. Each call creates new items and records them
	 * again, replacing earlier entries under the same keys, so the map always points at the most
	 * recent copies.
	 */
	ArrayList<JComponent> createInsertMenuItems() {
		ArrayList<JComponent> componentsList = new ArrayList<JComponent>();
		
		JTIMenuItem problemSpace = new JTIMenuItem(mNspireActionManager.getAction("action.createProblemSpace"));
		JTIMenuItem appletInstance = new JTIMenuItem(mNspireActionManager.getAction("action.insertCard"));
		JTIMenuItem scratchpadMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertScratchPad"));
		JTIMenuItem graphMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertGrapher"));
		JTIMenuItem geometryMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertGeometry"));
		JTIMenuItem tabulatorMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertTabulator"));
		JTIMenuItem dataStatisticsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertDataStatistics"));
		JTIMenuItem notepadMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertNotepad"));
		JTIMenuItem vernierDataMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertVernierDataQuest"));
		JTIMenuItem imageMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertImage"));
		JTIMenuItem videoMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.insertVideo"));
		JTIMenuItem textMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.insertText"));
		JTIMenuItem dataCollectionMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertDataCollection"));

		componentsList.add(problemSpace);
		componentsList.add(appletInstance);
		componentsList.add(new JSeparator());
		componentsList.add(scratchpadMenuItem);
		componentsList.add(graphMenuItem);
		componentsList.add(geometryMenuItem);
		componentsList.add(tabulatorMenuItem);
		componentsList.add(dataStatisticsMenuItem);
		componentsList.add(notepadMenuItem);
		componentsList.add(vernierDataMenuItem);
		// The question picker item is recorded under "action.showQuestionPickedDialog", which is
		// spelled differently from the action key it wraps; callers of updateMenuItems must use
		// the recorded spelling.
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			JTIMenuItem diagnosticQuestionPicked = new JTIMenuItem((mNspireActionManager.getAction("action.showQuestionPickerDialog")));
			componentsList.add(diagnosticQuestionPicked);
			nspireMenuItemMap.put("action.showQuestionPickedDialog", diagnosticQuestionPicked);
		}

		componentsList.add(new JSeparator());
		componentsList.add(imageMenuItem);
		// The video item is added only when video is enabled, but it is recorded under its key in
		// all cases.
		if (PublishViewVideo.isVideoEnabled()) {
			componentsList.add(videoMenuItem);
		}
		componentsList.add(textMenuItem);

		componentsList.add(new JSeparator());
		// The program editor submenu comes with its own menu listener, set up in
		// initProgramEditorSubMenu.
		componentsList.add(initProgramEditorSubMenu());
		componentsList.add(new JSeparator());
		componentsList.add(dataCollectionMenuItem);
		componentsList.add(new JSeparator());
		componentsList.add(initScriptingSubMenu());

		nspireMenuItemMap.put("action.createProblemSpace", problemSpace);
		nspireMenuItemMap.put("action.insertCard", appletInstance);
		nspireMenuItemMap.put("action.insertScratchPad", scratchpadMenuItem);
		nspireMenuItemMap.put("action.insertGrapher", graphMenuItem);
		nspireMenuItemMap.put("action.insertGeometry", geometryMenuItem);
		nspireMenuItemMap.put("action.insertTabulator", tabulatorMenuItem);
		nspireMenuItemMap.put("action.insertDataStatistics", dataStatisticsMenuItem);
		nspireMenuItemMap.put("action.insertNotepad", notepadMenuItem);
		nspireMenuItemMap.put("action.insertVernierDataQuest", vernierDataMenuItem);
		nspireMenuItemMap.put("action.insertDataCollection", dataCollectionMenuItem);
		nspireMenuItemMap.put("action.insertImage", imageMenuItem);
		nspireMenuItemMap.put("action.publishView.insertVideo", videoMenuItem);
		nspireMenuItemMap.put("action.publishView.insertText", textMenuItem);
		return componentsList;
	}

	/**
	 * Builds the script editor submenu with insert and edit items. Their component names come from
	 * resource lookups, and none of these entries is recorded in the maps.
	 */
	private JTIMenu initScriptingSubMenu() {
		JTIMenu scriptMenu = new JTIMenu(mApp.getResourceManager(), "menu.scriptEditor");
		scriptMenu.setName(mApp.getResourceManager().lookupMessage("nspire.menubar.comboButn.InsertMenu.scriptEditor16.name"));
		final Action insertScriptEditorAction = mNspireActionManager.getAction("action.simulation.panel.insertScript");
		final Action editScriptEditorAction = mNspireActionManager.getAction("action.simulation.panel.editScript");
		final JTIMenuItem insertScriptEditor = new JTIMenuItem(insertScriptEditorAction);
		final JTIMenuItem editScriptEditor = new JTIMenuItem(editScriptEditorAction);
		insertScriptEditor.setName(mApp.getResourceManager().lookupMessage("action.simulation.panel.insertScriptmenu.name"));
		editScriptEditor.setName(mApp.getResourceManager().lookupMessage("action.simulation.panel.editScriptmenu.name"));

		scriptMenu.add(insertScriptEditor);
		scriptMenu.add(editScriptEditor);
		scriptMenu.addMenuListener(new MenuAdapter(scriptMenu));

		return (scriptMenu);
	}

	/**
	 * Builds Tools along two branches. The classroom branch offers quick poll, capture, transfer
	 * tool, variables, library refresh, OS install, dictionary and network manager. Other editions
	 * get capture, a teacher-only transfer tool, variables, refresh, OS install, a teacher-only
	 * dictionary and the student login and send-file items.
	 */
	private JTIMenu constructToolsMenu() {
		JTIMenu toolMenu = new JTIMenu(mApp.getResourceManager(), "menu.tools");
		nspireMenuMap.put("menu.tools", toolMenu);

		toolMenu.addMenuListener(new MenuAdapter(toolMenu));

		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.tools.mnemonic")), toolMenu);

		JTIMenuItem variablesMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.variables"));
		JTIMenuItem refreshLibMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.refreshLibrary"));

		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem quickPollMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.quickPoll"));
			nspireMenuItemMap.put("action.navigatorws.file.quickPoll", quickPollMenuItem);
			toolMenu.add(quickPollMenuItem);
			toolMenu.add(constructQuickPollOptionsSubMenu());
			toolMenu.addSeparator();
			toolMenu.add(createCaptureSubmenu());
			if (!ProductConfig.isLaptopEnabled()) {
				JTIMenuItem launchTTMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.launchTT"));
				nspireMenuItemMap.put("action.navigatorws.file.launchTT", launchTTMenuItem);

				toolMenu.addSeparator();
				toolMenu.add(launchTTMenuItem);
			}
			toolMenu.addSeparator();
			toolMenu.add(variablesMenuItem);
			toolMenu.add(refreshLibMenuItem);
			if (!ProductConfig.isLaptopEnabled()) {
				JTIMenuItem networkManagerMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.networkMgr"));
				networkManagerMenuItem.setName(mApp.getResourceManager().lookupMessage("menu.tools.networkManagerItem.name"));

				// The network manager item is built before Install OS but added after the optional
				// dictionary, so it ends the classroom Tools menu.
				JTIMenuItem installOSMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.installOS"));
				toolMenu.add(installOSMenuItem);
				toolMenu.addSeparator();
				if (isChineseLicense()) {
					// The classroom dictionary item uses the
					// "action.navigatorws.tools.installDictionary" key, while the teacher branch
					// below uses "action.installDictionary"; callers must pass the key of the
					// edition in use.
					JTIMenuItem installDictionaryMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.installDictionary"));
					toolMenu.add(installDictionaryMenuItem);
					nspireMenuItemMap.put("action.navigatorws.tools.installDictionary", installDictionaryMenuItem);
				}
				toolMenu.add(networkManagerMenuItem);
				nspireMenuItemMap.put("action.navigatorws.file.networkMgr", networkManagerMenuItem);
				nspireMenuItemMap.put("action.installOS", installOSMenuItem);
			}
		} else {
			toolMenu.add(createCaptureSubmenu());
			if (ProductConfig.isTeacherEdition()) {
				JTIMenuItem launchTransferToolMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.launchTransferTool"));
				// The teacher edition's transfer-tool item is recorded under the classroom's
				// launchTT key, so one key reaches the transfer tool item in either edition.
				nspireMenuItemMap.put("action.navigatorws.file.launchTT", launchTransferToolMenuItem);
				toolMenu.addSeparator();
				toolMenu.add(launchTransferToolMenuItem);
			}
			toolMenu.addSeparator();
			toolMenu.add(variablesMenuItem);
			toolMenu.add(refreshLibMenuItem);
			if (!ProductConfig.isLaptopEnabled()) {
				JTIMenuItem installOSMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.installOS"));

				toolMenu.add(installOSMenuItem);
				nspireMenuItemMap.put("action.installOS", installOSMenuItem);

				// The dictionary item needs all three conditions: the laptop flag off, the teacher
				// edition and a Chinese license from the parent application.
				if (ProductConfig.isTeacherEdition()) {
					if (isChineseLicense()) {
						JTIMenuItem installDictionaryMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.installDictionary"));
						toolMenu.add(installDictionaryMenuItem);
						nspireMenuItemMap.put("action.installDictionary", installDictionaryMenuItem);
					}
				}
			}
			if (ProductConfig.isStudentEdition()) {
				toolMenu.addSeparator();
				JMenuItem loginLogOutMenuItem = null;
				JTIMenuItem loginLogoutMenuItem2 = new JTIMenuItem(mNspireActionManager.getAction("action.login"));
				// The login item gets the fixed component name "menuLoginLogout"; neither it nor
				// the send-file item below is recorded in the maps.
				loginLogoutMenuItem2.setName("menuLoginLogout");
				if (null != loginLogoutMenuItem2) {
					loginLogOutMenuItem = loginLogoutMenuItem2;
					toolMenu.add(loginLogOutMenuItem);
				}
				
				final JTIMenuItem sendFile2ClassMenuItemUnprompted = new JTIMenuItem(mNspireActionManager.getAction("action.sendfile2class"));
				sendFile2ClassMenuItemUnprompted.setName("menuSendFileUnprompted");
				toolMenu.add(sendFile2ClassMenuItemUnprompted);
			}
		}

		// Variables and Refresh Library are created and added in both branches, so these two keys
		// are always present.
		nspireMenuItemMap.put("action.variables", variablesMenuItem);
		nspireMenuItemMap.put("action.refreshLibrary", refreshLibMenuItem);

		return toolMenu;
	}

	/**
	 * Holds the two filter choices in one ButtonGroup, so selecting one clears the other. Neither
	 * starts selected here; updateFilterBySubmenu copies the selection from the actions when View
	 * opens. The submenu is recorded in the item map so updateMenuItems can enable it.
	 */
	public JTIMenu createFilterBySubmenu() {
		filterByMenu = new JTIMenu(mApp.getResourceManager(), "action.contentPane.filterBy");
		nspireMenuItemMap.put("action.contentPane.filterBy", filterByMenu);
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("action.contentPane.filterBy.mnemonic")), filterByMenu);
		ButtonGroup btnGroup = new ButtonGroup();
		
		JRadioButtonMenuItem showOnlyTINspireDocs = new JRadioButtonMenuItem(mNspireActionManager.getAction("action.contentPane.filterBy.submenu.showTINspireOnly"));
		btnGroup.add(showOnlyTINspireDocs);
		filterByMenu.add(showOnlyTINspireDocs);
		
		JRadioButtonMenuItem showAll = new JRadioButtonMenuItem(mNspireActionManager.getAction("action.contentPane.filterBy.submenu.showAll"));
		btnGroup.add(showAll);
		filterByMenu.add(showAll);

		return filterByMenu;
	}
	
	/**
	 * For each item, copies isSelected from its action when that action is a FilterByShowAllAction
	 * or FilterByNspireOnlyAction; items with other actions are left alone. Requires
	 * createFilterBySubmenu to have run, since filterByMenu is null before that.
	 */
	public void updateFilterBySubmenu() {
		
		for (int i = 0; i < filterByMenu.getItemCount(); ++i) {
			if (filterByMenu.getItem(i).getAction() instanceof FilterByShowAllAction)
				filterByMenu.getItem(i).setSelected(((FilterByShowAllAction)filterByMenu.getItem(i).getAction()).isSelected());
			if (filterByMenu.getItem(i).getAction() instanceof FilterByNspireOnlyAction)
				filterByMenu.getItem(i).setSelected(((FilterByNspireOnlyAction)filterByMenu.getItem(i).getAction()).isSelected());
		}
		
	}

	/**
	 * Asks the parent application's license; the Tools menu uses the answer to decide whether to
	 * offer a dictionary install.
	 */
	private boolean isChineseLicense() {
		return mApp.getParentApp().license().isChineseLicense();
	}

	/**
	 * Builds the screen capture submenu. Both Tools branches call it, and each call records the
	 * new submenu under "menu.screenCapture". The keystroke text uses the key name rather than a
	 * looked-up mnemonic.
	 */
	public JTIMenu createCaptureSubmenu() {
		JTIMenu captureSubmenu = new JTIMenu(mApp.getResourceManager(), "menu.screenCapture");
		nspireMenuMap.put("menu.screenCapture", captureSubmenu);
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.screenCapture"), captureSubmenu);

		// Quick capture is first and classroom-only; the handheld capture follows standard capture
		// only when the laptop flag is off.
		if (ProductConfig.isClassroomEdition()) {
			// quick-capture
			JTIMenuItem quickCaptureSelectedHandheld = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.window.screenCapture"));
			captureSubmenu.add(quickCaptureSelectedHandheld);
		}

		// full-capture
		JTIMenuItem standardCapture = new JTIMenuItem(mNspireActionManager.getAction("action.standardScreenCapture"));
		JTIMenuItem captureSelectedHandheld = new JTIMenuItem(mNspireActionManager.getAction("action.captureSelectedHandheld"));
		captureSubmenu.add(standardCapture);
		if (!ProductConfig.isLaptopEnabled()) {
			captureSubmenu.add(captureSelectedHandheld);
		}
		return captureSubmenu;
	}

	/**
	 * Builds the classroom-only Class menu. Its component names come from the navigator delegate's
	 * resources, while item actions still come from this application's manager.
	 */
	private JTIMenu constructClassMenu() {
		JTIMenu classMenu = new JTIMenu(mApp.getResourceManager(), "menu.class");
		nspireMenuMap.put("menu.class", classMenu);
		classMenu.addMenuListener(new MenuAdapter(classMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.class.mnemonic")), classMenu);

		JTIMenuItem classBeginEnd = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.beginEndClass"));
		JTIMenuItem classPauseResume = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.pauseResumeClass"));
		JTIMenuItem resetPasswordsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.resetStudentPasswords"));

		// Resolves the NAV_APP delegate through the parent application; the menu and item names
		// below are looked up in that delegate's resource manager, not this one.
		IResourceManagement navMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();

		classBeginEnd.setName(navMgr.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
		classPauseResume.setName(navMgr.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));
		resetPasswordsMenuItem.setName(navMgr.lookupMessage("action.navigatorws.classroom.resetStudentPasswords.menu.name"));

		classMenu.setName(navMgr.lookupMessage("action.navigatorws.classroom.name"));

		// The class drop-down comes first and is not recorded in either map.
		classMenu.add(new ClassDropDownMenu(mApp.getResourceManager(), "menu.selectClass"));
		classMenu.add(classBeginEnd);
		// Pause/resume is shown only when the laptop flag is off, but it is recorded below in all
		// cases.
		if (!ProductConfig.isLaptopEnabled()) {
			classMenu.add(classPauseResume);
		}
		classMenu.addSeparator();
		classMenu.add(resetPasswordsMenuItem);
		classMenu.addSeparator();
		// Appended last, after the second separator, and only if the reflective construction
		// succeeds.
		addStudentNameFormatSubMenu(classMenu);

		nspireMenuItemMap.put("action.navigatorws.classroom.beginEndClass", classBeginEnd);
		nspireMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass", classPauseResume);
		nspireMenuItemMap.put("action.navigatorws.classroom.resetStudentPasswords", resetPasswordsMenuItem);

		return classMenu;
	}

	/**
	 * Builds the Window menu: reset perspective, edition-specific perspective items, panel items,
	 * the autohide toggle, tiling and capture viewing.
	 */
	private JTIMenu constructWindowMenu() {

		JTIMenu windowMenu = new JTIMenu(mApp.getResourceManager(), "menu.window");
		nspireMenuMap.put("menu.window", windowMenu);
		windowMenu.addMenuListener(new MenuAdapter(windowMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.window.mnemonic")), windowMenu);

		JTIMenuItem resetPerspectiveMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.resetPerspective"));

		JTIMenuItem pageNavigatorMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.showPageSorterPanel"));
		JTIMenuItem smartViewMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.showSmartViewPanel"));
		JTIMenuItem myFilesMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.showMyFilesPanel"));
		JTIMenuItem utilitiesMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.showUtilitiesPanel"));
		JTIMenuItem tileDocumentsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.tileTabDocumentsAction"));
		JTIMenuItem sortApplicationsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.showApplicationMenu"));
		JTIMenuItem viewScreenCapture = new JTIMenuItem(mNspireActionManager.getAction("action.viewScreenCapture"));
		JTIToggleButtonMenuItem autohide = new JTIToggleButtonMenuItem(mNspireActionManager.getAction("action.autohidePanel"));

		ActionSupportForJDK5.install(autohide);
		windowMenu.add(resetPerspectiveMenuItem);
		// The perspective items use the application's action manager directly instead of the
		// cached field. If both the teacher and classroom flags held, the classroom block's items
		// would replace these under the shared keys.
		if (ProductConfig.isTeacherEdition()) {
			JTIMenuItem nspirePer = new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
			JTIMenuItem myFilesPer = new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
			nspireMenuItemMap.put("action.myfilesPerspective", myFilesPer);
			nspireMenuItemMap.put("action.nspirePerspective", nspirePer);
			windowMenu.addSeparator();
			windowMenu.add(myFilesPer);
			windowMenu.add(nspirePer);
		}
		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem nspirePer = new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
			JTIMenuItem myFilesPer = new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
			JTIMenuItem reviewPer = new JTIMenuItem(mApp.getActionManager().getAction("action.reviewPerspective"));
			JTIMenuItem examinePer = new JTIMenuItem(mApp.getActionManager().getAction("action.portfolioPerspective"));
			JTIMenuItem classPer = new JTIMenuItem(mApp.getActionManager().getAction("action.classPerspective"));
			nspireMenuItemMap.put("action.myfilesPerspective", myFilesPer);
			nspireMenuItemMap.put("action.nspirePerspective", nspirePer);
			nspireMenuItemMap.put("action.reviewPerspective", reviewPer);
			nspireMenuItemMap.put("action.portfolioPerspective", examinePer);
			nspireMenuItemMap.put("action.classPerspective", classPer);
			windowMenu.addSeparator();
			windowMenu.add(myFilesPer);
			windowMenu.add(classPer);
			windowMenu.add(nspirePer);
			windowMenu.add(reviewPer);
			windowMenu.add(examinePer);
		}
		windowMenu.addSeparator();
		windowMenu.add(sortApplicationsMenuItem);
		windowMenu.add(pageNavigatorMenuItem);
		windowMenu.add(smartViewMenuItem);
		windowMenu.add(utilitiesMenuItem);
		windowMenu.add(myFilesMenuItem);
		windowMenu.addSeparator();
		windowMenu.add(autohide);
		windowMenu.addSeparator();
		windowMenu.add(tileDocumentsMenuItem);
		windowMenu.addSeparator();
		windowMenu.add(viewScreenCapture);
		// Capture Class Window is classroom-only and closes the menu after the view-capture item.
		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem captureClassWindow = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.captureClassWindow"));
			nspireMenuItemMap.put("action.navigatorws.tools.captureClassWindow", captureClassWindow);
			windowMenu.add(captureClassWindow);
		}

		nspireMenuItemMap.put("action.resetPerspective", resetPerspectiveMenuItem);
		nspireMenuItemMap.put("action.showApplicationMenu", sortApplicationsMenuItem);

		nspireMenuItemMap.put("action.showPageSorterPanel", pageNavigatorMenuItem);
		nspireMenuItemMap.put("action.showSmartViewPanel", smartViewMenuItem);
		nspireMenuItemMap.put("action.tileTabDocumentsAction", tileDocumentsMenuItem);
		nspireMenuItemMap.put("action.showMyFilesPanel", myFilesMenuItem);
		nspireMenuItemMap.put("action.showUtilitiesPanel", utilitiesMenuItem);
		nspireMenuItemMap.put("action.viewScreenCapture", viewScreenCapture);
		nspireMenuItemMap.put("action.autohidePanel", autohide);

		return windowMenu;
	}

	/**
	 * Collects every action named in AppActionManager.HelpActions, then lets the parent
	 * application's help menu factory build the menu. The factory also gets nspireMenuItemMap so
	 * it can record help items there. The parent action manager must be an AppActionManager, or
	 * the cast throws.
	 */
	private JTIMenu constructHelpMenu() {
		HashMap<String, AbstractAction> helpActionMap = new HashMap<String, AbstractAction>();

		for (String helpActionName : AppActionManager.HelpActions) {
			helpActionMap.put(helpActionName, mApp.getActionManager().getAction(helpActionName));
		}

		JTIMenu helpMenu = ((AppActionManager) mApp.getParentApp().getActionManager()).getHelpMenuFactory().constructHelpMenu("menu.help", nspireMenuItemMap, helpActionMap);
		nspireMenuMap.put("menu.help", helpMenu);
		helpMenu.addMenuListener(new MenuAdapter(helpMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.help.mnemonic")), helpMenu);

		return helpMenu;
	}

	/**
	 * Only the empty submenu is created here; the document recent manager fills in its entries.
	 */
	private JTIMenu initRecentDocumentsSubMenu() {
		JTIMenu recentDocumentsMenu = new JTIMenu(mApp.getResourceManager(), "menu.recentDocuments");
		nspireMenuMap.put("menu.recentDocuments", recentDocumentsMenu);
		recentDocumentsMenu.addMenuListener(new MenuAdapter(recentDocumentsMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.recentDocuments.mnemonic"), recentDocumentsMenu);

		mApp.getDocumentRecentManager().initRecentDocumentsSubMenu(recentDocumentsMenu);

		return recentDocumentsMenu;
	}

	/**
	 * Groups the fill, line and text color sets. Each set is recorded under "action.color.<type>"
	 * in addition to the "menu.color.<type>" key createColorSetSubMenu uses, and
	 * updateColorMenus4PV enables the sets through those action keys.
	 */
	private JMenuItem initColorSubMenu() {
		JTIMenu colorMenu = new JTIMenu(mApp.getResourceManager(), "menu.color");
		nspireMenuMap.put("menu.color", colorMenu);
		colorMenu.addMenuListener(new MenuAdapter(colorMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.color.mnemonic"), colorMenu);

		JTIMenu fillColorSubMenu = createColorSetSubMenu("fill");
		JTIMenu lineColorSubMenu = createColorSetSubMenu("line");
		JTIMenu textColorSubMenu = createColorSetSubMenu("text");
		colorMenu.add(fillColorSubMenu);
		colorMenu.add(lineColorSubMenu);
		colorMenu.add(textColorSubMenu);

		nspireMenuItemMap.put("action.color.fill", fillColorSubMenu);
		nspireMenuItemMap.put("action.color.line", lineColorSubMenu);
		nspireMenuItemMap.put("action.color.text", textColorSubMenu);
		return colorMenu;
	}

	/**
	 * Builds the Settings submenu; the classroom edition puts the database location item first,
	 * ahead of the locale and document settings items.
	 */
	private JTIMenu initSettingsSubMenu() {
		JTIMenu settingsMenu = new JTIMenu(mApp.getResourceManager(), "menu.settings");
		nspireMenuMap.put("menu.settings", settingsMenu);
		settingsMenu.addMenuListener(new MenuAdapter(settingsMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.settings.mnemonic"), settingsMenu);

		JTIMenuItem changeLocaleMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.changeLocale"));
		JTIMenuItem documentSettingsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.documentSettings"));

		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem changeSettingsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.changeDatabaseLocation"));
			settingsMenu.add(changeSettingsMenuItem);
			nspireMenuItemMap.put("action.changeDatabaseLocation", changeSettingsMenuItem);
		}

		settingsMenu.add(changeLocaleMenuItem);
		settingsMenu.add(documentSettingsMenuItem);

		JTIMenuItem smartViewOptionsMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.smartViewOptions"));
		// The tooltip key is "action.smartViewOptions" followed by the suffix ProductConfig
		// derives from ".desc", so the description can differ by product configuration.
		smartViewOptionsMenuItem.setToolTipText(mApp.getResourceManager().lookupMessage("action.smartViewOptions" + ProductConfig.getConfigResourceSuffix(".desc")));
		settingsMenu.add(smartViewOptionsMenuItem);
		nspireMenuItemMap.put("action.smartViewOptions", smartViewOptionsMenuItem);

		nspireMenuItemMap.put("action.changeLocale", changeLocaleMenuItem);
		nspireMenuItemMap.put("action.documentSettings", documentSettingsMenuItem);

		return settingsMenu;
	}

	/**
	 * Builds the page layout submenu: the layout chooser first, then widget, card, space-bar and
	 * grouping commands.
	 */
	private JTIMenu initPageLayoutSubMenu() {
		JTIMenu pageLayoutMenu = new JTIMenu(mApp.getResourceManager(), "menu.pageLayout");
		nspireMenuMap.put("menu.pageLayout", pageLayoutMenu);
		pageLayoutMenu.addMenuListener(new MenuAdapter(pageLayoutMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.pageLayout.mnemonic"), pageLayoutMenu);

		JTIMenu selectLayoutSubMenu = createSelectLayoutSubMenu();
		JTIMenuItem selectWidget = new JTIMenuItem(mNspireActionManager.getAction("action.selectWidget"));
		JTIMenuItem rearrangeWidget = new JTIMenuItem(mNspireActionManager.getAction("action.rearrangeWidget"));
		JTIMenuItem deleteWidget = new JTIMenuItem(mNspireActionManager.getAction("action.deleteWidget"));
		JTIMenuItem deleteCard = new JTIMenuItem(mNspireActionManager.getAction("action.deleteCard"));
		JTIMenuItem group = new JTIMenuItem(mNspireActionManager.getAction("action.group"));
		JTIMenuItem ungroup = new JTIMenuItem(mNspireActionManager.getAction("action.ungroup"));
		JTIMenuItem toggleSpaceBarMode = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.spaceBar"));

		pageLayoutMenu.add(selectLayoutSubMenu);
		pageLayoutMenu.add(selectWidget);
		pageLayoutMenu.add(rearrangeWidget);
		pageLayoutMenu.add(deleteWidget);
		pageLayoutMenu.add(deleteCard);
		pageLayoutMenu.add(toggleSpaceBarMode);
		pageLayoutMenu.add(group);
		pageLayoutMenu.add(ungroup);

		nspireMenuItemMap.put("action.selectWidget", selectWidget);
		nspireMenuItemMap.put("action.rearrangeWidget", rearrangeWidget);
		nspireMenuItemMap.put("action.deleteWidget", deleteWidget);
		nspireMenuItemMap.put("action.deleteCard", deleteCard);
		nspireMenuItemMap.put("action.group", group);
		nspireMenuItemMap.put("action.ungroup", ungroup);
		nspireMenuItemMap.put("action.publishView.spaceBar", toggleSpaceBarMode);

		return pageLayoutMenu;
	}

	/**
	 * Builds one color set whose items come from createColorMenuItems. Every type except the first
	 * entry of ColorPicker.colorItems drops the last color item; with 10 available colors, that
	 * set shows 9 items while the first type shows 10. The color list must not be empty, or
	 * remove(-1) throws IndexOutOfBoundsException.
	 */
	private JTIMenu createColorSetSubMenu(String type) {
		JTIMenu menu = new JTIMenu(mApp.getResourceManager(), "menu.color." + type);
		menu.addMenuListener(new MenuAdapter(menu));
		nspireMenuItemMap.put("menu.color." + type, menu);
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.color." + type + ".mnemonic"), menu);
		ArrayList<JCheckBoxMenuItem> colors = createColorMenuItems(type);
		if (!type.equals(ColorPicker.colorItems[0])) {
			// only the first color set keeps the last color item
			colors.remove(colors.size() - 1);
		}
		for (JMenuItem color : colors) {
			menu.add(color);
		}

		// The revert-on-close popup listener is attached only off Mac, matching the key and mouse
		// tracking that createColorMenuItems adds only off Mac.
		if (!PlatformManagement.isMac()) {
			menu.getPopupMenu().addPopupMenuListener(new ColorChooserPopupAdapter());
		}
		return menu;
	}

	/**
	 * Creates one check box item per entry of ColorPicker.availableListColors, bound to action
	 * "action.color.<type>.<color>". The item's component name is set to the bare color string,
	 * which ColorChooserPopupAdapter later uses to rebuild action keys and find the right picker.
	 */
	ArrayList<JCheckBoxMenuItem> createColorMenuItems(String colorType) {

		ArrayList<JCheckBoxMenuItem> menuItems = new ArrayList<JCheckBoxMenuItem>();
		JCheckBoxMenuItem colorItem = null;
		for (String color : ColorPicker.availableListColors) {
			colorItem = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.color." + colorType + "." + color));
			colorItem.setName(color);
			colorItem.setToolTipText(null);
			if (!PlatformManagement.isMac()) {
				// The mnemonic is copied into a final local so the anonymous listener can compare
				// it with pressed key codes.
				final int mnemonic = colorItem.getMnemonic();
				colorItem.addMouseListener(new MouseOverComponent());

				colorItem.addMenuKeyListener(new MenuKeyListener() {

					@Override
					public void menuKeyPressed(MenuKeyEvent e) {
						// The flags are fields of the menu bar, so they are shared by all color
						// items across all three sets. They are reset only when a color popup
						// opens.
						if (e.getKeyCode() == ALT_KEY_CODE)
							wasAltKeyPressed = true;
						if (mnemonic == e.getKeyCode() || e.getKeyCode() == KeyEvent.VK_ENTER) {
							wasKeyPressed = true;
						}
					}

					@Override
					public void menuKeyReleased(MenuKeyEvent e) {
					}

					@Override
					public void menuKeyTyped(MenuKeyEvent e) {
					}
				});
			}

			// Each color item is recorded under its full action key, for example
			// "action.color.fill.<color>".
			nspireMenuItemMap.put("action.color." + colorType + "." + color, colorItem);
			inputMap.put(KeyStroke.getKeyStroke("alt " + "action.color." + colorType + "." + color + ".mnemonic"), colorItem);
			menuItems.add(colorItem);
		}
		return menuItems;
	}

	/**
	 * Creates eight layout items for "action.cardLayout1" through "action.cardLayout8"; for
	 * example, i = 3 yields "action.cardLayout3". Each is recorded under its key.
	 */
	ArrayList<JTIMenuItem> createLayoutMenuItems() {
		ArrayList<JTIMenuItem> layoutList = new ArrayList<JTIMenuItem>();

		JTIMenuItem cell = null;
		for (int i = 1; i <= 8; i++) {
			cell = new JTIMenuItem(mNspireActionManager.getAction("action.cardLayout" + i));
			layoutList.add(cell);
			nspireMenuItemMap.put("action.cardLayout" + i, cell);
		}

		return layoutList;
	}

	/**
	 * The layout chooser gets a MenuAdapter but no input map keystroke.
	 */
	private JTIMenu createSelectLayoutSubMenu() {
		JTIMenu menu = new JTIMenu(mApp.getResourceManager(), "menu.layout");
		nspireMenuMap.put("menu.layout", menu);
		menu.addMenuListener(new MenuAdapter(menu));
		for (JTIMenuItem item : createLayoutMenuItems()) {
			menu.add(item);
		}
		return menu;
	}

	/**
	 * The three scaling check items are not put in a ButtonGroup, so nothing here keeps only one
	 * checked; their state comes from their actions or updateMenuItemsSelection.
	 */
	private JTIMenu initScalingSubMenu() {
		JTIMenu scalingMenu = new JTIMenu(mApp.getResourceManager(), "menu.scaling");
		nspireMenuMap.put("menu.scaling", scalingMenu);
		scalingMenu.addMenuListener(new MenuAdapter(scalingMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.scaling.mnemonic"), scalingMenu);

		JCheckBoxMenuItem items[] = initScalingHandheldSubMenu();
		for (JCheckBoxMenuItem item : items) {
			scalingMenu.add(item);
		}

		return scalingMenu;
	}

	/**
	 * Fixed array of three check items for 100, 150 and 200 scaling. Each has its ".text" key as
	 * its component name and no tooltip, and each is recorded under its action key.
	 */
	private JCheckBoxMenuItem[] initScalingHandheldSubMenu() {
		JCheckBoxMenuItem items[] = new JCheckBoxMenuItem[3];

		items[0] = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld100"));
		items[0].setName("action.scaleHandheld100.text");
		items[0].setToolTipText(null);
		items[1] = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld150"));
		items[1].setName("action.scaleHandheld150.text");
		items[1].setToolTipText(null);
		items[2] = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld200"));
		items[2].setName("action.scaleHandheld200.text");
		items[2].setToolTipText(null);

		nspireMenuItemMap.put("action.scaleHandheld100", items[0]);
		nspireMenuItemMap.put("action.scaleHandheld150", items[1]);
		nspireMenuItemMap.put("action.scaleHandheld200", items[2]);

		return items;
	}

	private JTIMenu initProgramEditorSubMenu() {
		JTIMenu programEditorMenu = new JTIMenu(mApp.getResourceManager(), "menu.programEditor");
		nspireMenuMap.put("menu.programEditor", programEditorMenu);

		inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.programEditor.mnemonic")), programEditorMenu);

		JTIMenuItem newMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.programEditorNew"));
		JTIMenuItem openMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.programEditorOpen"));
		JTIMenuItem importMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.programEditorImport"));
		JTIMenuItem viewItem = new JTIMenuItem(mNspireActionManager.getAction("action.programEditorView"));

		// This anonymous subclass overrides menuSelected, so the base MenuAdapter refresh (action
		// updates, cursor reset, color selection and item enablement sync) does not run for this
		// menu. Only the program editor availability check runs.
		programEditorMenu.addMenuListener(new MenuAdapter(programEditorMenu) {

			public void menuSelected(MenuEvent e) {
				mNspireActionManager.programEditorMenuAvailability();
			}
		});

		programEditorMenu.add(newMenuItem);
		programEditorMenu.add(openMenuItem);
		programEditorMenu.add(importMenuItem);
		programEditorMenu.add(viewItem);

		nspireMenuItemMap.put("action.programEditorNew", newMenuItem);
		nspireMenuItemMap.put("action.programEditorOpen", openMenuItem);
		nspireMenuItemMap.put("action.programEditorImport", importMenuItem);
		nspireMenuItemMap.put("action.programEditorView", viewItem);

		return programEditorMenu;
	}

	/**
	 * Returns the current component size, which is zero-sized until the bar has been laid out.
	 */
	public Dimension getMenuBarSize() {
		return this.getSize();
	}

	@Override
	public void setActiveColor(String active) {
		activeColor = active;

	}

	@Override
	public String getActiveColor() {
		return activeColor;
	}

	/**
	 * Enables or disables the color menus depending on the PV mode.
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void updateColorMenus4PV(boolean enabled) {
		Hashtable<String, Boolean> colorMenuItems = new Hashtable<String, Boolean>();
		if (enabled) {
			colorMenuItems.put("action.color.fill", ((ADocumentActionManager) mApp.getActionManager()).isCmdEnabled(2708));
			colorMenuItems.put("action.color.line", ((ADocumentActionManager) mApp.getActionManager()).isCmdEnabled(2707));
			colorMenuItems.put("action.color.text", ((ADocumentActionManager) mApp.getActionManager()).isCmdEnabled(2709));

		} else {
			colorMenuItems.put("action.color.fill", enabled);
			colorMenuItems.put("action.color.line", enabled);
			colorMenuItems.put("action.color.text", enabled);
		}
		updateMenuItems(colorMenuItems);
	}

	/**
	 * Enable/disable menus
	 * 
	 * @param mappings
	 *            A hashtable mapping menu names to booleans.
	 */
	public void updateMenus(Hashtable<String, Boolean> mappings) {
		Set<String> keys = mappings.keySet();
		Iterator<String> keyBank = keys.iterator();

		for (int i = 0; i < keys.size(); i++) {
			String key = keyBank.next();
			nspireMenuMap.get(key).setEnabled(mappings.get(key));
		}

	}

	/**
	 * Enable/disable MENU ITEMS
	 * 
	 * @param mappings
	 *            A hashtable mapping menu names to booleans.
	 */
	public void updateMenuItems(Hashtable<String, Boolean> mappings) {
		Set<String> keys = mappings.keySet(); // menu item name
		Iterator<String> keyBank = keys.iterator();

		for (int i = 0; i < keys.size(); i++) {
			String key = keyBank.next();
			nspireMenuItemMap.get(key).setEnabled(mappings.get(key));
		}
	}

	/**
	 * Selects/de-selects MENU ITEMS passed in (key is menu name, boolean is whether it's selected or not)
	 */
	public void updateMenuItemsSelection(Hashtable<String, Boolean> mappings) {
		Set<String> keys = mappings.keySet(); // menu item name
		Iterator<String> keyBank = keys.iterator();

		for (int i = 0; i < keys.size(); i++) {
			String key = keyBank.next();
			nspireMenuItemMap.get(key).setSelected(mappings.get(key));
		}
	}

	/**
	 * Builds the export submenu with the web page item and the copy-as-HTML item, both recorded
	 * under their action keys.
	 */
	private JTIMenu initExportSubMenu() {
		JTIMenu editor = new JTIMenu(mApp.getResourceManager(), "menu.export");
		nspireMenuMap.put("menu.export", editor);
		editor.addMenuListener(new MenuAdapter(editor));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.export.mnemonic"), editor);

		JTIMenuItem openMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.webPage"));
		editor.add(openMenuItem);

		JTIMenuItem copyToClipBoard = new JTIMenuItem(mNspireActionManager.getAction("action.copyHtml"));

		editor.add(copyToClipBoard);

		nspireMenuItemMap.put("action.webPage", openMenuItem);
		nspireMenuItemMap.put("action.copyHtml", copyToClipBoard);

		return editor;
	}

	/**
	 * Items are added in the reverse of their creation order, so the ".tnsp" conversion appears
	 * above the ".tns" one.
	 */
	private JTIMenu initPublisherViewConvertSubMenu() {
		JTIMenu converToMenu = new JTIMenu(mApp.getResourceManager(), "menu.converto");
		nspireMenuMap.put("menu.converto", converToMenu);
		converToMenu.addMenuListener(new MenuAdapter(converToMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.converto.mnemonic"), converToMenu);

		JTIMenuItem convertMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.convertToTns"));
		JTIMenuItem saveMenuItem = new JTIMenuItem(mNspireActionManager.getAction("action.convertToTnsp"));
		converToMenu.add(saveMenuItem);
		converToMenu.add(convertMenuItem);

		nspireMenuItemMap.put("action.convertToTns", convertMenuItem);
		nspireMenuItemMap.put("action.convertToTnsp", saveMenuItem);

		return converToMenu;
	}

	/**
	 * Records its item under the same key as the File menu's send-to-class item, so the map holds
	 * whichever of the two was built last.
	 */
	private JTIMenu initSendToSubMenu() {
		JTIMenu sendToMenu = new JTIMenu(mApp.getResourceManager(), "menu.sendTo");
		nspireMenuMap.put("menu.sendTo", sendToMenu);
		sendToMenu.addMenuListener(new MenuAdapter(sendToMenu));
		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.sendTo.mnemonic"), sendToMenu);

		final JTIMenuItem sendToClassItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.sendToClass"));
		sendToClassItem.setName(W3_SEND_TO_CLASS);
		sendToMenu.add(sendToClassItem);
		nspireMenuItemMap.put("action.navigatorws.tools.sendToClass", sendToClassItem);

		return sendToMenu;
	}

	/**
	 * Builds a select-class submenu wrapping one action item; unlike the Class menu's drop-down,
	 * it is recorded in both maps.
	 */
	private JTIMenu initSelectClassSubMenu() {
		JTIMenu selectClassSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.selectClass");
		nspireMenuMap.put("menu.selectClass", selectClassSubMenu);

		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.selectClass.mnemonic"), selectClassSubMenu);

		JTIMenuItem selectClassItem = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.selectClass"));
		selectClassSubMenu.add(selectClassItem);

		nspireMenuItemMap.put("action.navigatorws.classroom.selectClass", selectClassItem);

		return selectClassSubMenu;
	}

	/**
	 * adds the student name format submenu to the menu passed into it.
	 * 
	 * @param classMenu
	 */
	@SuppressWarnings("unchecked")
	private void addStudentNameFormatSubMenu(JTIMenu classMenu) {
		Class clazz = null;
		try {
			clazz = Class.forName("com.ti.et.app.nav.view.StudentFormatMenu");
			Constructor cons = clazz.getConstructor(IApplication.class);
			JMenuItem formatMenu = (JMenuItem) cons.newInstance(mApp);
			classMenu.add(formatMenu);
		} catch (ClassNotFoundException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (SecurityException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (NoSuchMethodException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (IllegalArgumentException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (IllegalAccessException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (InvocationTargetException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (InstantiationException e) {
			LOG.log(Level.SEVERE, "", e);
		}
	}

	/**
	 * Builds the quick poll options submenu; it is recorded in the menu map but gets no
	 * MenuAdapter.
	 */
	private JTIMenu constructQuickPollOptionsSubMenu() {
		JTIMenu quickPollOptionsSubmenu = new JTIMenu(mApp.getResourceManager(), "menu.tools.quickPollOptions");

		nspireMenuMap.put("menu.tools.quickPollOptions", quickPollOptionsSubmenu);

		inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.tools.quickPollOptions.mnemonic"), quickPollOptionsSubmenu);

		if (!ProductConfig.isLaptopEnabled()) {
			JTIToggleButtonMenuItem prefItem = new JTIToggleButtonMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.allowDocumentAccess"));
			nspireMenuItemMap.put("action.navigatorws.tools.allowDocumentAccess", prefItem);
			ActionSupportForJDK5.install(prefItem);
			// The stored "allowDocAccess" property defaults to 1, so the toggle starts selected
			// when the user has never set it.
			prefItem.setSelected(UserPropertyManagement.getInteger("allowDocAccess", 1) == 1);
			quickPollOptionsSubmenu.add(prefItem);
		}

		JTIToggleButtonMenuItem prefItem = new JTIToggleButtonMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.allowResubmit"));
		nspireMenuItemMap.put("action.navigatorws.tools.allowResubmit", prefItem);
		ActionSupportForJDK5.install(prefItem);
		// "allowResubmit" defaults to 0, so this toggle starts unselected unless the stored value
		// is exactly 1.
		prefItem.setSelected(UserPropertyManagement.getInteger("allowResubmit", 0) == 1);
		quickPollOptionsSubmenu.add(prefItem);

		return quickPollOptionsSubmenu;
	}
	
	

	/**
	 * One instance per color-set popup. It picks that set's ColorPicker when the popup opens, and
	 * when the popup closes it reverts a hover-previewed color unless a click or key committed it.
	 */
	class ColorChooserPopupAdapter implements PopupMenuListener {
		ColorPicker cp = null;
		boolean wasCanceled = false;
		boolean wasReverted = false;

		/**
		 * Clears every commit and revert flag, including the menu bar's key flags and
		 * MouseOverComponent's shared flags, before new hovering starts. The first popup component
		 * must be a color check box; its name plus the type prefix rebuilds an action key that
		 * identifies the picker. If no prefix matches, cp keeps the picker from the previous open.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

			MouseOverComponent.wasPressed = false;
			MouseOverComponent.wasColorChanged = false;
			wasCanceled = false;
			wasKeyPressed = false;
			wasAltKeyPressed = false;
			wasReverted = false;
			DocController ctrlr = mFocusManager.getCurrentDocController();

			// With a document in device mode, handheld popups are dismissed so they do not remain
			// over the open menu.
			if ((ctrlr != null) && (ctrlr.getDocumentMode().isDeviceMode())) {
				// dismiss popups in handheld when clicking on a parent menuitem
				ApplWrapper.dismissPopupsInHandheld(ctrlr.getExecContext().getId());
			}

			if (e.getSource() instanceof JPopupMenu) {
				JPopupMenu jpop = (JPopupMenu) e.getSource();
				JCheckBoxMenuItem item = ((JCheckBoxMenuItem) jpop.getComponents()[0]);
				String name = item.getName();

				// get the correct color picker based on which submenu the color item is in
				if (item.getAction().equals(mApp.getActionManager().getAction("action.color.fill." + name))) {
					cp = mApp.colorPickerManager().getColorPickerFillInstance();
				}
				if (item.getAction().equals(mApp.getActionManager().getAction("action.color.line." + name))) {
					cp = mApp.colorPickerManager().getColorPickerLineInstance();
				}
				if (item.getAction().equals(mApp.getActionManager().getAction("action.color.text." + name))) {
					cp = mApp.colorPickerManager().getColorPickerTextInstance();
				}

			}

		}

		/**
		 * Reverts when hovering changed the color and nothing committed it: cp set, not cancelled,
		 * no click, no mnemonic or Enter, no Alt. It also reverts whenever Alt was pressed after a
		 * change. It never reverts twice, because a revert in popupMenuCanceled sets wasReverted.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			DocController ctrlr = mFocusManager.getCurrentDocController();
			if ((ctrlr != null) && (ctrlr.getDocumentMode().isDeviceMode())) {
				// dismiss popups in handheld when clicking on a parent menuitem
				ApplWrapper.dismissPopupsInHandheld(ctrlr.getExecContext().getId());
			}

			// revert the previewed color unless it was committed or already reverted
			if (!wasReverted && ((cp != null && !wasCanceled && !MouseOverComponent.wasPressed && !wasKeyPressed && !wasAltKeyPressed && MouseOverComponent.wasColorChanged)
					|| (wasAltKeyPressed && MouseOverComponent.wasColorChanged)))
				cp.revertToLatestColor();
		}

		/**
		 * Marks the popup as cancelled so the close handler skips its first revert case. If
		 * hovering changed the color, it reverts here and sets wasReverted, so
		 * popupMenuWillBecomeInvisible does not revert again when it runs after the cancel.
		 */
		public void popupMenuCanceled(PopupMenuEvent e) {
			wasCanceled = true;
			// If popup menu is cancelled, make sure whatever color was hovered is also reverted
			if (e.getSource() instanceof JPopupMenu && cp != null) {
				if (MouseOverComponent.wasColorChanged) {
					cp.revertToLatestColor();
					wasReverted = true;
				}
			}

		}
	}

	/**
	 * Listener shared by most menus. On open it refreshes the action manager's dynamic actions,
	 * resets the card viewer cursor, dismisses handheld popups, selects the active color for color
	 * submenus, then copies each child's enabled state from its action.
	 */
	class MenuAdapter implements MenuListener {
		JMenu menu = null;

		public MenuAdapter(JMenu menu) {
			super();
			this.menu = menu;
		}

		@Override
		public void menuCanceled(MenuEvent e) {

		}

		@Override
		public void menuDeselected(MenuEvent e) {

		}

		@Override
		public void menuSelected(MenuEvent e) {

			// change cursor for when menus are up
			mNspireActionManager.updateEditableActions();
			mNspireActionManager.updateCardLayoutActions();
			mNspireActionManager.updateMultimediaActions();
			mNspireActionManager.updateWidgetActions();
			DocController ctrl = mFocusManager.getCurrentDocController();
			if (ctrl != null) {
				// Resets the card viewer to the default cursor while a menu is open.
				ctrl.getCardViewer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			if ((ctrl != null) && (ctrl.getDocumentMode().isDeviceMode())) {
				// dismiss popups in handheld when a menu opens
				ApplWrapper.dismissPopupsInHandheld(ctrl.getExecContext().getId());
			}

			selectColor(e);

			// sync each child item's enabled state with its action
			for (Component comp : menu.getMenuComponents()) {
				if (comp instanceof JMenuItem) {
					if (((JMenuItem) comp).getAction() != null) {
						((JMenuItem) comp).setEnabled(((JMenuItem) comp).getAction().isEnabled());
					}
				}
			}
		}

		/**
		 * Acts only when the source is a JTIMenu whose name equals the localized name of the fill,
		 * line or text color menu; other menus leave cp null and nothing changes. For text, the
		 * publish-view text picker is used when a PublishViewTextPane has focus.
		 */
		public void selectColor(MenuEvent e) {

			// Determine what type of color we need to select: fill, line or text.
			ColorPicker cp = null;
			if (e.getSource() instanceof JTIMenu) {
				JTIMenu jMenu = (JTIMenu) e.getSource();

				if (jMenu.getName().equals(mApp.getResourceManager().lookupMessage("menu.color.fill.name"))) {
					cp = mApp.colorPickerManager().getColorPickerFillInstance();
				} else if (jMenu.getName().equals(mApp.getResourceManager().lookupMessage("menu.color.line.name"))) {
					cp = mApp.colorPickerManager().getColorPickerLineInstance();
				} else if (jMenu.getName().equals(mApp.getResourceManager().lookupMessage("menu.color.text.name"))) {
					if (mFocusManager.getCurrentFocusedComponent() instanceof PublishViewTextPane) {
						cp = mApp.colorPickerManager().getColorPickerPVTextInstance();
					} else {
						cp = mApp.colorPickerManager().getColorPickerTextInstance();
					}

				}
				// Derives the color name from the picker's active Color. An empty name becomes
				// "None", and a null color gives an empty string. The result goes to both the
				// picker and activeColor, so they stay in step.
				if (cp != null) {
					Color color = cp.getActiveColor();
					String activeColorStr = "";
					if (color != null) {
						activeColorStr = cp.getColorName(color.toString());
						if (activeColorStr.equals(""))
							activeColorStr = "None";
						cp.updateColor(activeColorStr);
						setActiveColor(activeColorStr);
					} else {
						cp.updateColor(activeColorStr);
						setActiveColor(activeColorStr);
					}
				}

			}

		}
	}
}
