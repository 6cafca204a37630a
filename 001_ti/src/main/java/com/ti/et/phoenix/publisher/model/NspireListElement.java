package com.ti.et.phoenix.publisher.model;

/**
 * The saved place of one Nspire object (a card) of the publish view: which card and problem it
 * shows, on which sheet, its size, z-order and location. NspireComponentList reads the fields
 * directly.
 */
public class NspireListElement {

    /**
     * With the empty constructor all fields start at 0 and are filled in parts: the sheet by
     * setDrawPanelAttributes, size, z-order and place by setComponentAttributes, card and problem
     * by setCardViewerAttributes.
     */
    int cardNumber;
    int problemNumber;
    int sheetNumber;
    int width;
    int height;
    int zOrder;
    int coordX;
    int coordY;

    public NspireListElement() {
    }

    public NspireListElement(int cardNumber, int problemNumber, int sheetNumber, int width, int height,
            int zOrder, int coordX, int coordY) {
        this.cardNumber = cardNumber;
        this.problemNumber = problemNumber;
        this.sheetNumber = sheetNumber;
        this.width = width;
        this.height = height;
        this.zOrder = zOrder;
        this.coordX = coordX;
        this.coordY = coordY;
    }

    /**
     * Sets the sheet only; all other fields keep their values.
     */
    public void setDrawPanelAttributes(int sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    public void setComponentAttributes(int width, int height, int zOrder, int coordX, int coordY) {
        this.width = width;
        this.height = height;
        this.zOrder = zOrder;
        this.coordX = coordX;
        this.coordY = coordY;
    }

    public void setCardViewerAttributes(int cardNumber, int problemNumber) {
        this.cardNumber = cardNumber;
        this.problemNumber = problemNumber;
    }
}
