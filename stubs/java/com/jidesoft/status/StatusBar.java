/*
 * Stand-in for com.jidesoft.status.StatusBar of the commercial JIDE library, which no registry
 * serves: a row of status bar items laid out with the constraints "fix", "flexible", "vary" and
 * "fill" of jide-oss's JideBoxLayout, separated by lines.
 */
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class StatusBar extends JPanel {

    private static final long serialVersionUID = 1L;

    private boolean autoAddSeparator = true;

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    public void setAutoAddSeparator(boolean autoAddSeparator) {
        this.autoAddSeparator = autoAddSeparator;
    }

    public boolean isAutoAddSeparator() {
        return autoAddSeparator;
    }

    public void addSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        super.addImpl(separator, JideBoxLayout.FIX, -1);
    }

    /** Items go in with the constraint given, or "fix"; with auto separators a line goes before each. */
    protected void addImpl(Component comp, Object constraints, int index) {
        if (autoAddSeparator && getComponentCount() > 0 && !(comp instanceof JSeparator)) {
            addSeparator();
            index = index < 0 ? index : index + 1;
        }
        super.addImpl(comp, constraints == null ? JideBoxLayout.FIX : constraints, index);
    }

    /** Makes every item (and what it holds) opaque or not. */
    public void setChildrenOpaque(boolean opaque) {
        for (Component c : getComponents()) {
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(opaque);
            }
        }
    }
}
