/*
 * Stand-in for com.jidesoft.alert.Alert of the commercial JIDE library, which no registry serves:
 * a jide-oss JidePopup shown at a place on the screen (SwingConstants location), that goes away
 * after its timeout, with the animations the callers set kept for how it comes and goes.
 */
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

public class Alert extends JidePopup {

    private static final long serialVersionUID = 1L;

    private CustomAnimation showAnimation;
    private CustomAnimation hideAnimation;

    public CustomAnimation getShowAnimation() {
        return showAnimation;
    }

    /**
     * The animations are only stored here; JIDE's Alert plays them on showing and hiding.
     */
    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public CustomAnimation getHideAnimation() {
        return hideAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }
}
