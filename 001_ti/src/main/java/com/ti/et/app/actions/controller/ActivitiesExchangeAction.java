package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The ActivitiesExchangeAction is Class called when <br/>
 * Activities Exchange URL is called.
 */
public class ActivitiesExchangeAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1;

	/** GB Logger. */
	private static final Logger LOG = Logger.getLogger(ActivitiesExchangeAction.class.getSimpleName());

	/** A reference to application. */
	private Application mApp;

	/**
	 * This is the fallback address, used when the link constant is null or empty or reading it
	 * throws.
	 */
	private final String DEFAULT_URL = "http://education.example";

	/**
	 * This constructor for the ActivitiesExchangeAction class uses the application framework to get the jidesoft
	 * stuff setup (like tooltips and such)
	 * @param application the egb application
	 * @param resourceName the resource name for the properties
	 */
	public ActivitiesExchangeAction(Application application, String resourceName) {
		super(application.getResourceManager(), resourceName);
		mApp = application;
	}

	/**
	 * this will display an error message.
	 * @param aMessageKey the string to be displayed.
	 */
	private void doErrorMsg(String aMessageKey) {
		JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils
				.wordWrap(aMessageKey), MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Returns the activities exchange link, or the default URL if it is missing.
	 * @return the link to open
	 */
	private String getLocalizedLinkConstant() {
		String localizedLinkConstant = null;
		try {
			localizedLinkConstant = LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS;

			// An empty link is handled the same way as a missing one.
			if (localizedLinkConstant == null || localizedLinkConstant.equalsIgnoreCase("")) {

			 	localizedLinkConstant = DEFAULT_URL;

				LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS returned null or blank!");
				LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
			}
		} catch (Exception ex) {
			localizedLinkConstant = DEFAULT_URL;

			LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", ex);
			LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
		}
		return localizedLinkConstant;
	}

	/**
	 * this method will launch the users web browser to the activities exchange.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			GuiUtils.launchDefaultBrowser(this.getLocalizedLinkConstant());
			// This is logged at WARNING level even though the launch succeeded.
			LOG.log(Level.WARNING, "Launched Browser!");
		} catch (Exception ex) {
			// The text passed in is a key, but it is word-wrapped and shown as given; it is not
			// looked up first.
			doErrorMsg("guiUtils.launchDefaultBrowser");
			LOG.log(Level.FINEST, "actionPerformed Exception:", ex);
		}
	}

}
