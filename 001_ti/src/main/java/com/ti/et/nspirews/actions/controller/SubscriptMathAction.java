package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

/**
 * The subscript action (math specific)
 * 
 *
 */
public class SubscriptMathAction extends NspireAbstractAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * math specific subscript action
	 * @param application reference to the active application
	 * @param strKey the action name
	 */
	public SubscriptMathAction(NspireApplication application, final String strKey) 
	{
		super(application, strKey);
	}

	/**
	 * subscript math action handling
	 * @param e default java action event
	 */
	public void actionPerformed(ActionEvent e) 
	{
		sendCommand();
	}
	
	public void sendCommand()
	{
		/* This is the list of arguments for the EventClass ec. */

	        final int Event = 800; /* Event which is handled in the core */ 
	        final int KBStatus   = 0; /* Keyboard status */
	        final int keyModifier = 0; /* There is no keyModifer for this event. */

	        final int function = 4;
	        final int param = 10;
	        final int output = 0;
	        IDocumentApplication app;
	        {    app = Application.getINSTANCE().getDocumentApp();
	             DocController wnd;
	             {     wnd = ((IDocFocusManager)(app.getFocusManager())).getCurrentDocController();
	                  // Stops when there are no windows and no document. wnd itself is assumed
	                  // non-null.
	                  if ((0 == app.getWindowCount()) && (wnd.getDocument() == null))
	                  {
	                       return;
	                  }
	                  else if ((!wnd.getDocumentMode().isInPageView()) && (!wnd.isDocumentViewInsertable()))
	                  {
	                      return;
	             }
	        }

	        /* create EventClass ec here for subscript in Math view. It is passed to 
	         * ApplWrapper API to process it in the core. */
	        EventClass ec = new EventClass(Event, KBStatus, output, function, param, keyModifier);
	        ApplWrapper.ProcessEvent(wnd.getExecContext().getId(), ec);
	        }

	}
	

}
