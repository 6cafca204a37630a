package com.ti.et.nspirews.view;

import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

/**
 * The font size combo of the font tool bar: sizes as strings, " " while the selected text mixes
 * sizes. A choice goes to the notes text (font format 1) or to the focused publish-view text
 * pane, undoably. The text size actions step through its list.
 */
public class FontSizeCombo extends JComboBox implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * The leading " " shows mixed sizes. Choosing it applies nothing.
	 */
	private static final String[] SIZES = { " ", "7", "8", "9", "10", "11", "12", "14", "16", "18",
			"20", "22", "24", "28", "32", "36", "40", "48", "56", "64", "72", "80", "88", "96" };
	private final IFocusManager mFocusManager;

	public FontSizeCombo(IFocusManager focusManager) {
		super(SIZES);
		mFocusManager = focusManager;
		setName("FontSizeCombo");
		// Selected before the listener is added, so the starting size applies to no text.
		setSelectedItem("12");
		addListeners();
	}

	/** No larger than it needs: the tool bar's buttons after it keep their room. */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public void addListeners() {
		// Removing first keeps a repeated call from registering twice.
		removeActionListener(this);
		addActionListener(this);
	}

	public void removeListeners() {
		removeActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		String size = (String) getSelectedItem();
		// This also keeps the " " entry from reaching parseInt; every other entry is a number.
		if (size == null || size.trim().length() == 0)
			return;
		if (mFocusManager.getCurrentFocusedComponent() instanceof PublishViewTextPane) {
			PublishViewTextPane pane = (PublishViewTextPane) mFocusManager.getCurrentFocusedComponent();
			// the text before the change, for Undo, as the bold and align actions keep it
			Document oldDoc = pane.deserialize(pane.serialize());
			new StyledEditorKit.FontSizeAction(size, Integer.parseInt(size)).actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, size));
			// An undo step is recorded only when text is selected. With no selection nothing is
			// recorded.
			if (pane.getSelectedText() != null) {
				pane.addUndoableEdit(oldDoc, pane.serialize());
			}
		} else {
			// The notes text gets the size number itself, for example 14 for "14".
			ApplWrapper.setTextFontFormatN(1, Integer.parseInt(size));
		}
	}
}
