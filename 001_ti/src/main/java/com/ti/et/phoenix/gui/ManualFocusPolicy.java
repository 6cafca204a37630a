package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A focus traversal policy that returns a particular component as the first
 * component for a given container. Optionally, the next component may be
 * specified for controls within a particular container.
 */
public class ManualFocusPolicy extends FocusTraversalPolicy implements
        Serializable {
    /**
     * {@link Serializable} id.
     */
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    /**
     * Map from containers to the first component of the container. If no
     * first component is specified, then null is used.
     */
    private Map<Container, Component> firstComponents = new HashMap<Container, Component>();

    /**
     * Map from controls to the next focusable control.
     */
    private Map<Component, Component> forwardMap = new HashMap<Component, Component>();

    /**
     * Map from controls to the previous focusable control.
     */
    private Map<Component, Component> backwardMap = new HashMap<Component, Component>();

    /**
     * Sets the first {@link Component} of the container.
     * 
     * @param container
     *            The container
     * @param firstComponent
     *            The firstComponent
     */
    public void setFirstComponent(final Container container,
            final Component firstComponent) {
        // A null firstComponent is stored as is, and getFirstComponent then returns null for this
        // container.
        firstComponents.put(container, firstComponent);
    }

    /**
     * Sets the next component to transfer focus to. This method also sets the
     * reverse link so that the first component is the previous one of the
     * second component.
     * 
     * @param component
     *            Component to set next component on
     * @param nextComponent
     *            Next control to transfer focus to.
     */
    public void setNextFocusableComponent(final Component component,
            final Component nextComponent) {
        // Both links are written together so forward and backward traversal stay symmetric.
        // Linking A to C after A to B leaves B's backward entry pointing at A.
        forwardMap.put(component, nextComponent);
        backwardMap.put(nextComponent, component);
    }

    /**
     * Removes the constraints set by calling setNextFocusableComponent().
     * 
     * @param component
     *            Component to lose constraints
     * @param nextComponent
     *            Next component that should receive focus
     */
    public void unsetNextFocusableComponent(final Component component,
            final Component nextComponent) {
        forwardMap.remove(component);
        // Removes only the pair's own entries. If nextComponent was later linked from another
        // component, that backward link is removed too.
        backwardMap.remove(nextComponent);
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getComponentAfter(Container, Component)
     */
    @Override
    public Component getComponentAfter(final Container container,
            final Component component) {
        Component next = component;
        Set<Component> visited = new HashSet<Component>();
        do {
            // Follows forward links from the given component, skipping any target that accept()
            // rejects. Returns null when the chain ends or comes back to a component already
            // tried, so a cycle of hidden or disabled controls cannot loop forever.
            next = forwardMap.get(next);
            if (next == null) {
                return null;
            } else if (visited.contains(next)) {
                return null; // prevent infinite loops
            }
            visited.add(next);
        } while (!accept(next));
        return next;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getComponentBefore(final Container container,
            final Component component) {
        Component previous = component;
        Set<Component> visited = new HashSet<Component>();
        do {
            // Mirror of getComponentAfter over the backward links: walks back past unacceptable
            // components and returns null on a dead end or a repeated component.
            previous = backwardMap.get(previous);
            if (previous == null) {
                return null;
            } else if (visited.contains(previous)) {
                return null; // prevent infinite loops
            }
            visited.add(previous);
        } while (!accept(previous));
        return previous;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getFirstComponent(final Container container) {
        // Containers never registered and containers mapped to null both yield null, so the
        // container argument must be the exact key used in setFirstComponent.
        Component firstComponent = firstComponents.get(container);
        if (firstComponent != null) {
            return firstComponent;
        }
        return null;
    }

    /**
     * There is no way to dynamically determine last component in a container,
     * so this method returns null.
     * 
     * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
     */
    @Override
    public Component getLastComponent(final Container container) {
        return null;
    }

    /**
     * Returns the default component of a window, for which we return the first
     * component.
     * 
     * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container
     *      )
     */
    @Override
    public Component getDefaultComponent(final Container container) {
        // Default focus always equals the registered first component and is null when none is set.
        return getFirstComponent(container);
    }

    /**
     * A control is acceptable if it is visible, displayable, focusable,
     * enabled, and its heavyweight parent containers up to the window are
     * enabled.
     * 
     * @param component
     *            Component to test for acceptance
     * @return true if component is acceptable for default focus
     */
    private boolean accept(final Component component) {
        if (!component.isVisible() || !component.isDisplayable()
                || !component.isFocusable() || !component.isEnabled()) {
            return false;
        }
        // all containers must be enabled, unless we find the window
        if (!(component instanceof Window)) {
            // Walks up from the parent and stops once a Window is reached. Disabled lightweight
            // containers are ignored; only a disabled heavyweight ancestor rejects the component.
            for (Container container = component.getParent(); container != null; container = container.getParent()) {
                if (!container.isEnabled() &&
                        !container.isLightweight()) {
                    return false;
                }
                if (container instanceof Window) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Serialization helper.
     * 
     * @param out
     *            Stream to write to
     * @throws IOException
     *             if an I/O error occurs
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Writes and reads only the default field state, so the three maps travel with the object
        // and their keys must themselves be serializable.
        out.defaultWriteObject();
    }

    /**
     * Serialization helper.
     * 
     * @param in
     *            Stream to read from
     * @throws IOException
     *             if an I/O error occurs
     * @throws ClassNotFoundException
     *             if class cannot be found
     */
    private void readObject(final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
    }
}
