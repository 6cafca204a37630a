/*
 * Adapts the publisher DrawPanel for the player by overriding its factory methods, so the panel
 * creates player versions of its listener, problem break and view component. The nested listener
 * turns off the popup menu: maybeShowPopUp does nothing and getNewDrawPanelPopupMenu creates no
 * menu.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

import java.awt.event.MouseEvent;

public class PlayerDrawPanel extends DrawPanel {

    private static final long serialVersionUID = 1L;

    public PlayerDrawPanel(int width, int height, int zoomPercent, PublishViewPage page) {
        super(width, height, zoomPercent, page);
    }

    @Override
    public DrawPanelListener getNewDrawPanelListener() {
        return new PlayerDrawPanelListener();
    }

    @Override
    public ProblemBreak getNewProblemBreak(PublishViewPage page) {
        return new PlayerProblemBreak(page);
    }

    @Override
    public PublishViewComponent getNewPublishViewComponent() {
        return new PlayerPublishViewComponent(this);
    }

    /**
     * An inner, non-static class, so each listener is tied to the PlayerDrawPanel that encloses
     * it.
     */
    public class PlayerDrawPanelListener extends DrawPanelListener {

        PlayerDrawPanelListener() {
            super();
        }

        @Override
        protected void maybeShowPopUp(MouseEvent e) {
        // do nothing
        }

        @Override
        public DrawPanelPopupMenu getNewDrawPanelPopupMenu() {
            return null;
        }
    }

}
