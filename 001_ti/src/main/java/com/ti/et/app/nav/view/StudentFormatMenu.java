/*
 * Builds the student-name-format menu: six check-box items, each driven by a navigator action,
 * with a button group so that only one can be selected at a time. The constructor finds the
 * actions through the parent application's navigator delegate and names each item from resource
 * keys. It also registers the menu with NameFormatManager. When the format changes,
 * nameFormatChanged selects the item that matches the manager's current format type, so the menu
 * follows format changes made anywhere.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

public class StudentFormatMenu extends JTIMenu implements INameFormatListener
{
    private static final long serialVersionUID = 5435871050493999938L;

    /**
     * Format type codes that nameFormatChanged compares against getFormatType(). Each is a final
     * int with a constant initialiser, which is why it can serve as a switch case label. Each
     * value from 0 to 5 maps to exactly one menu item.
     */
    final int HIDDEN = 0;

    final int LASTNAME_FIRSTNAME = 1;

    final int FULL_NAME = 2;

    final int USERNAME = 3;

    final int DISPLAY_NAME = 4;

    final int STUDENT_ID = 5;

    /**
     * Resource key prefix of this menu
     */
    static final String resources = "menu.classws.studentNameFormat";

    /**
     * resource manager converts resource keys into labels
     */
    final IResourceManagement mResourceManagment = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate(Application.NAV_APP).getResourceManager();

    /**
     * The menuitems that are created in the studentFormat menu.
     */
    JCheckBoxMenuItem menuItemHideNames, menuItemLastNameFirstName, menuItemDisplayName,
        menuItemUserName, menuItemFullName, menuItemStudentId;

    /**
     * Action manager whose actions give every check-box item its label and behaviour.
     */
    IActionManager navActionMgr;

    /**
     * Constructor
     * 
     * @param parent The application whose parent provides the navigator actions
     */
    public StudentFormatMenu(IApplication parent)
    {
        // The parent constructor gets the navigator resource manager and the key prefix. Instance
        // field initialisers such as mResourceManagment run only after this call returns.
        super(Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager(), resources);

        // Once registered, format changes reported by NameFormatManager call back into
        // nameFormatChanged.
        NameFormatManager.addNameFormatListener(this);
        // Actions come from the parent application's navigator delegate, while resources come from
        // the Application singleton.
        navActionMgr = parent.getParentApp().getAppDelegateManager().getDelegate(
                Application.NAV_APP).getActionManager();

        // Adding the items to this group makes them mutually exclusive: selecting one clears the
        // others, so the check boxes behave like radio buttons.
        ButtonGroup radiogroup = new ButtonGroup();

        setName(mResourceManagment.lookupMessage("menu.classws.studentNameFormat.name"));

        // Each item takes its text and behaviour from the action looked up under its key.
        menuItemHideNames = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.hideStudentNames"));
        menuItemLastNameFirstName = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.lastNameFirstName"));
        menuItemDisplayName = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.displayName"));
        menuItemUserName = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.userName"));
        menuItemFullName = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.fullName"));
        menuItemStudentId = new JCheckBoxMenuItem(navActionMgr
                .getAction("action.navigatorws.classroom.studentID"));

        // Set component names
        menuItemFullName.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.fullName.name"));
        menuItemLastNameFirstName.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.lastName.name"));
        menuItemDisplayName.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.displayName.name"));
        menuItemUserName.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.userName.name"));
        menuItemStudentId.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.studentID.name"));
        menuItemHideNames.setName(mResourceManagment
                .lookupMessage("menu.classws.studentNameFormat.hidden.name"));

        // The order of adding to the group has no effect; only group membership enforces the
        // single selection.
        radiogroup.add(menuItemHideNames);
        radiogroup.add(menuItemLastNameFirstName);
        radiogroup.add(menuItemDisplayName);
        radiogroup.add(menuItemUserName);
        radiogroup.add(menuItemFullName);
        radiogroup.add(menuItemStudentId);

        // This add order alone sets what the user sees: full name first and hide names last,
        // unlike the order used for the group.
        add(menuItemFullName);
        add(menuItemLastNameFirstName);
        add(menuItemUserName);
        add(menuItemDisplayName);
        add(menuItemStudentId);
        add(menuItemHideNames);
    }

    /**
     * Ignores the format argument and reads the manager's current format instead. Selecting an
     * item through the button group deselects the previous one. For example, type 3 selects the
     * user name item. A type outside 0 to 5 leaves the selection unchanged.
     */
    public void nameFormatChanged(NameFormat format)
    {
        switch (NameFormatManager.getCurrenNameFormat().getFormatType())
        {
            case HIDDEN:
                menuItemHideNames.setSelected(true);
                break;

            case LASTNAME_FIRSTNAME:
                menuItemLastNameFirstName.setSelected(true);
                break;

            case FULL_NAME:
                menuItemFullName.setSelected(true);
                break;

            case USERNAME:
                menuItemUserName.setSelected(true);
                break;

            case DISPLAY_NAME:
                menuItemDisplayName.setSelected(true);
                break;

            case STUDENT_ID:
                menuItemStudentId.setSelected(true);
                break;

        }

    }
}
