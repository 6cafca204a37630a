/*
 * Stand-in for com.jidesoft.pane.CollapsiblePane of the commercial JIDE library, which no registry
 * serves: a titled pane whose title bar (click, or Space/Enter on it) collapses and expands its
 * content pane. As in the library, add() and setLayout() act on the content pane.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final int DROPDOWN_STYLE = 0;
    public static final int TREE_STYLE = 1;
    public static final int PLAIN_STYLE = 2;

    private final JButton titleButton = new JButton();
    private Container contentPane = new JPanel(new BorderLayout());
    private boolean built;
    private boolean collapsed;
    private boolean collapsible = true;
    private boolean showExpandButton = true;
    private boolean emphasized;
    private int style = DROPDOWN_STYLE;
    private String title;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super.setLayout(new BorderLayout());
        this.title = title;
        titleButton.setHorizontalAlignment(SwingConstants.LEADING);
        titleButton.setFocusable(false);
        titleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (collapsible) {
                    try {
                        setCollapsed(!collapsed);
                    } catch (PropertyVetoException ex) {
                        // a listener refused the change: the pane stays as it is
                    }
                }
            }
        });
        setFocusable(true);
        titleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                requestFocusInWindow();
            }
        });
        AbstractAction toggle = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                titleButton.doClick(0);
            }
        };
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCollapsed");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "toggleCollapsed");
        getActionMap().put("toggleCollapsed", toggle);
        super.addImpl(titleButton, BorderLayout.NORTH, -1);
        super.addImpl(contentPane, BorderLayout.CENTER, -1);
        built = true;
        updateTitle();
    }

    private void updateTitle() {
        String mark = showExpandButton && collapsible ? (collapsed ? "\u25b8 " : "\u25be ") : "";
        titleButton.setText(mark + (title == null ? "" : title));
        titleButton.setFont(UIManager.getFont("Button.font").deriveFont(emphasized ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        if (built) {
            contentPane.add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    public void setLayout(LayoutManager mgr) {
        if (built) {
            contentPane.setLayout(mgr);
        } else {
            super.setLayout(mgr);
        }
    }

    public void remove(Component comp) {
        if (built && comp.getParent() == contentPane) {
            contentPane.remove(comp);
        } else {
            super.remove(comp);
        }
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container contentPane) {
        super.remove(this.contentPane);
        this.contentPane = contentPane;
        super.addImpl(contentPane, BorderLayout.CENTER, -1);
        contentPane.setVisible(!collapsed);
        revalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        updateTitle();
    }

    public Icon getTitleIcon() {
        return titleButton.getIcon();
    }

    public void setTitleIcon(Icon icon) {
        titleButton.setIcon(icon);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    /** Collapses or expands the pane; a listener of the "collapsed" property may veto. */
    public void setCollapsed(boolean collapsed) throws PropertyVetoException {
        if (this.collapsed == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", this.collapsed, collapsed);
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateTitle();
        firePropertyChange("collapsed", !collapsed, collapsed);
        revalidate();
        repaint();
    }

    /** Collapses or expands the pane unless a listener vetoes. */
    public void collapse(boolean collapse) {
        try {
            setCollapsed(collapse);
        } catch (PropertyVetoException e) {
            // vetoed: the pane stays as it is
        }
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        updateTitle();
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
        updateTitle();
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitle();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
        titleButton.setBorderPainted(style == DROPDOWN_STYLE);
        titleButton.setContentAreaFilled(style == DROPDOWN_STYLE);
    }

    /** The title bar, for callers that dress it. */
    public JButton getTitleButton() {
        return titleButton;
    }
}
