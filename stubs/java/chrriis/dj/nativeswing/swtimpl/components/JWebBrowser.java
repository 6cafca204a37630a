/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.components.JWebBrowser of DJ Native Swing, a native
 * browser that is not here: a panel that shows one text page in place of the native view and tells
 * its listeners when that page has loaded.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JWebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel nativeComponent = new JLabel("", SwingConstants.CENTER);
    private final List<WebBrowserAdapter> listeners = new ArrayList<WebBrowserAdapter>();
    private int loadingProgress;

    public JWebBrowser() {
        super(new BorderLayout());
        add(nativeComponent, BorderLayout.CENTER);
    }

    JLabel getNativeComponent() {
        return nativeComponent;
    }

    public void addWebBrowserListener(WebBrowserAdapter listener) {
        listeners.add(listener);
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    /**
     * Shows the text as the page; the listeners hear of the finished load on the event thread.
     */
    void setText(String text) {
        nativeComponent.setText(text);
        loadingProgress = 100;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                WebBrowserEvent e = new WebBrowserEvent(JWebBrowser.this);
                for (WebBrowserAdapter listener : new ArrayList<WebBrowserAdapter>(listeners)) {
                    listener.loadingProgressChanged(e);
                }
            }
        });
    }
}
