package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.CollapsiblePane;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The component of a dashboard gadget: a collapsible pane titled with the gadget's name.
 */
public class CollapsiblePaneGadget extends CollapsiblePane implements GadgetComponent
{
    private static final long serialVersionUID = 1L;
    private final AbstractGadget gadget;

    public CollapsiblePaneGadget(AbstractGadget gadget)
    {
        // The title is taken once, from the gadget's name at construction.
        super(gadget.getName());
        this.gadget = gadget;
    }

    public AbstractGadget getGadget()
    {
        return gadget;
    }

    public void setTitleIcon(Icon icon)
    {
        // The title button carries the icon and also serves as the gadget's title component.
        getTitleButton().setIcon(icon);
    }

    public JComponent getTitleComponent()
    {
        return getTitleButton();
    }

    /**
     * A tile of the tiled document view: a plain title, left aligned.
     */
    public void customizeTitlePaneForTileView()
    {
        // The plain style drops the pane's decorated title bar for tiles.
        setStyle(PLAIN_STYLE);
        getTitleButton().setHorizontalAlignment(SwingConstants.LEFT);
    }
}
