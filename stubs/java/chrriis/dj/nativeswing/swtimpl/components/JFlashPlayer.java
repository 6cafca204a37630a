/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer of DJ Native Swing: no
 * flash plugin is here, so the player is a panel that says it can't play the movie it was given;
 * the playback calls have nothing to act on.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JPanel;

import chrriis.dj.nativeswing.NSOption;

public class JFlashPlayer extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JWebBrowser webBrowser = new JWebBrowser();
    private boolean nativePeerValid = true;

    public static NSOption destroyOnFinalization() {
        return new NSOption("destroyOnFinalization");
    }

    public JFlashPlayer(NSOption... options) {
        super(new BorderLayout());
        add(webBrowser, BorderLayout.CENTER);
    }

    public void load(String resourcePath, FlashPluginOptions options) {
        String movie = options.getVariables().get("file");
        if (movie == null) {
            movie = new File(resourcePath).getName();
        }
        webBrowser.setText("Flash is not available: " + movie + " can't be played.");
    }

    public JWebBrowser getWebBrowser() {
        return webBrowser;
    }

    public Component getNativeComponent() {
        return webBrowser.getNativeComponent();
    }

    /**
     * Always null here, whereas the library calls the function in the movie.
     */
    public Object invokeFlashFunction(String functionName, Object... args) {
        return null;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public boolean isNativePeerValid() {
        return nativePeerValid;
    }

    public void disposeNativePeer() {
        nativePeerValid = false;
        webBrowser.remove(webBrowser.getNativeComponent());
    }
}
