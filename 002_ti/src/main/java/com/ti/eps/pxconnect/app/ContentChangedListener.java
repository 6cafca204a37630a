package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when files were copied, created or renamed.
 */
public interface ContentChangedListener extends EventListener {

  /**
   * This form gives no path, so listeners must refresh everything they show.
   */
  void contentChanged();

  /**
   * A file was renamed.
   * @param oldPath full path of the file before the rename
   * @param newFileName its new name
   */
  void contentChanged(String oldPath, String newFileName);
}
