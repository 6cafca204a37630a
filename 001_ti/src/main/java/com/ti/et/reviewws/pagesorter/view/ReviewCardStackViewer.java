package com.ti.et.reviewws.pagesorter.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.reviewws.controller.ActiveQPInPageEvent;
import com.ti.et.reviewws.controller.ActiveQPInPageListener;
import com.ti.et.reviewws.view.ReviewFocusManager;

/**
 * The page sorter of a review document. While its page holds the quick poll being monitored, the
 * page images are renewed as the answers come in.
 */
public class ReviewCardStackViewer extends CardStackViewer implements ActiveQPInPageListener {

    /**
     * Keeps this viewer from being added more than once; a duplicate would renew the page images
     * twice per event.
     */
    private boolean qpMonitoringRegistered;

    public ReviewCardStackViewer(IDocumentApplication app, Document doc) {
        super(app, doc);
    }

    public void registerQPMonitoringListeners() {
        if (!qpMonitoringRegistered) {
            // Set before the listener is added, so a second call does nothing.
            qpMonitoringRegistered = true;
            ((ReviewFocusManager) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.REVIEW_APP)
                    .getFocusManager()).getActiveQPInPageIterator().addActiveQPInPageListener(this);
        }
    }

    public void activeQPInPage(ActiveQPInPageEvent e) {
        // A false event leaves the page images as they are.
        if (e.isQuestionInPage()) {
            updateCardImage();
        }
    }
}
