package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Renders list cells as each IPXFile's display name and icon, with no icon when the file throws
 * DeviceException. It widens the list's fixed cell width whenever an item needs more room.
 */
class FileItemRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Every value must be an IPXFile; any other type fails this cast.
		IPXFile file = (IPXFile) value;
		Font font = list.getFont();
		setFont(list.getFont());
		setOpaque(true);
		String fileName = file.getDisplayName();
		setText(fileName);
		Icon icon = null;

		try {
			icon = file.getIcon();
		} catch (DeviceException e) {
			// ignore exception
			icon = null;
		}

		setIcon(icon);

		// Widen the list cells so that the name and icon fit
		int ww = SwingUtilities.computeStringWidth(getFontMetrics(font), fileName)
				+ getIconTextGap() + 5 + (icon == null ? 0 : icon.getIconWidth());
		// The needed width is text width plus icon gap plus 5 plus icon width; text 80, gap 4 and
		// icon 16 give 105. The width only grows, so all cells take the widest name rendered so
		// far.
		if (list.getFixedCellWidth() < ww) {
			list.setFixedCellWidth(ww);
		}
		if (isSelected) {
			// if this row is selected
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			// if not selected
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setEnabled(list.isEnabled());
		return this;
	}
}
