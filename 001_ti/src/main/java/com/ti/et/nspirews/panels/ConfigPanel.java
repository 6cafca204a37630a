/*
 * Switches, through a CardLayout, between a scrollable gadget dashboard and three message cards:
 * no document, no app, and script app in place. The panel registers itself with the focus manager
 * as a document listener, so open, change and close events drive which card and which gadgets are
 * shown. The dashboard holds five gadgets. Their collapsed state is read from user properties when
 * the panel is built and written back in shutdownPanel. Callers toggle gadgets through
 * showConfigPanel and showToolPanel, and document changes toggle them through
 * showPublishViewPanels; each of these brings the dashboard card forward when asked to show,
 * except where showConfigPanel returns early.
 */
package com.ti.et.nspirews.panels;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.gadget.PanelGadget;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewMultimediaAppPanel;
import com.ti.et.phoenix.publisher.view.PublishViewNspireAppPanel;
import com.ti.et.phoenix.publisher.view.PublishViewPreviewPanel;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class ConfigPanel extends GenericPanel 
	implements DocumentListenerInterface {

	private static final Logger LOG = Logger.getLogger(ConfigPanel.class.getSimpleName());

	private static final long serialVersionUID = -7826682813919929445L;
	
	/**
	 * Used both as the dashboard's name and as the CardLayout key of the scroll pane that wraps
	 * it.
	 */
	static final String DASHBOARD_NAME = "Framework:ConfigToolPalettePanel";
	/**
	 * The gadget names below also serve as the user-property keys read for each gadget's starting
	 * collapsed state.
	 */
	static final String TOOLPALETTE_GADGET_NAME = "gadget.toolpalette";
	static final String CONFIG_GADGET_NAME = "gadget.configuration";
	static final String PV_NSPIRE_APPS_GADGET_NAME = "gadget.nspireObjects";
	static final String PV_NSPIRE_DOCS_GADGET_NAME = "gadget.nspireDocuments";
	static final String PV_NSPIRE_MULTIMEDIA_GADGET_NAME = "gadget.nspireMultimedia";

	/**
	 * Passed as the last argument to dashboard.showMyGadget when the matching gadget is shown or
	 * hidden.
	 */
	public static final int TOOLPALETTE_GADGET_INDEX = 0;
	public static final int CONFIG_GADGET_INDEX = 1;
	public static final int PV_NSPIRE_APPS_GADGET_INDEX = 2;
	public static final int PV_NSPIRE_DOCS_GADGET_INDEX = 3;
	public static final int PV_NSPIRE_MULTIMEDIA_GADGET_INDEX = 4;
	
	/**
	 * CardLayout keys of the three message cards added in the constructor.
	 */
	static final String NO_DOC_MSG = "NoMsg";
	static final String NO_APP_MSG = "NoApp";
	static final String SCRIPT_APP_IN_PLACE = "ScriptAppInPlace";

	private NspireApplication mApp;
    private NspireFocusManager mFocusManager;
    private JPanel toolPalettePanel;
    private JPanel configurationPanel;
    private PublishViewNspireAppPanel nspirePanel;
    private PublishViewMultimediaAppPanel multimediaPanel;
    private PublishViewPreviewPanel previewPanel;
    private PanelDashboard dashboard;
    private JPanel msgPanelNoDoc, msgPanelNoApp,msgPanelScriptApp;
    /**
     * Gadget references are kept so that shutdownPanel can store each collapsed state and
     * showToolPanel can retitle the tool palette.
     */
    private PanelGadget toolpaletteGadgetFactory;
    private PanelGadget configGadgetFactory;
	private PanelGadget appsGadgetFactory;
	private PanelGadget nspireDocsGadgetFactory;
	private PanelGadget multimediaGadgetFactory;
    private JScrollPane scrollPane;
    
	public ConfigPanel(NspireApplication app) {
		
		super(
	        	app.getResourceManager().lookupMessage("app.panel.configuration.name"),
        		app.getResourceManager().lookupMessage("app.panel.configuration.title"),
	            app.getResourceManager().getImageIcon("app.panel.configuration.icon"),
	            app);

		mApp = app;
        // The cast requires the application's focus manager to be an NspireFocusManager; any other
        // type throws ClassCastException here.
        mFocusManager = (NspireFocusManager) mApp.getFocusManager();
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface (this);
        
        dashboard = new PanelDashboard(mApp.getResourceManager(), DASHBOARD_NAME, DASHBOARD_NAME, true);
        
        nspirePanel = new PublishViewNspireAppPanel(mApp.getResourceManager());
        multimediaPanel = new PublishViewMultimediaAppPanel(mApp.getResourceManager());
        previewPanel = new PublishViewPreviewPanel(mApp);

        // The two create helpers also assign toolPalettePanel and configurationPanel, so their
        // getters return non-null values once construction finishes.
        toolpaletteGadgetFactory = dashboard.createGadget(TOOLPALETTE_GADGET_NAME, createToolPalettePanel(), false, readUserStoredCollapseGadgetState(TOOLPALETTE_GADGET_NAME));
        configGadgetFactory = dashboard.createGadget(CONFIG_GADGET_NAME, createConfigPanel(), false, readUserStoredCollapseGadgetState(CONFIG_GADGET_NAME));
        appsGadgetFactory = dashboard.createGadget(PV_NSPIRE_APPS_GADGET_NAME, nspirePanel, false, readUserStoredCollapseGadgetState(PV_NSPIRE_APPS_GADGET_NAME));
        nspireDocsGadgetFactory = dashboard.createGadget(PV_NSPIRE_DOCS_GADGET_NAME, previewPanel, false, readUserStoredCollapseGadgetState(PV_NSPIRE_DOCS_GADGET_NAME));
	    multimediaGadgetFactory = dashboard.createGadget(PV_NSPIRE_MULTIMEDIA_GADGET_NAME, multimediaPanel, false, readUserStoredCollapseGadgetState(PV_NSPIRE_MULTIMEDIA_GADGET_NAME));

        msgPanelNoDoc= new JPanel();
        msgPanelNoApp= new JPanel();
        msgPanelScriptApp= new JPanel();
        createMsgPanel(msgPanelNoDoc, mApp.getResourceManager().lookupMessage("app.panel.pageSorter.noDocumentsOpened"));
        createMsgPanel(msgPanelNoApp, mApp.getResourceManager().lookupMessage("app.panel.configuration.noAppsOpened"));
        // Unlike the other two cards, no message is looked up for the script-app card.
        createMsgPanel(msgPanelScriptApp, null);

        // CardLayout shows the first component added, so the dashboard is the visible card until
        // one of the show methods switches it.
        setLayout(new CardLayout());
        scrollPane = new JScrollPane(dashboard);
		add(scrollPane, DASHBOARD_NAME);
        add(msgPanelNoDoc, NO_DOC_MSG);
        add(msgPanelNoApp, NO_APP_MSG);
        add(msgPanelScriptApp,SCRIPT_APP_IN_PLACE);

        LOG.fine("Configuration panel has been created.");
	}

	/*
	 * Add message in the JPanel.
	 */
	private void createMsgPanel(JPanel msgPanel, String htmlMsg) {
		// The pane uses HTML content type, so looked-up messages may contain markup, and it is
		// read-only so users cannot edit the message.
		JTextPane msg = new JTextPane();
		msg.setContentType("text/html");
		msg.setText(htmlMsg);
		msg.setEditable(false);
		msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
		msgPanel.add(msg);
	}
	
	private JPanel createToolPalettePanel() {
        toolPalettePanel = new JPanel();
        return toolPalettePanel;
	}

	private JPanel createConfigPanel() {
        configurationPanel = new JPanel();
        configurationPanel.setLayout(new BorderLayout());
        // A repaint of the whole dashboard on focus gain keeps the gadget around this panel drawn
        // in step.
        configurationPanel.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
            	dashboard.repaint();
            }
        });
        // A resize re-runs layout on both the dashboard and this panel so gadget sizes follow the
        // new bounds, while a move only revalidates the dashboard.
        configurationPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				dashboard.validate();
				configurationPanel.validate();
				configurationPanel.repaint();
			}
			@Override
			public void componentMoved(ComponentEvent e) {
				dashboard.validate();
			}
		});
        return configurationPanel;
	}
	
	public JPanel getToolPalettePanel() {
		return toolPalettePanel;
	}

	public JPanel getConfigPanel() {
		return configurationPanel;
	}

//DocumentListenerInterface methods

	public void documentOpened(DocumentOpenedEvent dce) {
		//NOOP
	}

	/**
	 * Page and scratch views keep the tool palette, and any other mode of a current document
	 * removes it. After that, the publish-view gadgets are shown or hidden to match the event's
	 * window, which is skipped when the event carries no window.
	 */
	public void documentChanged(DocumentChangedEvent dce) {
		
		DocController currDoc = mApp.focusManager().getCurrentDocController();
		if (currDoc != null) {
			if (currDoc.getDocumentMode().isInPageView() || currDoc.getDocumentMode().isInScratchView()){
				// keep panel in current state
			}else {
				mApp.getToolPanel().safeRemoveToolPalette();
	        }
		}
		if(dce.getCurrentNspireWindow() != null)
			showPublishViewPanels(dce.getCurrentNspireWindow().isPublishView());
	}

	public void documentClosed(DocumentClosedEvent dce) {
		DocController currDocController=mFocusManager.getCurrentDocController();
		// The no-document card appears when no window remains, or when a current document exists
		// and the event reports keepingDocComp; otherwise the visible card is left as it is.
		if(mApp.getWindowCount()==0||(currDocController!=null&& dce.keepingDocComp())){
			CardLayout c1 = (CardLayout) getLayout();
			c1.show(this,NO_DOC_MSG);
		}
	}

	public void showConfigPanel(boolean isShow) {
		// After UndoAction clears the update flag in publish view, this method neither switches
		// cards nor toggles the gadget until the flag is set again.
		if (PublishViewUtilities.isCurrentDocPublishView() && PublishViewUtilities.getAllowUpdateToolBarFlag() == false)
			return;

		if (isShow) {
			CardLayout c1 = (CardLayout) getLayout();
			c1.show(this, DASHBOARD_NAME);
		}

		// The index depends on whether the tool palette gadget is on the dashboard:
		// CONFIG_GADGET_INDEX (1) when it is, 0 when it is not.
		if (dashboard.containsGadgetComponent(TOOLPALETTE_GADGET_NAME)) {
			dashboard.showMyGadget(CONFIG_GADGET_NAME, isShow, 0, CONFIG_GADGET_INDEX);
		} else {
			dashboard.showMyGadget(CONFIG_GADGET_NAME, isShow, 0, 0);
		}
	}

	public void showToolPanel(boolean isShow) {
		
		// When hiding, show the "no app" message unless the document is in publish view
		if (isShow) {
			CardLayout c1 = (CardLayout) getLayout();
			c1.show(this, DASHBOARD_NAME);
		} else {			
			// With no current document, hiding leaves the visible card unchanged.
			if (( mApp.focusManager().getCurrentDocController() != null ) && 
					( !mApp.focusManager().getCurrentDocController().isPublishView() )) {  
				CardLayout c1 = (CardLayout) getLayout();
				c1.show(this,NO_APP_MSG);
			}			
		}
		if (isShow) {
			// The title key joins "widgetType." with the native widget type number; for example,
			// type 3 looks up "widgetType.3".
			String title = mApp.getResourceManager().lookupMessage("widgetType."+ApplWrapper.getCurrentWidgetTypeN());
			// Only a change of title is logged, but the name is set on every show.
			if(!toolpaletteGadgetFactory.getName().equals(title)) {
				LOG.fine("Setting toolpalette title to Widget type:" +ApplWrapper.getCurrentWidgetTypeN()+" title:"+title);
			}
			toolpaletteGadgetFactory.setName(title);
		}
		dashboard.showMyGadget(TOOLPALETTE_GADGET_NAME, isShow, 0, TOOLPALETTE_GADGET_INDEX);
	}
	
	private void showPublishViewPanels(boolean isShow) {
		// Hiding toggles the three gadgets without changing the visible card.
		if(isShow) {
			CardLayout c1 = (CardLayout) getLayout();
			c1.show(this, DASHBOARD_NAME);
		}
		dashboard.showMyGadget(PV_NSPIRE_APPS_GADGET_NAME, isShow, 0, PV_NSPIRE_APPS_GADGET_INDEX);
		dashboard.showMyGadget(PV_NSPIRE_DOCS_GADGET_NAME, isShow, 0, PV_NSPIRE_DOCS_GADGET_INDEX);
		dashboard.showMyGadget(PV_NSPIRE_MULTIMEDIA_GADGET_NAME, isShow, 0 , PV_NSPIRE_MULTIMEDIA_GADGET_INDEX);
	}
	

	/** Utility function so that other classes are able to validate the enclosing ConfigPanel */
	public static void ConfigPanelValidate(JComponent whichComp) {	
		// Walks up the component's ancestors to the nearest ConfigPanel, and does nothing when the
		// component is not inside one.
		Container p = SwingUtilities.getAncestorOfClass(ConfigPanel.class, whichComp);
		if ( p != null ) {
			p.validate();
			p.repaint();
		}
	}
	
	public Component getMultimediaPanel() {
		return multimediaPanel;
	}

	/**
	 * Convert the value stored in the properties file as a boolean 
	 * @param gadgetStateKey the property key of the gadget
	 * @return true if the gadget is stored as collapsed
	 */
	private boolean readUserStoredCollapseGadgetState(String gadgetStateKey){
		int startState = UserPropertyManagement.getInteger(gadgetStateKey,0);
		// Any positive stored value means collapsed. A missing key gives the default 0, and 0 or a
		// negative value means expanded.
		return startState>0?true:false;		
	}
	/**
	 * Write the gadgets (panel) current isCollapsed state to the properties file as an int
	 * 1 is collapsed.
	 * 0 is expanded (default)
	 * @param gadgetFactory the gadget whose state is stored
	 */
	private void storeUserStoredCollapseGadgetState(PanelGadget gadgetFactory){
		// Only 1 or 0 is written, stored under the gadget's own key.
		int currentState = gadgetFactory.isCollapsed() ? 1 : 0;
		UserPropertyManagement.setInteger(gadgetFactory.getKey(), currentState);
	}

	@Override
	public void shutdownPanel() {
		// The parent shutdown runs first, and then the state of all five gadgets is saved so the
		// next ConfigPanel starts with the same collapsed layout.
		super.shutdownPanel();
		//capture the current state of the panels
		storeUserStoredCollapseGadgetState(toolpaletteGadgetFactory);
		storeUserStoredCollapseGadgetState(configGadgetFactory);
		storeUserStoredCollapseGadgetState(appsGadgetFactory);
		storeUserStoredCollapseGadgetState(nspireDocsGadgetFactory);
		storeUserStoredCollapseGadgetState(multimediaGadgetFactory);
	}

	/*
	* Shows the script app in place message card.
	* */
	public void showScriptAppinPlaceMsg(){
		CardLayout c1 = (CardLayout) getLayout();
		c1.show(this,SCRIPT_APP_IN_PLACE);
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
}
