package com.ti.et.phoenix.nsdk;

import com.jidesoft.dialog.JideOptionPane;
import com.ti.et.framework.IPerspective;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.nsdk.events.ApplicationClosedEvent;
import com.ti.et.phoenix.nsdk.events.ApplicationEvent;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.ScriptFocusChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeEvent;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Delegate for the Lua Simulation IDE app.
 */
public class LuaIdeApplication extends AbstractApplication implements
	DocumentListenerInterface,DocumentViewerListenerInterface {

	/**
	 * Our usual LOGger.
	 */
	private static final Logger LOG = Logger.getLogger(LuaIdeApplication.class
		.getSimpleName());

	/**
	 * String key for our resource bundle entry.
	 */
	public static final String APP_KEY = "simulation.app";

	/**
	 * Holds all open LuaCodeEditorDocumentComponent instances, grouped by the execution context we opened them from.
	 * Key is execContext Id.
	 * Value is a Map whose key is the script reference, and whose value is the editor component for that script.
	 */
	private final Map<Long, Map<Long, LuaCodeEditorDocumentComponent>> luaExecutionContextScripts;

	private final IResourceManagement resourceManager;

	/**
	 * A hook into the NSpire's action manager.
	 */
	private final LuaActionManager actionManager;

	/**
	 * Whether or not this delegate is closed.
	 */
	private boolean closed = false;

	/**
	 * Name of this application.
	 */
	private final String APPLICATION_NAME;

	private final NspireApplication parentApp;

	private LuaIdeFrame luaIde;

	/**
	 * Manage loaded icons.
	 */
	private static Map<String, Object> loadedResources = new HashMap<String, Object>();

	/**
	 * Resource bundle identifier strings for a verified breakpoint icon.
	 */
	public static final String DB_VALID = "simulation.environment.db_verified_breakpoint";

	/**
	 * Resource bundle identifier strings for an invalid breakpoint icon.
	 */
	public static final String DB_INVALID = "simulation.environment.db_invalid_breakpoint";

	/**
	 * Resource bundle identifier strings for a current line of execution icon.
	 */
	public static final String CURRENT_SP = "simulation.environment.current_line";

	/**
	 * Resource bundle identifier strings for a breakpoint arrow icon.
	 */
	public static final String BP_ARROW = "simulation.environment.db_breakpoint_arrow";

	/**
	 * Used to queue stop notifications.
	 */
	private HandleStopNotification stopHandler;

	/**
	 * Assumes a script currently has focus. It also switches the NSpire viewer to that script's
	 * document window.
	 */
	public void updateNspireDocumentFocus() {
		LuaCodeEditorDocumentComponent activeScript = getFocusedScript();

		activeScript.updateDocumentFocus();
		parentApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(activeScript.getNSpireDocument().getWnd().getName());
	}
	/**
	 * Constructs a new Lua IDE delegate. <br>
	 *
	 * @param application
	 *            The parent NSpire application
	 */
	public LuaIdeApplication(ADocumentApplication application) {
		// required by the HolderClass idiom singleton pattern
		HolderClass.INSTANCE = this;
		
		parentApp = (NspireApplication)application;
		this.resourceManager = application.getResourceManager();
		actionManager = new LuaActionManager(this);
		luaExecutionContextScripts = new LinkedHashMap<Long, Map<Long,LuaCodeEditorDocumentComponent>>();
		// The title key is the app key plus ".title", which gives "simulation.app.title".
		APPLICATION_NAME = resourceManager.lookupMessage(APP_KEY
			+ ".title");
		actionManager.setParentActionManager(application.getActionManager());
		// initialize() needs resourceManager and actionManager, so it must run after they are
		// assigned. The delegate is registered with the Application only once it is fully set up.
		initialize();
		Application.getINSTANCE().registerAppDelegate(this);
	}

	/* The HolderClass idiom for the singleton pattern */
	private static final class HolderClass {
		static LuaIdeApplication INSTANCE;
	}

	/**
	 * Returns null until a LuaIdeApplication has been constructed.
	 */
	public static LuaIdeApplication getInstance() {
		return HolderClass.INSTANCE;
	}
	
	/**
	 * Initializes the delegate, creating the IDE frame if there is none.
	 */
	private void initialize() {
		// The frame is built only when none exists. closeAllAndExit() sets luaIde to null, so the
		// next call rebuilds the frame, re-registers the viewer listener and reloads the shared
		// icons.
		if (luaIde == null) {
			((NspireFocusManager)parentApp.getFocusManager()).getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);
			LOG.finest("Creating new ide Frame");
			// Building a new frame reopens the delegate, so getLuaIde() may rebuild it again later
			// if it goes missing.
			closed = false;
			
			luaIde = new LuaIdeFrame(this);
			ScriptAppJni.init(this);

			// loadedResources is static and shared by all instances. Each rebuild overwrites the
			// same four keys.
			loadedResources.put(DB_VALID, resourceManager
				.createImageIcon(resourceManager
				.lookupMessage(DB_VALID)));
			loadedResources.put(DB_INVALID, resourceManager
				.createImageIcon(resourceManager
				.lookupMessage(DB_INVALID)));
			loadedResources.put(CURRENT_SP, resourceManager
				.createImageIcon(resourceManager
				.lookupMessage(CURRENT_SP)));
			loadedResources.put(BP_ARROW, resourceManager
				.createImageIcon(resourceManager
				.lookupMessage(BP_ARROW)));

			luaIde.addWindowListener(new WindowAdapter() {
				/*
				 * (non-Javadoc)
				 *
				 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
				 */
				@Override
				public void windowClosed(WindowEvent e) {
				}

				/*
				 * (non-Javadoc)
				 *
				 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
				 */
				@Override
				public void windowClosing(WindowEvent e) {
					closeAllAndExit();
				}

			});
		}

		// This check runs on every call, not only when the frame is first built. A stored value of
		// "1" shows the tools panel, any other value hides it, and a missing property leaves the
		// panel as it is.
		if (UserPropertyManagement
			.getUserProperty("ShowToolPanelsAction") != null) {
			luaIde
				.showToolsPanelFirstTime(UserPropertyManagement
				.getUserProperty(
					"ShowToolPanelsAction").toString().equals("1"));
		}
	}

	/**
	 * Opens a tab for the script of the given document controller's
	 * execution context. Locked scripts prompt for a password first.
	 *
	 * @param docController
	 *            The document controller whose script is opened
	 * @param makeVisible
	 *            Whether the tab should be made visible
	 * @return Whether or not a script exists and is (or was already) opened.
	 */
	public boolean openTabForCurrentScript(DocController docController,
			boolean makeVisible) {
		long execId = docController.getExecContext().getId();
		long ref = ScriptAppJni
			.getScriptReference(execId);

		boolean ret = false;
		boolean passwd_unlocked = false;
		EnumSet<ScriptPermissions> permissions = EnumSet
			.of(ScriptPermissions.UNPROTECTED);

		// A reference of 0 means the execution context has no script. In that case the method
		// returns before creating the frame.
		if (ref == 0) {
			return false;
		} else {
			ret = true;
		}

		// This may rebuild the frame if the IDE was closed earlier.
		initialize();
		luaIde.setState(JFrame.NORMAL);
		Map<Long, LuaCodeEditorDocumentComponent> ids = luaExecutionContextScripts
			.get(execId);
		LuaCodeEditorDocumentComponent script = null;
		if (ids != null) {
			script = ids.get(ref);
		}
		permissions = ScriptPermissions.getScriptPermissions(ref);
		// An existing editor is reused, and it only gets focus if it is still open. In both cases
		// the result is true.
		if (script != null) {
			if (script.isOpen()) {
				script.requestFocus();
			}
		} else {

			// A locked script opens only after one of these outcomes. The right password opens it
			// editable. Choice 1 opens it read only, with passwd_unlocked left false. Choice 2 or
			// a closed dialog does not open it.
			if (permissions.contains(ScriptPermissions.LOCKED)) {
				String targetID = ScriptAppJni.getPassword(ref);
				ret = false;
				// A wrong password shows an error and prompts again. Any other numeric choice also
				// loops back to a new dialog.
				while (ret == false) {
					PasswordDialog pass = new PasswordDialog(parentApp
						.getMainFrame(), permissions, getResourceManager());
					Object choice = pass.getValue();

					// If we accidentally wandered into this state because the
					// window was closed, then continue with closing.
					if (choice == null) {
						break;
					}
					if (Integer.valueOf(String.valueOf(choice)).intValue() == 0) {
						String pass_word = pass.getPassword();
						if (pass_word.equals(targetID)) {
							passwd_unlocked = true;
							ret = true;
							break;
						} else {
							javax.swing.JOptionPane
								.showMessageDialog(
								pass.getWindow(),
								getResourceManager()
								.lookupMessage(
								"simulation.dialog.password.error.text"),
								getResourceManager()
								.lookupMessage(
								"simulation.dialog.permissions.error.title"),
								javax.swing.JOptionPane.ERROR_MESSAGE);
							continue;
						}

					} else if (Integer.valueOf(String.valueOf(choice))
						.intValue() == 1) {
						ret = true;
						break;// cancel (open read only)
					} else if (Integer.valueOf(String.valueOf(choice))
						.intValue() == 2) {
						break;// quit (don't open)
					}
				}

			}

			if (ret == true) {
				getLuaIde().toFront();
				Document doc = docController.getDocument();
				
				// passwd_unlocked is true only when the password matched. A read-only open passes
				// false.
				script = new LuaCodeEditorDocumentComponent(doc, ref,
					resourceManager, true, makeVisible, passwd_unlocked);

				LinkedHashMap<Long, LuaCodeEditorDocumentComponent> test = null;

				// Editors are grouped by execution context id, and a group is created on its first
				// script.
				if (!luaExecutionContextScripts
					.containsKey(docController.getExecContext().getId())) {
					test = new LinkedHashMap<Long, LuaCodeEditorDocumentComponent>();
					test
						.put(ref, script);
					luaExecutionContextScripts.put(docController.getExecContext()
						.getId(), test);
				} else {
					luaExecutionContextScripts.get(docController.getExecContext()
						.getId())
						.put(ref, script);
				}

				// The tab must exist before actions are registered, the Opened event is published
				// and the editor takes focus.
				getLuaIde().openTabForScript(script);
				
				script.registerActionManager(actionManager);

				publishEvent(new ScriptFocusChangeEvent(this,
					ApplicationEvents.Opened, ref));

				script.getCodeEditor().requestFocus();
				// The native script title visibility follows the current selected state of
				// ShowScriptNameAction.
				ScriptAppJni
					.setVisibleScriptTitle(
					ref,
					(Boolean) ((LuaAbstractAction) actionManager
					.getAction(LuaActions.ShowScriptNameAction))
					.getValue(javax.swing.Action.SELECTED_KEY));

			}
		}
		return ret;
	}


	/**
	 * Either show or hide the app's frame.
	 *
	 * @param b
	 *            True to show, false to hide
	 */
	public void setVisible(boolean b) {
		getLuaIde().setVisible(b);
	}

	/**
	 * Get the {@link JFrame} used as the main frame for this application.
	 *
	 * @return The {@link JFrame} for this delegate
	 */
	public JFrame getFrame() {
		return getLuaIde();
	}

	/**
	 * Support script modification by other applications
	 *
	 * @param ref
	 *            The reference ID of the script
	 *
	 * @return The script text
	 */
	public String getScriptText(long ref) {
		return ScriptAppJni.getScript(ref);
	}

	/**
	 * Used to get the active editor reference.
	 *
	 * @return the active editor's reference.
	 */
	public long getActiveWidgetReference() {
		return getLuaIde().getActiveWidgetReference();
	}

	public LuaCodeEditorDocumentComponent getFocusedScript() {
		return getLuaIde().getFocusedScript();
	}

	public LuaCodeEditorDocumentComponent getScript(final long ref) {
		return getScriptForReference(ref);
	}

	/**
	 * Linear search over all groups. The first group in insertion order that holds ref wins.
	 */
	private LuaCodeEditorDocumentComponent getScriptForReference(final long ref) {
		for (Long executionContextId : luaExecutionContextScripts.keySet()) {
			Map<Long, LuaCodeEditorDocumentComponent> scriptMap = luaExecutionContextScripts
				.get(executionContextId);
			if (scriptMap.containsKey(ref)) {
				return scriptMap.get(ref);
			}
		}
		return null;
	}

	/**
	 * Removes ref from every group that holds it. A group left empty is dropped from the outer
	 * map.
	 */
	private void removeScriptForReference(final long ref) {
		for (Long executionContextId : luaExecutionContextScripts.keySet()) {
			Map<Long, LuaCodeEditorDocumentComponent> scriptMap = luaExecutionContextScripts
				.get(executionContextId);
			if (scriptMap.containsKey(ref)) {
				scriptMap.remove(ref);
				if (scriptMap.size() == 0) {
					luaExecutionContextScripts.remove(executionContextId);
				}
			}
		}
	}

	/**
	 * Inserts image text into the current Lua script.
	 *
	 * @param imageText
	 *            the image text to insert
	 */
	public void insertImageIntoCurrentScript(String imageText) {
		getLuaIde().insertImageIntoCurrentScript(imageText);
	}

	public void setCurrentSP(long ref, final int lineNumber) {
		getLuaIde().setCurrentSP(ref, lineNumber);
	}

	/**
	 * Used by various actions to get the currently focused script's text.
	 *
	 * @return the currently focused script's text.
	 */
	String getFocusedScriptText() {
		return getLuaIde().getFocusedScriptText();
	}

	public MainFrame getMainFrame() {
		//null since this is always a child frame
		return null;
	}

	public Application getParentApp() {
		return parentApp.getParentApp();
	}

	public IFocusManager getFocusManager() {
		return parentApp.getFocusManager();
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#didOpen()
	 */
	@Override
	public void didOpen() {
		/*
		 * intentional nop
		 */
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#didClose()
	 */
	@Override
	public void didClose() {
		closeAllAndExit();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#willClose()
	 */
	@Override
	public boolean willClose() {
		// Returns false if the user cancelled any save prompt, which leaves the IDE open.
		if (!closed) {
			closeAllAndExit();
		}
		return closed;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#willOpen()
	 */
	@Override
	public boolean willOpen() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#getName()
	 */
	@Override
	public String getName() {
		return APPLICATION_NAME;
	}

	public IPerspective getPerspective() {
		//always a child app, so there is no perspective
		return null;
	}

	public IResourceManagement getResourceManager() {
		return resourceManager;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return parentApp.getUserPropertyManager();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ti.et.phoenix.app.AbstractApplication#getTitle()
	 */
	@Override
	public String getTitle() {
		return APPLICATION_NAME;
	}

	/**
	 * Saves the currently focused script.
	 */
	public void saveFocusedScript() {
		LuaCodeEditorDocumentComponent script = getFocusedScript();
		if (script != null) {
			script.save();
			EnumSet state = script.getScriptState();
			publishEvent(new ScriptStateChangeEvent(this,
				ApplicationEvents.StateChange, script.getScriptReference(),
				state));
			((LuaEditorStatusBar) getLuaIde().getStatusBar())
			.setCurrentScript(script);
		}
	}

	/**
	 * Closes the focused script.
	 */
	public void closeFocusedScriptEditor() {
		getActiveWidgetReference();
		closeScriptEditor(getFocusedScript(), true);
	}

	public boolean closeScriptEditor(long ref, boolean promptToSave) {
		LuaCodeEditorDocumentComponent script = null;
		if ((script = getScriptForReference(ref)) != null) {
			return closeScriptEditor(script, promptToSave);
		}
		return false;
	}

	/**
	 * Closes a script editor window.
	 *
	 * @param script
	 *            The editor component to close
	 * @param promptToSave
	 *            Whether to prompt the user to save a dirty script
	 *
	 * @return True if the script window is actually closed, false otherwise
	 *         (e.g. cancelled)
	 */
	boolean closeScriptEditor(LuaCodeEditorDocumentComponent script, boolean promptToSave) {
		LOG.fine("Closing script editor window for script " + script);
		boolean cleanup = false;
		boolean saveScript = false;
		boolean ret = false;

		// give this window focus in case the close prompt gets tripped.
		script.requestFocus();

		try {
			// The prompt appears only for a dirty, editable script. Every other case closes
			// without asking.
			if (promptToSave && script.isDirty() && !script.isReadOnly()) {
				this.luaIde.toFront();
				String scriptLabel = script.getScriptTitle();
				
				String promptMsg = MessageUtils.formatMessage(
					"scriptClosing.promptToSave", new Object[] {scriptLabel});
				
				JOptionPane pane = new JideOptionPane(
					promptMsg,
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_CANCEL_OPTION);

				JDialog promptBox = pane.createDialog(
					getFrame(),
					MessageUtils.lookupMessage("scriptClosing.promptToSave.title"));

				promptBox.setLocationRelativeTo(null);//center
				promptBox.setVisible(true); //waits for response as its a modal dialog..

				Object response = pane.getValue();

				// Yes saves and closes, No closes without saving, and Cancel keeps the editor
				// open. If the dialog is dismissed, response is null and cleanup stays false, so
				// the editor stays open.
				if ((response != null) && (response instanceof Integer)) {
					saveScript = (((Integer) response).intValue() == JOptionPane.YES_OPTION) ? true
						: false;
					cleanup = ((Integer) response).intValue() == JOptionPane.CANCEL_OPTION ? false
						: true;
				}

				// Save script always here - user wants to save first
				if (saveScript) {
					script.save();
				}
			} else {
				// This is for the case that the user has told us they want it
				// closed
				cleanup = true;
			}

			// Got all the way to here, so go ahead and actually close
			if (cleanup) {
				LOG.finer("Restoring script settings to defaults & removing ref to script");
				// After a close, file, edit, toolbar and find actions are disabled. Exit is the
				// only file action left enabled.
				script.resetToDefaults(); //Does the right resetting of all settings etc..
				LuaActionManager mgr = (LuaActionManager) getActionManager();
				if (mgr != null) {
					mgr.disableActions(mgr.getFileMenuActions());
					mgr.enableActions(new String[] {LuaActions.ExitAction.getKey()});
					mgr.disableActions(mgr.getEditMenuActions());
					mgr.disableActions(mgr.getToolbarMenuActions());
					mgr.disableActions(mgr.getFindReplaceAutoCompleteActions());
				}
				ScriptAppJni.setVisibleScriptTitle(
					script.getScriptReference(),
					false);
				// The frame is told a script closed before its editor tab is removed.
				scriptClosed();
				getLuaIde().closeEditor(script.getScriptReference());
				// Iterates over a copy of the keys and removes the ref from every group. Groups
				// left empty are kept.
				List<Long> execContextList = new ArrayList<Long>(luaExecutionContextScripts.keySet());
				for (long execId : execContextList){
					Map<Long, LuaCodeEditorDocumentComponent> docList = luaExecutionContextScripts.get(execId);
					docList.remove(script.getScriptReference());
				}
				
				ret = true; // Tell editor it can close
			} else {
				ret = false; // user cancelled, keep the editor open
			}
		} catch (Exception ex) {
			ret = false;
			LOG.severe("Error encountered while closing the Lua Script "
				+ script + ".  exception: " + ex);

		}

		return ret;
	}

	/**
	 * Prints the currently focused script.
	 */
	public void printFocusedScript() {
		LuaCodeEditorDocumentComponent script = getFocusedScript();
		if (script != null) {
			script.print();
		}
	}

	/**
	 * Is the editor for the given script dirty.
	 *
	 * @param ref
	 *            The script reference
	 */
	boolean isScriptDirty(long ref) {
		LuaCodeEditorDocumentComponent script = null;
		if ((script = getScriptForReference(ref)) != null) {
			return script.isDirty();
		}
		return false;
	}

	/** Is the editor for the given script read only. */
	boolean isScriptReadOnly(long ref) {
		LuaCodeEditorDocumentComponent script = null;
		if ((script = getScriptForReference(ref)) != null) {
			return script.isReadOnly();
		}
		return false;
	}

	/**
	 * Gets the label for the script with the given reference.
	 *
	 * @param ref
	 *            script to get the label of.
	 *
	 * @return the script's label.
	 */
	String getScriptLabel(long ref) {
		return getLuaIde().getScriptLabel(ref);
	}

	/**
	 * closed starts as true and is overwritten by each close result. The first cancelled or failed
	 * close stops the loop. With no open scripts, closed stays true and the frame is torn down.
	 */
	public void closeAllAndExit() {
		LOG.fine("Closing all open scripts");
		closed = true;
		List<Long> execContextList = new ArrayList<Long>(luaExecutionContextScripts.keySet());
		for (Long execId : execContextList) {
			Map<Long, LuaCodeEditorDocumentComponent> scripts = luaExecutionContextScripts
			.get(execId);

			List<LuaCodeEditorDocumentComponent> list = new ArrayList<LuaCodeEditorDocumentComponent>(
			scripts.values());
		
			for (LuaCodeEditorDocumentComponent script : list) {
				if (script != null) {
					// prompt user to save always here
					closed = closeScriptEditor(script.getScriptReference(), true);
					if (!closed) {
						break;
					}
				}
			}
			if (!closed) {
				break;
			}
		}
		// Only after every editor closed are the map cleared, the frame disposed and nulled, and
		// the native side closed. The Closed event is published even when a close was cancelled.
		if (closed == true && luaIde != null) {
			luaExecutionContextScripts.clear();
			luaIde.close();
			luaIde.setVisible(false);
			luaIde = null;
			ScriptAppJni.close();
		}
		publishEvent(new ApplicationClosedEvent(this, ApplicationEvents.Closed));
	}

	/**
	 * Shows tools panel on this window.
	 *
	 * @param showToolsPanelsAction
	 *            whether to show the tools panel
	 */
	public void showToolsPanel(boolean showToolsPanelsAction) {
		getLuaIde().showToolsPanel(showToolsPanelsAction);
	}

	/**
	 * Publishes an event to the application event publisher.
	 */
	void publishEvent(ApplicationEvent e) {
		ApplicationEventPublisher.getInstance().fireEvent(e);
	}

	/**
	 * Returns the IDE frame, re-creating it if it is missing while the
	 * application is still open.
	 */
	LuaIdeFrame getLuaIde() {
		// The frame is rebuilt only while the delegate is still open. After closeAllAndExit() this
		// returns null. The stack trace is logged so unexpected callers can be found.
		if (luaIde == null && !closed) {
			StackTraceElement[] trace = new Throwable().getStackTrace();
			LOG
			.severe("Call to getLuaIde() when NULL. "
				+ Arrays.toString(trace));
			initialize();
		}
		return luaIde;
	}

	/**
	 * Can be used to get a loaded image icon.
	 *
	 * @param key
	 *            the resource key of the icon
	 * @return null if the icon could not be created or if it was not loaded.
	 */
	public static ImageIcon getImageIcon(String key) {
		// Returns null for unknown keys or for entries that are not ImageIcons.
		Object loaded = loadedResources.get(key);
		if (loaded instanceof ImageIcon) {
			return (ImageIcon) loaded;
		}
		return null;
	}

	public LuaCodeEditorDocumentComponent getLuaScript(final long ref) {
		// Reads luaIde directly, without the rebuild done by getLuaIde().
		return luaIde.getLuaScript(ref);
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentChanged(com.ti.et.phoenix.document.controller.DocumentChangedEvent)
	 */
	@Override
	public void documentChanged(DocumentChangedEvent dce) {
		
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentOpened(com.ti.et.phoenix.document.controller.DocumentOpenedEvent)
	 */
	@Override
	public void documentOpened(DocumentOpenedEvent doe) {
		
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentClosed(com.ti.et.phoenix.document.controller.DocumentClosedEvent)
	 */
	@Override
	public void documentClosed(DocumentClosedEvent dce) {
		DocController lastNspireWindow = dce.getLastNspireWindow();

		if (luaExecutionContextScripts.containsKey(lastNspireWindow.getExecContext()
			.getId())) {
			Map<Long, LuaCodeEditorDocumentComponent> editorMap = luaExecutionContextScripts
			.get(lastNspireWindow.getExecContext().getId());
			// iterate over a copy, closing an editor removes it from the map
			Iterator<Long> it = new ArrayList<Long>(editorMap.keySet()).iterator();
			while (it.hasNext()) {
				long id = it.next();
				closeScriptEditor(editorMap.get(id), true);
			}
		}
	}

	/**
	 * Updates an error message used for the running script.
	 * @param refID the script reference
	 * @param errorMsg the error message to update the console with
	 */
	public void updateError(long refID, String errorMsg) {
		// Errors are forwarded only while the frame exists and has an editor for refID.
		if (luaIde != null && getLuaScript(refID) != null) {
			luaIde.updateError(refID, errorMsg);
		}
	}

	/**
	 * Check for open editor.
	 * @param refID the script reference to check for
	 * @return true if an editor exists for that script reference, false otherwise
	 */
	public boolean hasEditor(long refID) {
		if (luaIde != null) {
			return luaIde.hasEditor(refID);
		}
		return false;
	}

	/**
	 * Invoked by the JNI runlib when a script breaks due to debugging.
	 *
	 * @param scriptID the script reference
	 * @param stopAt the type of stop
	 */
	public void notifyStop(long scriptID, int stopAt) {
		// The handler is created on the first stop and reused afterwards, so all stops share one
		// queue.
		if (stopHandler == null) {
			stopHandler = new HandleStopNotification();
		}

		stopHandler.scheduleUpdate(scriptID, stopAt);
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface#documentViewerChanged(com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent)
	 */
	@Override
	public void documentViewerChanged(DocumentViewerChangedEvent dvce) {
		// nothing to do up here.
	}

	
	public Map<Long, Map<Long, LuaCodeEditorDocumentComponent>> getLuaScripts() {
		return luaExecutionContextScripts;
	}
	
	/**
	 * Will close all editor windows for a given execution ID if present.
	 * Note, all scripts bound to the same execution ID will be closed.
	 * @param nspireExecId - the execution ID to close
	 * @param promptToSave - should there be a prompt if scripts are dirty
	 * @return true if all closed, false otherwise
	 */
	public boolean closeScriptsForExecId(long nspireExecId, boolean promptToSave) {
		// Returns true when no editors exist for the id. Closing stops at the first editor that
		// stays open, and the group is removed only if every editor closed.
		boolean bRet = true;
		if (luaExecutionContextScripts.containsKey(nspireExecId)) {
			Map<Long, LuaCodeEditorDocumentComponent> editorMap = luaExecutionContextScripts
			.get(nspireExecId);
			List<LuaCodeEditorDocumentComponent> editorList = new ArrayList<LuaCodeEditorDocumentComponent>(
			editorMap.values());
			
			
			for (LuaCodeEditorDocumentComponent editor : editorList) {
				if (!closeScriptEditor(editor, promptToSave)) {
					bRet = false;
					break;
				}
			}
			if (bRet) {
				luaExecutionContextScripts.remove(nspireExecId);
			}
		}
		return bRet;
	}

	/**
	 * A simple Tuple class.
	 *
	 * @param <T1>
	 * @param <T2>
	 */
	class Tuple<T1, T2> {
		/**
		 * Immutable pair. t1 holds the script id and t2 the stop type.
		 */
		final T1 t1;
		final T2 t2;
		public Tuple(T1 t1, T2 t2) {
			this.t2 = t2;
			this.t1 = t1;
		}
	}

	/**
	 * Processes stop state.
	 *
	 */
	private class HandleStopNotification implements Runnable {

		private LinkedList<Tuple<Long, Integer>> stopDataQueue;
		private final Lock isRunning = new ReentrantLock();

		private HandleStopNotification() {
			stopDataQueue = new LinkedList<Tuple<Long, Integer>>();
		}

		@Override
		public void run() {
			// Every run() consumes exactly one queued entry. If the frame is gone or another run
			// holds the lock, the entry is discarded, so the queue stays the same length as the
			// number of pending runs.
			if (luaIde != null && isRunning.tryLock()) {
				try {
					Tuple<Long, Integer> stopData = stopDataQueue.removeFirst();
					//we COULD possibly have an empty queue
					int stopAt = stopData.t2;
					long scriptID = stopData.t1;


					List<Long> execContextList = new ArrayList<Long>(luaExecutionContextScripts.keySet());
					LuaCodeEditorDocumentComponent currentScript = null;

					// Every group is checked, and the last group containing scriptID decides
					// currentScript.
					for (Long execId : execContextList) {

						Map<Long, LuaCodeEditorDocumentComponent> docList = luaExecutionContextScripts.get(execId);
						if ((docList.get(scriptID)) != null) {
							currentScript = docList.get(scriptID);

						}
					}
					// 1001, 1002 and 1003 are the stepping stop types
					if (stopAt == 1001
						|| stopAt == 1002
						|| stopAt == 1003) {

						if (currentScript != null) {
							currentScript.setStepping(true);
						}

					} else {
						String error = null;
						// Only a non-empty native error message is shown, with a newline appended.
						// For example, "boom" becomes "boom\n".
						if ((error = ScriptAppJni.getErrorMesssage(scriptID)) != null && error.length() > 0) {

							StringBuilder sb = new StringBuilder();
							sb.append(error).append("\n");
							luaIde.updateError(scriptID, sb.toString());
							if (currentScript != null) {
								currentScript.setError(true);
							}
						}
					}
					
					//set the line # which was stopped on
					int lineNum;
					// Line numbers of 0 or below leave the current-line marker unchanged.
					if ((lineNum = ScriptAppJni.getStopLineNumber(scriptID)) > 0) {
						luaIde.setLineNumber(scriptID, lineNum);
					}

					// 3 is the paused-run stop type
					if (stopAt != 3) {
						// Locals and call stack are refreshed for every stop type except 3. For
						// stop type 3, the watch and call stack are cleared instead.
						luaIde.updateLocals(ScriptAppJni.getLocals(scriptID));
						luaIde.updateCallStack(ScriptAppJni.getCallStack(scriptID));

					} else {
						luaIde.updateWatch("");
						luaIde.updateCallStack("");
					}
					
					//update the watched variables
					luaIde.updateWatchedVariables(scriptID);

				} catch (NoSuchElementException e) {
					LOG.severe("No stop data for runnable invocation");
				} finally {
					// Released in finally, so a failed update does not block later stop
					// notifications.
					isRunning.unlock();
				}
			} else {
				//empty the queue now if its not already empty, so we don't have trouble in the future.
				try {
					stopDataQueue.removeFirst();

				} catch (Exception e) {
					//empty Q, fine
					LOG.finer("queue was already empty");
				}
			}
		}

		/**
		 * Queues a stop notification and schedules its processing on the
		 * event dispatch thread.
		 *
		 * @param scriptID the script reference
		 * @param stopType the type of stop
		 */
		public synchronized void scheduleUpdate(long scriptID, int stopType) {
			// Synchronized so that concurrent callers append in order. Each queued entry is
			// matched by exactly one run() on the event dispatch thread.
			Tuple<Long, Integer> data = new Tuple<Long, Integer>(scriptID, stopType);
			stopDataQueue.addLast(data);
			SwingUtilities.invokeLater(this);

		}
	}

	public void scriptClosed() {
		// Uses luaIde directly, so the frame must still exist when this is called.
		luaIde.scriptClosed();
	}

}
