/*
 * Builds, on first request, a single TIDesktopSoftware that describes this installation to the
 * upgrade code. The version comes from the product config's version integers. The application key
 * and the side-image resource name are built from the platform and the edition flags. Later calls
 * return the cached object, so flags read on the first call are never read again.
 */
package com.ti.et.phoenix.upgrade;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class TIDocFrameworkSoftware extends TIDesktopSoftware {
	private static TIDocFrameworkSoftware instance = null;
	private static Logger logger = Logger.getLogger(TIDocFrameworkSoftware.class.getName());

	private TIDocFrameworkSoftware(Platform platform,
			String applicationName, String applicationKey,
			SoftwareVersion version, ImageIcon sideImage) {
		super(platform, applicationName, applicationKey, version, sideImage);
	}

	public static TIDocFrameworkSoftware getInstance() {
		
		if (null == instance) {
			// Four entries are read from this array, so it must hold at least four.
			int[] first3 = Application.getINSTANCE().productConfig().getVersionIntArray();

			int majorVersion = first3[0];
			int subVersion = first3[1];
			int testMode = first3[2];
			int buildNumber = first3[3];

			String appName = ProductConfig.getAppTitle();

			// Example: Mac, CAS enabled, teacher edition gives the key "SwMacNspireCASTE" and the
			// image "upgrade.sideimage.nspireCASTE". Windows, no CAS, classroom edition with
			// laptop enabled gives "SwWinNspireCENC".
			String appCode = "Sw" + (PlatformManagement.isMac() ? "Mac" : "Win") + "Nspire";
			String sideImageName = "upgrade.sideimage.nspire";

			if (ProductConfig.isCASEnabled()) {
				appCode += "CAS";
				sideImageName += "CAS";
			}

			// Teacher edition takes precedence over classroom edition. The NC suffix is added only
			// in the classroom branch.
			if (ProductConfig.isTeacherEdition()) {
				appCode += "TE";
				sideImageName += "TE";
			} else if (ProductConfig.isClassroomEdition()) {
				appCode += "CE";
				sideImageName += "CE";

				if (ProductConfig.isLaptopEnabled()) {
					appCode += "NC";
					sideImageName += "NC";
				}
			} 

			Platform platform = PlatformManagement.isMac() ? Platform.MAC : Platform.WIN;
			SoftwareVersion version = new SoftwareVersion(majorVersion, subVersion, testMode, buildNumber);
			ImageIcon sideImage = GuiUtils.getImageIcon(sideImageName);

			// The cached instance keeps the values computed here for the life of the process.
			instance = new TIDocFrameworkSoftware(platform, appName, appCode, version, sideImage);
		}

		return instance;
	}
	
	
}
