package com.ti.et.phoenix.utils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;

/**
 * A custom cursor together with the image and hot spot it was made from.
 */
class CursorData
{
    /**
     * The image and hot spot are kept beside the cursor because java.awt.Cursor does not give them
     * back.
     */
    final Cursor cursor;
    final Image image;
    final Point point;

    CursorData(Cursor cursor, Image image, Point point)
    {
        this.cursor = cursor;
        this.image = image;
        this.point = point;
    }
}
