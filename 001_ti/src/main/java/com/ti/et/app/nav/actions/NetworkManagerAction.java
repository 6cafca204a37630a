/*
 * Launches the Network Manager GUI by loading its class through reflection and calling its
 * createAndShowGUI method on a new background thread. A static flag shared by all instances blocks
 * further launches from the moment one starts until that reflective call returns or fails. Each
 * reflection failure is logged rather than shown to the user.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkManagerAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = -3150142087343325766L;
	
	// LOGGING
    // ////////////////////////////////////////////////////////////
    private static final Logger LOG = Logger.getLogger("NetworkManagerAction");
    
    /**
     * Static, so the guard applies across every instance; only the worker thread's finally block
     * sets it back to true.
     */
    private static boolean flag = true; /* to allow only one Network Manager launch at a time */

    /**
     * Written by the worker thread with the loaded class on each launch.
     */
    Class networkManager = null;

    public NetworkManagerAction(IResourceManagement resources, String resourceKey){
        
        super(resources, resourceKey);
    }
    
    
    /**
     * Loads the Network Manager class by reflection and shows its GUI on a separate thread.
     */
    @Override
    public synchronized void actionPerformed(ActionEvent e) {
     
    	if(flag){
        
    		// Cleared before the thread starts, so a second trigger while a launch is in progress
    		// returns without doing anything.
    		flag = false; /* not to allow more than one launch at a time */
    	
    		new Thread(){
	            @Override
	            public void run(){
	            	
	            	try{
	            		/* Running Network Manager in mode = "Nspire" */
	            		String[] parms = {"-mode=Nspire", "-locale=" + Locale.getDefault().getLanguage().toLowerCase() };
	            		
	            		networkManager = Class.forName("com.ti.eps.networkmanager.gui.NetworkManager");
	            		// The lookup asks for a method taking a single String[] parameter,
	            		// matching parms; for example, an English default locale gives
	            		// {"-mode=Nspire", "-locale=en"}.
	            		Method method = networkManager.getMethod("createAndShowGUI", new Class[] {parms.getClass()});
	            		method.invoke(this, new Object[]{parms});
	            	}
	            	catch (ClassNotFoundException ex){
	            		LOG.log(Level.SEVERE,"", ex);
	            	}
	            	catch (SecurityException ex){
	            		LOG.log(Level.SEVERE,"", ex);
	            	}
	            	catch (NoSuchMethodException ex){
	            		LOG.log(Level.SEVERE,"", ex);
	            	}
	                catch (IllegalArgumentException ex){
	                	LOG.log(Level.SEVERE,"", ex);
	                }
	                catch (IllegalAccessException ex){
	                	LOG.log(Level.SEVERE,"", ex);
	                }
	                catch (InvocationTargetException ex){
	                	LOG.log(Level.SEVERE,"", ex);
	                }
	                finally{
	                	// Runs on success and on any failure, allowing the next launch.
	                	flag = true;
	                }
	            	
	            }           	
	               
	         }.start();
    	}
        
    	
    }
}
