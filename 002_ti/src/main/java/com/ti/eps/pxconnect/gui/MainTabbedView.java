package com.ti.eps.pxconnect.gui;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.CheckDeviceThread;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainTabbedView extends JideTabbedPane implements DeviceNonResponsiveListener
{
	/**
	 * This value is used for this class' serializable functionality to avoid compator warnings.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stores the selected tab index, checked against the tab count when read back.
	 */
	private static String USER_PROPERTY_CURRENT_TAB	= "currentTab";
	
	/*
	 * The Tabs of PXConnect
	 */
	protected DeviceExplorer	mDeviceExplorer;
	protected ScreenShotWindow	mScreenShotWindow;
	protected DeviceSelector	mDeviceSelector;


	protected MainFrame			mMainFrame=null;
	protected Component			mCurrentTabComponent=null;
	
	
	/**
	 * The MainTabbedView's constructor
	 * @param mainFrame The parent frame of this MainTabbedView
	 */
	public MainTabbedView(MainFrame mainFrame)
	{
		mMainFrame = mainFrame;
		// Device Selector has to be first so that PXConnectApp can get connected to it.
		mDeviceSelector = new DeviceSelector(mainFrame);
		// Pre-connect to the dummy non-responsive device.
		PXDevice nonResponsiveDummy = PXDevice.getDummyNonResponsiveDevice();
		// The dummy non-responsive device is connected before DeviceExplorer and ScreenShotWindow
		// are built, so they start with a device connected.
		PXConnectApp.getInstance().connect(nonResponsiveDummy);
		mDeviceExplorer	= new DeviceExplorer(mainFrame);
		mScreenShotWindow = new ScreenShotWindow(mainFrame);

		if (PlatformManagement.isMac())
		{
		}
		
		// Add the Device Explorer
		this.addTab(	ResourceManagement.getRes().getString("Action.DeviceExplorer.Name"), 
						UIUtilities.createImageIcon( "phxDevice24.png" ), 
						mDeviceExplorer);
		// Tab indices 0 and 1 here must match the addTab order; the change listener also relies on
		// 0 being Device Explorer and 1 Screen Capture.
		this.setToolTipTextAt(0, ResourceManagement.getRes().getString("Action.DeviceExplorer.ShortDescription"));
		// Add the Screen Capture
		this.addTab(	ResourceManagement.getRes().getString("Action.ScreenCapture.Name"), 
						UIUtilities.createImageIcon( "screenCapture.png" ), 
						mScreenShotWindow);
		this.setToolTipTextAt(1, ResourceManagement.getRes().getString("Action.ScreenCapture.ShortDescription"));
		
		// We need to record what Tab we are on, so the correct menu options show.
	    this.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) 
			{
				mCurrentTabComponent = MainTabbedView.this.getSelectedComponent();
				
				if (mCurrentTabComponent instanceof DeviceExplorer)
				{
					mDeviceExplorer.getDeviceFileBrowser().refresh();
					mMainFrame.setDevExpIconSelected(true);
					// Leaving a tab removes its menu items before the new tab adds its own, so
					// only the selected tab's items are in the menu bar.
					if ((IMenuItemProvider) MainTabbedView.this.getComponentAt(1) != null)
						((IMenuItemProvider) MainTabbedView.this.getComponentAt(1)).removeMenuItems(mMainFrame.getJMenuBar());
				}
				// remove Device Explorer items
				else if (mCurrentTabComponent instanceof ScreenShotWindow)
				{
					mMainFrame.setScrCapIconSelected(true);
					if ((IMenuItemProvider) MainTabbedView.this.getComponentAt(0) != null)
						((IMenuItemProvider) MainTabbedView.this.getComponentAt(0)).removeMenuItems(mMainFrame.getJMenuBar());
				}
				
				// Make sure Add items show up and are in the right order properly.
				((IMenuItemProvider) mCurrentTabComponent).addMenuItems(mMainFrame.getJMenuBar());
				mMainFrame.getPXMenuBar().guaranteeMenuItemLocations();
			}
	    });
		
		// Register for device not responsive callback.
		PXConnectApp.getInstance().addDeviceNonResponsiveListener(this);
	    // Selecting the stored tab can fire the change listener; this happens only after both tabs
	    // and the listener are in place.
	    loadUserSettings();
		/*
		 * Delay choosing the device until after the constructor has returned.
		 */
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Deferred so the chooser runs after the constructor, and the frame that holds
				// this view, has finished.
				launchDeviceChooser();
			}
	    });
	}

	public void persistUserSettings()
	{
		UserPropertyManagement.setInteger(USER_PROPERTY_CURRENT_TAB, getSelectedIndex());
		mDeviceExplorer.persistUserSettings();		
		mScreenShotWindow.persistUserSettings();
	}
	
	public void loadUserSettings()
	{
		int currentTab = UserPropertyManagement.getInteger(USER_PROPERTY_CURRENT_TAB, 0);
		// An out-of-range stored index, e.g. 5 with two tabs, falls back to the first tab.
		if (currentTab < 0 || currentTab >= getTabCount())
			currentTab = 0;
		setSelectedIndex(currentTab);
		mCurrentTabComponent = getSelectedComponent();
		if (mCurrentTabComponent instanceof IMenuItemProvider)
			((IMenuItemProvider) mCurrentTabComponent).addMenuItems(mMainFrame.getJMenuBar());		
	}
	
	public void deviceNonResponsive()
	{
		// The callback may come from another thread; Swing work is moved onto the event thread.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					mDeviceExplorer.getDeviceFileBrowser().refresh();
					//Once the file explorer is refreshed freeing any accessed files,
					//launch chooser that will initiate a call to check if the device is still there 
					launchDeviceChooser();
				}
			});
		}
		else
		{
			launchDeviceChooser();
		}
	}
	
	/**
	 * launchDeviceChooser: lets the user choose a device and connects to it.
	 * 		it includes sending a checkDeviceIsResponsive thread and then refreshing the 
	 * 		device explorer.
	 */
	public void launchDeviceChooser()
	{
		PXDevice newDevice = mDeviceSelector.chooseADevice();
		if (newDevice == null)
		{
			// With no device chosen, the current connection decides which menus stay enabled.
			mMainFrame.getCheckOSUpdateAction().setEnabled(false);
			if (null == PXConnectApp.getInstance().connectedDevice().getDeviceInfo())
			{
				mMainFrame.getPXMenuBar().enableToolsMenuItems(false);
				mMainFrame.getPXMenuBar().enableInstallDictionary(PXConnectApp.getInstance().isCXCDeviceConnected());
			}
			else if (PXConnectApp.getInstance().connectedDevice().getINodeID() != null)
			{
				mMainFrame.getCheckOSUpdateAction().setEnabled(true);
			}
			return;
		}
		PXConnectApp.getInstance().connect(newDevice);
		// Start Thread that checks to see if device is responsive.
		CheckDeviceThread.checkDevice(newDevice);
		// Show busy cursor
		MainFrame.busy(true);
		// Busy is turned on before the responsiveness check and the explorer refresh so the user
		// sees the wait cursor.
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		// Repaints now because the event thread is busy until the refresh below returns.
		this.paintImmediately(0, 0, this.getWidth(), this.getHeight());			
		mDeviceExplorer.refresh();
		// status bar needs to be updated
		PXConnectApp.getInstance().updateStatus();
		// end busy cursor
		MainFrame.busy(false);
		
		// Make sure tool menu items are enabled, now that we know the device state.
		mMainFrame.getPXMenuBar().enableToolsMenuItems(true);
		mMainFrame.getPXMenuBar().enableInstallDictionary(PXConnectApp.getInstance().isCXCDeviceConnected());
	}
	
	public ScreenShotWindow getScreenShotWindow()
	{
		return mScreenShotWindow;
	}
	public DeviceExplorer getDeviceExplorer()
	{
		return mDeviceExplorer;
	}

	public Component getCurrentTabComponent()
	{
		return this.getSelectedComponent();
	}
}
