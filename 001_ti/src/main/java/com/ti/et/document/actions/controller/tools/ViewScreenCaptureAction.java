/*
 * Menu action that opens the shared screen-capture window, first switching it to a single capture
 * when the window reports single-view mode.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class ViewScreenCaptureAction extends MasterBaseAbstractAction
{

	private static final long	serialVersionUID	= 1L;

	public ViewScreenCaptureAction(IApplication app, String menuPath)
	{
		// Only the application's resource manager reaches the superclass, and the application
		// itself is not kept.
		super(app.getResourceManager(), menuPath);
	}

	public void actionPerformed(ActionEvent event)
	{
		if(ScreenShotWindow.getInstance().IsSingleView())
		{
			ScreenShotWindow.getInstance().showSingleScreenCapture();
		}
		ScreenShotWindow.getInstance().showWindow();
	}

}
