package com.ti.et.phoenix.twodeditor;

import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.utilities.view.MathFloatingEditorButton;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * A {@link J2DEditor} that scrolls sideways, with the button of the math entry popup (templates
 * and symbols) beside it.
 */
public class Scrollable2DEditor extends JPanel implements EditableStructure {

	private static final long serialVersionUID = 1L;

	private final J2DEditor m2DEditor;
	private final MathFloatingEditorButton mMathFloatingEditor;

	public Scrollable2DEditor(boolean parserAllowed, long executionContextId, boolean canvasHasFocusAfterTyping,
			boolean limitAutogrowColumnWidth, boolean autoGrow) {
		// Same as the full constructor with chemBoxEnabled false.
		this(parserAllowed, executionContextId, canvasHasFocusAfterTyping, limitAutogrowColumnWidth, autoGrow, false);
	}

	public Scrollable2DEditor(boolean parserAllowed, long executionContextId, boolean canvasHasFocusAfterTyping,
			boolean limitAutogrowColumnWidth, boolean autoGrow, boolean chemBoxEnabled) {
		super(new BorderLayout());
		m2DEditor = new J2DEditor(executionContextId);
		// The popup button gets this panel as the structure it edits.
		mMathFloatingEditor = new MathFloatingEditorButton(this);
		// There is never a vertical bar: a long expression scrolls sideways only.
		add(new JScrollPane(m2DEditor, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		add(mMathFloatingEditor, BorderLayout.EAST);
	}

	public J2DEditor get2DEditor() {
		return m2DEditor;
	}

	public MathFloatingEditorButton getMathFloatingEditor() {
		return mMathFloatingEditor;
	}

	/**
	 * Closes the math entry popup, if it is open, and lets go of the editor's parent.
	 */
	public void destroy() {
		// The popup may not exist yet, so it is hidden only when present.
		if (mMathFloatingEditor.getMathEditor() != null) {
			mMathFloatingEditor.getMathEditor().setVisible(false);
		}
		// Drops the parent so the editor holds no reference to it after destroy.
		m2DEditor.setNotifiableParent(null);
	}
}
