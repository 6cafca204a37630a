/*
 * Declares a class whose constructor takes an application and ignores it; the class holds no
 * state.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.IDocumentApplication;

public class PlayerObjectGallery {

    private static final long serialVersionUID = 1L;

    public PlayerObjectGallery(IDocumentApplication application) {
    }

}
