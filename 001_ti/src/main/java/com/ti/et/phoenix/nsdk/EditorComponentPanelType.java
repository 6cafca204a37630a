/*
 * Lists the editor view's panels, each with a display name, an identifier and, for the four tool
 * panels, the action that hides them.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.nsdk.actions.LuaActions;

/**
 * Enumeration to represent the different panel types that can be contained within the editor view
 */
public enum EditorComponentPanelType
{
	CodeEditorPanel("Lua Editor", "LuaEditor", null),
	ToolsPanel("ToolsPanel","ToolsPanel", null),
	ConsoleToolPanel("Console", "ErrorConsole",LuaActions.HideToolPanelActionConsole),
	GlobalsToolPanel("Globals", "Globals",LuaActions.HideToolPanelActionGlobals),
	CallstackToolPanel("Call Stack", "CallStack",LuaActions.HideToolPanelActionCallstack),
	LocalsToolPanel("Locals", "Locals",LuaActions.HideToolPanelActionLocals);
	
	//static reference to the tool panels
	private static EditorComponentPanelType[] toolPanels = new EditorComponentPanelType[]{
		ConsoleToolPanel,GlobalsToolPanel,CallstackToolPanel,LocalsToolPanel};
	
	//Panel identifier
	private String panelId;
	//Panel name
	private String panelName;
	//Action for panel
	private LuaActions panelAction;
	
	private EditorComponentPanelType(String panelName, String panelId, LuaActions panelAction)
	{
		this.panelName = panelName;
		this.panelId = panelId;
		this.panelAction = panelAction;
	}

	public String getPanelId()
	{
		return this.panelId;
	}
	
	public String getPanelName()
	{
		return this.panelName;
	}
	
	public LuaActions getPanelAction()
	{
		return this.panelAction;
	}
	
	/**
	 * Dereferences panelAction, so it needs one of the four tool panel constants; CodeEditorPanel
	 * and ToolsPanel carry null.
	 */
	public String getResourceKey()
	{
		return panelAction.getKey();
	}
	
	/**
	 * Enum constants are shared, so a new name is seen by every user of this constant for the rest
	 * of the run.
	 */
	public void setPanelName(String name)
	{
		this.panelName = name;
	}
	
	/**
	 * Returns the static array itself, ordered console, globals, call stack, locals.
	 */
	public static EditorComponentPanelType[] getToolPanels()
	{
		return toolPanels;
	}
}
