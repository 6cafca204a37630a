package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.color.ColorPicker;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * The publishviewcolorpicker is the color picker for the publishview.<br>
 * It is similar to {@link com.ti.et.phoenix.color.ColorPicker ColorPicker}, but is tailored 
 * specifically to the Publish View screen.
 * 
 * @see com.ti.et.phoenix.color.ColorPicker
 *
 */
public class PublishViewColorPicker extends ColorPicker {
	private static final long serialVersionUID = 3889337886209752071L;

	/**
	 * A Publish View based Color Picker
	 * @param documentApplication The parent app
	 * @param name The name
	 */
	public PublishViewColorPicker(IDocumentApplication documentApplication, String name) {
		super(documentApplication, name);
	}
	
	/**
	 * This is the event that handles the color change events
	 * <p>
	 * This commits the changes.
	 * Since it is a change in attributes, we only add to the undoable edit list on double click, as
	 * a user would expect (ie.  Take action of initial attribute change when finished, not when intermediate change.)
	 */
	@Override
	protected void commitEvent(int change, int clickCount, int rgb) {
    	ActionListener actionListener = null;
		// Applies to the text pane that has focus at the moment it fires, since the event passed
		// in is null.
		actionListener = new StyledEditorKit.ForegroundAction("fontColorAction", new Color(rgb));

		// Assumes the focused component is a PublishViewTextPane, otherwise a ClassCastException
		// is thrown.
		PublishViewTextPane currentFocusedComponent = (PublishViewTextPane) focusManager.getCurrentFocusedComponent();
		// Snapshot taken before the color change so the undo entry can restore the earlier state.
		Document doc = currentFocusedComponent.deserialize(currentFocusedComponent.serialize());

		actionListener.actionPerformed(null);
		// An undo entry is recorded only on a double click with a selection, so intermediate color
		// changes are not each recorded.
		if(currentFocusedComponent.getSelectedText() != null && clickCount == 2)
			currentFocusedComponent.addUndoableEdit(doc, currentFocusedComponent.serialize());
    }
	
	/**
	 * Return to the current focused component.
	 */
	@Override
	protected void returnFocus() {
        ((PublishViewTextPane)focusManager.getCurrentFocusedComponent()).requestFocus();
    }
	
	/**
	 * @see com.ti.et.phoenix.color.ColorPicker#getActiveColor()
	 */
	@Override
	public Color getActiveColor() {
		PublishViewTextPane pane = (PublishViewTextPane)
		  focusManager.getCurrentFocusedComponent();
    	AttributeSet as = pane.getInputAttributes();
    	// Null when the input attributes carry no explicit foreground color.
    	return (Color) as.getAttribute(StyleConstants.Foreground);
    }
}
