/*
 * Deletes a problem break when the action fires. A static setter records the target break, and
 * actionPerformed deletes it only if one has been set. The target is shared by every instance, so
 * SetProblemBreak must run before the action.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.event.ActionEvent;

/**
 * Implementation of the action to remove a problem break
 */
public class RemoveProblemBreakAction extends NspireAbstractAction {

  private static final long serialVersionUID = 1L;

  /**
   * Stays null until SetProblemBreak is called, and deletion does not reset it.
   */
  private static ProblemBreak problemBreak = null;
  
  
  public RemoveProblemBreakAction(ADocumentApplication app, String actionCommand) {
    super(app, actionCommand);
  }
  
  public static void SetProblemBreak(ProblemBreak pbk) {
    problemBreak = pbk;
  }

  public void actionPerformed(ActionEvent e) {
    if (problemBreak != null)
       problemBreak.deleteProblemBreakAction();
  }

}
