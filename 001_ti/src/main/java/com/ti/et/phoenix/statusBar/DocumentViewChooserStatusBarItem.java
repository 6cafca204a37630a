/*
 * Keeps two toggle buttons, one for the normal view and one for the handheld view, in step with
 * the current document. The buttons run the application's view actions, and document open and
 * change events set which of the two is selected.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * Chooses the view of the current document: computer (normal) or handheld.
 */
public class DocumentViewChooserStatusBarItem extends StatusBarItem implements DocumentListenerInterface
{
    private static final long serialVersionUID = 1L;
    private final IDocumentApplication mApp;
    private final JToggleButton normalView;
    private final JToggleButton handheldView;

    public DocumentViewChooserStatusBarItem(IDocumentApplication app)
    {
        mApp = app;
        setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        normalView = new JToggleButton(app.getActionManager().getAction("action.viewNormal"));
        handheldView = new JToggleButton(app.getActionManager().getAction("action.viewHandheld"));
        // The button group lets only one of the two buttons be selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(normalView);
        group.add(handheldView);
        add(normalView);
        add(handheldView);
        // The item stays registered with the document listener iterator until unregisterListeners
        // is called, so it must be called when the item is discarded.
        app.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
    }

    public void unregisterListeners()
    {
        mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
    }

    private void update(DocController wnd)
    {
        // With no window or no document mode, nothing changes and the buttons keep their last
        // state.
        if (wnd != null && wnd.getDocumentMode() != null)
        {
            boolean handheld = wnd.getDocumentMode().isDeviceMode();
            handheldView.setSelected(handheld);
            normalView.setSelected(!handheld);
        }
    }

    public void documentChanged(DocumentChangedEvent event)
    {
        update(event.getCurrentNspireWindow());
    }

    public void documentOpened(DocumentOpenedEvent event)
    {
        update(event.getCurrentNspireWindow());
    }

    /**
     * Closing a document leaves the selection as it was; the next change or open event sets it
     * again.
     */
    public void documentClosed(DocumentClosedEvent event)
    {
    }

    public String getItemName()
    {
        return "documentView";
    }
}
