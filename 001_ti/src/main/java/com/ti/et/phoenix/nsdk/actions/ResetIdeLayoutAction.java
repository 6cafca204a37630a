package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.ResetIdeLayoutEvent;

import java.awt.event.ActionEvent;

/**
 * The action to reset the IDE layout to its default position.
 * 
 * 
 */

public class ResetIdeLayoutAction extends LuaAbstractAction {

	/**
	 * Create an instance of the Reset Layout action for a Lua IDE Application
	 * 
	 * @param application
	 *            IDE application.
	 */
	public ResetIdeLayoutAction(LuaIdeApplication application) {
		super(application, LuaActions.ResetLayoutAction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The focused script is captured before the event fires, because the layout reset can move
		// focus away. This lets it be restored afterward.
		LuaCodeEditorDocumentComponent scriptFramePrevious = null;
		// Hold the previously focused frame.
		if (luaIdeApp.getFocusedScript() != null) {
			scriptFramePrevious = luaIdeApp.getFocusedScript();
		}

		// Fire the layout reset event
		ApplicationEventPublisher.getInstance().fireEvent(new ResetIdeLayoutEvent(ae.getSource(), ApplicationEvents.Reset));

		// Restore focus to previous focused frame, if there was one.
		if (scriptFramePrevious != null) {
			// Focus is requested only if a script was focused before the reset. Otherwise focus
			// stays wherever the reset left it.
			scriptFramePrevious.requestFocus();
		}

	}
}
