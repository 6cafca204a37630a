package com.ti.et.phoenix.publisher.view;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.CDATASectionImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PublisherViewSerializer {

    /**
     * Creates a empty DOM Document object.
     * 
     * @return the initialized empty Document object
     */
    public static Document createDOMDocument() {
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException ex) {
            // A parser configuration failure ends the whole JVM rather than returning null.
            System.out
                    .println("Error while trying to instantiate DocumentBuilder "
                            + ex);
            System.exit(1);
        }
        return document;
    }

    /**
     * This method creates a node element (sub-tree) of a XML document anchored
     * in the root tag with the specific attribute contained in the parameter.
     * 
     * @param doc
     *            attaching the sub-tree to the root document.
     * @param tagName
     *            name of the created element.
     * @param value
     *            string/text element value.
     * @param useCDATA
     *            boolean value indicating if we wish to include or not a CDATA
     *            block.
     * @return the created element.
     */
    public Element createNodeElement(Document doc, String tagName,
            String value, boolean useCDATA) {
        Element root = null;
        root = doc.createElement(tagName);
        if (value != null) {
            // An empty value is replaced by one space so the element still gets a child node. Null
            // values produce an element with no child.
            if ("".equals(value))
                value = " ";
            Node data = null;
            if (useCDATA) {
                // Casting to DocumentImpl requires the factory to return a Xerces document. A
                // different DOM implementation throws ClassCastException.
                data = new CDATASectionImpl(
                        (DocumentImpl) doc, "" + value);
            } else {
                data = doc.createTextNode(value);
            }
            root.appendChild(data);
        }
        return root;
    }

    /**
     * Creates a XML Element by serializing a PublisherViewSerializable
     * object in XML format.
     *
     * @return String containing the serialization of the object to be
     *         serialized.
     */
    public String serialize(PublisherViewSerializable obj,
            boolean includeXMLDeclaration) {
        Element element;
        String xmlOutput = "";
        Document doc = createDOMDocument();
        // createDOMElement may also have side effects. In the publish flow it is what fills the
        // visible resource map.
        element = obj.createDOMElement(doc);
        doc.appendChild(element);
        OutputFormat of = null;

        try {
            of = new OutputFormat();
            of.setIndenting(true);
            of.setOmitXMLDeclaration(!includeXMLDeclaration);
            StringWriter sw = new StringWriter();
            XMLSerializer xs = new XMLSerializer(sw, of);
            xs.serialize(doc);
            xmlOutput = sw.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // On an IOException the result is the empty string, which would still be written out as
        // the xml file.
        return xmlOutput;
    }

    /**
     * deserialize the xml data to a DOM tree and pass the doc tree to the
     * domDeserializerHandler method implemented by each document Element
     * 
     * @param obj
     *            the serializable PublishViewSet object for doc tree processing
     * @param xmlString
     *            the xml data
     * @return the DOM tree document
     */
    public Document deserialize(PublisherViewSerializable obj, String xmlString) {
        // If parsing fails, doc is null and is still passed to the handler.
        Document doc = createDomFromXml(xmlString);
        obj.domDeserializerHandler(doc);
        return doc;

    }

    /**
     * This method creates a DOM document containing the structure. In
     * case of errors this method returns null.
     * 
     * @param xmlString
     *            String containing the structure and data of the XML document.
     * @return Document in DOM document format object.
     */
    public Document createDomFromXml(String xmlString) {
        Document doc = null;
        DOMParser parser = new DOMParser();
        try {
            // Do not resolve external entities or DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(new InputSource(new StringReader(xmlString)));
            doc = parser.getDocument();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * getFirstChildXmlNode. This finds the next (first) Node as XML Node in the
     * tree structure. etc Root +- Hello +- World (this method return World Node
     * not The Hello Node)
     * 
     * @param node
     *            Node from the XML document used for parse the DOT to retrieve
     *            the next node as XML Node.
     * @return Node pointing to the next XML "Node" not pointing to text "Node".
     */
    public static Node getFirstChildXmlNode(Node node) {
        Node child = node;

        if (node != null) {
            boolean move = false;
            child = node.getFirstChild();
            if (child == null) {
                return null;
            }
            // Returns null when the node has no children. Only one text or comment
            // node is skipped, so two in a row return a non-element node.
            switch (child.getNodeType()) {
            case Node.ELEMENT_NODE:
                break;
            case Node.COMMENT_NODE:
            case Node.TEXT_NODE:
                move = true;
                break;
            default:
                break;
            }
            if (move == true) {
                child = child.getNextSibling();
            }
        }
        return child;
    }

    /**
     * getNodeValue. This method from a XML Node (Node not pointing in the DOM
     * tree to a Text node) try to retrieve the value contained in the Text node
     * beneath the this XML Node is children. In case of error or mala formed
     * string has is returned empty String.
     * 
     * @param node
     *            XML Node (not Text node) extract text value from.
     * @return String value contained in the text Node associated with the XML
     *         node. If XML node does not has text Node associated return an
     *         empty String.
     */
    public static String getNodeValue(Node node) {
        String value = "";
        Node _node = node;
        if (_node != null) {
            _node = _node.getFirstChild();
            // Only a first child that is a text node counts. A CDATA section or an element first
            // child gives "".
            if (_node != null && _node.getNodeType() == Node.TEXT_NODE) {
                value = _node.getNodeValue();
            }
        }
        return value;
    }
}
