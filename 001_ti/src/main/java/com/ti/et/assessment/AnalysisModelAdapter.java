package com.ti.et.assessment;

/**
 * A convenience class that implements {@link AnalysisModelListener} methods.  Each method
 * forwards to {@link #analysisModelChanged(AnalysisModelEvent)}, which does nothing and can be
 * overridden as necessary.
 */
public class AnalysisModelAdapter implements AnalysisModelListener
{
	/**
	 * Invoked when a new {@link ItemModel} has been added to a {@link AssessmentAnalysisModel}.
	 * 
	 * @param model - The {@link AnalysisModelEvent} indicating that a new item model has been created.
	 */
    public void itemModelAdded(AnalysisModelEvent model)
    {
    	// Each event method forwards here, so a subclass that overrides only analysisModelChanged
    	// receives every kind of change.
    	analysisModelChanged(model);
    }

    /**
     * Invoked when an {@link ItemModel} has been removed from a {@link AssessmentAnalysisModel}.
     * 
     * @param model - The {@link AnalysisModelEvent} indicating that an item model has been removed.
     */
    public void itemModelRemoved(AnalysisModelEvent model)
    {
    	// Removal events arrive through the same single hook as additions, so a subclass that
    	// needs to tell them apart must override this method itself.
    	analysisModelChanged(model);
    }

    /**
     * Invoked when a new {@link StudentResultsModel} has been added to a {@link AssessmentAnalysisModel}.
     * 
     * @param model - The {@link AnalysisModelEvent} indicating that a student results model has been created.
     */
    public void studentResultsModelAdded(AnalysisModelEvent model)
    {
    	// A subclass that overrides only analysisModelChanged cannot tell from the hook alone
    	// whether a student result was added or an item was changed. It has to inspect the event.
    	analysisModelChanged(model);
    }

    /**
     * Invoked when a {@link StudentResultsModel} has been removed from a {@link AssessmentAnalysisModel}.
     * 
     * @param model - The {@link AnalysisModelEvent} indicating that a student results model has been removed.
     */
    public void studentResultsModelRemoved(AnalysisModelEvent model)
    {
    	analysisModelChanged(model);
    }
    
    /**
	 * Invoked when the analysis data has been changed in the {@link AssessmentAnalysisModel}.
	 * 
	 * @param model The {@link AnalysisModelEvent} indicating that
	 * the analysis data for the {@link AssessmentAnalysisModel} has been changed.
	 */
	public void analysisDataChanged(AnalysisModelEvent model)
	{
		// The model-wide events carry no item or results, so handlers reached from here should not
		// rely on either being set.
		analysisModelChanged(model);
	}

    /**
     * Invoked when the assignment has been changed in the {@link AssessmentAnalysisModel}.
     * 
     * @param model The {@link AnalysisModelEvent} indicating that
     * the assignment in the {@link AssessmentAnalysisModel} has changed.
     */
    public void assignmentChanged(AnalysisModelEvent model)
    {
    	// An assignment change is also reported through the single hook.
    	analysisModelChanged(model);
    }

    /**
     * Invoked by every other method of this class whenever the {@link AssessmentAnalysisModel} changes.
     * 
     * @param model - The {@link AnalysisModelEvent} indicating that an analysis model has changed.
     */
    public void analysisModelChanged(AnalysisModelEvent model)
    {
    }
}
