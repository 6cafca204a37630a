/*
 * Base for editor commands that pair a LuaActions value with a string-keyed data map and run
 * against one script editor through execute.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract Command pattern implementation for execution of editor actions.
 * 
 */
public abstract class EditorCommand
{
	private LuaActions action;
	private Map<String,Object> actionData = new HashMap<String,Object>();
	
	protected EditorCommand(LuaActions action)
	{
		super();
		this.action = action;
	}
	
	protected EditorCommand(LuaActions action, Map<String,Object> actionData)
	{
		this(action);
		// Copies the caller's entries into this command's own map, so later changes to the passed
		// map are not seen.
		this.actionData.putAll(actionData);
	}

	public LuaActions getAction()
	{
		return action;
	}
	
	void putActionData(String key, Object data)
	{
		actionData.put(key, data);
	}
	
	public Object getActionData(String key)
	{
		return actionData.get(key);
	}
	
	public abstract void execute(LuaCodeEditorDocumentComponent script);
}
