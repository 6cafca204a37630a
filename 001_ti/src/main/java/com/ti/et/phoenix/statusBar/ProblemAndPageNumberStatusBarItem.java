/*
 * Keeps one label that shows the problem and page of the current document. It listens to two
 * sources: page events from the status bar listener iterator, which carry the document itself, and
 * document open, change and close events, which carry the current window. Both sources end in
 * showPage, which empties the label when there is no document. The item stays registered with both
 * iterators until unregisterListeners is called.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Shows the problem and the page of the current document, e.g. "Problem 1, Page 2 of 3".
 */
public class ProblemAndPageNumberStatusBarItem extends StatusBarItem implements StatusBarItemListenerInterface,
        DocumentListenerInterface
{
    private static final long serialVersionUID = 1L;
    private final IDocFocusManager focusManager;
    /**
     * This one label is rewritten by every page or document event the item handles.
     */
    private final JLabel label = new JLabel();

    public ProblemAndPageNumberStatusBarItem(IDocumentApplication app)
    {
        focusManager = app.focusManager();
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
        focusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
        focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
    }

    public void unregisterListeners()
    {
        focusManager.getStatusBarItemListenerIterator().removeStatusBarItemListenerInterface(this);
        focusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
    }

    /**
     * A null document gives an empty label rather than stale text from a closed document.
     */
    private void showPage(Document doc)
    {
        if (doc == null)
        {
            label.setText("");
            return;
        }
        // The message is filled with the problem id, the page number within the problem and the
        // page count, in that order, so the message text must use its placeholders in that order.
        label.setText(MessageUtils.formatMessage("statusBar.problemPageItem.text", doc.getProblemId(),
                doc.getRelativePageId(), doc.getNumberOfPages()));
    }

    public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event)
    {
        showPage(event.getDocument());
    }

    public void documentChanged(DocumentChangedEvent event)
    {
        // If the event carries no current window, the label is emptied.
        showPage(event.getCurrentNspireWindow() == null ? null : event.getCurrentNspireWindow().getDocument());
    }

    public void documentOpened(DocumentOpenedEvent event)
    {
        showPage(event.getCurrentNspireWindow() == null ? null : event.getCurrentNspireWindow().getDocument());
    }

    public void documentClosed(DocumentClosedEvent event)
    {
        // Closing one document empties the label only when no document controller is current;
        // otherwise the label keeps its text until the next page or document event.
        if (focusManager.getCurrentDocController() == null)
        {
            showPage(null);
        }
    }

    /**
     * This item reacts only to page events, so the other status bar events are ignored.
     */
    public void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated event)
    {
    }

    public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated event)
    {
    }

    public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated event)
    {
    }

    public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated event)
    {
    }

    public void statusBarZoomItemUpdated(StatusBarZoomItemUpdated event)
    {
    }

    public String getItemName()
    {
        return "problemAndPage";
    }
}
