package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the status of the handhelds (e.g. for a status bar) should be shown again.
 */
public interface UpdateStatusListener extends EventListener {

  /**
   * Carries no status; listeners query the handhelds' current state themselves.
   */
  void updateStatus();
}
