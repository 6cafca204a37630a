package com.ti.et.reviewws.model;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

/**
 * A document of the review workspace: its page sorter follows the quick poll being monitored.
 */
public class ReviewDocument extends Document {

    public ReviewDocument(IDocumentApplication app, DocController wnd, boolean isReview) {
        super(app, wnd, isReview);
        // The superclass viewer is replaced only when the superclass made one. A document created
        // without a page sorter stays without one.
        if (cardStackViewer != null) {
            cardStackViewer = new ReviewCardStackViewer(app, this);
        }
    }
}
