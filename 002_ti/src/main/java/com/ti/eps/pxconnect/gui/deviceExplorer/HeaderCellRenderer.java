/*
 * Renders table header cells as one shared opaque label: the cell value with two leading spaces,
 * no icon, left aligned, a gray line border, and colors, font and enabled state taken from the
 * table.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class HeaderCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private static Border sBorder = BorderFactory.createLineBorder(Color.GRAY); 

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
	    // A null header value throws here; the same label instance is reconfigured and returned
	    // for every cell.
	    setText("  " + value.toString());
	    setIcon(null);
	    setHorizontalAlignment(JLabel.LEFT);

	    if (isSelected) {
		    setBackground(table.getSelectionBackground());
		    setForeground(table.getSelectionForeground());
		} else {
	        setBackground(table.getBackground());
	        setForeground(table.getForeground());
		}
	    setBorder(sBorder);
	    setEnabled(table.isEnabled());
	    setFont(table.getFont());
	    setOpaque(true);
		return this;
	}
}
