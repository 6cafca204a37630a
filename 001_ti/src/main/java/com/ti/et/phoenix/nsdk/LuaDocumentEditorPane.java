/*
 * Hosts the Lua script editors as tabs in a code editor document pane, naming each tab by its
 * script reference as text, so lookups convert between the long and that string. Tab popup menus
 * are rewritten to add a label action, drop split items, swap in the application's close action
 * and hook close-all and close-others to the application's script map. Activating a tab updates
 * the script actions and the status bar, while the documents list remembers opened components so
 * resetLayout can reopen them. Script state and property events are subscribed when built and
 * dropped in close and dispose.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.IDocumentPane;
import com.jidesoft.document.PopupMenuCustomizer;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesListener;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for handling the technology specific document panel
 * and handles interaction between the domain model and the Jide UI components.
 */
@SuppressWarnings({"serial", "javadoc"})
public class LuaDocumentEditorPane extends CodeEditorDocumentPane implements ScriptStateChangeListener<ScriptStateChangeEvent>, ScriptPropertiesListener<ScriptPropertiesChangeEvent>
{
	private static final Logger LOG = Logger.getLogger("LuaDocumentEditorPane");

	private final LuaIdeApplication app;
	// Components opened through openTabForScript, without duplicates; resetLayout reopens from
	// this list and closeEditor removes from it.
	List<LuaCodeEditorDocumentComponent> documents = new ArrayList<LuaCodeEditorDocumentComponent>();

    // Constant identifier that getKey returns.
    public static final String key = "LuaDocumentEditorPane";
	
	/**
	 * Constructor for the LuaDocumentEditorPane 
	 * @param app The parent {@link LuaIdeApplication }
	 */
	public LuaDocumentEditorPane(final LuaIdeApplication app)
	{
		this.app = app;
        setPopupMenuCustomizer(new PopupMenuCustomizer()
        {
            @Override
            public void customizePopupMenu(JPopupMenu menu, IDocumentPane p, final String scriptName, IDocumentGroup group, boolean isDocumentPaneTab)
            {
            	// Only tab popups are customized; other popups from the pane keep their default
            	// items.
            	if (isDocumentPaneTab)
            	{
	                final LuaAbstractAction addLabel = (LuaAbstractAction) ((LuaActionManager) app.getActionManager()).getAction(LuaActions.SetLabelAction);
	                try
	                {
	                	LOG.finest("pop-up for script "+scriptName);
	                	// Tab names are script references, so parsing recovers the long; a
	                	// non-numeric name is logged and the menu is still built.
	                	long id = Long.parseLong(scriptName);
	                	focusScriptTab(id);
	                }
	                catch (NumberFormatException e)
	                {
	                	LOG.severe("Unable to get script for document: " + scriptName);
	                }

	                // Placed first so the label action heads the tab menu.
	                menu.insert(addLabel, 0);
	                
	                //iterate backwards through menu items just to be sure, and remove unneeded items
	                int itemCount = menu.getComponentCount();
	                // Walking from the end keeps removals and the insert-then-remove swap from
	                // shifting items not yet visited: for close at index 3, the new item goes to
	                // 3, the old one moves to 4 and is removed, and indices 0 to 2 stay put.
	                while (--itemCount >= 0)
	                {
	                	Component tmp = menu.getComponent(itemCount);
	                	if (tmp instanceof JMenuItem)
	                	{
	                	String menuItemName = tmp.getName();
	                		if (menuItemName != null
	                			&& (menuItemName.equals("DocumentPane.splitVertically")
	                				|| menuItemName.equals("DocumentPane.splitHorizontally"))
	                			)
                			{
                				menu.remove(tmp);
                			}
	                		
	                		//replace close menu item with custom close action
	                		if (menuItemName != null && menuItemName.equals("DocumentPane.close"))
	                		{
	                			LuaAbstractAction closeScript = (LuaAbstractAction) ((LuaActionManager) app.getActionManager()).getAction(LuaActions.CloseAction);
	                			// Inserting before removing puts CloseAction exactly where the
	                			// default close item was.
	                			menu.insert(closeScript,itemCount);
	                			menu.remove(tmp);
	                		}
	                		
	                		//Handle close all event
	                		if (menuItemName != null && menuItemName.equals("DocumentPane.closeAll"))
	                		{
	                			((JMenuItem)tmp).addActionListener(new ActionListener()
	                			{
									@Override
									public void actionPerformed(ActionEvent e)
									{
										// Runs in addition to the item's own close-all handling,
										// closing every script editor through the application.
										LOG.fine("Closing all open scripts");
				                		// Keys and each inner map's values are copied to new lists
				                		// first, so the loops read snapshots even if
				                		// closeScriptEditor changes the maps.
				                		Iterator<Long> scriptRefs = new ArrayList<Long>(app.getLuaScripts().keySet()).iterator();
	                					while(scriptRefs.hasNext())
	                					{
	                						long scriptRef = scriptRefs.next();
				                			Map<Long,LuaCodeEditorDocumentComponent> tmpDocs = app.getLuaScripts().get(scriptRef);
				                			for (LuaCodeEditorDocumentComponent c : new ArrayList<LuaCodeEditorDocumentComponent>(tmpDocs.values()))
				        	                { 
				                				if (c != null)
				                				{
				                					app.closeScriptEditor(c.getScriptReference(),true);
				                				}
				        	                }
				                		}
									}
	                			});
	                		}

	                		//Handle close others event
	                		if (menuItemName != null && menuItemName.equals("DocumentPane.closeOthers"))
	                		{
	                			((JMenuItem)tmp).addActionListener(new ActionListener()
	                			{
									@Override
									public void actionPerformed(ActionEvent e)
									{
										// The reference comes from the tab whose popup was opened,
										// captured when the menu was customized.
										long scriptToLeave = Long.parseLong(scriptName);
										LOG.fine("Closing all open scripts but this");
				                		Iterator<Long> scriptRefs = new ArrayList<Long>(app.getLuaScripts().keySet()).iterator();
	                					while(scriptRefs.hasNext())
	                					{
	                						long scriptRef = scriptRefs.next();
				                			Map<Long,LuaCodeEditorDocumentComponent> tmpDocs = app.getLuaScripts().get(scriptRef);
				                			for (LuaCodeEditorDocumentComponent c : new ArrayList<LuaCodeEditorDocumentComponent>(tmpDocs.values()))
				        	                { 
				                				// Only components whose reference differs from the
				                				// kept tab are closed; each inner map is walked the
				                				// same way as for close all.
				                				if (c != null && c.getScriptReference() != scriptToLeave)
				                				{
				                					app.closeScriptEditor(c.getScriptReference(),true);
				                				}
				        	                }
				                		}
	                					((LuaActionManager) app.getActionManager()).updateScriptActions(scriptToLeave);
									}
	                			});
	                		}
	                	}
	                }
                }
            }
        });
        // Registers the Lua language spec, then subscribes to script state and property events,
        // which close and dispose remove again.
        registerLuaLanguage();
        registerListeners();
        // Tabs stay docked in the pane.
        setFloatingAllowed(false);
	}
	
	public void openTabForScript(LuaCodeEditorDocumentComponent c)
	{
		// Reopening a known component does not add it to the list twice; it is still opened and
		// activated again.
		if (!documents.contains(c))
		{
			documents.add(c);
		}
		openDocument(c);
		registerScriptDocument(c);
		setActiveDocument(c.getID());
	}
		
	public boolean isScriptDirty(long scriptReference)
	{
		// Expects an open editor for the reference; hasEditor tests for one first.
		return getEditorForScript(scriptReference).isDirty();
	}

	// Left empty, so the pane's inherited single-document close has no effect; closeEditor does
	// the closing for scripts.
	@Override
	public void closeSingleDocument(String scriptName)
	{

	}
	
	public boolean hasEditor(long scriptRef)
	{
		return getEditorForScript(scriptRef) != null;
	}
	
	LuaCodeEditorDocumentComponent getEditorForScript(long scriptRef)
	{
		// Document names are the decimal form of the script reference, so reference 42 looks up
		// the document named "42"; null means no such tab.
		return (LuaCodeEditorDocumentComponent)getDocument(Long.toString(scriptRef));
	}
	
	public String getScriptLabel(long scriptReference)
	{
		LuaCodeEditorDocumentComponent script = getEditorForScript(scriptReference);
		return ((DocumentComponent) script).getName();
	}
	
	public void printScript(final long scriptReference)
	{
		// Printing is queued on the Swing event thread rather than run in the caller.
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				LuaCodeEditorDocumentComponent component = getEditorForScript(scriptReference);
				// The instanceof test also skips a null result when the tab is gone by the time
				// this runs.
				if (component instanceof LuaCodeEditorDocumentComponent)
				{
					component.print();
				}
			}
		});
	}

	/**
	 * Get a reference id to the script currently being viewed
	 * @return long
	 */
	public long getActiveWidgetReference()
	{
		// Zero is returned when no script tab is active.
		long activeScriptReference = 0;
		LuaCodeEditorDocumentComponent scriptEditor = getActiveScript();
		if (scriptEditor != null)
		{
			activeScriptReference = scriptEditor.getScriptReference();
		}
		LOG.finest("Active editor reference " + activeScriptReference);
		return activeScriptReference;
	}
	
	public LuaCodeEditorDocumentComponent getActiveScript()
	{
		return (LuaCodeEditorDocumentComponent)this.getActiveDocument();
	}
	
	void registerScriptDocument(final LuaCodeEditorDocumentComponent script)
	{
		if (script == null)
		{
			return;
		}
		// Each activation parses the tab name back to the script reference, refreshes the
		// script-specific actions and points the status bar at that script.
		script.addDocumentComponentListener(new DocumentComponentAdapter()
		{
			/**
			 * Handles UI changes that need to happen when a script gains focus.
			 */
			@Override
			public void documentComponentActivated(DocumentComponentEvent event)
			{
				long newScriptRef = Long.parseLong(event.getDocumentComponent().getName());
				((LuaActionManager) LuaIdeApplication.getInstance().getActionManager()).updateScriptActions(newScriptRef);
				((LuaEditorStatusBar)LuaIdeApplication.getInstance().getLuaIde().getStatusBar()).setCurrentScript(LuaIdeApplication.getInstance().getLuaScript(newScriptRef));
			}
		});
		// Activation and focus are queued so they run after the current Swing event completes.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setActiveDocument(script.getName());
				script.getCodeEditor().requestFocusInWindow();
			}
		});
	}
	
	public void closeEditor(long scriptRef)
	{
		// Does nothing when no tab exists; otherwise closes the component, removes its tab by
		// name, cleans it up and drops it from the documents list so resetLayout will not reopen
		// it.
		LuaCodeEditorDocumentComponent ldc = getEditorForScript(scriptRef);
		if (ldc != null)
		{
			ldc.close();
			closeDocument(Long.toString(scriptRef));
			ldc.cleanup();
			documents.remove(ldc);
		}
	}
	
	public void setActiveEditor(long scriptRef)
	{
		setActiveDocument(Long.toString(scriptRef));
	}
	
	public void jumpToLine(long scriptRef, int selectedLine)
	{
		if (selectedLine > 0)
		{
			LuaCodeEditorDocumentComponent script = getEditorForScript(scriptRef);
			if (script instanceof LuaCodeEditorDocumentComponent)
			{
				setActiveEditor(scriptRef);
				// The stop line is set on the script before the caret moves, and the pane is then
				// repainted.
				script.setScriptStopLine(selectedLine);
				script.getCodeEditor().gotoLine(selectedLine - 1);
				this.invalidate();
				this.repaint();
			}
		}
	}
	
	/**
	 * Inserts text at the current caret position into the referenced script.
	 * @param scriptReference reference of the script to insert into
	 * @param textToInsert the text to insert
	 */
	public void insertText(long scriptReference, String textToInsert)
	{
		LuaCodeEditorDocumentComponent script = getEditorForScript(scriptReference);
		CodeEditor editor = script.getCodeEditor();
		editor.insertChar(textToInsert);
	}
	
	public void close()
	{
		// After the tabs close and events stop, clearing the list leaves resetLayout nothing to
		// reopen.
		closeAll();
		deregisterListeners();
		documents.clear();
	}

	@Override
	public void scriptStateChanged(ScriptStateChangeEvent e, EnumSet<ScriptState> changedStates)
	{
		LOG.finer("handling state changes: " + e);
		invalidate();
		repaint();
	}

	@Override
	public void scriptPropertiesChanged(ScriptPropertiesChangeEvent e, Map<ScriptProperties, ?> changedProperties)
	{
		LOG.finer("handling properties change");
		invalidate();
		repaint();
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		// Deregistering stops further state and property events from reaching the disposed pane.
		deregisterListeners();
	}
	
	public void resetLayout()
	{
		closeAll();
        // The documents list is read after closeAll, so every component opened through
        // openTabForScript and not closed with closeEditor is reopened in its original order.
        for (LuaCodeEditorDocumentComponent doc : documents)
        {
        	openDocument(doc);
        }
	}

	private void focusScriptTab(long scriptRef)
	{
		// Expects an open editor for the reference, as the popup parse above supplies.
		LuaCodeEditorDocumentComponent script = getEditorForScript(scriptRef);
		setActiveDocument(String.valueOf(scriptRef));
		script.getCodeEditor().requestFocus();
	}

	private void registerLuaLanguage()
	{
		// Supplies LuaTokenMarker for highlighting along with Lua's comment markers "--", "--[["
		// and "]]".
		LanguageSpec lua = new LanguageSpec("Lua", "Lua", new LuaTokenMarker(), "_", "--", "--[[", "]]");
        LanguageSpecManager.getInstance().registerLanguageSpec(lua);
	}

	private void registerListeners()
	{
		// Both events reach this pane through the shared publisher until deregisterListeners runs.
		ApplicationEventPublisher.getInstance().registerListener(ScriptStateChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().registerListener(ScriptPropertiesChangeEvent.class, this);
	}
	
	private void deregisterListeners()
	{
		ApplicationEventPublisher.getInstance().deregisterListener(ScriptStateChangeEvent.class, this);		
		ApplicationEventPublisher.getInstance().deregisterListener(ScriptPropertiesChangeEvent.class, this);
	}
	
	public void setScriptDirty(long scriptReference, boolean isDirty)
	{
		LuaCodeEditorDocumentComponent doc = getEditorForScript(scriptReference);
		// Expects an open editor; the flag is stored on the editor component itself.
		doc.setDirty(isDirty);
	}
	
	public void setScriptSP(long scriptReference, int stopLine)
	{
		LuaCodeEditorDocumentComponent doc = getEditorForScript(scriptReference);
		// Expects an open editor; stores the stop line without moving the caret, unlike
		// jumpToLine.
		doc.setScriptStopLine(stopLine);
	}

    public String getKey()
    {
        return key;
    }
}
