package com.ti.et.phoenix.publisher.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A part of the publish view that writes itself into the Publisher.xml document and reads itself
 * back from it.
 */
public interface PublisherViewSerializable {

	Element createDOMElement(Document document);

	/**
	 * ProblemBreak and PublishViewComponent ignore a node that does not carry their own element
	 * name.
	 */
	void domDeserializerHandler(Node node);
}
