/*
 * Builds a PlayerSitesTree from two kept sites, adds a third through its link as a user would, and
 * checks what getNewSitesFile returns. Components are found by walking the tree with find, and
 * Swing listeners are called directly, so no window or event thread is needed.
 */
package com.ti.et.phoenix.app.web.view;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/** The share window's list of the user's own sites. */
public class PlayerSitesTreeTest {

    /**
     * A depth-first walk that collects every match, including matches nested inside other matches,
     * and returns the same list it was given.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    public void aSiteAddedThroughTheLinkIsKeptWithTheOthersInNameOrder() {
        Properties sites = new Properties();
        sites.setProperty("zeta", "http://localhost/z");
        sites.setProperty("Alpha", "http://localhost/a");
        // Properties keep no order, so the row order checked below, Alpha before zeta, comes from
        // the tree.
        PlayerSitesTree tree = new PlayerSitesTree(sites);

        List<PlayerCustomSharingSite> rows = find(tree, PlayerCustomSharingSite.class,
                new ArrayList<PlayerCustomSharingSite>());
        assertEquals("Alpha", rows.get(0).getSiteName());
        assertEquals("zeta", rows.get(1).getSiteName());

        JLabel link = null;
        // The loop does not stop at a match, so the last label with the text wins; if none
        // matches, link stays null and the next line throws.
        for (JLabel l : find(tree, JLabel.class, new ArrayList<JLabel>())) {
            if (l.getText() != null && l.getText().contains("Add a site")) {
                link = l;
            }
        }
        MouseEvent release = new MouseEvent(link, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
        for (MouseListener m : link.getMouseListeners()) {
            // The release is what the link reacts to; it adds a third row at the end, at index 2.
            m.mouseReleased(release);
        }

        rows = find(tree, PlayerCustomSharingSite.class, new ArrayList<PlayerCustomSharingSite>());
        assertEquals(3, rows.size());
        List<JTextField> fields = find(rows.get(2), JTextField.class, new ArrayList<JTextField>());
        fields.get(0).setText("My class");
        JTextField url = fields.get(1);
        url.setText("localhost/class");
        for (FocusListener f : url.getFocusListeners()) {
            f.focusLost(new FocusEvent(url, FocusEvent.FOCUS_LOST));
        }

        Properties saved = tree.getNewSitesFile();
        // Three entries: the two sites given plus the new one.
        assertEquals(3, saved.size());
        assertEquals("http://localhost/class", saved.getProperty("My class"));
        assertEquals("http://localhost/a", saved.getProperty("Alpha"));

        // A deleted site is only hidden, and is left out of what is saved.
        rows.get(0).setVisible(false);
        assertNull(tree.getNewSitesFile().getProperty("Alpha"));
    }
}
