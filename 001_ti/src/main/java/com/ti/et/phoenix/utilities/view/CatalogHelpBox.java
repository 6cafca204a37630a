package com.ti.et.phoenix.utilities.view;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The help box under a catalog: shows the description of the item last selected.
 */
public class CatalogHelpBox extends JScrollPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Preferred size of 4 rows by 20 columns.
	 */
	private final JTextArea mHelpBox = new JTextArea(4, 20);

	public CatalogHelpBox() {
		mHelpBox.setEditable(false);
		// Wrapping at word boundaries keeps long descriptions from needing a sideways scroll.
		mHelpBox.setLineWrap(true);
		mHelpBox.setWrapStyleWord(true);
		mHelpBox.setName("catalogHelpBox");
		setViewportView(mHelpBox);
	}

	public void changeContent(String newDetails) {
		mHelpBox.setText(newDetails);
		// Caret back at the start, so a long description is shown from its first line.
		mHelpBox.setCaretPosition(0);
	}

	public JTextArea getHelpBox() {
		return mHelpBox;
	}
}
