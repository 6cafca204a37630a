/*
 * Shows a button that runs the document settings action. Its text starts as a fixed label and is
 * then replaced by a message looked up from the current document's angle setting whenever a
 * settings event arrives. A page event goes through that same path, so the text follows the
 * document being shown.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * Shows the angle mode of the current document; a click opens the document settings.
 */
public class SettingsStatusBarItem extends StatusBarItem implements StatusBarItemListenerInterface
{
    private static final long serialVersionUID = 1L;
    private final IDocumentApplication mApp;
    private final JButton button;

    public SettingsStatusBarItem(IDocumentApplication app)
    {
        mApp = app;
        setLayout(new BorderLayout());
        // The button takes its behaviour from the action, and the next line replaces the action's
        // own text with the starting label.
        button = new JButton(app.getActionManager().getAction("action.documentSettings"));
        button.setText(MessageUtils.lookupMessage("statusBar.settingsItem.label"));
        add(button, BorderLayout.CENTER);
        app.focusManager().getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
    }

    public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated event)
    {
        // The message key is built by appending the angle value to the prefix, so an angle of 0
        // looks up "statusBar.settingsItem.angle0". The event must carry a document that has
        // settings.
        button.setText(MessageUtils.lookupMessage("statusBar.settingsItem.angle"
                + event.getDocument().getDocumentSettings().getAngle()));
    }

    public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event)
    {
        // A page event is turned into a settings event for the same document, so the angle text is
        // refreshed when another page or document is shown.
        statusBarSettingsItemUpdated(new StatusBarSettingsItemUpdated(event.getDocument()));
    }

    public void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated event)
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
        return "settings";
    }
}
