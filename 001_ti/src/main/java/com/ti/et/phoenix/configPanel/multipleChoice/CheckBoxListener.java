package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Listener for one checkbox or radio button; it forwards a change notification to the parent and
 * carries no state beyond the index it was built with.
 */
class CheckBoxListener implements ActionListener {
    
    /** Logger */
    private static final Logger LOG = Logger.getLogger(Items2D.class.getSimpleName());
    /* Index of the checkbox corresponding to this listener. */
    int cbIndex;
    
    /* Reference to the parent component so it can be notified of changes. */
    private NotifiableInterface mParent;
    /**
     * Constructor.
     * 
     * @param parent Parent component.
     * @param cbIndex Index of the checkbox (or radiobutton).
     */
    public CheckBoxListener(NotifiableInterface parent, int cbIndex) {
        this.cbIndex = cbIndex;
        this.mParent = parent;
    }    
    
    public void actionPerformed(ActionEvent event) {
        
        // The notification data is the same fixed value for every button, so the parent learns
        // that a selection changed but not which index changed.
        NotifiableComponent toNotify = new NotifiableComponent() {                    
            public Object getNotificationData() {
                return new Integer(85003);
            }                    
            public JComponent getComponent() {
                // The cast assumes the parent is a JComponent; a parent that only implements
                // NotifiableInterface fails here with a ClassCastException.
                return (JComponent) mParent;
            }
        };
        
        if (event.getSource() instanceof JCheckBox){
            mParent.notifyChange(toNotify);
        }
        // radio buttons only notify when they become selected
        if (event.getSource() instanceof JRadioButton ){
            if( ((JRadioButton) event.getSource()).isSelected() ){
                mParent.notifyChange(toNotify);
            }
        }
       
        
    }
}
