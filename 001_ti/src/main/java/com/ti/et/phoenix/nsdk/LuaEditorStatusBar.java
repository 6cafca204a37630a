/*
 * Builds the script editor's status bar from five Lua status items (device info, line number,
 * debug state, permissions and insert mode) and keeps them pointed at the current script. It
 * listens for script focus, state and property events. Focus changes and property changes that
 * carry a script reference set the script on every item, state changes only refresh the items, and
 * setCurrentScript does both for direct callers. close removes the three event registrations.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.editor.status.LineBreakStatusBarItem;
import com.jidesoft.status.EmptyStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ScriptFocusChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptFocusListener;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesListener;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Extends the JIDE status bar to allow lua specific status bar items on the bottom of the IDE
 * screen.
 */
class LuaEditorStatusBar extends StatusBar implements
		ScriptStateChangeListener<ScriptStateChangeEvent>,
		ScriptPropertiesListener<ScriptPropertiesChangeEvent> , ScriptFocusListener<ScriptFocusChangeEvent>{

	/**
	 * The five items are created in initialize; statusBarItems keeps them in the order updates are
	 * applied, which differs from the order they are laid out.
	 */
	LuaStatusBarItem debugStatusBarItem;
	LuaStatusBarItem permissionsStatusBarItem;
	LuaStatusBarItem nspireInfoStatusBarItem;
	LuaStatusBarItem lineNumberStatusBarItem;
	LuaStatusBarItem insertModeStatusBarItem;
	List<LuaStatusBarItem> statusBarItems;

	/**
	 * Invisible filler with zero width and a height of 41, added between the debug and permissions
	 * items.
	 */
	EmptyStatusBarItem sizer;

	public LuaEditorStatusBar() {
		super();
		this.setName("stbarScriptEditor");
		statusBarItems = new ArrayList<LuaStatusBarItem>();
		// Automatic separators are turned off before initialize so that only the separators added
		// there explicitly appear.
		this.setAutoAddSeparator(false);
		initialize();
	}

	/**
	 * Registers listeners and adds items each time it runs, so running it a second time would
	 * register the listeners twice and add a second set of items.
	 */
	public void initialize() {
		this.setChildrenOpaque(true);

		// Drops any line-break items present before the Lua items are added. The loop runs over
		// the array read before any removal.
		Component[] comps = this.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof LineBreakStatusBarItem) {
				this.remove(comps[i]);
			}

		}

		registerListeners();

		sizer = new EmptyStatusBarItem();
		sizer.setSize(new Dimension(0, 41));

		nspireInfoStatusBarItem = new NspireStatusBarItem();
		lineNumberStatusBarItem = new LineNumberStatusBarItem();
		debugStatusBarItem = new DebugStatusBarItem();
		permissionsStatusBarItem = new PermissionsStatusBarItem();
		insertModeStatusBarItem = new InsertStatusBarItem();
		
		statusBarItems.add(nspireInfoStatusBarItem);
		statusBarItems.add(debugStatusBarItem);
		statusBarItems.add(lineNumberStatusBarItem);
		statusBarItems.add(permissionsStatusBarItem);
		statusBarItems.add(insertModeStatusBarItem);
		
		// add items
		this.add(nspireInfoStatusBarItem, "flexible");
		this.addSeparator();
		this.add(lineNumberStatusBarItem, "flexible");
		this.addSeparator();
		this.add(debugStatusBarItem, "flexible");
		// This empty item absorbs the leftover width, placing the permissions and insert-mode
		// items after it.
		this.add(new EmptyStatusBarItem(), "vary");
		this.add(sizer);
		this.add(permissionsStatusBarItem, "fix");
		this.addSeparator();
		this.add(insertModeStatusBarItem, "flexible");
	}

	private void registerListeners() {
		ApplicationEventPublisher.getInstance().registerListener(
				ScriptFocusChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().registerListener(
				ScriptStateChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().registerListener(
				ScriptPropertiesChangeEvent.class, this);
	}

	private void shutDownListeners() {
		ApplicationEventPublisher.getInstance().deregisterListener(
				ScriptFocusChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().deregisterListener(
				ScriptStateChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().deregisterListener(
				ScriptPropertiesChangeEvent.class, this);
	}

	@Override
	public void scriptPropertiesChanged(final ScriptPropertiesChangeEvent evt,
			final Map<ScriptProperties, ?> properties) {
		Object src = evt.getSource();
		long widget = evt.getScriptReference();
		// A non-zero script reference is resolved to its editor component, and the items are
		// pointed at it and refreshed. Otherwise, when the source is an editor pane, the items
		// take that pane's active script but are not refreshed here.
		if (widget != 0) {
			LuaCodeEditorDocumentComponent con = LuaIdeApplication.getInstance()
					.getLuaScript(widget);
			this.updateStatusBarItems(con);
			this.refreshStatusBarItems();
		} else if (src != null && src instanceof LuaDocumentEditorPane) {
			LuaDocumentEditorPane pane = (LuaDocumentEditorPane) src;
			this.updateStatusBarItems(pane.getActiveScript());

		}
	}

	private void refreshStatusBarItems() {
		for (LuaStatusBarItem item : statusBarItems) {
			item.refresh();
		}
	}

	private void updateStatusBarItems(final LuaCodeEditorDocumentComponent con) {
		for (LuaStatusBarItem item : statusBarItems) {
			item.setLuaScript(con);
		}
	}

	private void clearItems() {
	}
	
	@Override
	public void scriptStateChanged(final ScriptStateChangeEvent evt,
			final EnumSet<ScriptState> currentState) {
		Object src = evt.getSource();
		// Only events from an editor pane or a script component refresh the items; the script each
		// item is bound to stays unchanged.
		if (src != null
				&& (src instanceof LuaDocumentEditorPane || src instanceof LuaCodeEditorDocumentComponent)) {
			for (LuaStatusBarItem item : statusBarItems) {
				item.refresh();
			}
		}
	}

	@Override
	public void scriptFocusChanged(final ScriptFocusChangeEvent evt) {
		Object src = evt.getSource();
		// Focus moving to another script in an editor pane rebinds every item to that pane's
		// active script.
		if (src != null && src instanceof LuaDocumentEditorPane) {
			LuaDocumentEditorPane pane = (LuaDocumentEditorPane) src;
			this.updateStatusBarItems(pane.getActiveScript());
		}
	}
	
	@Override
	public void scriptOpened(final ScriptFocusChangeEvent evt) {

	}

	@Override
	public void scriptClosed(final ScriptFocusChangeEvent evt) {

	}
	
	/**
	 * For callers outside the event flow: binds every item to the given script and then refreshes
	 * them.
	 */
	public void setCurrentScript(final LuaCodeEditorDocumentComponent con) {
		this.updateStatusBarItems(con);
		this.refreshStatusBarItems();
	}

	public void close() {
		// Removes the three event registrations made in registerListeners.
		shutDownListeners();
	}

	public void scriptClosed() {
		clearItems();
	}

}
