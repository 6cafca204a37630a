package com.ti.et.phoenix.nsdk;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the globals panel: a variable name the user types, and its value, which the engine
 * fills in.
 */
public class WatchTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public WatchTableModel(Object[] columnNames, Vector rowData) {
		// DefaultTableModel wants the names as a Vector, and rowData holds one Vector per row.
		super(rowData, new Vector<Object>(Arrays.asList(columnNames)));
	}

	/** Only the name column is typed in. */
	@Override
	public boolean isCellEditable(int row, int column) {
		// The value column is filled in by the program, never typed in.
		return column == 0;
	}
}
