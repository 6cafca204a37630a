/*
 * Builds one answer row "( x , y )" from two math editors. Each editor opens in the engine's
 * current execution context, starts with its given answer text, reports to the parent box and is
 * editable or read-only as asked. The index is only stored here; it is set from outside through
 * setIndex. destroy releases the X editor, then the Y editor.
 */
package com.ti.et.phoenix.configPanel.CoordinatePoints;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One answer point of a coordinate points question: "( x , y )" with a math editor for each
 * coordinate.
 */
public class CoordinatePointsComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Scrollable2DEditor mEditorX;
	private final Scrollable2DEditor mEditorY;
	/** Row of this point in its box, starting from 0. */
	private int mIndex;

	public CoordinatePointsComponent(CoordinatePointsBox parent, String answerX, String answerY, boolean editable) {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Both editors report to the same box, so it hears changes to either coordinate.
		mEditorX = createEditor(parent, answerX, editable);
		mEditorY = createEditor(parent, answerY, editable);
		add(new JLabel("( "));
		add(mEditorX);
		add(new JLabel(" , "));
		add(mEditorY);
		add(new JLabel(" )"));
	}

	private static Scrollable2DEditor createEditor(CoordinatePointsBox parent, String answer, boolean editable) {
		Scrollable2DEditor editor = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), false,
				false, false);
		editor.get2DEditor().setExpression(answer);
		editor.get2DEditor().setNotifiableParent(parent);
		editor.get2DEditor().setEditable(editable);
		return editor;
	}

	public Scrollable2DEditor getEditorX() {
		return mEditorX;
	}

	public Scrollable2DEditor getEditorY() {
		return mEditorY;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void destroy() {
		mEditorX.destroy();
		mEditorY.destroy();
	}
}
