package com.ti.et.nspirews.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.ArrowKeyNavigationSupport;
import com.ti.et.app.actions.controller.AutohidePanelAction;
import com.ti.et.components.MenuButton;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.panels.MyFilesPanel;
import com.ti.et.nspirews.panels.UtilitiesPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.NspireFormatToolBar;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ToolPalette;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NspirePerspective extends DockingPerspective implements PerspectiveChangeListener, DocumentListenerInterface {

	private static final Logger LOG = Logger.getLogger(NspirePerspective.class.getSimpleName());

	// Indexes of specific TnspPanels on the left hand panel
	public static final int PAGESORTER_PANEL_INDEX = 1;
	public static final int EMULATOR_PANEL_INDEX = 2;

	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;

	private NspireToolBar toolBar;
	private NspireMenuBar menuBar;
	private NspireStatusBar statusBar;
	private NspireFormatToolBar formatToolBar;
	
	private DocumentsToolbox docToolboxPanel;

	// The frames that must be cleaned up when shutdown
	private PageSorterPanel pageSorterPanel;
	private EmulatorKeypadPanel emulatorPanel;
	private MyFilesPanel myFilesPanel;
	private UtilitiesPanel utilitiesPanel;
	private ConfigPanel configPanel;

	// Working area
	private JPanel workingAreaPanel;
	private CommandBar workingAreaToolbar; // Can be null

	// Frames
	private List<String> frames = new ArrayList<String>();
	
	// Maps a panel's name to the panel
	private HashMap<String, GenericPanel> mapKeyToFrames; 

	private DocController lastFocusedWindow; // last window that had focus, or null, if none

	boolean menuShowing = false;
	
	private Component lastTnspPanel;
	private Component lastTnsPanel;

	/**
	 * Initialize state. 
	 */
	public NspirePerspective(NspireApplication app) {
		super(Application.NSPIRE_PERSPECTIVE, app.getUserPropertyManager().getUserDataPath());

		setLoaded(false);
		
		mApp = app;

		// Intializing the perspective name and description
		setDisplayName(mApp.getResourceManager().lookupMessage("action.nspirePerspective.text.btn"));
		setDescription(mApp.getResourceManager().lookupMessage("action.nspirePerspective.desc"));

		mFocusManager = (NspireFocusManager) mApp.getFocusManager();

		mapKeyToFrames = new HashMap<String, GenericPanel>();
	}

	/**
	 * set the working area toolbar to be used for a particular view
	 * @param toolbar the toolbar placed above the working area
	 */
	public void setWorkingAreaToolbar(CommandBar toolbar) {
		if (workingAreaToolbar != null) {
			workingAreaPanel.remove(workingAreaToolbar);
		}
		workingAreaToolbar = toolbar;
		workingAreaPanel.add(toolbar, BorderLayout.NORTH);
		workingAreaPanel.validate();
	}
	
	@SuppressWarnings("nls")
	public void installToolPaletteOnLeftPanel(final CommandBar bar, boolean install)
	{
		formatToolBar.setDocumentMenuEnabled(install);

		// Removing the palette only hides the tool panel; the buttons built by an earlier install
		// stay in the tool palette panel until the next install replaces them.
		if (!install)
		{
			configPanel.showToolPanel(install);
			return;
		}

		JPanel panel = new JPanel(new GridLayout(0, 1));
		for (int i = 0; i < bar.getComponentCount(); i++)
		{
			Component c = bar.getComponent(i);
			// Only menus whose popup holds at least one item become buttons; other components in
			// the bar are skipped, and the tool panel is shown only once such a menu exists.
			if (c instanceof JMenu && ((JMenu)c).getPopupMenu().getComponentCount() > 0)
			{
				configPanel.showToolPanel(install);

				final JMenu menu = (JMenu)c;
				
				menu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {

					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
						// Deferred until the popup is actually showing, so the synthetic Down key
						// press reaches the popup and selects its first item; without a display
						// robot the AWTException is ignored and no item is preselected.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								// Simulate a down key press to select the first menu item
								try {
									Robot robot = new Robot();
									robot.keyPress(KeyEvent.VK_DOWN);
									robot.keyRelease(KeyEvent.VK_DOWN);
								} catch (AWTException e) {
								}
							}
						});
					}

					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						//nop
					}

					public void popupMenuCanceled(PopupMenuEvent e) {
						//nop
					}});
				
				
				final JButton button = new MenuButton(menu.getText(), menu.getIcon());
				
				button.setFont(ToolPalette.TOOLBAR_FONT);

				// Uses the first character of the menu text as the mnemonic, so an empty menu text
				// throws here.
				button.setMnemonic(menu.getText().charAt(0));

				// Right and Left both open the popup while the button has focus, letting arrow
				// keys enter the tool menu from the button column.
				button.registerKeyboardAction(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        button.doClick();
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_FOCUSED);
				button.registerKeyboardAction(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        button.doClick();
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_FOCUSED);


				button.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						JPopupMenu popup = null;
						// The popup and its listeners are set up only on the first click and
						// cached as a client property; later clicks reuse it, so the Left binding
						// and the listeners are never added twice.
						if (button.getClientProperty("MenuButton.popupMenu") == null) {
							popup = menu.getPopupMenu();
							popup.registerKeyboardAction(new ActionListener() {
                                public void actionPerformed(ActionEvent arg0) {
                                    MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                                    if (path.length >= 2) {
                                        // Rebuilds the selection path without its last two
                                        // entries, closing the open submenu and its item so Left
                                        // steps back one menu level; with fewer than two entries
                                        // it does nothing.
                                        MenuElement[] newPath = new MenuElement[path.length - 2]; //drop the last two elements of the path
                                        for (int i = 0; i < path.length - 2; i++) {
                                            newPath[i] = path[i];
                                        }
                                        MenuSelectionManager.defaultManager().setSelectedPath(newPath); //set new path
                                    }
                                }
                            }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

							popup.addPopupMenuListener(new PopupMenuListener() {

                                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}

                                // Both closing paths clear the flag and the selected look of the
                                // button, keeping menuShowing in step with what is on screen.
                                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
									menuShowing = false;
									button.setSelected(false);
								}

                                public void popupMenuCanceled(PopupMenuEvent e) {
									menuShowing = false;
									button.setSelected(false);
								}

							});

							button.putClientProperty("MenuButton.popupMenu", popup);
						} else
							popup = (JPopupMenu)button.getClientProperty("MenuButton.popupMenu");
						
						// Make sure the enable-state of the menu items is consistent with that of the tools themselves.
						ensureToolPaletteEnabledState(popup);


						// dismiss any active tool palette before popping up our new one
						DocController dockCtrl = mFocusManager.getCurrentDocController();
						// The native palette of the current document is dismissed first so two
						// palettes are never open at once; with no current document controller
						// this step is skipped.
						if (null != dockCtrl)
							ApplWrapper.dismissToolPaletteN(dockCtrl.getExecContext().getId());
						popup.show(button, button.getWidth(), 0);
							
						button.setSelected(true);
						menuShowing = true;
					}
				});
				
                configPanel.validate();
                configPanel.repaint();
				panel.add(button);

			}
			formatToolBar.updateDocumentMenu();
		}
		// arrow key navigation between the buttons
		final ArrowKeyNavigationSupport sup = new ArrowKeyNavigationSupport(	new Class[] {AbstractButton.class});
		sup.install(panel);

		// The previous button column is replaced as a whole, so each install shows only the tools
		// of the bar passed in.
		configPanel.getToolPalettePanel().removeAll();
		configPanel.getToolPalettePanel().setLayout(new BorderLayout());
		configPanel.getToolPalettePanel().add(panel);

		configPanel.getToolPalettePanel().validate();
		configPanel.validate();
	}

	/**
	 * sets the 'enable' status of each menu item so that if a tool is not available (due to a change of seleciton, or any other factor), the tool will be set to non-enabled
	 * in the menu
	 * @param menu
	 */
	@SuppressWarnings("nls")
	public static void ensureToolPaletteEnabledState(final JComponent menu) {
		// Only direct children are checked; menu items nested in submenus are not updated here.
		Component[] c = menu.getComponents();
		for (Component comp : c) {
			if (comp instanceof JMenuItem) {
				Action a = ((JMenuItem) comp).getAction();
				if (a instanceof ToolPalette.ToolBarAction) {
					ToolPalette.Tool t = ((ToolPalette.ToolBarAction) a).getTool();
					if (t != null)
						t.updateState();
				}
			}
		}
	}

	@Override
	public void init() {

		_panel = new DockableHolderPanel();
		//	disable docking manager context menu
        _panel.getDockingManager().setShowContextMenu(false);
    	//  20 added to the card width for the minimum workspace width.
        _panel.getDockingManager().getWorkspace().setMinimumSize(new Dimension((ApplWrapper.getCardResolution().getWidth() + 20), (int)_panel.getDockingManager().getWorkspace().getMinimumSize().getHeight()));

        // The holder panel must exist before super.init runs, since the docking setup above and
        // later frame registration use it.
        super.init();
        
        try
		{
    		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
    		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);

			initBars();
			initFrames();
			initWorkingArea();
		}
		catch (Exception e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		
		setLoaded(true);
		LOG.info("Finished init of NspirePerspective.");
	}

	private void initBars() {
		toolBar = new NspireToolBar(mApp);
		menuBar = new NspireMenuBar(mApp);
		statusBar = new NspireStatusBar(mApp);
		formatToolBar =  new NspireFormatToolBar(mApp);
		menuBar.init();
		toolBar.init();
		formatToolBar.init();
	}

	@SuppressWarnings("nls")
	private void initFrames() {
		docToolboxPanel = new DocumentsToolbox(this, 
											mApp.getResourceManager().lookupMessage("app.panel.doctoolbox.name"),
											mApp.getResourceManager().lookupMessage("app.panel.doctoolbox.title"),
											null);
		

		pageSorterPanel = new PageSorterPanel(mApp,
				mApp.getResourceManager().lookupMessage("app.panel.pageSorter.name"),
				mApp.getResourceManager().lookupMessage("app.panel.pageSorter.title"),
				mApp.getResourceManager().getImageIcon("app.panel.pageSorter.icon"));
		emulatorPanel = new EmulatorKeypadPanel(mApp);
		myFilesPanel = new MyFilesPanel(mApp);
		utilitiesPanel = new UtilitiesPanel(mApp);
		configPanel = new ConfigPanel(mApp);

		// Order of registration sets the tab order, matching the fixed indexes: config at 0, page
		// sorter at PAGESORTER_PANEL_INDEX 1, emulator at EMULATOR_PANEL_INDEX 2.
		initPanel(configPanel);
		initPanel(pageSorterPanel);
		initPanel(emulatorPanel);
		initPanel(utilitiesPanel);
		initPanel(myFilesPanel);
		_panel.getDockingManager().addFrame(docToolboxPanel);
		((AutohidePanelAction) mApp.getActionManager().getAction("action.autohidePanel")).init(docToolboxPanel);
		 
	}
	
	public void readUserStoredSelectedTab(){
		//select a default tab and/or the one which was saved
		String tabToSelect=UserPropertyManagement.getString("docToolboxPanelIndex_NspireWS",pageSorterPanel.getName());
		if(mapKeyToFrames.keySet().contains(tabToSelect)){
			JComponent tabComp=getPanel(tabToSelect);
			// A registered panel may be absent from the tab pane, for example when the page sorter
			// or emulator was removed for publish view; the selection then stays as it is.
			if(docToolboxPanel.containsPanel(tabComp)){
				docToolboxPanel.getTabbedPane().setSelectedComponent(tabComp);
			}
		}else{ //saved tab is not registered
			docToolboxPanel.getTabbedPane().setSelectedComponent(pageSorterPanel);
		}
		((GenericPanel)docToolboxPanel.getTabbedPane().getSelectedComponent()).deactivate();
	}
	
	public DocumentsToolbox getDocToolboxPanel(){
		return docToolboxPanel;
	}
	
	private void initPanel(GenericPanel panel) {
		panel.initPanel();
    	frames.add(panel.getName());
    	mapKeyToFrames.put(panel.getName(), panel);
		docToolboxPanel.addPanelAsTab(panel);
    }
	
	
	private void initWorkingArea() {
		workingAreaPanel = new JPanel(new BorderLayout());
		workingAreaPanel.add(formatToolBar, BorderLayout.NORTH);

		workingAreaPanel.add(mApp.getDocViewerManager().getActiveDocViewer().getViewerComponent(), BorderLayout.CENTER );

		// add the working area to the workspace
		_panel.getDockingManager().getWorkspace().add(workingAreaPanel, BorderLayout.CENTER);
	}

	public List<String> getFrames() {
		return frames;
	}

	@SuppressWarnings("nls")
	public void perspectiveChanged(String returningPerspectiveName, String returningPerspectiveKey) {
		// Restores focus only when returning to this perspective and the remembered window is
		// still open; an emulator window gets its emulator exec context back instead of being
		// activated.
		if (returningPerspectiveKey.equals(this.getKey())) {
			if (lastFocusedWindow == null || lastFocusedWindow.isClosed())
				return;
			mFocusManager.setCurrentDocController(lastFocusedWindow);
			if (lastFocusedWindow instanceof EmulatorWindow) {
				EmulatorWindow ew = mApp.getEmulatorWindow();
				ew.setExecContext(ew.getEmulatorExecContext());
			}
			else {
				lastFocusedWindow.activate();
				LOG.info("Refreshing My Files...");
				myFilesPanel.setWillRefresh();
			}
		}
	}

	public void documentChanged(DocumentChangedEvent event) {
		// Before switching windows, the selected tab is remembered per view kind, so publish and
		// normal views each return to their own last tab.
		if (lastFocusedWindow != event.getCurrentNspireWindow()) {
			if (lastFocusedWindow != null) {
				if (lastFocusedWindow.isPublishView())
					lastTnspPanel = docToolboxPanel.getTabbedPane().getSelectedComponent();
				else
					lastTnsPanel = docToolboxPanel.getTabbedPane().getSelectedComponent();
			}
			lastFocusedWindow = event.getCurrentNspireWindow();

			// Add or remove the panels depending on the view of the document
			if (event.getCurrentNspireWindow() != null)
			{
				boolean publishView = event.getCurrentNspireWindow().isPublishView();
				showPageSorterPanel(!publishView);
				showEmulatorPanel(!publishView);

				// Change panel to the one last selected for this kind of view
				if (lastTnsPanel != null 
						&& lastTnspPanel != null
						&& docToolboxPanel != null 
						&& docToolboxPanel.getTabbedPane() != null 
						&& event.getLastNspireWindow().getDocumentDesktopView() != event.getCurrentNspireWindow().getDocumentDesktopView()) {
					docToolboxPanel.getTabbedPane().setSelectedComponent(publishView ? lastTnspPanel : lastTnsPanel);
				}
			}
		}
		// Runs on every event, even when the window did not change, so the tabs follow a view
		// switch within the same window.
		if (event.getCurrentNspireWindow() != null)
		{
			showPageSorterPanel(!event.getCurrentNspireWindow().isPublishView());
			showEmulatorPanel(!event.getCurrentNspireWindow().isPublishView());
		}
	}

	private void showPageSorterPanel(boolean show) {
		// Assumes the tab pane holds a tab at index 1; the page sorter counts as present only when
		// it sits at that index.
		if (docToolboxPanel.getTabbedPane().getComponentAt(PAGESORTER_PANEL_INDEX).equals(pageSorterPanel))
		{
			if (!show)
			{
				Component selected = docToolboxPanel.getTabbedPane().getSelectedComponent();
				docToolboxPanel.getTabbedPane().remove(pageSorterPanel);
				// Check if the pageSorterPanel was selected
				if (selected == pageSorterPanel)
					// If the pageSorterPanel was selected, change to the configPanel
					docToolboxPanel.getTabbedPane().setSelectedComponent(configPanel);
				else // Else, keep the currently selected tab
					docToolboxPanel.getTabbedPane().setSelectedComponent(selected);
			}
		}
		else if (show)
		{
			// If not found yet (-1), then it's really new and needs to be inserted
			if (docToolboxPanel.getTabbedPane().indexOfComponent(pageSorterPanel) == -1)
			{
				// Inserting a tab can change the selection, so the prior selection is saved and
				// restored.
				Component selected = docToolboxPanel.getTabbedPane().getSelectedComponent();
				docToolboxPanel.insertPanelAsTab(pageSorterPanel, PAGESORTER_PANEL_INDEX);
				docToolboxPanel.getTabbedPane().setSelectedComponent(selected);
			}
		}
		docToolboxPanel.validate();
	}

	private void showEmulatorPanel(boolean show) {
		// In handheld-only mode the emulator tab is never added or removed.
		if (!mApp.isHandheldOnly())
		{
			if (show)
			{
				// If not found yet (-1), then it's really new and needs to be inserted
				if (docToolboxPanel.getTabbedPane().indexOfComponent(emulatorPanel) == -1)
				{
					Component selected = docToolboxPanel.getTabbedPane().getSelectedComponent();
					docToolboxPanel.insertPanelAsTab(emulatorPanel, EMULATOR_PANEL_INDEX);
					docToolboxPanel.getTabbedPane().setSelectedComponent(selected);
				}
			}
			else
			{
				Component selected = docToolboxPanel.getTabbedPane().getSelectedComponent();
				docToolboxPanel.getTabbedPane().remove(emulatorPanel);
				// Check if the emulatorPanel was selected
				if (selected == emulatorPanel)
					// If the emulatorPanel was selected, change to the configPanel
					docToolboxPanel.getTabbedPane().setSelectedComponent(configPanel);
				else // Else, keep the currently selected tab
					docToolboxPanel.getTabbedPane().setSelectedComponent(selected);
			}
			docToolboxPanel.validate();
		}
	}

	public void activateLeftPanel()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_panel.getDockingManager().activateFrame(docToolboxPanel.getKey());
			}
		});
	}

	/**
	 * If the last window is closed, switch to emulator window.
	 */
	public void documentClosed(DocumentClosedEvent event) {
		// With no document windows left, the emulator window becomes the one refocused on return
		// to this perspective.
		if (mApp.getWindowCount() == 0)
			lastFocusedWindow = mApp.getEmulatorWindow();	
	}

	public void documentOpened(DocumentOpenedEvent event) {
		lastFocusedWindow = event.getCurrentNspireWindow();
	}

	/**
	 * Notify the docToolboxPanel that a user has navigated with the ctrl-tab/ctrl-f6 keys
	 * 
	 * @param increment 1 to move to the next tab, anything else to move to the previous tab
	 */
	public void navigatePerspective(int increment) { 
		if(NspireModalManager.consumeAction())  { //no action as there is a modal dialog open.
			LOG.finer("Cancelling navigatePerspective since there is a modal dialog present");
			return; 
		}
		
		int currentIndex = docToolboxPanel.getSelectedTab();
		int tabCount = docToolboxPanel.getTabbedPane().getTabCount();
		int newIndex = currentIndex;
		
		// Wraps at both ends: with 4 tabs, forward from 3 goes to 0 and back from 0 goes to 3. An
		// index outside 0..tabCount-1 is left unchanged.
		if (increment == 1) {
			if (currentIndex < tabCount - 1) { //if the currentIndex is less than the final index, bump the index.
				newIndex++;
			} else if (currentIndex == tabCount -1){ //special case, if we are at the final index, wrap to beginning.
				newIndex = 0;
			} //If any other case, do nothing.
		} else {
			if (currentIndex > 0) { //if the currentIndex is greater than the first index, decrement the index.
				newIndex--;
			} else if (currentIndex == 0) { //if we are at the first index, wrap to the end.
				newIndex = tabCount - 1;
			} //If any other case, do nothing.
		}
		
		docToolboxPanel.setSelectedTab(newIndex);
	}
	
	
	public StatusBar getStatusBar() {
		return statusBar;
	}

	public IApplication getApp()
	{
		return mApp;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	} 

	public JComponent getToolBar() {
		return (JComponent)toolBar;
	} 

	public NspireFontToolBar getFontToolBar() {
		return formatToolBar.getFontToolBar();
	}
	
	public NspireFormatToolBar getFormatToolBar() {
		return formatToolBar;
	}

	@Override
	public boolean canSwitchPerspective() {

		if(NspireModalManager.consumeAction())  { //no action as there is a modal dialog open.
			LOG.finer("Cancelling Switching Perspective since there is a modal dialog present");
			return false; 
		} 

		return true;
	}

	public JComponent getContent() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getToolBar(), BorderLayout.PAGE_START);
		panel.add(getDockableBarPanel(), BorderLayout.CENTER);
		panel.add(getStatusBar(), BorderLayout.PAGE_END);
		return panel;
	}

	private Component getDockableBarPanel() {
		return _panel;
	}

	public JComponent getPanel(String key) {
		return (JComponent) mapKeyToFrames.get(key);
	}

	public JComponent getWorkingArea() {
		return workingAreaPanel;
	}

	public void shutdown() {
		for (String key: mapKeyToFrames.keySet()) {
			GenericPanel panel = mapKeyToFrames.get(key);
			if (panel != null) {
				panel.shutdownPanel();
			}
		}	
		// Stores the selected tab name so readUserStoredSelectedTab can restore it; this expects a
		// tab to be selected.
		UserPropertyManagement.setUserProperty("docToolboxPanelIndex_NspireWS", docToolboxPanel.getTabbedPane().getSelectedComponent().getName());
		
	}

	@Override
	public void save() {
		// Layout is saved only outside handheld-only mode.
		if(!mApp.isHandheldOnly())
			super.save();
	}

	/**
	* Return the left Panel
	*/
	public DockableFrame getLeftPanel() {
		return  docToolboxPanel;
	}

	/**
	 * Show the script app in-place message in the config panel.
	 */
	public void showScriptAppInPlaceMsg() {
		formatToolBar.setDocumentMenuEnabled(false);
		configPanel.showScriptAppinPlaceMsg();
	}

    @Override
    public void reset() {
        super.reset();
       	formatToolBar.setToolBarCollapsed(false); //expand the bar.
    }

	public EmulatorKeypadPanel getEmulator() {
		return emulatorPanel;
	}
	
}
