package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Process-wide singleton tooltip. All state is static, and the instance exists only to receive the
 * dispose timer's events.
 */
public class PopupWindow implements ActionListener
{
	private final static Logger LOG = Logger.getLogger(PopupWindow.class.getSimpleName());
	private static PopupWindow INSTANCE;

	private static JToolTip tooltip;
	private static PopupFactory popupFactory;
	private static Popup tooltipPopup;
	private static Timer disposeTimer;
	private static Point lastLocation;

	private static final int POINTER_WIDTH = 40;
	private static final int POINTER_HEIGHT = 10;

	private PopupWindow()
	{
		popupFactory = PopupFactory.getSharedInstance();
	}

	/**
	 * The tooltip is created once from the first parent panel and reused for later parents.
	 */
	private static void createTooltip(JPanel parentPanel, String text)
	{
		tooltip = parentPanel.createToolTip();
		tooltip.setTipText(text);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == disposeTimer)
		{
			// A one-shot timer. Calling stop keeps a later restart from firing again.
			if (tooltipPopup != null) tooltipPopup.hide();

			disposeTimer.stop();
		}
	}

	/**
	 *
	 * @param parentPanel
	 *            - The component who request the popup
	 * @param text
	 *            - the text to show in the popup window
	 * @param x
	 *            - the location on the parent component
	 * @param y
	 *            - the location on the parent component
	 * @param disposeMillis
	 *            The time to keep the tooltip to show
	 */
	public static void showPopup(JPanel parentPanel, String text, int x, int y, int disposeMillis)
	{
		// Null or empty text hides the current popup instead of showing one.
		if (text == null || text.equals(""))
		{
			hidePopup();
			return;
		}

		if (tooltip == null)
		{
			INSTANCE = new PopupWindow();
			createTooltip(parentPanel, text);
		}
		else if (!tooltip.getTipText().equals(text))
		{
			tooltip.setTipText(text);
		}

		// Cancels any pending dispose, so an older timer cannot hide the new popup.
		if (disposeTimer != null)
		{
			disposeTimer.stop();
			disposeTimer = null;
		}

		try
		{
			// Hides the previous popup, whose reference the new one replaces below.
			if (tooltipPopup != null) tooltipPopup.hide();
		}
		catch (Exception e)
		{
			LOG.finer("Cannot hide the tooltip");
		}

		// A value of zero or less leaves the popup up until hidePopup is called.
		if (disposeMillis > 0)
		{
			// INSTANCE is set on the first call, so the timer always has a listener.
			disposeTimer = new Timer(disposeMillis, INSTANCE);
			disposeTimer.setRepeats(false);
			disposeTimer.start();
		}

		int xPos;
		int yPos;
		Point pageLocation = null;

		// set up popup location according to document view (flow or publish)
		// being used
		if (PublishViewUtilities.isCurrentDocPublishView() && (parentPanel instanceof CardViewer))
		{
			PublishViewComponent parentComp = ((CardViewer) parentPanel).getPublishViewComponent();
			PagePanel pagePanel = parentComp.getDrawPanel().getmParent().getmParent();
			pageLocation = pagePanel.getZoomModel().convertPointToZoomLayer(parentComp.getDrawPanel(),
					parentComp.getLocation());
			SwingUtilities.convertPointToScreen(pageLocation, pagePanel.getTransformLayer());
			// In publish view, the offset is scaled by the zoom factor. For example, x = 100 at a
			// scale of 1.5 places the popup 150 pixels right of the page origin.
			xPos = pageLocation.x + (int) Math.round(x * pagePanel.getZoomModel().getScale());
			yPos = pageLocation.y + (int) Math.round(y * pagePanel.getZoomModel().getScale());
		}
		else
		{
			xPos = parentPanel.getLocationOnScreen().x + x;
			yPos = parentPanel.getLocationOnScreen().y + y;
		}

		// Room is judged from the mouse pointer against the main frame's screen bounds, not from
		// the computed position.
		Rectangle r = Application.getINSTANCE().getMainFrame().getGraphicsConfiguration().getBounds();
		lastLocation = MouseInfo.getPointerInfo().getLocation();

		// Place the bubble pop-up at the left of the point of pointer if no
		// enough room to display
		if ((lastLocation.x + tooltip.getWidth() + POINTER_WIDTH) > r.width || ProductConfig.isWebplayer())
		{
			xPos -= (tooltip.getWidth() + POINTER_WIDTH);
		}

		// Place the bubble pop-up at the top of the point of pointer if no
		// enough room to display
		if ((lastLocation.y + tooltip.getHeight() + POINTER_HEIGHT) > r.height)
		{
			yPos -= (tooltip.getHeight() + POINTER_HEIGHT);
		}

		// A new Popup is obtained on every call, and the reference replaces the previous one.
		tooltipPopup = popupFactory.getPopup(parentPanel, tooltip, xPos, yPos);
		tooltipPopup.show();
	}

	public static void hidePopup()
	{
		if (disposeTimer != null)
		{
			disposeTimer.stop();
		}

		// Hide failures are logged at finer level and otherwise ignored.
		try
		{
			if (tooltipPopup != null) tooltipPopup.hide();
		}
		catch (Exception e)
		{
		    LOG.finer("Cannot hide the tooltip");
		}
	}
}
