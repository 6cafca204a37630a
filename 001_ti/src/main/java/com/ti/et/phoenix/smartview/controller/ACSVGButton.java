package com.ti.et.phoenix.smartview.controller;

import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.TINspireKey;
import com.ti.et.phoenix.utils.UpdateACSVGButtonEvent;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;

/**
 * One key of the on-screen keypad: the key element of the skin, lit by filling it with a
 * highlight color. Its "on" state is the latched state of a key (ctrl, shift, the key held down).
 */
public class ACSVGButton {

	private static final String HIGHLIGHT_COLOR = "cornflowerblue";

	private final Element mElement;
	private final JSVGCanvas mCanvas;
	private final TINspireKey mKey;
	private final KeysHandling mKeysHandler;
	/** The fill the element had in the skin, put back when the key goes dark. */
	private final String mFill;
	private boolean on;

	public ACSVGButton(Element svgElement, JSVGCanvas canvas, TINspireKey key, KeysHandling keysHandler) {
		mElement = svgElement;
		mCanvas = canvas;
		mKey = key;
		mKeysHandler = keysHandler;
		// Read once, so the skin's own fill survives lighting. An absent attribute reads as an
		// empty string.
		mFill = svgElement.getAttribute("fill");
	}

	public String getKeyId() {
		return mElement.getAttribute("id");
	}

	public TINspireKey getTINspireKey() {
		return mKey;
	}

	public boolean isOn() {
		return on;
	}

	/**
	 * Latches or releases the key, lighting or darkening it.
	 */
	public void setOn(boolean on) {
		// The flag changes at once. The color may change later, on the canvas' update thread.
		this.on = on;
		if (on) {
			updateActivateButton();
		} else {
			updateDeActivateButton();
		}
	}

	/**
	 * Queues the key to be lit by the key handler's update thread.
	 */
	public void activateButton(int modifiers) {
		// Only queues the event, and does not change isOn.
		mKeysHandler.getUpdateACSVGButtonQueue().offer(new UpdateACSVGButtonEvent(this, true, modifiers));
	}

	public void updateActivateButton() {
		updateActivateButton(HIGHLIGHT_COLOR);
	}

	public void updateActivateButton(String color) {
		highlightButton(color);
	}

	public void updateDeActivateButton() {
		unHighlightButton();
	}

	public void highlightButton(final String color) {
		update(new Runnable() {
			public void run() {
				// Lowercased. For example, "CornflowerBlue" is written as "cornflowerblue".
				mElement.setAttribute("fill", color.toLowerCase());
			}
		});
	}

	public void unHighlightButton() {
		update(new Runnable() {
			public void run() {
				// An empty saved fill means the skin had none, so the attribute is removed instead
				// of being set to an empty value.
				if (mFill.length() == 0) {
					mElement.removeAttribute("fill");
				} else {
					mElement.setAttribute("fill", mFill);
				}
			}
		});
	}

	public boolean isHighlighted() {
		// Reads the live fill, so a queued change that has not run yet is not seen. Lighting with
		// the skin's own color counts as not highlighted.
		return !mFill.equals(mElement.getAttribute("fill"));
	}

	/**
	 * A shown document may only be changed in the canvas' update thread.
	 */
	private void update(Runnable change) {
		UpdateManager um = mCanvas == null ? null : mCanvas.getUpdateManager();
		// With no canvas, or an update manager that is not running, the change runs at once on the
		// calling thread.
		if (um != null && um.isRunning()) {
			um.getUpdateRunnableQueue().invokeLater(change);
		} else {
			change.run();
		}
	}
}
