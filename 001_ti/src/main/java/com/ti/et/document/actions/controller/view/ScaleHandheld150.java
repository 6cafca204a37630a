/*
 * Menu action that requests 150% handheld scale by wrapping the factor 1.5 in a scale-update event
 * and firing it through the focus manager's status bar listener iterator.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;

import java.awt.event.ActionEvent;

public class ScaleHandheld150 extends NspireAbstractAction
{
	private static final long	serialVersionUID	= 3351744285379198064L;
	/** The value of the 150% scale factor */
	private static final double scaleValue		= 1.5;

	public ScaleHandheld150(ADocumentApplication app, String menuPath)
	{
		super(app, menuPath);
	}

	public void actionPerformed(ActionEvent event)
	{
		// A new event is built on each click, and the fixed factor means that repeated clicks fire
		// the same value.
		StatusBarScaleItemUpdated e = new StatusBarScaleItemUpdated(scaleValue);
		mFocusManager.getStatusBarItemListenerIterator().fireStatusBarScaleItemUpdate(e);
	}

}
