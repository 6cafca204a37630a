package com.ti.et.phoenix.app;

/**
 * Size of a card on the device screen, as the engine reports it: the whole screen and the rows
 * at its top and bottom that the page itself doesn't use.
 */
public class CardResolution {
    /**
     * Width and height cover the whole screen. The page's usable height is height minus insetTop
     * and insetBottom.
     */
    private final int width;
    private final int height;
    private final int insetTop;
    private final int insetBottom;

    public CardResolution(int width, int height, int insetTop, int insetBottom) {
        this.width = width;
        this.height = height;
        this.insetTop = insetTop;
        this.insetBottom = insetBottom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getInsetBottom() {
        return insetBottom;
    }
}
