/*
 * Wraps a document's content pane, taken from its publish view panel or its card viewer, into a
 * collapsible dashboard gadget sized from the card resolution. createGadgetComponent builds the
 * pane, stores it in the shared gadget field and configures it; registerListeners,
 * unregisterListeners and the subclass's update all depend on that field being set first. When the
 * pane gains focus, the gadget makes its controller the current one, hands keyboard focus to the
 * card viewer and scrolls the active tiled viewer to the tile.
 */
package com.ti.et.phoenix.document.view.tiledViewer;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TiledDocumentGadget extends AbstractGadget implements FocusListener {

	private Component component;

	private GadgetManager manager;
	
	/**
	 * Set only by createGadgetComponent; null before then, which the subclass's update checks for.
	 */
	protected CollapsiblePaneGadget gadget;
	
    static final Logger LOG = Logger.getLogger("TiledDocumentGadget");

    /** Width of the highlight border of the gadget */
    public static final int GADGET_HIGHLIGHT_BORDER = 3;

	private DocController mWnd;

	public TiledDocumentGadget(DocController wnd) {
		super(wnd.getName());
		JPanel mAddContentPane; 
	    if (wnd.isPublishView()) {
	    	mAddContentPane = wnd.getPublishViewPanel().getContentPane();
	    }
	    else {
	    	mAddContentPane = wnd.getCardViewer().getContentPane();
	    }
	    // Chosen once here; createGadgetComponent later places it in the centre of the pane's
	    // BorderLayout.
	    component = mAddContentPane;
		mWnd = wnd;
	}
	
	public CollapsiblePaneGadget getCollasibleGadget() {
		return gadget;
	}
	
	public DocController getWnd() {
		return mWnd;
	}
	

	@Override
	public CollapsiblePaneGadget createGadgetComponent() {
		CollapsiblePaneGadget g = new CollapsiblePaneGadget(this);
		g.setBorder(BorderFactory.createEmptyBorder(TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER));
		g.getContentPane().setLayout(new BorderLayout());
		// Added without a constraint, so BorderLayout puts the content in the centre and lets it
		// fill the pane.
		g.getContentPane().add(component);
		configureGadget(g);
		gadget = g;
		return g;
	}

	public GadgetManager getGadgetManager() {
		return manager;
	}

	public void setGadgetManager(GadgetManager manager) {
		this.manager = manager;
	}

	@Override
	public void disposeGadgetComponent(GadgetComponent gc) {
		// do nothing
	}

	public static int getGadgetWidth() {
		// Card width plus 10 plus both highlight borders: a card 320 wide gives 320 + 10 + 6 =
		// 336.
		return ApplWrapper.getCardResolution().getWidth() + 10 + 2*TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER;
	}

	public static int getGadgetHeight() {
		// Built like the width with a further 20: a card 240 high gives 240 + 10 + 6 + 20 = 276.
		return ApplWrapper.getCardResolution().getHeight() + 10 + 2*TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER + 20;
	}

	
	/**
	 * This is where you set the size, add to any listeners you need and also set up the title and so on.
	 * 
	 * @param g The gadget that contains this DocViewer
	 */
	private void configureGadget(CollapsiblePaneGadget g) {

		// The same size serves as the pane's minimum and as its content pane's preferred and
		// minimum size.
		final Dimension size = new Dimension(getGadgetWidth(), getGadgetHeight());
		g.setMinimumSize(size);
		g.getContentPane().setPreferredSize(size);
		g.getContentPane().setMinimumSize(size);

		// Casts this to NspireTileDocComponent, so only that subclass can be configured; any other
		// subclass would fail with ClassCastException here.
		String tip = ((NspireTileDocComponent)this).getToolTipText();
		g.setTitle(((NspireTileDocComponent)this).getTitleText());
		g.setToolTipText(tip);
		g.setCollapsible(false);
		g.setShowExpandButton(false);
		g.customizeTitlePaneForTileView();
		g.setFocusable(true);
		// Focus on the pane drives focusGained, which is how focusing a tile activates its
		// document.
		g.addFocusListener(this);
	}

	
    public void focusGained(FocusEvent aEvent) {
    	LOG.fine("Document Tile comp activated for wnd (requesting focus on card): " + mWnd.getName());
    	IDocumentApplication documentApp = Application.getINSTANCE().getDocumentApp();
   		if (documentApp.focusManager().getCurrentDocController() != mWnd) {
   			// we must deactivate the window first, then activate this window
			documentApp.focusManager().getCurrentDocController().deactivate();
			mWnd.activate();
   		}

		// Deferred so the card viewer requests focus after the current focus event has been
		// handled.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run()	{
						mWnd.getCardViewer().requestFocusInWindow();
					}
				}
		);

		// Scrolls only when the tiled viewer is the active one; its dashboard field is reached
		// through package access.
		if (documentApp.getDocViewerManager().getActiveDocViewer() instanceof TiledDocumentViewer) {
			/**
			 * Scroll to the currently active document view
			 */
			((TiledDocumentViewer) documentApp.getDocViewerManager().getActiveDocViewer()).dashboard.scrollRectToVisible(
            		new Rectangle(getCollasibleGadget().getLocation(), getCollasibleGadget().getSize()));			
		}
		
    }

	public void focusLost(FocusEvent e) {
    	LOG.fine("focus gained on gadget: "+e.getComponent().getName());
	}	
		
	public void registerListeners() {
		// Needs the pane from createGadgetComponent; before that the gadget field is still null.
		gadget.addFocusListener(this);
	}
	
	public void unregisterListeners() {
		gadget.removeFocusListener(this);
	}

}
