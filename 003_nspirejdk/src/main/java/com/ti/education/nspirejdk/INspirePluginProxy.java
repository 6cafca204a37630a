/*
 * Named plugin hook that NspireJDK asks whether documents are opened in WS3.
 */
package com.ti.education.nspirejdk;

public interface INspirePluginProxy 
{
	public boolean isDocumentOpenedInWS3();
	public String getName();
}
