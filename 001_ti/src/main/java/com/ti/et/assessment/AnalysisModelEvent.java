package com.ti.et.assessment;

import java.util.EventObject;

/**
 * This class represents and provides metadata information for an event that occurs with
 * an {@link AssessmentAnalysisModel}.
 */
public class AnalysisModelEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set only by the item and results constructors; it stays 0 for a model-wide event, so 0 does
	 * not always mean the first row.
	 */
	protected int rowNum;
	/**
	 * At most one of item and results is set by any constructor; the other stays null.
	 */
	protected ItemModel item;
	protected StudentResultsModel results;

    /**
     * Creates a {@link AnalysisModelEvent} describing a change to analysis data in an
     * {@link AssessmentAnalysisModel}.
     * 
     * @param model The {@link AssessmentAnalysisModel} this event corresponds to.
     */
    public AnalysisModelEvent(AssessmentAnalysisModel model)
    {
        super(model);
    }

    /**
     * Creates a {@link AnalysisModelEvent} describing a change to an {@link ItemModel} in an
     * {@link AssessmentAnalysisModel}.
     * 
     * @param model The {@link AssessmentAnalysisModel} this event corresponds to.
     * @param item The {@link ItemModel} that is changed.
     * @param rowNum the (zero-based) row number of the item in the {@link AssessmentAnalysisModel}.
     */
    public AnalysisModelEvent(AssessmentAnalysisModel model, ItemModel item, int rowNum)
    {
        super(model);
        this.item = item;
		this.rowNum = rowNum;
    }

    /**
     * Constructor
     * 
     * @param model The {@link AssessmentAnalysisModel} this event corresponds to.
     * @param results The {@link StudentResultsModel} that is changed.
     * @param rowNum Analogous to {@link AnalysisModelEvent#AnalysisModelEvent(AssessmentAnalysisModel, ItemModel, int)}.
     */
    public AnalysisModelEvent(AssessmentAnalysisModel model, StudentResultsModel results, int rowNum)
    {
        super(model);
        this.results = results;
		this.rowNum = rowNum;
    }
    
    /**
     * Returns the {@link AssessmentAnalysisModel} associated with this event.
     * @return The {@link AssessmentAnalysisModel} associated with this event.
     */
    public AssessmentAnalysisModel getAssessmentAnalysisModel()
    {
        // The cast succeeds because every constructor passes an AssessmentAnalysisModel as the
        // source.
        return (AssessmentAnalysisModel) source;
    }

    /**
     * Returns the {@link StudentResultsModel} associated with this event.
     * @return The {@link StudentResultsModel} associated with this event.
     */
    public StudentResultsModel getStudentResultsModel()
    {
        // Null unless the event was created with a StudentResultsModel.
        return results;
    }
    
    /**
     * Returns the {@link ItemModel} associated with this event.
     * @return The {@link ItemModel} associated with this event.
     */
    public ItemModel getItemModel()
    {
        // Null unless the event was created with an ItemModel.
        return item;
    }
    
    /**
     * Returns the row number associated with this event.
     * @return The row number of the model associated with this event.
     */
    public int getRowNum()
    {
    	return rowNum;
    }
}
