/*
 * Text field used as the editor of a TICopiesSpinner: it shows the spinner's value and hands typed
 * input back to the spinner for checking. Spinner change events rewrite the text, while Enter and
 * focus loss both lead to the spinner's checkAndCommit, so invalid input is caught either way.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.utils.TIDimension;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TICopiesEditor extends JFormattedTextField implements ChangeListener
{
    private static final long serialVersionUID = 1L;
    private TICopiesSpinner mSpinner = null;
    /**
     * On focus loss the spinner validates the typed text; exceptions are swallowed, and
     * checkAndCommit handles its own errors.
     */
    private FocusListener   mFocusListener = new FocusListener()
    {
        public void focusLost(FocusEvent fe)
        {
            try
            {
                mSpinner.checkAndCommit();
            }
            catch (Exception ex){}
        }

        public void focusGained(FocusEvent fe)
        {}
    };
    
    /**
     * Constructor. Sets minimum, preferred and current size for this component.
     * Also registers this editor with the given mSpinner.
     * @param mSpinner
     */
    public TICopiesEditor(TICopiesSpinner mSpinner)
    {
        TIDimension tempTIDim = new TIDimension(50, 15);
        this.mSpinner = mSpinner;
        this.mSpinner.addChangeListener(this);
        
        // A text field fires an action event when Enter is pressed, so this routes Enter to the
        // spinner's actionPerformed.
        this.addActionListener(mSpinner);
        
        setMinimumSize(tempTIDim);
        setSize(tempTIDim);
        setPreferredSize(tempTIDim);
        setColumns(4);
        
        addFocusList();
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        try
        {
            // Mirrors the spinner's current value as text; the cast expects the event source to be
            // a JSpinner.
            setText(((JSpinner)ce.getSource()).getValue().toString());
        }
        catch (Exception ex){}
    }

    /** Add focus listener to component. */
    public void addFocusList()
    {
        addFocusListener(mFocusListener);
    }

    /** Remove focus listener from component. */
    public void removeFocusList()
    {
        // The spinner removes this listener while its warning dialog is open and adds it back
        // afterwards, so focus moving to the dialog does not run checkAndCommit again.
        removeFocusListener(mFocusListener);
    }
}
