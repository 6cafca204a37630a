/*
 * Provides the document viewer panel for the publish view. The constructor builds a page panel
 * with one report page and a first problem break, registers this panel for document and viewer
 * events and for application-wide mouse presses, and initializes native publish-view state for the
 * controller's execution context. Document events hand focus and undo/redo state between publish
 * views, and an open event queues deletion of any objects recorded as last inserted. Focus events
 * send focus back to the application's tracked component and center the viewport once.
 * Serialization wraps the page panel's DOM in PublisherView and PublishViewPanel elements, and
 * drops are accepted only as file lists.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.document.actions.controller.file.ConvertToTnspAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.NspireComponentList;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;
import com.ti.et.phoenix.publisher.model.PublishViewTracker;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishViewPanel extends TIDocumentDesktopViewer implements DocumentListenerInterface, DocumentViewerListenerInterface, FocusListener, PublisherViewSerializable, DropTargetListener {

	private static final long serialVersionUID = -6564046992182888965L;
	public static final byte JUPITER_MAJOR_VERSION = 1;
    public static final byte JUPITER_MINOR_VERSION = 0;
    public static final byte KHRONOS_MAJOR_VERSION = 6;
    public static final byte KHRONOS_MINOR_VERSION = 0;
    private static final Logger LOG = Logger.getLogger(PublishViewPanel.class.getSimpleName());
	protected PagePanel pagePanel;
	private int pageNumber = 1;
	private GrContext mGraphingContext;
	protected JPanel mainPanel;
	private IDocumentApplication mApp;
	private DocController mWnd;
	private PublisherViewDirHandler pubViewTempDir;
	private NspireComponentList nspireObjectComponentList;
	private IDocFocusManager focusManager;
	private PublishViewTracker publishViewTracker;
	boolean onTnspOpenProcess;
	private DropTarget mDropTarget;
	private AWTEventListener globalMouseListener;
	private NspireDropTargetAdapter nspireDrop;
	
	private static Color BACKGROUND = new Color(196, 196, 196);
	
	/**
	 * Cleared only by the first focusGained that reaches the centering step outside the webplayer.
	 * In the webplayer it stays true, so centering never runs.
	 */
	private boolean isInitializing = true;
	
	public PublishViewPanel(IDocumentApplication app, DocController wndw) {
		super();
		mApp = app;
		mWnd = wndw;
		focusManager = mApp.focusManager();
		setLayout(new BorderLayout());
		// setGraphingContext ignores its argument, so this context is the one both getters return
		// for the panel's lifetime.
		mGraphingContext = new GrContext(0);
		setSize(new Dimension(320, 240));
		setFocusable(true);
		setDoubleBuffered(false);
		setIgnoreRepaint(true);
		// Registered at toolkit level, so it sees mouse presses anywhere in the application. A
		// press on a component inside this panel activates mWnd when another document controller
		// holds focus.
		globalMouseListener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent ev) {
				if (ev.getID() == MouseEvent.MOUSE_PRESSED) {
					// Ignore if there is no DocViewerManager, or if
					// the active viewer tab uses this window.
					//
					if ( mApp.getDocViewerManager() == null || mApp.getDocViewerManager().isActiveViewerTab())
						return;
	
					MouseEvent me = (MouseEvent)ev;
					Object source = me.getSource();
	
					// Ignore clicks that don't happen in the window.
					//
					if (!(source instanceof Component))
						return;
	
					IDocFocusManager focusManager = Application.getINSTANCE().getDocumentApp().focusManager();
					DocController focusedController = focusManager.getCurrentDocController();
					
					if (SwingUtilities.isDescendingFrom((Component) source,PublishViewPanel.this) && !focusedController.equals(mWnd)){
						mWnd.activate();
					}
				}
			}
		};
		// Must follow the creation of globalMouseListener, because addListeners registers that
		// field with the toolkit.
		addListeners();
		PublishViewWrapper.initPublishView(mWnd.getExecContext().getId());
		addFocusListener(this);
		pubViewTempDir = new PublisherViewDirHandler(this);
		// createMainPanel assigns pagePanel, so pagePanel is null until this line has run.
		add(createMainPanel(), BorderLayout.CENTER);
		
		nspireObjectComponentList = this.getNewNCList();
		publishViewTracker = new PublishViewTracker();
		onTnspOpenProcess = false;
	  	
		// Passing this as the listener routes drag and drop events to dragOver and drop below.
		// nspireDrop handles the drops that are accepted.
		mDropTarget = new DropTarget(this, this);
		nspireDrop = new NspireDropTargetAdapter();
	}
	
	public NspireComponentList getNewNCList() {
		return new NspireComponentList(this);
		
	}
	
	public PublisherViewDirHandler getPublisherViewTempDir(){
		return pubViewTempDir;
	}
	
	public PublishViewTracker getPublishViewTracker(){
		return publishViewTracker;
	}
	
	public NspireComponentList getNspireComponentList(){
		return nspireObjectComponentList;
	}
	
	public void setNspireComponentList(NspireComponentList cntrl){
		nspireObjectComponentList = cntrl;
	}
	
	/**
	 * Creates a handler only when none exists, for example after deletePublisherViewDirHandler
	 * cleared the field.
	 */
	public void addPublisherViewDirHandler(){
		if(pubViewTempDir ==null){
			pubViewTempDir = new PublisherViewDirHandler(this);
		}
	}
	
	public void deletePublisherViewDirHandler(){
		if(pubViewTempDir !=null){
			// The field is cleared only when delete reports success. After a failed delete the old
			// handler stays, and addPublisherViewDirHandler will not replace it.
			boolean result = pubViewTempDir.delete();
			if(result)
				pubViewTempDir =null;
		}
	}
	
	/**
	 * Each call replaces mainPanel and pagePanel. The report page must exist before getReportPage
	 * is called, because the first problem break, numbered 1, is inserted at index 0 of that page.
	 */
	public JPanel createMainPanel() {
		mainPanel = new JPanel();
		mainPanel.setName("PublishViewMainPanel");
		mainPanel.setLayout(new GridLayout());
		pagePanel = getNewPagePanel();
		pagePanel.createNewReportPage();
		mainPanel.add(pagePanel.getScrolledPagePanel());
		mainPanel.setBackground(BACKGROUND);
		
		// Add the first problem break to the new report page
		ProblemBreak problemBreak = getNewProblemBreak(pagePanel.getReportPage(), 1);
		problemBreak.addAt(0);
		
		return mainPanel;
	}
	
	public PagePanel getNewPagePanel(){
		return new PagePanel(this);
	}
	
	public ProblemBreak getNewProblemBreak(PublishViewPage pagePane, int problem) {
		return new ProblemBreak(pagePane, problem);
	}

	@Override
	public void loadProperties() {}

	@Override
	public void createProperties(Properties outProps) {}

	
	public PagePanel getPagePanel(){
		return pagePanel;
	}

	public void setPagePanel(PagePanel pagePanel) {
		this.pagePanel = pagePanel;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public void unhighlightBorder() {		
		// No border to unhighlight on this panel.
	}
	
	/**
	 * Mirrors addListeners. The two listener lists are touched only for NSPIRE_APP, where the
	 * focus manager is cast to NspireFocusManager. The AWT mouse listener is removed in every
	 * case.
	 */
	public void removeListeners(){
	       if(mApp.getName().equals(Application.NSPIRE_APP)) {
	           ((NspireFocusManager) mApp.getFocusManager()).getDocumentListenerIterator().removeDocumentListenerInterface(this);
	           ((NspireFocusManager) mApp.getFocusManager()).getDocumentViewerListenerIterator().removeDocumentViewerListenerInterface(this);
	       }
	       Toolkit.getDefaultToolkit().removeAWTEventListener(globalMouseListener);
	}

	public void addListeners(){
	       if(mApp.getName().equals(Application.NSPIRE_APP)) {
	           ((NspireFocusManager) mApp.getFocusManager()).getDocumentListenerIterator().addDocumentListenerInterface(this);
	           ((NspireFocusManager) mApp.getFocusManager()).getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);
	       }
	       Toolkit.getDefaultToolkit().addAWTEventListener(globalMouseListener, AWTEvent.MOUSE_EVENT_MASK);
	}

	@Override
	public BufferedImage getTempImage() {
		return null;
	}

	@Override
	public Graphics2D createTempGraphics() {
		// Swing's getGraphics returns null while the panel is not displayable, so callers may
		// receive null.
		return (Graphics2D)getGraphics();
	}

	@Override
	public JPanel getContentPane() {
		return this;
	}

	@Override
	public void resizeCard() {
		
	}

	@Override
	public void setBoldnessAndResize(double boldness) {
		
	}

	@Override
	public void setScalingAndResize(double newScaling) {
		
	}

	@Override
	public GrContext graphicsContext() {
		return mGraphingContext;
	}

	@Override
	public GrContext getGraphingContext() {
		return mGraphingContext;
	}

	@Override
	public void setGraphingContext(GrContext mGraphingContext2) {
	}

	@Override
	public JPanel getCapturablePanel() {
		return null;
	}

	@Override
	public BufferedImage getCapturableImage() {
		return null;
	}

	@Override
	public boolean getFirstFocusGained() {
		return false;
	}

	@Override
	public RenderingInfo getRenderingInfo() {
		
		return null;
	}

	@Override
	public void setMousePosition(Point location) {
		
	}

	@Override
	public void invalRect(int x, int y, int width, int height) {
		
	}

	@Override
	public void invalPCL() {
		
	}

	@Override
	public void paintCardImmediately(int x, int y, int width, int height) {
		
	}

	@Override
	public Dimension getDocCardSize() {
		// Reports the panel's current size, which starts at the 320x240 set in the constructor.
		return getSize();
	}

	@Override
	public void setFirstFocusGained(boolean firstFocusGained) {

	}

	@Override
	public int getImageBufferCardNumber() {
		return 0;
	}

	@Override
	public VolatileImage getImageBuffer() {
		return null;
	}

	@Override
	public int getImageBufferProblemNumber() {
		return 0;
	}

	@Override
	public boolean isMouseIn(){
		return false;
	}

	@Override
	public void resizeCard(boolean doLayout) {
	}

	@Override
	public BufferedImage getCardImage(int scaling, Dimension bitmapRect, boolean doLayout) {
		// Ignores all three arguments and always returns the fixed icon image.
		return WelcomeScreenRecentManager.toBufferedImage(GuiUtils.createImageIcon("tnsp180.png").getImage());
	}

	@Override
	public void documentChanged(DocumentChangedEvent evt) {
		// Only the panel that belongs to the new current window takes the first branch. It becomes
		// the focused component, and in the NspireApplication a handheld-only emulator view is
		// switched to keypad plus side.
		PublishViewPanel pp = evt.getCurrentNspireWindow().getPublishViewPanel();
		if(pp == this ){
			focusManager.setCurrentFocusedComponent(this);
			if(mApp instanceof NspireApplication){
         	  	SmartViewOptionsPanel switchingPanel = ((NspireApplication)mApp).getEmulatorDevice().getSwitchingPanel();

         	  	if(switchingPanel.isHandheldOnly()){
         	  		switchingPanel.switchEmulatorViewTo(SmartViewOptionsPanel.View.KEYPAD_PLUS_SIDE);
         	  	}
         	  	// Menu ids and check flags are paired by index, so each of the three ids is sent
         	  	// with the flag 0.
         	  	int menuIDs[] = {2708, 2707, 2709};
         	  	int checkFlags[] = {0, 0, 0};
         	  	ADocumentActionManager adam = (ADocumentActionManager) mApp.getActionManager();
         	  	adam.updateColorMenuAction(menuIDs,checkFlags);
			}
		}
		
		// Unlike the first branch, this one does not check whether this panel is involved. It acts
		// on the previous window's panel whenever the current document is a publish view.
		if(evt.getLastNspireWindow()!=null){
			PublishViewPanel prevpp = evt.getLastNspireWindow().getPublishViewPanel();
			if(prevpp != null && PublishViewUtilities.isCurrentDocPublishView()){
				PublishViewPage unDoesActionIndex = prevpp.getPagePanel().getReportPage();
				unDoesActionIndex.getDrawPanel().requestFocus();
				unDoesActionIndex.getPublishViewPageListener().updateComponents(false,false);
				PublishViewWrapper.enableUndoRedoCmds();
			}
			
		}
	}

	@Override
	public void documentOpened(DocumentOpenedEvent evt) {
		NspireComponentList objectToHandle = null;
		// During a conversion, the object list is taken from the converter instead of this panel's
		// own list.
		if(PublishViewTnspCreator.isConversionInProcess()){
			objectToHandle = ConvertToTnspAction.tnspCretator.nspireObjectComponentList;
		}
		else
			objectToHandle = nspireObjectComponentList;
		final int lastIdx = objectToHandle.getLastInsertedObjIndex();
		// A value of -1 means no objects were recorded. For lastIdx 2, the deferred loop sends the
		// delete command with arguments 3, 2 and 1, in that order.
		if(lastIdx != -1){
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run(){
					// The controller is looked up when the runnable runs, not when it is queued,
					// so the commands go to whichever document is focused at that moment.
					DocController docController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					for(int i = lastIdx; i >=0; i--){
						// 2036: delete object command
						ApplWrapper.DoCommand(docController.getExecContext().getId(), 2036, i+1);
					}
				}
			});
			// Reset right away, before the queued deletions run. The runnable already holds its
			// own final copy of lastIdx.
			objectToHandle.setLastInsertedObjIndex(-1);
		}
	}

	@Override
	public void documentClosed(DocumentClosedEvent evt) {
		
	}

	@Override
	public void documentViewerChanged(DocumentViewerChangedEvent evt) {}
	

	@Override
	public void focusGained(FocusEvent ev) {
		
		// For a closed window the handler returns early, so it also skips the one-time viewport
		// centering.
		if(mWnd.isClosed()) {
			LOG.warning("focus gained for closed wnd: "+mWnd.getName());
			return;
		}
		// Nothing to do without an opposite component.
		if (ev == null || ev.getOppositeComponent() == null) {
			return;
		}
			
		// Give the focus back to the current focused component.
		if ( !SwingUtilities.isDescendingFrom(ev.getOppositeComponent(), PublishViewPanel.this) ){
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					Component focusedComponent = Application.getINSTANCE().getDocumentApp().getFocusManager().getCurrentFocusedComponent();
					if(focusedComponent != null){
			    		focusedComponent.requestFocus();
					}
				}
			
			});
		}
		
		if(isInitializing && !ProductConfig.isWebplayer()) {
			// The centre point is half the letter page width horizontally and half the current
			// viewport height vertically.
			pagePanel.getZoomModel().centerViewport(new Point2D.Double(PublishViewPage.LETTER_WIDTH / 2.0, pagePanel.getScroll().getViewport().getHeight() / 2.0));
			isInitializing = false;
		}
		LOG.info("focus gained for wnd: "+mWnd.getName());
		LOG.info("ExecContext : "+mWnd.getExecContext().getId());
	}

	@Override
	public void focusLost(FocusEvent fe) {
		
	}
	public DocController getmWnd() {
		return mWnd;
	}

	public void setmWnd(DocController mWnd) {
		this.mWnd = mWnd;
	}
	
	
	/**
	 * Produces PublisherView > PublishViewPanel > the page panel's element, which is the nesting
	 * that domDeserializerHandler walks.
	 */
	public Element createDOMElement(Document doc) {
		Element compNode = doc.createElement("PublisherView");
		Element element = new PublisherViewSerializer().createNodeElement(doc, "PublishViewPanel", null, false);
    	element.appendChild(pagePanel.createDOMElement(doc));
		compNode.appendChild(element);
		
		return compNode;
	}
	
	@Override
	public void domDeserializerHandler(Node domNode) {
		Node loadNode = null;
		
        // Only a DOM Document node is processed. If either expected element name is not found,
        // matched case-insensitively, the page panel is left unchanged.
        if(domNode == null || domNode.getNodeType() != Node.DOCUMENT_NODE)
            return;
        
		Node pbViewNode = PublisherViewSerializer.getFirstChildXmlNode(domNode);
		if(pbViewNode.getNodeName().equalsIgnoreCase("PublisherView")){
			Node pbViewPnlNode = PublisherViewSerializer.getFirstChildXmlNode(pbViewNode);
			if(pbViewPnlNode.getNodeName().equalsIgnoreCase("PublishViewPanel")){
				loadNode = PublisherViewSerializer.getFirstChildXmlNode(pbViewPnlNode);
				pagePanel.domDeserializerHandler(loadNode);
			}
		}
	}
	
	int checkXmlMajorVersion(String version){
		
		// The text before the last dot is the major version. For example "6.0" gives 6 and returns
		// 0, "7.1" returns 1 and "5.9" returns -1. A version with no dot makes substring throw.
		int majorVersion = Integer.parseInt(version.substring(0, version.lastIndexOf(".")));
		int res=0;
		if(majorVersion == KHRONOS_MAJOR_VERSION)
			res=0;
		else if(majorVersion > KHRONOS_MAJOR_VERSION){
			res=1;
		}
		else if(majorVersion < KHRONOS_MAJOR_VERSION){
			res=-1;
		}
		return res;
	}
	
	int checkXmlMinorVersion(String version){
		
		// The text after the last dot is the minor version, compared with KHRONOS_MINOR_VERSION
		// regardless of the major version. For example "6.3" gives 3 and returns 1.
		int minorVersion = Integer.parseInt(version.substring(version.lastIndexOf(".")+1, version.length()));
		int res=0;
		if(minorVersion == KHRONOS_MINOR_VERSION)
			res=0;
		else if(minorVersion > KHRONOS_MINOR_VERSION){
			res=1;
		}
		else if(minorVersion < KHRONOS_MINOR_VERSION){
			res=-1;
		}
		return res;
	}
	
	
	public void setOnTnspOpenningProcess(boolean process){
		onTnspOpenProcess = process;
	}
	
	public boolean getOnTnspOpenningProcess(){
		return onTnspOpenProcess;
	}
	
	public static void setPublishViewDocDirty(boolean isModified){
		// Static, so it marks the document of the currently focused controller, which is not
		// necessarily the one shown by a given panel.
		Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getDocument().setDirty(isModified);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	    // dragEnter accepts everything, and a drag that does not carry a file list is rejected
	    // here on each dragOver.
	    if(!dtde.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	    	dtde.rejectDrag();
	    }
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {}

	@Override
	public void dragExit(DropTargetEvent dte) {}

	@Override
	public void drop(DropTargetDropEvent theDrop) {
		// Only file-list drops are handed to the adapter; any other drop is rejected.
		if (theDrop.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			nspireDrop.drop(theDrop);
		} else {
	       	theDrop.rejectDrop();
	    }
		
	}

	public DropTarget getmDropTarget() {
		return mDropTarget;
	}

	public void setmDropTarget(DropTarget mDropTarget) {
		this.mDropTarget = mDropTarget;
	}

	public void freeImages() {
		// Clears only the tracker; the page panel and the component list are left as they are.
		publishViewTracker.clear();
	}
	
	/**
	 * Stored and returned here only; nothing in this class reads it.
	 */
	private boolean shouldUpgrade = false;
	
	/**
	 * Marks whether the current document should be upgraded.
	 */
	public void setUpgradeVersion(boolean upgrade) {
		this.shouldUpgrade = upgrade;
	}
	
	public boolean isUpgradeVersion() {
		return this.shouldUpgrade;
	}

}
