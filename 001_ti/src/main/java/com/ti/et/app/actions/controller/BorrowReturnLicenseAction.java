package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDAManager;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * Conditionally borrows or returns a license.
 */
public class BorrowReturnLicenseAction extends MasterBaseAbstractAction
{
	private static final long serialVersionUID = 1L;

	private boolean toggleState = false;
	private String mResourceKey;
	private Application mApp = null;

	private static final Logger LOG = Logger.getLogger(BorrowReturnLicenseAction.class.getSimpleName());

	/**
	 * This constructor for the Borrow Return class uses the application framework to get setup (like tooltips and such).
	 * @param application the egb application.
	 * @param resourceName the resource name for the properties.
	 */
	public BorrowReturnLicenseAction(final Application application, final String resourceName)
	{
		super(application.getResourceManager(), resourceName);

		mApp = application;

		mResourceKey = resourceName;

		// When license checking is off, the action always starts in the borrow state.
		if (ApplWrapper.isLicenseCheckEnabled())
		{
			toggleState = mApp.license().isPaidBorrowedLicense();
		}
		// The resource key suffix sets the label, so the text reads ".return" while a license is
		// borrowed and ".borrow" otherwise.
		setupProperties(mApp.getResourceManager(), this, resourceName + (toggleState ? ".return" : ".borrow"));
	}

	/**
	 * this method will set the toggle state of ths license action.
	 * @param booleanToggle the state to toggle to.
	 */
	public void setToggleState(final boolean booleanToggle)
	{
		toggleState = booleanToggle;
		setupProperties(mApp.getResourceManager(), this, mResourceKey + (toggleState ? ".return" : ".borrow"));
	}

	/**
	 * @return current toggle state.
	 */
	public boolean getToggleState()
	{
		return toggleState;
	}

	/**
	 * this method will borrow a license, or return the borrowed one.
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// These actions are disabled while a license is borrowed and enabled again once it is
		// returned.
		String[] actionsToToggle = {"action.reminderSettings", "action.purchaseNow"};

		if (!getToggleState())
		{
			LOG.info("Borrowing a License...");
			if (SDAManager.executeBorrowCommand() == SDAResults.SUCCESS)
			{
				// The state flips only when the command reports SUCCESS, so a failure leaves the
				// label and the other actions unchanged.
				setToggleState(!getToggleState());
				mApp.getActionManager().disableActions(actionsToToggle);
			}
		}
		else
		{
			LOG.info("Returning a Borrowed License...");
			if (SDAManager.executeReturnCommand() == SDAResults.SUCCESS)
			{
				//re-check for possible updated licenses.
				mApp.license().reloadLicense();
				setToggleState(!getToggleState());
				mApp.getActionManager().enableActions(actionsToToggle);
			}
		}
	}
}
