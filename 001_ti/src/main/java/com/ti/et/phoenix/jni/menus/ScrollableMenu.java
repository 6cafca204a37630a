package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.MenuFactory;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JMenu;

/**
 * Sub menu of the engine's menus. Like ScrollablePopupMenu, only as many items as fit in half
 * the screen height are shown; the arrow keys move that window over the items.
 */
public class ScrollableMenu extends JMenu {
	private static final long serialVersionUID = 1L;
	// Index of the first visible item
	private int indexVisible = 0;

	public ScrollableMenu(String text) {
		super(text);
	}

	/**
	 * Moves the window of visible items one item towards the top (true) or the bottom (false).
	 */
	public void scroll(boolean towardsTop) {
		Component[] items = getMenuComponents();
		// The window size is how many items, counted from the first, fit in half the screen
		// height.
		double screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2;
		double menuHeight = 0;
		int visibleItems = 0;
		while (visibleItems < items.length
				&& menuHeight + items[visibleItems].getPreferredSize().getHeight() <= screenHeight) {
			menuHeight += items[visibleItems].getPreferredSize().getHeight();
			visibleItems++;
		}
		// When every item fits there is nothing to scroll, and visibility is left as it is.
		if (visibleItems == items.length) {
			return;
		}
		// The start stays between 0 and items.length - visibleItems. For example, 20 items with 8
		// visible give starts 0 to 12.
		indexVisible = towardsTop ? Math.max(0, indexVisible - 1)
				: Math.min(items.length - visibleItems, indexVisible + 1);
		for (int i = 0; i < items.length; i++) {
			items[i].setVisible(i >= indexVisible && i < indexVisible + visibleItems);
		}
		// Packing resizes the pop-up to the items now visible.
		getPopupMenu().pack();
	}

	/**
	 * True if any item of this menu or of its sub menus was clicked.
	 */
	public boolean getWasClicked() {
		for (Component item : getMenuComponents()) {
			if ((item instanceof ScrollableMenu && ((ScrollableMenu) item).getWasClicked())
					|| (item instanceof MenuCallbackItem && ((MenuCallbackItem) item).getWasClicked())) {
				return true;
			}
		}
		return false;
	}

	public void dispose() {
		MenuFactory.disposeChildren(getPopupMenu());
	}
}
