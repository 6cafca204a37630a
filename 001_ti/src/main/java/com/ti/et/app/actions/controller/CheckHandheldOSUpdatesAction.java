/*
 * Proxy action that mirrors, and forwards clicks to, the OS-update check action supplied by an
 * external connection API. The constructor starts a SwingWorker that waits in the background until
 * the application reports the API ready, then fetches the action and listens for changes to its
 * enabled state. done then copies that state onto this action on the event thread. Until the
 * target action arrives, or if the API returns null, this action stays disabled and clicks do
 * nothing.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingWorker;

public class CheckHandheldOSUpdatesAction extends MasterBaseAbstractAction{

	private static final long serialVersionUID = 3351744285379198064L;
	private Action clinkOSUpgradeAction;


	/*
	 * The OS update action is fetched in the background; this action mirrors its enabled state.
	 */
	public CheckHandheldOSUpdatesAction(Application app, String resourceName) {
		super(app.getResourceManager(),resourceName);

		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>()
		{
			@Override
			protected Void doInBackground() throws Exception
			{
				// the action exists once the program's own set-up of the API has ended
				app.waitForPXConnectExternalAPI();
				IPXConnectExternalAPI pxConnectExtAPI = PXConnectExternalAPI.getInstance();

				clinkOSUpgradeAction = pxConnectExtAPI.getCheckOSUpdateAction();

				if (null != clinkOSUpgradeAction)
				{
					clinkOSUpgradeAction.addPropertyChangeListener(new PropertyChangeListener() {

						public void propertyChange(PropertyChangeEvent evt)
						{
							if (evt.getPropertyName().equals("enabled"))
							{
								updateEnabledState();
							}
						}

					});
				}

				return null;
			}

			@Override
			protected void done()
			{
				updateEnabledState();
			}
		};
		worker.execute();
	}

	private void updateEnabledState()
	{
		boolean enabled = false;
		if (null != clinkOSUpgradeAction)
		{
			enabled = clinkOSUpgradeAction.isEnabled();
		}
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		if (null != clinkOSUpgradeAction)
		{
			// The click is forwarded with a null event, so the target receives no source or
			// command details.
			clinkOSUpgradeAction.actionPerformed(null);
		}
	}

}
