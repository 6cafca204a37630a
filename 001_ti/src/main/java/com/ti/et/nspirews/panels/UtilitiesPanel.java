/*
 * Builds a tabbed pane of utility gadgets and swaps it with an HTML "no documents opened" message,
 * depending on the document window that has focus. The tabs are templates, symbols, catalog, math
 * operators, unit conversions (only when CAS is enabled) and libraries. The panel registers itself
 * with the focus manager as a document listener. A document change shows the tabs only for a
 * current window that accepts insertion and is not in doc browser view; otherwise it shows the
 * message. displayingMsg records which of the two views is on screen, so showTabs rebuilds the
 * panel only when the message is showing.
 */
package com.ti.et.nspirews.panels;

import com.jidesoft.pane.FloorTabbedPane;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.utilities.view.AllCatalogGadget;
import com.ti.et.phoenix.utilities.view.ConversionUnitsGadget;
import com.ti.et.phoenix.utilities.view.GeneralSymbolsGadget;
import com.ti.et.phoenix.utilities.view.MathOperatorsGadget;
import com.ti.et.phoenix.utilities.view.MathTemplatesGadget;
import com.ti.et.phoenix.utilities.view.MyLibrariesGadget;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Panel that contains the default Utilities for The Nspire
 */
public class UtilitiesPanel extends GenericPanel implements DocumentListenerInterface{

	public enum GadgetType {
		Tree, Grid
	};

	private static final long serialVersionUID = 8108606247365794698L;
	
	private FloorTabbedPane cPanes;
	private IDocumentApplication mApp;
    private IDocFocusManager mFocusManager;
    private JPanel msgPanel;
    /**
     * Starts false because the constructor adds the tab pane; showMsgPanel sets it to true and
     * showTabs sets it back to false.
     */
    private Boolean displayingMsg = false;

	/**
	 * Constructor creates the utility gadgets and places them in the panel
	 * layout
	 * 
	 * @param app
	 *            Application to which this panel belongs
	 */
	public UtilitiesPanel(IDocumentApplication app) {
		super(app.getResourceManager().lookupMessage("app.panel.utilities.name"), 
				  app.getResourceManager().lookupMessage("app.panel.utilities.title"), 
				  app.getResourceManager().getImageIcon("app.panel.utilities.icon"),
				  app);
		
		this.mApp = app;
		this.mFocusManager = app.focusManager();

		// mApp and mFocusManager must already be set here, because populateUtilities reads both.
		populateUtilities();
	}

	/**
	 * Creates the tabbed pane in the Utilities panel and adds the utility tabs
	 */
	private void populateUtilities() {
		this.setAutoscrolls(false);
		
		setFocusable(true);
		
		// Tabbed pane holding the utility gadgets
		cPanes = new FloorTabbedPane();
        
        // Templates
		ImageIcon icon = mApp.getResourceManager().getImageIcon("utilities.templates.icon");
		String title = mApp.getResourceManager().lookupMessage("utilities.templates.title");
		cPanes.addTab(title, icon, new MathTemplatesGadget(), title);
                
        // General Symbols
		icon = mApp.getResourceManager().getImageIcon("utilities.symbols.icon");
		title = mApp.getResourceManager().lookupMessage("utilities.symbols.title");
		cPanes.addTab(title, icon, new GeneralSymbolsGadget(), title);

        // All Catalog
		icon = mApp.getResourceManager().getImageIcon("utilities.catalog.icon");
		title = mApp.getResourceManager().lookupMessage("utilities.catalog.title");
		cPanes.addTab(title, icon, new AllCatalogGadget(), title);
		
        // Math Operators
		icon = mApp.getResourceManager().getImageIcon("utilities.mathOperators.icon");
		title = mApp.getResourceManager().lookupMessage("utilities.mathOperators.title");
		cPanes.addTab(title, icon, new MathOperatorsGadget(), title);
		
		// Tab positions depend on this check: without CAS there is no Conversions tab, so My
		// Libraries is the fifth tab rather than the sixth.
		if (true == ProductConfig.isCASEnabled()) {
			// Conversions
			icon = mApp.getResourceManager().getImageIcon("utilities.conversions.icon");
			title = mApp.getResourceManager().lookupMessage("utilities.conversions.title");
			cPanes.addTab(title, icon, new ConversionUnitsGadget(), title);
		}

		// Add My Libraries
		icon = mApp.getResourceManager().getImageIcon("utilities.libraries.icon");
		title = mApp.getResourceManager().lookupMessage("utilities.libraries.title");
		MyLibrariesGadget myLibrariesGadget = new MyLibrariesGadget();
		cPanes.addTab(title, icon, myLibrariesGadget, title);

		this.add(cPanes);
		
		// The message panel is built once here and reused on every swap, so its text is looked up
		// only once.
		msgPanel = new JPanel(); 
		JTextPane txt = new JTextPane();
		txt.setContentType("text/html");
		txt.setText(MessageUtils.lookupMessage("app.panel.pageSorter.noDocumentsOpened"));
		txt.setEditable(false);
		msgPanel.add(txt);
		msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		// The libraries gadget receives focus events from the tabbed pane as a whole, not only
		// from its own tab.
		cPanes.addFocusListener(myLibrariesGadget);
	}
	
	public void showTabs() {
		// Does nothing when the tabs are already displayed, which avoids a removeAll and a
		// relayout on every document change.
		if (displayingMsg) {
			displayingMsg = false;
			this.removeAll();
			this.add(cPanes);
			this.revalidate();
			this.repaint();
		}
	}
	
	/**
	 * Unlike showTabs, this always rebuilds the panel, even when the message is already displayed.
	 */
	public void showMsgPanel() {
		displayingMsg = true;
		this.removeAll();
		this.add(msgPanel);
		this.revalidate();
		this.repaint();
	}
	
	@Override
	public void documentChanged(DocumentChangedEvent e) {
		DocController w = e.getCurrentNspireWindow();
		// Example: a window in doc browser view fails the third test, so the message is shown even
		// though a document is open.
		if ((w != null) && w.isDocumentViewInsertable() && !w.getDocumentMode().isInDocBrowserView())
			showTabs();
		else showMsgPanel();	
	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {
		DocController w = e.getCurrentNspireWindow();
		// With zero windows, the short-circuit skips the event's window entirely; otherwise the
		// message appears only for a window that does not accept insertion, and in any other case
		// the current view stays as it is.
		if ((mApp.getWindowCount() == 0) || (!w.isDocumentViewInsertable())) {
			showMsgPanel();
		}
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {
		// Intentionally blank
	}

}
