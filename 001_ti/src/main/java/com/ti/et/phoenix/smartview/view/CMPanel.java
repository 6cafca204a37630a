/*
 * Shows a simplified-keypad calculator skin as an SVG on the inherited Batik canvas, and switches
 * it between a full handheld view and a keypad-only view. The constructor sets the skin geometry
 * and both viewBox strings, registers listeners, then starts an asynchronous load of the skin that
 * getSVGFile picks. When the document loads, a hidden rectangle is appended, the viewBox and the
 * visibility of hideDisplay are set from isKeypad(), and the keys are registered. When rendering
 * completes, the update manager is captured, and the switch methods need it before they do
 * anything.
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

public class CMPanel extends GenericKeypad {
	private static final Logger LOG = Logger.getLogger("CMPanel");
    private static final long serialVersionUID = -2733529567259210196L;

	/**
	 * The geometry and viewBox fields must be set before addSVGListeners runs, because it resolves
	 * the skin from keypadId at once and the load callbacks later read the viewBox strings.
	 */
	public CMPanel(NspireApplication nspireApplication, int keypadType) {
		super(nspireApplication);
		this.keypadId = keypadType;
		widthSVG = 253.839;
		heightSVG = 548.531;
		widthDisplaySVG = 182;
		heightDisplaySVG = 136.0;
		coordinateDisplayX = 50;
		coordinateDisplayY = 69;
		// The display's starting point is the coordinates cast to int, here (50, 69).
		originalPositionDisplay = new Point(
				(int) coordinateDisplayX,
				(int) coordinateDisplayY
		);
		
  		// A viewBox is min-x, min-y, width, height. The handheld box is 258.839 by 553.531, which
  		// is 5 units larger each way than widthSVG by heightSVG. The keypad box crops to x 31.5 to
  		// 250.5 and y 210 to 564.
  		mViewBoxHandheld = new String("12.283,12.266,258.839,553.531");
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

                    // Runs when the asynchronous load started by setURI finishes; doc becomes
                    // shared state that the switch methods edit later.
                    doc = svgCanvas.getSVGDocument();

                    if(doc != null){
                   		// Appended after the existing children, so SVG paints this rectangle above
                   		// them.
                   		Element hiddenRect = getHiddenRect(29.0, 0, 224.0 , 212.4);
                   		doc.getDocumentElement().appendChild(hiddenRect);

                    	// hideDisplay is visible in keypad view and hidden in handheld view, the
                    	// same rule getNewKeys applies on later switches.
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
                    // The update manager is captured only here, so until the first rendering
                    // completes both switch methods do nothing.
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
		// For example, with CAS enabled, keypadId 3 and color 1, the message key is
		// keypad.cas.3.1. The file name looked up for it is resolved under /emulatorSkins/ on the
		// classpath.
		String casEnabledString = ProductConfig.isCASEnabled() ? "cas." : "";
		System.out.println(MessageUtils.lookupMessage(
				"keypad." + casEnabledString + this.keypadId + "." + keypadColor));
		return CMPanel.class
				.getResource("/emulatorSkins/"
	            + MessageUtils.lookupMessage(
	            		"keypad." + casEnabledString + this.keypadId + "." +keypadColor))
	            .toString();
	}
	
	public void switchToHandheld() {
		System.out.println("CM - switchToHandheld");
		// The DOM edits are queued on Batik's update runnable queue so they run on the canvas's
		// update thread. If the manager is missing, stopped, or its queue is not running, the
		// request is dropped.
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
		System.out.println("CM - switchToKeypad");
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
	 * Only toggles the visibility of hideDisplay and does not register keys again; it relies on
	 * doc having been loaded.
	 */
	public void getNewKeys(boolean isHandheldView) {
		if (isHandheldView) {
			doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
		} else {
			doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
		}
	}
}
