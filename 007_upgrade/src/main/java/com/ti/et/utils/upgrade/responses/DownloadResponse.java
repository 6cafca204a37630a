/*
 * SAX handler for a download response. On each closing element it stores the EULA text, the
 * download URL with a derived file name, and the file size into a ProductDownloadInfo, and echoes
 * every element into a response buffer.
 */
package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.ProductDownloadInfo;

import org.xml.sax.SAXException;

public class DownloadResponse extends WebResponse
{
	private static final String TI_WEBUPDATE_LOG_URL = "TI_WEBUPDATE_LOG_URL";
	private ProductDownloadInfo downloadInfo = new ProductDownloadInfo();
	private StringBuffer response;

	public DownloadResponse()
	{
		super();
	}

	public ProductDownloadInfo getDownloadInfo()
	{
		return downloadInfo;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws
			SAXException
	{
		boolean shouldLog = false;
		if (localName.equals("EULAText"))
		{
			downloadInfo.setEulaText(tagContents.toString());
		}
		else if (localName.equals("DownloadServiceURL"))
		{
			String serviceUrl = tagContents.toString();
			downloadInfo.setFileName(serviceUrl.substring(serviceUrl.
					lastIndexOf("/")));
			downloadInfo.setDownloadServiceUrl(serviceUrl);
			shouldLog = true;
		}
		else if (localName.equals("FileSize"))
		{
			downloadInfo.setFileSize(tagContents.toString());
		}

		if (shouldLog)
		{
			// Unless the TI_WEBUPDATE_LOG_URL environment variable is set, tagContents is reset
			// before it is echoed below.
			if (null == System.getenv(TI_WEBUPDATE_LOG_URL))
			{
				tagContents.reset();
			}
			shouldLog = false;
		}

		if (null == response)
		{
			response = new StringBuffer("");
		}
		response.append("<" + localName + ">");
		response.append("" + tagContents.toString() + "");
		response.append("</" + localName + ">\n");
	}
}
