/*
 * Places a JIDE caret position status item between two spacers and points it at the current Lua
 * script's code editor.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.editor.status.CaretModelPositionStatusBarItem;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * Wrapper for jide IDE status bar item that displays line number.
 * Wraps the CaretModelPositionStatusBarItem to handle LuaCodeEditorDocumentComponent
 * instead of CodeEditorDocumentComponent.
 * 
 * @see CaretModelPositionStatusBarItem
 */
public class LineNumberStatusBarItem extends LuaStatusBarItem
{
	CaretModelPositionStatusBarItem delegate;

	@Override
	public void initialize()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		delegate = new CaretModelPositionStatusBarItem();
		delegate.initialize();
		
		add(Box.createHorizontalStrut(4));
		add(delegate);
		add(Box.createHorizontalStrut(4));
	}

	@Override
	public void setLuaScript(LuaCodeEditorDocumentComponent luaScript)
	{
		super.setLuaScript(luaScript);
		// Dereferences luaScript, so a null script is not accepted here, unlike refresh.
		delegate.setCodeEditor(luaScript.getCodeEditor());
	}
	
	@Override
	public void refresh()
	{
		LuaCodeEditorDocumentComponent script = getLuaScript();
		// Without a script the delegate keeps its last editor but is still made visible.
		if (script != null)
		{
			delegate.setCodeEditor(script.getCodeEditor());
			delegate.invalidate();
		}
		delegate.setVisible(true);
	}
	
	@Override
	public void clear()
	{
		// Only hides the delegate; the next refresh shows it again.
		delegate.setVisible(false);
	}
	
}
