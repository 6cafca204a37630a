/*
 * Lays out one editor row on a horizontal axis: an optional prefix label, the editor, then a plus
 * and a minus CustomShapedButton. The row's index can change after construction, and each change
 * is passed on to a coordinate point editor, which keeps its own copy. Answers are read and
 * written through a single Scrollable2DEditor, or per coordinate through the x and y editors of a
 * CoordinatePointsComponent. After destroy, the row's references are cleared and it should not be
 * used again.
 */
package com.ti.et.phoenix.configPanel.view;

import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Component that groups the selected {@link Component} and a list Buttons.
 * 
 */
public class GroupedComponentAndButtons extends JPanel {

    private static final long serialVersionUID = -5177628751148278944L;
    private int index;
    private CustomShapedButton minusButton;
    private CustomShapedButton plusButton;
    private JComponent editorField;
    /**
     * Holds the minus button at position 0 and the plus button at position 1; callers that name
     * the buttons rely on this order.
     */
    private List<JButton> buttons;
    private JPanel parent;
    private JLabel prefixLabel;
	private static final int MAXIMUM_HEIGHT = 150;
	private static final int MAXIMUM_WIDTH = 300;


	public GroupedComponentAndButtons(JComponent component, JPanel parent, int index) {
        this(null, component, parent, index);
    }

    public GroupedComponentAndButtons(String prefixLabel, JComponent component, JPanel parent, int index) {
        this.parent = parent;
        this.index = index;
        this.editorField = component;
        // Only a coordinate point editor carries the row index itself, so setIndex repeats this
        // step whenever the row moves.
        if (this.editorField instanceof CoordinatePointsComponent) {
        	((CoordinatePointsComponent) this.editorField).setIndex(index);
		}
        this.buttons = new ArrayList<JButton>();

        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS));

        minusButton = new CustomShapedButton(this, CustomShapedButton.MINUS_TYPE);
        buttons.add(minusButton);
        plusButton = new CustomShapedButton(this, CustomShapedButton.PLUS_TYPE);
        buttons.add(plusButton);

        if (prefixLabel != null) {
            this.prefixLabel = new JLabel(prefixLabel);
            add(this.prefixLabel);
            add(Box.createHorizontalStrut(5));
        }

        // VARY gives the editor whatever width is left, while FIX keeps both buttons at their own
        // size. On screen the plus button comes before the minus button, the reverse of their
        // order in the buttons list.
        add(this.editorField, JideBoxLayout.VARY);
        add(Box.createHorizontalStrut(5));
        add(plusButton, JideBoxLayout.FIX);
        add(Box.createHorizontalStrut(5));
        add(minusButton, JideBoxLayout.FIX);

        invalidate();
    }
   
    /**
     * Removes the children first, then lets the two known editor kinds release their own
     * resources; an editor of any other type is only dropped. Afterwards getEditor, getButtons and
     * getComponentParent return null.
     */
    public void destroy() {
        removeAll();
        if (editorField instanceof CoordinatePointsComponent) {
        	((CoordinatePointsComponent) editorField).destroy();
		}
        else if (editorField instanceof Scrollable2DEditor){
        	((Scrollable2DEditor)editorField).destroy();        
        }
        editorField = null;
        parent = null;
        minusButton = null;
        plusButton = null;
        buttons = null;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        if (editorField instanceof CoordinatePointsComponent) {
			((CoordinatePointsComponent) editorField).setIndex(this.index);
		}
    }

    public List<JButton> getButtons() {
        return buttons;
    }

    public JPanel getComponentParent() {
        return parent;
    }
    
    /**
     * Returns null unless the editor is a Scrollable2DEditor; coordinate point rows are read
     * through getExpression(int).
     */
    public String getExpression() {
    	String Response = null;
		if (editorField instanceof Scrollable2DEditor) {
			Response = ((Scrollable2DEditor) editorField).get2DEditor().getExpression();
		}
		return Response;
    }

    public JComponent getEditor() {
    	return editorField;
    }
    
    // sets solution for single editor groups
    public void setAnswer(String solution) {
    	if (editorField instanceof Scrollable2DEditor) {
    		((Scrollable2DEditor) editorField).get2DEditor().setExpression(solution);
    	}    	
    }
    
    // sets one coordinate (0 = x, 1 = y) of the solution for coordinate point groups
    public void setAnswer(String solution, int i) {
    	// Does nothing for other editor types or for an index other than 0 or 1.
    	if (editorField instanceof CoordinatePointsComponent) {
        	switch (i){
	    	case 0:
				((CoordinatePointsComponent) editorField).getEditorX().get2DEditor().setExpression(solution);
	    		break;
	    	case 1:
				((CoordinatePointsComponent) editorField).getEditorY().get2DEditor().setExpression(solution);
	    		break;
	    	default:			
				break;
			}
		}    	
    }
    
    // gets one coordinate (0 = x, 1 = y) of the solution for coordinate point groups
    public String getExpression(int i) {
    	String Response = null;
		// Returns null for a non-coordinate editor or for an index other than 0 or 1.
		if (editorField instanceof CoordinatePointsComponent) {
			switch (i) {
			case 0:
				Response = ((CoordinatePointsComponent) editorField).getEditorX().get2DEditor().getExpression();
				break;
			case 1:
				Response = ((CoordinatePointsComponent) editorField).getEditorY().get2DEditor().getExpression();
				break;
			default:
				break;
			}
		}
		return Response;
    }
	
	@Override
	public Dimension getPreferredSize() {
		// Caps width and height separately. For example, a layout size of 400 by 120 becomes 300
		// by 120, and 200 by 180 becomes 200 by 150.
		Dimension preferredSize = super.getPreferredSize();
		int preferredWidth = (int) preferredSize.getWidth();
		int preferredHeight = (int) preferredSize.getHeight();

		if (preferredSize.getHeight() > MAXIMUM_HEIGHT) {
			preferredHeight = GroupedComponentAndButtons.MAXIMUM_HEIGHT;
		}

		if (preferredSize.getWidth() > MAXIMUM_WIDTH) {
			preferredWidth = GroupedComponentAndButtons.MAXIMUM_WIDTH;
		}

		return new Dimension(preferredWidth, preferredHeight);
	}

	/**
     * Changes the message of the prefix label.
     * 
     * @param message - the new message string.
     */
    public void changePrefixLabel(String message) {
        // A row built without a prefix has no label, so in that case the call changes nothing.
        if(prefixLabel!=null){
            prefixLabel.setText(message);
        }
    }
    
    /**
     * Does not call super.setEnabled, so the panel's own enabled flag keeps its value. Only the
     * direct children (label, editor, struts and both buttons) are switched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Component[] components = getComponents();
        for (Component c : components) {
            c.setEnabled(enabled);
        }
    }

}
