package com.ti.et.phoenix.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Functions essentially like the GridLayout class. Difference is that when the
 * container is resized, the GridLayout will keep the cells at the same size and
 * only alter the gap between cells, where as this layout manager will resize the
 * cells as well as the gap.
 */
public class TableLayout extends GridLayout {

	private static final long	serialVersionUID	= 1L;

	public TableLayout(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	/**
	 * Each column is as wide as its widest preferred child and each row as tall as its tallest.
	 * Here nw sums heights and nh sums widths, so the names are swapped relative to
	 * minimumLayoutSize, but the result comes out the same.
	 */
	public Dimension preferredLayoutSize(Container parent) {

		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			// A positive row count takes precedence and the column count is derived from it; for
			// example, 7 components in 3 rows gives (7+2)/3 = 3 columns. Rows and columns both
			// being zero is rejected by GridLayout.
			if (nrows > 0) {
				ncols = (ncomponents + nrows - 1) / nrows;
			}
			else {
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			int[] w = new int[ncols];
			int[] h = new int[nrows];

			for (int i = 0; i < ncomponents; i++) {
				int r = i / ncols;
				int c = i % ncols;

				Component comp = parent.getComponent(i);
				Dimension d = comp.getPreferredSize();
				if (w[c] < d.width) {
					w[c] = d.width;
				}
				if (h[r] < d.height) {
					h[r] = d.height;
				}
			}

			int nw = 0;
			for (int j = 0; j < nrows; j++) {
				nw += h[j];
			}
			int nh = 0;
			for (int i = 0; i < ncols; i++) {
				nh += w[i];
			}

			return new Dimension(insets.left + insets.right + nh + (ncols - 1)
			        * getHgap(),
			        insets.top + insets.bottom + nw + (nrows - 1) * getVgap());

		}
	}

	public Dimension minimumLayoutSize(Container parent) {

		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			if (nrows > 0) {
				ncols = (ncomponents + nrows - 1) / nrows;
			}
			else {
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			int[] w = new int[ncols];
			int[] h = new int[nrows];

			for (int i = 0; i < ncomponents; i++) {
				int r = i / ncols;
				int c = i % ncols;

				Component comp = parent.getComponent(i);
				Dimension d = comp.getMinimumSize();
				if (w[c] < d.width) {
					w[c] = d.width;
				}
				if (h[r] < d.height) {
					h[r] = d.height;
				}
			}

			int nw = 0;
			for (int j = 0; j < ncols; j++) {
				nw += w[j];
			}
			int nh = 0;
			for (int i = 0; i < nrows; i++) {
				nh += h[i];
			}

			return new Dimension(insets.left + insets.right + nw + (ncols - 1)
			        * getHgap(),
			        insets.top + insets.bottom + nh + (nrows - 1) * getVgap());

		}
	}

	/*
	 * This method is called when the container should be laid out. It acquires a
	 * lock on java.awt.Component.getTreeLock() and does the actual work of
	 * setting the bounds of the components.
	 */
	public void layoutContainer(Container parent) {

		// Scales each child's preferred size by the ratio of the container's size to the preferred
		// layout size, so cells grow and shrink along with the gaps.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			// Returns early when there are no components, which also keeps the row or column
			// division below from having a zero numerator case.
			if (ncomponents == 0) {
				return;
			}
			if (nrows > 0) {
				ncols = (ncomponents + nrows - 1) / nrows;
			}
			else {
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			int hGap = getHgap();
			int vGap = getVgap();
			Dimension prefDim = preferredLayoutSize(parent);

			// container's width percentage of the preferred width
			double pw1 = 1.0 * parent.getWidth() / prefDim.width;

			// containers height's percentage of the preferred height
			double pw2 = 1.0 * parent.getHeight() / prefDim.height;
			// container's heights and widths will be based on pw1 and pw2.

			int[] w = new int[ncols];
			int[] h = new int[nrows];

			for (int i = 0; i < ncomponents; i++) {
				int r = i / ncols;
				int c = i % ncols;

				Component comp = parent.getComponent(i);
				Dimension d = comp.getPreferredSize();
				d.width = (int) (pw1 * d.width);
				d.height = (int) (pw2 * d.height);
				if (h[r] < d.height) {
					h[r] = d.height;
				}
				if (w[c] < d.width) {
					w[c] = d.width;
				}
			}
			// Fills column by column, with components taken in row-major order; cells past the
			// last component are skipped but still advance y.
			for (int c = 0, x = insets.left; c < ncols; c++) {
				for (int r = 0, y = insets.top; r < nrows; r++) {
					int i = r * ncols + c;
					if (i < ncomponents) {
						parent.getComponent(i).setBounds(x, y, w[c], h[r]);
					}
					y += h[r] + vGap;
				}
				x += w[c] + hGap;
			}
		}
	}
}
