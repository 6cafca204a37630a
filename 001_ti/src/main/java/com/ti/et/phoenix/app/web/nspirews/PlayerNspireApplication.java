/*
 * Document application behind the player. Its main controller mWnd has a card area that shows one
 * of three things through the shared cardContainer: an open-document panel, one document's card
 * viewer, or a publish document's scrolled page panel. Opening goes through openDocument(File,
 * DocController). It first builds a hidden controller with an empty document, then sends
 * publish-format files to the five-argument openDocument and loads other files into mWnd.
 * currentDocType records which layout is shown and drives updateCardLayout, which reruns on show
 * and resize. Window bookkeeping is forwarded to the parent application's document app, and
 * several manager getters return null or fixed values.
 */
package com.ti.et.phoenix.app.web.nspirews;

import com.ti.et.framework.IPerspective;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.PlayerApplication;
import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.app.web.document.controller.PlayerDocController;
import com.ti.et.phoenix.app.web.document.model.PlayerDocument;
import com.ti.et.phoenix.app.web.document.view.PlayerCardViewer;
import com.ti.et.phoenix.app.web.document.view.PlayerOpenDocPanel;
import com.ti.et.phoenix.app.web.nspirews.view.PlayerNspireFocusManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DialogManager;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PlayerNspireApplication extends ADocumentApplication implements IDocumentApplication {

	private static final Logger LOG = Logger.getLogger(PlayerNspireApplication.class.getSimpleName());
	/**
	 * Main controller, built in the constructor. Every open reuses its card area, and single
	 * documents are loaded into it.
	 */
	private DocController mWnd;

	/**
	 * Controller of the last publish document that loaded. It stays null until then, and getPVWnd
	 * returns it.
	 */
	private DocController publishController;
    IDocFocusManager mFocusManager;
    private IResourceManagement resourceManagement;
	
	private PlayerApplication parentApp;
	private JPanel cardContainer;

    /**
     * Layout states held in currentDocType: nothing open, one document in the card viewer, or a
     * publish document's page panel.
     */
    private final int BLANK_DOC = 0;
    private final int SINGLE_DOC_TYPE = 1;
    private final int PUBLISH_DOC_TYPE = 2;
    private int currentDocType = BLANK_DOC;
    
	public PlayerNspireApplication(PlayerApplication mainApp) {
		this.parentApp = mainApp;
		
		// The focus manager gets mWnd as its current controller before the card viewer is set up.
		// The dialog, config panel and menu managers are set up before any document opens.
		mFocusManager = new PlayerNspireFocusManager(this);
        // Created without keeping a reference.
        new NspireModalManager(this);
		
		//Create card
		mWnd = new PlayerDocController(this, false, 1);
		mFocusManager.setCurrentDocController(mWnd);
		mWnd.setCardViewer();
		mWnd.getCardViewer().setFocusable(false);
		
		resourceManagement = ResourceManagementFactory.getResourceManagement("strings", "/nspireicons/");
		
		DialogManager.DM_Init();
		ConfigPanelManager.CP_ManagerInit();
        MenuFactory.Init();
		
		// Gray container that holds whichever view currentDocType calls for. It starts with mWnd's
		// card viewer, but the card area shows the open-document panel until a file opens.
		cardContainer = new JPanel(new BorderLayout());
		cardContainer.setBackground(new Color(196, 196, 196));
		
		cardContainer.add(mWnd.getCardViewer(), BorderLayout.CENTER);
		
		CardArea cardArea = mWnd.getCardArea();
		cardArea.setInternalComponent(new PlayerOpenDocPanel());
		
		mainApp.getMainFrame().add(cardArea);
		
		// Recenters the card on show and on resize, but only once mWnd has a document.
		cardContainer.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent ce) {
				if(mWnd.getDocument() != null) {
					updateCardLayout();
				}
			}
			
			@Override
			public void componentResized(ComponentEvent ce) {
				if(mWnd.getDocument() != null) {
					updateCardLayout();
				}
			}
		});
	}
	
	/**
	 * For a single document, the card is resized and the container gets an empty border half the
	 * spare space wide on each side, so the card sits in the middle. For example, an 800x600
	 * container and a 320x240 card give 180 at top and bottom and 240 at left and right. An odd
	 * spare amount loses one pixel to integer division. Any other type clears the border, so the
	 * page panel fills the container.
	 */
	private void updateCardLayout() {
		if (currentDocType == SINGLE_DOC_TYPE) {
			mWnd.getCardViewer().resizeCard();

			// set the spacing so the card is centered
			Dimension cardDim = ((PlayerCardViewer) mWnd.getCardViewer()).getCardDimension();

			int horizontalSpaceAvailable = cardContainer.getWidth() - cardDim.width;
			int verticalSpaceAvailable = cardContainer.getHeight() - cardDim.height;

			cardContainer.setBorder(BorderFactory.createEmptyBorder(verticalSpaceAvailable / 2, horizontalSpaceAvailable / 2, verticalSpaceAvailable / 2, horizontalSpaceAvailable / 2));
		} else {
			cardContainer.setBorder(null);
		}
	}

    public MainFrame getMainFrame() {
		return parentApp.getMainFrame();
    }

    public Application getParentApp() {
        return parentApp;
    }

    public void setParentApp(PlayerApplication parentApp) {
        this.parentApp = parentApp;
    }

    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    /**
     * Always null here, as with actionManager, the keyboard manager, the viewer manager, the
     * recent manager and the opened-documents manager; callers must cope with that.
     */
    public IActionManager getActionManager() {
        return null;
    }


    public IPerspective getPerspective() {
        return parentApp.getPerspective();
    }

    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }
    public IUserPropertyManagement getUserPropertyManager() {
        return parentApp.getUserPropertyManager();
    }

    public boolean getAppDocMode() {
		return false;
	}

    /**
     * Both single-file overloads drop their extra arguments and route through openDocument(File,
     * DocController) with mWnd.
     */
    public boolean openDocument(File docFile) {
        return openDocument(docFile, mWnd);
    }

    public boolean openDocument(File docFile, boolean isNewDoc, boolean hidden, int sizeModeParam) {
        return openDocument(docFile, mWnd);
    }
    
    public void openDocuments(String[] filePaths) {
        // Only the first path is opened; an empty array throws ArrayIndexOutOfBoundsException.
        new PlayerOpenDocumentAction().open(new File(filePaths[0]));
    }

    public IDocFocusManager focusManager() {
        return mFocusManager;
    }

    public void setDocumentFocusManager(IDocFocusManager focusManager) {
        this.mFocusManager = focusManager;
    }

    public ADocumentActionManager actionManager() {
        return null;
    }

    public NspireKeyboardManager getNspireKeyboardManager() {
        return null;
    }

    public DocViewerManager getDocViewerManager() {
		return null;
    }

    /**
     * The window list and window lookups are forwarded to the parent application's document app
     * rather than kept here.
     */
    public Vector<DocController> getWindows() {
        return parentApp.getDocumentApp().getWindows();
    }

    public void setWindows(Vector<DocController> windows) {
        parentApp.getDocumentApp().setWindows(windows);
    }

    public String getPrevWindow(String name) {
        return parentApp.getDocumentApp().getPrevWindow(name);
    }

    public String getNextWindow(String name) {
        return parentApp.getDocumentApp().getNextWindow(name);
    }

    public DocController getWindowFromName(String name) {
        return parentApp.getDocumentApp().getWindowFromName(name);
    }

    public int getWindowCount() {
        return parentApp.getDocumentApp().getWindowCount();
    }

	public int getDocumentCount() {
		return parentApp.getDocumentApp().getDocumentCount();
	}

	public void saveAppDocModeToPrefFile(DocController wnd) {
        parentApp.getDocumentApp().saveAppDocModeToPrefFile(wnd);
    }

	/**
	 * The id is not used; the focused controller is returned for any id.
	 */
	public DocController getNspireWndFromExecContextId(long execContextId) {
        return getNspirePlayerWnd();
	}

    public DocController getNspirePlayerWnd() {
        return focusManager().getCurrentDocController();
    }

    public DocController getPVWnd() {
		return publishController;
    }

	public double getHandheldScalingValue() {
		return 1.0;
	}

	public double getNormalBoldnessValue() {
        return 1.0;
	}

    public DocumentRecentManager getDocumentRecentManager() {
        return null;
    }

	/**
	 * The context is ignored, so getCurrentDocContext keeps returning whatever the superclass
	 * holds.
	 */
	public void setCurrentDocContext(GrContext grctx) {
		// Do nothing
	}
	public GrContext getCurrentDocContext(){
		return super.getCurrentDocContext();
	}
	
	public void setEnableAllDocsExceptActive(boolean enable) {
		// Do nothing 
	}

	public OpenedDocumentsManager getOpenedDocumentsManager() {
		return null;
	}
	
	/**
	 * Always false, so this check never reports a file as already open.
	 */
	@Override
	public boolean isFileOpen(File file) {
		return false;
	}

	/**
	 * Synchronized on this object, like the five-argument overload, so two opens cannot run at
	 * once. It returns false only when a regular document fails to load. A null file still gets
	 * the reset and the view switch, and returns true. wnd is used only as the controller handed
	 * to the new PlayerDocument.
	 */
	public synchronized boolean openDocument(final File file, DocController wnd) {
	    // Before every open, a hidden controller with an empty document is built and activated for
	    // publish view; it is not stored.
	    resetDocController();
	    
	    mWnd.getDocumentMode().switchViewMode(false);
	    
        if (file != null) {
            // Playing videos are stopped first so they do not keep playing behind the new
            // document.
            if (PublishViewVideo.isVideoEnabled()) {
                LOG.log(Level.FINEST, "Stopping all videos before opening a new document.");
                for (DJNativeFlashPlayer docVideo : DJNativeFlashPlayer.allFlashPlayers) {
                    docVideo.stop();
                }
            }

            try {
                // Files with the publisher header take the publish path; every other file is
                // opened as a regular document.
                if (isTnspDocument(file)) {
                    // Loads into a new controller with view mode 1. On success, that controller's
                    // scrolled page panel replaces the container content. mWnd's own scrollbar is
                    // hidden because the page panel is already in a JScrollPane.
                    if(openDocument(file, false, false, true, 1)) {
                    	PlayerApplet.setDocument(file);
                    	cardContainer.removeAll();
                    	
                        JScrollPane scrolledPagePanel = publishController.getPublishViewPanel().getPagePanel().getScrolledPagePanel();
                        scrolledPagePanel.getViewport().setBackground(new Color(196, 196, 196));
                        cardContainer.add(scrolledPagePanel);
                        mWnd.getCardArea().getScrollBar().setVisible(false);
                        mWnd.getCardArea().setInternalComponent(cardContainer);
                        
                        ((PlayerCardViewer) mWnd.getCardViewer()).setPublishViewMode(true);
                        
                        cardContainer.updateUI();
                        
                        // Set before updateCardLayout so the publish branch clears the centering
                        // border.
                        currentDocType = PUBLISH_DOC_TYPE;
                        
                        updateCardLayout();
                        
                        PlayerApplet.updateToolbar();
                    }
                    // Runs whether or not the publish open succeeded. Clearing the flag means
                    // setOpenEnabled runs only for the first document.
                    if(PlayerApplet.isDocPresent()){
                    	PlayerApplet.setOpenEnabled();
                    	PlayerApplet.setDocPresent(false); //set to false so that it does not get called again
                    }
                } else {
                	// Open the doc in the player window instead of the publish panel
                	PlayerApplet.setDocument(file);
                	// The card viewer is rebuilt and put back only when coming from the blank or
                	// publish layout. A second single document keeps the viewer already in the
                	// container.
                	if(currentDocType != SINGLE_DOC_TYPE) {
                		// card viewer might already be set, don't double add it
						mWnd.setCardViewer(null);
                		mWnd.setCardViewer();
                		
                    	cardContainer.removeAll();
                    	cardContainer.add(mWnd.getCardViewer(), BorderLayout.CENTER);
                    	mWnd.getCardArea().setInternalComponent(cardContainer);
                    	
                    	currentDocType = SINGLE_DOC_TYPE;
                	}
                	
                	// Desktop view 0 is set on the new document before it reads the file, and in
                	// device mode the switch-view event is sent before loading too. Then the
                	// document is attached to mWnd, mWnd is registered as a window and made the
                	// focused controller, and finally it is opened.
                	PlayerDocument pd = new PlayerDocument(this, wnd, false);
                	pd.setDesktopViewN(mWnd.getExecContext().getId(), 0);
                	if (ApplWrapper.isDeviceMode()){
                		mWnd.sendSwitchViewEvent();
                	}
                	pd.initDocWithFile(file, true, false, false, 0);

                	mWnd.setDocument(pd);
                	addWindow(mWnd);
                	mFocusManager.setCurrentDocController(mWnd);
                	mWnd.open();
                	mWnd.getCardArea().udpateVbar();
                	mWnd.getDocumentMode().switchViewMode(false);

                	// Recenters the card now that currentDocType is SINGLE_DOC_TYPE.
                	updateCardLayout();
                	
                	PlayerApplet.updateToolbar();
                    if(PlayerApplet.isDocPresent()){
                    	PlayerApplet.setOpenEnabled();
                    	PlayerApplet.setDocPresent(false); //set to false so that it does not get called again
                    	// Only on the first document: if a card id was supplied, the view jumps to
                    	// that card and the action stack is cleared, so the jump is not left on
                    	// it.
                    	if(PlayerApplet.isCardIdSet()){
                            mWnd.getDocument().goToCard(PlayerApplet.getCardIdParameter());
                            mWnd.getCardArea().getScrollBar().setVisible(false);
                            pd.clearActionStack();
                    	}
                    }
                }
            } catch (BadDocumentException e) {
                // A load failure resets the UI to the open-document panel and clears the applet's
                // document before false is returned.
                LOG.severe("Error Opening Document");
                restartUI();
                return false;
            }
        }
		return true;
	}
	
	/**
	 * Returns to the blank layout. The open-document panel replaces any card or page view, and the
	 * toolbar is updated only after the document is cleared.
	 */
	private void restartUI() {
		currentDocType = BLANK_DOC;
		
		mWnd.getCardArea().setInternalComponent(new PlayerOpenDocPanel());
		mWnd.getCardArea().getScrollBar().setVisible(false);
		mWnd.getCardArea().updateUI();
		
		// reset the document url to be null
		PlayerApplet.setDocument(null);
		
		// update the buttons on the toolbar
		PlayerApplet.updateToolbar();
	}
	
	public void updateScrollBar() {
		mWnd.getCardArea().udpateVbar();
	}
	
	/**
	 * A null file is never treated as publish format.
	 */
	private boolean isTnspDocument(File file) {
        return file != null && ZipPublisherHandler.isTIPUBHeaderFile(file.getAbsolutePath()); 
	}
	
	public DocController getDocController() {
		return mWnd;
	}
	
	public String getName() {
		return PlayerNspireApplication.class.getSimpleName();
	}
	
	public Document getNewDocument(ADocumentApplication app, DocController wnd, boolean createEmpty ) {
		return new PlayerDocument(app, wnd, createEmpty);
	}
	
    /**
     * Builds a fresh controller in view mode sizeModeParam; isNewDoc is passed on as createEmpty.
     * Only when sizeModeParam is 1 and the file is non-null does it load the publish file,
     * register the window and document, and open it. Other calls load nothing, yet the controller
     * still becomes publishController and true is returned.
     */
    public synchronized boolean openDocument(final File docFile, final boolean isNewDoc, boolean openHidden, boolean forPublishViewOrSubDoc, int sizeModeParam) {
        final DocController docWnd = new PlayerDocController(this, openHidden, 0);
        docWnd.getDocumentDesktopView().setCurrentDocDesktopView(sizeModeParam);

        docWnd.setCardViewer();

        final Document doc = getNewDocument(this, docWnd, isNewDoc);

        // getName returns this class's simple name, so this matches only if REVIEW_APP holds that
        // same string.
        if (getName().equals(Application.REVIEW_APP)) {
            docWnd.setReview(true);
        }

        try {
            if (sizeModeParam == 1 && docFile != null) {
                doc.initDocWithTnspFile(docFile);

                addWindow(docWnd);
                addDocument(doc);
                docWnd.setDocument(doc);

                docWnd.activateForPublishView();

                docWnd.open();
            }

            // Deferred to the event queue. It is skipped for a controller closed in the meantime;
            // otherwise the card stack tree scrolls back to its top-left corner.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (docWnd.isClosed()) {
                        LOG.warning("not activating doc for closed wnd: " + docWnd.getName());
                        return;
                    }
                    if (docWnd.getDocument().getCardStackViewer() != null) {
                        docWnd.getDocument().getCardStackViewer().getCardStackTree().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
                    }
                }
            });
            LOG.finest("Opened document " + doc.getDocumentFileName());
        } catch (BadDocumentException e) {
            LOG.severe("Error Opening Document");

            // The failed controller is closed and cleaned up and its card stack viewer shut down,
            // and publishController keeps its previous value.
            docWnd.setClosed(true);
            docWnd.cleanUp();
            if (doc.getCardStackViewer() != null) {
                doc.getCardStackViewer().shutdown();
            }
            
            return false;
        }
        
        // Set only after a load that did not throw, so a failed open leaves the previous publish
        // controller in place.
        publishController = docWnd;
        getMainFrame().toFront();
        return true;
	}
	
    /**
     * Creates a hidden controller holding an empty document named "reseter" and activates it for
     * publish view. No field keeps it. If it fails, the controller is closed and cleaned up and
     * the error is only logged, so the caller's open goes on.
     */
    private void resetDocController() {
        final DocController docWnd = new PlayerDocController(this, true, 1);

        docWnd.setCardViewer();

        final Document doc = getNewDocument(this, docWnd, false);

        try {
            doc.createEmptyDocWithName("reseter");
            docWnd.setDocument( doc);
            docWnd.activateForPublishView();
            LOG.finest("Reset doc controller...");
        } catch (BadDocumentException e) {
            LOG.severe("Error Opening dummy Document");

            docWnd.setClosed(true);
            docWnd.cleanUp();
        }
       
    }
    
    public boolean isDocumentOpen(File file) {
        return false;
    }

}
