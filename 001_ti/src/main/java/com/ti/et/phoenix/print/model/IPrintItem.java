package com.ti.et.phoenix.print.model;

/**
 * A printable item that can start or end a print range: a card, or a page of a publish-view
 * document. Items are compared with items of their own kind only.
 */
public interface IPrintItem {

	/**
	 * other must be of the same kind as this item, e.g. two cards.
	 */
	boolean isGreaterThan(IPrintItem other);

	boolean isLessThan(IPrintItem other);
}
