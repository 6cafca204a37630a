/*
 * Builds the main document toolbar. It places plain buttons for the named actions held by the
 * application's action manager, plus three JIDE split buttons whose drop-down menus hold
 * action-backed items: new document, Insert and page layout. The constructor only stores the
 * application's managers, so init must run before any update or show/hide method, because those
 * methods use fields that init's helpers fill in. Before the Insert and page-layout menus open, a
 * shared listener refreshes the action states and can dismiss handheld popups. The submit-response
 * button exists only in the student edition and is added or removed on demand.
 */
package com.ti.et.nspirews.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NspireToolBar extends PhxToolBar {    
    private static final long serialVersionUID = 2260387502013076801L;
    
    /**
     * Set only by initToolBarInsertComboButton during init, so updateInsertComboButton must not be
     * called before init.
     */
    private JideSplitButton insertButton;
    /**
     * Set only by initToolBarPagelayoutComboButton during init; updatePageLayoutComboButton
     * depends on it.
     */
    private JideSplitButton pageLayoutButton;
    /**
     * Set by initNewDocument during init; this button's popup gets no refresh listener.
     */
    private JideSplitButton newItemButton;
    /**
     * Filled as a side effect of initProgramEditorSubMenu, which createInsertMenuItems calls.
     * updateInsertSubMenus needs init to have run first.
     */
    private JTIMenu programEditorMenu;

    /**
     * Stays null unless init runs in the student edition. updateSubmit, showSubmit and
     * isSubmitShowing all check for null first.
     */
    private JButton submitResponseButton;
    
    private NspireApplication mApp;
    private NspireFocusManager mFocusManager;
    private NspireActionManager mActionManager;
    private IResourceManagement mResourceMgr;

    /**
     * Looks up the toolbar name through the application's resource manager and stores the managers
     * that the builder methods reuse. It builds no buttons; init does that.
     */
    public NspireToolBar(NspireApplication app) {
        super(app.getResourceManager().lookupMessage("jToolBar.name")); 
        mApp = app;
        // The casts to the Nspire focus and action manager types throw ClassCastException if the
        // application returns other implementations. Every later method depends on these
        // Nspire-specific managers.
        mFocusManager = (NspireFocusManager)mApp.getFocusManager();
        mActionManager = (NspireActionManager)mApp.getActionManager();
        mResourceMgr = mApp.getResourceManager();
        setName(mResourceMgr.lookupMessage("jToolBar.name"));
        
        // The inherited default dimension is applied as the preferred size on every platform
        // except Mac, where the layout's own sizing is kept.
        if (!PlatformManagementFactory.isMac()) {
            setPreferredSize(defualtToolBarDimension);
        }
    }
    
    /**
     * Creates the menu items for the Page Layout combo button
     */
    ArrayList<JTIMenuItem> createLayoutMenuItems() {
        ArrayList<JTIMenuItem> menuItems = new ArrayList<JTIMenuItem>();
        JTIMenuItem item = null;
        // Eight layouts, numbered 1 to 8. For example, i = 3 fetches "action.cardLayout3" and
        // names the item "nspire.toolbar.comboButn.layoutMenu.cardlayout3-16.name". That name is
        // the key string itself and is not passed through lookupMessage.
        final int numLayouts = 8;
        
        // add layout menu items
        for (int i = 1; i <= numLayouts; i++) {
            item = new JTIMenuItem(mActionManager.getAction("action.cardLayout" + i));
            item.setName("nspire.toolbar.comboButn.layoutMenu."+"cardlayout" + i +"-16.name");
            menuItems.add(item);
        }
        
        return menuItems;
    }

    /**
     * Returns exactly two items, new document and new publish document, in that order. Each item's
     * component name is looked up from the resource manager.
     */
    ArrayList<JTIMenuItem> createNewDocumentMenuItems() {
        ArrayList<JTIMenuItem> newDocumentMenuItems = new ArrayList<JTIMenuItem>();

        JTIMenuItem item = new JTIMenuItem(mActionManager.getAction("action.newDocument"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.new24.name"));
        newDocumentMenuItems.add(item);
        
        item = new JTIMenuItem(mActionManager.getAction("action.newPublishDocument"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.newPV24.name"));
        newDocumentMenuItems.add(item);     
        
        return newDocumentMenuItems;
    }
    
    /**
     * Creates the menu items for the Insert menu
     */
    ArrayList<JComponent> createInsertMenuItems() {
        // Holds JComponent rather than JTIMenuItem because the list mixes menu items, separators
        // and the two JTIMenu submenus, all added in this order to the Insert split button.
        ArrayList<JComponent> insertMenuItems = new ArrayList<JComponent>();

        JTIMenuItem item = new JTIMenuItem(mActionManager.getAction("action.createProblemSpace"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addProblem16.name"));
        insertMenuItems.add(item);
        
        item = new JTIMenuItem(mActionManager.getAction("action.insertCard"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addCard16.name"));
        insertMenuItems.add(item);

        // Separates the problem and page entries from the application entries that follow.
        insertMenuItems.add(new JSeparator());

        item = new JTIMenuItem(mActionManager.getAction("action.insertScratchPad"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addScratchPad16.name"));
        insertMenuItems.add(item);

        item = new JTIMenuItem(mActionManager.getAction("action.insertGrapher"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addGrapher16.name"));
        insertMenuItems.add(item);

        item = new JTIMenuItem(mActionManager.getAction("action.insertGeometry"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addGeometry16.name"));
        insertMenuItems.add(item);
        
        item = new JTIMenuItem(mActionManager.getAction("action.insertTabulator"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addTabulator16.name"));
        insertMenuItems.add(item);

        item = new JTIMenuItem(mActionManager.getAction("action.insertDataStatistics"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addDataStats16.name"));
        insertMenuItems.add(item);

        item = new JTIMenuItem(mActionManager.getAction("action.insertNotepad"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addNotePad16.name"));
        insertMenuItems.add(item);

        item = new JTIMenuItem(mActionManager.getAction("action.insertVernierDataQuest"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.addVernierDataQuest16.name"));
        insertMenuItems.add(item);

        // The question-picker entry appears only in the teacher or classroom edition, so the
        // menu's length differs by edition.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            item = new JTIMenuItem(mActionManager.getAction("action.showQuestionPickerDialog"));
            item.setName(mResourceMgr.lookupMessage("nspire.toolbar.InsertMenu.addQuestionPickerDialog.name"));
            insertMenuItems.add(item);
        }

        insertMenuItems.add(new JSeparator());

        item = new JTIMenuItem(mActionManager.getAction("action.insertImage"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.insertImage16.name"));
        insertMenuItems.add(item);

        // The video entry is included only when PublishViewVideo reports video as enabled when the
        // menu is built. Enabling video later does not add the entry.
        if(PublishViewVideo.isVideoEnabled()) {
            item = new JTIMenuItem(mActionManager.getAction("action.publishView.insertVideo"));
            item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.insertVideo16.name"));
            insertMenuItems.add(item);
        }

        item = new JTIMenuItem(mActionManager.getAction("action.publishView.insertText"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.insertTextBox16.name"));
        insertMenuItems.add(item);

        insertMenuItems.add(new JSeparator());
        // Besides returning the submenu, this call stores it in programEditorMenu, which is the
        // submenu updateInsertSubMenus later enables or disables.
        insertMenuItems.add(initProgramEditorSubMenu());
        
        insertMenuItems.add(new JSeparator());
        item = new JTIMenuItem(mActionManager.getAction("action.insertDataCollection"));
        item.setName(mResourceMgr.lookupMessage("nspire.toolbar.addDatacollection16.name"));
        insertMenuItems.add(item);

        insertMenuItems.add(new JSeparator());
        // The scripting submenu is the last entry, after a separator.
        insertMenuItems.add(initScriptingSubMenu());
        
        return insertMenuItems;
    }
    
    /**
     * Builds a submenu with two items, insert script and edit script. Unlike the program editor
     * submenu, it is not kept in a field, so no method here can enable or disable it afterwards.
     */
    private JTIMenu initScriptingSubMenu() {
        JTIMenu scriptingMenu = new JTIMenu(mApp.getResourceManager(), "menu.scriptEditor");
        scriptingMenu.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.scriptEditor16.name"));
        // Declared final so the anonymous popup listener below can reach the edit item.
        final JTIMenuItem insertScriptItem = new JTIMenuItem(mActionManager.getAction("action.simulation.panel.insertScript"));
        final JTIMenuItem editScriptItem = new JTIMenuItem(mActionManager.getAction("action.simulation.panel.editScript"));
        
        insertScriptItem.setName(mApp.getResourceManager().lookupMessage("action.simulation.panel.insertScriptbutton.name"));
        editScriptItem.setName(mApp.getResourceManager().lookupMessage("action.simulation.panel.editScriptbutton.name"));
       
        scriptingMenu.add(insertScriptItem);
        scriptingMenu.add(editScriptItem);
        scriptingMenu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent e) { }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
            // Each time the submenu opens, this writes the edit-script action's current enabled
            // flag back to that same action.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                editScriptItem.getAction().setEnabled(editScriptItem.getAction().isEnabled());
            }
        });
        
        return scriptingMenu;
    }
    
    /*
     * Builds the program editor sub-menu for program editor.
     */
    private JTIMenu initProgramEditorSubMenu() {
        // The field is reassigned on each call, so only the most recently built submenu is
        // controlled by updateInsertSubMenus.
        programEditorMenu = new JTIMenu(mApp.getResourceManager(), "menu.programEditor");
        programEditorMenu.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.programEditor16.jMenu.name"));
        
        final JTIMenuItem programEditorNewItem = new JTIMenuItem(mActionManager.getAction("action.programEditorNew"));
        programEditorNewItem.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.programEditor.new.name"));
        final JTIMenuItem programEditorOpenItem = new JTIMenuItem(mActionManager.getAction("action.programEditorOpen"));
        programEditorOpenItem.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.programEditor.open.name"));
        final JTIMenuItem programEditorImportItem = new JTIMenuItem(mActionManager.getAction("action.programEditorImport"));
        programEditorImportItem.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.programEditor.import.name"));
        
       
        final JTIMenuItem programEditorViewItem = new JTIMenuItem(mActionManager.getAction("action.programEditorView"));
        programEditorViewItem.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.programEditor.view.name"));
        
       
        // Before the popup shows, the action manager recomputes which program editor actions are
        // available. The four items therefore reflect the state at the moment the menu opens, not
        // when it was built.
        programEditorMenu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
          
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                mActionManager.programEditorMenuAvailability();
            }
            
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }
        
        });
        
        // Menu order is new, open, import, view, regardless of the order in which the items were
        // created above.
        programEditorMenu.add(programEditorNewItem);
        programEditorMenu.add(programEditorOpenItem);
        programEditorMenu.add(programEditorImportItem);
        programEditorMenu.add(programEditorViewItem);
        
        return programEditorMenu;
    }
    
    /**
     * initToolBarInsertComboButton
     * 
     * Creates the Insert combo button and then populates it with
     * items from createInsertMenuItems.
     * 
     */
    private JideSplitButton initToolBarInsertComboButton() {
        // The Insert button uses the insert-card action's medium icon as its face and the same
        // text for its label and tooltip.
        insertButton = new JideSplitButton(mResourceMgr.createImageIcon(
                mResourceMgr.lookupMessage("action.insertCard.mediumIcon")));
        insertButton.setText(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.text"));
        insertButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.name"));
        insertButton.setToolTipText(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.InsertMenu.text"));

        // add the menu items
        ArrayList<JComponent> insertItems = createInsertMenuItems();
        // Items go into the split button's popup in list order, including separators and submenus.
        for (JComponent item : insertItems) {
        	insertButton.add(item);
		}
        
        // Refresh action states before the popup shows
        insertButton.getPopupMenu().addPopupMenuListener(new ToolBarPopupAdapter());
        // With always-dropdown set, a click anywhere on the button opens the menu instead of
        // running a default action.
        insertButton.setAlwaysDropdown(true);

        return insertButton;
    }
    
    /**
     * initToolBarPagelayoutComboButton
     * 
     * Creates the Page Layout combo button and then populates it with
     * items from createLayoutMenuItems.
     * 
     */
    private JideSplitButton initToolBarPagelayoutComboButton() {
        // The face uses the medium icon of layout 8, the last of the layouts built by
        // createLayoutMenuItems. Unlike the Insert button, no text is set, only a name and a
        // tooltip.
        pageLayoutButton = new JideSplitButton(mResourceMgr.createImageIcon(
                mResourceMgr.lookupMessage("action.cardLayout8.mediumIcon")));
        pageLayoutButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.layoutMenu.name"));
        pageLayoutButton.setToolTipText(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.layoutMenu.text"));
        
        // add the menu items
        ArrayList<JTIMenuItem> layoutMenuItems = createLayoutMenuItems();
        for (JTIMenuItem item : layoutMenuItems) {
            pageLayoutButton.add(item);
        }
        
        // Refresh action states before the popup shows
        pageLayoutButton.getPopupMenu().addPopupMenuListener(new ToolBarPopupAdapter());
        
        // As with Insert, the button only opens its menu.
        pageLayoutButton.setAlwaysDropdown(true);
        
        return pageLayoutButton;
    }
    
    /**
     * The new-document split button gets no ToolBarPopupAdapter, so opening it does not trigger
     * the card-layout or multimedia action refresh.
     */
    private JideSplitButton initNewDocument() {
        newItemButton = new JideSplitButton(
                mResourceMgr.createImageIcon(mResourceMgr.lookupMessage("menu.file.newItem.mediumIcon")));
        newItemButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.NewItem.name"));
        newItemButton.setToolTipText(mResourceMgr.lookupMessage("nspire.toolbar.comboButn.NewItem.text"));
    
        // add the menu items
        ArrayList<JTIMenuItem> newDocMenuItems = createNewDocumentMenuItems();
        for (JTIMenuItem item : newDocMenuItems) {
            newItemButton.add(item);
		}
        
        // A click opens the choice between a new document and a new publish document.
        newItemButton.setAlwaysDropdown(true);
        return newItemButton;
    }
    
    /**
     * Initializes the toolbar with the standard toolbar icons.
     */
    public void init() {
    	// For classroom only - add the 'Capture' button here
    	if (ProductConfig.isClassroomEdition()) {
    	    // In the classroom edition the capture action is passed to the main frame's app
    	    // toolbar before anything else is built. In other editions the same call comes after
    	    // the variables button, so its position depends on the edition.
    	    mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
    	}
        
        new JideButton();
        
        /* Add the items to the toolbar */
        if (ProductConfig.isClassroomEdition()) {
	        // Start/stop poll exists only in the classroom edition. Its text is copied once from
	        // the action's NAME value and is not updated here if that value changes later.
	        JideButton startStopPollButton = createToolBarButton(mActionManager.getAction("action.navigatorws.file.startStopPoll"));
	        startStopPollButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.startstoppoll.name"));
	        startStopPollButton.setText((String) mApp.getActionManager().getAction("action.navigatorws.file.startStopPoll").getValue(Action.NAME));
	        addSeparator();
        }
        
        // Split buttons are added explicitly with add, while the plain buttons come from
        // createToolBarButton with no add call here. Final order: new, open, save, undo, redo,
        // cut, copy, paste, Insert, variables, page layout.
        JideSplitButton newButton = initNewDocument();
        newButton.setMargin(new Insets(4,4,4,4));
        add(newButton); 
        
        // The open action is set on the button again, and its toolbar icon is set explicitly,
        // after the button is created from the same action.
        JideButton openButton = createToolBarButton(mActionManager.getAction("action.openDocument"));
        openButton.setAction(mActionManager.getAction("action.openDocument"));
        openButton.setIcon(mActionManager.getAction("action.openDocument").getToolBarIcon());
        openButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.openDoc24.name"));

        JideButton saveButton = createToolBarButton(mActionManager.getAction("action.saveDocument"));
        saveButton.setIcon(mActionManager.getAction("action.saveDocument").getToolBarIcon());
        saveButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.save24.name"));
        
        // Send-to-class is another classroom-only button, and it is also passed to
        // ActionSupportForJDK5.install.
        if (ProductConfig.isClassroomEdition()) {
	        JideButton navigatorSendToClass = createToolBarButton(mActionManager.getAction("action.navigatorws.tools.sendToClass"));
	        navigatorSendToClass.setName(mResourceMgr.lookupMessage("nspire.toolbar.sendToClass.name"));
	        ActionSupportForJDK5.install(navigatorSendToClass);
        }
        
        // Separators divide the toolbar into file, edit, insert and layout groups.
        addSeparator();

        JideButton undoButton = createToolBarButton(mActionManager.getAction("action.Undo"));
        undoButton.setIcon(mActionManager.getAction("action.Undo").getToolBarIcon());
        undoButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.undo24.name"));

        JideButton redoButton = createToolBarButton(mActionManager.getAction("action.Redo"));
        redoButton.setIcon(mActionManager.getAction("action.Redo").getToolBarIcon());
        redoButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.redo24.name"));

        JideButton cutButton = createToolBarButton(mActionManager.getAction("action.Cut"));
        cutButton.setIcon(mActionManager.getAction("action.Cut").getToolBarIcon());
        cutButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.cut24.name"));
        
        JideButton copyButton = createToolBarButton(mActionManager.getAction("action.Copy"));
        copyButton.setIcon(mActionManager.getAction("action.Copy").getToolBarIcon());
        copyButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.copy24.name"));
        
        JideButton pasteButton = createToolBarButton(mActionManager.getAction("action.Paste"));
        pasteButton.setIcon(mActionManager.getAction("action.Paste").getToolBarIcon());
        pasteButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.paste24.name"));
        
        addSeparator();
        // Building the Insert button also builds the program editor submenu. After this line,
        // updateInsertComboButton and updateInsertSubMenus no longer hit null fields.
        JideSplitButton comboJButton = initToolBarInsertComboButton();
        comboJButton.setMargin(new Insets(4,4,4,4));
        add(comboJButton);        
        
        JideButton variablesButton = createToolBarButton(mActionManager.getAction("action.variables"));
        variablesButton.setIcon(mActionManager.getAction("action.variables").getToolBarIcon());
        variablesButton.setName(mResourceMgr.lookupMessage("nspire.toolbar.varLink24.name"));
        
        // This is the non-classroom placement of the capture action, after the variables button.
        // The classroom edition already handled it at the top of init.
        if (!ProductConfig.isClassroomEdition()) {
        	mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
        }
        addSeparator();
        
        // Building the page-layout button sets pageLayoutButton, which updatePageLayoutComboButton
        // needs.
        JideSplitButton comboJButton2 = initToolBarPagelayoutComboButton();
        comboJButton2.setMargin(new Insets(4,4,4,4));
        add(comboJButton2);
        addSeparator();
        
        // Only the student edition creates the submit-response button. In other editions the field
        // stays null and showSubmit, hideSubmit and updateSubmit do nothing.
        if (ProductConfig.isStudentEdition()) {
            addSeparator();
            // init never calls add for the submit button. It reaches the toolbar only when
            // showSubmit adds it, which is what isSubmitShowing checks through getComponentIndex.
            submitResponseButton = createToolBarButtonNotAdd(mActionManager.getAction("action.submitresponse"));        
            submitResponseButton.setName(mResourceMgr.lookupMessage("action.submitresponse.name"));
            // Sets the default label now, so the button has text before it is first shown.
            updateSubmit(mResourceMgr.lookupMessage("action.submitresponse.text"));
        }
        
        // Every child on the toolbar at this point is made non-focusable, so clicks on the toolbar
        // do not take keyboard focus. A submit button added later by showSubmit is not included in
        // this pass.
        for (int i = getComponentCount() - 1; i >= 0; i--) {
            getComponent(i).setFocusable(false);
        }
    }
    
    /**
     * updateInsertComboButton
     * 
     * Updates the component's enabled status.
     * param enabled
     *          true will enable the component
     *          false will disable the component
     */
    public void updateInsertComboButton(boolean enabled) {
        // Throws NullPointerException if called before init, because insertButton is created
        // there.
        insertButton.setEnabled(enabled);
    }
    
    /**
     * updatePageLayoutComboButton
     * 
     * Updates the component's enabled status.
     * param enabled
     *          true will enable the component
     *          false will disable the component
     */
    public void updatePageLayoutComboButton(boolean enabled) {
        // Needs init to have run, because pageLayoutButton is null until then.
        pageLayoutButton.setEnabled(enabled);
    }
    
    
    /**
     * updateInsertSubMenus
     * 
     * Updates the component's enabled status.
     * param enabled
     *          true will enable the component
     *          false will disable the component
     */
    public void updateInsertSubMenus (boolean enabled) {
        // Affects only the program editor submenu inside the Insert menu, not the scripting
        // submenu or the other Insert entries.
        programEditorMenu.setEnabled(enabled);
    }
    
    /**
     * hideSubmit
     * 
     * Hides the submit button.
     */
    public void hideSubmit() {
        // isSubmitShowing returns false for a null button, so no separate null check is needed.
        // The toolbar is then invalidated and repainted so the gap closes.
        if (isSubmitShowing()) {
            remove(submitResponseButton);
            this.invalidate();
            this.repaint();
        }
    }
    
    /**
     * showSubmit
     * 
     * Show the submit button
     */
    public void showSubmit() {
        // Resets the label to the default submit text each time the button is re-added, which
        // replaces any text set earlier through updateSubmit. The guard stops the button from
        // being added twice.
        if (null != submitResponseButton && !isSubmitShowing()) {
            updateSubmit(mResourceMgr.lookupMessage("action.submitresponse.text"));
            add(submitResponseButton);
            this.invalidate();
            this.repaint();
        }
    }
    
    /**
     * updateSubmit
     * 
     * Change the text of the submit response button
     * 
     * param newText
     *          The text that the button should show
     */
    public void updateSubmit(String newText) {
        // Setting text on a hidden button is allowed. The new text shows once the button is on the
        // toolbar, unless showSubmit resets it first.
        if (null != submitResponseButton) {
            submitResponseButton.setText(newText);
        }
    }
    
    /**
     * isSubmitShowing
     * 
     * Return whether or not the submit button is on the toolbar
     * 
     * return boolean
     *          true - submit button is showing on the toolbar
     *          false - submit button is not showing
     */
    private boolean isSubmitShowing() {
        // Returns true only when the button exists and getComponentIndex finds it among the
        // toolbar's children; -1 means it is absent.
        boolean returnVal = false;
        if (null != submitResponseButton) {
            if (this.getComponentIndex(submitResponseButton) != -1) {
                returnVal = true;
            }
        }
        return returnVal;
    }
    
    /**
     * Shared by the Insert and page-layout popups. It refreshes action state just before either
     * menu opens, so items show up-to-date enabled states.
     */
    class ToolBarPopupAdapter implements PopupMenuListener {
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // The current document can be null, for example when no document has focus. The action
            // updates below still run in that case.
            DocController doc = mFocusManager.getCurrentDocController();
            mActionManager.updateCardLayoutActions();
            
            // Handheld popups are dismissed only when a document exists and is in device mode. The
            // document's execution-context id tells the native wrapper which handheld to address.
            if ((doc != null) && doc.getDocumentMode().isDeviceMode()) {
                ApplWrapper.dismissPopupsInHandheld(doc.getExecContext().getId());
            }
            
            // Multimedia action states are refreshed last, whatever the document state, on every
            // open of either menu.
            mActionManager.updateMultimediaActions();
        }
    }
}
