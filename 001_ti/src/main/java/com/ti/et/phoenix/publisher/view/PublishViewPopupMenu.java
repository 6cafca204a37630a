/*
 * Shows the popup over the focused document's publish view: the requested point is converted from
 * the invoking component's coordinates into the zoom layer's.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;

public class PublishViewPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 7934320140415878284L;

	@Override
	public void show(Component component, int x, int y) {
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		IDocFocusManager focusManager = app.focusManager();
		PagePanel drawPanel = (focusManager.getCurrentDocController().getPublishViewPanel()).getPagePanel();
		Point point = drawPanel.getZoomModel().convertPointToZoomLayer(component, new Point(x, y));
		// The menu is anchored to the page panel's transform layer, not to the component that was
		// passed in.
		super.show(drawPanel.getTransformLayer(), point.x, point.y);
	}
}
