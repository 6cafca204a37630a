/*
 * Records a navigation inside the publish view so that undo and redo can move keyboard focus back
 * to the earlier location or forward to the new one. The constructor pairs the page panel's
 * previous location, read through getPrevParameter1, getPrevParameter2 and
 * getPrevTypeForNavigation, with the new location passed in. Undo and Redo each turn a navigation
 * type and two integers into a Swing component of the page panel. They request focus on that
 * component, then ask PublishViewWrapper to refresh the undo and redo commands. Do and the
 * native-data hooks hold no behavior.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import javax.swing.JComponent;

public class UndoableNavigation implements PublishViewUndoableEdit {

    private int initialParam1;
    private int initialParam2;
    
    private PublishViewUtilities.UndoableNavigationAvailableTypes initialNavigationType;
    
    private int finalParam1;
    private int finalParam2;
    
    private PublishViewUtilities.UndoableNavigationAvailableTypes finalNavigationType;
    
    /**
     * Field initializers run before the constructor body. The controller is therefore the one
     * focused when the edit is created, and pagePanel is already read from it when the constructor
     * uses it.
     */
    private DocController mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
    PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
    
    public UndoableNavigation(int param1, int param2, PublishViewUtilities.UndoableNavigationAvailableTypes navigationType){
    	
        // These previous values are the point Undo returns to. They must be read here, before the
        // page panel records a newer navigation.
        this.initialParam1 = pagePanel.getPrevParameter1();
        this.initialParam2 = pagePanel.getPrevParameter2();
        this.initialNavigationType = pagePanel.getPrevTypeForNavigation();
        this.finalParam1 = param1;
        this.finalParam2 = param2;
        this.finalNavigationType = navigationType;
    }
   
    public void Do() {
    }
    
    public void Undo() {
        // Fetched again from mWnd instead of using the field, so the panel that is current at undo
        // time is used.
        PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        JComponent component = null;
        if(initialNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT){
            component = pagePanel.getPVComponentOfCard(initialParam1, initialParam2);
        } else if(initialNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.MULTIMEDIA){
            component = pagePanel.getPVComponentOfMM(initialParam1, initialParam2);
        }else if(initialNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.HEADER){
            // Here initialParam1 is used directly as the report page index, with no offset.
            component = pagePanel.getReportPages().get(initialParam1).getHeaderPanel().textField;
        }else if(initialNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.FOOTER){
            component = pagePanel.getReportPages().get(initialParam1).getFooterPanel().textField;
        } else if(initialNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK){
            component = pagePanel.getProblem(initialParam1);
        }
        // A type that matches no branch leaves component null. Focus then stays where it is, but
        // the command refresh below still runs.
        if(component != null){
            component.requestFocus();
        }
        /* Enable/disable Undo Redo command accordingly to the number Undo commands available*/
		PublishViewWrapper.enableUndoRedoCmds();
    }

    public void Redo() {
        PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        JComponent component = null;
        
        if(finalNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT){
            component = pagePanel.getPVComponentOfCard(finalParam1, finalParam2);
        } else if(finalNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.MULTIMEDIA){
            component = pagePanel.getPVComponentOfMM(finalParam1, finalParam2);
        } else if(finalNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.HEADER){
            // finalParam1 is taken as one-based: for finalParam1 = 3, the report page at list
            // index 2 is used. The listener update runs only for header and footer targets.
            component = pagePanel.getReportPages().get(finalParam1-1).getHeaderPanel().textField;
            pagePanel.getReportPage().getPublishViewPageListener().updateComponents(true, true);
        } else if(finalNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.FOOTER){
            component = pagePanel.getReportPages().get(finalParam1-1).getFooterPanel().textField;
            pagePanel.getReportPage().getPublishViewPageListener().updateComponents(true, true);
        } else if(finalNavigationType == PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK){
            component = pagePanel.getProblem(finalParam1);
        }
        
        if(component != null){
            component.requestFocus();
        }
        
        /* Enable/disable Undo Redo command accordingly to the number Undo commands available*/
        PublishViewWrapper.enableUndoRedoCmds();
    }

    /**
     * No native data is kept, and getInfoToKeep always returns 0.
     */
    public void setInfoToKeep(long nativeData) {
    }
    
    public long getInfoToKeep() {
        return 0l;
    }
}
