package com.ti.et.phoenix.content.view;

/**
 * A component of the content panel that lays itself out in the panel's rows, wrapping to the
 * panel's width.
 */
public interface WrappingComponent {

	/**
	 * Places the component at x, y in a row of the given height and returns the height it takes.
	 */
	int wrap(int x, int y, int rowHeight);

	/**
	 * True if the component keeps a margin to the bottom.
	 */
	boolean hasMargin();
}
