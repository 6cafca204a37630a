/*
 * Drives live color previews from color menu items. When a checkbox menu item raises an event, the
 * text after the last dot of its action command gives the color key, createColorPicker finds which
 * kind's action the item holds, and that picker sends a preview or a cancel. Cancels carry the
 * menu bar's active color. The chosen picker is kept in a field, so revertColorPreview reuses
 * whichever picker the last apply or ESC revert chose.
 */
package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireMenuBar;

import java.util.EventObject;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeEvent;

public class ColorPreview {
    /**
     * Null until createColorPicker finds a match; it keeps the previous picker when no kind
     * matches.
     */
    private ColorPicker picker=null;
    private NspireApplication mApp;
    
    
    public ColorPreview(NspireApplication app){
        mApp=app;
    }
    
    public void applyColorInPreview(EventObject evt){
        if (evt.getSource() instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) evt.getSource();
            String colorString = menuItem.getActionCommand();
            // Takes the text after the last dot, so a command ending in ".Red" gives "Red".
            String selectedColorName =
                    colorString.substring(colorString.lastIndexOf(".") + 1, colorString.length());
            createColorPicker(evt,selectedColorName);
            if(picker!=null){
                picker.applyColorFromMenu(selectedColorName);
            }
        }
    }
    
    /**
     * Reverts only when a document is open and the source is a menu item; it uses the picker left
     * by the last preview rather than looking it up again.
     */
    public void revertColorPreview(EventObject evt){
        String colornameBeforePreview =
                ((NspireMenuBar) mApp.getPerspective().getMenuBar()).getActiveColor();
        if(mApp.focusManager().getCurrentDocController() != null) {
            if (evt.getSource() instanceof JCheckBoxMenuItem) {
                if(picker!=null){
                    picker.revertColorFromMenu(colornameBeforePreview);
                }
            }
        }
    }
    
    /**
     * Reverts the preview of the menu item that raised the change event to the active color.
     */
    public void revertColorPreviewFromESCKey(EventObject evt){
        if(evt instanceof ChangeEvent){
            if(evt.getSource() instanceof JCheckBoxMenuItem){
                JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)evt.getSource();
                String colorString = menuItem.getActionCommand();
                String selectedColorName =
                        colorString.substring(colorString.lastIndexOf(".") + 1, colorString.length());
                createColorPicker(evt,selectedColorName);
                if(picker!=null){
                    picker.revertColorFromMenu(
                            ((NspireMenuBar) mApp.getPerspective().getMenuBar()).getActiveColor());
                }
            }
            
        }
    }
    
    /**
     * Compares the item's action with the fill, line and text actions for that color key, in that
     * order; the cast assumes a JCheckBoxMenuItem source, which both callers check first.
     */
    private void createColorPicker(EventObject evt,String selectedColorName){
        if(((JCheckBoxMenuItem) evt.getSource()).getAction().equals(
                mApp.getActionManager().getAction("action.color.fill." + selectedColorName))) {
            picker = mApp.colorPickerManager().getColorPickerFillInstance();
        }else if(((JCheckBoxMenuItem) evt.getSource()).getAction().equals(
                mApp.getActionManager().getAction("action.color.line." + selectedColorName))) {
            picker = mApp.colorPickerManager().getColorPickerLineInstance();
        } else if(((JCheckBoxMenuItem) evt.getSource()).getAction().equals(
                mApp.getActionManager().getAction("action.color.text." + selectedColorName))) {
            picker = mApp.colorPickerManager().getColorPickerTextInstance();
        }
    }

}
