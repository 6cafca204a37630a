package com.ti.eps.assessment;

import java.util.EventObject;

/**
 * This class is a piggyback of data that is passed from an {@link AssessmentAnalysisModel}
 * to the listeners when a change occurs in an {@link StudentResultsModel} or
 * {@link ItemModel}.
 *
 */
public class AnalysisModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * rowNum stays 0 and item/results stay null when the source-only constructor is used; the
     * other constructors set one of item or results, never both.
     */
    protected int rowNum;
    protected ItemModel item;
    protected StudentResultsModel results;

    /**
     * Constructs an AnalysisModelEvent object.
     *
     * @param source the AssessmentAnalysisModel that has changed
     */
    public AnalysisModelEvent(AssessmentAnalysisModel source) {
        super(source);
    }

    /**
     * Constructs an AnalysisModelEvent object for a change to a column in the table.
     *
     * @param source the AssessmentAnalysisModel that has changed
     * @param item the ItemModel for the column that has changed
     * @param rowNum the row number
     *
     */
    public AnalysisModelEvent(AssessmentAnalysisModel source, ItemModel item, int rowNum) {
        super(source);
        this.item = item;
        this.rowNum = rowNum;
    }

    /**
     * Constructs an AnalysisModelEvent object for a change to a row in the table.
     *
     * @param source the AssessmentAnalysisModel that has changed
     * @param results the StudentResultsModel for the row that has changed
     * @param rowNum the row number
     *
     */
    public AnalysisModelEvent(AssessmentAnalysisModel source, StudentResultsModel results, int rowNum) {
        super(source);
        this.results = results;
        this.rowNum = rowNum;
    }


    /**
     * Returns the AssessmentAnalysisModel from which this event originated.
     *
     * @return the AssessmentAnalysisModel which contains extra data about a change event
     */
    public AssessmentAnalysisModel getAssessmentAnalysisModel() {
        // The cast holds because every constructor accepts only an AssessmentAnalysisModel as the
        // source.
        return (AssessmentAnalysisModel) source;
    }

    /**
     * Returns the StudentResultsModel from which this event originated.
     *
     * @return the StudentResultsModel which contains extra data about a change event
     *
     */
    public StudentResultsModel getStudentResultsModel() {
        return results;
    }

    /**
     * Returns the ItemModel from which this event originated.
     *
     * @return the ItemModel which contains extra data about a change event
     */
    public ItemModel getItemModel() {
        return item;
    }

    /**
     * Returns the row number of the source of the event.
     *
     * @return the row number which contains extra data about a change event
     */
    public int getRowNum() {
        return rowNum;
    }
}
