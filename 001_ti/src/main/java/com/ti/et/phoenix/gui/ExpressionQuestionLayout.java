/*
 * A BoxLayout subclass adding no behaviour; it lays out its target along the given axis exactly as
 * BoxLayout does.
 */
package com.ti.et.phoenix.gui;

import java.awt.Container;

import javax.swing.BoxLayout;

class ExpressionQuestionLayout extends BoxLayout {

    private static final long serialVersionUID = 1L;

    public ExpressionQuestionLayout(Container target, int axis) {
        super(target, axis);
    }

}
