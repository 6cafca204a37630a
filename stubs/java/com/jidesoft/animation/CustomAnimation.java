/*
 * Stand-in for com.jidesoft.animation.CustomAnimation of the commercial JIDE library, which no
 * registry serves: how an Alert comes in or goes out (entrance or exit, effect, speed, smoothness)
 * within the screen bounds given. The Alert stand-in keeps it with the alert; it shows and hides
 * the alert without motion.
 */
package com.jidesoft.animation;

import java.awt.Rectangle;

public class CustomAnimation implements Cloneable {

    public static final int TYPE_ENTRANCE = 0;
    public static final int TYPE_EXIT = 1;

    private int type = TYPE_ENTRANCE;
    private int effect;
    private int speed = 10;
    private int smoothness = 10;
    private Rectangle visibleBounds;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
    }

    public Rectangle getVisibleBounds() {
        return visibleBounds;
    }

    public void setVisibleBounds(Rectangle visibleBounds) {
        this.visibleBounds = visibleBounds;
    }

    public Object clone() {
        try {
            CustomAnimation copy = (CustomAnimation) super.clone();
            copy.visibleBounds = visibleBounds == null ? null : new Rectangle(visibleBounds);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
