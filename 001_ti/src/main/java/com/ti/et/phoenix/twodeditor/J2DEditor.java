package com.ti.et.phoenix.twodeditor;

import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import javax.swing.JTextField;

/**
 * The math entry field of the question configuration panel: holds an expression in the engine's
 * text form, typed or inserted from the catalog, in the execution context it was made for.
 */
public class J2DEditor extends JTextField {

	private static final long serialVersionUID = 1L;

	/** Catalog type of the general symbols, the catalog a symbol event inserts from. */
	private static final int SYMBOLS_CATALOG_TYPE = 3;

	/**
	 * Fixed at construction for the life of the field.
	 */
	private final long mExecutionContextId;
	private NotifiableInterface mNotifiableParent;
	/** Set once the user typed into the field, so a change is not reported twice. */
	private boolean mTextInserted;

	public J2DEditor(long executionContextId) {
		mExecutionContextId = executionContextId;
	}

	public long getExecutionContextId() {
		return mExecutionContextId;
	}

	public String getExpression() {
		return getText();
	}

	public void setExpression(String expression) {
		setText(expression);
	}

	/**
	 * Sets the expression; the format, when given, is the engine's display format of it.
	 */
	public void setFormattedExpression(String expression, Object format) {
		setText(expression);
	}

	public NotifiableInterface getNotifiableParent() {
		return mNotifiableParent;
	}

	public void setNotifiableParent(NotifiableInterface parent) {
		mNotifiableParent = parent;
	}

	public boolean isTextInserted() {
		return mTextInserted;
	}

	public void setTextInserted(boolean inserted) {
		mTextInserted = inserted;
	}

	/**
	 * The editor widget the catalog sends its items to.
	 */
	public J2DEditor getD2widget() {
		// Returns the field itself, so catalog items are inserted straight into it.
		return this;
	}

	/**
	 * Inserts the catalog entry (or template) gID of catalog type gType at the caret.
	 */
	public void Widget_catalogEventN(MathTemplateEvent event, int gType, int gID, int useWizard) {
		// The inserted id comes from the event, with gType as the catalog type.
		insertItem(gType, event.getId());
	}

	/**
	 * Inserts the symbol the event names at the caret.
	 */
	public void processEvent(MathTemplateEvent event) {
		insertItem(SYMBOLS_CATALOG_TYPE, event.getId());
	}

	private void insertItem(int catalogType, int id) {
		// A null string from the engine inserts nothing. Otherwise the text replaces the
		// selection, or goes in at the caret when nothing is selected.
		String text = ApplWrapper.GetString(catalogType, id);
		if (text != null) {
			replaceSelection(text);
		}
	}

	/**
	 * Lays the field out again after its contents changed from outside the keyboard.
	 */
	public void contentsChanged() {
		// Revalidate before repaint, so the field is laid out again before it is drawn.
		revalidate();
		repaint();
	}
}
