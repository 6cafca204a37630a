/*
 * Combo box that lists the roster's active class periods sorted by name and makes the chosen one
 * the application's selected class period, saving its index in the "lastClassPeriod" user
 * property. updateList rebuilds the items on construction and on each focus gain. While it works
 * it detaches the picker's own action listener so refilling does not fire actionPerformed, and it
 * then calls informUpdated so every registered Listener, such as ClassDropDownMenu, can rebuild.
 * As a ClassSession listener it disables itself while a session is open, and updateList leaves the
 * list alone during that time. Start, end, pause and resume act on the selection manager's class
 * period through the nav actions facade.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class ClassPicker extends JComboBox
    implements ActionListener, FocusListener, ClassSession.Listener {


  private static final long serialVersionUID = 4841223503932871076L;
  
  private static final Logger logger = Logger.getLogger(ClassPicker.class.getName());

  public static final int CLASS_TYPE_CAS = 4;
  /**
   * Shared by every picker instance. updateList sets it to -1 after it falls back to the saved
   * index because the selection manager had no class, and otherwise to the index of the selection
   * manager's class in the sorted list.
   */
  private static int lastSelected = 0;

  private ClassPeriod selectedClass = null;
  private GlobalToolBar mParent = null;

  private static final int comboBoxHeight = 22;
  private static final int comboBoxWidth = 170;

  public static interface Listener {
    public void updated();
  }

  /**
   * Static, so listeners registered by any view hear the updates of every picker; informUpdated
   * walks a copy of it.
   */
  private static List<Listener> listeners = new LinkedList<Listener>();

  /**
   * Orders by name ignoring case, so "algebra" sorts before "Biology". Both getAll and updateList
   * sort with it, which keeps their indexes aligned with ClassDropDownMenu's.
   */
  public static final Comparator<ClassPeriod> CLASSPERIOD_ORDER 
    = new Comparator<ClassPeriod>() {
      public int compare(ClassPeriod cpd1, ClassPeriod cpd2) {
        return cpd1.getNameString().compareToIgnoreCase(cpd2.getNameString());
      }
    };

  /**
   * The list is filled before the focus and session listeners are attached, with keepSelected
   * false, so the first selection comes from the selection manager or the saved index.
   */
  public ClassPicker(GlobalToolBar parent) {
    this.setName(Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager().lookupMessage( "class.classPicker.name" ));

    // Must be assigned before updateList runs, because updateList calls the parent's class actions
    // button.
    mParent = parent;
    updateList(false);

    addFocusListener(this);

    ClassSession.addListener(this);
    // Fixing all four sizes to 170 by 22 stops layout managers from stretching the combo box in
    // the toolbar.
    Dimension d = new Dimension(comboBoxWidth, comboBoxHeight);
    this.setMaximumSize(d);
    this.setMinimumSize(d);
    this.setSize(d);
    this.setPreferredSize(d);
  }

  /**
   * Copies the combo box's current item into the app selection manager and records its index;
   * nothing happens when no item is selected.
   */
  public void setSelectedClassPeriod()
  {
    if(this.getSelectedItem() != null)
    {
      ClassPeriod currentSelectedCP = 
        NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
      selectedClass = (ClassPeriod) this.getSelectedItem();
      UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());
      // This is a reference comparison, so the selection manager is only reassigned when it holds
      // a different object.
      if(currentSelectedCP != selectedClass)
        { 
          NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(selectedClass); 
          UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());
        }
    }
  }

  /**
   * Returns an empty string when nothing is selected, otherwise the name held inside the class
   * period's name object.
   */
  public String getSelectedClassPeriod()
  {
    ClassPeriod selectedCP = (ClassPeriod) this.getSelectedItem();
    if(selectedCP == null) return "";
    return ((ClassPeriod) this.getSelectedItem()).getName().getName();
  }

  /**
   * setSelectedIndex alone only changes the combo box; the following call pushes the choice to the
   * selection manager and the saved preference.
   */
  public void setSelectedClassPeriod(int index)
  {
    this.setSelectedIndex(index);
    this.setSelectedClassPeriod();
  }

  /**
   * Selects cp only if it equals one of the class periods returned by getAll; otherwise the
   * selection stays as it was.
   */
  public void setAddedClass(ClassPeriod cp)
  {
    List<ClassPeriod> cplist = this.getAll();
    for(int i = 0; i < cplist.size(); i++)
    {
      if(cp.equals(cplist.get(i)) )
      {  
        this.setSelectedItem(cp);
        this.setSelectedClassPeriod(this.getSelectedIndex());
      }
    }
  }

  /**
   * Starts the login service first, then starts a session only when a class period is selected and
   * no session is current. The wait cursor set here is reset by open once the session opens.
   */
  public synchronized void startSelectedClassPeriod() {
    CommProxyMux.getInstance().startLoginService();

    ClassPeriod currSelectedCP = 
      NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
    if (currSelectedCP != null && null == ClassSession.getCurrent()) {
        
      // Mark this app as busy
      Application.getINSTANCE().setWaitCursor();

      // Without laptop support the seat count is unbounded at Integer.MAX_VALUE; with it, the
      // count comes from the native wrapper.
      int numSeats = Integer.MAX_VALUE;
      if (ProductConfig.isLaptopEnabled()) {
        numSeats = ApplWrapper.getNavSeats();
      }

      logger.log(Level.INFO, "Starting session for class period '" + currSelectedCP.getNameString() + "' with " + numSeats + " seats");
      NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(numSeats);
    } else {
      logger.warning("Start Class action invoked without a currently selected class period");
    }

  }

  /**
   * The login service is stopped even when no class period is selected; the wait cursor set here
   * is reset by closed.
   */
  public void endSelectedClassPeriod() {
    CommProxyMux.getInstance().stopLoginService();

    ClassPeriod currSelectedCP = 
      NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

    if (currSelectedCP == null) {
      logger.warning("End Class action invoked without a currently selected class period");
    } else {
        // Mark this app as busy
        Application.getINSTANCE().setWaitCursor();
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
    }
  }

  /**
   * The result comes from reading the PauseManager state right after the facade call, so it is
   * true only if the state already reads paused when that call returns.
   */
  public boolean pauseSelectedClassPeriod() {
    ClassPeriod currSelectedCP = 
      NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
    if (currSelectedCP != null) {
      
      //Pause the class:
      NavOneHomeFactory.getInstance().getNavActionsFacade().pauseSession();
      
      int classState = PauseManager.getInstance().getState();
      // 1 is the paused state
      if(classState == 1){
        logger.finer( "The class was paused successfully!" );
        return true;
      }
      else{
        logger.finer( "The Pause Manager couldn't pause the Class!" );
      }
    } else {
      logger.warning("Pause Class action invoked without a currently selected class period");
    }
    return false;
  }

  /**
   * Mirrors pauseSelectedClassPeriod: true only if the state already reads idle when the resume
   * call returns.
   */
  public boolean resumeSelectedClassPeriod() {
    ClassPeriod currSelectedCP = 
      NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
    
    if (currSelectedCP != null) {
      
      //Resume the class:
      NavOneHomeFactory.getInstance().getNavActionsFacade().resumeSession();
      
      int classState = PauseManager.getInstance().getState();
      // 0 is the idle (running) state
      if(classState == 0){
        logger.finer("The class was resumed successfully!" );
        return true;
      }
      else{
        logger.finer("The Pause Manager couldn't resume the Class!" );
      }
    } else {
      logger.warning("Resume Class action invoked without a currently selected class period");
    }
    return false;
  }

  /**
   * Returns null rather than an empty list when the roster has no active class periods, so callers
   * such as GlobalToolBar.init and ClassDropDownMenu check for null. The list it receives is
   * sorted in place.
   */
  public List<ClassPeriod> getAll(){
    List<ClassPeriod> classes =
      NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods();
    Collections.sort(classes, ClassPicker.CLASSPERIOD_ORDER);
    if (classes.size() == 0)
    {
      logger.warning("no classperiods defined");
      return null;
    }
    else
    {
      return classes;
    }
  }

  /**
   * Reads only the combo box item, not the selection manager.
   */
  public ClassPeriod getActive() {
    ClassPeriod currSelectedCP = 
      (ClassPeriod) this.getSelectedItem();

    if (currSelectedCP == null) {
      logger.warning("start session action invoked without a currently selected class period");
      return null;
    } else {
      return currSelectedCP;
    }
  }

  /**
   * With keepSelected the previous item is found again by equality in getAll's order. Without it,
   * the selection comes from the selection manager or from the saved index.
   */
  public void updateList (boolean keepSelected) {
    ClassPeriod current = null;
    
    // The current item has to be captured here, because removeAllItems below discards it.
    if (keepSelected) {
      try {
        current = (ClassPeriod) this.getSelectedItem();
      }
      catch (Exception e)
      {
        current = null;
      }
    }
    
    // The list is not changed while a class session is running
    if (null != ClassSession.getCurrent()) {
        // Returning here also skips informUpdated and leaves the action listener attached.
        return;
    }
    // removing the actionListener to the class-picker for avoiding unnecessary execution
    // of the actionPerformed method
    this.removeActionListener(this); 
    
    // A missing preference, stored as -1, is treated as index 0.
    int last = UserPropertyManagement.getInteger("lastClassPeriod", -1);
    if (-1 == last) {
        last = 0;
    }
  
    // Clear it and repopulate it below
    this.removeAllItems();
    
    List<ClassPeriod> classPeriodList = 
      NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods();
    // With no active classes the preference, the selection and the selected class period are all
    // cleared. Listeners are then told, so menus such as ClassDropDownMenu can disable themselves.
    if (classPeriodList.size() == 0)
    {
      this.setEnabled(false);
      mParent.getClassActionsButton().changeToNoneSelected();
      // sync the preference to the actual selection
      UserPropertyManagement.setInteger("lastClassPeriod", -1);
      // set the appSelectionManager selection to -1 so that there is no selection
      NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection());
      // set the appSelectionManager selectedclassPeriod info to null
      NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(null);
      // The listener removed above has to be re-added on every return path, or user choices would
      // stop reaching actionPerformed.
      this.addActionListener(this);
      // ripple changes to other windows by informing the listeners 
      informUpdated();
      return;
    }
    else
    {
      Collections.sort(classPeriodList, ClassPicker.CLASSPERIOD_ORDER);
      for (int i = 0; i < classPeriodList.size(); i++)
                this.addItem(classPeriodList.get(i));

      this.setEnabled(true);
      mParent.getClassActionsButton().setEnabled(true);
      mParent.getClassActionsButton().changeToClassIdle();
      if(keepSelected)
      {
        if(null != current)
        {
          List<ClassPeriod> cplist = getAll();
          int i = 0;
          for(ClassPeriod cpd : cplist)
          {
            // Matching uses equals, so an equal class period is still found after the roster
            // rebuilds its objects; if none matches, the selection is not changed here.
            if(cpd.equals(current))
            {
              // select the previously selected class again
              this.setSelectedIndex(i);
              break;
            }
            i++;
          }
        }
        else if(last > 0)
           this.setSelectedIndex(last - 1);
        else
          this.setSelectedIndex(0);
      
        // Pushes the re-established selection to the selection manager, then stores its index.
        this.setSelectedClassPeriod();
        UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());
      }
      else
      {
        // A saved index past the end is reset to 0 and saved: for example 5 with three classes.
        if(last >= classPeriodList.size()) 
        {
          last = 0;
          UserPropertyManagement.setInteger("lastClassPeriod", last);
        }
      
        selectedClass = 
          NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
      
        // With no class in the selection manager, the saved index is selected and pushed, and
        // listeners are notified. lastSelected becomes -1 so that the next call takes the
        // saved-index branch below.
        if (selectedClass == null) {
          logger.warning("start session action invoked without a currently selected class period; Selecting first by default");
          this.setSelectedItem(last);
          this.setSelectedIndex(last);
          this.setSelectedClassPeriod();
          this.addActionListener(this);
          informUpdated();
          lastSelected = -1;
          return;
        } else {
          if ( lastSelected != -1) {
            // Finds the selection manager's class in the sorted list. If it is absent,
            // lastSelected keeps its old value, so a stale 4 with three classes becomes index 2
            // through Math.min; this branch does not push to the selection manager.
            for(int i = 0; i < classPeriodList.size(); i++)
            {
              if(classPeriodList.get(i).equals(selectedClass))
              {
                lastSelected = i;
              }
            }
            // If selectedClass is not in the list, the previous lastSelected value is kept and
            // used as the index, at most the list's last.
            this.setSelectedIndex(Math.min(lastSelected, classPeriodList.size() - 1));
          } else {
            // Selects the saved index and resets lastSelected to 0, so the next call matches
            // against the selection manager again.
            this.setSelectedItem(last);
            this.setSelectedIndex(last);
            this.setSelectedClassPeriod();
            lastSelected = 0; 
          }
        }
      }
    }

    // ripple changes to other windows by informing the listeners 
    informUpdated();
    // Re-attached only after informUpdated, so listener reactions cannot trigger actionPerformed.
    this.addActionListener(this);
  }

  public void disableList() {
    this.setEnabled(false);
  }

  public void enableList() {
    this.setEnabled(true);
  }

  /**
   * Adds the new class period to the roster and appends it to the combo box without sorting, so it
   * shows last until the next updateList.
   */
  public void createClass(String nameString)
  {
    ClassPeriod newClassPeriod = new ClassPeriod( 
        new ClassPeriodName(nameString), //name
        CLASS_TYPE_CAS, //eType 4 = CAS
        NavCompLocator.getInstance().getNavDataStoreService() );
    NavCompLocator.getInstance().getHostModelManager().getRoster().add(newClassPeriod);

    this.addItem(newClassPeriod);
  }


  /**
   * Returns true at once when no session is current. With a session it asks the user first, and on
   * approval it ends the session before returning true.
   */
  public boolean shouldClose()
  {
    //if there is a Teach session going, ask user if they really want to quit
    if(null != ClassSession.getCurrent()) {
      IResourceManagement mngr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();
      Object[] options = null;
      String message = "";
      boolean disconnectedFlag = false;
      
      
      if((NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState()).equals(DatabaseState.DISCONNECTED)){
        //Disconnected, class MUST give up.
        options = new Object[1];
        options[0] = mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.ok" );
        message = mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.disconnected.text" );
        disconnectedFlag = true;
      }
      else {
        options = new Object[2];
        options[0] = mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.ok" );
        options[1] = mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.cancel" );
        message = mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.text" );
      }
      
      // With two options, OK is index 0, which equals JOptionPane.YES_OPTION; closing the dialog
      // returns CLOSED_OPTION and counts as a refusal.
      int result = JOptionPane.showOptionDialog(Application.getINSTANCE().getMainFrame(), 
          message, 
          mngr.lookupMessage( "class.navigatorws.dialog.closeAppWithSessionDialog.title" ),
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE, null,
          options, options[0]);
      
      // When disconnected, the dialog only informs the user: the choice is ignored and
      // endSelectedClassPeriod is not called.
      if(disconnectedFlag) return true; //user still gets to quit
      
      if (result != JOptionPane.YES_OPTION) {
        return false;
      }
      else {
        //Handle the user closing the screen capture frame. This can cancel the app quit
        ScreenCaptureFrame frame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        //Check if the frame is visible, if so, check if user was closing the app or just the window
        if (frame != null && frame.isVisible()) {
          // Cancelling in the screen capture frame's own prompt keeps the application open.
          if (frame.closeWholeApplication() == JOptionPane.CANCEL_OPTION) {
            //0 is yes, 1 is no, 2 is cancel
            //do not allow app to continue quitting
            return false;
          }
          //Otherwise, continue on as before!
        } 
      }
      // there is a class and the user still wants to close
      endSelectedClassPeriod();
    }
    return true;
  }



  /**
   * Runs on user selection only, since updateList detaches this listener while it refills. The
   * index is -1 when the list is empty, and the actions button is reset to idle either way.
   */
  public void actionPerformed(ActionEvent arg0) {

    //Set the global selected class
    // set the selected class period only if there is a valid index
    if(this.getSelectedIndex() >= 0)
    {
      this.setSelectedClassPeriod();
      informUpdated();
    }
    mParent.getClassActionsButton().changeToClassIdle();
  }

  /**
   * Each focus gain rebuilds the list from the roster, so class periods added elsewhere appear;
   * while a session is running, updateList returns early.
   */
  public void focusGained (FocusEvent event) {
    updateList(false);
    this.repaint();
  }

  public void focusLost(FocusEvent arg0) {
    //don't care
  }

  /**
   * Resets the wait cursor set by startSelectedClassPeriod and locks the picker for the length of
   * the session.
   */
  public void open(ClassPeriod classPeriod) {
      Application.getINSTANCE().setDefaultCursor();
      this.setEnabled(false);
  }

  public void close() {
  }

  /**
   * Resets the wait cursor set by endSelectedClassPeriod and unlocks the picker.
   */
  public void closed() {
      Application.getINSTANCE().setDefaultCursor();
      this.setEnabled(true);
  }

  public void removeUserSession(UserSession user) { 
  }
  
  public void addUserSession(UserSession user) { 
  }
  
  public static void addListener (Listener l) {
    listeners.add(l);
  }

  public static void removeListener (Listener l) {
    listeners.remove(l);
  }
  
  public static void removeAllListeners () {
    listeners.clear();
  }

  /**
   * Iterating a copy lets a listener add or remove listeners during its updated call without a
   * ConcurrentModificationException.
   */
  public static void informUpdated() {
    for (Iterator iter = new LinkedList<Listener>(listeners).iterator(); iter.hasNext(); ) {
      Listener l = (Listener) iter.next();
      l.updated();
    }
  }

}
