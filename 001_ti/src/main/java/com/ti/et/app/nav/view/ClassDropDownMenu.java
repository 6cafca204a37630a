package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBoxMenuItem;

/**
 * 
 * Drop-down menu listing the active classes/class periods. The currently selected class is checked,
 * and the user can change it by selecting another class from the menu.
 * 
 */
public class ClassDropDownMenu extends JTIMenu  implements ActionListener {

    private static final long serialVersionUID = 3047251851716242821L;
    /**
     * Shared by every instance, so the last menu to repopulate decides which list actionPerformed
     * matches clicks against.
     */
    private static List<ClassPeriod> classList = null;
    
    private static final String W1_MENU = "menu.myfiles.selectClass";
    private static final String W2_MENU = "menu.classws.selectClass";
    private static final String W1_SELECT_CLASS = "menuW1SelectClass";
    private static final String W2_SELECT_CLASS = "menuW2SelectClass";
    private String mResourceKey;
    private String menuName;
    ClassUpdatedListener mClassUpdatedListener;
    ClassSessionListener mClassSessionListener;
    IResourceManagement mResourceManagement;
    
    /**
     * @param mngr The resource manager
     * @param key "menu.myfiles.selectClass" for Window 1, "menu.classws.selectClass" for Window 2
     */
    public ClassDropDownMenu(IResourceManagement mngr, String key) {
        super(mngr, key);
        menuName = mngr.lookupMessage("action.classws.classroom.selectClass.name");
        this.setName(menuName);
        mResourceManagement = mngr;
        mResourceKey = key;
        populateMenu();
        mClassUpdatedListener = new ClassUpdatedListener(this);
        mClassSessionListener = new ClassSessionListener(this);
        // Both listeners are static registrations and are never removed here, so each constructed
        // menu stays referenced and keeps reacting.
        ClassPicker.addListener(mClassUpdatedListener);
        ClassSession.addListener(mClassSessionListener);
    }

    /**
     * Populates the drop-down menu with class periods.
     * Called when this class is constructed and whenever the ClassPicker gets updated.
     */
    private void populateMenu ()
    {
        this.removeAll();
        // The picker is fetched again on each call, so the checked item follows the picker's
        // current selection, not one captured at construction.
        ClassPicker classPicker = ((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassPicker();
        // The classes in the picker's order (by name), so an index here is the picker's index.
        classList = classPicker.getAll();
        // Remember the currently selected index
        int currSelectedClassPeriod = classPicker.getSelectedIndex();
        // An empty or null roster leaves the menu empty and disabled; removeAll above has already
        // cleared old items.
        if (classList == null || classList.size() == 0) {
            this.setEnabled(false);
            return;
        }
        this.setEnabled(true);
        for (int i = 0; i < classList.size(); i++) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(classList.get(i).toString());
            item.setName(menuName + classList.get(i).toString());
            // Exactly one item is checked when the picker index is in range; with index -1 none is
            // checked.
            if (i == currSelectedClassPeriod) { 
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            // Later setName calls overwrite the earlier ones, so for the two known keys the final
            // name is the window prefix plus the class text.
            item.setName(mResourceManagement.lookupMessage("action.navigatorws.classroom.selectClass.name") +
                    classList.get(i).toString());
            
            // Name the item after the window the menu belongs to
            if (mResourceKey.equalsIgnoreCase(W1_MENU)) {
                item.setName(W1_SELECT_CLASS + classList.get(i).toString());
            } else if (mResourceKey.equalsIgnoreCase(W2_MENU)) {
                item.setName(W2_SELECT_CLASS + classList.get(i).toString());
            }
            
            // Every item reports to this menu; actionPerformed tells them apart by their text.
            item.addActionListener(this);
            // Add the menu item to the "Select Class" menu
            this.add(item);
        }
    }

    /**
     * Event handler when the user clicks on one of the menu items.
     * If a class period is clicked on, this function selects it in the ClassPicker on the global toolbar
     */
    public void actionPerformed(ActionEvent event) {
        // ignore events coming from the menu itself
        if (event.getSource().getClass() == ClassDropDownMenu.class) return; 
        // The item text comes from ClassPeriod.toString() but is compared to getNameString(), so a
        // match needs the two to give the same string.
        String classPeriodName = ((JCheckBoxMenuItem)event.getSource()).getText();
        // The index found here is passed straight to the picker, whose list is in the same order.
        for (int i = 0; i < classList.size(); i++) {
            if (Objects.equals(classPeriodName, classList.get(i).getNameString())) {
                ((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassPicker().setSelectedIndex(i);
                return;
            }
        }
    }

    // Private Classes
    
    /**
     * 
     * Class period updated listener -- default listener for when the ClassPicker is updated.
     *
     */
    private class ClassUpdatedListener implements ClassPicker.Listener {
        private ClassDropDownMenu mMenu = null;
        
        /**
         * 
         * @param inMenu ClassDropDownMenu, which gets passed with a reference to the enclosing object
         */
        public ClassUpdatedListener(ClassDropDownMenu inMenu) {
            mMenu = inMenu;
        }
        
        public void updated() {
            mMenu.populateMenu();
        }
    }
    
    /** 
     * 
     * Class session listener -- disables the drop down menu while a class session is open
     * and enables it again once the session has closed.
     *
     */
    private class ClassSessionListener implements ClassSession.Listener {
        ClassDropDownMenu mMenu;
        
        private ClassSessionListener(ClassDropDownMenu parentMenu) {
            mMenu = parentMenu;
        }
        
        /**
         * A session fixes the class, so picking another class is blocked until closed() runs.
         */
        public void open(ClassPeriod classPeriod) {
            mMenu.setEnabled(false);
        }

        public void close() { }

        public void closed() {
            mMenu.setEnabled(true);
        }

        public void removeUserSession(UserSession user) { }
        public void addUserSession(UserSession user) { }
    }

}
