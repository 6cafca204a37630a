/*
 * Builds the Lua IDE's top menu bar from a fixed set of enum constants, each holding a resource
 * key for its title and a command object that assembles that menu's items. Callers construct the
 * bar with an application whose action manager is a LuaActionManager, then call init, which walks
 * the constants in declaration order, asks each for its menu and adds it. Each menu item pairs a
 * LuaActions constant with the action object the manager returns for it, so the manager must
 * already hold those actions when init runs.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.action.CommandMenuBar;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.HashMap;
import java.util.Map;

/**
 * The Lua IDE Menu Bar for the Simulation Tool.
 *
 */
public class LuaIdeMenuBar extends CommandMenuBar {

    private final LuaActionManager actionManager;
    /**
     * Records each built menu by its enum constant as init adds it to the bar; nothing else fills
     * it.
     */
    private final Map<LuaIDEMenuBarItems, JTIMenu> menuMap;
    private final LuaIdeApplication application;
    /**
     * A resource key, not display text; the constructor resolves it through the resource manager
     * to get the component name.
     */
    private static final String MENU_NAME = "simulation.menu.name";

    public LuaIdeMenuBar(AbstractApplication application) {
        super();
        // Both this cast and the next need the concrete Lua IDE types: any other application or
        // action manager throws ClassCastException at construction.
        this.actionManager = (LuaActionManager) application.getActionManager();
        this.application= (LuaIdeApplication) application;
        this.menuMap = new HashMap<LuaIDEMenuBarItems, JTIMenu>();
        // The name is looked up and set once here; nothing in this class sets it again.
        setName(this.application.getResourceManager().lookupMessage(MENU_NAME));
    }

    /**
     * Initialize/load all the menus
     */
    public void init() {
        // values() yields constants in declaration order, so the menus appear as File, Edit,
        // Debug, View, Help; reordering the constants reorders the bar.
        for (LuaIDEMenuBarItems item : LuaIDEMenuBarItems.values()) {
            // Returns the constant's cached menu if one exists, so a second init, or a second menu
            // bar, receives the same JTIMenu instances rather than new ones.
            JTIMenu menu  = item.getMenu(application.getResourceManager(), actionManager);
            add(menu);
            menuMap.put(item, menu);
        }
        // Users cannot drag menus into a new order, and the overflow chevron shows only when it is
        // needed rather than always.
        this.setRearrangable(false);
        this.setChevronAlwaysVisible(false);
    }

    /**
     *Enum for items for creating the top level Lua IDE Menus.
     */
    enum LuaIDEMenuBarItems {
        /**
         * Each constant gets a command from a static factory; the anonymous classes read their
         * constant's resource key only when createMenu runs, by which time all constants exist.
         */
        fileMenuItem("simulation.menu.file", FileMenuCommand()),
        editMenuItem("simulation.menu.edit", EditMenuCommand()),
        debugMenuItem("simulation.menu.debug", DebugMenuCommand()),
        viewMenuItem("simulation.menu.view", ViewMenuCommand()),
        helpMenuItem("simulation.menu.help", HelpMenuCommand());

        private final String resourceKey;
        /**
         * Built lazily and cached on the constant itself, so it is shared for the life of the
         * enum; not final because getMenu fills it on first use.
         */
        private JTIMenu menuItem;
        /**
         * Builds this constant's menu; getMenu calls it only while menuItem is still null.
         */
        private final CreateLuaMenuCommand createMenuCommand;

        /**
         * Create the set of MenuBarItems
         * @param resourceKey - the resource key to use to find the name of the menu item
         * @param createMenuCommand - the command that builds the menu
         */
        LuaIDEMenuBarItems(String resourceKey, CreateLuaMenuCommand createMenuCommand) {
            this.resourceKey = resourceKey;
            this.createMenuCommand = createMenuCommand;
        }

        @Override
        public String toString() {
            // Only the resource key is included, giving output such as
            // MenuBarMenu{resourceKey='simulation.menu.file'}.
            return "MenuBarMenu{" +
                    "resourceKey='" + resourceKey + '\'' +
                    '}';
        }

        /**
         * Each menu command reads this to title its JTIMenu.
         */
        public String getResourceKey() {
            return resourceKey;
        }

        /**
         * Get or create the menu if not already created.
         * @param resourceManager - the resource manager to use
         * @param actionManager - the action manager to use
         * @return a JTIMenu using the create menu command
         */
        JTIMenu getMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
            // The first call builds the menu with the given managers; later calls ignore their
            // arguments and return the cached menu.
            if(menuItem == null) {
                menuItem = createMenuCommand.createMenu(resourceManager, actionManager);
            }
            return menuItem;
        }

        /**
         * Create the Help Menu.
         *
         * @return a CreateLuaMenuCommand to use to to create the menu
         */
        static CreateLuaMenuCommand HelpMenuCommand() {
            // Each call returns a new anonymous command; the enum calls this once, while
            // constructing its constant.
            return new CreateLuaMenuCommand() {
                @Override
                public JTIMenu createMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
                    // The title comes from the help constant's key; each action fetched below is
                    // cast to LuaAbstractAction, so an action of another type throws
                    // ClassCastException while the menu is built.
                    JTIMenu menu = new JTIMenu(resourceManager, helpMenuItem.getResourceKey());

                        // Help Actions
                        menu.add(LuaActions.ShowHelpAction.getMenuItem((LuaAbstractAction) actionManager.getAction(LuaActions.ShowHelpAction)));
                        menu.add(LuaActions.ShowAPIHelpAction.getMenuItem((LuaAbstractAction) actionManager.getAction(LuaActions.ShowAPIHelpAction)));

                    return menu;
                }
            };
        }

        /**
         * Create the View Menu.
         *
         * @return a CreateLuaMenuCommand to use to to create the menu
         */
        static CreateLuaMenuCommand ViewMenuCommand() {
            return new CreateLuaMenuCommand() {
                @Override
                public JTIMenu createMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
                    // View is built as three single-item groups split by separators, followed by a
                    // tools submenu.
                    JTIMenu menu = new JTIMenu(resourceManager, viewMenuItem.getResourceKey());

                    // Reset Layout
                    LuaAbstractAction resetLayoutAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ResetLayoutAction);
                    menu.add(LuaActions.ResetLayoutAction.getMenuItem(resetLayoutAction));
                    menu.addSeparator();

                    LuaAbstractAction showScriptNameAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ShowScriptNameAction);
                    menu.add(LuaActions.ShowScriptNameAction.getMenuItem(showScriptNameAction));
                    menu.addSeparator();

                    LuaAbstractAction showButtonLabelsAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ShowButtonLabelsAction);
                    menu.add(LuaActions.ShowButtonLabelsAction.getMenuItem(showButtonLabelsAction));

                    menu.addSeparator();
                    // The submenu title uses a fixed key rather than an enum constant's key.
                    JTIMenu toolsMenu = new JTIMenu(resourceManager, "simulation.menu.window.tools");

                    // Show Tools
                    LuaAbstractAction showToolPanelsAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ShowToolPanelsAction);
                    toolsMenu.add(LuaActions.ShowToolPanelsAction.getMenuItem(showToolPanelsAction));
                    toolsMenu.addSeparator();

                    // Tool Panels
                    LuaAbstractAction callstackAction = (LuaAbstractAction) actionManager.getAction(EditorComponentPanelType.CallstackToolPanel.getPanelAction().getKey());
                    toolsMenu.add(LuaActions.HideToolPanelAction.getMenuItem(callstackAction));

                    LuaAbstractAction globalsAction = (LuaAbstractAction) actionManager.getAction(EditorComponentPanelType.GlobalsToolPanel.getPanelAction().getKey());
                    toolsMenu.add(LuaActions.HideToolPanelAction.getMenuItem(globalsAction));


                    LuaAbstractAction consoleAction = (LuaAbstractAction) actionManager.getAction(EditorComponentPanelType.ConsoleToolPanel.getPanelAction().getKey());
                    toolsMenu.add(LuaActions.HideToolPanelAction.getMenuItem(consoleAction));

                    LuaAbstractAction localsAction = (LuaAbstractAction) actionManager.getAction(EditorComponentPanelType.LocalsToolPanel.getPanelAction().getKey());
                    toolsMenu.add(LuaActions.HideToolPanelAction.getMenuItem(localsAction));
                    // Added only after all its items are in place, which puts the tools submenu at
                    // the bottom of View.
                    menu.add(toolsMenu);

                    return menu;
                }
            };
        }

        /**
         * Create the Debug Menu.
         *
         * @return a CreateLuaMenuCommand to use to to create the menu
         */
        static CreateLuaMenuCommand DebugMenuCommand() {
            return new CreateLuaMenuCommand() {
                @Override
                public JTIMenu createMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
                    // Debug items form three groups set off by separators: suspend and resume,
                    // breakpoint enable and disable, then step into and step over.
                    JTIMenu menu = new JTIMenu(resourceManager, debugMenuItem.getResourceKey());

                    // Suspend/Resume
                    LuaAbstractAction suspendAction = (LuaAbstractAction) actionManager.getAction(LuaActions.SuspendScriptAction);
                    menu.add(LuaActions.SuspendScriptAction.getMenuItem(suspendAction));

                    LuaAbstractAction resumeAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ResumeScriptAction);
                    menu.add(LuaActions.ResumeScriptAction.getMenuItem(resumeAction));

                    // Breakpoints
                    menu.addSeparator();
                    LuaAbstractAction enableBpAction = (LuaAbstractAction) actionManager.getAction(LuaActions.EnableBPScriptAction);
                    menu.add(LuaActions.EnableBPScriptAction.getMenuItem(enableBpAction));

                    LuaAbstractAction disableBpAction = (LuaAbstractAction) actionManager.getAction(LuaActions.DisableBPScriptAction);
                    menu.add(LuaActions.DisableBPScriptAction.getMenuItem(disableBpAction));

                    // Steppers
                    menu.addSeparator();
                    LuaAbstractAction stepIntoAction = (LuaAbstractAction) actionManager.getAction(LuaActions.StepIntoAction);
                    menu.add(LuaActions.StepIntoAction.getMenuItem(stepIntoAction));

                    LuaAbstractAction stepOverAction = (LuaAbstractAction) actionManager.getAction(LuaActions.StepOverAction);
                    menu.add(LuaActions.StepOverAction.getMenuItem(stepOverAction));

                    return menu;
                }
            };
        }

        /**
         * Create the Edit Menu.
         *
         * @return a CreateLuaMenuCommand to use to to create the menu
         */
        static CreateLuaMenuCommand EditMenuCommand() {
            return new CreateLuaMenuCommand() {
                @Override
                public JTIMenu createMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
                    // Edit groups undo and redo first; find and replace join the cut, copy and
                    // paste group because no separator precedes them; import, goto line and labels
                    // follow, each after its own separator.
                    JTIMenu menu = new JTIMenu(resourceManager, editMenuItem.getResourceKey());

                    // Undo/Redo
                    LuaAbstractAction undoAction = (LuaAbstractAction) actionManager.getAction(LuaActions.UndoAction);
                    menu.add(LuaActions.UndoAction.getMenuItem(undoAction));

                    LuaAbstractAction redoAction = (LuaAbstractAction) actionManager.getAction(LuaActions.RedoAction);
                    menu.add(LuaActions.RedoAction.getMenuItem(redoAction));

                    // Cut/Copy/Paste
                    menu.addSeparator();
                    LuaAbstractAction cutAction = (LuaAbstractAction) actionManager.getAction(LuaActions.CutAction);
                    menu.add(LuaActions.CutAction.getMenuItem(cutAction));

                    LuaAbstractAction copyAction = (LuaAbstractAction) actionManager.getAction(LuaActions.CopyAction);
                    menu.add(LuaActions.CopyAction.getMenuItem(copyAction));

                    LuaAbstractAction pasteAction = (LuaAbstractAction) actionManager.getAction(LuaActions.PasteAction);
                    menu.add(LuaActions.PasteAction.getMenuItem(pasteAction));

                    // Find/Replace
                    LuaAbstractAction findTextAction = (LuaAbstractAction) actionManager.getAction(LuaActions.FindTextAction);
                    menu.add(LuaActions.FindTextAction.getMenuItem(findTextAction));

                    LuaAbstractAction replaceTextAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ReplaceTextAction);
                    menu.add(LuaActions.ReplaceTextAction.getMenuItem(replaceTextAction));

                    // Import Lua Image
                    menu.addSeparator();
                    LuaAbstractAction importLuaImageAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ImportLuaImageAction);
                    menu.add(LuaActions.PasteAction.getMenuItem(importLuaImageAction));

                    // Goto Line
                    menu.addSeparator();
                    LuaAbstractAction gotoLineAction = (LuaAbstractAction) actionManager.getAction(LuaActions.GotoLineAction);
                    menu.add(LuaActions.GotoLineAction.getMenuItem(gotoLineAction));

                    //debug labels
                    menu.addSeparator();
                    LuaAbstractAction setLabelAction = (LuaAbstractAction) actionManager.getAction(LuaActions.SetLabelAction);
                    menu.add(LuaActions.SetLabelAction.getMenuItem(setLabelAction));

                    return menu;
                }
            };
        }

        /**
         * Create the File Menu.
         *
         * @return a CreateLuaMenuCommand to use to to create the menu
         */
        static CreateLuaMenuCommand FileMenuCommand() {
            return new CreateLuaMenuCommand() {
                @Override
                public JTIMenu createMenu(IResourceManagement resourceManager, LuaActionManager actionManager) {
                    // File starts with Close, then Set Script, then print, focus and security in
                    // one group, and ends with Exit after a final separator.
                    JTIMenu menu = new JTIMenu(resourceManager, fileMenuItem.getResourceKey());

                    // Close
                    LuaAbstractAction closeAction = (LuaAbstractAction) actionManager.getAction(LuaActions.CloseAction);
                    menu.add(LuaActions.CloseAction.getMenuItem(closeAction));

                    // Set Script
                    menu.addSeparator();
                    LuaAbstractAction setScriptAction = (LuaAbstractAction) actionManager.getAction(LuaActions.SetScriptAction);
                    menu.add(LuaActions.SetScriptAction.getMenuItem(setScriptAction));

                    // Print Dialog
                    menu.addSeparator();
                    LuaAbstractAction printAction = (LuaAbstractAction) actionManager.getAction(LuaActions.PrintAction);
                    menu.add(LuaActions.PrintAction.getMenuItem(printAction));

                    // Focus on Current Script
                    LuaAbstractAction focusScriptAction = (LuaAbstractAction) actionManager.getAction(LuaActions.FocusScriptAction);
                    menu.add(LuaActions.FocusScriptAction.getMenuItem(focusScriptAction));


                    //security
                    LuaAbstractAction securityAction = (LuaAbstractAction) actionManager.getAction(LuaActions.SecurityAction);
                    menu.add(LuaActions.SecurityAction.getMenuItem(securityAction));

                    //exit
                    menu.addSeparator();
                    LuaAbstractAction exitAction = (LuaAbstractAction) actionManager.getAction(LuaActions.ExitAction);
                    menu.add(LuaActions.ExitAction.getMenuItem(exitAction));

                    return menu;
                }

            };
        }
    }
}
