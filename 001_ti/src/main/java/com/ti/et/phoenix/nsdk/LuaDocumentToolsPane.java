/*
 * Hosts the IDE's Lua tool panels (console, globals, call stack and locals) as tabs in a document
 * pane that cannot float, and keeps each panel's toggle action in step with whether its tab is
 * open. Panel components are built once by createToolPanel and cached by panel id, so closing a
 * tab and showing it again, whether from a hide/show event or from resetLayout, reopens the same
 * component. The globals tab is a two-column table whose model resolves a variable's value through
 * ScriptAppJni when its name is edited or when updateWatches runs. The call stack and locals tabs
 * are read-only code editors whose whole text is replaced by updateCallStack and updateLocals.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.IDocumentPane;
import com.jidesoft.document.PopupMenuCustomizer;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.ApplicationListener;
import com.ti.et.phoenix.nsdk.events.HideIdeToolPanelEvent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This tool panel represents the console, callstack, locals, and globals panel.
 */
public class LuaDocumentToolsPane extends CodeEditorDocumentPane
	implements ApplicationListener<HideIdeToolPanelEvent> {

	/**
	 * The logger's name is a plain string, not derived from the class.
	 */
	private final static Logger LOG = Logger.getLogger("LuaDocumentsToolsPane");

	/**
	 * Column indexes in the globals table: the watch listener, updateWatches and the add-row
	 * button all rely on name being column 0 and value column 1.
	 */
	private final static int COLUMN_NAME = 0;
	private final static int COLUMN_VALUE = 1;

	/**
	 * Holds every created panel by panel id, including panels whose tab is closed, so they can be
	 * reopened without being rebuilt.
	 */
	private final Map<String, DocumentComponent> toolPanelDocuments;

	private final LuaIdeFrame luaFrame;

	/**
	 * This model is required to update the values displayed in the globals table.
	 */
	private WatchTableModel myTableModel;
	
	private final static String key = "LuaDocumentToolsPane";
	
	public LuaDocumentToolsPane(final LuaIdeFrame luaFrame) {
		// The cache must exist before addToolPanels runs, because createToolPanel reads and fills
		// it.
		super();
		this.luaFrame = luaFrame;
		this.toolPanelDocuments = new HashMap<String, DocumentComponent>();
		addToolPanels();
		registerListeners();
		this.setPopupMenuCustomizer(new PopupMenuCustomizer() {
			
			@Override
			public void customizePopupMenu(final JPopupMenu popupMenu,
					final IDocumentPane pane, final String documentName,
					final IDocumentGroup group, final boolean isDocumentTab) {
				// Only tab context menus are changed; other menus keep their default items.
				if (isDocumentTab) {
					final String docName = documentName;
					int count = popupMenu.getComponentCount();
					// Walks the items from last to first so that removing an item does not shift
					// the indexes still to be visited.
					while (--count >= 0) {
						Component component = popupMenu.getComponent(count);
						if (component instanceof JMenuItem) {
							String name = component.getName();
							if (name != null && (name.equals("DocumentPane.splitHorizontally") || name.equals("DocumentPane.splitVertically"))) {
								popupMenu.remove(component);
							}
							// The extra listener routes the tab's Close item through
							// closeDocument, which also clears the panel's toggle action.
							if (name != null && name.equals("DocumentPane.close")) {
								((JMenuItem) component).addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(final ActionEvent e) {
										closeDocument(docName);
									}
								});
							}
						}
					}
				}
			}

			
		});
		// Tool panels stay docked in this pane and cannot be dragged out into a floating window.
		setFloatingAllowed(false);
	}
	
	@Override
	public void closeSingleDocument(String key) {
		// closing a single document is intentionally ignored
	}

	void setPanelVisible(final EditorComponentPanelType panel, final boolean visible) {
		LOG.finest("setting panel" + panel.getPanelName() + " visibility to " + visible);
		DocumentComponent tab = getDocument(panel.getPanelId());

		if (visible && tab != null) {
			closeDocument(panel.getPanelId());
		} else {
			// The component comes from the cache, so the panel must already have been built by
			// createToolPanel.
			this.openDocument(toolPanelDocuments.get(panel.getPanelId()));
		}
	}

	@Override
	public void closeDocument(final String key) {
		super.closeDocument(key);
		// After the tab closes, the matching tool panel's toggle action is unchecked so the menu
		// shows it as hidden; keys that match no tool panel are only closed.
		for (EditorComponentPanelType panel : EditorComponentPanelType.getToolPanels()) {
			if (panel.getPanelId().equals(key)) {
				LuaAbstractAction action = (LuaAbstractAction) LuaIdeApplication.getInstance().getActionManager().getAction(panel.getPanelAction().getKey());
				action.putValue(Action.SELECTED_KEY, false);
				break;
			}
		}
	}

	@Override
	public void openDocument(final DocumentComponent dc) {
		super.openDocument(dc);
		for (EditorComponentPanelType panel : EditorComponentPanelType.getToolPanels()) {
			// The component's name is the panel id it was created with, which is how it is matched
			// to its panel type and action.
			if (panel.getPanelId().equals(dc.getName())) {
				LuaAbstractAction action = (LuaAbstractAction) LuaIdeApplication.getInstance().getActionManager().getAction(panel.getPanelAction().getKey());
				action.putValue(Action.SELECTED_KEY, true);
				break;
			}
		}
	}

	/**
	 * Get the model for the globals table.
	 */
	public WatchTableModel getMyTableModel() {
		return this.myTableModel;
	}

	public void updateWatch(final String watch) {
	}


	public void updateCallStack(final String text) {
		final String panelName = EditorComponentPanelType.CallstackToolPanel.getPanelId();
		DocumentComponent component = getDocument(panelName);
		// Nothing is written when the call stack tab is closed, since getDocument then returns
		// null; the text is replaced, not appended.
		if (component != null && component instanceof CodeEditorDocumentComponent) {
			//code editor's text document is the callstack document
			((CodeEditorDocumentComponent) component).getCodeEditor().setText(text);
		}
	}

	public void updateLocals(final String text) {
		final String panelName = EditorComponentPanelType.LocalsToolPanel.getPanelId();
		DocumentComponent component = getDocument(panelName);
		// As with the call stack, a closed locals tab makes this a no-op and the whole text is
		// replaced.
		if (component != null && component instanceof CodeEditorDocumentComponent) {
			//code editor's text document is the locals document
			((CodeEditorDocumentComponent) component).getCodeEditor().setText(text);
		}
	}

	private void addToolPanels() {
		// Tabs open in this order: console, globals, call stack, locals. On a later call the
		// cached components are reopened rather than new ones built.
		DocumentComponent console = this.createToolPanel(EditorComponentPanelType.ConsoleToolPanel);
		this.openDocument(console);
		
		DocumentComponent globals = this.createToolPanel(EditorComponentPanelType.GlobalsToolPanel);
		this.openDocument(globals);
		
		DocumentComponent callstack = this.createToolPanel(EditorComponentPanelType.CallstackToolPanel);
		this.openDocument(callstack);
		
		DocumentComponent locals = this.createToolPanel(EditorComponentPanelType.LocalsToolPanel);
		this.openDocument(locals);
	}
	
	/**
	 * create a new tool panel based on a panel type, use this method to dynamically create
	 * new toolpanels as they are needed. Currently we are able to create four types of tool panels
	 * console, global variables, stack traces for debugging, and local variables.
	 */
	DocumentComponent createToolPanel(final EditorComponentPanelType type) {
		// Returns the cached component when a panel with this id was already created, so repeated
		// calls never create a second panel; toolPanelDocuments stays keyed by panel id.
		DocumentComponent newPanel;
		if (!this.toolPanelDocuments.containsKey(type.getPanelId())) {
			if (type == EditorComponentPanelType.GlobalsToolPanel) {
				// The globals panel is the only one that is not a code editor; it wraps the watch
				// table and its add-variable button.
				JPanel tableComponent = this.createTablePanel();
				newPanel = new DocumentComponent(tableComponent, EditorComponentPanelType.GlobalsToolPanel.getPanelId());
			} else {
				newPanel = new CodeEditorDocumentComponent(type.getPanelId()) {
					// Returning null leaves these panels with no status bar of their own.
					protected StatusBar createStatusBar(CodeEditor codeEditor) {
						return null;
					}

					@Override
					public CodeEditor getCodeEditor() {
						// These settings are applied again on each call to getCodeEditor: no
						// syntax token marker, the scroll bar policies set to 0, and the undo,
						// redo and select-word shortcuts removed from the active shortcut schema.
						final CodeEditor codeEditor = super.getCodeEditor();
						codeEditor.setTokenMarker(null);
						codeEditor.setHorizontalScrollBarPolicy(0);
						codeEditor.setVerticalScrollBarPolicy(0);
						DefaultInputHandler in = (DefaultInputHandler) codeEditor.getInputHandler();
						ShortcutSchema schema = in.getShortcutSchemaManager().getActiveShortcutSchema();
						schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.UNDO));
						schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.REDO));
						schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.SELECT_WORD));
						return codeEditor;
					}
				};
				((CodeEditorDocumentComponent) newPanel).setLanguageName("Lua");
				((CodeEditorDocumentComponent) newPanel).getCodeEditor().setEditable(false);
			}
			newPanel.setTitle(type.getPanelName());
			this.toolPanelDocuments.put(type.getPanelId(), newPanel);

		} else {
			//already created
			newPanel = this.toolPanelDocuments.get(type.getPanelId());
		}
		return newPanel;
	}
	
	private JPanel createTablePanel() {
		IResourceManagement resources = luaFrame.getLuaIdeApplication().getResourceManager();
		JPanel panel = new JPanel();
		// One row and any number of columns, so the scroll pane fills the panel.
		panel.setLayout(new GridLayout(1, 0));

		String[] columnNames = new String[] {
				resources.lookupMessage("action.simulation.hideToolPanel.globals.nameColumnTitle"),
				resources.lookupMessage("action.simulation.hideToolPanel.globals.valueColumnTitle")};
		// The table starts with no rows; rows come from the add-variable button.
		Vector rowData = new Vector();
		//create a new table model and supply a table change listener which helps us
		//change values.
		this.myTableModel = new WatchTableModel(columnNames, rowData);
		this.myTableModel.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(final TableModelEvent e) {
				// A change to the name column triggers a value lookup for the active script, and
				// the result is written to the value column. Changes to the value column itself
				// are not handled here, so writing the result does not start another lookup.
				if (e.getSource() instanceof WatchTableModel) {
					if (e.getColumn() == LuaDocumentToolsPane.COLUMN_NAME) {
						WatchTableModel tm = (WatchTableModel) e.getSource();
						String varName = (String) tm.getValueAt(e.getFirstRow(), e.getColumn());
						Object result = ScriptAppJni.getWatchValue(luaFrame.getActiveWidgetReference(), varName);
						tm.setValueAt(result, e.getFirstRow(), LuaDocumentToolsPane.COLUMN_VALUE);
					}
				}
			}			
		});
		JTable globalsTable = new JTable(this.myTableModel);
		// Stretches the table to the viewport so the area under the rows is still part of the
		// table.
		globalsTable.setFillsViewportHeight(true);
		final AddNewRowButton addVar = new AddNewRowButton(resources.lookupMessage("action.simulation.hideToolPanel.globals.addVariable"));
		addVar.setPreferredSize(new Dimension(20, 24));
		final JPanel tablePanel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(globalsTable));
		tablePanel.add(panel, BorderLayout.CENTER);
		tablePanel.add(addVar, BorderLayout.SOUTH);
		return tablePanel;
	}

	/**
	 * Refreshes the value of every watched variable for the given script and
	 * removes rows that have no variable name.
	 * @param scriptReference
	 */
	public void updateWatches(long scriptReference) {
		int numRows = this.myTableModel.getRowCount();
		for (int i = 0; i < numRows; i++) {
			// Column 0 is the name column, the same index as COLUMN_NAME.
			String varName = (String) this.myTableModel.getValueAt(i, 0);
			if (varName != null) {
				//only get the value if the name is set.
				Object result = ScriptAppJni.getWatchValue(scriptReference, varName);
				this.myTableModel.setValueAt(result, i, LuaDocumentToolsPane.COLUMN_VALUE);
			} else {
				// Rows whose name was never set are dropped. Decrementing both i and numRows makes
				// the loop revisit index i, which now holds the following row. For example, with
				// rows a, null, b, the null row at index 1 is removed and b is then read at index
				// 1.
				this.myTableModel.removeRow(i);
				numRows--;
				i--;
				this.myTableModel.fireTableRowsUpdated(0, this.myTableModel.getRowCount());
			}
		}
	}

	@Override
	public void applicationEvent(final HideIdeToolPanelEvent evt) {
		ApplicationEvents event = evt.getEventType();
		Object src = evt.getSource();
		// Events whose source is not a tool panel type are ignored, as are event types other than
		// Hidden and Shown.
		if (src instanceof EditorComponentPanelType) {
			EditorComponentPanelType panel = (EditorComponentPanelType) src;
			switch (event) {
			case Hidden:
				setPanelVisible(panel, false);
				break;
			case Shown:
				setPanelVisible(panel, true);
				break;
			default:
				break;
			}
		}
	}

	public void resetLayout() {
		// All tabs are closed, then the four cached panels are reopened in their default order,
		// and the show-tool-panels action is marked selected.
		this.closeAll();
		this.addToolPanels();
		LuaAbstractAction action = (LuaAbstractAction) LuaIdeApplication.getInstance().getActionManager().getAction(LuaActions.ShowToolPanelsAction.getKey());
		action.putValue(Action.SELECTED_KEY, true);
	}

	public void close() {
		// Stops listening for hide/show events before closing every tab.
		this.deregisterListeners();
		this.closeAll();
	}

	/**
	 * Listen to the application events.
	 */
	private void registerListeners() {
		ApplicationEventPublisher.getInstance().registerListener(HideIdeToolPanelEvent.class, this);
	}
	
	/**
	 * Stop listening to the application events.
	 */
	private void deregisterListeners() {
		ApplicationEventPublisher.getInstance().deregisterListener(HideIdeToolPanelEvent.class, this);				
	}
	
	public String getKey() {
		return key;
	}
	
	@Override
	public String getPreviousDocument(String key) {
		String previousDocument = null;
		//do not return the console document
		if (getDocument(key) != getDocument(EditorComponentPanelType.ConsoleToolPanel.getPanelId()))
			previousDocument = super.getPreviousDocument(key);
		return previousDocument;
	}
	
	private class AddNewRowButton extends JideButton {
		private static final long serialVersionUID = 1L;
		public AddNewRowButton(String name) {
			super(name);
			this.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Adds a row with no name and no value. It stays empty until a name is typed,
					// and updateWatches removes it if it still has no name.
					Object[] ls = new Object[2];
					ls[LuaDocumentToolsPane.COLUMN_NAME] = null;
					ls[LuaDocumentToolsPane.COLUMN_VALUE] = null;
					LuaDocumentToolsPane.this.myTableModel.addRow(ls);
				}	
			});
		}
	}

	public void scriptClosed() {
		if (getDocument(EditorComponentPanelType.ConsoleToolPanel.getPanelId()) != null) {
		}
	}
}
