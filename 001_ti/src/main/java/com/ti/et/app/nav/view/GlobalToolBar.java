package com.ti.et.app.nav.view;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;

import javax.swing.JPanel;

/**
 * The GlobalToolBar holds the class picker and the class actions button, which are added to the
 * global toolbar panel of the main frame in the classroom edition.
 * 
 */
public class GlobalToolBar {

    private static final long serialVersionUID = 6613451644628866331L;

    private IApplication      mApp;

    /**
     * Class Picker. This is a drop down which lists all the active classes. It is the means by which the 
     * currently active class is changed. 
     */
    private static ClassPicker          classPicker = null;
    
    /**
     * The Class Actions button is a drop down menu which gives the user the ability to
     * start, stop, pause, and resume classes.
     */
    private static ClassActionsButton   classActionsButton = null;

    /**
     * This is the class constructor.
     * 
     * @param app the parent application
     */
    public GlobalToolBar(final IApplication app) {
        super();
        mApp = app;
    }

    /**
     * Adds the class picker and the class actions button to the global toolbar panel
     * when running the classroom edition.
     */
    public void init() {
        if (ProductConfig.isClassroomEdition()) {
            // Created lazily and only once; a later init on another toolbar reuses the existing
            // components.
            if(null == classPicker) classPicker = new ClassPicker(this);
            if(null == classActionsButton) classActionsButton = new ClassActionsButton(mApp, this);
            
            JPanel panel = mApp.getMainFrame().getGlobalToolBarPanel();
            panel.setOpaque(false);
            
            panel.add(classPicker);
           
            panel.add(classActionsButton);

            // if there is a class in the list then change the class button to start class
            if((classPicker.getAll() != null) && (classPicker.getAll().size() > 0))
            {
              // Moves the button to the idle state only when at least one class exists.
              classActionsButton.changeToClassIdle();
            }
        }
        
    }

    /**
     * This function allows programmatic access to the Class Picker. 
     * 
     * @return the <code>ClassPicker</code> object
     */
    public ClassPicker getClassPicker() {
        // May create the picker outside the classroom edition when init has not run yet.
        if(null == classPicker) classPicker = new ClassPicker(this);
        return classPicker;
    }

    /**
     * This function allows programmatic access to the Class Actions button. 
     * 
     * @return the <code>ClassActionsButton</code> object
     */
    public ClassActionsButton getClassActionsButton() {
        if(null == classActionsButton) classActionsButton = new ClassActionsButton(mApp, this);
        return classActionsButton;
    }

    
}
