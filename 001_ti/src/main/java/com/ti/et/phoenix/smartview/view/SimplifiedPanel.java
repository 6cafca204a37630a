/*
 * Hosts one emulator skin: it loads an SVG picture of a calculator into the inherited canvas and
 * shows it as either the whole handheld or the keypad alone, by swapping the root viewBox and the
 * visibility of the "hideDisplay" element. The constructor fixes both viewBox strings and starts
 * the load. The document-loaded callback adds a hidden rectangle, picks the view and registers the
 * keys. The render-complete callback stores the canvas update manager. switchToHandheld and
 * switchToKeypad only act once that manager exists and its queue is running, so they do nothing
 * before the first render finishes.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.logging.Logger;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;

public class SimplifiedPanel extends GenericKeypad {

    private static final Logger LOG          = Logger.getLogger(SimplifiedPanel.class.getSimpleName());

    private static final long   serialVersionUID = 1365928727632173992L;

    /**
     * Both viewBox strings must be set before addSVGListeners runs, because loading can finish on
     * Batik's thread and read them at any time afterwards. Each string is in SVG
     * "min-x,min-y,width,height" form.
     */
    public SimplifiedPanel(NspireApplication app, int keypadId) {
        super(app);
        this.keypadId       = keypadId;
        mViewBoxHandheld    = new String("-0.648,-0.734,285.703,564.531");
        mViewBoxKeypad      = new String("36.688,235,211,331");
        addSVGListeners();
    }

    /** Attach listeners to the svg canvas events to manipulate the skin. */
    private void addSVGListeners() {
        // The catch only covers registering the listeners and starting the load. The callbacks run
        // later on Batik threads, outside this try.
        try {
            svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {

                public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
                    LOG.finer("Loading EmulatorDevice image...");
                }

                public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
                    LOG.finer("Loading EmulatorDevice image...done");
                    doc = svgCanvas.getSVGDocument();

                    // When there is no document, the view setup is skipped, but keys are still
                    // registered and the canvas is still shown.
                    if (doc != null) {
                        // add hidden rectangle background to reverse calculate
                        // display in image file
                        Element ers = getHiddenRect(35.0, 0.0, 214.0, 235.0);
                        doc.getDocumentElement().appendChild(ers);
                        // The picture starts in the view that isKeypad reports. Keypad mode shows
                        // "hideDisplay" and crops to the keypad viewBox; handheld mode hides it
                        // and shows the full handheld viewBox.
                        if (isKeypad()) {
                            // KEYPAD
                            doc.getDocumentElement().setAttribute("viewBox", mViewBoxKeypad);
                            doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
                        } else {
                            // HANDHELD
                            doc.getDocumentElement().setAttribute("viewBox", mViewBoxHandheld);
                            doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
                        }
                    }

                    LOG.finer("Registering keys...");
                    // The ghosted state is read at load time and passed on. A later change to it
                    // is not applied to the keys by this listener.
                    boolean isGhosted = mEmulatorDevice.isEmulatorGhosted();
                    keysHandling.getKeysSimplifiedKeypad(doc, svgCanvas, isGhosted);
                    LOG.finer("Registering keys...done");
                    svgCanvas.setVisible(true);
                    mEmulatorDevice.setEmulatorLoading(false);
                }
            });

            svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
                public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
                    LOG.finer("Rendering Started...");
                }

                public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                    LOG.finer("Rendering Done.");
                    // updateManager becomes non-null here, after the first render. The switch
                    // methods rely on it.
                    display.setVisible(true);
                    updateManager = svgCanvas.getUpdateManager();
                    SmartViewOptionsPanel switchingPanel = mEmulatorDevice.getSwitchingPanel();
                    if (switchingPanel != null) {
                        // Clears the flag that SmartViewOptionsPanel.actionPerformed set to true
                        // when the user picked a new view, so the view change counts as finished
                        // once rendering ends.
                        switchingPanel.setRenderingEmulatorView(false);
                    }
                    mEmulatorDevice.setEmulatorLoading(false);
                    resizeEmulatorScreen();
                }
            });

            LOG.finer("Fetching EmulatorDevice resource URI");
            String fileURL = getSVGFile(getKeypadColor());
            LOG.finer("Setting canvas with the URI");
            svgCanvas.setURI(fileURL);
            LOG.finer("Done setting the canvas with the URI");
            LOG.finer("Add listeners Done...");

        } catch (Exception e) {
            LOG.severe("Error initializing SVG: " + e.toString());
        }
    }

    @Override
    public String getSVGFile(int color) {
        String CAS = ProductConfig.isCASEnabled() ? "cas." : "";
        // The message key is built as "keypad." + optional "cas." + keypadId + "." + color; for
        // example, CAS enabled, keypadId 3 and color 1 give "keypad.cas.3.1". The file name found
        // under that key is resolved as a classpath resource below /emulatorSkins/.
        return SimplifiedPanel.class.getResource("/emulatorSkins/" + MessageUtils.lookupMessage("keypad." + CAS + keypadId + "." + color)).toString();
    }

    public void switchToHandheld() {
        // Only an update manager that is running with a RUNNING queue accepts the task. In any
        // other state the call silently does nothing.
        if (updateManager != null && updateManager.isRunning()
            && updateManager.getUpdateRunnableQueue().getQueueState().
               equals(RunnableQueue.RUNNING)) {
            // Batik requires changes to a displayed document to run on its update queue, so the
            // DOM change and the document reset are posted there rather than done on the caller's
            // thread.
            updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
                public void run() {
                    getNewKeys(true);
                    doc.getRootElement().setAttribute("viewBox", mViewBoxHandheld);
                    svgCanvas.setDocument(doc);
                }
            });
        }
    }

    public void switchToKeypad() {
        if (updateManager != null && updateManager.isRunning()
            && updateManager.getUpdateRunnableQueue().getQueueState().
               equals(RunnableQueue.RUNNING)) {
            updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
                public void run() {
                    getNewKeys(false);
                    doc.getRootElement().setAttribute("viewBox", mViewBoxKeypad);
                    svgCanvas.setDocument(doc);
                }
            });
        }
    }

    /**
     * The argument means "show the handheld": false makes "hideDisplay" visible, true hides it.
     * The method must run on the update queue when the document is displayed.
     */
    public void getNewKeys(boolean handheld) {
        if (!handheld) {
            doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
        } else {
            doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
        }
    }
}
