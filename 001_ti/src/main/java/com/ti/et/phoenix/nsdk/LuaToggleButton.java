package com.ti.et.phoenix.nsdk;

import com.jidesoft.swing.JideToggleButton;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingConstants;

/**
 * Creates a JideToggleButton to be used in a JTI toolbar
 *
 * A generic toggle button in that any Action can be passed to it.
 * The action's "onName"/"offName" and "tooltipOn"/"tooltipOff" values
 * are used to display the different states.
 *
 */
public class LuaToggleButton extends JideToggleButton {
    private static final long serialVersionUID = 1L;
    
    String mySelectedText=null;
    String myUnSelectedText=null;
    String mySelectedToolTip=null;
    String myUnSelectedToolTip=null;
    private static final Insets margins = new Insets(2, 2, 2, 2);
    
    public LuaToggleButton(LuaAbstractAction action) {
        super(action);
        // Unboxing throws NullPointerException if the action has no "SwingSelectedKey" value.
        this.setSelected((Boolean)action.getValue("SwingSelectedKey"));
        setMargin(margins);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setRolloverEnabled(false);
        
        //build up the icon assets
        setIcon(action.getToolBarIconForToggledState(LuaAbstractAction.OFF_ICON_KEY)); 
        setSelectedIcon(action.getToolBarIconForToggledState(LuaAbstractAction.ON_ICON_KEY));
        
        //format the labels for toolbar display
        setText(LuaActions.getButtonFormattedLabel(action.getString("Name")));

        setMySelectedText(LuaActions.getButtonFormattedLabel(action.getString("onName")));
        setMyUnSelectedText(LuaActions.getButtonFormattedLabel(action.getString("offName")));
        setMySelectedToolTip(action.getString("tooltipOn"));
        setMyUnSelectedToolTip(action.getString("tooltipOff"));

        //add item listener to change text description and tool tip when toggled
        this.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The texts are crossed on purpose: while selected the button shows the unselected
                // text, which names the action that a click will perform.
                if(isSelected()) {
                    setText(myUnSelectedText);
                    setToolTipText(myUnSelectedToolTip);
                } else {
                    setText(mySelectedText);
                    setToolTipText(mySelectedToolTip);
                }
                // Text width can change on a toggle, so layout is recomputed before repainting.
                revalidate();
                repaint();
            }
        });
        
    }


    public void setMySelectedText(String mySelectedText)
    {   this.mySelectedText=mySelectedText;     }

    public void setMyUnSelectedText(String myUnSelectedText)
    {   this.myUnSelectedText=myUnSelectedText; }

    public void setMySelectedToolTip(String mySelectedToolTip)
    {   this.mySelectedToolTip=mySelectedToolTip; }

    public void setMyUnSelectedToolTip(String myUnSelectedToolTip)
    {   this.myUnSelectedToolTip=myUnSelectedToolTip; }

}
