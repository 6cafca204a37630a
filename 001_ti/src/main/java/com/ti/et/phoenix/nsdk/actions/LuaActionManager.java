/*
 * Builds the Lua IDE's editor actions, stores them in the inherited actionsMap keyed by LuaActions
 * keys, and switches them on or off as scripts gain focus, open, close or change state. The
 * constructor creates every action, fills the map, and subscribes an inner Handler to the
 * application event publisher and to the show-button-labels action. Focus, open and close events
 * recompute actions from the script's permissions and then from its state. State-change events use
 * the state carried by the event and skip permissions. The key arrays returned by the getters
 * group keys by menu, toolbar and permission class.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.nsdk.EditorComponentPanelType;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.nsdk.NullActionManager;
import com.ti.et.phoenix.nsdk.ScriptPermissions;
import com.ti.et.phoenix.nsdk.ScriptState;
import com.ti.et.phoenix.nsdk.events.ApplicationClosedEvent;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationListener;
import com.ti.et.phoenix.nsdk.events.ScriptFocusChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptFocusListener;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeListener;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/** 
 * Lua IDE Action manager
 */
@SuppressWarnings("serial")
public class LuaActionManager extends ActionManagerAdapter
{
	/** LOGGER */
	private final static Logger LOG = Logger.getLogger("LuaActionManager");

	/**
	 * One field per fixed action, each created in initActions and stored under its key by
	 * addActionsToVector; the hide-panel actions have no field and live only in actionsMap.
	 */
	protected InsertLuaScriptAction insertLuaScriptAction;
	protected DisableBPLuaAction disableBPLuaAction;
	protected EnableBPLuaAction enableBPLuaAction;
	protected SuspendLuaAction suspendLuaAction;
	protected ResumeLuaAction resumeLuaAction;
	protected SetScriptLuaAction setScriptLuaAction;
	protected FocusMeAction focusMeAction;
	protected ShowScriptNameAction showScriptNameAction;	
	protected StepIntoAction stepIntoAction;
	protected StepOverAction stepOverAction;
	protected ImportLuaImageAction addScriptImageAction;
	protected UndoLuaAction undoLuaAction;
	protected SetSecurityAction setSecurityAction;
	protected ShowAboutLuaAction showAboutLuaAction;
	protected ShowLuaHelpAction showLuaHelpAction;
	protected ShowLuaAPIHelpAction showLuaAPIHelpAction;
	protected PrintScriptAction printScriptAction;
	protected CloseScriptAction closeScriptAction;
	protected ExitEditorAction exitEditorAction;
	
	protected RedoLuaAction redoLuaAction;
	protected CutLuaAction cutLuaAction;
	protected CopyLuaAction copyLuaAction;
	protected PasteLuaAction pasteLuaAction;
	protected ResetIdeLayoutAction resetIdeLayoutAction;
	protected ShowIdeToolPanelsAction showToolPanelAction;
	protected GotoScriptLineAction gotoLineAction;
	protected SetScriptLabelAction setScriptLabelAction;	
	protected ShowButtonLabelAction showButtonLabelsAction;
	protected FindTextAction findTextAction;
	protected ReplaceTextAction replaceTextAction;
	protected AutoCompleteTextAction autoCompleteTextAction;
	
	/**
	 * Receives initActions calls before this class builds its own actions; never null after
	 * construction because a missing manager is replaced by NullActionManager.NULL().
	 */
	private IActionManager parentActionManager;
	private LuaIdeApplication parentApplication;
	/**
	 * Single listener object shared by every subscription, so registerListeners and
	 * deregisterListeners add and remove the same instance.
	 */
	private Handler handler;
	
	
	/**
	 * Returns the field array itself rather than a copy, so changes made by a caller are seen by
	 * the permission checks that read this array; the same holds for the getters below.
	 */
	public String[] getFindReplaceAutoCompleteActions() {
		return FindReplaceAutoCompleteActions;
	}

	public String[] getReadOnlyActions() {
		return readOnlyActions;
	}
	
	public String[] getEditOnlyActions() {
		return editOnlyActions;
	}
	
	public String[] getToolbarMenuActions() {
		return toolbarMenuActions;
	}
	
	public String[] getFileMenuActions() {
		return fileMenuActions;
	}
	
	public String[] getEditMenuActions() {
		return editMenuActions;
	}
	
	public String[] getViewMenuActions() {
		return viewMenuActions;
	}
	
	public String[] getWindowMenuActions() {
		return windowMenuActions;
	}
	
	public String[] getHelpMenuActions() {
		return helpMenuActions;
	}
	
	/** List of edit only actions */
	private String[] editOnlyActions =
	{
			LuaActions.CutAction.getKey(),
			LuaActions.PasteAction.getKey(),
			LuaActions.CopyAction.getKey(),
			LuaActions.SetLabelAction.getKey(),
			LuaActions.ShowScriptNameAction.getKey(),
			LuaActions.SetScriptAction.getKey(),
			LuaActions.ImportLuaImageAction.getKey(),	
			LuaActions.UndoAction.getKey(),
			LuaActions.ReplaceTextAction.getKey(),
			LuaActions.AutoCompleteTextAction.getKey(),
			LuaActions.RedoAction.getKey()
	};

	/** List of read only actions */
	private String[] readOnlyActions =
	{
			LuaActions.ExitAction.getKey(),
			LuaActions.SecurityAction.getKey(),
			LuaActions.FocusScriptAction.getKey(),
			LuaActions.ShowHelpAction.getKey(),
			LuaActions.ShowAPIHelpAction.getKey(),
			LuaActions.ResetLayoutAction.getKey(),
			LuaActions.ShowToolPanelsAction.getKey(),
			LuaActions.ShowButtonLabelsAction.getKey()
	};
	
	/** List of script open actions */
	private String[] scriptOpenActions =
	{
			LuaActions.CloseAction.getKey()
	};
	
	/** list of toolbar menu actions*/
	private String[] toolbarMenuActions = 
	{
			LuaActions.EnableBPScriptAction.getKey(),
			LuaActions.DisableBPScriptAction.getKey(),
			LuaActions.SuspendScriptAction.getKey(),			
			LuaActions.ResumeScriptAction.getKey(),
			LuaActions.SetScriptAction.getKey(),
			LuaActions.FocusScriptAction.getKey(),
			LuaActions.ShowScriptNameAction.getKey(),
			LuaActions.StepIntoAction.getKey(),
			LuaActions.StepOverAction.getKey(),
			LuaActions.ImportLuaImageAction.getKey(),
			LuaActions.SecurityAction.getKey()
	};
	
	/** list of File menu actions */
	private String[] fileMenuActions = 
	{
			LuaActions.CloseAction.getKey(),
			LuaActions.PrintAction.getKey(),
			LuaActions.ExitAction.getKey()
	};
	
	 /** list of Edit Menu actions */
	 private String[] editMenuActions = 
	{
		 LuaActions.UndoAction.getKey(),
		 LuaActions.RedoAction.getKey(),
		 LuaActions.CutAction.getKey(),
		 LuaActions.CopyAction.getKey(),
		 LuaActions.PasteAction.getKey(),
		 LuaActions.GotoLineAction.getKey(),
		 LuaActions.SetLabelAction.getKey()
	};
     
     /** list of View menu actions */
     private String[] viewMenuActions = 
	{
	 	LuaActions.ShowButtonLabelsAction.getKey()
	};
     
     /** list of Window menu actions */
     private String[] windowMenuActions =
	{
	 	LuaActions.ResetLayoutAction.getKey(),
	 	LuaActions.ShowToolPanelsAction.getKey(),
	 	LuaActions.HideToolPanelAction.getKey(),
	 	LuaActions.HideToolPanelActionConsole.getKey(),
	 	LuaActions.HideToolPanelActionGlobals.getKey(),
	 	LuaActions.HideToolPanelActionCallstack.getKey(),
	 	LuaActions.HideToolPanelActionLocals.getKey()
	};
     
     /** list of Help menu actions */
     private String[] helpMenuActions =
	{
		LuaActions.ShowHelpAction.getKey(),
		LuaActions.ShowAPIHelpAction.getKey(),
		LuaActions.ShowAboutAction.getKey(),
		LuaActions.NullAction.getKey()
	};
     
      /** Find Replace Autocomplete actions */
     private String[] FindReplaceAutoCompleteActions =
 	{
    	 LuaActions.FindTextAction.getKey(),
    	 LuaActions.ReplaceTextAction.getKey(),
    	 LuaActions.AutoCompleteTextAction.getKey()
 	};

     /** Constructor
 	 * 
 	 * @param application	the owning Lua IDE application
 	 */
 	public LuaActionManager(AbstractApplication application){
 		// The order here is required: parentActionManager must be set before initActions calls its
 		// initActions, the actions must exist before addActionsToVector stores them, and handler
 		// plus showButtonLabelsAction must exist before registerListeners attaches to them.
 		super();        
 		parentApplication = (LuaIdeApplication) application;
 		// The application's own action manager becomes the parent when present; otherwise a
 		// null-object manager keeps later calls such as parentActionManager.initActions() from
 		// needing null checks.
 		if(application.getActionManager() != null){
 			parentActionManager = application.getActionManager();
 		}
 		else {
 			parentActionManager = NullActionManager.NULL();
 		}
 		handler = new Handler();

 		initActions();
 		addActionsToVector();
 		registerListeners();        
 	}

 	/** Set the parent Action Manager
 	 * 
 	 * @param parentActionManager	The new parent action manager
 	 */
 	public void setParentActionManager(IActionManager parentActionManager){
 		// In the shown code the parent is used only inside initActions, so a parent set after
 		// construction takes effect only if initActions runs again.
 		this.parentActionManager = parentActionManager;        
 	}

 	@Override
 	public void initActions() {
 		// Resolved up front because the loop below needs it to look up the display name of each
 		// tool panel.
 		IResourceManagement resourceManager = LuaIdeApplication.getInstance().getResourceManager();
 		
 		// The parent builds its actions first, before any Lua action is created here.
 		parentActionManager.initActions();

 		disableBPLuaAction =  new DisableBPLuaAction(parentApplication);
 		enableBPLuaAction = new EnableBPLuaAction(parentApplication);
 		suspendLuaAction = new SuspendLuaAction(parentApplication);
 		resumeLuaAction = new ResumeLuaAction(parentApplication);
 		setScriptLuaAction = new SetScriptLuaAction(parentApplication);
 		focusMeAction = new FocusMeAction(parentApplication);
 		showScriptNameAction = new ShowScriptNameAction(parentApplication);
 		stepIntoAction = new StepIntoAction(parentApplication);
 		stepOverAction = new StepOverAction(parentApplication);
        addScriptImageAction = new ImportLuaImageAction(parentApplication);
		setSecurityAction = new SetSecurityAction(parentApplication);
		printScriptAction = new PrintScriptAction(parentApplication);
		closeScriptAction = new CloseScriptAction(parentApplication);
		exitEditorAction = new ExitEditorAction(parentApplication);
		undoLuaAction = new UndoLuaAction(parentApplication);
		redoLuaAction = new RedoLuaAction(parentApplication);
		cutLuaAction = new CutLuaAction(parentApplication);
		copyLuaAction = new CopyLuaAction(parentApplication);
		pasteLuaAction = new PasteLuaAction(parentApplication);
		gotoLineAction = new GotoScriptLineAction(parentApplication);
		setScriptLabelAction = new SetScriptLabelAction(parentApplication);		
		findTextAction = new FindTextAction(parentApplication);
		replaceTextAction = new ReplaceTextAction(parentApplication);
		autoCompleteTextAction = new AutoCompleteTextAction(parentApplication);
		showButtonLabelsAction = new ShowButtonLabelAction(parentApplication);
	    resetIdeLayoutAction = new ResetIdeLayoutAction(parentApplication);
		showToolPanelAction = new ShowIdeToolPanelsAction(parentApplication);
		
		/*
		 * Since these actions are related to the window, they must be created dynamically depending on the existing panels within the IDE
		 */
		for (EditorComponentPanelType type : EditorComponentPanelType.getToolPanels()) {
			// The panel name is read from the resource bundle under the action key plus ".text",
			// so each tool panel's hide action shows a localized label.
			type.setPanelName(resourceManager.lookupMessage(type.getPanelAction().getKey() + ".text"));
			HideIdeToolPanelAction action = new HideIdeToolPanelAction(parentApplication, type);
			// These hide actions go straight into actionsMap here, not in addActionsToVector,
			// because their number depends on which tool panels exist.
			this.actionsMap.put(type.getPanelAction().getKey(), action);
		}
		
		showLuaHelpAction = new ShowLuaHelpAction(parentApplication);
		showLuaAPIHelpAction = new ShowLuaAPIHelpAction(parentApplication);
		showAboutLuaAction = new ShowAboutLuaAction(parentApplication);


 	}

 	@Override
 	public void addActionsToVector(){

 		// Each put overwrites any earlier entry with the same key, so if a key were reused the
 		// last action stored under it would be the one returned by getAction.
 		actionsMap.put(LuaActions.EnableBPScriptAction.getKey(), enableBPLuaAction);
 		actionsMap.put(LuaActions.DisableBPScriptAction.getKey(), disableBPLuaAction);
 		actionsMap.put(LuaActions.SuspendScriptAction.getKey(), suspendLuaAction);
 		actionsMap.put(LuaActions.ResumeScriptAction.getKey(), resumeLuaAction);
 		actionsMap.put(LuaActions.SetScriptAction.getKey(), setScriptLuaAction);
 		actionsMap.put(LuaActions.FocusScriptAction.getKey(), focusMeAction);
 		actionsMap.put(LuaActions.ShowScriptNameAction.getKey(), showScriptNameAction);
 		actionsMap.put(LuaActions.StepIntoAction.getKey(), stepIntoAction);
 		actionsMap.put(LuaActions.StepOverAction.getKey(), stepOverAction);
        actionsMap.put(LuaActions.ImportLuaImageAction.getKey(), addScriptImageAction);
		actionsMap.put(LuaActions.SecurityAction.getKey(), setSecurityAction);
		actionsMap.put(LuaActions.PrintAction.getKey(), printScriptAction);
		actionsMap.put(LuaActions.CloseAction.getKey(), closeScriptAction);
		actionsMap.put(LuaActions.ExitAction.getKey(), exitEditorAction);
		actionsMap.put(LuaActions.UndoAction.getKey(), undoLuaAction);
		actionsMap.put(LuaActions.RedoAction.getKey(), redoLuaAction);
		actionsMap.put(LuaActions.CutAction.getKey(), cutLuaAction);
		actionsMap.put(LuaActions.CopyAction.getKey(), copyLuaAction);
		actionsMap.put(LuaActions.PasteAction.getKey(), pasteLuaAction);
		actionsMap.put(LuaActions.GotoLineAction.getKey(), gotoLineAction);		
		actionsMap.put(LuaActions.SetLabelAction.getKey(), setScriptLabelAction);
		actionsMap.put(LuaActions.FindTextAction.getKey(), findTextAction);
		actionsMap.put(LuaActions.ReplaceTextAction.getKey(), replaceTextAction);
		actionsMap.put(LuaActions.AutoCompleteTextAction.getKey(), autoCompleteTextAction);
		actionsMap.put(LuaActions.ShowButtonLabelsAction.getKey(), showButtonLabelsAction);
 		actionsMap.put(LuaActions.ResetLayoutAction.getKey(), resetIdeLayoutAction);
		actionsMap.put(LuaActions.ShowToolPanelsAction.getKey(), showToolPanelAction);

		actionsMap.put(LuaActions.ShowHelpAction.getKey(), showLuaHelpAction);
		actionsMap.put(LuaActions.ShowAPIHelpAction.getKey(), showLuaAPIHelpAction);
		actionsMap.put(LuaActions.ShowAboutAction.getKey(), showAboutLuaAction);

 	}

 	private void registerListeners()
 	{
 		// One handler receives all three event types; the publisher dispatches by event class.
 		ApplicationEventPublisher.getInstance().registerListener(ApplicationClosedEvent.class, handler);
 		ApplicationEventPublisher.getInstance().registerListener(ScriptFocusChangeEvent.class, handler);
 		ApplicationEventPublisher.getInstance().registerListener(ScriptStateChangeEvent.class, handler);

		// Lets a toggle of the show-button-labels action's hide_action_text property spread to
		// every action through Handler.propertyChange.
		this.showButtonLabelsAction.addPropertyChangeListener(handler);
 	}

 	private void deregisterListeners()
 	{
 		ApplicationEventPublisher.getInstance().deregisterListener(ApplicationClosedEvent.class, handler);
 		ApplicationEventPublisher.getInstance().deregisterListener(ScriptFocusChangeEvent.class, handler);
 		ApplicationEventPublisher.getInstance().deregisterListener(ScriptStateChangeEvent.class, handler);

		this.showButtonLabelsAction.removePropertyChangeListener(handler);
 	}


 	/**
 	 * Sets action availability from the script's permissions; an owner gets every action enabled,
 	 * while for any other user the LOCKED, VIEW_ONLY and RUN_ONLY flags are checked in that order.
 	 */
 	private void updatePermissionsActions(long ref, EnumSet<ScriptPermissions> permissions)
 	{
 		// check if you own it,
 		Hashtable<String, Boolean> actionStateMap = new Hashtable<String, Boolean>();
 		
 		// Owner status comes from the script object fetched by reference, so this assumes
 		// getScript returns a script for any non-zero ref handed to it.
 		if (!LuaIdeApplication.getInstance().getScript(ref).isOwner()) {
 			
	 		// Start from every action enabled so actions turned off for an earlier script come back
	 		enableActions(actionsMap.keySet().toArray(new String[0]));
	 		// check if the script is not locked
	 		if (!permissions.contains(ScriptPermissions.LOCKED)) {
	 				// The script is not locked so we can then enable the read only and edit only actions
	 				enableActions(editOnlyActions);
	 				// Repeats enables already done by the full sweep above, leaving an unlocked
	 				// script with every action available.
	 				enableActions(readOnlyActions);
	 				enableActions(FindReplaceAutoCompleteActions);
		 	}
	 		//Otherwise determine which type
			else if(permissions.contains(ScriptPermissions.VIEW_ONLY)) {
				// A locked view-only script keeps the read-only actions but loses editing, e.g.
				// Cut, Paste, Undo and ReplaceText are disabled.
				disableActions(editOnlyActions);
			}
			else if(permissions.contains(ScriptPermissions.RUN_ONLY)) {
				// For a locked run-only script, every key that is neither read-only nor a
				// script-open action is marked false; for example SecurityAction and CloseAction
				// stay as they are, while UndoAction and StepIntoAction become false.
				Set<String> set = actionsMap.keySet();
				List<String> readOnlyList = Arrays.asList(readOnlyActions);
				List<String> scriptOpenList = Arrays.asList(scriptOpenActions);
				for(String item : set ) {
					if (!readOnlyList.contains(item) && !scriptOpenList.contains(item)) {
						actionStateMap.put(item, false);
					}
				}
				// A locked script with none of VIEW_ONLY or RUN_ONLY keeps the full enable done at
				// the start of this branch.
				updateActions(actionStateMap);
			}
		} else {
			//You own it so enable all
			updateAllActions("disable_action", true);
		}
 	}
	
	/**
	 * Computes which debug and run actions fit the script's state, applies them through
	 * updateActions, and returns that same map; the map is empty when ref is 0.
	 */
	private Hashtable<String, Boolean> updateStateActions(long ref, boolean updatePerms, EnumSet<ScriptState> state) {
        Hashtable<String, Boolean> actionStateMap = new Hashtable<String, Boolean>();
        
		// A reference of 0 disables every action in the map through a queued Swing task, and no
		// permission or state check runs.
		if (ref == 0) {
			LOG.info("Disabling all lua Actions");
			updateAllActions("disable_action", false);
		} else {
			// Permissions are applied before state, so the state map below has the final say for
			// the keys it contains.
			if (updatePerms) {
				EnumSet<ScriptPermissions> permissions = ScriptPermissions.getScriptPermissions(ref);
				this.updatePermissionsActions(ref, permissions);
			}
			
		    EnumSet<ScriptState> scriptState = state;
		    
		    // script state will normally only be passed in when notification of state change is received. Only use getScript as fall back.
		    if (scriptState == null) {
		        // Fallback when no state came with the call, as for focus, open and close events
		        // and updateScriptActions.
		        scriptState = this.parentApplication.getScript(ref).getScriptState();
		    }
	
			// The debug branch sets the breakpoint toggle pair; later checks may overwrite Resume,
			// Suspend and Step keys set here.
			if(!scriptState.contains(ScriptState.DEBUGGING))
			{
				actionStateMap.put(LuaActions.DisableBPScriptAction.getKey(), false);
				actionStateMap.put(LuaActions.EnableBPScriptAction.getKey(), true);
				actionStateMap.put(LuaActions.StepIntoAction.getKey(), false);
				actionStateMap.put(LuaActions.StepOverAction.getKey(), false);
			}
			else {
				actionStateMap.put(LuaActions.DisableBPScriptAction.getKey(), true);
				actionStateMap.put(LuaActions.EnableBPScriptAction.getKey(), false);
				actionStateMap.put(LuaActions.ResumeScriptAction.getKey(), false);
				actionStateMap.put(LuaActions.SuspendScriptAction.getKey(), true);
			}
			
			
			// An error state turns off both Resume and Suspend whatever the other flags are, so
			// PAUSED and RUNNING are not looked at.
			if(scriptState.contains(ScriptState.ERROR)) {
			
				actionStateMap.put(LuaActions.ResumeScriptAction.getKey(), false);
				actionStateMap.put(LuaActions.SuspendScriptAction.getKey(), false);
			}
			else {			
				// Worked example with DEBUGGING, PAUSED and STEPPING: the debug branch first sets
				// Resume false and Suspend true, then this branch flips them to Resume true and
				// Suspend false and turns on StepInto and StepOver, while DisableBP stays true and
				// EnableBP false.
				if(scriptState.contains(ScriptState.PAUSED))
				{				
					actionStateMap.put(LuaActions.ResumeScriptAction.getKey(), true);
					actionStateMap.put(LuaActions.SuspendScriptAction.getKey(), false);
				
					if(scriptState.contains(ScriptState.STEPPING))
					{
						actionStateMap.put(LuaActions.StepIntoAction.getKey(), true);
						actionStateMap.put(LuaActions.StepOverAction.getKey(), true);
						actionStateMap.put(LuaActions.ResumeScriptAction.getKey(), true);
						actionStateMap.put(LuaActions.SuspendScriptAction.getKey(), false);
					}
				}
				else if(scriptState.contains(ScriptState.DEBUGGING)) {
					// When debugging without PAUSED, the step actions are off unless STEPPING is
					// present, in which case no step key is put in the map here.
					if (!scriptState.contains(ScriptState.STEPPING)) {
						actionStateMap.put(LuaActions.StepIntoAction.getKey(), false);
						actionStateMap.put(LuaActions.StepOverAction.getKey(), false);
					}
				}
				else if(scriptState.contains(ScriptState.RUNNING))
				{				
					// Example with RUNNING and no DEBUGGING: EnableBP true, DisableBP false,
					// StepInto and StepOver false, Resume false and Suspend true.
					actionStateMap.put(LuaActions.ResumeScriptAction.getKey(), false);
					actionStateMap.put(LuaActions.SuspendScriptAction.getKey(), true);
				}
			}
	
			// Close stays available for any open script, whatever its state or permissions.
			actionStateMap.put(LuaActions.CloseAction.getKey(), true);
			
			updateActions(actionStateMap);
		}
        return actionStateMap;
	}

 	/** Returns an Action from the action map depending on its unique identifier
 	 * 
 	 * @param actionIdentifier	unique identifier
 	 * @return MasterBaseAbstractAction
 	 */
 	public MasterBaseAbstractAction getAction(LuaActions actionIdentifier){
 		// Converts the enum to its string key and uses the inherited string lookup, so it returns
 		// whatever actionsMap holds for that key.
 		return getAction(actionIdentifier.getKey());
 	}
 	
 	public void updateScriptActions(long ref) {
 	    // Public entry with the same effect as a focus change: permissions are checked and the
 	    // state is read from the script.
 	    this.updateStateActions(ref, true, null);
 	}
 	
 	/** Updates a property of all actions in the action map.
 	 * 
 	 * @param propertyName	"hide_action_text" to hide/show action text, "disable_action" to enable/disable
 	 * @param value	the new value for the property
 	 */
 	private void updateAllActions(final String propertyName, final boolean value)
 	{
 		// Every call queues its own Swing task, so updates are applied in the order they were made.
 			// The snapshot is taken now, so actions added to actionsMap after this call but before
 			// the queued task runs are not updated by it.
 			final HashMap<String, MasterBaseAbstractAction> actions = new HashMap<String, MasterBaseAbstractAction>(actionsMap);
 			// Action properties are changed on the Swing event thread. Each call queues its own
 			// task, and tasks run in the order they were queued.
 			SwingUtilities.invokeLater(new Runnable() {
 				public void run()
 				{
 					try {
 						// Locks the private snapshot, not actionsMap itself.
 						synchronized (actions) {
 							for(MasterBaseAbstractAction action : actions.values()) {
 								// hide_action_text needs the LuaAbstractAction cast. Any
 								// exception, including a failed cast, is caught below and ends
 								// that pass, so actions later in the iteration are not updated.
 								if (propertyName == "hide_action_text") {
 									((LuaAbstractAction)action).setHideActionText(value);
 								} else if (propertyName == "disable_action") {
 									// "disable_action" is used with true to enable and false to
 									// disable, as in updatePermissionsActions and the ref 0 case.
 									action.setEnabled(value);
 								}
 							}
 						}
 					} catch (Exception e) {
 						// Failures are logged and not thrown, so the Swing event thread keeps
 						// running.
 						LOG.log(Level.SEVERE, "Unable to update actions", e);
 					}
 				}
 			});
 	}

 	/**
 	 * Routes each publisher callback into updateStateActions with the script reference from the
 	 * event, and routes label toggles into updateAllActions.
 	 */
 	private class Handler implements ApplicationListener<ApplicationClosedEvent>, ScriptFocusListener<ScriptFocusChangeEvent>, ScriptStateChangeListener<ScriptStateChangeEvent>, PropertyChangeListener
 	{
 		
 		public void applicationEvent(ApplicationClosedEvent event)
 		{

 		}

 		public void scriptFocusChanged(ScriptFocusChangeEvent event)
 		{
 			long ref = event.getScriptReference();
			// Focus moving to another script recomputes everything, permissions first, because the
			// new script may have different ownership and flags.
			LuaActionManager.this.updateStateActions(ref, true, null);
 		}
 		
 		public void scriptOpened(ScriptFocusChangeEvent event)
 		{
 			long ref = event.getScriptReference();
			LuaActionManager.this.updateStateActions(ref, true, null);
 		}
 		
 		public void scriptClosed(ScriptFocusChangeEvent event)
 		{
 			long ref = event.getScriptReference();
 			// The closing event's reference is used as it comes, so a reference of 0 here would
 			// disable every action.
 			updateStateActions(ref, true, null);
 		}

        public void scriptStateChanged(ScriptStateChangeEvent event, EnumSet<ScriptState> state)
        {
            long ref = event.getScriptReference();
            // Permissions are left as they were, since only the run state changed, and the event's
            // state set is used instead of reading the script again.
            updateStateActions(ref, false, state);
        }

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Only the hide_action_text property is handled; other property changes from the
			// action are ignored.
			if (event.getPropertyName() == "hide_action_text") {
				LOG.finest("processing property change event for action text property");
				// Unboxes the new value, so the event is expected to carry a non-null Boolean.
				boolean newValue = (Boolean) event.getNewValue();
				// Applies the same hide-text setting to every action in the map, including the
				// hide-panel actions created in initActions.
				updateAllActions(event.getPropertyName(), newValue);
			}
		 }
 	}
 	}
