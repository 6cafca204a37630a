package com.ti.et.phoenix.print.controller;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.view.TISpinner;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class contains the necessary validations for Spinner margin components.
 */
public class TISpinnerListener implements ChangeListener, FocusListener, ActionListener{

	private final static Logger LOG = Logger.getLogger("TISpinnerListener");

	private final String SPINNER_PATTERN =  MessageUtils.lookupMessage("printDialog.controlPanel.margins.spinner.pattern");

  /**
   * The spinner this listener belongs to; its name selects which margin is read and written.
   */
  private TISpinner spinner;
	private PrintControl mPrintControl;
	private PrintAttribute mPrintAttribute;

	 
	/**
	 * Class constructor
	 * @param spinner
	 */
  public TISpinnerListener(TISpinner spinner ){
  	
    this.spinner=spinner;
    mPrintControl = PrintControl.getINSTANCE();
    mPrintAttribute = mPrintControl.getPrintAttribute();
  }
  
  
  
  /**
   * Retrieve spinner saved value and pass the value to its attribute
   */
  public void initializeSettings( ){
  	try{
  		JFormattedTextField editor = (JFormattedTextField)spinner.getEditor();
  		// A saved value of 0.0 means nothing was saved, so the editor keeps its current text.
  		double savedValue = mPrintAttribute.getMarginSettings().getSavedValue(spinner.getName());
  		
  		if( savedValue != 0.0 ){
  			editor.setText( String.valueOf( savedValue ) );
  		}
  		setMarginAttributeValue(editor, editor.getText());
  	}catch(Exception e){
  		LOG.warning("Error initializing margin " + spinner.getName() + " settings. Cause: " + e  );
  	}
   
  }
  
  /**
   * Validate that the editor value is compliant with the SPINNER_PATTERN 
   * @param edittedText
   * @return true when the value is in the validation range, otherwise returns false
   */
  private boolean validateEditorValue(String edittedText){
  	
  	boolean valid = true;
  	Pattern pattern;
  	
  		// Empty text is invalid and sets the print validation error flag. Valid input must match
  		// the pattern and lie between the first and last entries of the model list.
  		if(!edittedText.equals("")){	
  	
  		 pattern = Pattern.compile(SPINNER_PATTERN);
  		 
  		// incorrect input format
  		if (!pattern.matcher(edittedText).matches()) {
  			mPrintControl.setPrintValidationError(true);
  			valid = false;
  		}else{
  			// check that the value is within the list range
  			SpinnerListModel model = (SpinnerListModel)spinner.getModel();
  			List<?> list = model.getList();
  			double minValue = (Double)list.get(0);
  			// Assumes the list holds Doubles in ascending order.
  			double maxValue = (Double)list.get(list.size()-1);
  			double value = Double.parseDouble(edittedText);
        
  			if( value > maxValue || value < minValue ){
  				valid = false;
  				mPrintControl.setPrintValidationError(true);
  			}
       }
  	}else{
  		   valid = false;
		     mPrintControl.setPrintValidationError(true);
  	}	
  	
  	return valid;
  }

  /**
   * returns the pixel value for this margin  
   * @param edittedText
   * @return a int containing the margin pixel value
   */
  private int getPixelValue(String edittedText){
  	
  	// Called before the parse check below, so the metric gets the raw text even when it is not a
  	// number.
  	int pixelDistance = mPrintControl.getMetric().getValue(edittedText);
  
  	return pixelDistance;
  }
  
  private double getMarginAttributeValue(JFormattedTextField editor){
  	
  	String marginID = editor.getName();
  	double value = 0;
  	
  	// Margin names are matched without regard to case; any other name gives 0.
  	if(marginID.equalsIgnoreCase("spinnerTop")){
  		value = mPrintAttribute.getMarginSettings().getTopMargin();
  	}else if(marginID.equalsIgnoreCase("spinnerBottom")){
  		value = mPrintAttribute.getMarginSettings().getBottomMargin();
  	}else if(marginID.equalsIgnoreCase("spinnerLeft")){
  		value = mPrintAttribute.getMarginSettings().getLeftMargin();
  	}else if(marginID.equalsIgnoreCase("spinnerRight")){
  		value = mPrintAttribute.getMarginSettings().getRightMargin();
  	}
  	
  	return value;
  }
  
  /**
   *  Each time that  the editor value changes, set the attribute 
   * @param editor
   * @param valueToSet
   */
  public void setMarginAttributeValue(JFormattedTextField editor, String valueToSet){
  	
  	String marginID = editor.getName();
  	double margin = 0;
  	int pixelValue = getPixelValue(valueToSet);
  	
  	try{
    	margin = Double.parseDouble(valueToSet);
		}catch(NumberFormatException e){
				// don't change the  margin settings value if format is incorrect
			LOG.warning("Cannot set Margin values. Cause: " + e);
			return;
		}
		
		if(marginID.equalsIgnoreCase("spinnerTop")){
  		mPrintAttribute.getMarginSettings().setTopMargin(margin);
  		mPrintAttribute.getMarginSettings().setTopPixelMargin(pixelValue);
  	}else if(marginID.equalsIgnoreCase("spinnerBottom")){
  		mPrintAttribute.getMarginSettings().setBottomMargin(margin);
  		mPrintAttribute.getMarginSettings().setBottomPixelMargin(pixelValue);
  	}else if(marginID.equalsIgnoreCase("spinnerLeft")){
  		mPrintAttribute.getMarginSettings().setLeftMargin(margin);
  		mPrintAttribute.getMarginSettings().setLeftPixelMargin(pixelValue);
  	}else if(marginID.equalsIgnoreCase("spinnerRight")){
  		mPrintAttribute.getMarginSettings().setRightMargin(margin);
  		mPrintAttribute.getMarginSettings().setRightPixelMargin(pixelValue);
  	}
  	
  }
  
  /**
   * Set the right value for this spinner
   * @param editor
   */
  private void setSpinnerValue(JFormattedTextField editor){

  	double valueToSet = getMarginAttributeValue(editor);
		
		SpinnerListModel model = (SpinnerListModel)spinner.getModel();
		List<?> list = model.getList();
	  
		// A value outside the list range is brought to the nearest end of the list.
		valueToSet = Math.max((Double)list.get(0), Math.min((Double)list.get(list.size()-1), valueToSet));
		// A value not in the list is rounded up to the next listed value.
		if(!list.contains(valueToSet )){
		 
			for(int i = 0; i< list.size()-1; i++){
				
				Double lowValue = (Double)list.get(i);
				// This reads index i+1, so the loop stops one before the last index.
				Double highValue = (Double)list.get(i+1);
				
				if(  valueToSet >= lowValue && valueToSet <= highValue  ){
					valueToSet = highValue;
					break;
				}	
			}	
		}
	
		setMarginAttributeValue(editor, String.valueOf( valueToSet));
		
  	spinner.setValue(valueToSet);
    
    editor.setText(String.valueOf((Double)spinner.getValue()));
  }
  
  /**
   * Send an update notification to Document View
   */
  private void fireUpdateEvent( ){
  	if( PrintControl.getINSTANCE() != null){
   	  PrintControl.getINSTANCE().fireChangeEvent(0);
    }
  }
  
  
/**
 * Update the Spinner model
 */
private void updateSpinnerModelValue(double newValue){
	
  // Listeners are removed first so setting the model value does not call stateChanged again.
  spinner.removeListeners();
  spinner.getModel().setValue(newValue);
  spinner.addListeners();
}


/**
 * Validate that the spinner contains the editor value 
 * @param curValue
 * @param editor
 */
private void validateValueOnList(String curValue, JFormattedTextField editor){
	
  SpinnerListModel model = (SpinnerListModel)spinner.getModel();
  List<?> list = model.getList();
	
  if( list.contains(  Double.valueOf( curValue ) ) ) {
		//set model and Attribute
		setSpinnerValue(editor);
	}
}

  @Override
  public void stateChanged(ChangeEvent e) {
  	
  	JSpinner mySpinner = (JSpinner) e.getSource();
  	JFormattedTextField editor = (JFormattedTextField)mySpinner.getEditor();
  	double valueToSet = getMarginAttributeValue(editor);
 
  	SpinnerListModel model = (SpinnerListModel) mySpinner.getModel();
  	List<?> list = model.getList();
   
  	// value outside the list range: bring it to the nearest end of the list
  	valueToSet = Math.max((Double)list.get(0), Math.min((Double)list.get(list.size()-1), valueToSet));
  	// value not on the list: move to the next listed value
  	if(!list.contains( valueToSet )){
  		// A stored margin not in the list is snapped up to the next listed value, which is then
  		// written to the editor, the attributes and the model.
  		for(int i = 0; i< list.size()-1; i++){
  			
  			Double lowValue = (Double)list.get(i);
  			Double highValue = (Double)list.get(i+1);
  			
  			if( valueToSet >= lowValue && valueToSet <= highValue ){
  				valueToSet = highValue;
  				editor.setText(String.valueOf( valueToSet ));
  				
  				setMarginAttributeValue(editor, String.valueOf( valueToSet));
  				
  				updateSpinnerModelValue(valueToSet);
  				break;
  			}
  				
  		}
  	}else{
  		//set value in both, the model list and editor
  		//set value on PrintSettings 
  	  String modelValue = model.getValue().toString();
      
      editor.setText(modelValue);
      
      setMarginAttributeValue(editor, modelValue);
   
      updateSpinnerModelValue(Double.parseDouble(modelValue));
    }
  
  	fireUpdateEvent( );
	
  } 
 
  @Override
  public void focusGained(FocusEvent e) {
  	
  }

  @Override
  public void focusLost(FocusEvent evt) {
  	
  	if(evt.getSource() instanceof JFormattedTextField ){
  		
  		JFormattedTextField editor = (JFormattedTextField)evt.getSource();
  		String edittedText = editor.getText().trim();
      
      // Valid text is stored as typed. It is then snapped onto the model only if it is an exact
      // entry in the list.
      if(validateEditorValue(edittedText)){
          setMarginAttributeValue(editor, edittedText);
          validateValueOnList(edittedText, editor);
      }
      else {
          //reset observable value to previous
          setSpinnerValue(editor);
      }
      fireUpdateEvent( );
  	}
  	
  }
  
  /**
   * Event produced when Enter key pressed
   */
  @Override
  public void actionPerformed( ActionEvent evt ) {
    
  	if(evt.getSource() instanceof JFormattedTextField ){

      JFormattedTextField editor = (JFormattedTextField) evt.getSource();
      String edittedText = editor.getText().trim();
      
      if(validateEditorValue(edittedText))
      {
          setMarginAttributeValue(editor, edittedText);
          validateValueOnList(edittedText, editor);
      }
      else {
    	  //reset observable value to previous
    	  setSpinnerValue(editor );
      }
      fireUpdateEvent( );
  	}
  	
  }

}
