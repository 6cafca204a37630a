package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 *  Action to reset student passwords
 */
public class ResetStudentPasswordsAction extends NavigatorBaseAbstractAction {

	/** Reference to the resource manager. */
	private IResourceManagement mResourceManager;
	
	/** Reference to the class application. */
	private ClassApplication mClassApp;
	
    private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor for the action. 
	 * @param resourceManager
	 * @param actionKey
	 */
	public ResetStudentPasswordsAction(IResourceManagement resourceManager, String actionKey)
	{
		super(resourceManager, actionKey);
		mResourceManager = resourceManager;
	}
	
	/**
	 * Asks for confirmation and resets the passwords of the selected students.
	 * @param e	the action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		
		// The class app is looked up on each click rather than held, so it is always the current
		// delegate.
		mClassApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager()
				   													.getDelegate(Application.CLASS_APP);
		String title = mResourceManager.lookupMessage("warning.resetPasswordsConfirm.title");
		String text = mResourceManager.lookupMessage("warning.resetPasswordsConfirm.text");
		
		// show a message dialog asking user if they are sure they want to reset passwords
        int selection = JOptionPane.showConfirmDialog(
        		mClassApp.getParentApp().getMainFrame(), 
        		text,
        		title, 
                JOptionPane.OK_CANCEL_OPTION, 
                JOptionPane.WARNING_MESSAGE); 
        
        // Cancel or closing the dialog leaves every password unchanged.
        if(selection == JOptionPane.OK_OPTION) {
        	resetPasswords();
        }		
	}
	
	/**
	 * update enable state.  enabled only if students are selected and either no class session is running
	 * or at least one of the selected students is not in session (otherwise the password is read only).
	 * 
	 */
	@Override
	public void updateEnableState()
	{
		boolean newState = false;
		// Enabled only for a person selection; with no class session any selection of this kind
		// qualifies.
		Selection sel = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        
        if (sel != null && sel instanceof PersonSelection) {
			ClassSession classSession = ClassSession.getCurrent();
			if(classSession != null) {
				boolean studentsNotInSession = false;
        		Student studentsInSelection[] = ((PersonSelection)sel).getStudents();

        		//if any student in the selection is not in session, its password can be reset,
        		//so enable the reset passwords action
        		for(Student s : studentsInSelection) {
        			// A student with no user session can be reset, so one such student is enough
        			// to enable the action.
        			if(classSession.findUserSessionByUserName((s.getUserInfo().getUserName())) == null) {
        				studentsNotInSession = true;
        				break;
        			}
        		}
        		newState = studentsNotInSession;
			}
			else {
	        	
				// not in a class session, therefore, reset passwords action should be enabled
				newState = true;
	        }
        }
		
        setEnabled(newState);
		
	}
	
	/**
	 * This applies the same rule as the enable state, so students who are in the session keep
	 * their passwords.
	 */
	public void resetPasswords() {
		Selection sel = NavCompLocator.getInstance().getAppSelectionManager().getSelection();

        if (sel != null && sel instanceof PersonSelection) {
			ClassSession classSession = ClassSession.getCurrent();
		
        		Student studentsInSelection[] = ((PersonSelection)sel).getStudents();
        		for(Student s : studentsInSelection) {
        			
        			if((classSession == null) || (classSession.findUserSessionByUserName((s.getUserInfo().getUserName())) == null)) {
        		         // An empty ciphertext clears the stored password.
        		         s.getUserInfo().setPasswordCipherText("");
        			}
        		}
        	
		}
	}
	
}
