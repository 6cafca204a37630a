package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A category of a catalog tree, collapsible, holding its entries. Its panel remembers the
 * category last focused. Up goes to the last entry of the category above (or to that category
 * when it is collapsed), Down from a collapsed category to the next one.
 */
public class CatalogCategory extends CollapsiblePane {

	private static final long serialVersionUID = 1L;

	private CatalogCategory prevCategory;
	/**
	 * The next category may be any CollapsiblePane, not only a CatalogCategory.
	 */
	private CollapsiblePane nextCategory;
	/** Last entry of the category above. */
	private CatalogLabelItem previousElement;

	public CatalogCategory(TreeLayoutPanel parent) {
		this(parent, null);
	}

	public CatalogCategory(final TreeLayoutPanel parent, String title) {
		super(title);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// With a null parent, focus changes are not tracked.
				if (null != parent) {
					parent.categoryFocused(CatalogCategory.this);
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP && null != prevCategory) {
					// Focus goes to the category above itself when it is collapsed or when its
					// last entry is not known.
					if (prevCategory.isCollapsed() || null == previousElement) {
						prevCategory.requestFocusInWindow();
					} else {
						previousElement.requestFocusInWindow();
					}
					e.consume();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN && isCollapsed() && null != nextCategory) {
					nextCategory.requestFocusInWindow();
					e.consume();
				}
			}
		});
	}

	public void setPrevCategory(CatalogCategory prev) {
		prevCategory = prev;
	}

	public void setNextCategory(CollapsiblePane next) {
		nextCategory = next;
	}

	public void setPreviousElement(CatalogLabelItem element) {
		previousElement = element;
	}
}
