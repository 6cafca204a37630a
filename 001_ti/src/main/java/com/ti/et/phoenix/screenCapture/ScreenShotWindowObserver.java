package com.ti.et.phoenix.screenCapture;

/**
 * Told by the capture window when the current screen shot or the view mode changes.
 */
public interface ScreenShotWindowObserver {

	void SelectionChanged(ScreenShot shot);

	/**
	 * Called with the new view mode. True means single view.
	 */
	void SingleViewWindow(boolean singleView);
}
