package com.ti.eps.pxconnect.ext;

import java.util.EventListener;

/**
 * Told when the handheld selected for screen capture changed.
 */
public interface ICaptureSelectedHandheldListener extends EventListener {

  /**
   * Called with no arguments: the event says only that the selection changed.
   */
  void captureSelectedHanheldChanged();
}
