package com.ti.et.nspirews.view;

import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.text.StyledEditorKit;

/**
 * The font face combo of the font tool bar. A choice goes to the notes text (font format 0, the
 * face's index) or to the focused publish-view text pane.
 */
public class FontFamilyCombo extends JComboBox implements ActionListener {

	private static final long serialVersionUID = 1L;
	private final IFocusManager mFocusManager;

	public FontFamilyCombo(IFocusManager focusManager) {
		// The items are the installed families in the environment's order. The index sent to the
		// notes text is the position in this list.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		mFocusManager = focusManager;
		setName("FontFamilyCombo");
		addListeners();
	}

	/** No larger than it needs: the tool bar's buttons after it keep their room. */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public void addListeners() {
		// Removing first keeps a repeated call from registering twice, so that one choice applies
		// once.
		removeActionListener(this);
		addActionListener(this);
	}

	public void removeListeners() {
		removeActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		String face = (String) getSelectedItem();
		if (face == null || face.trim().length() == 0)
			return;
		if (mFocusManager.getCurrentFocusedComponent() instanceof PublishViewTextPane) {
			PublishViewTextPane pane = (PublishViewTextPane) mFocusManager.getCurrentFocusedComponent();
			// The event's source is the pane, which is the editor the styled action changes.
			new StyledEditorKit.FontFamilyAction(face, face).actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, face));
		} else {
			// The notes text gets the face's index, not its name.
			ApplWrapper.setTextFontFormatN(0, getSelectedIndex());
		}
	}
}
