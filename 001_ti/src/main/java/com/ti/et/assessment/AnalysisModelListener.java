/*
 * Callbacks an AssessmentAnalysisModel makes on its listeners. Each receives an AnalysisModelEvent
 * built from the model and, for an added or removed entry, the entry and its row.
 */
package com.ti.et.assessment;

import java.util.EventListener;

/**
 * Listens to the changes of an {@link AssessmentAnalysisModel}.
 */
public interface AnalysisModelListener extends EventListener
{
    public void itemModelAdded(AnalysisModelEvent model);

    public void itemModelRemoved(AnalysisModelEvent model);

    public void studentResultsModelAdded(AnalysisModelEvent model);

    public void studentResultsModelRemoved(AnalysisModelEvent model);

    public void analysisDataChanged(AnalysisModelEvent model);

    public void assignmentChanged(AnalysisModelEvent model);
}
