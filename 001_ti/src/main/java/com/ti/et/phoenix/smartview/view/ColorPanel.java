/*
 * Shows a simplified-keypad skin on the inherited Batik canvas, with a handheld view and a
 * keypad-only view selected through the root viewBox. Construction fixes the geometry, picks the
 * skin resource and starts loading it. The loader callback then keeps the document in doc,
 * overlays a hidden rectangle, applies the current view and registers keys. The renderer callback
 * stores the update manager, and switchToHandheld and switchToKeypad use it to queue later viewBox
 * and hideDisplay changes.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.logging.Logger;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;

public class ColorPanel extends GenericKeypad {
	private static final Logger LOG = Logger.getLogger("ColorPanel");
    private static final long serialVersionUID = 1365928727632173992L;

	/**
	 * Fields are assigned before addSVGListeners, because getSVGFile reads keypadId right away and
	 * the callbacks read the viewBox strings once loading ends.
	 */
	public ColorPanel(NspireApplication nspireApplication, int keypadType) {
		super(nspireApplication);
		this.keypadId = keypadType;
		widthSVG = 253.839;
		heightSVG = 548.531;
		widthDisplaySVG = 182;
		heightDisplaySVG = 136.0;
		coordinateDisplayX = 50;
		coordinateDisplayY = 69;
		// Casting the coordinates gives the display origin (50, 69).
		originalPositionDisplay = new Point(
				(int) coordinateDisplayX,
				(int) coordinateDisplayY
		);
		
  		// The handheld box is 254.839 by 549.531, one unit larger each way than widthSVG by
  		// heightSVG, starting at 14.283, 14.266. The keypad box shows x 31.5 to 250.5 and y 210 to
  		// 564.
  		mViewBoxHandheld = new String("14.283,14.266,254.839,549.531");
		mViewBoxKeypad = new String("31.5,210,219,354");

        addSVGListeners();
	}
	
	private void addSVGListeners() {
        try {
            svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
                @Override
                public void documentLoadingStarted(
                		SVGDocumentLoaderEvent e) {
                    LOG.finer("Loading EmulatorDevice image...");
                }

                @Override
                public void documentLoadingCompleted(
                		SVGDocumentLoaderEvent e) {
                    LOG.finer("Loading EmulatorDevice image...done");

                    // doc is kept for the switch methods, which edit this same document on the
                    // update thread.
                    doc = svgCanvas.getSVGDocument();

                    if(doc != null){
                   		// As the last child of the root, the rectangle is painted over the earlier
                   		// content.
                   		Element hiddenRect = getHiddenRect(29.0, 0, 224.0 , 212.4);
                   		doc.getDocumentElement().appendChild(hiddenRect);

                    	// Keypad view shows hideDisplay and handheld view hides it; getNewKeys
                    	// keeps this rule on each switch.
                    	if (isKeypad()) {
                    		doc.getDocumentElement().setAttribute("viewBox", mViewBoxKeypad);
                    		doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
                    	} else {
                    		doc.getDocumentElement().setAttribute("viewBox", mViewBoxHandheld);
                    		doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
                    	}
                    }
                   	LOG.finer("Registering keys...");
                	boolean isEmulatorGhosted = mEmulatorDevice.isEmulatorGhosted();
                	keysHandling.getKeysSimplifiedKeypad(doc, svgCanvas, isEmulatorGhosted);
                   	LOG.finer("Registering keys...done");
                	// Show the EmulatorDevice in the backgroud then
                    svgCanvas.setVisible(true);

                    // Emulator is Loaded
                    mEmulatorDevice.setEmulatorLoading(false);
                }
            });

            svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
                @Override
                public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
                    LOG.finer("Rendering Started...");
                }

                @Override
                public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                	LOG.finer("Rendering Done.");
                    display.setVisible(true);
                    // Only after this assignment can the switch methods act; before it they return
                    // without effect.
                    updateManager = svgCanvas.getUpdateManager();

                    SmartViewOptionsPanel panel = mEmulatorDevice
                    		.getSwitchingPanel();
                    if (panel != null) {
                    	panel.setRenderingEmulatorView(false);
                    }

                    mEmulatorDevice.setEmulatorLoading(false);
                    resizeEmulatorScreen();
                }
            });

        	LOG.finer("Fetching EmulatorDevice resource URI");
        	String resourceURI = getSVGFile(getKeypadColor());
        	LOG.finer("Setting canvas with the URI");
            svgCanvas.setURI(resourceURI);
            LOG.finer("Done setting the canvas with the URI");
            LOG.finer("Add listeners Done...");
        } catch (Exception e) {
            LOG.severe("Error initializing SVG: " + e.toString());
        }
	}

	@Override
	public String getSVGFile(int keypadColor) {
		// For example, with CAS disabled, keypadId 2 and color 0, the message key is keypad.2.0,
		// and the resulting file name is looked up under /emulatorSkins/ on the classpath.
		String casEnabledString = ProductConfig.isCASEnabled() ? "cas." : "";
		return ColorPanel.class
				.getResource(
				"/emulatorSkins/" + MessageUtils.lookupMessage(
						"keypad."  + casEnabledString + this.keypadId + "." + keypadColor))
						.toString();
	}
	
	public void switchToHandheld() {
		// The change is queued with invokeLater so Batik applies it on its update thread, then
		// setDocument is called again on the edited doc. If there is no running update manager or
		// running queue, nothing happens.
		if (updateManager != null
				&& updateManager.isRunning()
				&& updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING)) {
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
				&& updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING)) {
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
	 * Sets visibility only; the keys registered at load time are left as they are.
	 */
	public void getNewKeys(boolean isHandheldView) {
		if (isHandheldView) {
			doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
		} else {
			doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
		}
	}
}
