package com.ti.eps.pxconnect.app;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told when the file filter (all files, or supported files only) changed.
 */
public interface FilterByListener extends EventListener {

  /**
   * Listeners get the raw ActionEvent and must read the new filter from it.
   */
  void filterUpdated(ActionEvent e);
}
