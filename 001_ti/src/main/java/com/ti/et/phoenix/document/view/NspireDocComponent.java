package com.ti.et.phoenix.document.view;

/**
 * The component that holds one document window in the document viewer (a tab or a tile).
 */
public interface NspireDocComponent {
    void registerListeners();

    /**
     * The counterpart of registerListeners; the two are meant to be called in pairs.
     */
    void unregisterListeners();

    String getName();

    void update();

    void setBorderHighlighted(boolean highlighted);

    void setAllowClosing(boolean allowClosing);
}
