/*
 * Builds a small DrawPanel tree through an anonymous PublisherViewSerializable, serializes it and
 * deserializes the result with the same serializer, then inspects the node that the callback
 * captured.
 */
package com.ti.et.phoenix.publisher.view;

import static org.junit.Assert.assertEquals;

import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Publisher.xml as a saved publish view writes it and reads it back: the values come back
 * exactly as DrawPanel parses them (no spaces around numbers) and a component's type stays its
 * first attribute.
 */
public class PublisherViewSerializerTest {

	/**
	 * Set by the callback during deserialize, because the anonymous class cannot assign a local;
	 * null until then.
	 */
	private Node read;

	@Test
	public void publisherXmlRoundTrip() {
		final PublisherViewSerializer serializer = new PublisherViewSerializer();
		PublisherViewSerializable page = new PublisherViewSerializable() {
			public Element createDOMElement(Document doc) {
				Element drawPanel = doc.createElement("DrawPanel");
				drawPanel.appendChild(serializer.createNodeElement(doc, "DrawPanel_PageNumber", "3", false));
				Element comp = doc.createElement("PublishViewComponent");
				comp.setAttribute("type", "NspireObject");
				comp.appendChild(serializer.createNodeElement(doc, "PublishViewComponent_Width", "340", false));
				drawPanel.appendChild(comp);
				return drawPanel;
			}

			public void domDeserializerHandler(Node node) {
				// The node handed in wraps the saved tree; its first child element is the
				// DrawPanel checked below.
				read = PublisherViewSerializer.getFirstChildXmlNode(node);
			}
		};

		serializer.deserialize(page, serializer.serialize(page, true));

		assertEquals("DrawPanel", read.getNodeName());
		Node pageNumber = PublisherViewSerializer.getFirstChildXmlNode(read);
		// Integer.parseInt throws on surrounding spaces, so this fails if the value is padded.
		assertEquals(3, Integer.parseInt(PublisherViewSerializer.getNodeValue(pageNumber)));
		// The last child can be a text node between elements, so the loop steps back to the
		// component element.
		Node comp = read.getLastChild();
		while (comp.getNodeType() != Node.ELEMENT_NODE) {
			comp = comp.getPreviousSibling();
		}
		assertEquals("NspireObject", ((Attr) comp.getAttributes().item(0)).getValue());
		assertEquals("340", PublisherViewSerializer.getNodeValue(PublisherViewSerializer.getFirstChildXmlNode(comp)));
	}
}
