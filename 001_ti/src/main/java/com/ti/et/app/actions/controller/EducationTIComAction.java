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
 * The EducationTIComAction is Class called when <br/>
 * the education home website is called.
 * <br/>
 */
public class EducationTIComAction extends MasterBaseAbstractAction {

	/**
	 * GB Logger.
	 */
	private static final Logger LOG = Logger.getLogger(EducationTIComAction.class.getSimpleName());

	private static final long serialVersionUID = 1;

	private final String DEFAULT_URL = "http://education.example";

	/**
	 * This constructor for the EducationTIComAction class uses the application framework to get the jidesoft
	 * stuff setup (like tooltips and such).
	 * @param application the egb application.
	 * @param resourceName the resource name for the properties.
	 */
	public EducationTIComAction(final Application application, final String resourceName) {
		super(application.getResourceManager(), resourceName);
	}

	/**
	 * this method will launch the users web browser to the education home page.
	 */
	public void actionPerformed(final ActionEvent e) {
		try {
			GuiUtils.launchDefaultBrowser(this.getLocalizedLinkConstant());
			LOG.log(Level.FINEST, "Launched Browser!");
		} catch (Exception ex) {
			// The key is shown as given; it is not looked up first.
			doErrorMsg("guiUtils.launchDefaultBrowser");

			LOG.log(Level.FINEST, "actionPerformed Exception:", ex);
		}
	}

	/**
	 * This method will display an error message.
	 * @param messageKey the string to be displayed.
	 */
	private void doErrorMsg(final String messageKey)
	{
		JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils
				.wordWrap(messageKey), MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);

	}


	/**
	 * Returns the education home link, or the default URL if it is missing.
	 * @return String
	 */
	private String getLocalizedLinkConstant() {
		String localizedLinkConstant = null;
		try {

			// The log text below names a different constant from the one read here.
			localizedLinkConstant = LinksConstants.TI_EDUCATION_HOME;

			if (localizedLinkConstant == null || localizedLinkConstant.equalsIgnoreCase("")) {

			 	localizedLinkConstant = DEFAULT_URL;

				LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
				LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
			}

		} catch (Exception ex) {
			// On an exception the default is used, so this method never returns null.
			localizedLinkConstant = DEFAULT_URL;

			LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", ex);
			LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
		}

		return localizedLinkConstant;
	}

}
