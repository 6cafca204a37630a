/*
 * Routes HTTP traffic through a proxy by writing the host and port into the JVM system properties
 * that the standard HTTP URL connections read.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import java.util.Properties;
import java.util.logging.Level;

public class UpgradeProxy extends SwUpgradeHandler 
{
	
	public static void UpgradeProxy() {
		// parse proxy setting (proxyServer:portNumber)
		String proxyHost = null;
		Integer proxyPort = null;
		String proxy = "proxy.example:80";
		if (null != proxy) {
	                LOG.log(Level.INFO, "Found proxy env var set to [" + proxy + "]");
			// Needs exactly one colon. "host:8080" splits into two tokens, while "a:b:c" gives
			// three and only logs the format message.
			String[] proxyTokens = proxy.split(":");
			if (proxyTokens.length == 2) {
				try {
					proxyHost = proxyTokens[0];
					// A non-numeric port throws NumberFormatException here, which is caught below,
					// so no system property is written.
					proxyPort = new Integer(proxyTokens[1]);
					// set proxy info into System properties
					if ((null != proxyHost) && (null != proxyPort)) {
						Properties systemProperties = System.getProperties();
						systemProperties.put("proxySet", "true");
						systemProperties.put("http.proxyHost", proxyHost);
						systemProperties.put("http.proxyPort", proxyPort.toString());
					}
				} catch (Exception proxyEx) {
					LOG.log(Level.SEVERE, "Proxy env var found, but an exception was caught while parsing it: " + proxyEx.getMessage());
					proxyEx.printStackTrace();
					proxyHost = null;
					proxyPort = null;
				}
			} else {
				LOG.log(Level.INFO, "Invalid proxy var format..., expecting proxyServer:portNumber");
			}

		} else {
			LOG.log(Level.INFO, "No proxy info set...");
		}
	}
}
