/*
 * SAX handler for a query-updates response that collects one ProductUpdateInfo per ProductInfo
 * element into a map. A ProductInfo start tag creates a fresh record and buffer, and closing tags
 * of known fields set values on that record. The closing ProductInfo stamps the record with the
 * most recent WebUpdateID and files it under its calculator name. Every start and end tag is also
 * echoed into the inherited response buffer.
 */
package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.ProductUpdateInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateResponse extends WebResponse
{
	/**
	 * The last WebUpdateID seen, applied to each ProductInfo that closes after it.
	 */
	private String webUpdateID;
	private ProductUpdateInfo productInfo;
	/**
	 * Keyed by product calculator, or by name for computer software; a later product with the same
	 * key replaces the earlier one.
	 */
	private HashMap<String, ProductUpdateInfo> productsInfo =
			new HashMap<String, ProductUpdateInfo>();

	public UpdateResponse()
	{
		super();
	}

	public HashMap<String, ProductUpdateInfo> getProductsInfo()
	{
		return productsInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes)
			throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("ProductInfo"))
		{
			productInfo = new ProductUpdateInfo();
			// The echo buffer is replaced here, so it ends up holding only the text from the last
			// ProductInfo onward.
			response = new StringBuffer("");
		}
		response.append("<" + localName + ">");
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws
			SAXException
	{

		if (localName.equals("ErrorDescription"))
		{
			// Error descriptions are only echoed into the response
		}
		else if (localName.equals("WebUpdateID"))
		{
			webUpdateID = tagContents.toString();
		}
		else if (localName.equals("ProductID"))
		{
			// Field tags are expected inside ProductInfo; one that appears before any ProductInfo
			// start meets a null productInfo.
			productInfo.setProductId(tagContents.toString());
		}
		else if (localName.equals("ForceUpdate"))
		{
			productInfo.setShouldForceUpdate(tagContents.toString());
		}
		else if (localName.equals("UpToDate"))
		{
			productInfo.setIsUp2Date(tagContents.toString());
		}
		else if (localName.equals("ProductName"))
		{
			productInfo.setProductName(tagContents.toString());
		}
		else if (localName.equals("ProductFileSize"))
		{
			productInfo.setProductFileSize(tagContents.toString());
		}
		else if (localName.equals("ProductType"))
		{
			productInfo.setProductType(tagContents.toString());
		}
		else if (localName.equals("ProductRevision"))
		{
			productInfo.setProductRevision(tagContents.toString());
		}
		else if (localName.equals("ProductCalculator"))
		{
			productInfo.setProductCalculator(tagContents.toString());
		}
		else if (localName.equals("Name"))
		{
			productInfo.setName(tagContents.toString());
		}
		else if (localName.equals("Timestamp"))
		{
			productInfo.setTimestamp(tagContents.toString());
		}
		else if (localName.equals("ParentProduct"))
		{
			productInfo.setParentProduct(tagContents.toString());
		}
		else if (localName.equals("ReleaseNotesName"))
		{
			productInfo.setReleaseNotesName(tagContents.toString());
		}
		else if (localName.equals("ReleaseNotesURL"))
		{
			productInfo.setReleaseNotesURL(tagContents.toString());
		}
		else if (localName.equals("ProductInfo"))
		{
			productInfo.setWebUpdateID(webUpdateID);
			String productCalculator = productInfo.getProductCalculator();
			// For example, ProductCalculator "Computer Software" with Name "X" is stored under
			// "X", while any other calculator value is used directly as the key.
			if(productInfo.getProductCalculator().
					equals("Computer Software"))
			{
				productCalculator = productInfo.getName();
			}
			productsInfo.put(productCalculator, productInfo);
		}

		// Every closing tag is echoed, including ErrorDescription and tags not handled above.
		response.append("" + tagContents.toString() + "");
		response.append("</" + localName + ">\n");
	}
}
