package com.ti.et.phoenix.screenCapture;

import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideMenu;
import com.ti.et.app.actions.view.ACButton;
import com.ti.et.app.actions.view.ACMenuItem;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.screenCapture.actions.AddRemoveBorderToScreenAction;
import com.ti.et.phoenix.screenCapture.actions.CopyScreenShotAction;
import com.ti.et.phoenix.screenCapture.actions.DeleteScreenAction;
import com.ti.et.phoenix.screenCapture.actions.ExitScreenCaptureWndAction;
import com.ti.et.phoenix.screenCapture.actions.ExportAllScreensAction;
import com.ti.et.phoenix.screenCapture.actions.NextScreenAction;
import com.ti.et.phoenix.screenCapture.actions.PreviousScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SaveScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SelectAllScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SingleScreenViewAction;
import com.ti.et.phoenix.screenCapture.actions.ThumbnailsViewAction;
import com.ti.et.phoenix.screenCapture.actions.ZoomInAction;
import com.ti.et.phoenix.screenCapture.actions.ZoomOutAction;
import com.ti.et.phoenix.screenCapture.util.ScreenShotArraySeletion;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.plaf.PreviewViewport;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JPopupMenu.Separator;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Screen-capture window: holds the captured screen shots in a list model, shows them as thumbnails
 * or one at a time, and saves, exports, copies, drags and deletes them. One shared instance is
 * reached through getInstance().
 */
public class ScreenShotWindow extends JPanel implements ActionListener, FocusListener, ScreenShotObserver, KeyListener {
	private static final long serialVersionUID = 8075398801908347157L;

	private static ScreenShotWindow INSTANCE;

	protected Clipboard clipboard = getToolkit().getSystemClipboard();

	private static final Logger LOG = Logger.getLogger("Screen Capture");

	private boolean memoryFull = false;

	private static String USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW = "ScreenCaptureSingleView";

	public JFrame mMainFrame = null;

	JScrollPane scrollPane;

	private final JList screenShotsList;

	private ScreenShot currentScreenShot;

	private ScreenShot notSavedScreenShot;

	private boolean saved;

	private ArrayList<ScreenShotWindowObserver> windowObservers;

	private JideLabel indexToolBarLabel;

	private int indexToScreenShotHistory;

	private int selection_end = 0;

	private int numberOfScreenShotsInHistory;

	private int mNumCols = 0;

	private int mLinePerPage = 0;

	private static final int FRAME_HEIGHT = 655;

	private static final int FRAME_WHIDTH = 855;

	public JPanel screenShotPane;

	TIScreenShotListModel listOfKeysModel;

	String newline = "\n";

	String DefaultName;

	TIFileChooser fc = null;

	JPanel contentPane;

	JideButton copy_btn;

	JideButton save_btn;

	JideButton border_btn;

	JideButton multi_screen_btn;

	JideButton single_screen_btn;

	ImageFilter jpgFileFilter;

	ImageFilter gifFileFilter;

	ImageFilter tifFileFilter;

	ImageFilter pngFileFilter;

	boolean f_selectall = false;

	static int index = 1;

	protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsScreenCapturesFolder();

	/**
	 * Both platforms use "jpg" as the fallback extension for exports.
	 */
	protected static String lastUsedFileExtension = PlatformManagement.isMac() ? "jpg" : "jpg";

	protected SaveScreenAction saveScreenAction = null;

	protected static ExportAllScreensAction exportAllScreensAction = null;

	protected CopyScreenShotAction copyScreenShotAction = null;

	protected DeleteScreenAction deleteAction = null;

	protected static SelectAllScreenAction selectAllAction = null;

	protected AddRemoveBorderToScreenAction addBorderAction = null;

	protected SingleScreenViewAction singleScreenAction = null;

	protected ThumbnailsViewAction thumbnailsAction = null;

	protected PreviousScreenAction prevAction = null;

	protected NextScreenAction nextAction = null;

	protected ZoomInAction zoomInAction = null;

	protected ZoomOutAction zoomOutAction = null;

	protected ExitScreenCaptureWndAction exitScreenCaptureWndAction = null;

	ACMenuItem it_closeScreenCaptureWnd = null;

	ACMenuItem it_save = null;

	Separator mSeparatorBeforeExit = null;

	ACMenuItem it_exportAll = null;

	ACMenuItem it_copy = null;

	ACMenuItem it_delete = null;

	Separator mSeparatorBeforeSelectAll = null;

	ACMenuItem it_selectAll = null;

	Separator mSeparatorAfterSelectAll = null;

	ACMenuItem it_addBorder = null;

	ACMenuItem it_thumbnails = null;

	ACMenuItem it_singleScreen = null;

	Separator mSeparatorBeforePrev = null;

	ACMenuItem it_prev = null;

	ACMenuItem it_next = null;

	Separator mSeparatorAfterNext = null;

	ACMenuItem it_zoomIn = null;

	ACMenuItem it_zoomOut = null;

	ACMenuItem contextMenuAddBorderItem = null;

	boolean f_single_view;

	public TIActionSource selectedScreenShotSource = new TIActionSource();
	public TIActionSource ctrlSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
	public TIActionSource shiftSelectedScreenShotSourceForCaptureWnd = new TIActionSource();

	public TIActionSource ctrlSelectedScreenShotSourceForScreenShot = new TIActionSource();
	public TIActionSource shiftSelectedScreenShotSourceForScreenShot = new TIActionSource();

	private JPopupMenu mContextMenu = null;

	private String fileNameFieldText = null;

	double maxZoomFactor = 2.0;

	double minZoomFactor = 0.5;

	double singleZoomFactor = 1.0;

	double thumbnailsZoomFactor;

	private static boolean SavePending = false;

	private boolean firstTime = true;

	private NspireApplication mApp;

	private NspireFocusManager mFocusManager;

	private static IResourceManagement mResourceManager;

	private ScreenShotStatusBar mStatusBar;

	private CommandMenuBar mJMenuBar;

	private double factor = 1.0;

	private BufferedImage img = null;

	private Graphics2D g2 = null;

	private GraphicsConfiguration gc = null;

	private final int ReplaceSelection_Cancel;
	private final int ReplaceSelection_SaveAs;
	private final int ReplaceSelection_ReplaceAll;
	private final int ReplaceSelection_Replace;
	private final int ReplaceSelection_Skip;

	private GraphicsConfiguration gcDnd;

	private double factorDnd;

	private BufferedImage imgDnd;

	private Graphics2D gDnd;

	private BufferedImage imgDndPaste;

	public static boolean isInstantiated()
	{
		if ( INSTANCE == null )
			return false;

		return true;
	}
	
	/**
	 * The first call creates the window and its own frame. Later calls return the same instance.
	 */
	public static ScreenShotWindow getInstance() {
		if (INSTANCE == null) {
			LOG.finer("Creating a new instance of ScreenShotWindow...");
			JFrame frame = new JFrame();
			INSTANCE = new ScreenShotWindow(frame);
		}

		return INSTANCE;
	}

	public JFrame getScreenCaptureWindow() {
		return mMainFrame;
	}

	/**
	 * Built once per frame. The window registers itself in the frame and installs the menu bar and
	 * status bar. The actions must exist before the menus and the context menu are created, and
	 * the stored view mode must be loaded before createMenuItems reads f_single_view.
	 */
	public ScreenShotWindow(JFrame mainFrame) {

		// Create a border layout manager for the window content
		super(new BorderLayout());

		mApp = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

		// focus Manager is used to know who is the source Document.
		mFocusManager = (NspireFocusManager) mApp.focusManager();

		// resource management is used to get the messages of the Screen capture
		mResourceManager = mApp.getResourceManager();

		// first of all we need to set the global frame.. it cannot be loaded
		// when creating a new one
		mMainFrame = mainFrame;
		// The panel adds itself to the frame before sizing, so pack() lays it out.
		mMainFrame.add(this); // Add ScreenShotWindow to Main Frame

		// Get dimensions of main window from user properties
		try {
			// Missing or non-numeric size properties fall back to 855 by 655.
			int x = Integer.parseInt(UserPropertyManagement.getUserProperty("shotWindowWidth"));
			int y = Integer.parseInt(UserPropertyManagement.getUserProperty("shotWindowHeight"));
			mMainFrame.setPreferredSize(new Dimension(x, y));
		}
		catch (Exception e) {
			mMainFrame.setPreferredSize(new Dimension(FRAME_WHIDTH, FRAME_HEIGHT));
		}

		// Get zoom factor from user properties
		try {
			// A missing or non-numeric zoom property falls back to 100%.
			thumbnailsZoomFactor = Double.parseDouble(UserPropertyManagement.getUserProperty("shotWindowZoom"));
		}
		catch (Exception e) {
			thumbnailsZoomFactor = 1.0;
		}

		mMainFrame.setTitle(getScreenShotWindowTitle());
		ImageIcon icon = mResourceManager.createImageIcon(mResourceManager.lookupMessage("action.takeScreenCapture.macIcon"));
		mMainFrame.setIconImage(icon.getImage());
		mMainFrame.pack();

		// initialize the actions.
		initActions();

		indexToScreenShotHistory = 0;
		numberOfScreenShotsInHistory = 0;

		// This must run before createMenuItems, which enables the view actions from f_single_view.
		loadUserSettings();

		// Data model for the JList
		listOfKeysModel = new TIScreenShotListModel();
		screenShotsList = new JList(listOfKeysModel);
		screenShotsList.setLayoutOrientation(JList.HORIZONTAL_WRAP); // make
																		// the
																		// list
																		// wrap
																		// around
		screenShotsList.setAutoscrolls(true);

		// register all the screen shot Actions.
		selectedScreenShotSource.addActionListener(this);
		ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
		shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);

		jpgFileFilter = new ImageFilter("jpg");
		tifFileFilter = new ImageFilter("tif");
		pngFileFilter = new ImageFilter("png");
		gifFileFilter = new ImageFilter("gif");

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				adjustPanelSize();
			}
		});

		windowObservers = new ArrayList<ScreenShotWindowObserver>();
		/*
		 * /---------------------------------------------------------------------
		 * /// Creating Content Pane of the ScreenShotWindow
		 */
		createContentPane();

		// creating the context menu.
		mContextMenu = new JPopupMenu();

		/*
		 * /---------------------------------------------------------------------
		 * /// Creating menus of the ScreenShotWindow
		 */
		// 1.- creating the menu bar.
		mJMenuBar = new CommandMenuBar("menuBar");
		mJMenuBar.setName(mResourceManager.lookupMessage("menubar.screenCapture.name"));
		mJMenuBar.setRearrangable(false);
		mJMenuBar.setFloatable(false);
		// 2.- Add this menu bar to the frame.
		mainFrame.setJMenuBar(mJMenuBar);

		/*
		 * /---------------------------------------------------------------------
		 * /// Creating items of the ScreenShotWindow
		 */
		// 1.- creating the status bar.
		mStatusBar = new ScreenShotStatusBar();
		// Adding the status bar to the main frame
		mMainFrame.add(mStatusBar, BorderLayout.SOUTH);
		createMenuItems();

		// 2.- Adding This menu items to the Main Menu
		addMenuItems(mJMenuBar);

		// creating the items of the context menu.
		createContextMenu();

		// button positions of the replace prompt differ per platform
		if (PlatformManagement.isMac()) {

			// On Mac the buttons are laid out Cancel, Save As, Replace All, Replace, Skip.
			// Elsewhere the order is reversed, and only Replace All keeps position 2. These
			// numbers are array indices in displayReplaceSelectionPrompt, so they must stay a
			// permutation of 0 to 4.
			ReplaceSelection_Cancel = 0;
			ReplaceSelection_SaveAs = 1;
			ReplaceSelection_ReplaceAll = 2;
			ReplaceSelection_Replace = 3;
			ReplaceSelection_Skip = 4;

		} else {

			ReplaceSelection_Cancel = 4;
			ReplaceSelection_SaveAs = 3;
			ReplaceSelection_ReplaceAll = 2;
			ReplaceSelection_Replace = 1;
			ReplaceSelection_Skip = 0;

		}

		// update the GUI state.
		updateGUIState(0);

	}

	/**
	 * Creating the contextual menu For screen shots.
	 */
	private void createContextMenu() {

		ACMenuItem contextMenuSaveItem = new ACMenuItem(saveScreenAction, true);
		contextMenuSaveItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.save.name"));
		ACMenuItem contextMenuExportAllItem = new ACMenuItem(exportAllScreensAction, true);
		contextMenuExportAllItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.exportall.name"));
		ACMenuItem contextMenuCopyItem = new ACMenuItem(copyScreenShotAction, true);
		contextMenuCopyItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.copy.name"));
		ACMenuItem contextMenuDeleteItem = new ACMenuItem(deleteAction, true);
		contextMenuDeleteItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.delete.name"));
		ACMenuItem contextMenuSelectAllItem = new ACMenuItem(selectAllAction, true);
		contextMenuSelectAllItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.selectall.name"));

		contextMenuAddBorderItem = new ACMenuItem(addBorderAction, true);
		contextMenuAddBorderItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.contextMenuAddBorderItem.name"));
		ACMenuItem contextMenuPrevItem = new ACMenuItem(prevAction, true);
		contextMenuPrevItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.prevScreen.name"));
		ACMenuItem contextMenuNextItem = new ACMenuItem(nextAction, true);
		contextMenuNextItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.nextScreen.name"));
		ACMenuItem contextMenuZoomInItem = new ACMenuItem(zoomInAction, true);
		contextMenuZoomInItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.zoomIn.name"));
		ACMenuItem contextMenuZoomOutItem = new ACMenuItem(zoomOutAction, true);
		contextMenuZoomOutItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.zoomOut.name"));
		// Adding the items to the menu.
		mContextMenu.add(contextMenuSaveItem);
		mContextMenu.add(contextMenuExportAllItem);
		mContextMenu.add(new Separator());
		mContextMenu.add(contextMenuCopyItem);
		mContextMenu.add(contextMenuDeleteItem);
		mContextMenu.add(contextMenuSelectAllItem);
		mContextMenu.add(new Separator());
		mContextMenu.add(contextMenuAddBorderItem);
		mContextMenu.add(new Separator());
		mContextMenu.add(contextMenuPrevItem);
		mContextMenu.add(contextMenuNextItem);
		mContextMenu.add(new Separator());
		mContextMenu.add(contextMenuZoomInItem);
		mContextMenu.add(contextMenuZoomOutItem);
		// Adjusting the size of the menu items.
		mContextMenu.pack();

	}

	/**
	 * Initializing The Actions of the screen capture.
	 */
	private void initActions() {

		saveScreenAction = new SaveScreenAction(mResourceManager, this);
		exportAllScreensAction = new ExportAllScreensAction(mResourceManager, this);
		exitScreenCaptureWndAction = new ExitScreenCaptureWndAction(mResourceManager, this);
		deleteAction = new DeleteScreenAction(mResourceManager, this);
		selectAllAction = new SelectAllScreenAction(mResourceManager, this);
		addBorderAction = new AddRemoveBorderToScreenAction(mResourceManager, this);
		singleScreenAction = new SingleScreenViewAction(mResourceManager, this);
		thumbnailsAction = new ThumbnailsViewAction(mResourceManager, this);
		prevAction = new PreviousScreenAction(mResourceManager, this);
		nextAction = new NextScreenAction(mResourceManager, this);
		zoomInAction = new ZoomInAction(mResourceManager, this);
		zoomOutAction = new ZoomOutAction(mResourceManager, this);
		copyScreenShotAction = new CopyScreenShotAction(mResourceManager, this);

		// These starting states are overwritten by createMenuItems() and updateGUIState(0) once
		// the stored view mode is known.
		singleScreenAction.setEnabled(true);
		thumbnailsAction.setEnabled(false);

	}

	/**
	 * @param image
	 *            Add to the current window a new screen shot from the current
	 *            image taken from the LCD Panel.
	 * @param zoomfactor
	 *            the thumbnail zoom factor of the new screen shot.
	 * @param gc
	 *            the graphics configuration of the captured panel.
	 * @throws OutOfMemoryError
	 * */
	public synchronized void TakeScreenCapture(BufferedImage image, double zoomfactor, GraphicsConfiguration gc) throws OutOfMemoryError {
		TakeScreenCapture(image, zoomfactor, gc, true);
	}

	public synchronized void TakeScreenCapture(BufferedImage image, double zoomfactor, GraphicsConfiguration gc, boolean mustCopyToClipboard)
			throws OutOfMemoryError {

		// This is set on every capture, whether or not it is later saved. savePendingContent()
		// relies on it to decide whether to prompt.
		SavePending = true;

		// reference to the new screenshot
		ScreenShot screenShot = null;
		// retrieves and cast to the JListModel the model ListModel
		ListModel model = getscreenShotsList().getModel();
		TIScreenShotListModel dlm = (TIScreenShotListModel) model;

		LOG.finer("Trying to take a new Screenshot");

		try {
			// create a new ScreenShot.
			screenShot = new ScreenShot(image, gc);
			// windowObservers is kept in the same order as the list model. delete() removes the
			// same index from both, so the two must always be added to together.
			windowObservers.add(screenShot);
			screenShot.addListeners();
			screenShot.addKeyListener(this);

			// registering listeners
			screenShot.addScreenShotObserver(this);
			/*
			 * Add the Screen Shot at the end of the list.
			 */

			if (model instanceof TIScreenShotListModel) {
				dlm.addElement(screenShot);
				// ===========================================
				// Adding one more view
				this.setnumberOfScreenShotsInHistory(this.getnumberOfScreenShotsInHistory() + 1);
				// The index is 1-based, so setting it to the new count makes the new shot the
				// current one. For example, the third capture sets the index to 3.
				this.setindexToScreenShotHistory(this.getnumberOfScreenShotsInHistory());
				// adding
				updateIndexLabel();
				// ===========================================
			}

			// use the screenShot's ZoomFactor for setting the appropriate size
			// inside the buffered image.
			screenShot.setThumbnailsZoomFactor(zoomfactor);
			// add a black border.
			screenShot.addBorder();

			// use this made up name in order to make it easier to identify when
			// saving it.
			screenShot.setDefaultName(mResourceManager.lookupMessage("DefaultScreenShot.Name"));
			// This is the given name by the user when saving the captured image
			screenShot.setGivenName(screenShot.getDefaultName());
			// add this name to the Array in order to be used
			screenShot.setFileNamePath(screenShot.getDefaultName());
			// this is the name displayed in the list.
			screenShot.setText(screenShot.getGivenName());
			// adding the context menu for taking screen shots.
			screenShot.setComponentPopupMenu(mContextMenu);

			// displaying the new screen shot.
			displayShot(screenShot);

			// copying the image to the clip board.
			if (mustCopyToClipboard)
				CopyToClipboard();

		} catch (OutOfMemoryError e) {

			// On memory exhaustion the partly added shot is removed through delete(), which acts
			// on the current selection state. The error is then rethrown so callers can show the
			// memory message.
			LOG.finer("Cannot Take or render the ScreenShoot, java runs out of memory...");
			if (screenShot != null) {
				LOG.finer("Trying to delete de current ScreenShot");
				// cleaning the memory
				System.gc();
				// try to delete the current screenShot.
				delete();
			}

			updateIndexLabel();

			// release all mem possible
			screenShot = null;

			System.gc();

			// pass the error to the upper layers.
			LOG.finer("out of memory when adding new capture: " + e.getMessage());
			throw e;
		}
	}

	public boolean IsSingleView() {
		return f_single_view;
	}

	private void adjustPanelSize() {

		ScreenShot shot = null;
		// create a new empty dimension
		Dimension dim = new Dimension();

		LOG.finer("Adjusting screenshotPane to the number and size of screenshots");

		int nbSS = screenShotsList.getModel().getSize(); // number of screen
															// shots.
		// Check for 0 historical size.
		if (nbSS == 0) {
			// With no shots, the pane collapses to 0 by 0 and the layout values are left
			// unchanged.
			screenShotPane.setPreferredSize(dim);
			screenShotPane.setSize(dim);
			return;
		}

		if (f_single_view) { // if the Single view is ON, size is 1 else,
							// multiple...
			nbSS = 1;
			screenShotPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		}

		int maxWight = 0;
		int maxHeight = 0;

		// let's adjust the size...
		// so we need to know the size of each panel ...
		Object obj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);

		if (obj instanceof ScreenShot) {
			shot = (ScreenShot) obj;
			if (f_single_view) {
				// in case we are in single view mode, just get the dimensions
				// of the current screen shot.
				maxWight = shot.getWidth();
				maxHeight = shot.getHeight();
			} else {
				// find the maximum width and height of every screen shot,
				// so the layout does not break when the largest one is deleted.
				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
					// The largest tile sets the pitch, so all tiles fit in the same grid cell.
					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if (tempObj instanceof ScreenShot) {
						ScreenShot tempShot = (ScreenShot) tempObj;
						// ask for the maximum of each dimension.
						if (tempShot.getWidth() > maxWight) {
							maxWight = tempShot.getWidth();
						}
						if (tempShot.getHeight() > maxHeight) {
							maxHeight = tempShot.getHeight();
						}
					}
				}

			}

			int vGap;
			int hGap;

			vGap = maxHeight;
			hGap = maxWight;

			// number of columns that fit into the scroll pane width.
			FlowLayout lm = (FlowLayout) screenShotPane.getLayout();
			// The division inside Math.round is integer division, so the column count is already
			// truncated. For example, a width of 800 with a 320-pixel tile and an 11-pixel gap
			// gives 800 / 331 = 2 columns.
			double cols = Math.round(scrollPane.getWidth() / (hGap + lm.getHgap()));
			if (cols == 0) {
				cols = 1;
			}

			// set number of rows / Math.ceil -> round up
			double rows = Math.ceil(nbSS / cols);

			mNumCols = (int) cols;
			// Despite its name, visWidth holds the visible height. Lines per page is that height
			// divided by one row's pitch, rounded. For example, 600 / (240 + 11) = 2.39 gives 2
			// lines, and the result is never less than 1.
			double visWidth = scrollPane.getVisibleRect().getHeight();
			double tmp = visWidth / (vGap + lm.getVgap());
			int tmpInt = (int) Math.round(tmp);

			if (tmpInt == 0) {
				// at least 1 line per page
				tmpInt = 1;
			}

			mLinePerPage = tmpInt;

			// set the dimension
			dim.setSize((int) cols * (hGap + lm.getHgap()), (int) rows * (vGap + lm.getVgap()));
			// adjust the panel with thumbnails to the given dimension.
			screenShotPane.setPreferredSize(dim);
			screenShotPane.setSize(dim);
			LOG.finer("Adjusting screenshotPane Done..");
		}
	}

	/**
	 * Creates the menu items
	 * 
	 */
	public void createMenuItems() {

		// creates the save Menu item.
		it_save = new ACMenuItem(saveScreenAction, true);

		// creates the export All Screens Menu item.
		it_exportAll = new ACMenuItem(exportAllScreensAction, true);

		// creates the Close Screen capture Wnd Menu item.
		it_closeScreenCaptureWnd = new ACMenuItem(exitScreenCaptureWndAction, true);

		// creates the separator between the exit and other menu items.
		mSeparatorBeforeExit = new Separator();

		// creates the copy Menu item.
		it_copy = new ACMenuItem(copyScreenShotAction, true);

		// creates the delete Menu item.
		it_delete = new ACMenuItem(deleteAction, true);

		// creates the Select All separator
		mSeparatorBeforeSelectAll = new Separator();

		// creates the Select All Menu item.
		it_selectAll = new ACMenuItem(selectAllAction, true);

		// creates the separator
		mSeparatorAfterSelectAll = new Separator();

		// creates the add border Menu item.
		it_addBorder = new ACMenuItem(addBorderAction, true);

		// creates the thumbnails Menu item.
		it_thumbnails = new ACMenuItem(thumbnailsAction, true);

		// creates the single screen Menu item.
		it_singleScreen = new ACMenuItem(singleScreenAction, true);

		if (f_single_view)
			singleScreenAction.setEnabled(false);
		else
			thumbnailsAction.setEnabled(false);
		// creates the separator before Prev
		mSeparatorBeforePrev = new Separator();

		// creates the Prev item.
		it_prev = new ACMenuItem(prevAction, true);

		// creates the Next item.
		it_next = new ACMenuItem(nextAction, true);

		// creates the separator before ZoomIn
		mSeparatorAfterNext = new Separator();

		// creates the ZoomIn item.
		it_zoomIn = new ACMenuItem(zoomInAction, true);
		it_zoomIn.addAcceleratorBinding("control shift EQUALS");
		it_zoomIn.addAcceleratorBinding("control EQUALS");
		// "ADD" and "SUBTRACT" are the numeric-keypad keys, so zoom works from either keyboard
		// section.
		it_zoomIn.addAcceleratorBinding("control ADD");// also catches the
														// numpad plus key

		// creates the ZoomOut item.
		it_zoomOut = new ACMenuItem(zoomOutAction, true);
		it_zoomOut.addAcceleratorBinding("control SUBTRACT");// also catches
																// the numpad
																// minus key

	}

	/**
	 * Add the menu items to the menu bar.
	 * 
	 * @param menuBar
	 */
	public void addMenuItems(CommandMenuBar menuBar) {
		// creates main Menu items
		JideMenu menuFile = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.file"));
		menuFile.setName(mResourceManager.lookupMessage("menu.screenCapture.file.name"));
		JideMenu menuEdit = null;
		JideMenu menuView = null;

		if (!PlatformManagement.isMac()) {
			menuFile.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.file.mnemonic"));
		}
		menuBar.add(menuFile);

		menuEdit = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.edit"));
		menuEdit.setName(mResourceManager.lookupMessage("menu.screenCapture.edit.name"));
		if (!PlatformManagement.isMac()) {
			menuEdit.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.edit.mnemonic"));
		}
		menuBar.add(menuEdit);

		menuView = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.view"));
		menuView.setName(mResourceManager.lookupMessage("menu.screenCapture.view.name"));
		if (!PlatformManagement.isMac()) {
			menuView.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.view.mnemonic"));
		}
		menuBar.add(menuView);

		// Adding All the items to the FILE menu.
		menuFile.add(it_save);
		menuFile.add(it_exportAll);
		menuFile.add(mSeparatorBeforeExit);
		menuFile.add(it_closeScreenCaptureWnd);

		// Adding All The items to the EDIT menu.
		menuEdit.add(it_copy);
		menuEdit.add(it_delete);
		menuEdit.add(mSeparatorBeforeSelectAll);
		menuEdit.add(it_selectAll);
		menuEdit.add(mSeparatorAfterSelectAll);
		menuEdit.add(it_addBorder);
		// Adding All the items to the VIEW menu.
		menuView.add(it_thumbnails);
		menuView.add(it_singleScreen);
		menuView.add(mSeparatorBeforePrev);
		menuView.add(it_prev);
		menuView.add(it_next);
		menuView.add(mSeparatorAfterNext);
		menuView.add(it_zoomIn);
		menuView.add(it_zoomOut);

	}

	/**
	 * Creates the content Pane of the Screen Capture Window adding all the
	 * elements, Scroll pane, screenshots pane, tool bar, etc.
	 * 
	 * @return {@link Container} 
	 * 			 Container with all the elements introduced in the pane.
	 */
	public Container createContentPane() {
		contentPane = this;
		contentPane.setOpaque(false);
		screenShotPane = new JPanel();
		screenShotPane.setOpaque(false);

		// Add the context menu to the screen shot panel
		screenShotPane.setComponentPopupMenu(mContextMenu);

		scrollPane = new JScrollPane(screenShotPane) {
			@Override
			protected JViewport createViewport() {
				return new PreviewViewport();
			}
		};
		scrollPane.getVerticalScrollBar().setUnitIncrement(50);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(50);

		PhxToolBar toolBar = createToolBar();

		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(toolBar, BorderLayout.PAGE_START);
		return contentPane;
	}

	/**
	 * Creates the tool bar used for the screen capture, feeds all the listeners
	 * and buttons.
	 * 
	 * @return {@PhxToolBar} 
	 * 			 the toolbar with all the items for the Screen Capture.
	 */
	private PhxToolBar createToolBar() {
		PhxToolBar toolBar = new PhxToolBar(mResourceManager.lookupMessage("toolbar.screenCapture.name"));
		this.setName(mResourceManager.lookupMessage("toolbar.screenCapture.name"));
		/*
		 * ////////////// Creating items for the Screen Shot Toolbar
		 */
		// the save button
		save_btn = new ACButton(saveScreenAction);
		save_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.saveBtn.name"));
		toolBar.add(save_btn);

		// the copy button
		copy_btn = new ACButton(copyScreenShotAction);
		copy_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.copyBtn.name"));
		toolBar.add(copy_btn);

		// The delete button
		JideButton delete_btn = null;
		delete_btn = new ACButton(deleteAction);
		delete_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.deleteBtn.name"));
		toolBar.add(delete_btn);

		toolBar.addSeparator();

		// The Zoom In button
		JideButton zoomIn_btn = new ACButton(zoomInAction);
		zoomIn_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.zoomInBtn.name"));
		toolBar.add(zoomIn_btn);

		// The Zoom out button.
		JideButton zoomOut_btn = new ACButton(zoomOutAction);
		zoomOut_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.zoomOutBtn.name"));
		toolBar.add(zoomOut_btn);

		// create the single view button
		single_screen_btn = new ACButton(singleScreenAction);
		single_screen_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.singleScreenBtn.name"));
		toolBar.add(single_screen_btn);

		// create the multiple view button
		multi_screen_btn = new ACButton(thumbnailsAction);
		multi_screen_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.multiScreenBtn.name"));
		// The button to the Thumbnails View.
		toolBar.add(multi_screen_btn);

		// the add/remove border button.
		border_btn = new ACButton(addBorderAction);
		border_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.addBorderBtn.name"));
		toolBar.add(border_btn);

		toolBar.addSeparator();

		// The button to take the user to the Previous Screen capture.
		JideButton prev_btn = new ACButton(prevAction);
		prev_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.prevBtn.name"));
		toolBar.add(prev_btn);

		// this displays the index of the current screen shot and the
		// total number of Screen shots
		indexToolBarLabel = new JideLabel();
		indexToolBarLabel.setName(mResourceManager.lookupMessage("toolbar.screenCapture.indexLabel.name"));
		updateIndexLabel();
		toolBar.add(indexToolBarLabel);
		// the button to take the user to the Next Screen Capture
		JideButton next_btn = new ACButton(nextAction);

		next_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.nextBtn.name"));
		toolBar.add(next_btn);

		return toolBar;
	}

	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JComboBox) {
			// This remembers the typed file name when the type combo gains focus, so the extension
			// can be swapped on change. It requires fc to be set.
			fileNameFieldText = fc.getFileNameField().getText();

		}

	}

	public void focusLost(FocusEvent e) {

	}

	public void actionPerformed(ActionEvent e) {
		// short cut for ActionEvent.getActionCommand
		String cmd = e.getActionCommand();

		if ("Selected Screen Shot".equals(cmd)) {
			// ///////////////////////////////////////////////////////////////////////////
			Object src = e.getSource();
			int index = 0;

			if (src instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) src;

				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if (tempObj instanceof ScreenShot) {
						ScreenShot compareShot = (ScreenShot) tempObj;
						if (compareShot == tempShot) {
							// take the index of the screenShot.
							index = i;
							// setting the indexToScreenShotHistory
							indexToScreenShotHistory = i + 1;
							// this was used to select all
							f_selectall = false;
							// Clicking a shot always moves to the single-shot state and cancels
							// select all.
							updateGUIState(1);
							break;
						}
					}
				}
				// update the index label
				updateIndexLabel();
			}
		}

		else if ("comboBoxChanged".equals(cmd)) {

			Object source = e.getSource();
			if (source instanceof JComboBox) {

				JComboBox comboBox = (JComboBox) source;
				Object object = comboBox.getSelectedItem();
				if (object instanceof ImageFilter) {

					String fileName = null;
					fileName = fileNameFieldText;

					// strip the extension from the file name.
					int i = fileName.lastIndexOf('.');
					// The condition i > 0 keeps names that only start with a dot, such as ".png",
					// unchanged.
					if (i > 0) {
						fileName = fileName.substring(0, i);
					}

					// this is a workaround for the case when changing the combo
					// extension, the filename field is also updated to look
					// good..
					fc.setFileNameField(fileName);
				}

			}

		} else if ("Ctrl Selected Screen Shot For Capture Wnd".equals(cmd)) {
			Object src = e.getSource();
			int index = 0;

			if (src instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) src;

				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if (tempObj instanceof ScreenShot) {
						ScreenShot compareShot = (ScreenShot) tempObj;
						if (compareShot == tempShot) {
							// take the index of the screenShot.
							index = i;
							// setting the indexToScreenShotHistory
							indexToScreenShotHistory = i + 1;
							// this was used to select all
							f_selectall = false;
							// A ctrl-click moves the current index but leaves the action states
							// unchanged.
							break;
						}
					}
				}
				// update the index label
				updateIndexLabel();
			}
		} else if ("Shift Selected Screen Shot For Capture Wnd".equals(cmd)) {
			Object src = e.getSource();
			int index = 0;

			if (src instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) src;

				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if (tempObj instanceof ScreenShot) {
						ScreenShot compareShot = (ScreenShot) tempObj;
						if (compareShot == tempShot) {
							// take the index of the screenShot.
							index = i;
							// setting the end of the selection range
							selection_end = i;
							// this was used to select all
							f_selectall = false;
							break;
						}
					}
				}

				// After the range end is recorded, the shift selection is passed on to the screen
				// shots so they can update their selection from isScreenShotInSelectedRange.
				shiftSelectedScreenShotSourceForScreenShot.fireActionPerformed(new ActionEvent(this, 0,
						"Shift Selected Screen Shot For ScreenShot"));
			}
		}
		repaint();// repaints the screen.
	}

	public boolean isScreenShotInSelectedRange(ScreenShot tempShot) {
		int index = 0;
		/* determine the index of the given screen shot */
		for (; index < screenShotsList.getModel().getSize(); index++) {
			Object tempObj = screenShotsList.getModel().getElementAt(index);
			if (tempObj instanceof ScreenShot) {
				ScreenShot compareShot = (ScreenShot) tempObj;
				if (compareShot == tempShot) {
					break;
				}
			}
		}
		/* Is it in the selected range? */
		int min = 0;
		int max = 0;
		// The selection range is inclusive and 0-based. It runs from the current shot
		// (indexToScreenShotHistory - 1) to selection_end, in either order. For example, a current
		// index of 3 and selection_end of 0 select positions 0 to 2. A shot that is not in the
		// list leaves index equal to the list size.
		if ((indexToScreenShotHistory - 1) <= selection_end) {
			min = indexToScreenShotHistory - 1;
			max = selection_end;
		} else {
			max = indexToScreenShotHistory - 1;
			min = selection_end;
		}

		if (index >= min && index <= max) {
			return true;
		}
		return false;

	}

	public void exit() {
		setVisible(false);
	}

	public static boolean savePendingContent() {
		return savePendingContent(true);
	}

	public static boolean savePendingContent(boolean showPrompt) {
		int choice = 0;

		// Are there any unsaved screen shots?
		if (scrToBeSaved() != 0) {
			if (SavePending) {
				getInstance().getScreenCaptureWindow().setVisible(true);
				String yesNoCancelText[] = new String[] {
						mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.yes"), 
						mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.no"),
						mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.cancel") 
						};
				// When showPrompt is false, the dialog is skipped and choice stays 0. The pending
				// flag is still cleared and the window hidden, and the method returns true. With
				// the three custom buttons, the returned index 0, 1 or 2 matches YES_OPTION,
				// NO_OPTION and CANCEL_OPTION. Closing the dialog (-1) is treated like Cancel.
				if ( !showPrompt || (choice = JOptionPane.showOptionDialog(
						getInstance().getParentFrame(),
						mResourceManager.lookupMessage("ScreenCapture.ClosingMessage"), 
						mResourceManager.lookupMessage("screencapture.savePendingContent.dialog.title"),
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.WARNING_MESSAGE,
						null,
						yesNoCancelText, 
						0)) == JOptionPane.NO_OPTION) {
					// User does not want to perform the save, reset pending
					// save flag
					SavePending = false;
					getInstance().getScreenCaptureWindow().setVisible(false);
				}

				/* User wants to save so call appropriate save */
				if (showPrompt && choice == JOptionPane.YES_OPTION) {
					// One group save?
					if (scrToBeSaved() > 1) {
						// With more than one unsaved shot, only the unsaved ones are exported to a
						// chosen folder. A single unsaved shot uses the one found last by
						// scrToBeSaved().
						return getInstance().exportAllScreens(false, true);
					} else {
						getInstance().saveNotSavedScreenShot();
						return getInstance().isSaved();
					}
				} else if (showPrompt && (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION)) {
					return false;
				}
			}
		}

		// We must return true, if there are no unsaved.
		// Or if the user wants to close the parent window without saving.
		return true;
	}

	public void saveNotSavedScreenShot() {
		String defName = getNotSavedScreenShot().getDefaultName();
		String fileName = getNotSavedScreenShot().getFileNamePath();
		// A file path still equal to the default name means the shot was never written to a
		// user-chosen file, so a name must be asked for. Otherwise it is written again to its
		// previous path.
		if ((defName != null) && defName.equals(fileName)) {
			saveAs(getNotSavedScreenShot());
		} else {
			File f = new File(fileName);
			setSaved(saveImage(f, getNotSavedScreenShot(), false));
		}

	}

	public void save() {
		// check if we need to export all the images instead of saving
		if (numSelectedScreens() > 1) {
			// switch to export all.
			exportAllScreens(true, false);
		} else {
			String defName = getSelectedScreenShot().getDefaultName();
			String fileName = getSelectedScreenShot().getFileNamePath();
			if ((defName != null) && defName.equals(fileName)) {
				saveAs();
			} else {
				File f = new File(fileName);
				saveImage(f, getSelectedScreenShot(), false);
			}
		}
	}

	public void saveAs() {
		saveAs(null);
	}

	private void saveAs(ScreenShot ss) {

		boolean isMac = PlatformManagement.isMac();

		// Shots never saved start in the last browsed folder with the default name. Saved ones
		// start from their previous file.
		String saveAsDefaultFileName = null, prevFilePath = null;
		// the file initially selected in the chooser.
		File tmpfile = null;
		int returnVal;

		// A null argument means the current selection. Several selected shots switch to a folder
		// export instead.
		if (ss == null) {// Check if we need to export all the images instead of
							// saving
			if (numSelectedScreens() > 1) {
				// switch to export all.
				exportAllScreens(true, false);
				return;
			}
			ss = getSelectedScreenShot();
		}
		// Checks if the screen shot was saved before
		if (!ss.isSaved()) {
			saveAsDefaultFileName = ss.getDefaultName();
			tmpfile = new File(saveAsDefaultFileName);
			fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, isMac);
		} else {
			prevFilePath = ss.getFileNamePath();
			// For a shot that was saved before, the chooser opens in the folder of the previous
			// file.
			prevFilePath = Filename.getName(prevFilePath);
			tmpfile = new File(prevFilePath);
			fc = new TIFileChooser(tmpfile.getParent(), TIFileChooser.SAVE_DIALOG, isMac);
		}
		// preselect the file name in the chooser
		fc.setSelectedFile(tmpfile);
		fc.addImageFileFilter("gif");
		fc.addImageFileFilter("tif");
		fc.addImageFileFilter("png");
		fc.addImageFileFilter("jpeg");
		fc.setAccessory();
		fc.setAcceptAllFileFilterUsed(false); // we disable the All format
												// options
		fc.setDialogTitle(mResourceManager.lookupMessage("SaveAs.Title"));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The listener on the chooser's type combo keeps the typed name free of a stale extension
		// when the type changes.
		fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser()); // add
																					// action
																					// listener
																					// to
																					// the
																					// comboBox
		fc.setApproveButtonText(mResourceManager.lookupMessage("SaveAs.ApproveButton.Text"));

		/*
		 * Keep asking until the image is saved or the user cancels.
		 */
		boolean succesfullLinked = false;

		// the menu bar is disabled while the dialog is open.
		mJMenuBar.setEnabled(false);

		// The chooser reopens whenever saveImage fails, for example on an invalid folder, an
		// unsupported type or a declined overwrite. Only a successful save or Cancel ends the
		// loop. The menu bar stays disabled for the whole loop.
		while (!succesfullLinked) {
			// user Choses a file.
			returnVal = fc.showDialog(getParentFrame());

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// save the image into a specific directory on the system.
				succesfullLinked = saveImage(fc.getSelectedFile(), ss, true);
				// keep the capture as saved -- this will be used when closing
				// without saving.
				setSaved(succesfullLinked);
			} else {
				// This means that we have pressed the cancel button.
				succesfullLinked = true;
			}

		}

		mJMenuBar.setEnabled(true);

		repaint();

	}

	protected int numSelectedScreens() {
		int result = 0;
		ListModel model = screenShotsList.getModel();
		if (model instanceof TIScreenShotListModel) {
			TIScreenShotListModel dlm = (TIScreenShotListModel) model;
			for (int i = 0; i < dlm.getSize(); i++) {
				Object obj = dlm.getElementAt(i);
				if (obj instanceof ScreenShot) {
					ScreenShot tempShot = (ScreenShot) obj;
					// Only the shot's own f_selected flag counts. The JList's selection model is
					// not used.
					if (tempShot.f_selected) {
						result++;
					}
				}
			}
		}
		return result;
	}

	public boolean saveImage(File file, ScreenShot ss, boolean showDialog) {
		String extension = null;
		boolean updateName = false;

		String fileNameAbsPath = file.getPath();

		// When the user selects a directory that does not exist.
		File fileParent = new File(file.getParent());

		extension = Utils.getExtension(file);

		// Before saving the file, check for the folder to exist.
		if (!fileParent.exists()) {
			fileParent.mkdirs();
		}

		// With no extension typed, the extension is taken from the filter description of the last
		// opened chooser, so fc must have been created by a save dialog first. For example, "name"
		// with "*.png" selected becomes "name.png".
		if (extension == null) {
			// No Extension detected;
			updateName = true;
			if (fc.getFileFilterDescription().equals("*.gif")) {
				fileNameAbsPath = fileNameAbsPath + ".gif";
				extension = "gif";
			} else if (fc.getFileFilterDescription().equals("*.tiff, *.tif")) {
				fileNameAbsPath = fileNameAbsPath + ".tif";
				extension = "tif";
			} else if (fc.getFileFilterDescription().equals("*.jpg, *.jpeg")) {
				fileNameAbsPath = fileNameAbsPath + ".jpg";
				extension = "jpg";
			} else if (fc.getFileFilterDescription().equals("*.png")) {
				fileNameAbsPath = fileNameAbsPath + ".png";
				extension = "png";
			}
			file = new File(fileNameAbsPath);

		}

		// the target folder must be a valid location.
		if (!mApp.getParentApp().getNspireFolderManager().isFolderValid(fileParent)) {
			JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
					mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// always verify and alert for a non supported file.
		if (!jpgFileFilter.accept(file) && !gifFileFilter.accept(file) && !tifFileFilter.accept(file) && !pngFileFilter.accept(file)) {

			// message for file not supported.
			JOptionPane.showMessageDialog(getParentFrame(), mResourceManager.lookupMessage("documentOpenDialog.error.unsupportedFileType"),
					mResourceManager.lookupMessage("action.screenCapture.text"), JOptionPane.ERROR_MESSAGE, null);
			return false;

		}

		// ask before overwriting an existing file; only a YES answer
		// allows the save.
		if ((updateName || (showDialog && !PlatformManagement.isMac())) && file.exists()) {
			String msgOverWriteOption = MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text",
					new Object[] { file.getName() });
			String myTitle = mResourceManager.lookupMessage("screencapture.overwrite.dialog.title");
			int n = JOptionPane.showOptionDialog(getParentFrame(), msgOverWriteOption, myTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
					null, null);
			if (n != JOptionPane.YES_OPTION) {
				return false;
			}

		}

		// Prepare the screen shot that is going to be saved.
		BufferedImage bufi = new BufferedImage(ss.getScreenShot().getWidth(), ss.getScreenShot().getHeight(), BufferedImage.TYPE_INT_BGR);
		bufi.createGraphics().drawImage(ss.getScreenShot(), null, 0, 0);

		/* gif Encoding */
		if (extension.equals("gif")) {
			try {
				int[][] pixels = Utils.getPixels(bufi);
				// The GIF palette is built by quantizing the pixels down to at most 255 colors.
				int[] indexArray = Quantize.quantizeImage(pixels, 255);

				ImageFrame aFrame = new ImageFrame();
				aFrame.setImage(indexArray, pixels);
				Image gifImage = aFrame.getImage();
				GIFEncoder gifEncoder = new GIFEncoder(gifImage);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(fileNameAbsPath));
				gifEncoder.Write(os);
				os.close();

			} catch (IOException e) {
				// A GIF IOException is reported, the partial file is removed and false is returned.
				LOG.severe("Exception when getting pixels from GIF image: " + e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
						mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
				file.delete();
				return false;
			} catch (Exception e) {
				LOG.severe("Exception when saving capture in GIF format: " + e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
						mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
				// After a failed write, the partial file is removed and false is returned so the
				// save dialog can be shown again.
				file.delete();
				return false;
			}
		} else if (extension.equals("jpg") || (extension.equals("jpeg")) || (extension.equals("png"))) {
			try {
				ImageIO.write(bufi, extension, file);
			} catch (Exception e) {
				LOG.severe("Exception when saving capture in jpeg format: " + e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
						mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
				file.delete();
				return false;
			}

		} else {
			// Every supported extension other than gif, jpg, jpeg and png ends up here, so tif is
			// written through ImageJ.
			ImagePlus imp = new ImagePlus("", bufi);
			FileSaver fs = new FileSaver(imp);
			if (!fs.saveAsTiff(fileNameAbsPath)) {
				LOG.fine("Could not save capture in Tiff format: ");
				JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
						mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
				file.delete();
				return false;
			}
		}

		// update the last used Directory..
		lastBrowsedDir = file.getParent();

		// Only the file name is shown as the label. The full path is kept so a later save() can
		// write to the same file without asking.
		ss.setGivenName(file.getName()); // from the file get the name of the
											// file and not the directory.
		ss.setFileNamePath(fileNameAbsPath);
		ss.setText(ss.getGivenName());
		// update the status of the screen shot save when done.
		ss.setSaved(true);
		return true;
	}

	public ScreenShot[] getSelectedScreenShots() {

		ScreenShot[] selScreenShots = null;
		int index = 0;
		int tmpCount = 0;
		if (!(screenShotsList.getModel() instanceof TIScreenShotListModel))
			return null;

		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
			Object tempObj = screenShotsList.getModel().getElementAt(i);
			if (tempObj instanceof ScreenShot) {
				ScreenShot compareShot = (ScreenShot) tempObj;
				if (compareShot.f_selected)
					tmpCount++;
			}
		}

		if (tmpCount > 0) {
			// The array keeps the list order of the selected shots. null, not an empty array,
			// means nothing is selected.
			selScreenShots = new ScreenShot[tmpCount];

			for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
				Object tempObj = screenShotsList.getModel().getElementAt(i);
				if (tempObj instanceof ScreenShot) {
					ScreenShot compareShot = (ScreenShot) tempObj;
					if (compareShot.f_selected) {
						selScreenShots[index] = compareShot;
						// increasing the count inside the variable
						// thatstores every screen shot.
						index++;
					}
				}
			}

		}// endif

		return selScreenShots;

	}

	/**
	 * Releases the rendered image of the given screen shot.
	 */
	private void freeMemoryImgPanel(ScreenShot shot) {
		// Dropping the icon and rendered image lets the next setZoomfactor render at the new size.
		shot.setIcon(null);
		if (shot.getBiNew() != null) {
			shot.getBiNew().flush();
			shot.setBiNew(null);
		}
	}

	/**
	 * Used to display a newly taken screen shot in the current view mode.
	 * 
	 * @param shot
	 *            the current screenshot.
	 */
	private void displayShot(ScreenShot shot) {

		LOG.finer("Displaying the screenShot at the beginning");

		// Single view frees every thumbnail image before the current shot is shown at the single
		// zoom.
		if (IsSingleView())// Single View
		{
			// screen will hold only one elemnt since its single mode !..

			// important to be sure the screen shot has the border set to
			// selected.
			selected(shot);

			// clear the thumbnails of all the list.
			for (int i = 0; i < numberOfScreenShotsInHistory; i++) {
				Object obj = screenShotsList.getModel().getElementAt(i);

				if (obj instanceof ScreenShot) {
					ScreenShot tmp = (ScreenShot) obj;
					//free memory from thumbnail
					freeMemoryImgPanel(tmp);
				}
			}

			// displaying the shot in the single view.

			// lets check if the parent window is visible of not.
			if (!mMainFrame.isVisible())
				singleZoomFactor = 1.0;

			// pasing the current zoom ratio with the ScreenCaptureWindow.
			currentScreenShot.setZoomfactor(mMainFrame.isVisible() ? singleZoomFactor * currentScreenShot.getSingleZoomFactor() : singleZoomFactor);

			currentScreenShot.repaint();

			getscreenShotPane().removeAll();
			getscreenShotPane().add(currentScreenShot);
			getscreenShotPane().invalidate();
			getscreenShotPane().validate();

			// need these adjustments.
			repaint();
			// set the correct GUI state.
			setSingleViewMode(true);

			// Adjusts the size of the Scroll Pane
			adjustPanelSize();

			// need to update the Action Menu items for Zoom In and Out
			updateZoomActionsState();

		} else// list view
		{

			selected(shot);
			// redraw the whole Screen with the current element as the selected.
			ShowScreenCaptureHistory();

		}

	}

	/**
	 * Delete the selected screenshots, or all of them after a select all.
	 */
	public synchronized void delete() {

		LOG.finer("Deleting ScreenShot...");

		ScreenShot tempShot = null;
		try {

			// nothing to delete.
			if (indexToScreenShotHistory == 0)
				return;

			// the model
			ListModel model = screenShotsList.getModel();
			if (!(model instanceof TIScreenShotListModel)) {
				return;
			}
			// Dynamic List Model.
			TIScreenShotListModel dlm = (TIScreenShotListModel) model;

			// if all the screenShots will be deleted.
			if (f_selectall) {
				// here we delete everything !!
				screenShotPane.removeAll();

				while (dlm.getSize() > 0) {
					// cast to a ScreenShot the object.
					tempShot = (ScreenShot) dlm.getElementAt(0);
					// now lets delete it

					dlm.removeElementAt(0);
					// Element 0 of the model and of windowObservers is always the same shot, so
					// both are removed together.
					windowObservers.remove(0);

					// realease as much memory as possible..
					tempShot.flush();
					// release all images in the current screen shot
					tempShot.dispose();
					tempShot = null;

				}
				// setting this values to zero..
				numberOfScreenShotsInHistory = 0;
				indexToScreenShotHistory = 0;

			} // end of selectAll case
			else 
			{
				// in the case we are in a multiple window view, just take the
				// selected elements and delete them all.
				// need to iterate over the whole list of images and check if
				// they are selected.
				if (!f_single_view) {
					for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
						Object tempObj = screenShotsList.getModel().getElementAt(i);
						if (tempObj instanceof ScreenShot) {
							tempShot = (ScreenShot) tempObj;

							// found something selected ???
							if (tempObj instanceof ScreenShot) {
								tempShot = (ScreenShot) dlm.getElementAt(i);
								if (tempShot.f_selected) {
									screenShotPane.remove(i);
									numberOfScreenShotsInHistory--;
									// The current index is set to i, which as a 1-based value
									// points at the shot just before the removed one. A value of
									// 0, meaning the first shot was removed, is raised to 1 below.
									indexToScreenShotHistory = i;
									dlm.removeElementAt(i);
									windowObservers.remove(i);
									// realease as much memory as possible..
									tempShot.flush();
									// release all images in the current screen
									// shot
									tempShot.dispose();
									tempShot = null;
									// the next element moved to this index.
									i--;
								}
							}

						}
					}// end for
				}
				else // when we are in a single view mode.
				{
					// cast to a ScreenShot the object.
					tempShot = (ScreenShot) dlm.getElementAt(indexToScreenShotHistory - 1);
					screenShotPane.removeAll();
					numberOfScreenShotsInHistory--;
					dlm.removeElementAt(indexToScreenShotHistory - 1);
					windowObservers.remove(indexToScreenShotHistory - 1);
					// The shot before the deleted one becomes current. Deleting the first one
					// leaves 0, which is corrected to 1 below when shots remain.
					indexToScreenShotHistory--;
					// realease as much memory as possible..
					tempShot.flush();
					// release all images in the current screen shot
					tempShot.dispose();
					tempShot = null;
				}

				// we need the garbage collector to do some work.
				System.gc();

				// lets check out if there is at least one screenShot or not in
				// order to update the GUI.
				if (numberOfScreenShotsInHistory != 0) {
					// This keeps the 1-based index valid after deleting the first shot.
					if (indexToScreenShotHistory == 0)
						indexToScreenShotHistory = 1;
					Object obj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
					if (obj instanceof ScreenShot) {
						tempShot = (ScreenShot) obj;
						if (IsSingleView())
							tempShot.setZoomfactor(singleZoomFactor);
						else
							tempShot.setZoomfactor(thumbnailsZoomFactor * tempShot.getThumbnailsZoomFactor());

						selected(tempShot);

						if (f_single_view) {
							screenShotPane.removeAll();
							screenShotPane.add(currentScreenShot);
						}

					}
				}
			}

			updateIndexLabel();

			// Adjusts the size of the Scroll Pane, this may need some
			// adjustments..
			adjustPanelSize();

			// no screen shots left
			if (numberOfScreenShotsInHistory == 0) {

				updateGUIState(0);
			}

			// memory has been freed.
			setMemoryFull(false);

			repaint();

			LOG.finer("Deleting ScreenShot DONE...");

		} catch (Exception e) {
			LOG.finer("Error deleting ScreenShot...," + e);
		}

	}

	/**
	 * UPdates the current GUI state for the given state. The state is defined:
	 * 0=nothing happened, no screen captures 1=only one has been selected 2=
	 * select all selected.
	 * 
	 * @param state state
	 *            the current selection state of the Capture Window
	 * */
	public void updateGUIState(int state) {

		// The view buttons are set from the mode first. State 0 then disables both.
		if (!f_single_view) {
			thumbnailsAction.setEnabled(false);
			singleScreenAction.setEnabled(true);
		} else {
			thumbnailsAction.setEnabled(true);
			singleScreenAction.setEnabled(false);
		}
		// setting the current state of every action button.
		switch (state) {
		// State 0 means no captures, 1 means one current shot, and 2 means select all.
		case 0: // nothing happened, disable everything
			saveScreenAction.setEnabled(false);
			thumbnailsAction.setEnabled(false);
			singleScreenAction.setEnabled(false);
			exportAllScreensAction.setEnabled(false);
			copyScreenShotAction.setEnabled(false);
			deleteAction.setEnabled(false);
			addBorderAction.setEnabled(false);
			zoomInAction.setEnabled(false);
			zoomOutAction.setEnabled(false);
			updateNavigationState();
			selectAllAction.setEnabled(false);
			break;

		case 1: // only one has been selected.
			saveScreenAction.setEnabled(true);
			exportAllScreensAction.setEnabled(true);
			copyScreenShotAction.setEnabled(true);
			deleteAction.setEnabled(true);
			addBorderAction.setEnabled(true);
			selectAllAction.setEnabled(false);
			// dont forget to update the zoom actions state.
			updateZoomActionsState();

			// NAVIGATION BUTTONS
			updateNavigationState();
			break;

		case 2: // select all selected..
			saveScreenAction.setEnabled(true);
			exportAllScreensAction.setEnabled(true);
			copyScreenShotAction.setEnabled(true);
			deleteAction.setEnabled(true);
			addBorderAction.setEnabled(true);
			selectAllAction.setEnabled(true);
			// dont forget to update the zoom actions state.
			updateZoomActionsState();

			// NAVIGATION BUTTONS.
			updateNavigationState();
			break;

		}
	}

	public void zoomIn() throws OutOfMemoryError {

		int lastReduced = 0;

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			LOG.finer("Zooming in...");
			// bigger steps above 100%, smaller ones below.
			if (f_single_view) {
				// Above 100%, steps are 0.5, and below 100% they are 0.25. For example, 0.5 goes
				// to 0.75, then 1.0, then 1.5, then 2.0. The zoomOut() steps mirror these values
				// exactly.
				if (singleZoomFactor >= 1.0) {
					singleZoomFactor += 0.5;
				} else {
					singleZoomFactor += 0.25;
				}
			} else {
				if (thumbnailsZoomFactor >= 1.0) {
					thumbnailsZoomFactor += 0.5;
				} else {
					thumbnailsZoomFactor += 0.25;
				}

			}

			TIScreenShotListModel dlm = (TIScreenShotListModel) getscreenShotsList().getModel();
			ScreenShot tempShot = null;
			// the desired amount of screens to affect..
			int amount = dlm.getSize();

			if (!f_single_view) {
				// all of the screen shots affected.
				for (lastReduced = 0; lastReduced < amount; lastReduced++) {
					// just cast it.
					tempShot = (ScreenShot) dlm.getElementAt(lastReduced);

					//free memory and re-zoom image
					freeMemoryImgPanel(tempShot);
					tempShot.setZoomfactor(thumbnailsZoomFactor * tempShot.getThumbnailsZoomFactor());
					tempShot.repaint();

				}
			} else {
				//free memory and re-zoom image
				freeMemoryImgPanel(currentScreenShot);

				currentScreenShot.setZoomfactor(singleZoomFactor);
				currentScreenShot.repaint();
			}

			updateZoomActionsState();
			screenShotPane.validate();
			adjustPanelSize();
			repaint();
			LOG.finer("Zooming in DONE...");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (OutOfMemoryError e) {

			LOG.fine("Could not zoom in :" + e);
			// lets un do the zoom in operation in order to get everything back.
			LOG.fine("Returning all images to the previous zoom ");

			// forcing the GC
			System.gc();
			// lets now return those images to the previous zoom factor.
			// call the zoom Out with the amount of screens that have been
			// affected.
			zoomOut(lastReduced + 1);

			LOG.fine("Returning all images Done... ");
			throw e;
		}

	}

	/**
	 * @param count
	 *            the amount of screens to execute the action, this is used when
	 *            we want to recover from a OUT OF MEM EXCEPTION DUE TO AN EXTRA
	 *            ZOOM.
	 * 
	 * */
	public void zoomOut(Integer count) {

		LOG.finer("Zooming out...");

		try {
			// now lets start the cursor to wait anim
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			TIScreenShotListModel dlm = (TIScreenShotListModel) getscreenShotsList().getModel();
			ScreenShot tempShot = null;
			int amount = dlm.getSize();

			// A non-null count limits re-zooming to the first count shots. This is used for the
			// zoomIn recovery.
			if (count != null) {

				amount = count;
			}

			// bigger steps above 100%, smaller ones below.
			if (f_single_view) {
				// The strict comparison mirrors zoomIn. For example, 1.5 goes back to 1.0 and 1.0
				// goes back to 0.75.
				if (singleZoomFactor > 1.0) {
					singleZoomFactor -= 0.5;
				} else {
					singleZoomFactor -= 0.25;
				}
			} else {
				if (thumbnailsZoomFactor > 1.0) {
					thumbnailsZoomFactor -= 0.5;
				} else {
					thumbnailsZoomFactor -= 0.25;
				}

			}

			if (!f_single_view) {
				// all of the screen shots affected.
				for (int i = 0; i < amount; i++) {

					tempShot = (ScreenShot) dlm.getElementAt(i);

					//free memory and re-zoom image
					freeMemoryImgPanel(tempShot);
					tempShot.setZoomfactor(thumbnailsZoomFactor * tempShot.getThumbnailsZoomFactor());
					tempShot.repaint();
				}
			} else {

				//free memory and re-zoom image
				freeMemoryImgPanel(currentScreenShot);

				currentScreenShot.setZoomfactor(singleZoomFactor);
				currentScreenShot.repaint();
			}

			updateZoomActionsState();
			screenShotPane.validate();
			adjustPanelSize();
			repaint();

		} catch (OutOfMemoryError e) {

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			LOG.fine("Could not zoom out :" + e);
			throw e;
		}

		// restoring the previous cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		LOG.finer("Zooming out DONE...");
	}

	public static int scrToBeSaved() {

		if (ScreenShotWindow.getInstance() == null) {
			return 0;
		} else {
			int result = 0;
			if (ScreenShotWindow.getInstance().getscreenShotsList() != null) {
				if (ScreenShotWindow.getInstance().getscreenShotsList().getModel() != null) {

					int amount = ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize();
					ScreenShot tempShot = null;

					for (int i = 0; i < amount; i++) {

						// just cast it.
						tempShot = (ScreenShot) ScreenShotWindow.getInstance().getscreenShotsList().getModel().getElementAt(i);

						// Every list element is assumed to be a ScreenShot. The last unsaved one
						// found is remembered for saveNotSavedScreenShot().
						if (!tempShot.isSaved()) {
							result++;
							ScreenShotWindow.getInstance().setNotSavedScreenShot(tempShot);
						}
					}
				}
			}
			return result;
		}

	}

	public boolean exportAllScreens(boolean selected) {
		return exportAllScreens(selected, false);
	}

	/**
	 * Shots are exported into one chosen or newly created folder, each under its default name.
	 * Existing files are handled through the replace prompt. With unsavedOnly and nothing unsaved,
	 * it returns true without asking.
	 */
	public boolean exportAllScreens(boolean selected, boolean unsavedOnly) {
		boolean success = false;

		// Must we save screen captures ?
		if (unsavedOnly && (scrToBeSaved() == 0))
			return true;

		// //////////////////////////////////////////////////////////////////////////////
		// Title of the dialog used to select the destination folder.
		String yourTitle = mResourceManager.lookupMessage("SaveAll.Title");

		int returnVal = 0;

		String yourName = mResourceManager.lookupMessage("SaveAs.ApproveButton.Mnemonic");
		// A missing mnemonic resource gives character 0.
		char yourMnemonic = (yourName == null) ? (char) 0 : yourName.charAt(0);

		fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
		fc.setAcceptAllFileFilterUsed(false); // we disable the All format
												// options

		fc.addImageFileFilter("gif");
		fc.addImageFileFilter("tif");
		fc.addImageFileFilter("png");
		fc.addImageFileFilter("jpeg");
		// to select only directories
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle(yourTitle);

		fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser()); // add
																					// action
																					// listener
																					// to
																					// the
																					// comboBox
		fc.setApproveButtonMnemonic(yourMnemonic);
		fc.setApproveButtonText(mResourceManager.lookupMessage("SaveAs.ApproveButton.Text"));
		fc.setApproveButtonToolTip(mResourceManager.lookupMessage("SaveAs.ApproveButton.ToolTip"));

		// /////////////////////////////////////////////////////////////////////////////////////************
		int overrite = 0;
		File selected_folder = null;
		boolean singleFileChooserResolution = false;

		// set the directory of the fileChooser.
		fc.setSelectedDirectory(PlatformManagement.getApplicationDocumentsScreenCapturesFolder());

		// Propose a folder named after the current date and time.
		DateFormat df = CalcScreen.getDateFormat();
		Date today = new Date();
		// On Mac the proposed folder is an absolute path under the captures folder. Elsewhere it
		// is a bare name, which is created relative to the working directory when missing.
		String yourFile = PlatformManagement.isMac() ? PlatformManagement.getApplicationDocumentsScreenCapturesFolder() : "";
		yourFile += df.format(today) + " " + mResourceManager.lookupMessage("DefaultScreenShot.Name");
		File tempFile = new File(yourFile);
		// create the proposed folder if it does not exist (not on Mac)
		if (!PlatformManagement.isMac()) {
			// Outside Mac, the proposed folder is created in advance so the chooser can select it.
			// The flag records whether it already existed.
			fc.setDirExists(tempFile.exists() && tempFile.isDirectory());
			if (!fc.isDirExists())
				tempFile.mkdir();
		}

		fc.setSelectedFile(tempFile);

		// keep showing the dialog until a usable folder is chosen or the
		// user cancels.
		mJMenuBar.setEnabled(false);
		do {
			singleFileChooserResolution = false;
			// showing the dialog
			returnVal = fc.showDialog(getParentFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// has the user selected a directory ? , or has the user use
				// save when something is written in the file name ?
				File ultimateParent = fc.getSelectedFile().getParentFile();

				// This continues when the chosen entry's parent is a folder or does not exist yet.
				// Other cases reopen the dialog.
				if (ultimateParent.isDirectory() || !ultimateParent.exists()) {
					if (fc.getSelectedFile().isDirectory()) {
						// an existing directory was selected.
						selected_folder = fc.getSelectedFile();
						singleFileChooserResolution = true;

					} else {
						// only a name was given, create the directory if possible
						if (fc.getSelectedFile().mkdir()) {
							selected_folder = fc.getSelectedFile();
							singleFileChooserResolution = true;
						} else {
							// ** the folder could not be created.
							JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(yourFile)),
									mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"), JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		} while (!singleFileChooserResolution && (JFileChooser.APPROVE_OPTION == returnVal));

		mJMenuBar.setEnabled(true);

		// Cancel was detected if not approved.
		if ((JFileChooser.APPROVE_OPTION == returnVal) && singleFileChooserResolution) {
			overrite = 0;

			// let us save every capture that has to be saved into the folder.
			TIScreenShotListModel dlm = (TIScreenShotListModel) screenShotsList.getModel();
			ScreenShot tempShot = null;
			int amount = dlm.getSize();
			
			short counterAffectedScreens = 0;
			
			for (int i = 0; i < amount; i++) {

				// just cast it.
				tempShot = (ScreenShot) dlm.getElementAt(i);

				// only the selected captures when asked, only unsaved ones when asked.
				if (!(tempShot.f_selected || !selected) || (unsavedOnly && tempShot.isSaved())) {
					continue;
				}

				// Built the string in order to save the screen shot.
				String name = null;
				// zero-padded counter of the saved screens.
				String num = new Integer(counterAffectedScreens++).toString();
				while (3 - num.length() != 0) {
					num = "0" + num;
				}

				// Every shot is written under its default name, so later shots collide with
				// earlier ones and lead to the replace prompt.
				name = selected_folder.getAbsolutePath() + File.separator + tempShot.getDefaultName();
				File f = new File(name);

				String extension = Utils.getExtension(f);
				if (extension == null) {

					// lets check out the extension of the file name.
					String myFilterDescription = fc.getFileFilterDescription();
					if (myFilterDescription != null) {
						// e.g. "*.gif"
						if (myFilterDescription.equals("*.gif")) {
							name += ".gif";
						} else if (myFilterDescription.equals("*.tiff, *.tif")) {
							name += ".tif";
						} else if (myFilterDescription.equals("*.jpg, *.jpeg")) {
							name += ".jpg";
						} else if (myFilterDescription.equals("*.png")) {
							name += ".png";
						}
					} else {
						// use the last extension used.
						name += "." + lastUsedFileExtension;
					}
					f = new File(name);
				}
                //////////////////////////////////////////////////////////////////////////////////
				// The possible Extensions to save the current captures
				if (!jpgFileFilter.accept(f) && !gifFileFilter.accept(f) && !tifFileFilter.accept(f) && !pngFileFilter.accept(f)) {

					String msg = MessageUtils.formatMessage("Error.CantSaveScreenShotAsType", new Object[]{selected_folder.getName()});
					JOptionPane.showMessageDialog(getParentFrame(), 
							msg, mResourceManager.lookupMessage("action.screenCapture.text"), 
							JOptionPane.ERROR_MESSAGE, null);
					// An unsupported extension stops the whole export, and the shots already
					// written stay saved.
					return false;
					
				}

                //////////////////////////////////////////////////////////////////////////////////////
				// ask for existing files until "Replace all" was chosen
				if (overrite == 0) {
					if (f.exists()) {
						
						String msg = MessageUtils.formatMessage("Error.FileAlreadyExists.Message", new Object[]{f.getName()});
						
						int selectedOption = displayReplaceSelectionPrompt(
								msg,
								mResourceManager.lookupMessage("Error.FileAlreadyExists.title"));
						
						if ( selectedOption == ReplaceSelection_Cancel )	{
							return false;
						} else if ( selectedOption == ReplaceSelection_SaveAs ) {
							// For "Save As", the conflicting path is stored on the shot first, so
							// that the name is what the save dialog starts from.
							tempShot.setFileNamePath(f.getPath());
							saveAs(tempShot);
						} else if ( selectedOption == ReplaceSelection_ReplaceAll ){
							if (!saveImage(f, tempShot, false))	{
								return false;
							}
							else	{
								//overwrite all other duplicates without asking.
								overrite = 1;
							}
						} else if ( selectedOption == ReplaceSelection_Replace ) {
							if (!saveImage(f, tempShot, false)) {
								return false;
							}
						} else if ( selectedOption == ReplaceSelection_Skip ) {
							//Skip this capture
						}
					} else {

						if (!saveImage(f, tempShot, false)) {
							return false;
						}
					}
				} else {
					/* save all the remaining images */
					if (!saveImage(f, tempShot, false)) {
						return false;
					}
				}
			}
			/* Screen captures saved ! */
			success = true;
		}
		else {
			// Cancelling the folder dialog returns false, so closing is stopped in
			// savePendingContent.
			Logger.getLogger( getClass().getName() ).log( Level.INFO, "INFO: Cancel saving in exportAllScreens");
			success = false;
		}
		return success;
	}

	/**
	 * The value returned is the index of the clicked button in the options array, so it is
	 * compared against the platform-dependent ReplaceSelection_* positions. The default button,
	 * yesNoCancelText[2], is "Replace all" on both platforms. Closing the dialog returns -1, which
	 * matches no ReplaceSelection_* value, so the caller neither saves nor stops for that capture.
	 */
	public int displayReplaceSelectionPrompt( String p_msg, String p_title ) {

		// button order depends on the platform.
		Object[] yesNoCancelText = new Object[5];
		yesNoCancelText[ReplaceSelection_Cancel] = mResourceManager.lookupMessage("ScreenCapture.Button.Cancel");
		yesNoCancelText[ReplaceSelection_SaveAs] = mResourceManager.lookupMessage("ScreenCapture.Button.SaveAs");
		yesNoCancelText[ReplaceSelection_ReplaceAll] = mResourceManager.lookupMessage("ScreenCapture.Button.ReplaceAll");
		yesNoCancelText[ReplaceSelection_Replace] = mResourceManager.lookupMessage("ScreenCapture.Button.Replace");
		yesNoCancelText[ReplaceSelection_Skip] = mResourceManager.lookupMessage("ScreenCapture.Button.Skip");

		
		int result = JOptionPane.showOptionDialog(
				getParentFrame(),
				p_msg, 
				p_title,
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE, 
				null,
				yesNoCancelText, 
				yesNoCancelText[2]);

		return result;

	}

	/**
	 * Select all marks every shot and draws its selection border. delete() then removes the whole
	 * list in one pass.
	 */
	public void selectAll() {
		// set the buttons status and all the images to be selected so.
		f_selectall = true;
		// setting the buttons to a correct state.
		updateGUIState(2);
		// the selection is made in the current view, no matter how.
		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
			Object obj = screenShotsList.getModel().getElementAt(i);

			if (obj instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) obj;
				// change the status to selected
				tempShot.f_selected = true;
				// generate the border when the screenshot is selected.
				tempShot.displaySelectedBorder();
			}
			screenShotPane.validate();
		}

		repaint();
	}

	// show the screen window ....
	public void showSingleScreenCapture() {

		LOG.finer("Showing single VIew ");

		try {
			// before changing the GUI, lets just display the wait cursor.
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

			// set the special flag for react consistently.
			f_single_view = true;
			singleZoomFactor = 1.0;

			// notify all the screen capture observers of the ScreenShotWindow
			// As it is in Single View Mode - true
			fireViewModeChanged(true);

			// when changing view, we must unselect all.
			f_selectall = false;

			// here, the difference between being in a single view and a list
			// view is when an existance of a list is present.
			if (numberOfScreenShotsInHistory != 0) {
				// delete the previously set panels...
				screenShotPane.removeAll();

				// clean all the thumbnails
				for (int i = 0; i < numberOfScreenShotsInHistory; i++) {
					Object obj = screenShotsList.getModel().getElementAt(i);

					if (obj instanceof ScreenShot) {
						ScreenShot thumbNail = (ScreenShot) obj;
						//free memory from thumbnail
						freeMemoryImgPanel(thumbNail);
					}
				}
				// lets force some GC stuff
				System.gc();

				// pasing the current zoom ratio with the ScreenCaptureWindow.
				currentScreenShot.setZoomfactor(singleZoomFactor);
				currentScreenShot.repaint();
				// Adds the current screenShot to the middle of the window ..
				screenShotPane.add(currentScreenShot);

				// selecting the current screen shot for showing the border.
				selected(currentScreenShot);

				// updating the GUI status.
				updateGUIState(1);
			} else {
				updateGUIState(0);
			}

			// setting the corresponding button's sate.
			singleScreenAction.setEnabled(false);
			thumbnailsAction.setEnabled(true);
			// repainting the window in order to get the new image displayed
			// on all the panels ;
			screenShotPane.repaint();
			screenShotPane.validate();

			LOG.finer("Showing single VIew DONE... ");

			// Adjusts the size of the Scroll Pane, this may need some
			// adjustments..
			adjustPanelSize();

			repaint();
			// back to the normal cursor !
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

		} catch (OutOfMemoryError e) {

			// back to the normal cursor !
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

			// A memory failure is only logged here. The view mode has already changed.
			LOG.finer("Cannot show single view ," + e);
		}

	}

	public boolean showBorder() {

		// This returns true only when the border button is hidden.
		if (border_btn.isVisible())
			return false;
		else
			return true;

	}

	public void addRemoveBorder(boolean b) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// add the same image to all the things...
		ImageIcon img = addBorderAction.getToolBarIcon();

		// Reseting the action name and icon in case the user has selected only
		// one screen shot.
		border_btn.setText("");
		it_addBorder.setIcon(img);
		border_btn.setIcon(img);
		contextMenuAddBorderItem.setIcon(img);

		if (!b) {
			addBorder();
		} else {
			noBorder();
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	public void addBorder() {
		// adds the border to every selected screen shot.
		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
			Object obj = screenShotsList.getModel().getElementAt(i);

			if (obj instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) obj;

				if (tempShot.f_selected) {

					tempShot.addBorder();
					tempShot.displayScreen();
				}
			}
		}

	}// end add border

	public void noBorder() {
		// removes the border from every selected screen shot.
		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
			Object obj = screenShotsList.getModel().getElementAt(i);

			if (obj instanceof ScreenShot) {
				ScreenShot tempShot = (ScreenShot) obj;

				if (tempShot.f_selected) {

					tempShot.noBorder();
					tempShot.displayScreen();
				}
			}
		}

	}

	private void updateImageSelection(int delta, boolean wrap) {
		if (indexToScreenShotHistory == 0) {
			// check
			return;
		}

		int selected = indexToScreenShotHistory;

		// The delta is in shots. A row move uses the column count from the last adjustPanelSize().
		selected += delta;
		// wrap selection over if define
		if (selected > numberOfScreenShotsInHistory) {
			if (wrap) {
				// Left and right wrap around. For example, 5 shots at 5 plus 1 gives 1. Row and
				// page moves do not wrap; when they would leave the range, the current shot is
				// kept.
				selected = 1;
			} else {
				selected = indexToScreenShotHistory;
			}
		} else if (selected <= 0) {
			if (wrap) {
				selected = numberOfScreenShotsInHistory;
			} else {
				selected = indexToScreenShotHistory;
			}
		}

		this.indexToScreenShotHistory = selected;

	}

	public void home() {
		if (indexToScreenShotHistory == 0) {
			return;
		}

		indexToScreenShotHistory = 1;
		// scollto current image.
		scrollToCurrentImage(false);

	}

	public void end() {
		if (indexToScreenShotHistory == 0) {
			return;
		}

		// show the last image.
		indexToScreenShotHistory = numberOfScreenShotsInHistory;
		// scollto current image.
		scrollToCurrentImage(false);
	}

	public void prev() {
		updateImageSelection(-1, true);
		// scollto current image.
		scrollToCurrentImage(false);
	}

	public void next() {
		// select the next image

		updateImageSelection(+1, true);
		// scollto current image.
		scrollToCurrentImage(false);

	}

	public void down() {
		updateImageSelection(mNumCols, false);
		// scollto current image.
		scrollToCurrentImage(false);
	}

	public void up() {
		updateImageSelection(-mNumCols, false);
		// scollto current image.
		scrollToCurrentImage(false);
	}

	public void pgDown() {
		// A page is columns times lines per page. For example, 3 columns and 2 lines move 6 shots.
		updateImageSelection(mNumCols * mLinePerPage, false);
		// scollto current image..
		scrollToCurrentImage(true);
	}

	public void pgUp() {
		updateImageSelection(-(mNumCols * mLinePerPage), false);
		// scollto current image.
		scrollToCurrentImage(true);
	}

	/**
	 * This method is used to scroll up and down the scroll pane. if the window
	 * mode is in single view, it will get the only the only one image. else,
	 * will iterate over the current scroll pannel and move to the specific
	 * image.
	 */
	private void scrollToCurrentImage(boolean fullPage) {
		// ------------------------------------------------------
		LOG.finer("Scrolling to current image ... ");
		try {
			repaint();

			ScreenShot tempShot = null;

			Object obj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);

			if (obj instanceof ScreenShot) {
				tempShot = (ScreenShot) obj;
				// select the following image ...
				selected(tempShot);

				if (f_single_view) {
					// Cleaning screenShot pane
					screenShotPane.removeAll();

					// clean all the thumbnails
					for (int i = 0; i < numberOfScreenShotsInHistory; i++) {
						Object tempObj = screenShotsList.getModel().getElementAt(i);

						if (tempObj instanceof ScreenShot) {
							ScreenShot thumbNail = (ScreenShot) tempObj;
							//free memory from thumbnail
							freeMemoryImgPanel(thumbNail);
						}
					}
					// lets force the GC
					System.gc();

					// set the zoom factor of the current screen shot.
					currentScreenShot.setZoomfactor(singleZoomFactor * currentScreenShot.getSingleZoomFactor());

					// add the selected image..
					screenShotPane.add(currentScreenShot);
				} else {

					selected(tempShot);
					// make the screen shot visible.
					scrollToScreenShot(tempShot);

				}

			}

			updateZoomActionsState();
			// update the label which tells the number of the current screen
			// shot
			updateIndexLabel();
			// repaint the image.
			screenShotPane.repaint();
			screenShotPane.validate();
			repaint();
			// Lets recall this.. just to be sure ...
			adjustPanelSize();

			LOG.finer("Scrolling to current image DONE ... ");

		} catch (OutOfMemoryError e) {

			LOG.finer("Error Trying to scroll to the current image ," + e);
		}

	}

	/**
	 * This method will get the specific screen shot and will display the
	 * scroll bar
	 * 
	 * @param shot
	 */
	protected void scrollToScreenShot(ScreenShot shot) {
		// The extra 11 pixels match the vertical gap of the thumbnail FlowLayout, so the gap below
		// the tile is scrolled into view too.
		int extraHeight = 11;
		Dimension dim = new Dimension((int) shot.getSize().getWidth(), (int) shot.getSize().getHeight() + extraHeight);
		Point point = shot.getLocation();
		screenShotPane.scrollRectToVisible(new Rectangle(point, dim));
	}

	protected String getClassName(Object o) {
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}

	public JPanel getscreenShotPane() {
		return this.screenShotPane;
	}

	public JList getscreenShotsList() {
		return screenShotsList;
	}

	public void setCurrentScreenShot(ScreenShot shot) {
		currentScreenShot = shot;
	}

	public ScreenShot getSelectedScreenShot() {
		return currentScreenShot;
	}

	private ScreenShot getNotSavedScreenShot() {
		return notSavedScreenShot;
	}

	public void setNotSavedScreenShot(ScreenShot tempShot) {
		notSavedScreenShot = tempShot;

	}

	public void updateIndexLabel() {

		String strLabel = mResourceManager.lookupMessage("ScreenShot.Toolbar.Of");

		// The label shows the 1-based current position and the total, such as " 2 of 5 " in
		// English resources.
		indexToolBarLabel.setText(" " + indexToScreenShotHistory + " " + strLabel + " " + numberOfScreenShotsInHistory + " ");

	}

	public void setindexToScreenShotHistory(int indexToScreenShotHistory) {
		this.indexToScreenShotHistory = indexToScreenShotHistory;
	}

	public int getindexToScreenShotHistory() {
		return indexToScreenShotHistory;
	}

	public void setnumberOfScreenShotsInHistory(int numberOfScreenShotsInHistory) {
		this.numberOfScreenShotsInHistory = numberOfScreenShotsInHistory;
	}

	public int getnumberOfScreenShotsInHistory() {
		return numberOfScreenShotsInHistory;
	}

	public void setSingleViewMode(boolean f_single_view) {
		this.f_single_view = f_single_view;
		fireViewModeChanged(this.f_single_view);
		// Select all is only offered in thumbnail view.
		selectAllAction.setEnabled( !this.f_single_view );
	}

	public boolean getSingleViewMode() {
		return f_single_view;
	}

	/**
	 * Shows all the screen shots in the ScroolPane, The list holds all the
	 * captures that are re-sized to look like in THUMNAIL mode.
	 */
	public void ShowScreenCaptureHistory() throws OutOfMemoryError {

		LOG.finer("Showing ScreenCapture History ... ");

		// this cursor could be used on the entire window...
		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		// This variable holds the inverse of IsSingleView(). True means thumbnail mode, where
		// every shot is re-added to the pane.
		boolean isItInSingleView = IsSingleView();
		isItInSingleView = !isItInSingleView;
		if (!isItInSingleView) {

			screenShotPane.removeAll();

		}

		// new flow layout for the tiles.
		FlowLayout lm = new FlowLayout(FlowLayout.LEFT, 11, 11);

		screenShotPane.setLayout(lm);
		screenShotPane.invalidate();
		screenShotPane.repaint();
		screenShotPane.validate();

		fireViewModeChanged(false);

		// getting the current number of the screen shots.
		numberOfScreenShotsInHistory = screenShotsList.getModel().getSize();
		
		try {

			// Redraws the current selection
			fireSelectionChanged(currentScreenShot);
			
			//make sure the memory is freed..
			Runtime.getRuntime().gc();

			if (!isItInSingleView) {
				// Adds all the shots to the stored shots.
				for (int i = 0; i < numberOfScreenShotsInHistory; i++) {
					Object obj = screenShotsList.getModel().getElementAt(i);

					if (obj instanceof ScreenShot) {
						ScreenShot shot = (ScreenShot) obj;
												
						//free memory of panel
						freeMemoryImgPanel(shot);
						
						// and the scaling used is the same scaling used for the
						// thumbnail view previously set.
						shot.setZoomfactor(thumbnailsZoomFactor * shot.getThumbnailsZoomFactor());

						// Adding to the screen shot pane.
						screenShotPane.add(shot);

						shot.repaint();
					}
				}

			}
			else
			{
				
				//re-zoom image
				currentScreenShot.setZoomfactor( thumbnailsZoomFactor * 
										currentScreenShot.getThumbnailsZoomFactor() );
				
				screenShotPane.add(currentScreenShot);

				currentScreenShot.repaint();

			}

			for (int i = numberOfScreenShotsInHistory; i < numberOfScreenShotsInHistory; i++) {
				JLabel label = new JLabel();
				screenShotPane.add(label);
			}
			// repaint the image.
			screenShotPane.invalidate();
			screenShotPane.repaint();
			screenShotPane.validate();

			// update index label
			indexToolBarLabel.setText(" " + indexToScreenShotHistory + " " + mResourceManager.lookupMessage("ScreenShot.Toolbar.Of") + " " + numberOfScreenShotsInHistory
					+ " ");

			// single Screen button.
			singleScreenAction.setEnabled(true);
			// multiple screen button.
			thumbnailsAction.setEnabled(false);
			// given that multiple mode has been selected.
			f_single_view = false;

			// finally updating the current image.
			if (numberOfScreenShotsInHistory > 0) {
				updateGUIState(1);
				selectAllAction.setEnabled(true);
			} else {
				updateGUIState(0);
				selectAllAction.setEnabled(false);

			}

			// repainting the window in order to get the new image displayed
			// on all the panels ;
			screenShotPane.repaint();
			screenShotPane.validate();

			// Adjusts the size of the Scroll Pane, this may need some
			// adjustments..
			adjustPanelSize();

			screenShotPane.invalidate();
			screenShotPane.validate();
			screenShotPane.repaint();
			Runtime.getRuntime().gc();

			// now scroll to that screen shot.
			// and make him visible to the user.
			scrollToScreenShot(currentScreenShot);

			// back to the normal cursor
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

		} catch (OutOfMemoryError e) {

			// back to the normal cursor
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

			// show it as a single screen capture.
			showSingleScreenCapture();

			LOG.fine("Could not show captures in thumbnail view :" + e);
			throw e;
		}

		LOG.finer("Showing ScreenCapture History DONE... ");

	}

	public void dispose() {
		// currentScreenShot must be set, since it is flushed here without a null check.
		listOfKeysModel.removeAll();
		listOfKeysModel = null;
		currentScreenShot.flush();
		currentScreenShot = null;

	}

	/**
	 * This method is used by the Key Listener when a key is pressed down.
	 * 
	 * @param e
	 */
	@Override
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			// go to the next Image
			next();
		}

		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// go to the previous Image
			prev();
		}

		if (e.getKeyCode() == KeyEvent.VK_HOME) {
			// go to the first Image
			home();
		}

		if (e.getKeyCode() == KeyEvent.VK_END) {
			// go to the last Image
			end();
		}
		// for down and up keys we need to move the scroll bar if neccesary..
		if (!IsSingleView()) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {

				down();

			}

			if (e.getKeyCode() == KeyEvent.VK_UP) {
				up();
			}

			if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
				pgDown();
			}
			if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
				pgUp();
			}
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// not used.
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// not used.
	}

	public void persistUserSettings() {
		// 0 is stored for single view and 1 for thumbnails, matching loadUserSettings.
		int mode = 1;

		if (f_single_view)
			mode = 0;

		UserPropertyManagement.setInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, mode);
	}

	ScreenShotArraySeletion createScreenShotArrayImageFromSelectedScreenShots() {

		ScreenShot[] selectedScreenShots = getSelectedScreenShots();
		int nbScreenShots = 0;

		if (selectedScreenShots != null)
			nbScreenShots = selectedScreenShots.length;

		BufferedImage[] images = new BufferedImage[nbScreenShots];
		for (int i = 0; i < nbScreenShots; i++) {
			// Each shot is rendered at scale 1, so the copies do not depend on the on-screen zoom.
			images[i] = selectedScreenShots[i].renderScreen(selectedScreenShots[i].getScreenShot(), 1);

		}

		// Instance of the transferable.
		ScreenShotArraySeletion frmTr = new ScreenShotArraySeletion(images);

		return frmTr;

	}

	/**
	 * method used to copy to the clip board
	 * 
	 * @throws OutOfMemoryError
	 * 
	 */
	public void CopyToClipboard() throws OutOfMemoryError {

		// we need to release as much memory as possible
		Runtime.getRuntime().gc();

		ImageSelection frmTr = null;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		int nbScreenShots = 0;

		// in case of more than one image selected in a ScreenShot
		ScreenShot[] selectedScreenShots = getSelectedScreenShots();

		if (selectedScreenShots != null)
			nbScreenShots = selectedScreenShots.length;

		try {

			// Several selected shots are copied as one array selection, but only in thumbnail
			// view. Otherwise only the current shot is copied, at scale 1.
			if ((nbScreenShots > 1) && !IsSingleView()) {

				ScreenShotArraySeletion frmTrN = createScreenShotArrayImageFromSelectedScreenShots();

				clipboard.setContents(frmTrN, frmTrN);

			} else {
				frmTr = new ImageSelection(currentScreenShot.renderScreen(currentScreenShot.getScreenShot(), 1));
				// get the system clip board.
				clipboard = getToolkit().getSystemClipboard();
				// adding the current screen shot to the clip board
				clipboard.setContents(frmTr, frmTr);
			}

			setCursor(Cursor.getDefaultCursor());

		} catch (OutOfMemoryError e) {

			// we had an Out of Memory.
			// lets just destroy the image that gave it to us ...
			if (frmTr != null)
				frmTr.image.flush();
			frmTr = null;

			setCursor(Cursor.getDefaultCursor());

			throw e;
		}

	}

	/**
	 * DragGestureRecognizer
	 * 
	 * */
	public void dragGestureRecognized(DragGestureEvent dE) {

		// in single view the current screen shot handles the drag itself.
		if (IsSingleView()) {

			currentScreenShot.dragGestureRecognized(dE);
		} else {

			int nbScreenShots = 0;

			// in case of more than one image selected in a ScreenShot
			ScreenShot[] selectedScreenShots = getSelectedScreenShots();

			if (selectedScreenShots != null)
				nbScreenShots = selectedScreenShots.length;

			// With several selected shots, one drag carries all of them. Otherwise the current
			// shot starts its own drag.
			if (nbScreenShots > 1) {
				ScreenShotArraySeletion arTr = createScreenShotArrayImageFromSelectedScreenShots();
				dE.startDrag(DragSource.DefaultCopyDrop, arTr, currentScreenShot); // start
																					// the
																					// dragging
																					// action
			} else {

				currentScreenShot.dragGestureRecognized(dE);
			}
		}

	}

	/**
	 * this method is used during the startup to load whether the
	 * single screen shot view was set on or off.
	 */
	public void loadUserSettings() {
		// A stored mode of 0 means single view. Any other value, including the default of 1, means
		// thumbnails. persistUserSettings writes the same encoding.
		int mode = UserPropertyManagement.getInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, 1);
		if (mode == 0)
			f_single_view = true;
		else
			f_single_view = false;

	}

	/**
	 * Updates the state of all zoom in and out actions depending upon the
	 * number of selected screen captures and the limits. Based on the state
	 * change the action are enabled and disabled.
	 */
	private void updateZoomActionsState() {

		int n = 0;

		ScreenShot[] selectedScreenShots = getSelectedScreenShots();

		if (selectedScreenShots != null)
			n = selectedScreenShots.length;

		double minZoomLevel = minZoomFactor;
		double maxZoomLevel = maxZoomFactor;

		if (f_single_view) {

			// max zoom level.
			for (int i = 0; i < n; i++) {

				// The casts to int truncate the factor. For example, a zoom of 1.5 becomes 1,
				// which differs from the 2.0 limit, so zoom in stays enabled.
				if (selectedScreenShots[i].getZoomfactor() < maxZoomLevel)
					maxZoomLevel = (int) selectedScreenShots[i].getZoomfactor();

				if (selectedScreenShots[i].getZoomfactor() > minZoomLevel)
					minZoomLevel = (int) selectedScreenShots[i].getZoomfactor();
			}

			zoomOutAction.setEnabled(minZoomLevel != minZoomFactor);
			zoomInAction.setEnabled(maxZoomLevel != maxZoomFactor);

		} else {

			// In thumbnail view, the limits are checked directly against the shared factor, which
			// ranges from 0.5 to 2.0.
			zoomOutAction.setEnabled( thumbnailsZoomFactor > minZoomFactor);
			zoomInAction.setEnabled(thumbnailsZoomFactor < maxZoomFactor);
			
		}

	}
	
	/**
	 * Update the navigation actions state : next, previous and select all.
	 * Based on the number of screen shots.
	 */
	private void updateNavigationState() {
		
		//update the state of the Actions.
		if (numberOfScreenShotsInHistory <= 1)	{
			// Select all needs at least two shots. In single view it stays disabled here.
			selectAllAction.setEnabled(false);
			prevAction.setEnabled(false);
			nextAction.setEnabled(false);
		}
		else	{
			prevAction.setEnabled(true);
			nextAction.setEnabled(true);
			//enables the select all if it is not in
			//single view.
			if ( !f_single_view )
				selectAllAction.setEnabled(true);
		}
		
		
	}

	private void fireSelectionChanged(ScreenShot shot) {

		// check if list is not empty
		if (windowObservers != null)
			for (int i = 0; i < windowObservers.size(); i++)
				windowObservers.get(i).SelectionChanged(shot);

	}

	private void fireViewModeChanged(boolean f_single_view) {
		// for entire list, set singleScreen
		Iterator<ScreenShotWindowObserver> iter = windowObservers.iterator();
		while (iter.hasNext()) {
			ScreenShotWindowObserver wo = iter.next();
			wo.SingleViewWindow(f_single_view);
		}

	}

	// helper method to find the selection before the given screen shot,
	// wrapping around to the last one.
	public ScreenShot FindNextSelectedScreenShot(ScreenShot tempShot) {

		// This returns the selected shot just before the given one, wrapping to the last. It
		// returns null with no selection, a single selection, or a shot that is not selected.
		ScreenShot[] selectedScreenShots = getSelectedScreenShots();

		// non index found.
		// when selected Screen Shot is only one.
		if ( (selectedScreenShots== null) || (selectedScreenShots.length == 1))
			return null;

		for (int i = 0; i < selectedScreenShots.length; i++)
			if (selectedScreenShots[i].equals(tempShot)) {
				// we found the index
				if (i > 0)
					return selectedScreenShots[i - 1];
				else
					return selectedScreenShots[selectedScreenShots.length - 1];
			}

		return null;

	}
	
	/**
	 * Select the current screen shot mantaining the selection range.
	 */
	public void shiftSelected(ScreenShot tempShot) {

		shiftSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(tempShot, 0,
				"Shift Selected Screen Shot For Capture Wnd"));

		updateZoomActionsState();

	}
	
	/**
	 * Sets the current screen shot as the selected image 
	 * and updates the add and remove border button 
	 * @param tempShot the current selected screen shot.
	 */
	public void selected(ScreenShot tempShot) {
		// update the
		setCurrentScreenShot(tempShot);
		fireSelectionChanged(tempShot);
		// This event reaches actionPerformed, which sets the 1-based index from the shot's list
		// position.
		selectedScreenShotSource.fireActionPerformed(new ActionEvent(tempShot, 0, "Selected Screen Shot"));
		updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
	}

	/**
	 * Activates every selected screen shot.
	 */
	public void ctrlSelected(ScreenShot tempShot) {

		// On the first ctrl-click with nothing selected yet, the clicked shot is marked selected.
		if (getSelectedScreenShots() == null) {
			// nothing was selected before.
			tempShot.f_selected = true;
		}

		// Sets the current screen shot as the selected image 
		// once it has been selected/activated.
		setCurrentScreenShot(tempShot);

		// update the add&removeBorderBtnMenu by Screen Shot
		updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();

		// notify the listeners of the ctrl selection
		ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(tempShot, 0,
				"Ctrl Selected Screen Shot For Capture Wnd"));

		// Updating the states of the zoom actions.
		updateZoomActionsState();
		// update the tempShot
		tempShot.displayScreen();

	}

	/**
	 * Update the common Add/CancelAddBorder state
	 * using the border color of the current screen shot.
	 */
	public void updateAddOrRemoveBorderBtnMenuBySelectedScreenShot(){
		//If the screen shot has a white border: enable the "Remove Border" option
		//If the screen shot has a black border: enable the "Add Border" option
		if (currentScreenShot.m_colorBorder==Color.white || currentScreenShot.m_colorBorder.equals(Color.WHITE) ){
			//enable the status for the "REMOVE BORDER"
			addBorderAction.setToggleState(true);
			addRemoveBorder(true);
		}else if (currentScreenShot.m_colorBorder.equals(Color.black) || currentScreenShot.m_colorBorder.equals(Color.BLACK)){
			//enable the status for the "ADD BORDER"
			addBorderAction.setToggleState(false);
			addRemoveBorder(false);
		}
	}

	
	/**
	 * Display the capture window
	 */
	public void showWindow()	{
		
		
		//about to show a window
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				
				if ( mMainFrame.isVisible() ) {
					mMainFrame.setState( Frame.NORMAL);
					mMainFrame.toFront();
					mMainFrame.validate();					
				}
				else	{
					
					// The saved position is applied only on the first show. Missing or non-numeric
					// properties center the window instead.
					if (firstTime) {
						// restore the last location
						try	{
							// Get position of main window from user
							// properties ...
							String xStr = UserPropertyManagement.getUserProperty("shotWindowX");
							String yStr = UserPropertyManagement.getUserProperty("shotWindowY");
							mMainFrame.setLocation(Integer.parseInt(xStr), Integer.parseInt(yStr));
						}	catch (Exception e)	{
							// if this fails for some reason, just center it
							mMainFrame.setLocationRelativeTo(null);
						}
						firstTime = false;
					}	
			
					mMainFrame.setVisible( true );
					mMainFrame.validate();
				}
				
				//redraw the Screen shot window
				repaint();
			}
		});	
	}
	
	/**
	 * Takes the capture of the current screen available. 
	 */
	public void takeScreenCapture()	{
		
		BufferedImage image=null;
		double factor = 1.0;
		GraphicsConfiguration gc=null;

		NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();
		
	    boolean handheldOnly = false;
	    if ( mNspDev != null )	{
	    	
	        handheldOnly = mNspDev.getSwitchingPanel().isHandheldOnly();

	    }
		
		if ( !handheldOnly )	{
			takeImgConfig();
			image = this.img;
			factor = this.factor;
			// The three values must be read before the finally clause runs cleanImg(), which
			// clears the fields.
			gc = this.gc;
		}	else	{
			takeImgConfigDnD();
			image = imgDndPaste;
			gc = gcDnd;
		}
		
		try {
			getInstance().TakeScreenCapture( image, factor, gc );

			// initialize the Screen window
			getInstance().initializeScreenCaptureWindow();

		} catch (OutOfMemoryError e) {

			LOG.finer("Cannot Take the new image... ");
			// The memory-full flag blocks further captures until delete() clears it.
			setMemoryFull(true);
			displayMemoryLimitMessage();

		} finally	{

			// clean the image, otherwise it will never be released.
			if ( !handheldOnly )
				cleanImg();
			else
				cleanImgDnd();
		
		}
		
	}
	
	/**
	 * Opens and inits the capture window
	 * - Display it
	 * - Configures the necessary screenShot related variables if applies.
	 */
	public void initializeScreenCaptureWindow()	{
		
		// A hidden window is made visible in minimized state so that a capture does not take
		// focus.
		if (	!(getInstance().mMainFrame.isVisible() ))	{
			getInstance().mMainFrame.setState( Frame.ICONIFIED );
			getInstance().mMainFrame.setVisible(true);
		}
		
	}
	
	
	/**
	 * Paints the emulator window (handheld only) or the currently focused
	 * document into the capture image.
	 */
	public void takeImgConfig() {
		
		if (isMemoryAvailable()) {

			boolean handheldOnly = false;

			NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();

			if ( mNspDev != null )	{
				handheldOnly = mNspDev.getSwitchingPanel().isHandheldOnly();
			}

			DocController cont = null;

			if (handheldOnly)	{
				cont = mApp.getEmulatorWindow();
			}	else	{
				cont = mFocusManager.getCurrentDocController();
			}

			if (cont != null) {

	            JPanel panel = cont.getCapturable().getCapturablePanel();

	    		// Original size of the calc panel.
	    		CardResolution card = com.ti.et.phoenix.jni.ApplWrapper.getCardResolution();

				Dimension panelSize = panel.getSize();

				// get factor to scale the image to a full size to preserve
				// the quality of the capture.
				factor = card.getWidth()	/ panelSize.getWidth();
				
				/** the graphics Configuration of the panel to be rendered! */
				gc = panel.getGraphicsConfiguration();
				// image
				img = gc.createCompatibleImage(panelSize.width, panelSize.height);

				// draw into buffered image g2
				g2 = img.createGraphics();

				// and paint the presentation onto g2 (=img)
				panel.paint(g2);

			} else {
				// The pane is resized so it stays consistent after a failed capture.
				getInstance().adjustPanelSize();
			}

		}

	}

	/**
	 * This clears the capture fields so the next capture starts fresh and the image can be
	 * collected.
	 */
	public void cleanImg() {
		
		if (img != null)	{
			img.flush();
			img=null;
		}
		
		if (g2 != null)	{
			g2.dispose();
			g2=null;
		}
		
		if (gc != null)	{
			gc=null;
		}
		
		
	}
	/**
	 * Returns the current image
	 */
	public BufferedImage getImg() {
		return img;
	}

	/**
	 * Adds the given image as a new screen capture.
	 * 
	 * @param image
	 */
	public void addScreenCapture(BufferedImage image) {

		if (isMemoryAvailable()) {

			boolean handheldOnly = false;

			NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();

			if ( mNspDev != null )	{
				handheldOnly = mNspDev.getSwitchingPanel().isHandheldOnly();
			}

			DocController dc = null;


			if (handheldOnly)	{
				dc = mApp.getEmulatorWindow();
			}	else	{
				dc = mFocusManager.getCurrentDocController();
			}

			if (dc != null)	{

	            JPanel panel = dc.getCapturable().getCapturablePanel();

				/** the graphics Configuration of the panel to be rendered! */
				gc = panel.getGraphicsConfiguration();
				try {

					Dimension panelSize = panel.getSize();
						
		    		// Original size of the calc panel.
		    		CardResolution card = com.ti.et.phoenix.jni.ApplWrapper.getCardResolution();

					// the given image is taken at a 1.0 factor.
					factor = 1.0;

					// The caller's image is painted over with the panel's components and then
					// captured at factor 1.0.
					this.img = image;

					// buffered image g2
					g2 = this.img.createGraphics();

					// and paint the presentation onto g2 (=img)
					panel.paintComponents(g2);

					getInstance().TakeScreenCapture( this.img, factor, gc );

					// initialize the Screen window
					getInstance().initializeScreenCaptureWindow();

				} catch (OutOfMemoryError e) {

					LOG.finer("Cannot Take the new image... ");
					setMemoryFull( true );
					displayMemoryLimitMessage();

				} finally	{
					// clean the image, otherwise it will never be released.
					cleanImg();
				}

			}

		} else {

			setMemoryFull( true );
			displayMemoryLimitMessage();

			
			getInstance().adjustPanelSize();
		}

	}
	
	public void displayMemoryLimitMessage() {

		JOptionPane.showMessageDialog(
				getParentFrame(),
				mResourceManager.lookupMessage("screencapture.memory.limit"),
				getScreenShotWindowTitle(), 
				JOptionPane.ERROR_MESSAGE);

		showWindow();
		
	}

	public void displayCantProcessScreenShotMessage() {
	
		JOptionPane.showMessageDialog(
				getParentFrame(),
				mResourceManager.lookupMessage("screencapture.processing.memory.limit"), 
				getScreenShotWindowTitle(),
				JOptionPane.ERROR_MESSAGE);
		
		showWindow();
		
	}

	public void displayZoomInOutOfMemoryMessage()	{
		
		JOptionPane.showMessageDialog(
				getParentFrame(), 
				mResourceManager.lookupMessage("screencapture.processing.memory.limit.zoom"),
				getScreenShotWindowTitle(),
				JOptionPane.WARNING_MESSAGE);
		
		showWindow();
				
	}	
	
	/**
	 * Saves the window position, size and zoom into the user properties.
	 */
	public void shutdownScreenCapture() {

		///////////////////////////////////
		// Save the current window Position
		///
		Point upperLeftCorner = mMainFrame.getLocation();
		String x = Integer.toString((int) upperLeftCorner.getX());
		String y = Integer.toString((int) upperLeftCorner.getY());
		UserPropertyManagement.setUserProperty("shotWindowX", x);
		UserPropertyManagement.setUserProperty("shotWindowY", y);

		///////////////////////////////////
		// Save the current window width and height
		///
		String w = Integer.toString((int) mMainFrame.getSize().getWidth());
		String h = Integer.toString((int) mMainFrame.getSize().getHeight());
		UserPropertyManagement.setUserProperty("shotWindowWidth", w);
		UserPropertyManagement.setUserProperty("shotWindowHeight", h);

		//////////////////////////////////
		// Save the current zoom factor
		///
		UserPropertyManagement.setUserProperty("shotWindowZoom", Double.toString(thumbnailsZoomFactor));

	}

	public boolean isMemoryAvailable() {

		boolean doFunction = false;

		Runtime runtime = Runtime.getRuntime();

		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		long totalFreeMemory = (maxMemory - allocatedMemory) + freeMemory;

		// at least 5% of the allocated memory must stay free.
		if ((totalFreeMemory > (long) (allocatedMemory * 0.05)) && !isMemoryFull()) {

			doFunction = true;

		}

		// Logged in megabytes, where 1048576 = 1024 * 1024.
		LOG.finer(" available Memory " + (totalFreeMemory / 1048576));

		return doFunction;

	}

	/**
	 * Declares the memory full state of the screen capture.
	 */
	public void setMemoryFull(boolean memoryFull) {
		this.memoryFull = memoryFull;
	}

	public boolean isMemoryFull() {
		return memoryFull;
	}

	private void setSaved(boolean saved) {
		this.saved = saved;
	}

	private boolean isSaved() {
		return this.saved;
	}

	private String getScreenShotWindowTitle() {

		// The window title is the product title followed by the localized capture title.
		return ProductConfig.getAppTitle() + " " + mResourceManager.lookupMessage("ScreenCapture.Title");

	}

	public Frame getParentFrame() {
		
		// While the emulator is always on top, dialogs are parented to the main frame, so they are
		// not hidden behind it.
		if (mApp.getEmulatorDevice().getAlwaysOnTopController().isAlwaysOnTop())	{
			return mApp.getMainFrame();
		} else {
			return mMainFrame;
		}
		
	}

	/**
	 * Takes two captures, one of the handheld and one of the handheld with
	 * the calculator card.
	 * @return array of buffered images, in first place the Handheld, in second
	 * place the image with the card; null when not in device mode.
	 */
	public BufferedImage[] getScreenCaptureDnD() {

		// null is returned outside device mode.
		BufferedImage[] nUl = null;				
		
		NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();
		boolean handheldOnly = false;
		boolean multimedia = false;
		
		if ( mNspDev != null )	{
			handheldOnly = mNspDev.getSwitchingPanel().isHandheldOnly();
			multimedia = mNspDev.getSwitchingPanel().isKeypadSideScreen();
		}
		
		takeImgConfigDnD();
		
		if ( ApplWrapper.isDeviceMode() )	{
			
			if ( !handheldOnly )	{
				//scaling to 100%
		        imgDndPaste = BufferedImageUtil.scaleImage( imgDndPaste, 
		        		(int) (imgDndPaste.getWidth()*factorDnd), 
		        		(int)(imgDndPaste.getHeight()*factorDnd), false);
			
				if ( multimedia )	{
	        	    imgDnd=imgDndPaste;
				}
			
			}
        
			// Order: the handheld image first, then the image with the card. In multimedia mode
			// both entries are the same scaled image.
			nUl = new BufferedImage[] {imgDnd, imgDndPaste};
			
		}
		
		cleanImgDnd();
			
		return nUl;
	}
	
	/**
	 * Paint to the Image used for the Capture Window and 
	 * the Drag&Drop snippet(handheld).
	 */
	public void takeImgConfigDnD() {
		
		if (isMemoryAvailable()) {

			boolean handheldOnly = false;

			NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();
			if ( mNspDev != null )	{
				handheldOnly = mNspDev.getSwitchingPanel().isHandheldOnly();
			}

			DocController cont = null;

			// With the keypad side screen, or outside device mode, the focused document is
			// captured. Otherwise the emulator window is captured.
			if (mNspDev.getSwitchingPanel().isKeypadSideScreen() || !ApplWrapper.isDeviceMode())	{
				cont = mFocusManager.getCurrentDocController();
			}	else	{
				cont = mApp.getEmulatorWindow();
			}

			if (cont != null) {
				
	            JPanel panel = cont.getCapturable().getCapturablePanel();
				/** the graphics Configuration of the panel to be rendered! */
				gcDnd = panel.getGraphicsConfiguration();
	    		// Original size of the calc panel.
	    		CardResolution card = com.ti.et.phoenix.jni.ApplWrapper.getCardResolution();
				Dimension panelSize = panel.getSize();
				// get factor to scale the image to a full size to preserve
				// the quality of the capture.
				factorDnd = card.getWidth() / panelSize.getWidth();

				// image
				imgDnd = gcDnd.createCompatibleImage(panelSize.width, panelSize.height);

				// draw into buffered image g2
				gDnd = imgDnd.createGraphics();

				// and paint the presentation onto g2 (=img)
				panel.paint(gDnd);

			} else {
				getInstance().adjustPanelSize();
			}

			// The second image is the focused document's panel when not handheld-only and a window
			// is open. Otherwise it is the full-size image of the current card, at factor 1.
			if ( !handheldOnly && mApp.getWindowCount() != 0 )	{
				
				cont = mFocusManager.getCurrentDocController();
				
				if (cont == null) {
					return;
				}
				
	            JPanel panel = cont.getCapturable().getCapturablePanel();
				/** the graphics Configuration of the panel to be rendered! */
				gcDnd = panel.getGraphicsConfiguration();
	    		// Original size of the calc panel.
	    		CardResolution card = com.ti.et.phoenix.jni.ApplWrapper.getCardResolution();
				Dimension panelSize = panel.getSize();
				// get factor to scale the image to a full size to preserve
				// the quality of the capture.
				factorDnd = card.getWidth() / panelSize.getWidth();

				// image
				imgDndPaste = gcDnd.createCompatibleImage(panelSize.width, panelSize.height);

				// draw into buffered image g2
				gDnd = imgDndPaste.createGraphics();

				// and paint the presentation onto g2 (=img)
				panel.paint(gDnd);

				
			}	else	{
				
				CardViewer cardViewer = (CardViewer) mApp.getEmulatorWindow().getCardViewer();
				
				// full size image of the current card.
				imgDndPaste = (BufferedImage) cardViewer.getFullCardImage100pct(cardViewer.getGlobalCardNumber());
				
				factorDnd=1;
				
			}			
			
		}

	}
	
	
	/**
	 * Runs the Screen capture process, that takes the current screen snapshot.
	 */
	public void initTakingScreenCaptureDnd() {

		NspireEmulatorDevice mNspDev = mApp.getEmulatorDevice();
		
	    takeImgConfigDnD();

		// The fields are copied into finals before the task is queued, because cleanImgDnd() on the
		// event thread clears imgDndPaste and may run while the capture still needs it.
		final BufferedImage imgDndf=imgDndPaste;
		final double factorDndf = factorDnd;
		final GraphicsConfiguration gcDndf = gcDnd;

	    final Runnable task = new Runnable() {
	        public void run() {
	            try {
					ScreenShotWindow.getInstance().TakeScreenCapture( imgDndf, factorDndf, gcDndf, false );
	                // initialize the Screen window and show the alert.
					SwingUtilities.invokeLater(new Runnable()	{

						@Override
						public void run() {
							getInstance().initializeScreenCaptureWindow();
							ScreenCaptureAlert mScreenCaptureAlert = new ScreenCaptureAlert(mResourceManager);
							ScreenCaptureAlertManager.addScreenCaptureAlert(mScreenCaptureAlert.getCaptureScreenAlert());
						}
						
					});


	            }	catch (OutOfMemoryError e) {

	    			LOG.finer("Cannot Take the new image... ");
					// This runs on the event thread, so the memory dialog is opened from there.
					setMemoryFull( true );
					displayMemoryLimitMessage();
					
				}	finally	{
					// The cleanup is queued behind the alert runnable, so the images are cleared
					// after the capture has used them.
					EventQueue.invokeLater(new Runnable()	{

						@Override
						public void run() {
							// clean the image, otherwise it will
							// never be released.
							cleanImgDnd();
							
						}
						
					});
					
				}
	    		

	        }

	    };
	    
	    // The capture is queued on the event thread, so it does not race with painting and
	    // event handling.
	    SwingUtilities.invokeLater( task );
	    
	}

	
	/**
	 * After using the global image it is properly disposed.
	 */
	public void cleanImgDnd() {
		
		if (imgDnd != null)	{
			imgDnd.flush();
			imgDnd=null;
		}
		
		if (imgDndPaste != null)	{
			imgDndPaste.flush();
			imgDndPaste=null;
		}
		
		
	}
	
}
