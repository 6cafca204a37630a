/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter of DJ Native Swing:
 * a listener of a web browser's loading, doing nothing unless overridden.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class WebBrowserAdapter {

    public void loadingProgressChanged(WebBrowserEvent e) {
    }
}
