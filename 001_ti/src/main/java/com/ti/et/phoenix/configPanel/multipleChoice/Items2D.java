/*
 * Builds one row of a multiple-choice configuration panel: a check box or radio button on the
 * left, a five-pixel strut, and a 2D expression editor that shows the answer text. The parent's
 * selection mode, read when the row is built, picks the kind of button. Radio buttons join a
 * button group held in a static field shared by every row, along with a hidden radio button used
 * to clear that group. Both static fields must be installed through setDefaultGroup and
 * setDefaultInvisibleRB before a row creates a radio button. Toggling the button, by mouse or by
 * Enter, reports a change to the parent through a CheckBoxListener.
 */
package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class Items2D extends JPanel {
    
    /** Serial version identification. */
    private static final long serialVersionUID = -2196019678343174024L;
    
    /** Logger */
    private static final Logger LOG = Logger.getLogger(Items2D.class.getSimpleName());
    /* 2D Editor */
    private Scrollable2DEditor scrollable2DEditor;
    
    /*Answer this Item is associated to */
    private String m_answer;
    
    /*Actuall index of this Item */
    private int m_number;
    
    /*Actuall checkbox or radiobutton */
    private JToggleButton currentSelectionComponent;
    
    /* button group used for radio buttons */
    private static ButtonGroup group;
    
    /* invisible radio button to keep all the configPanel buttons unselected */
    private static JRadioButton invisibleRB;
    
    /**
     * Listener on the current button; a new one is made each time the button is rebuilt, and it
     * carries the row number as it was at that moment.
     */
    CheckBoxListener cbListener;
    
    /* Reference to the parent component so it can be notified of changes. */
    private NotifiableInterface mParent;
    
    /*Color used to mark a selected radio button or check box*/
    private static final Color mSelectionColor = new Color(255, 219, 67);
    /**
     * Background the panel had right after init; the button gets it back when it loses focus, and
     * shows the yellow selection color while focused.
     */
    private Color mDefaultColor;
    
    /**
     * Caps used by getPreferredSize; setMaximumSize uses the same pair.
     */
    private static final int MAXIMUM_HEIGHT = 150;
    private static final int MAXIMUM_WIDTH = 200;
    
    /**
     * Resource manager used to look up component names; both the button and the editor read it
     * while they are built.
     */
    private IResourceManagement rm;
    /*
     * Index used ad label number and for addressing debug calls 
     * it has nothing to do with m_number. 
     */
    private int namingIndex;
    
    public Items2D(NotifiableInterface parent, String answer, int counter, int index) {
        this.namingIndex = index;
        this.m_answer = answer;
        this.m_number = counter;
        this.mParent = parent;
        init();
        // Captured after init; the focus listener added during init reads it only when focus
        // changes, and by then it is set.
        mDefaultColor = getBackground();
    }
    
    private void init(){
        setOpaque(true);
        
        this.setMaximumSize(new Dimension(MAXIMUM_WIDTH, MAXIMUM_HEIGHT));
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        
        // Must come before initButtons and initEditor, because both look up names through rm.
        rm = Application.getINSTANCE().getApp().getResourceManager();
        
        initButtons();
        add(Box.createHorizontalStrut(5));
        initEditor();
    }

    /**
     * Releases the editor and drops references; it does not take a radio button out of the shared
     * group, which shutDownItem does.
     */
    public void destroy() {
        
        removeAll();
        scrollable2DEditor.destroy();
        scrollable2DEditor = null;
        mParent = null;
        cbListener = null;
        currentSelectionComponent = null;
        rm = null;
        
    }
    
    /**
     * Caps the inherited preferred size at 200 wide and 150 high. The local named height carries
     * the width and the one named width carries the height, so the returned Dimension is width by
     * height. For example, 250 by 100 becomes 200 by 100.
     */
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        
        int height = (int)dimension.getWidth();
        int width = (int)dimension.getHeight();
        
        if((dimension.getHeight() > MAXIMUM_HEIGHT)){
            width = MAXIMUM_HEIGHT;
        }
        if((dimension.getWidth() > MAXIMUM_WIDTH)){
            height = MAXIMUM_WIDTH;
        }
      return new Dimension(height, width);
      
    }
    
    private void initEditor(){
        
        scrollable2DEditor = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), true, true, true);
        scrollable2DEditor.get2DEditor().setFormattedExpression(this.m_answer, null);
        scrollable2DEditor.get2DEditor().setName(rm.lookupMessage("CP_MC_CORRECTANSWER_FIELD") + namingIndex);
        
        add(scrollable2DEditor);
        
    }
    
    private void initButtons() {
        
        // Only a MultipleChoiceAnswerBox parent supplies a selection mode; with any other parent
        // no button is created and currentSelectionComponent stays null.
        if(mParent instanceof MultipleChoiceAnswerBox){
        
            // Mode 1 gives check boxes; every other mode value, including 0, gives radio buttons.
            boolean allowMultipleSelection = ((MultipleChoiceAnswerBox)mParent).getSelectionMode() == 1 ? true : false;
            
            switchSelectionComponent(allowMultipleSelection);
        }
    }
    
    
    public Scrollable2DEditor getscrollable2DEditor(){
        return this.scrollable2DEditor;
    }
    
    public String getAnswer() {
        return m_answer;
    }
    
    public void setAnswer(String answer) {
        this.m_answer = answer;
        scrollable2DEditor.get2DEditor().setFormattedExpression(this.m_answer,  null);
        repaint();
    }
    
    public int getNumber() {
        return m_number;
    }
    
    public void setNumber(int number) {
        this.m_number = number;
    }
    
    public JToggleButton getCheckBox(){
        return this.currentSelectionComponent;
    }
    
    public void setSelectedCB(boolean set){
        
        if(currentSelectionComponent instanceof JRadioButton ){
            // For the row numbered 0, selecting the hidden radio button first turns off whichever
            // visible radio in the shared group was on, because a ButtonGroup ignores
            // setSelected(false) on its selected member.
            if( m_number == 0){
                invisibleRB.setSelected(true);
            }
        }
        currentSelectionComponent.setSelected(set);
    }
    
    public static void setDefaultGroup(ButtonGroup buttonG){
        group = buttonG;
    }
    
    public static void setDefaultInvisibleRB(JRadioButton radioButton){
        invisibleRB = radioButton;
    }
    
    public void switchSelectionComponent(boolean allowMultiple){
        
        // Detach the old button from the group and from the panel first, so a rebuild leaves no
        // stale radio in the shared group.
        if (currentSelectionComponent != null) {
            if(currentSelectionComponent instanceof JRadioButton){
                group.remove(currentSelectionComponent);
            }
            remove(currentSelectionComponent);
            currentSelectionComponent = null;
        }
        
        if (allowMultiple) {
            currentSelectionComponent = new JCheckBox();
            currentSelectionComponent.setName("Configuration.CheckMarkCheckBox");            
        } else {
            currentSelectionComponent = new JRadioButton();
            currentSelectionComponent.setName("Configuration.CheckMarkRadioButton");
            // Needs the static group to be installed; with a null group this call fails.
            group.add(currentSelectionComponent);
        }
        
        this.setName(rm.lookupMessage("CP_MC_CORRECTANSWER_ITEM") + namingIndex);

        // The listener takes m_number as it stands now and forwards events to mParent.
        cbListener = new CheckBoxListener(mParent, m_number);
        currentSelectionComponent.addActionListener(cbListener);
        
        // Enter on the focused button toggles it and then calls only the CheckBoxListener
        // instances by hand, because setSelected alone fires no action event.
        currentSelectionComponent.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "enter");
        currentSelectionComponent.getActionMap().put("enter", new AbstractAction(){
            private static final long serialVersionUID = 7752425388151470024L;

            public void actionPerformed(ActionEvent e){
                JToggleButton b = ((JToggleButton)e.getSource());
                b.setSelected(!b.isSelected());
                for(ActionListener l : b.getActionListeners()){
                    if(l != null && l instanceof CheckBoxListener){
                        l.actionPerformed(e);
                    }
                }
            }
        });
        
        // Highlights the button in the selection color while it has focus; the null checks cover
        // focus events that arrive after destroy has cleared the field.
        currentSelectionComponent.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                if(currentSelectionComponent != null){
                    currentSelectionComponent.setBackground(mDefaultColor);
                }
            }
            public void focusGained(FocusEvent e) {
                if(currentSelectionComponent != null){
                    currentSelectionComponent.setBackground(mSelectionColor);
                }
            }
        });
        
        // Index 0 places the button before the strut and the editor, including after a rebuild
        // that removed the old button.
        add(currentSelectionComponent, 0);
    }
    
    /**
     * Call before discarding a row, so its radio button stops taking part in the shared group's
     * exclusive selection.
     */
    public void shutDownItem(){
        if(currentSelectionComponent instanceof JRadioButton){
            group.remove(currentSelectionComponent);
        }
    }
}
