package com.ti.et.io;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes comma separated values: cells are printed one by one and a row is ended by printRow.
 * A cell holding a comma, a quote or a line break is quoted, its quotes doubled; a null cell is
 * empty.
 */
public class CsvPrintWriter extends PrintWriter {

	private boolean rowStarted = false;

	public CsvPrintWriter(OutputStream out) {
		super(out);
	}

	/**
	 * With autoFlush each finished row is flushed.
	 */
	public CsvPrintWriter(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public void printCell(Object value) {
		// A comma goes before every cell except the first of a row.
		if (rowStarted) {
			print(',');
		}
		String s = (null == value) ? "" : value.toString();
		// Only these characters force quoting; leading or trailing spaces stay bare. E.g. say "hi"
		// is written as "say ""hi""".
		if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
			s = '"' + s.replace("\"", "\"\"") + '"';
		}
		print(s);
		rowStarted = true;
	}

	public void printRow() {
		// println ends the row with the platform line separator, and the next cell starts a new
		// row without a comma.
		println();
		rowStarted = false;
	}

	public void printRow(String[] cells) {
		// A null array throws NullPointerException; a null cell is printed empty.
		for (String cell : cells) {
			printCell(cell);
		}
		printRow();
	}
}
