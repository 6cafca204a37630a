/*
 * Lays out a panel with a top bar holding a bold title label, which also carries the icon,
 * followed by a description label. The content fills the centre and can be replaced through
 * setContentPane, which keeps at most one content component at a time.
 */
package com.ti.eps.pxconnect.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a title bar (icon, title and a description after it) above its content.
 */
public class TitledPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel mTitle = new JLabel();
    private final JLabel mDescription = new JLabel();
    private Component mContent = null;

    public TitledPanel()
    {
        super(new BorderLayout());
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        mTitle.setFont(mTitle.getFont().deriveFont(Font.BOLD));
        bar.add(mTitle);
        bar.add(mDescription);
        // A one-pixel line under the bar, drawn in a darker shade of this panel's background as it
        // is at construction.
        bar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()));
        add(bar, BorderLayout.NORTH);
    }

    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    public String getTitle()
    {
        return mTitle.getText();
    }

    public void setIcon(Icon icon)
    {
        mTitle.setIcon(icon);
    }

    public void setDescription(String description)
    {
        mDescription.setText(description);
    }

    public String getDescription()
    {
        return mDescription.getText();
    }

    public void setContentPane(Component content)
    {
        // The previous content is removed first so it does not remain a child of this panel next
        // to the new one. revalidate then lays the panel out again.
        if (mContent != null)
            remove(mContent);
        mContent = content;
        add(content, BorderLayout.CENTER);
        revalidate();
    }
}
