package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.phoenix.utils.Filename;

import java.awt.Component;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders table cells by value type. An IPXFile shows its icon and display name, which is
 * shortened to fit the column when the external API is initialized. A Date shows a date-time, or
 * blank for epoch zero. A Long in column 1 shows a size in KB, or blank for -1. Null shows blank,
 * and anything else shows its toString. Selection colours, font, enabled state and a tooltip are
 * applied afterwards.
 */
class FileItemCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private FontMetrics fm = getFontMetrics(getFont());
	/**
	 * Width held back from the column for the icon and padding, which is three underscore widths
	 * plus 2 pixels in the font present at construction.
	 */
	private int offset = fm.charWidth('_') * 3 + 2;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col) {
		Icon icon = null;
		int length = 0;

		if (value instanceof IPXFile) {
			IPXFile ipxFile = (IPXFile) value;
			try {
				icon = ipxFile.getIcon();
			} catch (DeviceException e) {
				// ignore exception
				icon = null;
			}
			setIcon(icon);
			// file name
			String name = ipxFile.getDisplayName();
			if (PXConnectExternalAPI.getInstance().wasInitialized()) {
				int maxWidth = (int) (table.getColumnModel().getColumn(col).getWidth() - table.getIntercellSpacing().getWidth());
				maxWidth -= offset;
				length = name.length();

				// Starts at the full length and shortens by one per pass until the text fits or
				// the length reaches 3. Each call uses the length before the decrement, so the
				// shortest truncation requested is 4; a 6-character name that never fits is tried
				// at 6, 5 and 4.
				do {
					name = Filename.truncate(ipxFile.getDisplayName(), length--, true);
				} while (fm.stringWidth(name) > maxWidth & length > 3);
			}
			setText(name);
			setHorizontalAlignment(SwingConstants.LEFT);
		} else if (value instanceof Date) {
			// date            
			Date date = (Date) value;
			// Epoch zero is treated as "no date" and shown blank.
			if (date.equals(new Date(0))) {
				setText("");
			} else {
				setText("  " + DateFormat.getDateTimeInstance().format(date));
			}
			setIcon(null);
		} else if (value instanceof Long && col == 1) {
			// size
			if (((Long) value).longValue() == -1) {
				setText("");
			} else {
				// integer division rounded up:
				long size = (long) Math.ceil(((Long) value).doubleValue() / 1024.0);
				setText(NumberFormat.getInstance().format(size) + " KB  ");
			}
			setIcon(null);
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (null == value) {
			setText("");
			setIcon(null);
		} else {
			setText("  " + value.toString());
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		if (isSelected) {
			// if this row is selected
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			// if not selected
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		setEnabled(table.isEnabled());
		setFont(table.getFont());
		setOpaque(true);

		String ttt;
		// For files the tooltip shows the full display name even when the cell text was truncated;
		// empty text gives a null tooltip, so none is shown.
		if (PXConnectExternalAPI.getInstance().wasInitialized() && table.getValueAt(row, col) instanceof IPXFile) {
			ttt = ((IPXFile) table.getValueAt(row, col)).getDisplayName();
		} else {
			ttt = getText();
		}
		setToolTipText(ttt.length() == 0 ? null : ttt);

		return this;
	}
};
