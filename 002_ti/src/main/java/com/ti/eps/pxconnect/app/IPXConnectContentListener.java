package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the content shown by the connection program changed.
 */
public interface IPXConnectContentListener extends EventListener {

  /**
   * No details are passed; listeners refresh whatever content they show.
   */
  void iPXConnectContentChanged();
}
