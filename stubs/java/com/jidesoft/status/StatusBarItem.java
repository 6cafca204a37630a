/*
 * Stand-in for com.jidesoft.status.StatusBarItem of the commercial JIDE library, which no registry
 * serves: one named cell of a StatusBar.
 */
package com.jidesoft.status;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class StatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private int preferredWidth = -1;

    public StatusBarItem() {
        Border border = UIManager.getBorder("StatusBarItem.border");
        setBorder(border != null ? border : BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    public StatusBarItem(String name) {
        this();
        setName(name);
    }

    public abstract String getItemName();

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
        revalidate();
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (preferredWidth >= 0 && !isPreferredSizeSet()) {
            d.width = preferredWidth;
        }
        return d;
    }
}
