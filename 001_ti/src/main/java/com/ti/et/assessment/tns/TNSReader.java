package com.ti.et.assessment.tns;

import com.ti.et.assessment.ItemId;

import java.util.UUID;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Finds the question widgets of a document's question XML: the wdgt elements, each naming its
 * question by a guid attribute (32 hex digits, as the engine writes it, or a dashed UUID).
 */
public class TNSReader {

    private static final String QUESTION_WIDGETS = "//wdgt";
    private static final String GUID = "@guid";

    public static NodeList getQuestionWidgets(Document doc) throws XPathExpressionException {
        return (NodeList) newXPath().evaluate(QUESTION_WIDGETS, doc, XPathConstants.NODESET);
    }

    public static NodeList getQuestionWidgets(InputSource is) throws XPathExpressionException {
        return (NodeList) newXPath().evaluate(QUESTION_WIDGETS, is, XPathConstants.NODESET);
    }

    /**
     * @return the id of the widget's question (item 1), or null if it names none.
     */
    public static ItemId readQuestionAppGuid(Node widget) throws XPathExpressionException {
        String guid = newXPath().evaluate(GUID, widget).trim();
        if (guid.length() == 0) {
            return null;
        }
        // A 32-digit guid is split 8-4-4-4-12, the dashed form that UUID.fromString parses. For
        // example, 00112233445566778899aabbccddeeff becomes 00112233-4455-6677-8899-aabbccddeeff.
        if (guid.indexOf('-') < 0 && guid.length() == 32) {
            guid = guid.substring(0, 8) + "-" + guid.substring(8, 12) + "-" + guid.substring(12, 16) + "-"
                    + guid.substring(16, 20) + "-" + guid.substring(20);
        }
        try {
            return new ItemId(UUID.fromString(guid), (byte) 1);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A new XPath is made for each call. XPath objects are not thread-safe, so none is shared
     * between the static methods.
     */
    private static XPath newXPath() {
        return XPathFactory.newInstance().newXPath();
    }
}
