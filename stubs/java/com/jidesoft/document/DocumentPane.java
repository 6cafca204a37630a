/*
 * Stand-in for com.jidesoft.document.DocumentPane of the commercial JIDE library, which no registry
 * serves. It shows documents as tabs (jide-oss JideTabbedPane, one per group, groups side by side
 * or stacked), tells each document's listeners when it opens, activates, deactivates, closes or
 * moves, lets a closing listener refuse a close asked for by the user (tab close button, context
 * menu), and saves which documents are open where.
 */
package com.jidesoft.document;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.LayoutStore;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DocumentPane extends JPanel implements IDocumentPane {

    private static final long serialVersionUID = 1L;

    /** Sets up each tabbed pane of the document pane. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane pane);
    }

    private final List<DocumentGroup> groups = new ArrayList<DocumentGroup>();
    private final List<String> history = new ArrayList<String>();
    private DocumentGroup activeGroup;
    private DocumentComponent activeDocument;
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    private int tabPlacement = SwingConstants.TOP;
    private int orientation = SwingConstants.HORIZONTAL;
    private boolean floatingAllowed = true;
    private boolean groupsAllowed = true;
    private boolean reorderAllowed = true;
    private boolean rearrangeAllowed = true;
    private boolean showContextMenu = true;
    private boolean adjusting;

    private final PropertyChangeListener focusListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getNewValue() instanceof Component) {
                Component c = (Component) evt.getNewValue();
                for (DocumentGroup g : groups) {
                    if (g == c || SwingUtilities.isDescendingFrom(c, g)) {
                        activeGroup = g;
                        selectionChanged(g);
                    }
                }
            }
        }
    };

    private final LayoutPersistence layoutPersistence = new LayoutPersistence() {
        private final LayoutStore store = new LayoutStore();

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
        }

        public boolean isLayoutAvailable(String layoutName) {
            return store.exists(layoutName);
        }

        public void loadLayoutDataFrom(String layoutName) {
            loadLayout(store.load(layoutName));
        }

        public void saveLayoutDataAs(String layoutName) {
            store.save(layoutName, saveLayout());
        }

        public void resetToDefault() {
            setOrientation(SwingConstants.HORIZONTAL);
        }
    };

    public DocumentPane() {
        setLayout(new GridLayout(1, 0));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    }

    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }

    private DocumentGroup createGroup() {
        final DocumentGroup g = new DocumentGroup(tabPlacement);
        g.setCloseAction(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DocumentComponent dc = g.documentOf(e.getSource());
                if (dc != null) {
                    closeSingleDocument(dc.getName());
                }
            }
        });
        g.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!adjusting) {
                    activeGroup = g;
                    selectionChanged(g);
                }
            }
        });
        g.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(g, e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(g, e);
            }
        });
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(g);
        }
        return g;
    }

    private void popup(final DocumentGroup g, MouseEvent e) {
        if (!e.isPopupTrigger() || !showContextMenu) {
            return;
        }
        int index = g.indexAtLocation(e.getX(), e.getY());
        if (index < 0) {
            return;
        }
        final String name = g.getDocumentAt(index).getName();
        JPopupMenu menu = new JPopupMenu();
        menu.add(item("DocumentPane.close", "Close", new Runnable() {
            public void run() {
                closeSingleDocument(name);
            }
        }));
        menu.add(item("DocumentPane.closeOthers", "Close Others", new Runnable() {
            public void run() {
                closeAllButThis(name);
            }
        }));
        menu.add(item("DocumentPane.closeAll", "Close All", new Runnable() {
            public void run() {
                closeAll();
            }
        }));
        if (groupsAllowed && rearrangeAllowed && g.getDocumentCount() > 1) {
            final int next = groups.indexOf(g) + 1;
            menu.addSeparator();
            menu.add(item("DocumentPane.splitHorizontally", "New Horizontal Group", new Runnable() {
                public void run() {
                    newDocumentGroup(name, next, SwingConstants.HORIZONTAL);
                }
            }));
            menu.add(item("DocumentPane.splitVertically", "New Vertical Group", new Runnable() {
                public void run() {
                    newDocumentGroup(name, next, SwingConstants.VERTICAL);
                }
            }));
        }
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(menu, this, name, g, true);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(g, e.getX(), e.getY());
        }
    }

    private static JMenuItem item(String name, String text, final Runnable run) {
        JMenuItem item = new JMenuItem(new AbstractAction(text) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                run.run();
            }
        });
        item.setName(name);
        return item;
    }

    private void relayoutGroups() {
        removeAll();
        setLayout(orientation == SwingConstants.VERTICAL ? new GridLayout(0, 1) : new GridLayout(1, 0));
        for (DocumentGroup g : groups) {
            add(g);
        }
        revalidate();
        repaint();
    }

    private void selectionChanged(DocumentGroup g) {
        int i = g.getSelectedIndex();
        setActive(i < 0 || i >= g.getDocumentCount() ? null : g.getDocumentAt(i));
    }

    private void setActive(DocumentComponent dc) {
        if (dc == activeDocument) {
            return;
        }
        DocumentComponent old = activeDocument;
        activeDocument = dc;
        if (old != null) {
            old.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
        }
        if (dc != null) {
            history.remove(dc.getName());
            history.add(dc.getName());
            dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED);
        }
    }

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        this.tabbedPaneCustomizer = customizer;
        if (customizer != null) {
            for (DocumentGroup g : groups) {
                customizer.customize(g);
            }
        }
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public void setTabPlacement(int tabPlacement) {
        this.tabPlacement = tabPlacement;
        for (DocumentGroup g : groups) {
            g.setTabPlacement(tabPlacement);
        }
    }

    /**
     * In this stub the flag is only stored: no document is ever floated or docked, so
     * documentComponentFloated and documentComponentDocked never fire. This is unlike JIDE, whose
     * pane lets documents float when the flag is true.
     */
    public void setFloatingAllowed(boolean floatingAllowed) {
        this.floatingAllowed = floatingAllowed;
    }

    public boolean isFloatingAllowed() {
        return floatingAllowed;
    }

    public void setGroupsAllowed(boolean groupsAllowed) {
        this.groupsAllowed = groupsAllowed;
    }

    /**
     * In this stub the flag is only stored and tabs cannot be dragged at all. This is unlike JIDE,
     * where true lets the user drag tabs to reorder them.
     */
    public void setReorderAllowed(boolean reorderAllowed) {
        this.reorderAllowed = reorderAllowed;
    }

    public boolean isReorderAllowed() {
        return reorderAllowed;
    }

    public void setRearrangeAllowed(boolean rearrangeAllowed) {
        this.rearrangeAllowed = rearrangeAllowed;
    }

    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    /** Places the groups side by side (SwingConstants.HORIZONTAL) or stacked (VERTICAL). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        relayoutGroups();
    }

    public int getOrientation() {
        return orientation;
    }

    /** Opens the document as the last tab of the active group and activates it. */
    public void openDocument(DocumentComponent document) {
        if (document == null || isDocumentOpened(document.getName())) {
            return;
        }
        DocumentGroup g = activeGroup != null && groups.contains(activeGroup) ? activeGroup : null;
        if (g == null) {
            if (groups.isEmpty()) {
                groups.add(createGroup());
                relayoutGroups();
            }
            g = groups.get(0);
        }
        document.documentPane = this;
        adjusting = true;
        try {
            g.insertDocument(document, g.getDocumentCount());
        } finally {
            adjusting = false;
        }
        document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED);
        setActiveDocument(document.getName());
    }

    /** Closes the document, unasked. */
    public void closeDocument(String name) {
        DocumentComponent dc = getDocument(name);
        if (dc == null) {
            return;
        }
        boolean wasActive = dc == activeDocument;
        if (wasActive) {
            activeDocument = null;
            dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
        }
        String previous = wasActive ? getPreviousDocument(name) : null;
        DocumentGroup g = groupOf(name);
        adjusting = true;
        try {
            g.removeDocument(dc);
            if (g.getDocumentCount() == 0 && groups.size() > 1) {
                groups.remove(g);
                if (activeGroup == g) {
                    activeGroup = groups.get(0);
                }
                relayoutGroups();
            }
        } finally {
            adjusting = false;
        }
        history.remove(name);
        dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED);
        if (previous != null && isDocumentOpened(previous)) {
            setActiveDocument(previous);
        }
    }

    /** The document to activate when the given one closes: the one active before it. */
    public String getPreviousDocument(String name) {
        for (int i = history.size() - 1; i >= 0; i--) {
            String n = history.get(i);
            if (!n.equals(name) && isDocumentOpened(n)) {
                return n;
            }
        }
        for (String n : getDocumentNames()) {
            if (!n.equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** Closes a document the user asked to close, unless a closing listener refuses. */
    public void closeSingleDocument(String name) {
        DocumentComponent dc = getDocument(name);
        if (dc == null) {
            return;
        }
        dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
        if (isDocumentOpened(name) && dc.isAllowClosing()) {
            closeDocument(name);
        }
    }

    public void closeAll() {
        for (String name : getDocumentNames()) {
            DocumentComponent dc = getDocument(name);
            if (dc != null) {
                dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
                if (isDocumentOpened(name) && dc.isAllowClosing()) {
                    closeDocument(name);
                }
            }
        }
    }

    public void closeAllButThis(String keep) {
        for (String name : getDocumentNames()) {
            if (!name.equals(keep)) {
                closeSingleDocument(name);
            }
        }
    }

    public DocumentComponent getDocument(String name) {
        for (DocumentGroup g : groups) {
            int i = g.indexOfDocument(name);
            if (i >= 0) {
                return g.getDocumentAt(i);
            }
        }
        return null;
    }

    public boolean isDocumentOpened(String name) {
        return getDocument(name) != null;
    }

    public int getDocumentCount() {
        int n = 0;
        for (DocumentGroup g : groups) {
            n += g.getDocumentCount();
        }
        return n;
    }

    /** Names of the open documents, group by group, in tab order. */
    public String[] getDocumentNames() {
        List<String> names = new ArrayList<String>();
        for (DocumentGroup g : groups) {
            for (DocumentComponent dc : g.documents) {
                names.add(dc.getName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** Selects the document's tab, makes its group active and gives it the focus. */
    public void setActiveDocument(String name) {
        DocumentGroup g = groupOf(name);
        if (g == null) {
            return;
        }
        DocumentComponent dc = getDocument(name);
        activeGroup = g;
        adjusting = true;
        try {
            g.setSelectedIndex(g.indexOfDocument(name));
        } finally {
            adjusting = false;
        }
        setActive(dc);
        Component focus = dc.getDefaultFocusComponent() != null ? dc.getDefaultFocusComponent() : dc.getComponent();
        if (focus != null) {
            focus.requestFocusInWindow();
        }
    }

    public DocumentComponent getActiveDocument() {
        return activeDocument;
    }

    public String getActiveDocumentName() {
        return activeDocument == null ? null : activeDocument.getName();
    }

    /** Shows the document's current title, icon and tooltip on its tab. */
    public void updateDocument(String name) {
        DocumentGroup g = groupOf(name);
        if (g != null) {
            g.updateDocument(getDocument(name));
        }
    }

    public void setDocumentEnabled(String name, boolean enabled) {
        DocumentGroup g = groupOf(name);
        if (g != null) {
            g.setEnabledAt(g.indexOfDocument(name), enabled);
        }
    }

    public int getDocumentGroupCount() {
        return groups.size();
    }

    public IDocumentGroup getDocumentGroupAt(int index) {
        return groups.get(index);
    }

    public IDocumentGroup getDocumentGroup(String name) {
        return groupOf(name);
    }

    private DocumentGroup groupOf(String name) {
        for (DocumentGroup g : groups) {
            if (g.indexOfDocument(name) >= 0) {
                return g;
            }
        }
        return null;
    }

    public int indexOfDocumentGroup(IDocumentGroup group) {
        return groups.indexOf(group);
    }

    /** Index of the document within its group, or -1. */
    public int indexOfDocument(String name) {
        DocumentGroup g = groupOf(name);
        return g == null ? -1 : g.indexOfDocument(name);
    }

    /** Moves the document to another place in its group. */
    public void moveDocument(String name, int newPosition) {
        DocumentGroup g = groupOf(name);
        if (g == null) {
            return;
        }
        moveDocument(name, g, newPosition);
    }

    private void moveDocument(String name, DocumentGroup target, int position) {
        DocumentComponent dc = getDocument(name);
        DocumentGroup g = groupOf(name);
        dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_MOVING);
        adjusting = true;
        try {
            g.removeDocument(dc);
            target.insertDocument(dc, Math.max(0, Math.min(position, target.getDocumentCount())));
            if (g.getDocumentCount() == 0 && groups.size() > 1) {
                groups.remove(g);
            }
        } finally {
            adjusting = false;
        }
        relayoutGroups();
        dc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_MOVED);
        setActiveDocument(name);
    }

    /** Moves the document into a new group at the given group index, groups laid out in the given orientation. */
    public void newDocumentGroup(String name, int groupIndex, int orientation) {
        if (groupOf(name) == null) {
            return;
        }
        this.orientation = orientation;
        DocumentGroup g = createGroup();
        groups.add(Math.max(0, Math.min(groupIndex, groups.size())), g);
        moveDocument(name, g, 0);
    }

    /** Closes every document without asking and lets go of the focus tracking. */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
        for (String name : getDocumentNames()) {
            closeDocument(name);
        }
    }

    Properties saveLayout() {
        Properties p = new Properties();
        int n = 0;
        for (int gi = 0; gi < groups.size(); gi++) {
            for (DocumentComponent dc : groups.get(gi).documents) {
                p.setProperty("document." + n, dc.getName());
                p.setProperty("group." + n, String.valueOf(gi));
                n++;
            }
        }
        p.setProperty("orientation", String.valueOf(orientation));
        if (activeDocument != null) {
            p.setProperty("active", activeDocument.getName());
        }
        return p;
    }

    /** Keeps open, in the saved groups and order, only the documents the layout lists. */
    void loadLayout(Properties p) {
        List<String> saved = new ArrayList<String>();
        for (int n = 0; p.getProperty("document." + n) != null; n++) {
            saved.add(p.getProperty("document." + n));
        }
        for (String name : getDocumentNames()) {
            if (!saved.contains(name)) {
                closeDocument(name);
            }
        }
        orientation = Integer.parseInt(p.getProperty("orientation", String.valueOf(SwingConstants.HORIZONTAL)));
        for (int n = 0; n < saved.size(); n++) {
            String name = saved.get(n);
            if (!isDocumentOpened(name)) {
                continue;
            }
            int gi = Integer.parseInt(p.getProperty("group." + n, "0"));
            while (groups.size() <= gi) {
                groups.add(createGroup());
            }
            DocumentGroup target = groups.get(gi);
            DocumentComponent dc = getDocument(name);
            adjusting = true;
            try {
                groupOf(name).removeDocument(dc);
                target.insertDocument(dc, target.getDocumentCount());
            } finally {
                adjusting = false;
            }
        }
        for (int i = groups.size() - 1; i > 0; i--) {
            if (groups.get(i).getDocumentCount() == 0) {
                groups.remove(i);
            }
        }
        relayoutGroups();
        String active = p.getProperty("active");
        if (active != null && isDocumentOpened(active)) {
            setActiveDocument(active);
        }
    }
}
