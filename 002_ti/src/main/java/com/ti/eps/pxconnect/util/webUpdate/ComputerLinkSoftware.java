/*
 * Describes the desktop application itself to the upgrade library as one lazily built
 * TIDesktopSoftware. getInstance reads the build version from the versions resource, turns it into
 * four numbers, and picks a Mac or Windows ID and platform. Later calls return the same instance.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import javax.swing.ImageIcon;

public class ComputerLinkSoftware extends TIDesktopSoftware 
{

	//---------- pvt data  ----------------------
	private static ComputerLinkSoftware instance = null;
	
	private ComputerLinkSoftware( Platform aPlatform, String aSoftwareName, String aSoftwareID, SoftwareVersion aSoftwareVersion, ImageIcon aSoftwareIcon  ) {
		super( aPlatform, aSoftwareName, aSoftwareID, aSoftwareVersion, aSoftwareIcon  );
	}

	/**
	 * Each version part defaults to 0 when it is missing or not a number. For example, "3.1.x"
	 * gives 3, 1, 0, 0: parsing "x" fails, and index 3 is out of range, and both exceptions are
	 * caught.
	 */
	public static ComputerLinkSoftware getInstance() {
		if ( null == instance ) {
			String currentVersionStr = ResourceManagement.getString( "versions", "version.build" );
			String [] versionPartsStr = currentVersionStr.split( "\\." );		
			int major = 0, minor = 0, revision = 0, build = 0;

			try { major = Integer.parseInt( versionPartsStr[0] ); }
			catch (Exception ex1) { // do nothing 
			}
			try { minor = Integer.parseInt( versionPartsStr[1] ); }
			catch (Exception ex1) { // do nothing 
			}
			try { revision = Integer.parseInt( versionPartsStr[2] ); }
			catch (Exception ex1) { // do nothing 
			}
			try { build = Integer.parseInt( versionPartsStr[3] ); }
			catch (Exception ex1) { // do nothing 
			}
			String softwareName = ResourceManagement.getString( "Prompt.Title" );
			// The ID and the Platform both follow PlatformManagement.isMac, so any non-Mac system
			// is treated as Windows.
			String softwareID = PlatformManagement.isMac() ? "SwMacCLink" : "SwWinCLink";	
			Platform platform = PlatformManagement.isMac() ? Platform.MAC : Platform.WIN ;
			SoftwareVersion currentVersion = new SoftwareVersion(major, minor, revision, build);
			ImageIcon softwareIcon = ResourceManagement.getIcon("upgrade.clink.icon");
			instance = new ComputerLinkSoftware( platform, softwareName, softwareID, currentVersion, softwareIcon);
		}

		return instance;
	}

	/**
	 * Returns the unparsed resource string rather than the four numbers, so parts that parsed to 0
	 * still show as written.
	 */
	public String getDisplayableVersion() {
		return ResourceManagement.getString( "versions", "version.build" );
	}
}
