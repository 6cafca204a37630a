/*
 * Stands in for the Synthetica look and feel (de.javasoft.plaf.synthetica.SyntheticaLookAndFeel), a
 * licensed outside library that no registry serves. It is a look and feel over the JDK's own Metal
 * look and feel with the static helpers the callers use; it reads no licence key and grants none.
 */
package de.javasoft.plaf.synthetica;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyntheticaLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        table.put("Synthetica.arrow.down", new MetalComboBoxIcon());
    }

    /**
     * Returns the first component named id in the container's tree, the container included, or
     * null.
     */
    public static Component findComponent(String id, Container container) {
        if (id.equals(container.getName())) {
            return container;
        }
        for (Component child : container.getComponents()) {
            if (id.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findComponent(id, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The integer default of key, or defaultValue when the look and feel has none.
     */
    public static int getInt(String key, Component c, int defaultValue) {
        Object value = UIManager.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /**
     * The insets default of key, a copy when asked, or null when the look and feel has none.
     */
    public static Insets getInsets(String key, Component c, boolean copy) {
        Insets insets = UIManager.getInsets(key);
        return insets != null && copy ? (Insets) insets.clone() : insets;
    }

    /**
     * The icon default of key, or null when the look and feel has none.
     */
    public static Icon loadIcon(String key) {
        return UIManager.getIcon(key);
    }
}
