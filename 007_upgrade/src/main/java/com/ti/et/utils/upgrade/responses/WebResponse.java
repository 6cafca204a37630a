package com.ti.et.utils.upgrade.responses;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler for the replies of the upgrade server: holds the text of the element being
 * read, and the echo of the reply that subclasses build for the log.
 */
public abstract class WebResponse extends DefaultHandler
{
	/**
	 * Emptied at every start tag, so after an end tag it holds only that element's text, gathered
	 * over however many characters calls the parser makes.
	 */
	protected CharArrayWriter tagContents = new CharArrayWriter();
	/**
	 * Subclasses append to this; toString returns it.
	 */
	protected StringBuffer response = new StringBuffer("");

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes)
			throws SAXException
	{
		tagContents.reset();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		tagContents.write(ch, start, length);
	}

	@Override
	public String toString()
	{
		return response.toString();
	}
}
