/*
 * Number-of-copies spinner limited to 1 through 100 in steps of 1, edited through a TICopiesEditor
 * text field. Typed text is validated by checkAndCommit, reached by Enter or focus loss in the
 * editor: fitsPattern parses it and, if it is in range, writes it to the model. Invalid text sets
 * PrintControl's validation error, shows a warning dialog and restores the text from the model's
 * last valid value. For this editor commitEdit runs opposite to JSpinner's, copying the model
 * value into the text.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TICopiesSpinner extends JSpinner implements ChangeListener, ActionListener
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger("TICopiesSpinner");
    public static final int MIN_NUM_COPIES = 1;
    public static final int MAX_NUM_COPIES = 100;
    public static final int STEP_NUM_COPIES = 1;
    public static final int INIT_VAL_COPIES = 1;
    
    /**
     * Constructor. Sets up a JSpinner with specific limits, and creates a TICopiesEditor for the editor.
     */
    public TICopiesSpinner()
    {
        SpinnerNumberModel model = new SpinnerNumberModel(INIT_VAL_COPIES, MIN_NUM_COPIES, MAX_NUM_COPIES, STEP_NUM_COPIES);
        setModel(model);
        setEditor(new TICopiesEditor(this));
    }
    
    /**
     * Refreshes the editor text from the model whenever this spinner is notified of a change.
     */
    public void stateChanged(ChangeEvent ce)
    {
        commitEdit();
    }

    /**
     * @see javax.swing.JSpinner#commitEdit()
     */
    @Override
    public void commitEdit()
    {
        JComponent editor = getEditor();
        try
        {
            // A standard editor keeps JSpinner's commit of text into the model; for TICopiesEditor
            // the model value is pushed into the text instead, since fitsPattern has already
            // updated the model.
            if (editor instanceof DefaultEditor)
                super.commitEdit();
            else if (editor instanceof TICopiesEditor)
            {
                ((TICopiesEditor)editor).setText(getModel().getValue().toString());
            }
        } catch (ParseException ex)
        {
            LOG.warning("Issue refreshing copies value. " + ex);
        }
    }
    
    /**
     * Called when Return key is pressed.
     */
    public void actionPerformed(ActionEvent ae)
    {        
        checkAndCommit();
    }

    /**
     * Determines if the value in editor fits pattern, and commits edit if so.
     */
    public void checkAndCommit()
    {
        Boolean isSet = false;
        TICopiesEditor editor = (TICopiesEditor)getEditor();
        
        try
        {
            // A passing check has already stored the number in the model, so commitEdit only
            // rewrites the text in normal form.
            if (fitsPattern(editor.getText()))
            {
                commitEdit();
                isSet = true;
            }
        }
        catch (Exception ex)
        {
            PrintControl.getINSTANCE().setPrintValidationError(true);
            
            LOG.fine("Copies value was not valid." + ex);
        }
            
        try
        {
            // Failure example: "150" or "abc" leaves the model at its previous value, say 2, and
            // the commitEdit call below puts "2" back into the field after the warning.
            if (!isSet)
            {
                TICopiesEditor ed = (TICopiesEditor)getEditor();
            
                PrintControl.getINSTANCE().setPrintValidationError(true);
                // The focus listener is detached while the dialog is shown, so the focus change to
                // the dialog does not start another check and a second dialog.
                ed.removeFocusList();

                JOptionPane.showMessageDialog(
                        PrintControl.getINSTANCE().getPrintDialog(),
                        MessageUtils.lookupMessage("printDialog.error.invalidInput.numberCopies.desc"),
                        MessageUtils.lookupMessage("printDialog.error.invalidInput.title"),
                        JOptionPane.WARNING_MESSAGE);
                
                commitEdit();
                
                ed.requestFocus();
                ed.addFocusList();
            }
        }
        catch (Exception ex){}
    }

    /**
     * Checks if an input string fits the pattern.
     * @param text String to check for values.
     * @return True if the given String matches the pattern.
     */
    public boolean fitsPattern(String text)
    {
        boolean match = false;
        Integer num = null;
        
        try
        {
            // Non-numeric text makes parseInt throw NumberFormatException, which the empty catch
            // turns into false.
            num = Integer.parseInt(text);
        
            if (null != num)
            {
                // Values such as 0 or 101 fail the range check and leave the model unchanged.
                if ((num >= MIN_NUM_COPIES) && (num <= MAX_NUM_COPIES))
                {
                    // A valid value is written to the model here, which fires change events that
                    // make the editor rewrite its text.
                    getModel().setValue(num);
                    match = true;
                }
            }
        } catch (Exception ex){}
        
        return match;
    }
}
