package com.ti.education.nspirejdk;

import java.awt.Color;

/**
 * Standard colors shared by plugins: the data colors given to students and the teacher's color.
 */
public enum StandardColor {

    /**
     * Ordinals start with DATA2 at 0, so ordinal() is not the data number; go by the name.
     */
    DATA2(new Color(0, 0, 255)),
    DATA3(new Color(255, 0, 0)),
    DATA4(new Color(0, 153, 0)),
    DATA5(new Color(153, 0, 204)),
    TEACHER(Color.BLACK);

    private final Color color;

    private StandardColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
