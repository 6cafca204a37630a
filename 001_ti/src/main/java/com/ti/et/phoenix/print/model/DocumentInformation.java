package com.ti.et.phoenix.print.model;

/**
 * What the engine tells of one sheet of a document to print: the problem and the card (page)
 * of that problem it shows. The engine fills the fields in place (PrintWrapper.getSheetInfo).
 */
public class DocumentInformation {

	/**
	 * No setters: only the engine writes these fields.
	 */
	private int problemNumber;

	private int cardNumber;

	public int getProblemNumber() {
		return problemNumber;
	}

	public int getCardNumber() {
		return cardNumber;
	}
}
