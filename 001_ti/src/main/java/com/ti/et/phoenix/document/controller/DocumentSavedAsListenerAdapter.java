package com.ti.et.phoenix.document.controller;

/**
 * This class is used to adapt methods of {@link DocumentSavedAsListenerInterface}
 */

public class DocumentSavedAsListenerAdapter
    implements DocumentSavedAsListenerInterface {

  /**
   * Invoked when a document has been saved as
   */

  @Override
  public void documentSavedAs(DocumentSavedAsEvent documentEvent) {

  }

}
