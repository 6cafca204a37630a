/*
 * Shows the virtual-keypad calculator skin as an SVG on the inherited Batik canvas, and switches
 * it between handheld and keypad-only views. The constructor sets keypadId and both viewBox
 * strings, registers listeners, then starts an asynchronous load of the skin that getSVGFile
 * picks. The load sets the viewBox from isKeypad() and registers keys, and rendering completion
 * captures the update manager that the switch methods need. Each switch registers the keys again
 * through getNewKeys instead of toggling an element's visibility.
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

public class ClassicPanel extends GenericKeypad {
	private static final Logger LOG = Logger.getLogger(ClassicPanel.class.getSimpleName());
    private static final long serialVersionUID = 1365928727632173992L;

	/**
	 * No skin geometry is set here, so those fields keep what GenericKeypad gives them. The
	 * viewBox strings must be assigned before addSvgListeners, because the load callback reads
	 * them.
	 */
	public ClassicPanel(NspireApplication nspireApplication, int keypadType) {
		super(nspireApplication);
		this.keypadId = keypadType;

  		// The handheld box starts at the origin and spans 285.699 by 564.746. The keypad box crops
  		// to x 36.688 to 246.688 and y 224 to 535.
  		mViewBoxHandheld = new String("0,0,285.699,564.746");
		mViewBoxKeypad = new String("36.688,224,210,311");

        addSvgListeners();
	}

	private void addSvgListeners() {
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

                    doc = svgCanvas.getSVGDocument();

                    if(doc != null){
                    	if (isKeypad()) {
                    		doc.getDocumentElement().setAttribute("viewBox", mViewBoxKeypad);
                    	} else {
                    		doc.getDocumentElement().setAttribute("viewBox", mViewBoxHandheld);
                    	}
                    }

                   	LOG.finer("Registering keys...");
                   	boolean isEmulatorGhosted = mEmulatorDevice.isEmulatorGhosted();
                	// At load time the handheld flag is the inverse of isKeypad() and the last
                	// argument is true, while getNewKeys passes false on later switches.
                	keysHandling.getKeysVirtualKeypad(doc, svgCanvas, !isKeypad(), isEmulatorGhosted, true);
                   	LOG.finer("Registering keys...done");

                	svgCanvas.setVisible(true);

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
                    // The update manager is captured only here, so before the first rendering
                    // completes switchToHandheld and switchToKeypad do nothing.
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
            LOG.finer("Add listeners done...");
        } catch (Exception e) {
            LOG.severe("Error initializing SVG: " + e.toString());
        }
	}

	@Override
	public String getSVGFile(int keypadColor) {
		String casEnabledString = ProductConfig.isCASEnabled() ? "cas." : "";
		// Builds the key the same way as the other panels. For example, with CAS off, keypadId 3
		// and color 1, the key is keypad.3.1, and the file name looked up for it is resolved under
		// /emulatorSkins/.
		return ClassicPanel.class
				.getResource(
				"/emulatorSkins/" + MessageUtils.lookupMessage(
						"keypad."  + casEnabledString + this.keypadId + "." + keypadColor))
						.toString();
	}

	public void switchToHandheld() {
		// Key registration and the viewBox change run later on Batik's update queue. If that queue
		// is not running, the switch is dropped without notice.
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
	 * The switch methods call this on the update thread before the viewBox changes; it reads doc,
	 * so the load must have completed.
	 */
	public void getNewKeys(boolean isHandheld) {
   		boolean isEmulatorGhosted = mEmulatorDevice.isEmulatorGhosted();
		keysHandling.getKeysVirtualKeypad(doc, svgCanvas, isHandheld, isEmulatorGhosted, false);
	}
}
