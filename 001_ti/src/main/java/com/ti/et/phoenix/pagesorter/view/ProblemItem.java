/*
 * Wraps an execution context id and a problem index as a Transferable for Swing data transfer. It
 * accepts only its own flavor and returns itself as the transfer data.
 */
package com.ti.et.phoenix.pagesorter.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ProblemItem implements Transferable {

	private long execContext;
	private int currentIndex;

	/**
	 * The flavor is built from this class, so only receivers asking for ProblemItem data match it.
	 */
	static DataFlavor PROBLEM_FLAVOR = new DataFlavor(ProblemItem.class, "ProblemItem");

	public ProblemItem(long exec_context, int myCurrentIndex) {
		this.execContext = exec_context;
		this.currentIndex = myCurrentIndex;
	}

	public Object getTransferData(DataFlavor rFlavor) throws UnsupportedFlavorException, IOException {

		if (isDataFlavorSupported(rFlavor)) {
			// The same instance is returned, so the receiver reads the index and context from it
			// directly.
			return this;
		}

		else {
			throw new UnsupportedFlavorException(rFlavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {

		return new DataFlavor[] { PROBLEM_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor rFlavor) {

		return PROBLEM_FLAVOR.equals(rFlavor);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public long getExecContext() {
		return execContext;
	}
}
