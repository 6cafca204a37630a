package com.ti.eps.pxconnect.gui;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The MainFrame class implements the main Graphical User Interface frame for the Tools Application. It includes
 * the menu bar, the status bar and the main panel. 
 * 
 * Note that in general, the main tabbed view contains controls for the interaction with the connected device..
 */
public class MainFrame 
	extends JFrame 
	implements IMainFrame
{
	/**
	 * This value is used for this class' serializable functionality to avoid compator warnings.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The tabbed view that is the main component of the window.
	 */
	private MainTabbedView mMainTabbedView;
	
	/**
	 * The name of the tabbed view, so its saved location/configuration can be restored.
	 */
	private static String mMainTabbedViewName = "tpaneSwitcher";
	
	/**
	 * The status bar of the main window, which indicates information about the selected device.
	 */
	private ConnectionStatusPane mStatusBar;
	
	/**
	 * Is the cursor currrently in wait mode? 
	 */
	private boolean mBusy = false;
	
	/* Interface variables */
	
	private static IMainFrame   singletonMainFrame = null; 
	/**
	 * The two singletons are normally the same object; SetAlternativeFrame lets a host supply
	 * separate IMainFrame and JFrame instances, and busy() relies on both being set together.
	 */
	private static JFrame 		singletonJFrame    = null;

	/**
	 * The prefix for user properties, when stored, for our main frame.
	 */
	private static String USER_PROPERTY_WIDTH 	= "MainFrame.width";
	private static String USER_PROPERTY_HEIGHT 	= "MainFrame.height";
	private static String USER_PROPERTY_LEFT 	= "MainFrame.left";
	private static String USER_PROPERTY_TOP 	= "MainFrame.top";
	private static String USER_PROPERTY_STATE 	= "MainFrame.state";
	
	private ClassMenuBar mMenuBar = null;
	
	/* Interface methods */
	
	public static void SetAlternativeFrame(IMainFrame theMainFrame, JFrame theJFrame)
	{
		// Replaces whatever the constructor registered, so calling this before MainFrame is built
		// is overwritten by the constructor.
		singletonMainFrame = theMainFrame;
		singletonJFrame    = theJFrame; 
	}

	/**
	 * The constructor for our MainFrame, which initializes all of the values and configurations.
	 */
	public MainFrame() 
	{
		// Registered before any child is built, so components created below can already reach the
		// frame through getJFrame() and busy().
		singletonMainFrame = this;
		singletonJFrame    = this;
		
	    // Set the icon of the application 
		ImageIcon image =  null;

		if (PlatformManagement.isMac())
			image = UIUtilities.createImageIcon( "phxConnect64.png" );
		else
			image = UIUtilities.createImageIcon( "phxConnect32.png" );
		
		if (image != null)
	    	this.setIconImage(image.getImage());

	    // Create and add the menu bar.
		mMenuBar = new ClassMenuBar (this);
		// The menu bar must exist before createContentPane, because MainTabbedView adds tab menu
		// items to getJMenuBar() while it is being constructed.
		this.setJMenuBar( mMenuBar.init() );

	    this.setContentPane(createContentPane());
	    
		// Toggle on the correct icon
		Component currTab = mMainTabbedView.getCurrentTabComponent();
		
		// Only DeviceExplorer and ScreenShotWindow have toolbar toggles; any other restored tab
		// leaves both unselected.
		if (currTab instanceof DeviceExplorer)
			setDevExpIconSelected(true);
		else if (currTab instanceof ScreenShotWindow)
			setScrCapIconSelected(true);

		// Handle key strokes for tool here.
		addKeyActions();
		
		// Guarantee our menu item locations are correct.
		mMenuBar.guaranteeMenuItemLocations();
		
		// Size to our preferred size and set our intial location 
		pack();
		
		// Runs after pack() so stored size and location override the packed preferred size.
		loadUserSettings();
	    
	}

	public void setDevExpIconSelected(Boolean v)
	{
		mMenuBar.getIt_dev_exp().setSelected(v);
	}
	
	public void setScrCapIconSelected(Boolean v)
	{
		mMenuBar.getIt_scr_cap().setSelected(v);
	}
	
	protected void checkExpiration()
	{
		try
		{
			String buildDate = ResourceManagement.getRes().getString("builddate");
			if ( buildDate == null || buildDate.length() == 0)
				return;
			// Expects a yyyyMMdd string, e.g. "20240115" gives year 2024, month 1, day 15; a
			// shorter string throws and is ignored by the catch below.
			int year = Integer.parseInt(buildDate.substring(0, 4));
			int month = Integer.parseInt(buildDate.substring(4, 6));
			int day = Integer.parseInt(buildDate.substring(6, 8));
			// GregorianCalendar months are zero-based, so January is 0.
			Calendar cal = new GregorianCalendar(year, month - 1, day);
			Date buildCal = cal.getTime();
			Date now = new Date();
			// Whole days since the build at local midnight; e.g. 62 days after the build gives 62,
			// which is past the limit.
			long diff = (now.getTime() - buildCal.getTime()) / (1000 * 60 * 60 *24);
			// A clock set before the build date also gives a negative difference and ends the
			// application.
			if (diff < 0 || diff > 61)
			{
				PXConnectApp.getInstance().getUserInfoAndPrompt()
				.displayError(ResourceManagement.getRes().getString("ExpirationMessage"));
				System.exit(1);
			}

		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * processWindowEvent: exits the application when the window is closing.
	 */
	protected void processWindowEvent(WindowEvent e) 
	{
		// Closing never goes to JFrame's default handling, so exitApp can stop the close when the
		// user cancels saving screenshots.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) 
		{
			exitApp();
		} 
		else 
			super.processWindowEvent(e);
	}

	/**
	 * initMacHelpAccelerator - OSX Specific
	 */
	public static KeyStroke initMacHelpAccelerator( 
			JComponent comp, AbstractAction act ) 
	{
		// Character for help menu on mac.
		Character qmarkCh   = '?';
		// The key code comes from a resource name, so the keystroke follows the keyboard layout
		// configured there.
		int qmarkKC    = KeyStroke.getKeyStroke(
				ResourceManagement.getRes().getString("key.question_mark") ).getKeyCode();
		int modifiers  = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// MAC meta plus the question mark character
		KeyStroke primary   = KeyStroke.getKeyStroke( qmarkCh, modifiers );
	
		// MAC meta plus the question mark key
		KeyStroke secondary = KeyStroke.getKeyStroke( qmarkKC, modifiers );
		// MAC meta-shift plus the question mark key
		KeyStroke secondary2 = KeyStroke.getKeyStroke( qmarkKC,  modifiers+InputEvent.SHIFT_MASK );
	
		// Adds the keystroke to the menu.
		act.putValue(Action.ACCELERATOR_KEY, primary );
	
		// Adds the program name and keystroke to the key map.
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put( secondary, act );
		inputMap.put( secondary2, act );
	
		// The action is used as its own key, matching the values put in the input map above.
		comp.getActionMap().put( act, act );

	    return primary;
	}
	
	/**
	 * createContentPane - creates tabbed pane,
	 * 						sets up status bar and tabbed panel.
	 */
	private Container createContentPane() 
	{
	    JPanel content = new JPanel(new BorderLayout());
	    content.setOpaque(true);
	    
	    mMainTabbedView= new MainTabbedView(this);
	    mMainTabbedView.setFont(mMainTabbedView.getFont().deriveFont(Font.BOLD, 14));
	    mMainTabbedView.setName(mMainTabbedViewName);
	    mMainTabbedView.setSelectedTabFont(mMainTabbedView.getFont().deriveFont(Font.BOLD, 14));
	    mMainTabbedView.setBoldActiveTab(true);
	    // Not focusable, so the tabs do not take keyboard focus from the tab contents.
	    mMainTabbedView.setFocusable(false);
	    mMainTabbedView.setTabAreaInsets(new Insets(2,10,0,10));
	    mMainTabbedView.setHideOneTab(true);

	    // The numeric mode is a JideTabbedPane resize-mode constant.
	    mMainTabbedView.setTabResizeMode(2);
	    // Add our status bar.
	    mStatusBar = new ConnectionStatusPane(this);
	    
	    // Change the color provider: black text for the selected or hovered tab,
	    // white text otherwise, and no gradient.
	    mMainTabbedView.setTabColorProvider( new JideTabbedPane.ColorProvider() {
			@Override
			public Color getBackgroundAt(int index) {return null;}

			@Override
			public Color getForegroundAt(int index) {
				// Hover is read from the pane's "JideTabbedPane.mouseOverTabIndex" client
				// property, which holds an Integer index.
				if (mMainTabbedView.getSelectedIndex() == index)
					return Color.BLACK;
				else if (new Integer(index).equals(mMainTabbedView.getClientProperty("JideTabbedPane.mouseOverTabIndex")))
					return Color.BLACK;
				else
					return Color.WHITE;
			}

			@Override
			public float getGradientRatio(int index) {
				return 0.0f;
			}
	    	
	    });
	    
	    // Add our Main Tabbed view and status bar to our main frame.
	    content.add(mMainTabbedView, BorderLayout.CENTER);
	    content.add(mStatusBar, BorderLayout.SOUTH);
	    
	    // Set the title of the application 
	    this.setTitle(ResourceManagement.getRes().getString("Prompt.Title"));

	    return content;
	}
	
	/**
	 * persistUserSettings: Stores the current window settings and those of the tabbed view.
	 */
	public void persistUserSettings()
	{
		// Set our width and height.
		UserPropertyManagement.setInteger(USER_PROPERTY_WIDTH, this.getWidth());
		// Size and location are stored even when maximized; loadUserSettings ignores them in that
		// case.
		UserPropertyManagement.setInteger(USER_PROPERTY_HEIGHT, this.getHeight());
		Point loc = this.getLocation();
		UserPropertyManagement.setInteger(USER_PROPERTY_LEFT, loc.x);
		UserPropertyManagement.setInteger(USER_PROPERTY_TOP, loc.y);
		// The full extended-state bit set is stored; loadUserSettings reads only the maximized and
		// iconified bits.
		UserPropertyManagement.setInteger(USER_PROPERTY_STATE, this.getExtendedState());
		
		// Persist our tabbed views settigns.
		this.mMainTabbedView.persistUserSettings();
	}
	
	/**
	 * loadUserSettings: loads the stored window state, size and location.
	 */
	public void loadUserSettings()
	{
		int state = UserPropertyManagement.getInteger(USER_PROPERTY_STATE, Frame.NORMAL);
		
		// A maximized window gets an 800x600 centered normal size first, so leaving the maximized
		// state gives a sensible window.
		if ((state & Frame.MAXIMIZED_BOTH) != 0)
		{
			makeDefaultLocSize();
			this.setMaximizedBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			// Only the maximized bits are restored; iconified is dropped so the window never
			// starts minimized.
			this.setExtendedState(state & Frame.MAXIMIZED_BOTH);
		}
		else if ((state & Frame.ICONIFIED) != 0)
			makeDefaultLocSize();
		else
		{
			int width = UserPropertyManagement.getInteger(USER_PROPERTY_WIDTH, 800);
			int height = UserPropertyManagement.getInteger(USER_PROPERTY_HEIGHT, 600);
			int left = UserPropertyManagement.getInteger(USER_PROPERTY_LEFT, 0);
			int top = UserPropertyManagement.getInteger(USER_PROPERTY_TOP, 0);
			this.setSize(width, height);
			// A stored 0 on either axis counts as never saved, so a window really placed at x 0 or
			// y 0 is centered instead.
			if (left == 0 || top == 0)
				UIUtilities.centerWindow(this);
			else
			{
				this.setLocation(left, top);
				// Runs after setLocation so a position saved on a removed or larger display is
				// replaced by the default.
				guaranteeOnScreen();
			}
		}
	}
	
	/**
	 * exitApp: called on close of window.
	 * 			offers to save pending screen shots, then shuts
	 * 			down the application.
	 */
	public void exitApp()
	{
		// Persist our user settings.
		persistUserSettings();
		
		// Figure out if there are any screen shots in need of saving to file.
		ScreenShotWindow scr = mMainTabbedView.getScreenShotWindow();
		// Settings are persisted before this prompt, so they are stored even if the user cancels
		// the exit.
		if (scr.scrToBeSaved()) // if there are
		{
			// Get screenshots need saving confirmation 
			int confirmation = PXConnectApp.getInstance().getUserInfoAndPrompt()
					.displayYesNoCancelPrompt(ResourceManagement.getRes().getString("ScreenCapture.SaveScreenShotsConfirmation"));
			
			// 0 is Yes and 1 is No; any other answer, such as Cancel, returns without exiting.
			if (0 == confirmation) // Yes selected...
			{
				if (!scr.exportAllScreens(false, true)) // Save all screens; stay open if the export is abandoned.
					return;
			}
			else if (1 != confirmation) // If they don't want to deal with it, leave now.
				return;
		}
	    
		// Shut down the application and exit.
		PXConnectApp.getInstance().shutDown();
		System.exit(0);
	}

	public MainTabbedView getTabbedView()
	{
		return mMainTabbedView;
	}
	
	public ConnectionStatusPane getStatusPane()
	{
		return mStatusBar;
	}

	/**
	 * busy: Adjusts the feedback cursor, so the user knows the application is busy. 
	 * @param on 'true' turns on the visual 'busy' indicator.
	 */
	public static synchronized void busy(boolean on)
	{
		// Repeated calls with the same state do nothing, and calls before any frame exists are
		// ignored.
		if (singletonMainFrame == null || on == singletonMainFrame.getBusyState())
			return;
		if (on)
			singletonJFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		else {
			singletonJFrame.setCursor(Cursor.getDefaultCursor());
		}
		singletonMainFrame.setBusyState(on);
	}

	/**
	 * isBusy: Is the cursor in busy state?
	 * @return true if busy cursor is being shown.
	 */
	public static synchronized boolean isBusy() {
		if (singletonMainFrame == null)
			return false;
		return singletonMainFrame.getBusyState();
	}
	
	/**
	 * guaranteeOnScreen: The main frame should *always* be accessible, so this makes sure about that.
	 */
	private void guaranteeOnScreen()
	{
		Dimension dimMainFrame = this.getSize();
		Point ptMainFrame = this.getLocation();
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// Checks against the primary screen size only, so a window wholly on a secondary monitor
		// also gets reset.
		if (ptMainFrame.x + dimMainFrame.width > dimScreen.width ||
			ptMainFrame.y + dimMainFrame.height > dimScreen.height ||
			ptMainFrame.x < 0 ||
			ptMainFrame.y < 0)
		{
			makeDefaultLocSize();
		}
	}
	
	private void makeDefaultLocSize()
	{
		this.setSize(800,600);
		UIUtilities.centerWindow(this);
	}

	/**
	 * getJFrame: 
	 * @return reference to the current frame for our app.
	 */
	public static JFrame getJFrame()
	{
		return singletonJFrame;
	}
		
	public static IMainFrame getMainFrameInstance()
	{
		return singletonMainFrame;
	}
	
	public void enableUpgradeMenuItems(boolean upgradeOSAvailable)
	{
		mMenuBar.enableUpgradeMenuItems(upgradeOSAvailable);
	}
	
	public CheckOSUpdateAction getCheckOSUpdateAction()
	{
		return mMenuBar.getCheckOSUpdateAction();
	}
	@Override
	public boolean getBusyState() {
		return mBusy;
	}
	@Override
	public void setBusyState(boolean busy) {
		mBusy = busy;
	}
	
	private void addKeyActions()
	{
		// The Mac minimize shortcut is bound only when the external API was not initialized.
		if (!PXConnectExternalAPI.getInstance().wasInitialized() && PlatformManagement.isMac())
		{
			String winswcKey = "ICONIFIED_WINDOW";
			// Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it works whatever child has
			// focus.
			KeyStroke windowSwitch = KeyStroke.getKeyStroke("meta M");
			AbstractAction windowSwitchAction = new AbstractAction()
			{
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent theEvent)
				{
					MainFrame.this.setState(Frame.ICONIFIED);
				}
			};
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(windowSwitch, winswcKey);
			getRootPane().getActionMap().put(winswcKey, windowSwitchAction);
		}
	}
	
	public ClassMenuBar getPXMenuBar()
	{
		return mMenuBar;
	}
}
