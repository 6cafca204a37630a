package com.ti.et.phoenix.document.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDocComponent;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.document.view.tiledViewer.NspireTileDocComponent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.publisher.model.CardViewerDirector;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.Mediator;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.screenCapture.Capturable;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Controller for the NspireWindow, interacting between the Document and the CardViewer.
 */
public class DocController 
{
    static final Logger LOG = Logger.getLogger(DocController.class.getSimpleName());
	
	/**
	 * The applicaiton.
	 */
	protected IDocumentApplication mApp;
    
	/**
	 * The doc that this window shows.
	 */
	Document document;
	
	/**
	 * Object representing the card viewer.
	 */
	protected TIDocumentDesktopViewer cardViewer;
	
	NspireDocComponent docComponent;
	
	/**
	 * Indicator for if this window has been closed already.
	 */
	private boolean closed = false;
	
	/**
	 * The next available number for an untitled window.
	 */
	private static int nextUntitledWndNumber = 0; 
	
	/**
	 * Name of Window
	 */
	String name;

	private boolean capsLockOn;
	/**
	 * Indicates if the current view of this doc is inserttable
	 * 0 is no view, 1 is doc view and 2 is inline view.
	 */
	private int documentView;
	
	private boolean isPreview = false;
	
	/**
	 * Indicates whether this window show Notepad document on 
	 * Student device for Review functionality.
	 */
	private boolean isReview = false;

    private boolean isScriptEnabled = false;
  
	private CardArea cardArea;
	
	/**
	 * Teh pgae tab icon representing the doc type.
	 */
	private Icon tabIcon;
	
	/**
	 * Associated Execution Context
	 */
	ExecutionContext execContext;
    
    /**
     * Desktop view (card view or publish view) of the document
     */
    DocumentDesktopView documentDesktopView;
    
    /**
     * Adding field DocumentMode in DocController. 
     * It will be used to set the status of document that whether its is in preview mode or normal mode.
     */
    protected DocumentMode documentMode;

	private boolean isTeacherQP = false;
	
	protected PublishViewPanel publishViewPanel;
	
	//true while the script editor is open; false by default.
	private boolean scriptEditorOpen = false;
	
	private Mediator mediator;
	
	/**
	 * Documents can be opened in three modes:
	 *	- normal Doc Viewer
	 *	- preview mode (in Doc Wnd Manager dlg)
	 *	- preview mode in a ScreenCaptureDlg 
	 */
	public DocController(final IDocumentApplication application, boolean isPreview)
	{
		this(application, isPreview, null);
	}
	
    public DocController( final IDocumentApplication application, boolean isPreview, final Icon icon )
    {
        this( application, isPreview, icon, 1);
    }
    
    /**
     * Every constructor ends here; the shorter ones pass a null icon and an id of 1 to the
     * execution context.
     */
    public DocController( final IDocumentApplication application, boolean isPreview, final Icon icon, int id ) {

        setIcon( icon );

        mApp = application;
        initDocumentMode( application );
        // name is the handle used by execution context to identify the doc
        // window
        nextUntitledWndNumber++;
        // The counter is static and only grows, so names run "window1", "window2" and so on over
        // the whole run and are not reused after a close. The increment is not synchronized, so
        // this relies on construction staying on one thread.
        setName( "window" + nextUntitledWndNumber );
        registerListeners();

        // set up the execution context
        execContext = new ExecutionContext( id );

        // start in "doc view"
        documentView = 1;
        documentDesktopView = new DocumentDesktopView();
        this.isPreview = isPreview;
        // Preview controllers get no mediator and no CardArea, so getCardArea() and getMediator()
        // return null for them and callers must check.
        if( !this.isPreview ) {
            // create the CardArea right away so listeners can be added to it
            this.mediator = new CardViewerDirector();
            this.cardArea = new CardArea( this );
            // This listener is added at construction whatever the desktop view is;
            // registerCardAreaListener adds another one in card view, so calling both gives the
            // CardArea two listeners.
            PageAdjustmentListener pgAdjlistener = getNewPageAdjustmentListener( this );
            this.cardArea.addAdjustmentListener( pgAdjlistener );
        }
    }
	
	public PageAdjustmentListener getNewPageAdjustmentListener(DocController docController) {
		return new PageAdjustmentListener(docController);
	}

	public boolean isStudentQP(){
		return false;
	}
	
	public boolean isTeacherQP() {
		return isTeacherQP;
	}

	public void setIsTeacherQP(boolean isTeacherQP) {
		this.isTeacherQP = isTeacherQP;
	}
	
    /**
     * This method initializes the DocumentMode class for the current 
     * application.
     * @param application Current application.
     */
    protected void initDocumentMode( final IDocumentApplication application )
    {
        // This runs before the name, execution context and desktop view are set, so the
        // DocumentMode constructor sees this controller only partly built.
        documentMode = new DocumentMode( application ,this);
    }
	
	/**
	 * 
	 * @return The application.
	 */
	public IDocumentApplication getApplication()
	{
		return mApp;
	}
	
	/**
	 * The options are
	 * 1) Normal Doc Viewer
	 * 2) Preview mode (in Doc Wnd Manager dlg)
	 * 3) Preview mode in ScreenCaptureDlg 
	 * @return true if this is a preview
	 */
	public boolean isPreview()
	{
		return isPreview;
	}
	
	public ExecutionContext getExecContext()
	{
		return execContext;
	}
	
	public void setExecContext(ExecutionContext execContext)
	{
		this.execContext = execContext;	
	}
	
	public void setName(String name)
    {
        this.name = name;
    }
    
	/**
	 * 
	 * @return the window name
	 */
    public String getName()
    {
        return name;
    }
    
    /**
     * 
     * @return the doc component
     */
    public NspireDocComponent getDocComponent()
    {
        return docComponent;
    }
    
    public void setDocComponent(NspireDocComponent docComponent)
    {
        // cardViewer must already be set when a tiled component is passed, or this throws a
        // NullPointerException.
        if ((docComponent != null) && (docComponent instanceof NspireTileDocComponent)) {
            cardViewer.unhighlightBorder();
        }
        this.docComponent = docComponent;
    }
    
    public Document getDocument()
    {
        return document;
    }
    
    public void setDocument(Document doc)
    {
         // Both branches assign the same value, so this stores doc as given, null included.
         if(this.document != doc && doc != null) {
            this.document = doc;
        } else {
            this.document = doc;
        }
    }
    
    /**
	 * The TIDocumentDesktopViewer object for this Doc Wnd.
	 */
    public TIDocumentDesktopViewer getCardViewer()
    {
    	// Desktop view 1 is the publish view. There the result is the page panel's current card
    	// viewer, or the publish panel itself when there is none, and publishViewPanel must not be
    	// null. Any other mode returns the stored cardViewer field.
    	final int currentDocDesktopViewMode = getDocumentDesktopView().getCurrentDocDesktopView();
    	TIDocumentDesktopViewer result = null;
    	if(currentDocDesktopViewMode == 1){
    		final CardViewer cardViewer = publishViewPanel.getPagePanel().getCurrentCardViewer();    		
    		result = ( null != cardViewer ? cardViewer : publishViewPanel);
    	}
    	else{
    		result = cardViewer ;
    	}
        return result;
    }
	
	public Capturable getCapturable()
	{
		return this.getCardViewer();
	}
	
	public void setCardViewer()
	{
		// This does nothing once a viewer exists, so a later change of desktop view does not
		// replace it. Mode 0 builds a card viewer; mode 1 builds a publish panel that is also
		// stored as cardViewer.
		if(cardViewer == null){
			final int currentDocDesktopView = getDocumentDesktopView().getCurrentDocDesktopView();
		    if(currentDocDesktopView == 0){
				createCardViewer();
				// Scaling is updated right after creation so the new CardViewer starts at the
				// current mode's scale. A tab icon set earlier is kept.
				documentMode.updateScaling();
				if (tabIcon == null) {
                    tabIcon = GuiUtils.createImageIcon("TNS_Doc16.png");
                }
			}
		    else if(currentDocDesktopView == 1){
				newPublishViewPanel();
			}
		}
	}
	
	public void newPublishViewPanel(){
		// The same object is held both as cardViewer and as publishViewPanel, so getCardViewer can
		// fall back to it. In publish view the tab icon is always replaced.
		cardViewer = new PublishViewPanel(mApp, this);
		setPublishViewPanel((PublishViewPanel) cardViewer); 
		tabIcon = GuiUtils.createImageIcon("TNSP_Doc16.png");
	}
	
	protected void createCardViewer(){
		cardViewer = new CardViewer(mApp, this);
	}
	
	public void setCardViewer(TIDocumentDesktopViewer cardViewer) {
		this.cardViewer = cardViewer;
	}
	
	public void registerCardAreaListener()
	{
		final int currentDocDesktopViewMode = getDocumentDesktopView().getCurrentDocDesktopView();
		if(currentDocDesktopViewMode == 0){
	        PageAdjustmentListener pgAdjlistener = getNewPageAdjustmentListener(this);
	        // cardArea is null for preview controllers, so calling this on one in card view
	        // throws.
	        cardArea.addAdjustmentListener(pgAdjlistener);
		}
	}
	
    /**
     * Getter method of the DocumentMode
     * @return DocumentMode
     */
    public DocumentMode getDocumentMode(){
    	return documentMode;
    }

    /**
     * Setter Method for DocumentMode
     */
    public void setDocumentMode( final DocumentMode docMode ){
    	documentMode = docMode;
    }
    
    /**
     * Getter method for the DocumentDesktopView
     * @return DocumentDesktopView
     */
    public DocumentDesktopView getDocumentDesktopView(){
    	return documentDesktopView;
    }

    /**
     * Setter Method for DocumentDesktopView
     */
    public void setDocumentDesktopView( final DocumentDesktopView docDesktopView ){
    	documentDesktopView = docDesktopView;
    }

      
    /**
     * Sets whether the document view is inertable.
     * @param docView Current view of the document.
     */
    public void setDocumentView( int docView ){    	
    	// Values of 3 and above are ignored, but negative values are stored, and
    	// isDocumentViewInsertable treats them as not insertable.
    	if( docView < 3) {
			documentView = docView;
    	}
    }
    
    public boolean isDocumentViewInsertable() {
    	boolean isInsertable = false;
    	// Any positive view, doc view (1) or inline view (2), can take inserts; 0 means there is
    	// no view.
    	if( documentView > 0 ) {
    		isInsertable = true;
    	}
    	return isInsertable;
    }
    
    /**
     * Responsible for registering the appropriate listeners.
     */
    private void registerListeners()
    {
    }
    
    /**
     * Proper clean up when window is closed.
     */
    public void unregisterListeners()
    {
    }
    /**
     * Closes the window and doc.
     * @param forceClose passed on to the document's close.
     * @return false if the document refused to close.
     */
    public boolean closeWindow(final boolean forceClose)
    {
        // isClosed never changes, so this returns false only when the document refuses to close.
        // In that case the window is not removed from the application, and closed stays false.
        boolean isClosed = true;        
        if (null != document) {
            LOG.log(Level.FINE, "closing doc for window " + getName());
        	
            if( false == document.close( forceClose ) )
            {
        		return false;
        	}
            // The document is removed and set to null only after it agrees to close, so a refused
            // close leaves it attached.
            mApp.removeDocument(document);
            document = null;
    	}
    	
      if(!isPreview())
        {
            // The doc mode is saved before removeWindow, while the application still holds this
            // window.
            mApp.saveAppDocModeToPrefFile(this);
            if (null != docComponent) {
                docComponent.setAllowClosing( true );
            }
        }

        mApp.removeWindow(this);
        // closed must be set before cleanUp, which does nothing unless this flag is true.
        closed = true;

        cleanUp();
        
        return isClosed;
    }

    /**
     * Removes the listeners and releases the resources of this window
     * once it has been closed.
     */
    public void cleanUp() 
    {
        // Nothing is released until the window is marked closed, so an early call is a no-op, not
        // a partial teardown.
        if (closed)
        {
            unregisterListeners();
            getExecContext().delete();
            getDocumentMode().unregisterListeners();
            // The branch follows the application's current document, not this controller's own
            // view mode. In card view the temp image is flushed before its reference is dropped,
            // so native image memory is freed.
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                cleanUpForPublishView();
            } else {
                getCardViewer().removeListeners();
                if(getCardViewer().getTempImage() != null){
                    getCardViewer().getTempImage().flush();

                }
                if (getCardViewer() instanceof CardViewer) {
                    ((CardViewer) getCardViewer()).setTempImage(null);
                }
            }
            if (mediator != null) {
                ((CardViewerDirector) mediator).cleanColleaguesMap();
                mediator = null;
            }
        }
    }
    
    /**
     * This walks every publish page and breaks the links between its components, card viewers,
     * popups and listeners, then empties the containers. A null at any level skips that subtree.
     */
    public void cleanUpForPublishView() {
        if (publishViewPanel != null) {
            PagePanel publishPanel = publishViewPanel.getPagePanel();
            if (publishPanel != null) {
                List<PublishViewPage> pages = publishPanel.getReportPages();
                PublishViewPage publishViewPage = null;
                DrawPanel draw = null;
                JLayeredPane layeredPanel = null;
                Component[] comp = null;
                PublishViewComponent publishViewComponent = null;
                CardViewer cardViewer = null;
                if (pages != null) {
                    for (int i = 0; i < pages.size(); i++) {
                        publishViewPage = pages.get(i);
                        draw = publishViewPage.getDrawPanel();
                        if (draw != null) {
                            layeredPanel = draw.getLayeredPane();
                            if (layeredPanel != null) {
                                comp = layeredPanel.getComponents();
                                if (comp != null) {
                                    for (Component c : comp) {
                                        if (c instanceof PublishViewComponent) {
                                            publishViewComponent = (PublishViewComponent) c;
                                            if (publishViewComponent.getCompToResize() instanceof NspireObject) {
                                                cardViewer = publishViewComponent
                                                        .getCardViewer();
                                                if (cardViewer != null) {
                                                    // Flush the image before clearing the reference so
                                                    // its resources are freed, not just left to
                                                    // collection.
                                                    if (cardViewer
                                                            .getTempImage() != null) {
                                                        cardViewer
                                                                .getTempImage()
                                                                .flush();
                                                        cardViewer
                                                                .setTempImage(
                                                                        null);
                                                    }
                                                    cardViewer
                                                            .removeListeners();
                                                    cardViewer
                                                            .setPublishViewComponent(
                                                                    null);
                                                    cardViewer
                                                            .setmContentPaneBorder(null);
                                                    cardViewer.removeAll();
                                                    publishViewComponent
                                                            .setCardViewer(
                                                                    null);
                                                }
                                            }
                                            // This is cleared for every publish component, not
                                            // only those wrapping an NspireObject.
                                            publishViewComponent
                                                    .setCompToResize(null);
                                            if (publishViewComponent
                                                    .getComponentListener() != null) {
                                                if (publishViewComponent
                                                        .getComponentListener()
                                                        .getPopUp() != null) {
                                                    if (publishViewComponent
                                                            .getComponentListener()
                                                            .getPopUp()
                                                            .getResizableComponent() != null) {
                                                        publishViewComponent
                                                                .getComponentListener()
                                                                .getPopUp()
                                                                .setResizableComponent(
                                                                        null);
                                                    }
                                                    publishViewComponent
                                                            .getComponentListener()
                                                            .setPopUp(null);
                                                }
                                            }
                                            publishViewComponent.removeAll();
                                            publishViewComponent
                                                    .removeListeners();
                                            // Removing a child while looping is fine here because
                                            // comp is an array copy taken from getComponents().
                                            draw.remove(publishViewComponent);
                                        }
                                    }
                                }
                                layeredPanel.removeAll();
                            }
                            draw.removeAll();
                        }
                    }
                }
                publishPanel.removeAll();
            }
        }      

    }
    
    public void deactivate() {
        // Nothing is sent to the handheld for a window that is already closed, since its execution
        // context has been deleted.
        if (closed) {
            return;
        }
		// Handheld popups are dismissed only in card view (mode 0), before the deactivate call.
		if (getDocumentDesktopView().getCurrentDocDesktopView() == 0) {
			ApplWrapper.dismissPopupsInHandheld(execContext.getId());
		}
		
        // let the handheld know that the document is being deactivated
        ApplWrapper.deactivateDocumentN(execContext.getId());
    }

    /**
     * This method handles all of the activation work that the window must do.
     */
    public void activate()
    {
        if (closed) {
            return;
        }
        LOG.log(Level.INFO, "activating wnd: " + name);
        
        // get the focus manager
        IDocFocusManager focusManager = mApp.focusManager();
        
        // only do the following for NON-preview mode
        if(!isPreview())
        {
            // The previous current controller is read before it is replaced, so the
            // DocumentChangedEvent carries both the old and the new window.
            DocController lastDocCntrlr = focusManager.getCurrentDocController();
            // set the last active doc wnd the current
            focusManager.setLastDocController(lastDocCntrlr);
            // set the current doc wnd
            focusManager.setCurrentDocController(this);
            
            // explicitly inform the ec
            
            ApplWrapper.activateCurrentViewN(execContext.getId());
            
            LOG.log(Level.FINE, "Firing document changed event (activate) for wnd: " + name);
            focusManager.getDocumentListenerIterator().fireDocumentChanged(
                    new DocumentChangedEvent(this, 0, this, lastDocCntrlr));
        }
        if(  getCardArea() != null ) {
        	getCardArea().udpateVbar();
        }
		final int currentDocDesktopViewMode = getDocumentDesktopView().getCurrentDocDesktopView();
		// In publish view, and in the review application, focus is not given to the card viewer.
		if ((currentDocDesktopViewMode != 1) 
				&& (!mApp.getName().equals(Application.REVIEW_APP))) {
			getCardViewer().requestFocusInWindow();
		}
    }
    
    public void activateForPublishView() {
        if (closed) {
            return;
        }
        LOG.log(Level.INFO, "activating wnd: " + name);
        
        // get the focus manager
        final IDocFocusManager focusManager = mApp.focusManager();
        
        final DocController lastDocCntrlr = focusManager.getCurrentDocController();
        // set the last active doc wnd the current
        focusManager.setLastDocController(lastDocCntrlr);
        // set the current doc wnd
        focusManager.setCurrentDocController(this);
        
        // explicitly inform the ec
        
        ApplWrapper.activateCurrentViewN(execContext.getId());
        
        // The event is built now, while the last controller is known, but it is fired later on the
        // event thread.
        final DocumentChangedEvent documentChangedEvent = new DocumentChangedEvent(this, 0,
                this, lastDocCntrlr);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (!isPreview()) {
                    LOG.log(Level.FINE, "Firing document changed event (activate) for wnd: "
                            + name);
                    focusManager.getDocumentListenerIterator().fireDocumentChanged(documentChangedEvent);

                    // give keyboard focus to the first problem
                    getPublishViewPanel().getPagePanel().getProblem(1).requestFocus();
                }
            }
        });
        if( getCardArea() != null ) {
            getCardArea().udpateVbar();
        }

    }
    
    /**
     * Get the doc window to activate once this one is closed: the previous one,
     * or the next one if this is the first window.
     * @return A reference to the document window to activate next.
     */
    private DocController getNextWnd()
    {
        // The previous window is the default. The next window is used only when this is the first
        // window, so closing the first window moves to the one after it.
        DocController window =  mApp.getWindowFromName(mApp.getPrevWindow(getName()));

        if(mApp.getWindowCount() > 0)
        {
            if(this == mApp.getWindows().firstElement())
            {
                window = mApp.getWindowFromName(mApp.getNextWindow(getName()));
            }
        }
        
        return window;
    }
    
    /**
     * This is for a document that has no view: it closes the document and its interpreter, then
     * marks the controller closed so cleanUp actually runs. getDocument() must not be null.
     */
    public void closeViewlessDoc()
    {
    	// close the document itself
    	getDocument().closeHelper();
    	
    	// tear down the interpreter
    	getDocument().finalizeDocumentN(getExecContext().getId());
    	
    	setClosed(true);
    	
    	cleanUp();
    }
    
    public boolean close() {
        return close(false);
    }
    
	/**
	 * @return true if the wnd is fully closed; false if it is not fully closed 
	 */
    public boolean close(boolean forceClose) {
        LOG.log(Level.FINE, "close called for wnd: " + name);
        boolean isNspireWindowClosed = true;
		// get the next windows to activiate after closing current wnd
		DocController nextWnd = getNextWnd();
        if(closed) {
            return isNspireWindowClosed; 
        }
    	
    	isNspireWindowClosed = closeWindow(forceClose);
        
        if( isStudentQP() ) {
        	// The cast is safe only because isStudentQP() returns true only in
        	// StudentQPDocController.
        	if ( ((StudentQPDocController)this).isStudentQPClosed() ) {
        		return true;		
        	}
        }
        
    	if (isNspireWindowClosed == false ){
    		if(null != docComponent) {
	    		docComponent.setAllowClosing(false);
    		}
            // When the close is refused, the document is marked dirty and the doc component is not
            // allowed to close. closeWindow keeps the document in that case, so it is not null
            // here.
            getDocument().setDirty(true);
    		return isNspireWindowClosed;
        }

        if (null != docComponent) {
            docComponent.setAllowClosing( true );
        }
        
        IDocFocusManager focusManager = mApp.focusManager();
        // This reads the focus manager's current controller, which need not be this one, so the
        // saved doc mode and the video disposal below follow that controller's view.
        int currentDocView = focusManager.getCurrentDocController().getDocumentDesktopView().getCurrentDocDesktopView();
        setLatestDocView(currentDocView, focusManager.getCurrentDocController());
        
        if(!isPreview())
        {
            DocumentClosedEvent docClosedEvent = new DocumentClosedEvent(this, 
                                         0, this, 
                                         focusManager.getLastDocController(), false);
            focusManager.getDocumentListenerIterator().fireDocumentClosed(docClosedEvent);
        
			// set control to a different wnd if possible
            mApp.getDocViewerManager().getActiveDocViewer().removeDocWnd(this);
            // The next window is activated only if it exists and is not this window, which can
            // happen when this is the only one left.
            if((null != nextWnd) && ( nextWnd != this )  )
            {
            	nextWnd.activate();
            	mApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(nextWnd.getName());
            }
        }
        if (currentDocView == 1) {
            if (publishViewPanel != null) {
                PublishViewUtilities.disposeDocumentVideos(publishViewPanel);
            }
        }
        return isNspireWindowClosed;
    }

    /**
     * Stores the device mode of a card view document as the application's latest doc mode.
     * @param currentDocView
     * @param docController
     */
    private void setLatestDocView(int currentDocView, DocController docController) {
    	// Only card view (mode 0) in an NspireApplication records the device mode.
    	if (currentDocView == 0){
			if(docController.getApplication() instanceof NspireApplication) {
				((NspireApplication) docController.getApplication()).setLatestAppDocMode(docController.getDocumentMode()
						.isDeviceMode());
			}
		}
    }

    /**
     * This method handles all of the opening work that the window must do.
     */
    public void open()
    {
        LOG.log(Level.FINE, "open called for wnd: " + name);
        IDocFocusManager focusManager = mApp.focusManager();
        
        if(!isPreview())
        {
            DocumentOpenedEvent docOpenedEvent = new DocumentOpenedEvent(this, 
                                         0, this, 
                                         focusManager.getLastDocController());
            focusManager.getDocumentListenerIterator().fireDocumentOpened(docOpenedEvent);
        }
    }

	/**
	 * @return a String that describe the document, may be used 
	 * as tooltip for a tab or menu item.
	 */
	public String getTitle()
	{
		String title = "";
		if(null != document)
		{
			//student QP mode uses the quick poll tab title
			if(isStudentQP()) {
				title = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			}
			else
			{
			    title = document.getDocumentTitle();
			}
		}
		else
		{
			title = MessageUtils.lookupMessage("NspireWindow.inDocBrowser.docName");
		}
		
		return title;
	}
	
	public String getDescription()
	{
		String desc = "";
		if(null != document)
		{
			//student QP mode uses the quick poll tab title
			if(isStudentQP()) {
				desc = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			}
			else
			{
			    desc = document.getFilePath();
			}
		}
		else
		{
			desc = MessageUtils.lookupMessage("NspireWindow.inDocBrowser.desc");
		}
		
		return desc;
	}
	
	public void setIcon(final Icon icon)
	{
		tabIcon = icon;
	}
	
	public Icon getIcon()
	{
		Icon icon = tabIcon;
		//  documents that come from the handheld get the handheld doc icon
		if(null != document)
		{
			if(document.isDocFromHandheld())
			{
				// Handheld documents always get the handheld icon, whatever icon was set.
				icon = mApp.getResourceManager().createImageIcon(mApp.getResourceManager().lookupMessage("document.handheld"));
			}
		}
		return icon;
	}
	
	public void sendSwitchViewEvent()
	{
		// The timestamp is cut to an int, so the value wraps; the numbers 604 and 511 are event
		// codes passed as they are.
		ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(604, (int)System.currentTimeMillis()));
		ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(511, (int)System.currentTimeMillis()));
	}
	
	public void sendSwitchViewEventOpeningTNSPFile()
	{
		ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(604, (int)System.currentTimeMillis()));
	}

	public void updateDocComponent() {
		if(docComponent != null) {
			docComponent.update();
		}
	}
	
    public boolean isClosed() { return closed; }

	public void setClosed(boolean c) {
		closed = c;
	}

	public void setCapsLockOn(boolean on)
	{
		capsLockOn = on;
	}

	public boolean isCapsLockOn()
	{
		return capsLockOn;
	}
	public CardArea getCardArea()
	{
		return cardArea;
	}

	public void setCardArea(CardArea cardArea)
	{
		this.cardArea = cardArea;
	}
	
	/**
	 * Returns whether this window is opened as "Notepad document through Review" 
	 * or not
	 * Returns <code>true</code> if the current window is opened as "Notepad document 
	 * through Review" otherwise it returns <code>false</code>
	 * @return <code>boolean<code> 
	 */
	public boolean isReview(){
		return isReview;
	}
	
    /**
     * Checks whether the doc is publish view document or not 
     * Returns <code>true</code> if the current document is a publish view document
     * otherwise it returns <code>false</code>
     * @return <code>boolean<code> 
     */
	public boolean isPublishView(){
		return (getDocumentDesktopView().getCurrentDocDesktopView() == 1);
	}
	
	/**
     * Sets whether this doc controller is opened for review purpose or not
     */
	public void setReview( boolean bool){
		this.isReview = bool;
	}
	
    public Mediator getMediator() {
        return mediator;
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
    }
    
    public PublishViewPanel getPublishViewPanel() {
        return publishViewPanel;
    }

    public void setPublishViewPanel(PublishViewPanel publishViewPanel) {
        this.publishViewPanel = publishViewPanel;
    }
    
    public String generatePageToolTip() {
        String toolTip = mApp.getParentApp().getResourceManager().lookupMessage(
                "card"); //$NON-NLS-1$

        // The card label is followed by "problem.page", for example "2.3". A non-empty aggregated
        // data id replaces this with the label and that id.
        toolTip = toolTip + getDocument().getProblemId() + "." + //$NON-NLS-1$
                    getDocument().getPageId();

        if (!getDocument().getAggregatedDataId().equals("")) //$NON-NLS-1$
        {
            toolTip = mApp.getParentApp().getResourceManager().lookupMessage(
                    "card") + getDocument().getAggregatedDataId(); //$NON-NLS-1$
        }
        return toolTip;
    }
    
    public boolean isScriptEditorOpen() {
		return scriptEditorOpen;
	}

	public void setScriptEditorOpen(final boolean scriptEditorOpen) {
		this.scriptEditorOpen = scriptEditorOpen;
	}

    public void setScriptEnabled( final boolean isScriptEnabled ) {
        this.isScriptEnabled = isScriptEnabled;
    }

    public boolean isScriptEnabled() {
        return isScriptEnabled;
    }
}
