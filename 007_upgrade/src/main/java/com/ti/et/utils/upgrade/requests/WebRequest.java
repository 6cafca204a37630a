/*
 * Assembles an update-server request as an XML string with one element per line. getRequest runs a
 * fixed template: XML declaration, a root element named by the subclass getType, a Request
 * wrapper, the client's name, version and platform, the software's current version, language,
 * encoding, then the subclass addBodyDetails and the closing tags. Every step appends to the
 * shared request field, and toString returns the last built text, which is null before the first
 * getRequest call.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.util.Locale;
import java.util.logging.Logger;

abstract class WebRequest
{
	/**
	 * Accumulates the text across the add methods and is rebuilt by every getRequest call.
	 */
	protected String request;
	protected static final Logger LOG =
			Logger.getLogger(WebRequest.class.getName());

	protected TIDesktopSoftware webUpdateClient;
	protected TISoftware upgradeableSoftware;
	protected String languageCode;

	public WebRequest(TIDesktopSoftware webUpdateClient,
					  TISoftware upgradeableSoftware)
	{
		this.webUpdateClient = webUpdateClient;
		this.upgradeableSoftware = upgradeableSoftware;
	}

	public String getRequest()
	{
		// startRequest must run first because it assigns request instead of appending, discarding
		// any earlier output.
		startRequest();
		addWebUpdateClientInfo();
		addUpgradeableSoftwareCurrentVersion();
		addLanguage();
		addEncoding();
		addBodyDetails();
		endRequest();

		return request;
	}

	private void addUpgradeableSoftwareCurrentVersion()
	{
		request += "<CurrentVersion>" + upgradeableSoftware.getVersion().toString()
				+ "</CurrentVersion>\n";
	}

	private void addWebUpdateClientInfo()
	{
		request += "<WebUpdateClientName>" + webUpdateClient.getSoftwareName()
				+ "</WebUpdateClientName>\n";
		request += "<WebUpdateClientVersion>" + webUpdateClient.getVersion().toString()
				+ "</WebUpdateClientVersion>\n";
		request += "<WebUpdateClientOS>" + webUpdateClient.getPlatform().toString()
				+ "</WebUpdateClientOS>\n";
	}

	private void startRequest()
	{
		request = "<?xml version=\"1.0\"?>\n";
		// Subclasses have to implement getType method
		request += "<" + getType() + ">\n";
		request += "<Request>\n";
	}

	private void endRequest()
	{
		request += "</Request>\n";
		// Subclasses have to implement getType method
		request += "</" + getType() + ">\n";
	}

	private void addLanguage()
	{
		request += "<LanguageCode>";
		// The language comes from the JVM default locale in upper case, so an English locale
		// yields "EN".
		request += Locale.getDefault().getLanguage().toUpperCase();
		request += "</LanguageCode>\n";
	}

	private void addEncoding()
	{
		request += "<WebUpdateClientEncoding>";
		request += WebConnection.getEncoding();
		request += "</WebUpdateClientEncoding>\n";
	}

	public String toString()
	{
		return request;
	}

	protected abstract String getType();

	protected abstract void addBodyDetails();
}
