package com.ti.et.phoenix.publisher.model;

/**
 * Where a problem break of a converted TNS file goes: its name, its y on the sheet, its problem
 * and its sheet.
 */
public class ProblemBreakInfoElement {

    /**
     * All values are set once in the constructor; nothing changes them later.
     */
    private String problemName;
    private int coordY;
    private int problemNumber;
    private int sheetNumber;

    public ProblemBreakInfoElement(String problemName, int coordY, int problemNumber, int sheetNumber) {
        this.problemName = problemName;
        this.coordY = coordY;
        this.problemNumber = problemNumber;
        this.sheetNumber = sheetNumber;
    }

    public String getProblemName() {
        return problemName;
    }

    public int getCoordY() {
        return coordY;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public int getSheetNumber() {
        return sheetNumber;
    }
}
