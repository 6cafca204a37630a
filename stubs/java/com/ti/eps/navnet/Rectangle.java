package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): a handheld's screen, or an area of it.
 */
public class Rectangle {
    private final int width;
    private final int height;
    private final int bitsPerPixel;

    public Rectangle() {
        this(0, 0, 0);
    }

    public Rectangle(int width, int height, int bitsPerPixel) {
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }
}
