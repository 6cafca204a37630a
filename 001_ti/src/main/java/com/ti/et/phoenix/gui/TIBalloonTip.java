/*
 * Shows a pop-up menu that holds one contents component filling its BorderLayout; showPopup places
 * it at a point relative to an invoker, and hidePopup hides it.
 */
package com.ti.et.phoenix.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A pop-up that shows its contents next to the component that owns it.
 */
public class TIBalloonTip extends JPopupMenu
{
    private static final long serialVersionUID = 1L;
    /**
     * Kept only for callers of getOwner. Showing the pop-up uses the invoker passed to showPopup
     * instead.
     */
    private final JComponent owner;

    public TIBalloonTip(JComponent owner, JComponent contents)
    {
        this.owner = owner;
        setLayout(new BorderLayout());
        add(contents, BorderLayout.CENTER);
    }

    public JComponent getOwner()
    {
        return owner;
    }

    public void showPopup(Component invoker, int x, int y)
    {
        show(invoker, x, y);
    }

    public void hidePopup()
    {
        setVisible(false);
    }
}
