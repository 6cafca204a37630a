/*
 * Builds and runs the main window of a Lua script editor and debugger. The constructor creates a
 * docking holder panel and a layout persistence manager. initialize() then lays out a toolbar row,
 * a vertical split with the script editor pane above the debugger tools pane, and a status bar. It
 * subscribes to layout-reset and script-focus events and restores the stored layout, debugger
 * tabs, action toggles and divider position, falling back to a default size and layout when that
 * data is missing or fails to load. Most public methods forward to the editor pane, keyed by a
 * long widget reference, or to the tools pane. close() must save before the panes are closed and
 * events are unsubscribed.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.DocumentPanePersistenceUtils;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.LayoutPersistenceManager;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.nsdk.actions.ShowButtonLabelAction;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationListener;
import com.ti.et.phoenix.nsdk.events.ResetIdeLayoutEvent;
import com.ti.et.phoenix.nsdk.events.ScriptFocusChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptFocusListener;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.ToolkitTools;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * One instance serves as both listeners, so it is registered with the publisher once for
 * ResetIdeLayoutEvent and once for ScriptFocusChangeEvent; of the focus callbacks, only
 * scriptFocusChanged does any work.
 */
public class LuaIdeFrame extends JFrame implements ApplicationListener<ResetIdeLayoutEvent>, ScriptFocusListener<ScriptFocusChangeEvent>
{
	private static final long serialVersionUID = 669632013474884000L;

	/** The logger instance for logging and tracing        */
	private static final Logger LOG = Logger.getLogger("LuaIdeFrame");

	// ////////////////////////////////////////////////////////////
	// Static private final members
	// ////////////////////////////////////////////////////////////

	/** The default height for the IDE frame    */
	private static final int DEFAULT_IDE_HEIGHT = 600;

	/** The default width for the IDE frame    */
	private static final int DEFAULT_IDE_WIDTH = 800;

	/**
	 * Lower bound on frame size, also applied in initialize(); setFrameSizeWithinBounds shrinks an
	 * oversized frame to exactly 640 by 480.
	 */
	private static final int MIN_IDE_WIDTH = 640;
	private static final int MIN_IDE_HEIGHT = 480;

	// ////////////////////////////////////////////////////////////
	// Other Private Members
	// ////////////////////////////////////////////////////////////

	/** The Resource manager that provides icons etc */
	private final IResourceManagement myResourceManager;

	private final Lock lock = new ReentrantLock();

	/** The IDE application */
	private final LuaIdeApplication app;

	/** The manager that stores layout data */
	private LayoutPersistenceManager layoutPersistence;

	/** The holder panel for containing the docks */
	private DockableHolderPanel holderPanel;

	/** The script editor pane */
	private LuaDocumentEditorPane editorPane;

	/** The debugger tools pane */
	private LuaDocumentToolsPane debuggerPane;

	/** The usual status bar     */
	private StatusBar ideStatusBar;

	/** The menu bar    */
	private LuaIdeMenuBar menubar;

	/** The toolbar */
	private LuaIdeToolBar toolbar;

	private InputMap inputMap;

	private WindowListener windowListener;

	/**
	 * Built lazily by getMinimumFrameSize and never handed out directly, only as copies.
	 */
	private Dimension minSize;

	/**
	 * Horizontal BoxLayout row that holds the toolbar and sits as the first row of the workspace
	 * grid.
	 */
	private JPanel toolbarPanel;

	private PersistentSplitPane splitPane;

	/**
	 * Pixel divider position used to bring the tools panel back. It is read from the
	 * LastKnownDividerLocation property, updated when the panel is hidden, and updated on save
	 * only while the panels are shown.
	 */
	private int lastKnownDividerLocation;

	/**
	 * User data path from the property manager; both the layout files and the debugger pane
	 * properties file live under it.
	 */
	private String persistenceDirectory;

	// //////////////////////////////////////////////////////////////////
	// Persistence Members
	// //////////////////////////////////////////////////////////////////

	public static final String LUA_APPLICATION = "luaEditor"; //$NON-NLS-1$

	/**
	 * Concatenated onto persistenceDirectory to form the path that load() reads and save() writes
	 * for the debugger pane's tab layout.
	 */
	private static final String debuggerPaneFileName = "\\debuggerPane.properties";

	// ////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////


	public LuaIdeFrame(LuaIdeApplication app)
	{
		super();

		/** save application reference    */
		this.app = app;

		/** Get handles to application subsystems     */
		myResourceManager = app.getResourceManager();
		// Must be set before initialize() runs, because initialize points layout persistence at
		// this directory and load() builds the debugger pane path from it.
		persistenceDirectory = (app.getUserPropertyManager()).getUserDataPath();

		layoutPersistence = new LayoutPersistenceManager();
		holderPanel = new DockableHolderPanel();
		holderPanel.getDockingManager().setShowContextMenu(false);
		// Registering the docking manager means its dock layout is saved and restored under the
		// same name as the split pane, which is registered in initialize().
		layoutPersistence.addLayoutPersistence(holderPanel.getDockingManager());

		// The holder panel stays the content pane; the real workspace is attached later to its
		// docking manager's workspace, not to the frame directly.
		setContentPane(holderPanel);
		// The close button of the window does not hide or dispose the frame on its own, so the
		// save and clean-up in close() are not skipped by the window system.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Called last because it uses app, myResourceManager, layoutPersistence, holderPanel and
		// persistenceDirectory, all of which are set above.
		initialize();
	}

	// ////////////////////////////////////////////////////////////
	// Initialization
	// ////////////////////////////////////////////////////////////

	/**
	 * lays out this panel of widgets
	 */
	void initialize()
	{
		JPanel workSpace = new JPanel();
		// Layout is kept as files in persistenceDirectory rather than in Java preferences.
		layoutPersistence.setUsePref(false); //do not use preferences
		layoutPersistence.setLayoutDirectory(persistenceDirectory);


		/** Setup the dockingManager     */
		holderPanel.getDockingManager().setTabDockAllowed(false);
		holderPanel.getDockingManager().setAllowedDockSides(32);
		holderPanel.getDockingManager().setFloatable(false);
		holderPanel.getDockingManager().setHidable(false);

		setName(MessageUtils.lookupMessage("simulation.app.ide.frame.name"));
		setMinimumSize(new Dimension(MIN_IDE_WIDTH, MIN_IDE_HEIGHT));
		setTitle(app.getTitle());

		// On first construction the field is still null, so a pane is always created here; if
		// initialize ran again, the existing pane would be reused.
		if (editorPane == null)
		{
			editorPane = new LuaDocumentEditorPane(app);
		}

		setLayout(new GridBagLayout());
		workSpace.setLayout(new GridBagLayout());

		inputMap = getRootPane().getInputMap();

		toolbarPanel = new JPanel();
		toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));
		// Must run before the toolbar is added and before the status bar row below, since it
		// creates both toolbar and ideStatusBar.
		initToolBars();
		toolbarPanel.add(toolbar);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.weightx = 2;
		constraints.anchor = GridBagConstraints.WEST;
		// Horizontal fill in column 0 stretches the toolbar across the width; it has no weighty,
		// so it takes no extra height.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		workSpace.add(toolbarPanel, constraints);



		// The tools pane is created before load(), which restores its tabs from the properties
		// file.
		debuggerPane = new LuaDocumentToolsPane(this);
		splitPane = new PersistentSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(editorPane);
		splitPane.setBottomComponent(debuggerPane);
		splitPane.setOneTouchExpandable(true);
		// For example, if the frame grows by 100 pixels in height, the editor gains 85 and the
		// tools pane 15.
		splitPane.setResizeWeight(.85);	/** 85% of resizing pushes the top component    */
		// Registered so that the divider position is saved and restored together with the dock
		// layout.
		layoutPersistence.addLayoutPersistence(splitPane);

		GridBagConstraints constraintsGridbag = new GridBagConstraints();
		constraintsGridbag.weightx = 1.0;
		// This is the only row with weighty 1.0, so all extra vertical space in the window goes to
		// the split pane.
		constraintsGridbag.weighty = 1.0;
		constraintsGridbag.gridx = 0;
		constraintsGridbag.fill = GridBagConstraints.BOTH;
		workSpace.add(splitPane, constraintsGridbag);



		/** set the application icon            */
		this.setIconImage(myResourceManager.getImageIcon("app.panel.scripting.icon").getImage());

		/** the status bar underneath            */
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.weightx = 1.0;
		// Zero vertical weight keeps the status bar at its preferred height when the window grows.
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		workSpace.add(ideStatusBar, constraints);

		// Subscribes before layout loading starts; close() undoes this through
		// deregisterForEvents().
		registerForEvents();

		/** Start the layout processing based on user layout.      */
		layoutPersistence.beginLoadLayoutData();
		// The workspace is added between beginning the layout load and the load() call, so it is
		// in place when stored layout data is applied.
		holderPanel.getDockingManager().getWorkspace().add(workSpace, BorderLayout.CENTER);

		/** Now finally load up the layout details        */
		load();

	}

	/**
	 * Load the layout data for the Docking manager
	 */
	private void load()
	{
		if (layoutPersistence != null)
		{
			/** Now finally load up the layout details        */
			if (layoutPersistence.isLayoutAvailable(LUA_APPLICATION))
			{	
				try
				{
					File f = new File(persistenceDirectory + debuggerPaneFileName);

					// Without the file, the debugger pane keeps the tabs it was created with.
					if (f.exists())
					{
						DocumentPanePersistenceUtils.load(debuggerPane, persistenceDirectory + debuggerPaneFileName);	
					}

					// Runs inside the try block, so a missing property or a non-numeric divider
					// value raises an exception that lands in the catch below.
					loadMenuActionsProperties();
										
					// load layout here
					layoutPersistence.loadLayoutDataFrom(LUA_APPLICATION);

				}
				catch (Exception e)
				{
					// On failure, any step that already ran, such as the debugger pane load, keeps
					// its effect; only the frame size and dock layout fall back to their defaults.
					LOG.finer("error loading persistence data"); //$NON-NLS-1$
					setDefaultFrameSize();
					layoutPersistence.resetToDefault();

				}
			}
			else
			{
				// First run, or no stored layout: the frame is set to 800 by 600 and the docks are
				// given their default layout.
				LOG.finer("no persistence data available"); //$NON-NLS-1$
				setDefaultFrameSize();
				layoutPersistence.resetToDefault();
			}
		}
	}

	/**
	 * Each flag is stored as "1" for selected, and any other string reads as false. For the
	 * button-label action, the selection is set and then the action is run with a null event. The
	 * hide-panel actions only have their checked state set, and their panels are passed to
	 * setDebuggerPaneTabVisible.
	 */
	protected void loadMenuActionsProperties()
	{
		((ShowButtonLabelAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowButtonLabelsAction)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("HideActionText").toString().equals("1"));
		((ShowButtonLabelAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowButtonLabelsAction)).actionPerformed(null);

		((LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionConsole)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("HideToolPanelActionConsole").toString().equals("1"));
		// The same stored flag becomes the visible argument, so a stored "0" passes false and
		// closes the console tab, while "1" leaves it as loaded.
		setDebuggerPaneTabVisible(EditorComponentPanelType.ConsoleToolPanel, UserPropertyManagement.getUserProperty("HideToolPanelActionConsole").toString().equals("1"));
		
		((LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionGlobals)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("HideToolPanelActionGlobals").toString().equals("1"));
		setDebuggerPaneTabVisible(EditorComponentPanelType.GlobalsToolPanel, UserPropertyManagement.getUserProperty("HideToolPanelActionGlobals").toString().equals("1"));
		
		((LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionCallstack)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("HideToolPanelActionCallstack").toString().equals("1"));
		setDebuggerPaneTabVisible(EditorComponentPanelType.CallstackToolPanel, UserPropertyManagement.getUserProperty("HideToolPanelActionCallstack").toString().equals("1"));
		
		((LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionLocals)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("HideToolPanelActionLocals").toString().equals("1"));
		setDebuggerPaneTabVisible(EditorComponentPanelType.LocalsToolPanel, UserPropertyManagement.getUserProperty("HideToolPanelActionLocals").toString().equals("1"));
		
		((LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowToolPanelsAction)).putValue(Action.SELECTED_KEY, UserPropertyManagement.getUserProperty("ShowToolPanelsAction").toString().equals("1"));
		
		// A missing or non-numeric value throws here, after the action states above have already
		// been applied.
		lastKnownDividerLocation = Integer.parseInt(UserPropertyManagement.getUserProperty("LastKnownDividerLocation"));
	}
	
	/**
	 * Closes the given tool panel tab when it is not to be shown
	 */
	void setDebuggerPaneTabVisible(EditorComponentPanelType panelType, boolean visible)
	{
		//delete the document
		if(!visible)
			debuggerPane.closeDocument(panelType.getPanelId());
	}
	
	/**
	 * Save off the current location of the docks to preferences as well as layout persistence
	 */
	private void save()
	{
		if (layoutPersistence != null)
		{
			try
			{
				// save layout here
				layoutPersistence.saveLayoutDataAs(LUA_APPLICATION);
				// Dock layout is written first, then the debugger pane tabs, then the user
				// properties. A failure at any step stops the later ones and is only logged.
				DocumentPanePersistenceUtils.save(debuggerPane, persistenceDirectory + debuggerPaneFileName);
				
				// Runs before the button-label action is forced back to selected, so the stored
				// HideActionText reflects the user's choice rather than that reset value.
				addMenuActionProperties();
				
				((ShowButtonLabelAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowButtonLabelsAction)).putValue(Action.SELECTED_KEY, true);
				((ShowButtonLabelAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowButtonLabelsAction)).actionPerformed(null);
				
			}
			catch (Exception e)
			{
				// if this happens, some exception happened in the background
				LOG.log(Level.SEVERE, "Exception in event thread...", e); //$NON-NLS-1$	
			}
		}


	} /* end method save*/

	protected void addMenuActionProperties()
	{
		// The six actions are looked up once each from the shared action manager; their keys match
		// those read in loadMenuActionsProperties.
		ShowButtonLabelAction showButtonLabelAction = (ShowButtonLabelAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowButtonLabelsAction);
		LuaAbstractAction consoleAction = (LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionConsole);
		LuaAbstractAction globalsAction = (LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionGlobals);
		LuaAbstractAction callstackAction = (LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionCallstack);
		LuaAbstractAction localsAction = (LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.HideToolPanelActionLocals);
		LuaAbstractAction showToolPanelsAction = (LuaAbstractAction) ((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).getAction(LuaActions.ShowToolPanelsAction);
	
		// Stored as 1 or 0, the encoding that loadMenuActionsProperties compares against "1". A
		// null selected value would throw on unboxing; save() catches and logs it.
		UserPropertyManagement.setUserProperty("HideActionText",Integer.toString((Boolean) showButtonLabelAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		
		UserPropertyManagement.setUserProperty("HideToolPanelActionConsole",Integer.toString((Boolean) consoleAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		UserPropertyManagement.setUserProperty("HideToolPanelActionGlobals",Integer.toString((Boolean) globalsAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		UserPropertyManagement.setUserProperty("HideToolPanelActionCallstack",Integer.toString((Boolean) callstackAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		UserPropertyManagement.setUserProperty("HideToolPanelActionLocals",Integer.toString((Boolean) localsAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		UserPropertyManagement.setUserProperty("ShowToolPanelsAction",Integer.toString((Boolean) showToolPanelsAction.getValue(Action.SELECTED_KEY)? 1 : 0));
		
		// While the panels are hidden the divider sits at the bottom, so it is only sampled when
		// they are shown. Otherwise the value recorded by showToolsPanel(false) is kept.
		if((Boolean) showToolPanelsAction.getValue(Action.SELECTED_KEY))
		{
			lastKnownDividerLocation = splitPane.getDividerLocation();
						
		}
		
		// Always written, so the next load's parseInt finds a number even if the panels were never
		// shown.
		UserPropertyManagement.setUserProperty("LastKnownDividerLocation",Integer.toString(lastKnownDividerLocation));
		
	}

	/**
	 * @param title    
	 */
	protected void updateTitle(String title)
	{
		this.setTitle(title);
	}

	// ////////////////////////////////////////////////////////////
	// Close Method
	// ////////////////////////////////////////////////////////////        

	/**
	 * closing of the app, clean-up handled here
	 * 
	 *
	 */
	public void close()
	{
		/** save off the persistence    */
		save();

		/** close off the subcomponents in order to close off          * listenters etc.     */
		editorPane.close();
		// The panes are closed only after save() has read the divider and action states from them.
		debuggerPane.close();
		((LuaEditorStatusBar) ideStatusBar).close();
		// After this, the publisher no longer delivers reset or focus events to the closed frame.
		deregisterForEvents();
		this.removeWindowListener(windowListener);
	} /* end close*/

	/** 
	 * Handling resize if required      
	 * 
	 * */
	public void setFrameSizeWithinBounds()
	{
		Dimension size = this.getSize();
		Rectangle bounds = ToolkitTools.getUsableScreenBounds(this);
		// A maximized frame is left as is even if its recorded size exceeds the screen.
		if (this.getExtendedState() == Frame.MAXIMIZED_BOTH)
		{

			return;
		}
		// Either dimension being too large is enough. For example, a 1400 by 700 frame on 1366 by
		// 728 usable bounds is reset to 640 by 480, not clipped.
		if (size.width > bounds.width || size.height > bounds.height)
		{
			this.setSize(getMinimumFrameSize());
		}
	}

	/** 
	 * Set the frame size to our default dimensions      
	 * 
	 * */
	public void setDefaultFrameSize()
	{
		LOG.log(Level.FINER, "Setting Frame to default dimensions");
		this.setSize(DEFAULT_IDE_WIDTH, DEFAULT_IDE_HEIGHT);
	}

	/** 
	 * Set the frame size to our minimum dimensions   
	 * 
	 * */
	public void setMinimumFrameSize()
	{
		// Applies the same 640 by 480 limit that initialize() sets directly.
		this.setMinimumSize(getMinimumFrameSize());
	}

	/** 
	 * Get the size of our minimum dimensions      
	 * 
	 * @return 		the Dimension of our minimum size
	 */
	Dimension getMinimumFrameSize()
	{
		if (minSize == null)
		{
			minSize = new Dimension(MIN_IDE_WIDTH, MIN_IDE_HEIGHT);

		}
		// A copy is returned, so a caller that changes the result does not alter the cached
		// minimum.
		return new Dimension(minSize);
	}

	// ////////////////////////////////////////////////////////////
	// Toolbar and Menubar creations 
	// ////////////////////////////////////////////////////////////

	void initToolBars()
	{
		// The menu bar is initialised before it is installed; the toolbar and status bar are
		// created here for initialize() to place.
		menubar = createMenuBar();
		menubar.init();
		this.setJMenuBar(menubar);
		toolbar = createToolBar();
		toolbar.init();
		ideStatusBar = new LuaEditorStatusBar();
	}

	// ////////////////////////////////////////////////////////////
	// Updates
	// ////////////////////////////////////////////////////////////

	/**
	 * Refreshes the error output, stop line, locals and call stack for the given script
	 */
	private void updateDebuggerPanel(long widgetReference, boolean interruptedOccurred)
	{

		// The error text and stop line are fetched only for an interrupted script; locals and call
		// stack below are refreshed in either case.
		if (interruptedOccurred)
		{	
			String errorMessage = ScriptAppJni.getErrorMesssage(widgetReference);
			// A null or empty message adds nothing to the console; otherwise a newline is appended
			// so successive errors stay on separate lines.
			if ((errorMessage != null) && (errorMessage.length() > 0))
			{
				updateError(widgetReference, errorMessage + "\n");
			}

			// Moves the editor for this script to the line where execution stopped.
			editorPane.jumpToLine(widgetReference, ScriptAppJni.getStopLineNumber(widgetReference));
		}

		/** Update the locals panel          */
		debuggerPane.updateLocals(ScriptAppJni.getLocals(widgetReference));

		/** Update the call panel     */
		debuggerPane.updateCallStack(ScriptAppJni.getCallStack(widgetReference));
	}

	public void insertImageIntoCurrentScript(String text)
	{
		// The text always goes into the script whose editor is currently active.
		editorPane.insertText(editorPane.getActiveWidgetReference(), text);
	}

	public String getFocusedScriptText()
	{
		return getScriptText(editorPane.getActiveWidgetReference());
	}

	String getScriptText(long widgetReference)
	{
		String text = null;
		try
		{
			// Editor documents are keyed by the widget reference as a decimal string, so reference
			// 42 is looked up as "42".
			DocumentComponent scriptDoc = getEditorPane().getDocument(Long.toString(widgetReference));

			// A missing document, or one that is not a code editor, fails this test and leaves the
			// result null.
			if (scriptDoc instanceof CodeEditorDocumentComponent)
			{
				Document document = ((CodeEditorDocumentComponent) scriptDoc).getCodeEditor().getDocument();
				// Reads from the start position through the full length, giving the whole script
				// text.
				text = document.getText(document.getStartPosition().getOffset(), document.getLength());
			}
		}
		catch (BadLocationException e)
		{
			LOG.severe("Unable to get script text from document " + widgetReference + "\n" + e);
			// The location error is logged and rethrown unchecked, so callers see a
			// RuntimeException rather than a null result.
			throw new RuntimeException(e);
		}

		return text;
	}
	
	public boolean isScriptDirty(long reference)
	{
		return editorPane.isScriptDirty(reference);
	}
	
	public void setScriptDirty(long reference, boolean dirty)
	{
		editorPane.setScriptDirty(reference, dirty);
	}
	
	public void showToolsPanel(boolean visible)
	{
		if(visible)
		{	
			splitPane.getBottomComponent().setVisible(true);
			splitPane.setDividerLocation(lastKnownDividerLocation);
		}
		else
		{	
			// The current position is saved before the divider is moved, so a later show restores
			// where the user left it.
			lastKnownDividerLocation = splitPane.getDividerLocation();
			// A proportional location of 1.0 pushes the divider to the bottom edge, leaving the
			// editor the whole height.
			splitPane.setDividerLocation(1.0d);
			splitPane.getBottomComponent().setVisible(false);
		}
	}
	
	/**
	 * Same as showToolsPanel except that hiding does not overwrite lastKnownDividerLocation, so
	 * the value restored from the user properties survives.
	 */
	public void showToolsPanelFirstTime(boolean visible)
	{
		if(visible)
		{	
			splitPane.getBottomComponent().setVisible(true);
			splitPane.setDividerLocation(lastKnownDividerLocation);
		}
		else
		{	
			splitPane.setDividerLocation(1.0d);
			splitPane.getBottomComponent().setVisible(false);
		}
	}
	
	public void updateError(long widgetReference, String errorMessage)
	{
		StringBuilder errorBuilder = new StringBuilder();
		// With a visible title, for example "Main", and message "x\n", the console receives "Main:
		// x\n".
		if (ScriptAppJni.isVisibleScriptTitle(widgetReference)){
			errorBuilder.append(ScriptAppJni.getScriptTitle(widgetReference));
			errorBuilder.append(": ");
		}
		errorBuilder.append(errorMessage);

		/** append to the console and scroll it      */
		DocumentComponent document = ((LuaDocumentToolsPane) getDebuggerPane()).getDocument(EditorComponentPanelType.ConsoleToolPanel.getPanelId());
		// If the console tab has been closed, or is not a code editor, the message is dropped
		// without notice.
		if ((document != null) && (document instanceof CodeEditorDocumentComponent) && (errorMessage != null))
		{
			((CodeEditorDocumentComponent) document).getCodeEditor().append(errorBuilder.toString());
			((CodeEditorDocumentComponent) document).getCodeEditor().scrollDownPage(); //this will always scroll down the text area	
		}

	}

	@Override
	public void setVisible(boolean isVisible)
	{
		super.setVisible(isVisible);
		// Focus is requested after each show or hide, so a newly shown frame asks for keyboard
		// focus.
		requestFocusInWindow();
	}

	// ////////////////////////////////////////////////////////////
	// Panel Access
	// ////////////////////////////////////////////////////////////

	DocumentPane getEditorPane()
	{
		return editorPane;
	}

	DocumentPane getDebuggerPane()
	{
		return debuggerPane;
	}

	public void closeEditor(long widgetReference)
	{
		editorPane.closeEditor(widgetReference);
	}

	public void setCurrentSP(long widgetReference, int startPosition)
	{
		editorPane.setScriptSP(widgetReference, startPosition);
	}

	public void activateDocument(long widgetReference)
	{
		editorPane.setActiveEditor(widgetReference);
	}

	public void deleteStoredLayoutFiles()
	{
		// Scans the user data path from the property manager for files with the .layout extension.
		File mainDir = new File(UserPropertyManagement.getUserDataPath());
		final String layoutExt = ".layout";

		File[] files = mainDir.listFiles(new FileFilter()
		{
			public boolean accept(File pathname)
			{
				return Filename.getExtension(pathname).equals(layoutExt);
			}
		});

		// listFiles gives null when the directory is missing or cannot be read; nothing is deleted
		// then.
		if (files == null)
			return;


		for (File fl : files)
		{
			// Directories and hidden files are skipped even if their extension matches.
			if (fl == null || fl.isDirectory() || fl.isHidden())
				continue;

			final String fname = Filename.getName(fl);

			// Only this file, with the same base name as LUA_APPLICATION, is deleted; other
			// .layout files are left alone.
			if (fname.equals("luaEditor.layout"))
			{
				LOG.info("deleting layout file: " + fl.getAbsolutePath());

				// A failed delete is logged at info level and does not stop the loop.
				if (!fl.delete())
					LOG.info("Error deleting layout file");
			}
		}
	}

	public void shutdown(){
		// Same as close(): the state is saved and the panes are closed.
		close();
	}
	
	public void printScript(long widgetReference)
	{
		editorPane.printScript(widgetReference);
	}

	public String getScriptLabel(long widgetReference) 
	{
		return editorPane.getScriptLabel(widgetReference);
	}


	public void openTabForScript(LuaCodeEditorDocumentComponent scriptDoc)
	{
		LOG.fine("opening script " + scriptDoc);
		editorPane.openTabForScript(scriptDoc);

	}

	public long getActiveWidgetReference(){
		return editorPane.getActiveWidgetReference();

	}

	public boolean hasEditor(long widgetReference){
		return editorPane.hasEditor(widgetReference);
	}

	public void setLineNumber(long widgetReference, int lineNumber){
		editorPane.jumpToLine(widgetReference, lineNumber);
	}

	public void updateLocals(String xmlDocument)
	{
		debuggerPane.updateLocals(xmlDocument);
	}

	public void updateCallStack(String callstackDocument)
	{
		debuggerPane.updateCallStack(callstackDocument);
	}

	public void updateWatch(String watchDocument)
	{
		debuggerPane.updateWatch(watchDocument);
	}

	public void updateWatchedVariables(long widgetReference)
	{
		debuggerPane.updateWatches(widgetReference);
	}

	@Override
	public void applicationEvent(ResetIdeLayoutEvent event)
	{
		/** Reset the pane layouts        */
		editorPane.resetLayout();
		debuggerPane.resetLayout();
		
		// A proportional location of 0.75 gives the editor three quarters of the split height
		// after the reset.
		splitPane.setDividerLocation(0.75d);
	}

	@Override
	public void scriptFocusChanged(ScriptFocusChangeEvent scriptFocusEvent)
	{
		LOG.finer("Focused Script changed");
		// Always passed as interrupted, so a focus change also refreshes the error text and the
		// stop line.
		updateDebuggerPanel(scriptFocusEvent.getScriptReference(), true);

	}

	/**
	 * Opening a script does not refresh the debugger panel; only a focus change does.
	 */
	@Override
	public void scriptOpened(ScriptFocusChangeEvent scriptFocusEvent)
	{

	}

	@Override
	public void scriptClosed(ScriptFocusChangeEvent scriptFocusEvent)
	{

	}

	// ////////////////////////////////////////////////////////////
	// Event Bus Handling
	// ////////////////////////////////////////////////////////////        

	/**
	 * Register ourself for event subscription
	 * 
	 * */
	private void registerForEvents()
	{
		// Both event types go to this same instance; deregisterForEvents removes the same two
		// registrations.
		ApplicationEventPublisher.getInstance().registerListener(ResetIdeLayoutEvent.class, this);
		ApplicationEventPublisher.getInstance().registerListener(ScriptFocusChangeEvent.class, this);
	}

	/**
	 * deregister ourself for event subscription
	 * 
	 * */
	private void deregisterForEvents()
	{
		ApplicationEventPublisher.getInstance().deregisterListener(ResetIdeLayoutEvent.class, this);
		ApplicationEventPublisher.getInstance().deregisterListener(ScriptFocusChangeEvent.class, this);
	}

	// ////////////////////////////////////////////////////////////
	// Other Private Methods
	// ////////////////////////////////////////////////////////////        

	/**
	 * Create toolbar    
	 * 
	 * @return         the specific instance of the main toolbar for the IDE    
	 */
	private LuaIdeToolBar createToolBar()
	{
		return new LuaIdeToolBar(app);
	}

	/**
	 * Create our main menubar
	 *  
	 * @return        the specific instance of the menubar for the IDE
	 */
	private LuaIdeMenuBar createMenuBar()
	{
		return new LuaIdeMenuBar(app);
	}

	/**
	 * Gets the editor component for one script from the editor pane, keyed by its widget
	 * reference.
	 */
	public LuaCodeEditorDocumentComponent getLuaScript(long widgetReference)
	{
		return editorPane.getEditorForScript(widgetReference);
	}

	public LuaCodeEditorDocumentComponent getFocusedScript()
	{
		return editorPane.getActiveScript();
	}

	/**
	 * Get the status bar for reporting updates to the main UI portions
	 * 
	 * @return the status bar
	 */
	public StatusBar getStatusBar()
	{
		return ideStatusBar;
	}

	/**
	 * Get an instance of the application object
	 * 
	 * @return the application
	 */
	public LuaIdeApplication getLuaIdeApplication()
	{
		return app;
	}

	/**
	 * Unlike the empty scriptClosed(event) callback, this overload tells the status bar and the
	 * tools pane that a script closed.
	 */
	public void scriptClosed()
	{
		((LuaEditorStatusBar) ideStatusBar).scriptClosed();
		debuggerPane.scriptClosed();
	}
}
