package com.ti.et.phoenix.nsdk.actions;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.nsdk.LuaCheckBoxMenuItem;
import com.ti.et.phoenix.nsdk.LuaJideButton;
import com.ti.et.phoenix.nsdk.LuaMenuItem;
import com.ti.et.phoenix.nsdk.LuaToggleButton;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * Enumeration of all actions in the Lua IDE. Includes switches for both menu
 * items and tool bar buttons.
 */
public enum LuaActions {

	/**
	 * Each constant pairs a resource bundle key with a toggle flag. A true flag makes
	 * getToolBarButton build a toggle button and getMenuItem build a check box item instead of a
	 * plain one.
	 */
	@SuppressWarnings("nls")
	InsertScriptAction("action.simulation.panel.insertScript", false),
	@SuppressWarnings("nls")
	EditScriptAction("action.simulation.panel.editScript", false),
	@SuppressWarnings("nls")
	EnableBPScriptAction("action.simulation.enableBP", false),
	@SuppressWarnings("nls")
	DisableBPScriptAction("action.simulation.disableBP", false),

	@SuppressWarnings("nls")
	SuspendScriptAction("action.simulation.suspendLua", false),
	@SuppressWarnings("nls")
	ResumeScriptAction("action.simulation.resumeLua", false),
	@SuppressWarnings("nls")
	SetScriptAction("action.simulation.setScriptLua", false),
	@SuppressWarnings("nls")
	FocusScriptAction("action.simulation.focusMe", false),
	@SuppressWarnings("nls")
	ShowScriptNameAction("action.simulation.showScriptName", true),
	@SuppressWarnings("nls")
	StepIntoAction("action.simulation.stepInto", false),
	@SuppressWarnings("nls")
	StepOverAction("action.simulation.stepOver", false),
	@SuppressWarnings("nls")
	ImportLuaImageAction("action.simulation.insertImage", false),
	@SuppressWarnings("nls")
	SecurityAction("action.simulation.security", false),

	@SuppressWarnings("nls")
	CloseAction("action.simulation.close", false),
	@SuppressWarnings("nls")
	PrintAction("action.simulation.print", false),
	@SuppressWarnings("nls")
	ExitAction("action.simulation.exit", false),
	@SuppressWarnings("nls")
	UndoAction("action.simulation.undo", false),
	@SuppressWarnings("nls")
	RedoAction("action.simulation.redo", false),
	@SuppressWarnings("nls")
	CutAction("action.simulation.cut", false),
	@SuppressWarnings("nls")
	CopyAction("action.simulation.copy", false),
	@SuppressWarnings("nls")
	PasteAction("action.simulation.paste", false),
	@SuppressWarnings("nls")
	GotoLineAction("action.simulation.goto", false),
	@SuppressWarnings("nls")
	SetLabelAction("action.simulation.setLabel", false),
	@SuppressWarnings("nls")
	FindTextAction("action.simulation.findTextLua", false),
	@SuppressWarnings("nls")
	ReplaceTextAction("action.simulation.replaceTextLua", false),
	@SuppressWarnings("nls")
	AutoCompleteTextAction("action.simulation.AutoCompleteTextLua", false),

	@SuppressWarnings("nls")
	ShowButtonLabelsAction("action.simulation.showButtonLabels", true),
	@SuppressWarnings("nls")
	ResetLayoutAction("action.simulation.resetLayout", false),
	@SuppressWarnings("nls")
	ShowToolPanelsAction("action.simulation.showToolPanels", true),
	@SuppressWarnings("nls")
	HideToolPanelAction("action.simulation.hideToolPanel", true),
	/**
	 * These four constants share one line and carry no nls suppression. Keep their keys distinct,
	 * since each must resolve to its own resource text.
	 */
	HideToolPanelActionConsole("action.simulation.hideToolPanel.console", true), HideToolPanelActionGlobals(
			"action.simulation.hideToolPanel.globals", true), HideToolPanelActionCallstack(
			"action.simulation.hideToolPanel.callstack", true), HideToolPanelActionLocals(
			"action.simulation.hideToolPanel.locals", true),

	@SuppressWarnings("nls")
	ShowHelpAction("action.simulation.help", false),
	@SuppressWarnings("nls")
	ShowAPIHelpAction("action.simulation.help.api", false),
	@SuppressWarnings("nls")
	ShowAboutAction("action.simulation.about", false),

	/**
	 * NullAction sits in the toolbar list between other actions. Removing or renaming it changes
	 * getToolBarValues.
	 */
	NullAction("action.simulation.null", false);

	/**
	 * Substitution text that can be used in button text to create a linebreak.
	 * See documentation for {@link MessageFormat} for details.
	 */
	public static final String[] buttonSubstitutionText = { "<HTML><CENTER>", "<p>", "</CENTER></HTML>" };

	/**
	 * Substitution text that can be used in menu text to create a linebreak.
	 * See documentation for {@link MessageFormat} for details.
	 */
	public static final String[] menuSubstitutionText = { "", " ", "" };

	/**
	 * The key looks up this action's label text; it is set once in the constructor and never
	 * changes.
	 */
	private final String resourceKey;

	private final static Logger LOG = Logger.getLogger("LuaActions"); //$NON-NLS-1$
	/**
	 * Built lazily on the first call to getToolBarValues and then reused, so callers all share one
	 * array instance.
	 */
	private static LuaActions[] toolbarValues;
	private boolean isToggle = false;

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            of the resource bundle from which the text is obtained.
	 */
	private LuaActions(String key, boolean isToggle) {
		resourceKey = key;
		this.isToggle = isToggle;
	}

	/**
	 * Get the resource key needed to get the action text.
	 * 
	 * @return the resource key.
	 */
	public String getKey() {
		return resourceKey;
	}

	/**
	 * Returns true if this is a toggle action.
	 * 
	 */
	public boolean isToggleAction() {
		return isToggle;
	}

	/**
	 * This method will create the tool bar button of the required type using
	 * the action that is passed in.
	 * 
	 * @param action
	 *            to use for the button.
	 * 
	 * @return the created tool bar button.
	 */
	public JideButton getToolBarButton(LuaAbstractAction action) {
		// The button type depends only on the toggle flag, never on the action passed in.
		LOG.finer("Create button for action " + action); //$NON-NLS-1$
		AbstractButton button;

		if (isToggleAction()) {
			button = new LuaToggleButton(action);
		} else {
			button = new LuaJideButton(action);
		}

		// suppress mac focus painting
		if (PlatformManagement.isMac()) {
			((JideButton) button).setFocusPainted(false);
		}

		((JideButton) button).setName(action.getString("buttonName")); //$NON-NLS-1$
		// Both concrete button classes are cast to JideButton here, so each one must extend it or
		// this cast fails at run time.
		return (JideButton) button;
	}

	/**
	 * Create a menu item of the appropriate kind. For example a check box menu
	 * will be created for an appropriate menu item.
	 * 
	 * @param action
	 *            to use for the menu item.
	 * @return the created menu.
	 */
	public JMenuItem getMenuItem(LuaAbstractAction action) {
		LOG.finer("Create menu item for action " + action); //$NON-NLS-1$
		JMenuItem item;

		if (isToggleAction()) {
			item = new LuaCheckBoxMenuItem(action);
		} else {
			item = new LuaMenuItem(action);
		}

		// The label goes through MessageFormat, so {0}, {1} and {2} in the text become "", " " and
		// "". A label "Step{1}Into" becomes "Step Into".
		item.setText(getMenuFormattedLabel(action.getText()));

		item.setName(action.getString("ObjectName")); //$NON-NLS-1$

		return item;
	}

	/**
	 * Returns the actions shown on the tool bar, in display order.
	 * 
	 * @return the ordered list of actions for the tool bar.
	 */
	public static LuaActions[] getToolBarValues() {
		// The lazy init is not synchronized. It is only consistent if the first call happens on a
		// single thread.
		if (toolbarValues == null) {

			// Array order is the toolbar display order.
			toolbarValues = new LuaActions[] { SuspendScriptAction, ResumeScriptAction, SetScriptAction,
					FocusScriptAction, StepIntoAction, StepOverAction, EnableBPScriptAction, DisableBPScriptAction,
					ImportLuaImageAction, NullAction, SecurityAction};
		}
		return toolbarValues;
	}

	/**
	 * Create the formatted button label.
	 * 
	 * @param buttonText
	 *            to format.
	 * @return the formatted text.
	 */
	public static String getButtonFormattedLabel(String buttonText) {
		// The button text {0}Step{1}Into{2} becomes an HTML centered label with a paragraph break
		// between the words. Single quotes in the text are MessageFormat escapes and are dropped
		// unless doubled.
		return MessageFormat.format(buttonText, (Object[]) buttonSubstitutionText);
	}

	/**
	 * Create the formatted menu label.
	 * 
	 * @param menuText
	 *            to format.
	 * @return the formatted text.
	 */
	public static String getMenuFormattedLabel(String menuText) {
		// The same MessageFormat rules apply here. A stray brace in the text makes format throw
		// IllegalArgumentException.
		return MessageFormat.format(menuText, (Object[]) menuSubstitutionText);
	}
}
