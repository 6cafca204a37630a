/*
 * Handles the superscript action by printing a fixed message to standard output.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;

import java.awt.event.ActionEvent;

public class SuperscriptTextAction extends NspireAbstractAction {

  private static final long serialVersionUID = -1630867447145187680L;

  public SuperscriptTextAction(NspireApplication app, String actionCommand) {
    super(app, actionCommand);
  }

  /**
   * Ignores the event, so every call prints the same line.
   */
  public void actionPerformed(ActionEvent e) {
    String msg = "Setting superscript text";
    System.out.println(msg);
  }
}
