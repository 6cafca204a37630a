/*
 * Declares the focus state that a document workspace shares. ADocumentApplication.focusManager
 * reaches it by casting the application's general focus manager, so that manager must implement
 * this interface. The current and the last document controller each have their own setter and
 * getter. Every other getter returns the listener list for one kind of event.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerIterator;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

/**
 * The focus of a document application: the document window now active and the one before it, and
 * the listener lists through which the document events of the application go.
 */
public interface IDocFocusManager extends IFocusManager
{
    void setCurrentDocController(DocController docController);

    DocController getCurrentDocController();

    /**
     * Setting the current controller here does not set the last one; callers keep the two in step
     * themselves.
     */
    void setLastDocController(DocController docController);

    DocController getLastDocController();

    DocumentListenerIterator getDocumentListenerIterator();

    DocumentModeListenerIterator getDocumentModeListenerIterator();

    DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator();

    KeypadModeListenerIterator getKeypadModeListenerIterator();

    EmulatorViewListenerIterator getEmulatorViewListenerIterator();

    StatusBarItemListenerIterator getStatusBarItemListenerIterator();

    /**
     * Listeners here hear when the documents move to another kind of viewer, such as tabbed or
     * tiled.
     */
    DocumentViewerListenerIterator getDocumentViewerListenerIterator();

    ColorPickerListenerIterator getColorPickerListenerIterator();
}
