package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The DownloadGuidebookAction is Class called when <br/>
 * Download the guidebook is called.
 */
public class DownloadGuidebookAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1;

	/**
	 * GB Logger.
	 */
	private static final Logger LOG = Logger.getLogger(DownloadGuidebookAction.class.getSimpleName());

	private static final String DEFAULT_guideBookLink = "http://education.example";


	/**
	 * This constructor for the DownloadGuidebookAction AND <br/>
	 * uses the application framework to get the jidesoft stuff setup, <br/>
	 * (like tooltips and such).
	 * @param application the egb application.
	 * @param resourceName the resource name for the properties.
	 */
	public DownloadGuidebookAction(final Application application, final String resourceName) {
		super(application.getResourceManager(), resourceName);
	}

	/**
	 * Returns the guidebook link for the product edition, or the default URL if it is missing.
	 */
	private String getLocalizedLinkConstant()
	{
		String localizedLinkConstant = null;
		try
		{
			// Classroom and teacher editions share the TE guidebook links; only the CAS flag
			// chooses between the two.
			if (ProductConfig.isClassroomEdition())
			{
				// product edition - classroom
				if(ProductConfig.isCASEnabled())
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_CAS_TE_GUIDEBOOKS;
				}
				else // non cas
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_TE_GUIDEBOOKS;
				}
			}
			else if (ProductConfig.isTeacherEdition())
			{
				// product edition - teacher
				if(ProductConfig.isCASEnabled())
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_CAS_TE_GUIDEBOOKS;
				}
				else // non cas
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_TE_GUIDEBOOKS;
				}
			}
			else
			{
				// product edition - full
				if(ProductConfig.isCASEnabled())
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_CAS_GUIDEBOOKS;
				}
				else // non cas
				{
					localizedLinkConstant = LinksConstants.TI_NSPIRE_GUIDEBOOKS;
				}
			}

			// Any edition whose constant is null or empty falls back to the default link.
			if (localizedLinkConstant == null || localizedLinkConstant.equalsIgnoreCase(""))
			{
			 	localizedLinkConstant = DEFAULT_guideBookLink;

				LOG.log(Level.WARNING, "getLocalizedLinkConstant LinksConstants returned null or blank, using default!");
			}

		}
		catch (Exception ex)
		{
			localizedLinkConstant = DEFAULT_guideBookLink;

			LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", ex);
			LOG.log(Level.WARNING, "getLocalizedLinkConstant using default:" + DEFAULT_guideBookLink);
		}

		// The message names a different constant from the one that was actually used.
		LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned:" + localizedLinkConstant);

		return localizedLinkConstant;
	}

	/**
	 * Display an error message.
	 * @param aMessageKey the message.
	 */
	private void doErrorMsg(final String aMessageKey)
	{
		JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils
				.wordWrap(aMessageKey), MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * This method will attempt to open the installed browser to the TI Guidebook Download link.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		try
		{
			GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant());
			// This is logged at WARNING level even though the launch succeeded.
			LOG.log(Level.WARNING, "Launched Browser!");
		}
		catch (Exception ex)
		{
			// The key is word-wrapped and shown as given; it is not resolved into a message first.
			doErrorMsg("guiUtils.launchDefaultBrowser");

			LOG.log(Level.FINEST, "actionPerformed Exception:", ex);
		}
	}

}
