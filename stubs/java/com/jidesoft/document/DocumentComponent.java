/*
 * Stand-in for com.jidesoft.document.DocumentComponent of the commercial JIDE library, which no
 * registry serves: one document of a DocumentPane, a component shown as a tab under a name, with
 * a title, tooltip and icon, and listeners told when it opens, activates, closes or moves.
 */
package com.jidesoft.document;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public class DocumentComponent {

    private JComponent component;
    private String name;
    private String title;
    private String tooltip;
    private Icon icon;
    private Component defaultFocusComponent;
    private boolean allowClosing = true;
    private final EventListenerList listeners = new EventListenerList();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    DocumentPane documentPane;

    public DocumentComponent(JComponent component, String name) {
        this(component, name, name, null);
    }

    public DocumentComponent(JComponent component, String name, String title, Icon icon) {
        this.component = component;
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        String old = this.tooltip;
        this.tooltip = tooltip;
        firePropertyChange("tooltip", old, tooltip);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        firePropertyChange("icon", old, icon);
    }

    public Component getDefaultFocusComponent() {
        return defaultFocusComponent;
    }

    public void setDefaultFocusComponent(Component defaultFocusComponent) {
        this.defaultFocusComponent = defaultFocusComponent;
    }

    public boolean isAllowClosing() {
        return allowClosing;
    }

    public void setAllowClosing(boolean allowClosing) {
        this.allowClosing = allowClosing;
    }

    /** The pane the document is open in, or null when it is not open. */
    public DocumentPane getDocumentPane() {
        return documentPane;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /** Tells the listeners, and the pane showing the document, that a property changed. */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        if (documentPane != null) {
            documentPane.updateDocument(name);
        }
    }

    /** Lets go of the listeners once the document is done with. */
    public void cleanup() {
        for (DocumentComponentListener l : getDocumentComponentListeners()) {
            removeDocumentComponentListener(l);
        }
        for (PropertyChangeListener l : changeSupport.getPropertyChangeListeners()) {
            changeSupport.removePropertyChangeListener(l);
        }
    }

    public void addDocumentComponentListener(DocumentComponentListener l) {
        listeners.add(DocumentComponentListener.class, l);
    }

    public void removeDocumentComponentListener(DocumentComponentListener l) {
        listeners.remove(DocumentComponentListener.class, l);
    }

    public DocumentComponentListener[] getDocumentComponentListeners() {
        return listeners.getListeners(DocumentComponentListener.class);
    }

    void fireDocumentComponentEvent(int id) {
        DocumentComponentEvent e = new DocumentComponentEvent(this, id);
        for (DocumentComponentListener l : getDocumentComponentListeners()) {
            switch (id) {
                case DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED:
                    l.documentComponentOpened(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING:
                    l.documentComponentClosing(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED:
                    l.documentComponentClosed(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED:
                    l.documentComponentActivated(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED:
                    l.documentComponentDeactivated(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_MOVING:
                    l.documentComponentMoving(e);
                    break;
                default:
                    l.documentComponentMoved(e);
                    break;
            }
        }
    }
}
