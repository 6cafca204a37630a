/*
 * GenericKeypad stacks three components in a layered pane: an SVG canvas that draws the handheld
 * keypad, a transparent display panel placed over the screen area of that SVG, and a glass
 * overlay. The constructor builds the emulated screen, the display, the canvas and the glass, and
 * only then adds them to their layers. When the pane is resized, the new canvas size is set on the
 * Batik update thread. The canvas's own resize listener then calls setPositionDisplay, which
 * scales and moves the display onto the SVG screen rectangle and sizes the glass to match. Changes
 * to the SVG document, such as ghosting, go through the update manager's runnable queue, and
 * subclasses supply the SVG location through getSVGFile.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.smartview.DnD.JSVGCanvasDnDTransferHandler;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class GenericKeypad extends JLayeredPane {
	private static final long serialVersionUID = -4011280909426227858L;

	private static final Logger LOG = Logger.getLogger(GenericKeypad.class
			.getSimpleName());
	
	/**
	 * Reference to the module that handles keys mapping
	 */ 
	protected KeysHandling keysHandling;
	
	/**
	 * The SVG canvas to view the keypad
	 */
	public JSVGCanvas svgCanvas;

	protected UpdateManager updateManager;
	protected SVGDocument doc;
	protected JPanel display;

	private NspireEmulatorScreen normalModeScreen;

	/**
	 * Native pixel size of the emulated screen; the display starts at this size, and mScale
	 * compares the scaled SVG screen width against this width.
	 */
	protected final double WIDTH_EMULATOR_SCREEN  = 320;
	protected final double HEIGHT_EMULATOR_SCREEN = 240;
	
	/**
	 * Size of the whole SVG in user units; calculateZoomFactor divides the canvas size by these
	 * values.
	 */
	protected double widthSVG = 283.699;
	protected double heightSVG = 563.745;
	/**
	 * Screen rectangle inside the SVG, in the same user units; its origin becomes
	 * originalPositionDisplay.
	 */
	protected double widthDisplaySVG = 203;
	protected double heightDisplaySVG = 152;
	protected double coordinateDisplayX = 41;
	protected double coordinateDisplayY = 58;

	protected Point originalPositionDisplay;
	protected Point renderedPositionDisplay;
	protected String mViewBoxHandheld;
	protected String mViewBoxKeypad;
	/**
	 * Example: for a 567x1127 canvas the zoom is about 1.999, so mScale = 203 * 1.999 / 320 ≈
	 * 1.27.
	 */
	protected double mScale;  // The current scale factor
	
	private NspireApplication mApp;
	protected NspireFocusManager mFocusManager;

	public NspireEmulatorGlass mEmulatorGlass;

	/**
	 * Last ghosting state pushed to the SVG; it stops the same state from being queued again.
	 */
	private boolean mGhosted;
	
	protected NspireEmulatorDevice mEmulatorDevice;

	protected final String SVG_HIDE_DISPLAY = "hideDisplay";
	protected final String svgNS = "http://www.w3.org/2000/svg";

	protected int keypadId;
	
	private JSVGCanvasDnDTransferHandler jSVGCanvasDnDHandler;
	
	public GenericKeypad(NspireApplication app) {
		mApp = app;
		
		mEmulatorDevice = app.getEmulatorDevice();
		keysHandling = new KeysHandling(mApp);
		// The origin is truncated to (41, 58) and later mapped to canvas pixels in
		// setPositionDisplay.
		originalPositionDisplay = new Point((int) coordinateDisplayX, (int) coordinateDisplayY);
		renderedPositionDisplay = new Point();
		
		// Init components						
	    initTextPane();
		initDisplay();
		initSVG();
		initEmulatorGlass();
		// initGeneric must run last because it adds the canvas, the display and the glass, and
		// each of these is created by the calls above.
		initGeneric();
	}
	
	private void initGeneric()  {
        add(svgCanvas, JLayeredPane.DEFAULT_LAYER);
        add(display,   JLayeredPane.PALETTE_LAYER);
        // The int argument is a child index, not a layer, so the glass starts in the default
        // layer, appended after the canvas; setEmulatorGhosted later moves it between layer -1 and
        // MODAL_LAYER.
        add(mEmulatorGlass, -1);
        	
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {

				LOG.finer("Layered Resized");
				
				if (mEmulatorDevice != null)
				{
					SmartViewOptionsPanel switchingPanel = mEmulatorDevice.getSwitchingPanel();
					switchingPanel.resizeComponentsLayout(getSize());
				}
				// The canvas is resized only while the Batik update queue is running; otherwise
				// this resize event leaves the canvas size unchanged.
				if (updateManager != null && updateManager.isRunning()
						&& updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING)) {
					updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
						@Override
						public void run() {							
							if (updateManager.isRunning() && updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING)) {
								
								/* We invoke the following instruction in the update manager thread. If the update
								 * manager is stopped before it has a chance to be launched, the check on isRunning
								 * skips setting the canvas size. */
								
								svgCanvas.setSize(getSize());
							}
							
						}
					});
				}
			}
		});
    }
	
	public void initEmulatorGlass()
	{
	    mEmulatorGlass = new NspireEmulatorGlass();
	}
	
	public void setEmulatorGhosted(final boolean ghostedF)
	{		
		// When ghosted, the glass is raised above the canvas and the display; otherwise it drops
		// to layer -1, below the default layer.
		if (ghostedF)
	        setLayer(mEmulatorGlass, JLayeredPane.MODAL_LAYER.intValue());
        else
            setLayer(mEmulatorGlass, -1);		
						
		// mGhosted is updated even when no update runnable could be queued, so a later call with
		// the same value does not queue it again.
		if (mGhosted != ghostedF)
		{
			if (updateManager != null && updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING) && updateManager.isRunning())
			{
				updateManager.getUpdateRunnableQueue().invokeLater(new Runnable(){
	
					@Override
					public void run()
					{
                        keysHandling.setEmulatorGhosted(doc, ghostedF);
					}});
			}
			mGhosted = ghostedF;
		}
		
	}
	
	public KeysHandling getKeysHandler(){
		return keysHandling;
	}
	
	protected void initSVG() {
		svgCanvas = new JSVGCanvas();
		
		// Null when the look and feel does not define this key; the canvas then keeps its default
		// background, which getHiddenRect later copies.
		Color colorBackground = UIManager.getColor("Synthetica.defaultBackground");
		if (colorBackground != null)
		{
			svgCanvas.setBackground(colorBackground);
		}
		// ALWAYS_DYNAMIC makes Batik treat the document as dynamic, so it can be changed through
		// the update manager's queue.
		svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
		 
		svgCanvas.setRecenterOnResize(true);		
		
		EmulatorKeypadPanel keypadPanel = (EmulatorKeypadPanel)mApp.getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
		// A 1x1 size is the fallback when the smart view panel cannot be found.
		int height = 1;
		int width = 1;
		// Not deterministic that it will be visible yet.
		if (keypadPanel != null)
		{
			height = keypadPanel.getHeight();
			width = keypadPanel.getWidth();
		}
		svgCanvas.setSize(width, height);	
		
		// The canvas ignores its built-in interactions and cannot take focus, so keyboard focus
		// stays with the display or the keypad panel.
		svgCanvas.setDisableInteractions(true);
		svgCanvas.setEnablePanInteractor(false);
		svgCanvas.setFocusable(false);
		
		jSVGCanvasDnDHandler = new JSVGCanvasDnDTransferHandler(svgCanvas);
		
		//Add the handler to the svg canvas
		svgCanvas.setTransferHandler(jSVGCanvasDnDHandler);
		svgCanvas.addMouseMotionListener(jSVGCanvasDnDHandler);
		// Each canvas resize places the display again and keeps the glass the same size as the
		// canvas.
		svgCanvas.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setPositionDisplay(svgCanvas.getSize());
				mEmulatorGlass.setSize(svgCanvas.getSize());
			}
		});
		// Any press on the keypad image stops a swipe that is in progress.
		svgCanvas.addMouseListener(new MouseAdapter() {			
			@Override
			public void mousePressed(MouseEvent mouseEvent) {				
				if (keysHandling != null)
				{
					EmulatorSwipingController swipingController = keysHandling.getSwipingController();
					if (swipingController != null)
					{
						swipingController.stopSwiping();
					}
				}				
			}
		});
		// Once the SVG has rendered, the switching panel's combo box is enabled.
		svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter()
		{
			@Override
			public void gvtRenderingCompleted(GVTTreeRendererEvent e)			
			{
				SmartViewOptionsPanel smartViewPanel = mEmulatorDevice.getSwitchingPanel();
				if (smartViewPanel != null)
				{
					JComboBox combo = smartViewPanel.getCombo();
					if (combo != null)
					{
						combo.setEnabled(true);
					}
				}
				
			}
		});

		LOG.finer("Init Canvas...done");
	}

	/*
	 * Creates a display over the emulated screen
	 * The default operation is hiding it  
	 */
	private void initDisplay() {
		try {
			display = new JPanel(new BorderLayout());
			display.setOpaque(false);
			// Starts at 320x240 and hidden; setPositionDisplay later gives it its scaled bounds.
			display.setBounds(0, 0, (int) WIDTH_EMULATOR_SCREEN, (int) HEIGHT_EMULATOR_SCREEN);
			display.setVisible(false);

			LOG.finer("Init Display...done");
		} catch (Exception err) {
			LOG.severe("Error initializing Display: " + err.toString());
		}
	}

	
	/**
	 * Hide the display and repaint the component
	 */
	public void hideDisplay() {

		hideTextPane();
		hideEmulatedScreen();

		// The display is hidden by moving it one layer below the canvas, not by making it
		// invisible, so its children stay in place.
		setLayer(display, JLayeredPane.DEFAULT_LAYER.intValue() - 1);
		repaint();
		validate();
	}

	
	public void showDisplay() {
		setLayer(display, JLayeredPane.PALETTE_LAYER.intValue());
		this.repaint();
		this.validate();
	}
	
	/**
	 * Resize the emulator screen in the SVG approximately in the same direction 
	 * than the SVG keypad finds itself
	 * 
	 * @param dimension
	 *            - the size that the canvas will take
	 */

	public void setPositionDisplay(Dimension dimension) {
		double zoomFactor = calculateZoomFactor(dimension);
		mScale = widthDisplaySVG * zoomFactor / WIDTH_EMULATOR_SCREEN; 

		// The scale goes to the card viewer only when the emulator window holds a CardViewer.
		if (mApp.getEmulatorWindow().getCardViewer() instanceof CardViewer) {
			CardViewer viewer = (CardViewer)mApp.getEmulatorWindow().getCardViewer();
			if (viewer != null) {
				viewer.getRenderingInfo().setMScale(mScale);
			}
		}

		// The view-box transform maps the SVG point (41, 58) to canvas pixels, so the recentering
		// and scaling done by Batik are taken into account.
		svgCanvas.getViewBoxTransform().transform(originalPositionDisplay, renderedPositionDisplay);

		// The +1 is added before truncation; with zoom 2, the width is (int)(406 + 1) = 407 and
		// the height is (int)(304 + 1) = 305.
		display.setBounds((int) renderedPositionDisplay.getX(), (int) renderedPositionDisplay.getY(),
				(int) (widthDisplaySVG * zoomFactor + 1),
				(int) (heightDisplaySVG * zoomFactor + 1));

		display.validate();
	}

	/**
	 * Reset the canvas size
	 * 
	 * @param dimension
	 *            - the new size that the canvas will take
	 * 
	 */
	public void restoreSize(Dimension dimension) {
		svgCanvas.setSize(dimension);
		setPositionDisplay(dimension);
		mEmulatorGlass.setSize(dimension);
	}

	/**
	 * Uses the smaller of the two ratios so the whole SVG fits. Example: for 600x600, the height
	 * ratio is 600/563.745 ≈ 1.064 and the width ratio is 600/283.699 ≈ 2.115, so the zoom is
	 * 1.064.
	 */
	public double calculateZoomFactor(Dimension dimension) {

		double zoomFactor = 1;
		double heightLocal = dimension.getHeight() / heightSVG;
		double widthLocal = dimension.getWidth() / widthSVG;

		if (heightLocal >= widthLocal) {
			zoomFactor = widthLocal;
		} else {
			zoomFactor = heightLocal;
		}
		return zoomFactor;
	}
	/**
	 * Initialize the emulated screen in regular mode
	 */
	private void initTextPane() {
		normalModeScreen = new NspireEmulatorScreen(mApp);
	}

	/**
	 * Show the emulated device screen on side screen 
	 */
	public void showTextPane() {
		try {
			// Clearing first keeps a single screen in the CENTER slot.
			if (display.getComponentCount() > 0)
				display.removeAll();

			display.add(normalModeScreen, BorderLayout.CENTER);
			display.repaint();
			display.validate();
			LOG.finer("Added TextPane on emulator");
		} catch (Exception e) {
			LOG.severe("Error adding TextPane on Emulator: " + e.toString());
		}

	}
	
	/**
	 * Returns the smartview emulation screen
	 */
	public NspireEmulatorScreen getTextPane(){
		return normalModeScreen;
	}

	/*
	 * Removes the JTextPane from the display
	 */
	public void hideTextPane() {
		// Removes only JTextPane children, and does nothing while the display is hidden.
		if (display.isVisible()) {
			for (int i = 0; i < display.getComponentCount(); i++) {
				Component comp = display.getComponent(i);
				if (comp instanceof JTextPane) {
					display.remove(comp);
				}
			}
		}
	}

	/**
	 * Show the given emulated device screen on side screen 
	 */
	public void showEmulatedScreen(JPanel panel) {
		if (display.getComponentCount() > 0)
			display.removeAll();
		
		display.add(panel, BorderLayout.CENTER);
		display.repaint();
		display.validate();
	}

	/**
	 * Removes cardviewer from the display
	 */
	public void hideEmulatedScreen() {
		if (display.isVisible()) {
			for (int i = 0; i < display.getComponentCount(); i++) {
				Component comp = display.getComponent(i);
				if (comp instanceof CardViewer) {
					display.remove(comp);
				}
			}
		}
	}
	
	/**
	 * Focus the card contained in smart view
	 */
	public void focusCardInSmartView() {
		
		// Runs later on the event dispatch thread. Focus moves to a CardViewer or JTextPane child
		// only if this pane has focus. A visible display with any children counts as handled even
		// when no focus request was made; otherwise focus goes to the keypad panel.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				int displayComponentCount = 0;
				boolean focusGoneToEmulator = false;
				if (display.isVisible())
				{
					displayComponentCount = display.getComponentCount();
					if (displayComponentCount > 0)
					{
						for (int componentIterator = 0; componentIterator < displayComponentCount; componentIterator++) {
							Component comp = display.getComponent(componentIterator);
							if (comp instanceof CardViewer || comp instanceof JTextPane) {
								if (GenericKeypad.this.hasFocus())
								{	
									LOG.finer("Send focus to emulated card");
									comp.requestFocusInWindow();
								}
							}
						}
						focusGoneToEmulator = true;
					}
				}
				
				if (!focusGoneToEmulator) {
					EmulatorKeypadPanel keypadPanel = (EmulatorKeypadPanel)mApp.getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
						// Not deterministic that it will be visible yet.
						if (keypadPanel != null)
						{
							LOG.finer("Not display...Send focus to emulated panel");
							keypadPanel.requestFocusInWindow();
						}				
				}
			}
		});
		
	}
	
	public void changeSVG(int index)
	{
		// Both stay hidden here while the new URI loads.
		svgCanvas.setVisible(false);
		display.setVisible(false);
		
		LOG.finer("Fetching EmulatorDevice resource URI");
		String uri = getSVGFile(index);
		LOG.finer("Setting canvas with the URI");
		svgCanvas.setURI(uri);
		
		LOG.finer("Done setting the canvas with the URI");
		
	}

	public String getSVGFile(int index)
	{
		// Subclasses override this; the base class has no SVG.
		return null; // Subclasses provide the SVG file
	}
	
	/**
	 * Returns the emulator screen rect used to hide the emulator screen
	 */
	public Element getHiddenRect(double positionX, double positionY,
			double width, double height) {
		// Needs doc to be loaded. The rect gets the id hideDisplay and is filled with the canvas
		// background as #rrggbb, e.g. Color(240,240,240) gives "#f0f0f0"; a null background leaves
		// the fill as "#".
		Element rect = doc.createElementNS(svgNS, "rect");
		rect.setAttribute("id", SVG_HIDE_DISPLAY);
		rect.setAttributeNS(null, "x", String.valueOf(positionX));
		rect.setAttributeNS(null, "y", String.valueOf(positionY));
		rect.setAttributeNS(null, "width", String.valueOf(width));
		rect.setAttributeNS(null, "height", String.valueOf(height));
		Color color = svgCanvas.getBackground();
		String fillColor = "#";
		if (color != null) {
			fillColor += String.format("%02x", color.getRed());
			fillColor += String.format("%02x", color.getGreen());
			fillColor += String.format("%02x", color.getBlue());
		}
		rect.setAttributeNS(null, "fill", fillColor);
		return rect;
	}

	public boolean isKeypad() {
	
		// False when there is no device or switching panel.
		boolean isKeypad = false;
		if (mEmulatorDevice != null)
		{
			SmartViewOptionsPanel smartViewPanel = mEmulatorDevice.getSwitchingPanel();
			if (smartViewPanel != null)
				isKeypad = smartViewPanel.isKeypadSideScreen();
		}
		return isKeypad;

	}

	public int getKeypadColor() {
	
		// 0 is returned when there is no device or switching panel.
		int color = 0;
		if (mEmulatorDevice != null)
		{
			SmartViewOptionsPanel smartViewPanel = mEmulatorDevice.getSwitchingPanel();
			if (smartViewPanel != null)
				color = smartViewPanel.getColor();
		}
		return color;
	}
	
	protected void resizeEmulatorScreen() {
	
		// Sets the size directly on the calling thread, unlike the resize listener, which queues
		// it on the update thread.
		svgCanvas.setSize(getSize());
		svgCanvas.validate();
		svgCanvas.repaint();
	
	}
	
	/**
	 * Return the drag and drop handler
	 */
	public JSVGCanvasDnDTransferHandler getKeyPadDndHandler() {
		// Returns the handler installed in initSVG unless another one has replaced it.
		return (JSVGCanvasDnDTransferHandler) svgCanvas.getTransferHandler();
	}
}
