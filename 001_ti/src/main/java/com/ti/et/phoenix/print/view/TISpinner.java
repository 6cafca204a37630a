package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.controller.TISpinnerListener;
import com.ti.et.phoenix.print.model.Unit;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;

/**
 A spinner with a model that contains the options 
0.25, 0.50, 0.75, to 2.00 in. of the spinner.
Listeners are for when item selected, mouse clicked, and focus lost.
*/

public class TISpinner extends JSpinner {
	private static final long serialVersionUID = 1L;
	private TISpinnerListener spinnerListener;
	private SpinnerModel spinnerModel;
	private String spinnerName;
	
	public TISpinner(String spinnerName, String unitType) {
		this.spinnerName = spinnerName;
		// The model must exist before the editor is built, because createEditor reads its current
		// value for the initial text.
		this.spinnerModel = createModel(unitType, true);
		this.spinnerListener = new TISpinnerListener(this);
		initializeComponents();
		spinnerListener.initializeSettings();
	}
	
	/** Sets editor, listeners, and model of spinner. */
	private void initializeComponents() {		
		setEditor(createEditor());
		setName(spinnerName);
		addChangeListener(spinnerListener);
		// The model is set after the custom editor so the spinner keeps the JFormattedTextField
		// and does not replace it with a default editor.
		setModel(spinnerModel);
	}
	
	/** Creates model used by the spinner. */
    public static SpinnerListModel createModel(String unit, boolean initialize) {
    	// Inches give 8 values of 0.25 (0.25 to 2.00) and any other unit gives 10 values of 0.5
    	// (0.5 to 5.0).
    	List values = getModelValues(unit);
        SpinnerListModel model = new SpinnerListModel(values);
        // The initial value is the element just below the middle: index 8/2-1 = 3 gives 1.00 in.,
        // and index 10/2-1 = 4 gives 2.5 cm.
        if(initialize) 
        	model.setValue(values.get((values.size()/2)-1));
        return model;
    }
    
    /** Returns values to fill model. Values include .25 to 2.0 when units
        is inches and .5 to 5.0 when units is centimeters.*/ 
    private static List<Double> getModelValues(String unit) {
		List<Double> modelValues = new ArrayList<Double>();
		int max = 10;
		double step = .5;
		// Only a case-insensitive match with Unit.INCH's string selects the inch scale; every
		// other string falls back to the half-unit scale.
		if (unit.equalsIgnoreCase(Unit.INCH.toString())) {
			max = 8;
			step = .25;
		}
		// Values come from repeated addition, so 0.25 and 0.5 steps stay exact as binary doubles,
		// which lets the list match typed values with equals.
		double next = step;
		for (int i = 0; i < max; i++) {
			modelValues.add(next);
			next += step;
		}
		return modelValues;
	}
	
	/** Adds listeners to spinner. */
	public void addListeners() {
		addChangeListener(spinnerListener);
		// The editor is cast to JFormattedTextField, which holds only while the editor from
		// createEditor is in place.
		getEditor().addFocusListener(spinnerListener);
		((JFormattedTextField) getEditor()).addActionListener(spinnerListener);
	}
	
	/** Removes listeners from spinner. */
	public void removeListeners() {
		removeChangeListener(spinnerListener);
		getEditor().removeFocusListener(spinnerListener);
		((JFormattedTextField) getEditor()).removeActionListener(spinnerListener);
	}
	
	/** Creates editor for the spinner. */
	private JComponent createEditor() {
		// A fixed 50 by 15 minimum, preferred and current size keeps the editor from resizing with
		// its text.
		Dimension dim = new Dimension(50, 15);
		JFormattedTextField editor = new JFormattedTextField();
		editor.setColumns(4);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setMinimumSize(dim);
		editor.setPreferredSize(dim);
		editor.setSize(dim);
		editor.setName(spinnerName);
		editor.addActionListener(spinnerListener);
		editor.addFocusListener(spinnerListener);
		// Assumes the model value is a Double, as getModelValues produces.
		editor.setText(((Double) spinnerModel.getValue()).toString());
		
		return editor;
	}
}
