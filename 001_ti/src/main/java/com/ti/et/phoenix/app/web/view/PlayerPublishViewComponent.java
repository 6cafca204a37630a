/*
 * Adapts publisher components for the player so that they only react to focus and never show
 * editing aids. The inner listener turns off the tool palette, editable-action updates and the
 * focused border. The factory methods supply the player's read-only text pane and image, and both
 * are built from the draw panel's root component, so the draw panel must already be set when they
 * are called.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Component;
import java.awt.Point;

public class PlayerPublishViewComponent extends PublishViewComponent {

	private static final long serialVersionUID 	= 1L;

	public PlayerPublishViewComponent(DrawPanel drawPanel) { super(drawPanel); }

	public PlayerPublishViewComponent(Component comp, DrawPanel drawPanel, Point p) {
		// Wraps the given component in a border of size 10 before the base class places it at the
		// given point.
		super(comp, new CustomBorder(10), drawPanel, p);
	}

	/**
	 * Registers only the focus listener, so mouse-driven moving and resizing from the base class
	 * are not attached.
	 */
	@Override
	public void addListeners() { this.addFocusListener(componentListener); }

	@Override
	public PublishViewComponentListener getNewPublishViewComponentListener() {
		return new PlayerPublishViewComponentListener();
	}

	public class PlayerPublishViewComponentListener extends PublishViewComponentListener {

		@Override
		public void initComponents() { }

		@Override
		protected void removeToolPalette() { }

		@Override
		protected void updateEditableActions() { }

		@Override
		protected void setBorderFocused(PublishViewComponent pvc, boolean focused) {
			// Always passes false, whatever value the caller gives, so a component never shows a
			// focused border.
			super.setBorderFocused(pvc, false);
		}

	}

	protected void updateInsertActions() { }

	@Override
	public PublishViewTextPane getNewPublishTextPane() {
		// Starts with a single space and justification 1, and takes its directory handler from the
		// draw panel's root component.
		return new PlayerPublishViewTextPane(" ", 1,
				drawPanel.getRootComponent().getPublisherViewTempDir()
		);
	}

	@Override
	public void addImageMouseListener(PublishViewImage imageComp) { }

	@Override
	public PublishViewImage getNewPublishViewImage() {
		return new PlayerPublishViewImage(drawPanel.getRootComponent());
	}

	@Override
	public void setPopupResizable() { }
}
