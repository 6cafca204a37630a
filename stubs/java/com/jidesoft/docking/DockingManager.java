/*
 * Stand-in for com.jidesoft.docking.DockingManager of the commercial JIDE docking library, which
 * no registry serves. It lays out the frames of a DockableHolderPanel around its workspace: docked
 * frames sit at their side behind a movable divider, autohidden ones shrink to a button on that
 * side (the button slides them out and back), floating ones live in their own window. Focus inside
 * a frame activates it. The layout (each frame's state, the divider sizes) is saved under a name,
 * to a file in the layout directory or to the user preferences, and loaded or reset again.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.LayoutStore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A class here, made only by DockableHolderPanel; in JIDE, DockingManager is an interface that
 * DefaultDockingManager implements.
 */
public class DockingManager implements LayoutPersistence {

    private final DockableHolderPanel holder;
    private final JPanel workspace = new JPanel(new BorderLayout());
    private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
    private final Map<Integer, JSplitPane> splits = new HashMap<Integer, JSplitPane>();
    private final Map<Integer, Integer> dividers = new HashMap<Integer, Integer>();
    private final Map<String, JDialog> floatingWindows = new HashMap<String, JDialog>();
    private final LayoutStore store = new LayoutStore();
    private PopupMenuCustomizer popupMenuCustomizer;
    private boolean showContextMenu = true;
    private int allowedDockSides = DockContext.DOCK_SIDE_NORTH | DockContext.DOCK_SIDE_SOUTH
            | DockContext.DOCK_SIDE_EAST | DockContext.DOCK_SIDE_WEST;
    private boolean floatable = true;
    private boolean hidable = true;
    private boolean tabDockAllowed = true;
    private boolean floatingFramesVisible = true;
    private Rectangle initBounds;
    private DockableFrame activeFrame;

    DockingManager(DockableHolderPanel holder) {
        this.holder = holder;
        workspace.setName("Workspace");
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object owner = evt.getNewValue();
                        if (owner instanceof Component) {
                            DockableFrame f = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, (Component) owner);
                            if (owner instanceof DockableFrame) {
                                f = (DockableFrame) owner;
                            }
                            if (f != null && f.dockingManager == DockingManager.this) {
                                setActiveFrame(f);
                            }
                        }
                    }
                });
        relayout();
    }

    public JPanel getWorkspace() {
        return workspace;
    }

    public void addFrame(DockableFrame frame) {
        frames.put(frame.getKey(), frame);
        frame.dockingManager = this;
        frame.mode = frame.getContext().getInitMode();
        relayout();
    }

    public void removeFrame(String key) {
        DockableFrame f = frames.remove(key);
        if (f != null) {
            f.dockingManager = null;
            JDialog d = floatingWindows.remove(key);
            if (d != null) {
                d.dispose();
            }
            relayout();
        }
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public List<String> getAllFrameNames() {
        return new ArrayList<String>(frames.keySet());
    }

    public DockableFrame getActiveFrame() {
        return activeFrame;
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    /**
     * Used only to move a frame whose init side is not allowed to the first allowed side, tried
     * west, east, south, north; unlike JIDE there is no dragging for it to limit.
     */
    public void setAllowedDockSides(int allowedDockSides) {
        this.allowedDockSides = allowedDockSides;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    /**
     * Stored and returned only: frames never dock as tabs here.
     */
    public void setTabDockAllowed(boolean tabDockAllowed) {
        this.tabDockAllowed = tabDockAllowed;
    }

    public boolean isTabDockAllowed() {
        return tabDockAllowed;
    }

    public void setInitBounds(Rectangle initBounds) {
        this.initBounds = initBounds;
    }

    public void setFloatingFramesVisible(boolean visible) {
        floatingFramesVisible = visible;
        for (JDialog d : floatingWindows.values()) {
            d.setVisible(visible);
        }
    }

    public void showFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f != null && f.mode == DockContext.STATE_HIDDEN) {
            f.mode = DockContext.STATE_FRAMEDOCKED;
            relayout();
        }
    }

    /**
     * hideFrame and floatFrame send no event, unlike JIDE, which tells listeners a frame was
     * hidden or floated.
     */
    public void hideFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f != null && f.mode != DockContext.STATE_HIDDEN) {
            f.mode = DockContext.STATE_HIDDEN;
            relayout();
        }
    }

    public void floatFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f != null && floatable) {
            f.mode = DockContext.STATE_FLOATING;
            relayout();
        }
    }

    public void dockFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f != null && f.mode != DockContext.STATE_FRAMEDOCKED) {
            f.mode = DockContext.STATE_FRAMEDOCKED;
            relayout();
            f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
        }
    }

    public void autohideFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f != null && f.mode != DockContext.STATE_AUTOHIDE) {
            f.mode = DockContext.STATE_AUTOHIDE;
            relayout();
            f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
        }
    }

    /** Docks an autohidden frame, autohides a docked one. */
    public void toggleAutohideState(String key) {
        DockableFrame f = frames.get(key);
        if (f == null) {
            return;
        }
        if (f.isAutohide() || f.isAutohideShowing()) {
            dockFrame(key);
        } else {
            autohideFrame(key);
        }
    }

    /** Brings the frame into view (sliding out an autohidden one) and gives it the focus. */
    public void activateFrame(String key) {
        DockableFrame f = frames.get(key);
        if (f == null) {
            return;
        }
        if (f.mode == DockContext.STATE_HIDDEN) {
            showFrame(key);
        } else if (f.isAutohide()) {
            showAutohide(f);
        }
        setActiveFrame(f);
        f.requestFocusInWindow();
    }

    private void showAutohide(DockableFrame f) {
        f.mode = DockContext.STATE_AUTOHIDE_SHOWING;
        relayout();
        f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
    }

    private void setActiveFrame(DockableFrame f) {
        if (f == activeFrame) {
            return;
        }
        DockableFrame old = activeFrame;
        activeFrame = f;
        if (old != null) {
            old.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
            if (old.isAutohideShowing()) {
                old.mode = DockContext.STATE_AUTOHIDE;
                relayout();
            }
        }
        if (f != null) {
            f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
        }
    }

    void showContextMenu(final DockableFrame frame, int x, int y) {
        if (!showContextMenu) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        popup.add(new JMenuItem(frame.getAutohideAction()));
        if (hidable) {
            popup.add(new JMenuItem(new AbstractAction("Hide") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    hideFrame(frame.getKey());
                }
            }));
        }
        if (floatable && !frame.isFloated()) {
            popup.add(new JMenuItem(new AbstractAction("Floating") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    floatFrame(frame.getKey());
                }
            }));
        }
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, frame, frame.isFloated());
        }
        if (popup.getComponentCount() > 0) {
            popup.show(frame, x, y);
        }
    }

    private int sideOf(DockableFrame f) {
        int side = f.getContext().getInitSide();
        if ((side & allowedDockSides) == 0) {
            for (int s = DockContext.DOCK_SIDE_WEST; s > 0; s >>= 1) {
                if ((s & allowedDockSides) != 0) {
                    return s;
                }
            }
            return DockContext.DOCK_SIDE_WEST;
        }
        return side;
    }

    /** Rebuilds the holder from the frames' states. */
    void relayout() {
        for (Map.Entry<Integer, JSplitPane> e : splits.entrySet()) {
            dividers.put(e.getKey(), e.getValue().getDividerLocation());
        }
        splits.clear();
        holder.removeAll();
        Component center = workspace;
        int[] sides = {DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH};
        String[] borders = {BorderLayout.WEST, BorderLayout.EAST, BorderLayout.NORTH, BorderLayout.SOUTH};
        for (int i = 0; i < sides.length; i++) {
            int side = sides[i];
            boolean vertical = side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH;
            List<DockableFrame> shown = new ArrayList<DockableFrame>();
            JToolBar strip = null;
            for (final DockableFrame f : frames.values()) {
                if (sideOf(f) != side) {
                    continue;
                }
                if (f.isDocked() || f.isAutohideShowing()) {
                    shown.add(f);
                }
                if (f.isAutohide() || f.isAutohideShowing()) {
                    if (strip == null) {
                        strip = new JToolBar(vertical ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
                        strip.setFloatable(false);
                    }
                    JButton b = new JButton(f.getSideTitle(), f.getFrameIcon());
                    b.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (f.isAutohideShowing()) {
                                f.mode = DockContext.STATE_AUTOHIDE;
                                relayout();
                            } else {
                                activateFrame(f.getKey());
                            }
                        }
                    });
                    strip.add(b);
                }
            }
            if (strip != null) {
                holder.add(strip, borders[i]);
            }
            if (!shown.isEmpty()) {
                Component sideComp = shown.get(0);
                if (shown.size() > 1) {
                    // Several frames on one side share equal grid cells in one row or column,
                    // where JIDE would tab or split them, and they keep the order they were added
                    // in.
                    JPanel stack = new JPanel(vertical ? new GridLayout(1, 0) : new GridLayout(0, 1));
                    for (DockableFrame f : shown) {
                        stack.add(f);
                    }
                    sideComp = stack;
                }
                boolean first = side == DockContext.DOCK_SIDE_WEST || side == DockContext.DOCK_SIDE_NORTH;
                JSplitPane split = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
                        first ? sideComp : center, first ? center : sideComp);
                split.setResizeWeight(first ? 0 : 1);
                split.setBorder(null);
                // F6 is the main window's key to the next pane, not the divider's focus toggle
                split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "none");
                Integer loc = dividers.get(side);
                if (loc != null && loc > 0) {
                    split.setDividerLocation(loc.intValue());
                } else if (!first && initBounds != null) {
                    int size = vertical ? sideComp.getPreferredSize().height : sideComp.getPreferredSize().width;
                    split.setDividerLocation((vertical ? initBounds.height : initBounds.width) - size);
                }
                splits.put(side, split);
                center = split;
            }
        }
        for (DockableFrame f : frames.values()) {
            JDialog d = floatingWindows.get(f.getKey());
            if (f.isFloated()) {
                if (d == null) {
                    Window owner = SwingUtilities.getWindowAncestor(holder);
                    // A floating frame opens at its packed size and the dialog's default place,
                    // and that size and place are neither saved nor restored, unlike JIDE's layout
                    // data.
                    d = new JDialog(owner, f.getTabTitle());
                    d.getContentPane().add(f);
                    d.pack();
                    floatingWindows.put(f.getKey(), d);
                }
                d.setVisible(floatingFramesVisible);
            } else if (d != null) {
                floatingWindows.remove(f.getKey());
                d.getContentPane().remove(f);
                d.dispose();
            }
        }
        holder.add(center, BorderLayout.CENTER);
        holder.revalidate();
        holder.repaint();
    }

    public void setProfileKey(String profileKey) {
        store.setProfileKey(profileKey);
    }

    public void setUsePref(boolean usePref) {
        store.setUsePref(usePref);
    }

    public void setLayoutDirectory(String layoutDirectory) {
        store.setLayoutDirectory(layoutDirectory);
    }

    public void beginLoadLayoutData() {
        dividers.clear();
    }

    public boolean isLayoutAvailable(String layoutName) {
        return store.exists(layoutName);
    }

    /**
     * The data holds only each frame's state under frame.<key> and each side's divider location
     * under divider.<side>, as java.util.Properties through LayoutStore; it is not JIDE's layout
     * format.
     */
    public void loadLayoutDataFrom(String layoutName) {
        Properties p = store.load(layoutName);
        Map<DockableFrame, Integer> modes = new HashMap<DockableFrame, Integer>();
        for (DockableFrame f : frames.values()) {
            String mode = p.getProperty("frame." + f.getKey());
            int m = mode == null ? f.getContext().getInitMode() : Integer.parseInt(mode);
            modes.put(f, m == DockContext.STATE_AUTOHIDE_SHOWING ? DockContext.STATE_AUTOHIDE : m);
        }
        dividers.clear();
        splits.clear();
        for (String name : p.stringPropertyNames()) {
            if (name.startsWith("divider.")) {
                dividers.put(Integer.valueOf(name.substring(8)), Integer.valueOf(p.getProperty(name)));
            }
        }
        applyModes(modes);
    }

    /** Puts the frames in their new states and tells those that were docked or autohidden by it. */
    private void applyModes(Map<DockableFrame, Integer> modes) {
        Map<DockableFrame, Integer> old = new HashMap<DockableFrame, Integer>();
        for (Map.Entry<DockableFrame, Integer> e : modes.entrySet()) {
            old.put(e.getKey(), e.getKey().mode);
            e.getKey().mode = e.getValue();
        }
        relayout();
        for (Map.Entry<DockableFrame, Integer> e : modes.entrySet()) {
            int was = old.get(e.getKey());
            int now = e.getValue();
            if (was != now && now == DockContext.STATE_FRAMEDOCKED) {
                e.getKey().fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
            } else if (was != now && now == DockContext.STATE_AUTOHIDE) {
                e.getKey().fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
            }
        }
    }

    public void saveLayoutDataAs(String layoutName) {
        for (Map.Entry<Integer, JSplitPane> e : splits.entrySet()) {
            dividers.put(e.getKey(), e.getValue().getDividerLocation());
        }
        Properties p = new Properties();
        for (DockableFrame f : frames.values()) {
            p.setProperty("frame." + f.getKey(), String.valueOf(f.mode));
        }
        for (Map.Entry<Integer, Integer> e : dividers.entrySet()) {
            p.setProperty("divider." + e.getKey(), String.valueOf(e.getValue()));
        }
        store.save(layoutName, p);
    }

    /** Puts every frame back where its context first placed it. */
    public void resetToDefault() {
        Map<DockableFrame, Integer> modes = new HashMap<DockableFrame, Integer>();
        for (DockableFrame f : frames.values()) {
            modes.put(f, f.getContext().getInitMode());
        }
        dividers.clear();
        splits.clear();
        applyModes(modes);
    }
}
