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
 * Opens the knowledge base in the default browser.
 */
public class KnowledgeBaseAction extends MasterBaseAbstractAction
{
	/**
	 * Default Version id.
	 */
	private static final long serialVersionUID = 1;

	private static final Logger LOG = Logger.getLogger(KnowledgeBaseAction.class.getSimpleName());

	/**
	 * This is the fallback used when the constant is null or empty or reading it throws.
	 */
	private final String DEFAULT_URL = "http://education.example/go/kbase";

	/**
	 * This constructor for the KnowledgeBaseAction class uses the application framework to get the jidesoft
	 * stuff setup (like tooltips and such).
	 * @param application the egb application.
	 * @param resourceName the resource name for the properties.
	 */
	public KnowledgeBaseAction(final Application application, final String resourceName)
	{
		super(application.getResourceManager(), resourceName);
	}

	/**
	 * this method will display an error message.
	 * @param key of the string to be displayed.
	 */
	private void doErrorMsg(final String key)
	{
		JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils
				.wordWrap(key), MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Returns the knowledge base link, or the default URL if it is missing.
	 * @return the link to open.
	 */
	private String getLocalizedLinkConstant()
	{
		String targetUrl = null;

		try
		{
			targetUrl = LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS;

			// An empty string is handled like a missing link.
			if (targetUrl == null || targetUrl.equalsIgnoreCase(""))
			{
			 	targetUrl = DEFAULT_URL;

				LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS returned null or blank!");
				LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
			}

		}
		catch (Exception ex)
		{
			targetUrl = DEFAULT_URL;

			LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", ex);
			LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
		}

		return targetUrl;
	}

	/**
	 * this method will launch the users web browser to the knowledge base.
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
			// The key is word-wrapped and shown as given; it is not looked up first.
			doErrorMsg("guiUtils.launchDefaultBrowser");

			LOG.log(Level.FINEST, "actionPerformed Exception:", ex);
		}
	}
}
