/*
 * Drives a connected handheld remotely by sending it virtual key strokes through the comm proxy
 * that NavCompLocator supplies when an instance is built. getInstanceForDevice chooses the
 * implementation from the device's cached node info: a major version below 2 gets this base class,
 * and any other version, or no cached info, gets IrisAndPostIrisDevicesRemoteDeviceActions. Each
 * single-key method sends one named stroke, and the goTo methods chain strokes, with
 * goToNewDocScreen, goToDocumentBrowserScreen and goToLoginScreen all starting from
 * goToHomeScreen. A failed send propagates as NodeNotResponsiveException or NodeCommException and
 * ends the sequence, leaving the device on whatever screen the earlier strokes reached.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.NspireVirtualKeyStroke;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

/**
 * This class is meant to control remote devices by sending them virtual key strokes.
 *
 */
public class RemoteDeviceActions {
	
	/**
	 * Threshold compared against the major version in the cached node info; only devices reporting
	 * a lower major number get the base class.
	 */
	private static int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;
	
	/** Class for command proxy
	 */
	protected ICommProxy rcp = null;
	
    /** The deviceID on which RemoteDeviceActions performs actions.
     */
	protected INodeID deviceID = null;
	
    /**
     * Package-private, so code outside this package goes through getInstanceForDevice; the proxy
     * is fetched once here and used for every stroke this instance sends.
     */
    RemoteDeviceActions(INodeID deviceID)
    {
        this.deviceID = deviceID;
        rcp = NavCompLocator.getInstance().getCommProxy();
    }
    
	public static RemoteDeviceActions getInstanceForDevice(INodeID deviceID)
	{
		// Default choice, kept when no node info is cached or when the major version is 2 or more.
		RemoteDeviceActions remoteDeviceActions = new IrisAndPostIrisDevicesRemoteDeviceActions(deviceID);
		
		// A null result skips the version check and keeps the subclass default.
		INodeInfo nodeInfo = NavCompLocator.getInstance().getCommProxy().getNodeInfoCached(deviceID);
		if(null != nodeInfo)
		{
			// Example: a device reporting major version 1 is below 2 and gets the base class,
			// while major 2 or 3 keeps the subclass.
			if(nodeInfo.getVersion().getMajor() < IRIS_DEVICE_MAJOR_BUILD_NUMBER)  
			{
				remoteDeviceActions = new RemoteDeviceActions(deviceID);
			}	
		}
		return remoteDeviceActions;
	}
    
    public void doEnter() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~enter~"));
    }
    
    public void doEsc() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~esc~"));
    }
    
    public void doTab() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~tab~"));
    } 
    
    public void doShift() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~shift~"));
    } 
    
    public void doUp() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~up~"));
    }  
    
    public void doDown() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~down~"));
    }
    
    public void doLeft() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~left~"));
    }
    
    public void doRight() throws NodeNotResponsiveException, NodeCommException
    {
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~right~"));
    }
    
    /** Sends a string to the device, one key stroke per character.
     * @param str The string to send to the device.
     * @throws NodeNotResponsiveException Thrown if the node isn't ready to receive commands.
     * @throws NodeCommException Thrown if there is an error sending the command to the device.
     */
	public void sendStringToDevice(String str) throws NodeNotResponsiveException, NodeCommException
    { 
    	// Each character becomes its own stroke, so a string of n characters costs n sends; an
    	// empty string sends nothing, and a failure partway leaves the earlier characters already
    	// delivered.
    	for (int i = 0; i < str.length(); i++)
    	{
            String ch = String.valueOf(str.charAt(i));
            rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke(ch));
    	}
    }
    
    public void goToLoginScreen() throws NodeNotResponsiveException, NodeCommException
    {
        // Reaches the document browser first, and only then sends ctrl_home followed by the "7"
        // key.
        goToDocumentBrowserScreen();

    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~ctrl_home~"));
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("7"));
    }
    
    public void goToHomeScreen() throws NodeNotResponsiveException, NodeCommException
    {
    	// Sends Esc twice and then Home; order matters because each stroke acts on whatever screen
    	// the previous one left.
    	doEsc();
    	doEsc();
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~home~"));
    }
    
    public void goToNewDocScreen() throws NodeNotResponsiveException, NodeCommException
    {
    	goToHomeScreen();
    	// The "6" key is sent only after goToHomeScreen returns, so it acts on the screen Home
    	// produced.
    	rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("6"));
    }

    //goes to the home screen and then to the document browser.
    public void goToDocumentBrowserScreen() throws NodeNotResponsiveException, NodeCommException
    {
    	goToHomeScreen();
    	NspireVirtualKeyStroke apps = new NspireVirtualKeyStroke("7");
    	rcp.sendEventToNode(deviceID,  apps);
    }
    
    public void goToTools() throws NodeNotResponsiveException, NodeCommException
    {
        // Unlike the other goTo methods, this sends a single ctrl_home stroke without going home
        // first, so its effect depends on the current screen.
        rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~ctrl_home~"));
    }  
}
