/*
 * Read-only HTML text pane that behaves as a hyperlink: the text is blue, underlined except while
 * the pointer is over its characters, where the hand cursor shows, and a click opens the URI in
 * the desktop browser. The two setText overloads do all the rendering and store the plain text in
 * the text field, which the listeners reuse on every redraw.
 */
package com.ti.et.utils.upgrade.util;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class Link extends JTextPane {

    private static final long serialVersionUID = 1L;

    private String text;

    private URI uri;

    public Link(String text, URI uri) {
        setup(text, uri);
    }

    /**
     * An unparsable string fails at once with a RuntimeException wrapping the URISyntaxException.
     */
    public Link(String text, String ustr) {
        URI url;
        try {
            url = new URI(ustr);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        setup(text, url);
    }

    public void setup(final String t, URI u) {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        text = t;
        uri = u;
        // Document and HTML kit are set before the first setText so the markup renders instead of
        // showing as raw tags.
        setDocument(new HTMLDocument());
        setEditorKit(new HTMLEditorKit());
        setText(text);
        setEditable(false);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    setText("<html><span style=\"color: #800080;\">" + text + "</span></html>");
                    // A failure to open the browser is only printed; the text has already been
                    // redrawn by then.
                    Desktop.getDesktop().browse(uri);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setText(text, true);
            }

        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                // viewToModel gives the document offset under the pointer; an offset at or past
                // the document length means the pointer is beyond the text, which is handled like
                // leaving it.
                if (viewToModel(e.getPoint()) < getDocument().getLength()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    setText(text, false);
                } else if (viewToModel(e.getPoint()) >= getDocument().getLength()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setText(text, true);
                }
            }
        });

    }

    public void setText(String text) {
        setText(text, true);
    }

    public void setText(String text, boolean isUnderline) {
        String sb = text;
        if (isUnderline) {
            sb = "<u>" + text + "</u>";
        }
        super.setText("<html><span style=\"color: #0000FF;\">" + sb + "</span></html>");
        this.text = text;
    }
}
