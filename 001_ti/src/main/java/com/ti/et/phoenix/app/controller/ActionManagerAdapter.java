package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Keeps actions by id and routes enable and disable requests through one shared updater that
 * applies them later on the Event Dispatching Thread.
 */
public class ActionManagerAdapter implements IActionManager {

	/** Map used to Keep track of actions **/
	public HashMap<String, MasterBaseAbstractAction> actionsMap = new HashMap<String, MasterBaseAbstractAction>();
	
	private static final Logger LOG = Logger.getLogger(ActionManagerAdapter.class.getSimpleName());
	
	/**
	 * Helper class to Update Actions via a broadcast to the Event Dispatching Thread
	 */
	private static class UpdateActionsEventDispatchThread 
	{
		/**
		 * Read and set in update outside the lock, so two threads calling update at once can each
		 * post a run; the extra run finds an empty map and does nothing.
		 */
		private static volatile boolean onQueue = false;
		/**
		 * Static, so pending states from every manager instance share one batch; the last state
		 * set for an action before the batch runs is the one applied.
		 */
		private static HashMap<MasterBaseAbstractAction,Boolean> actionsMap = new HashMap<MasterBaseAbstractAction, Boolean>();
	
		/**
		 * Keep track of the enabled state to apply to the action on the next update
		 * @param action
		 * @param enabled
		 */
		public void updateAction(MasterBaseAbstractAction action, boolean enabled)
		{
			if(action == null)
			{
				return;
			}
			synchronized(actionsMap)
			{
				// Removing first makes the later put replace any earlier pending state for the
				// same action.
				if(actionsMap.containsKey(action))
				{
					actionsMap.remove(action);
				}
				actionsMap.put(action, enabled);;
			}
		}
		/**
		 * Apply the pending updates on the Event Dispatching Thread
		 */
		public void update()
		{
			// Collapses many calls made before the posted run executes into one run on the Event
			// Dispatching Thread.
			if(onQueue == false)
			{
				onQueue = true;
				
				
				SwingUtilities.invokeLater(new Runnable() 
				{
					@Override
					public void run() 
					{
						try
						{
							synchronized (actionsMap) 
							{
								onQueue = false;
								for(MasterBaseAbstractAction action: actionsMap.keySet())
								{
									action.setEnabled(actionsMap.get(action));
								}
								
								actionsMap.clear();
							}
						}
						catch(Exception e)
						{
							LOG.log(Level.SEVERE,"Unable to update actions", e);
						}
						finally
						{
							// Reset even after a failure so later calls can post a new run.
							onQueue = false;
						}
					}
				});
			}
			
		}
		
	}
	private static UpdateActionsEventDispatchThread updater = new UpdateActionsEventDispatchThread();
	
	
	
	
	/**
	 * An empty array still posts a run, which has nothing to apply.
	 */
	public void disableActions(String[] actionIds)
	{
		boolean[] enableFlags = new boolean[actionIds.length];
		Arrays.fill(enableFlags, false);
		updateActions (actionIds, enableFlags);
	}

	public void enableActions(String[] actionIds)
	{
		boolean[] enableFlags = new boolean[actionIds.length];
		Arrays.fill(enableFlags, true);
		updateActions (actionIds, enableFlags);
	}

	/**
	 * An id that is not in the map is skipped by the updater.
	 */
	public void updateActions(Hashtable<String, Boolean> table)
	{	

		Enumeration<String> keys = table.keys();
		while(keys.hasMoreElements())
		{
			String key = keys.nextElement();
			Boolean isEnabled = table.get(key);
			updater.updateAction(actionsMap.get(key), isEnabled);
		}
		updater.update();
	}
	
	public void updateActions(String[] actionIds, boolean[] isEnabled)
	{	
		// Mismatched arrays are logged and ignored as a whole; no action is changed.
		if(actionIds.length != isEnabled.length)
		{
			LOG.log(Level.SEVERE, "updateActions: Array Length does not match");
			return;
		}
		
		for(int i = 0; i < actionIds.length; ++i)
		{
			// Unknown ids give null here, and the updater skips them.
			MasterBaseAbstractAction action = actionsMap.get(actionIds[i]);
			updater.updateAction(action, isEnabled[i]);
		}
		updater.update();
	}
	
	public MasterBaseAbstractAction getAction(String command) 
	{
		return actionsMap.get(command);
	}

	public void initActions()
	{
	}

	public void addActionsToVector()
	{
	}
	
	/**
	 * Call this method to update an action's property after updating the action's properties.
	 * @param actionIds
	 */
	public void updatePropertiesActions(String[] actionIds)
	{
		// Runs at once on the calling thread, not through the updater; an unknown id throws a
		// NullPointerException.
		for(int i = 0; i < actionIds.length; ++i)
		{
			actionsMap.get(actionIds[i]).updateProperties();
		}
	}
}
