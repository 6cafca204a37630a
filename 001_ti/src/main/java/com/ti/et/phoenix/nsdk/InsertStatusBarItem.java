package com.ti.et.phoenix.nsdk;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.status.CaretOverwriteStatusBarItem;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * Wrapper for jide IDE status bar item that displays insert or overwrite mode of the text editor.
 * Wraps the CaretOverwriteStatusBarItem to handle LuaCodeEditorDocumentComponent instead of
 * CodeEditorDocumentComponent.
 * 
 * @see CaretOverwriteStatusBarItem
 */
public class InsertStatusBarItem extends LuaStatusBarItem
{
	CaretOverwriteStatusBarItem delegate;
	CodeEditor currentEditor;
	
	@Override
	public void initialize()
	{
		delegate = new CaretOverwriteStatusBarItem();
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		add(Box.createHorizontalStrut(4));
		add(delegate);
		add(Box.createHorizontalStrut(4));
	}

	@Override
	public void refresh()
	{
		LuaCodeEditorDocumentComponent script = getLuaScript();
		if (script != null)
		{
			// The old editor is unregistered before the new one is registered. This keeps the
			// delegate from following a stale editor.
			delegate.unregisterListener(currentEditor);
			currentEditor = script.getCodeEditor();
			if (currentEditor != null)
			{
				delegate.registerListener(currentEditor);
			}
		}
		// The item is shown again after clear() hides it, even when no script is set.
		delegate.setVisible(true);		
	}
	
	@Override
	public void clear()
	{
		delegate.setVisible(false);
	}

}
