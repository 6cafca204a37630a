/*
 * Adapts the publisher header panel for the player by overriding getPVTextPane, so its text panes
 * are PlayerPublishViewTextPane objects whose initial text is a single space.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.view.HeaderPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;

public class PlayerHeaderPanel extends HeaderPanel {

    private static final long serialVersionUID = 1L;
    
    public PlayerHeaderPanel(int width, int height, PublisherViewDirHandler pvDirHandler) {
        super(width, height, pvDirHandler);
    }
    
    @Override
    public PublishViewTextPane getPVTextPane(int subtype, PublisherViewDirHandler pvDirHandler) {
        return new PlayerPublishViewTextPane(" ", subtype, pvDirHandler);
    }


}
