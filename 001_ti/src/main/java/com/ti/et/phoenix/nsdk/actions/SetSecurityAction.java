package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.nsdk.ScriptProperties;
import com.ti.et.phoenix.nsdk.SecurityDialog;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesChangeEvent;

import java.awt.event.ActionEvent;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * This action is triggered by the UI and creates a dialog allowing permissions
 * to be set for the widget script.
 * 
 * 
 */
public class SetSecurityAction extends LuaAbstractAction {

	/**
	 * Create an instance of the security action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public SetSecurityAction(LuaIdeApplication application) {
		super(application, LuaActions.SecurityAction);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void actionPerformed(ActionEvent ae) {

		// The widget reference is read once. The same value is used for the dialog, the owner
		// update and the event, so all three refer to one widget.
		long activeWidgetReference = luaIdeApp.getActiveWidgetReference();

		SecurityDialog dialog = new SecurityDialog(this.luaIdeApp, activeWidgetReference);

		// The flow continues only after showDialog returns, and the results are read from the
		// dialog afterwards.
		dialog.showDialog();

		// check if permissions were changed
		if (dialog.permissionsChanged()) {

			// get new permissions
			EnumSet permissions = dialog.getPermissions();
			String password = dialog.getPassword();

			// If permissions come back null, no event fires and the owner is not set, even when
			// the dialog reports a change.
			if (permissions != null) {
				// put the permissions/password in a map
				HashMap propertiesMap = new HashMap();
				propertiesMap.put(ScriptProperties.PERMISSIONS, permissions);
				// The password is stored even when it is null. Listeners must handle a null value
				// under PASSWORD.
				propertiesMap.put(ScriptProperties.PASSWORD, password);

				// flag the script owner field as true
				LuaIdeApplication.getInstance().getScript(activeWidgetReference).setOwner(true);

				// fire an event to permission listeners
				ApplicationEventPublisher.getInstance().fireEvent(
						new ScriptPropertiesChangeEvent(this, ApplicationEvents.PermissionsChanged,
								activeWidgetReference, propertiesMap));

			}
		}

	}

}
