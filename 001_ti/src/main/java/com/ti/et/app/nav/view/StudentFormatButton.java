/*
 * Split button whose menu offers one check item per student name format, each built from a nav
 * application action, so choosing an item runs that action. A ButtonGroup keeps one item checked
 * at a time. The button registers with NameFormatManager so that its check mark follows format
 * changes made from any source.
 */
package com.ti.et.app.nav.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

public class StudentFormatButton extends JideSplitButton implements INameFormatListener  {
    private static final long serialVersionUID = 5435871050493999938L;
    
    /**
     * nameFormatChanged compares these with the manager's format type, so each must equal the type
     * number of its matching format.
     */
    final int HIDDEN = 0;
    final int LASTNAME_FIRSTNAME = 1;
    final int FULL_NAME = 2;
    final int USERNAME = 3;
    final int DISPLAY_NAME = 4;
    final int STUDENT_ID = 5;

    JCheckBoxMenuItem menuItemHideNames = null;
    JCheckBoxMenuItem menuItemLastNameFirstName = null;
    JCheckBoxMenuItem menuItemDisplayName = null;
    JCheckBoxMenuItem menuItemUserName = null;
    JCheckBoxMenuItem menuItemFullName = null;
    JCheckBoxMenuItem menuItemStudentId = null;
    
    IActionManager navActionMgr;
    IResourceManagement resourceManager;

    public StudentFormatButton(IApplication app, String menuName) {
      super();
      NameFormatManager.addNameFormatListener(this);

      this.navActionMgr = app.getParentApp().getAppDelegateManager().
        getDelegate(Application.NAV_APP).getActionManager();
      this.resourceManager = app.getResourceManager();

      // Putting all six items in one ButtonGroup makes them exclusive: checking one item unchecks
      // the rest.
      ButtonGroup bgroup = new ButtonGroup();
      this.setName(menuName);

      menuItemHideNames = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.hideStudentNames" ) );
      
      menuItemLastNameFirstName = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.lastNameFirstName" ) );
      
      menuItemDisplayName = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.displayName" ) );
      
      menuItemUserName = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.userName" ) );
      
      menuItemFullName = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.fullName" ) );
      
      menuItemStudentId = new JCheckBoxMenuItem( 
          navActionMgr.getAction( "action.navigatorws.classroom.studentID" ) );

      
      bgroup.add(menuItemHideNames);
      bgroup.add(menuItemLastNameFirstName);
      bgroup.add(menuItemDisplayName);
      bgroup.add(menuItemUserName);
      bgroup.add(menuItemFullName);
      bgroup.add(menuItemStudentId);
     
      // The menu order differs from the numeric order; the trailing comments give each item's
      // format type.
      this.add(menuItemFullName); // 2
      this.add(menuItemLastNameFirstName); //1
      this.add(menuItemUserName); // 3
      this.add(menuItemDisplayName); // 4
      this.add(menuItemStudentId); // 5
      
      // Always add this last
      this.add(menuItemHideNames); // 0
      
      this.setName(menuName);
      this.setIcon(resourceManager.getImageIcon( "action.studentFormat.mediumIcon" ));
      this.setToolTipText( resourceManager.lookupMessage( "action.studentFormat.text" ) );

    }
    
    /**
     * Reads the type from NameFormatManager's current format, not from the argument, and checks
     * the matching item; the button group then clears the others. A type outside 0 to 5 matches no
     * case and leaves the marks as they were.
     */
    public void nameFormatChanged(NameFormat newFormat)
    {
        switch(NameFormatManager.getCurrenNameFormat().getFormatType())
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
