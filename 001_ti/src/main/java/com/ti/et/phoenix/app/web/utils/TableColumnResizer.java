package com.ti.et.phoenix.app.web.utils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * Lets the user widen and narrow a table's columns by dragging the border between two cells in
 * the table itself, not only in its header. It registers itself on the table it is made for.
 */
public class TableColumnResizer extends MouseInputAdapter {

    /** The cursor shown while the pointer is on a column border; the table then selects no cells. */
    public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    /**
     * A press or move within 3 pixels either side of a border counts as being on it.
     */
    private static final int BORDER = 3;

    private final JTable table;
    private Cursor otherCursor = resizeCursor;
    private int mouseXOffset;
    private TableColumn column;

    public TableColumnResizer(JTable table) {
        this.table = table;
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    /**
     * @return the column whose right border is at the point, or -1
     */
    private int getResizingColumn(Point p) {
        int col = table.columnAtPoint(p);
        // Points outside every cell, such as below the last row, never start a resize.
        if (col == -1 || table.rowAtPoint(p) == -1) {
            return -1;
        }
        // Row 0 only supplies the column's x, which every row shares. The right border is that x
        // plus the width.
        int right = table.getCellRect(0, col, true).x + table.getColumnModel().getColumn(col).getWidth();
        if (Math.abs(p.x - right) <= BORDER) {
            return col;
        }
        int left = table.getCellRect(0, col, true).x;
        // Near the left border resizes the column before this one. For column 0 this gives -1,
        // which means none.
        return (Math.abs(p.x - left) <= BORDER) ? col - 1 : -1;
    }

    /**
     * Trades the table's cursor for the stored one. Leaving a border then brings back the cursor
     * the table had. The first swap shows resizeCursor.
     */
    private void swapCursor() {
        Cursor tmp = table.getCursor();
        table.setCursor(otherCursor);
        otherCursor = tmp;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Swaps only when being on a border and showing the resize cursor disagree, so moving
        // along a border does not flicker.
        if ((getResizingColumn(e.getPoint()) >= 0) != (table.getCursor() == resizeCursor)) {
            swapCursor();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int col = getResizingColumn(e.getPoint());
        if (col >= 0) {
            column = table.getColumnModel().getColumn(col);
            // Keeps the width equal to the pointer x minus this offset. Pressing at x 150 on a
            // 100-wide column gives 50, and dragging to 170 makes the column 120 wide.
            mouseXOffset = e.getX() - column.getWidth();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (column != null) {
            int oldWidth = column.getWidth();
            column.setWidth(e.getX() - mouseXOffset);
            // The preferred width follows the width as setWidth clamped it, so the next layout
            // keeps it.
            column.setPreferredWidth(column.getWidth());
            // Layout and repaint happen only when the width really changed.
            if (oldWidth != column.getWidth()) {
                table.revalidate();
                table.repaint();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        column = null;
    }
}
