/*
 * Shows one Lua script, held by native code behind a long handle, in a JIDE code editor tab and
 * keeps the editor and the native script in step. The constructor records details of the owning
 * Nspire document, then initialize names a new script, applies permissions, loads the native text,
 * installs Lua highlighting, keyword hints and a breakpoint margin, and registers for
 * application-wide script events. Edits mark the tab dirty, and save writes the text back through
 * ScriptAppJni and may resume the script. Breakpoints are kept locally in ScriptDebugInfo as
 * 0-based editor lines and sent to the native side as 1-based lines while debugging is on. State
 * and property changes are published through ApplicationEventPublisher with this component as
 * source; events from other sources are applied here and then passed on to listeners registered on
 * this component.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.app.framework.gui.EmptyIcon;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.editor.ListDataCodeEditorIntelliHints;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.caret.CaretEvent;
import com.jidesoft.editor.caret.CaretListener;
import com.jidesoft.editor.margin.AbstractLineMargin;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.DelayUndoManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.nsdk.events.ApplicationEvent;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptPropertiesListener;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeEvent;
import com.ti.et.phoenix.nsdk.events.ScriptStateChangeListener;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

/**
 * Acts as its own listener for application-wide script state and property events, and for line
 * insert and delete callbacks from LuaTokenMarker, which shift breakpoints to follow the edited
 * text.
 */
public class LuaCodeEditorDocumentComponent extends CodeEditorDocumentComponent implements Printable,
		ScriptStateChangeListener<ScriptStateChangeEvent>,
		ScriptPropertiesListener<ScriptPropertiesChangeEvent>, TokenEventListener {

	/**
	 * The logger.
	 */
	private static final Logger LOG = Logger.getLogger("LuaCodeEditor");
	/**
	 * Tab title marking constants
	 */
	private static final String mark = " *";
	/**
	 * dirtyMark holds one of these three values and getTitle puts it in front of tabTitle: a tab
	 * titled "demo" reads " *demo" when dirty and "(RO)demo" after setReadOnly(true), and
	 * whichever of setDirty or setReadOnly ran last decides the mark.
	 */
	private static final String unmark = "";
	private static final String readonly = "(RO)";

	/******** Resource Message Keys ******/
	private static final String PERM_ERROR_DIALOG_TITLE =  "simulation.dialog.permissions.error.title";
	private static final String PERM_ERROR_READ_ONLY = "simulation.dialog.permissions.error.text";


	/** Intelli-Hints Words */
	private static final String[] luaIntelliHintsStrings;
	static {
		// Built once per class: the Lua keyword set is copied into an array and sorted
		// alphabetically, and every editor instance shares it as its intelli-hints word list.
		Set<String> keyWords = LuaTokenMarker.getLuaKeywords().keyWordSet();
		luaIntelliHintsStrings = keyWords.toArray(new String[keyWords.size()]);
		Arrays.sort(luaIntelliHintsStrings);
	}

	/**
	 * The Debug Info associated with this Lua Script
	 */
	private final ScriptDebugInfo scriptDebugInfo = new ScriptDebugInfo();

	/**
	 * Reference to underlying C object
	 */
	private final long scriptReference;

	/** Printing */
	private int[] pageBreaks;

	/** Printing */
	private SyntaxDocument printDocument;

	/**
	 * Is this corresponding C object in a dirty state, ie does it have unsaved changes?
	 * Use these 2 methods to modify this field, do NOT modify directly.
	 * This field starts false by default
	 * @see isDirty()
	 * @see setDirty()
	 */
	private boolean isDirty;

	/** Start with Debugging off */
	private boolean isDebugging;

	/** True if printing */
	private boolean printing;

	/**Local reference to properties **/
	private IResourceManagement resourceManager;

	/**
	 * Local listeners that receive forwarded state and property events; entries are stored under
	 * the listener interface class, which the forwarding loops match on.
	 */
	private EventListenerList listeners;

	/**The Nspire Document that owns this Script Document */
	private Document owningNspireDocument;

	/**
	 * When true, initialize opens the rename dialog before loading the script.
	 */
	private boolean isNewScript;
	/**
	 * Local stepping flag; getScriptState reports it as STEPPING, and setStepping publishes a
	 * state event only when the flag actually changes.
	 */
	private boolean stepping = false;

	/** True if this document owns the Script associated with this Document */
	private boolean isOwner = false;

	/** Map of looked-up resources*/
	private Map<Class, Map<String,Object>> resources = new HashMap<Class, Map<String,Object>>();

	/** Tab Title of this Screen */
	private String tabTitle = "";

	/** Mark (appended '*', etc.) indicated dirty or read-only*/
	private String dirtyMark = unmark;

	/** Permissions of the script */
	private EnumSet<ScriptPermissions> permissions =  EnumSet.noneOf(ScriptPermissions.class);

	/** True if the script may be edited */
	private boolean authenticated = false;

	/** Details of the owning Nspire Document */
	private String nspireDocTitle;
	private String nspireDocProblem;
	private String nspireDocPage;
	/**
	 * Delay handed to the DelayUndoManager installed at the end of the constructor.
	 */
	private int undoDelayTime = 50;
	/**
	 * Title given to a new script when the rename dialog is cancelled and the native title is
	 * empty.
	 */
	private String DEFAULT_SCRIPT_NAME = "Untitled";

	/**
	 * check decides whether permissions and the native script text are loaded in initialize;
	 * without it authenticated stays false, so cut, paste and save are refused.
	 */
	public LuaCodeEditorDocumentComponent(Document owningNspireDocument, long scriptReference, IResourceManagement resourceManager,
			boolean check, boolean isNewScript, boolean isOwner) {
		// The component name is the script reference as a string, the same key that refresh,
		// requestFocus and isOpen pass to the document pane.
		super(String.valueOf(scriptReference));
		this.owningNspireDocument = owningNspireDocument;
		this.scriptReference = scriptReference;
		this.resourceManager = resourceManager;
		this.nspireDocTitle = owningNspireDocument.getDocumentTitle();
		this.nspireDocProblem = String.valueOf(owningNspireDocument.getProblemId());
		this.nspireDocPage = String.valueOf(owningNspireDocument.getPageId());
		this.isNewScript = isNewScript;
		this.isOwner = isOwner;

		// initialize runs before the local listener list exists and before the string and icon
		// resources are loaded.
		initialize(check);

		listeners = new EventListenerList();
		// isDirty starts false, so this call changes nothing and fires no title change; it only
		// restates the clean state.
		setDirty(false);

		//Load the Strings
		Map<String,Object> stringResources = new HashMap<String,Object>();
		// Messages for every ScriptState are looked up once here, keyed by the state's key, and
		// read back by getStringForState.
		resources.put(String.class, stringResources);
		for (ScriptState state : ScriptState.values()) {
			String propValue = resourceManager.lookupMessage(state.getKey());
			stringResources.put(state.getKey(), propValue);
		}

		//Load icons
		Map<String,Object> iconResources = new HashMap<String,Object>();
		resources.put(ImageIcon.class, iconResources);
		// The LOCKED icon is stored under the LOCKED key plus ".icon" in the ImageIcon map, where
		// getResource(ImageIcon.class, key) finds it.
		iconResources.put(ScriptPermissions.LOCKED.getKey() + ".icon", resourceManager.createImageIcon(resourceManager.lookupMessage(ScriptPermissions.LOCKED.getKey() + ".icon")));

		CodeEditor editor = getCodeEditor();
		editor.setHorizontalScrollBarPolicy(0);
		editor.setVerticalScrollBarPolicy(0);
		// Replaces the editor's undo manager with a DelayUndoManager built with undoDelayTime.
		editor.getDocument().setUndoManager(new DelayUndoManager(undoDelayTime));
	}

	/**
	 * Sets the tab title, permissions and text, then the token marker, hints, margin and
	 * listeners; the order matters because addListeners looks for a LuaTokenMarker to register
	 * this component with.
	 */
	private void initialize(boolean checkPerms) {
		String text = null;
		// A new script gets the rename dialog first; if that returns null (cancelled, or the
		// editor is read-only), the title already stored natively is used instead.
		if(isNewScript){
			text = renameScript(false);
			if (text == null) {
				text = getScriptTitle();
			}
		} else {
			text = getScriptTitle();
		}
		if (text != null) {
			tabTitle = text;
			super.setTitle(text);
		}

		getCodeEditor().setVirtualSpaceAllowed(false);

		// Owners are always authenticated; a non-owner is made read-only and unauthenticated only
		// when the permissions contain VIEW_ONLY.
		if (checkPerms) {
			permissions = getPermissions();
			if (!(isOwner)) {
				if (permissions.contains(ScriptPermissions.VIEW_ONLY)) {
					setReadOnly(true);
					authenticated = false;
				} else {
					authenticated = true;
				}
			} else {
				authenticated = true;
			}

			// Text that is null or only whitespace leaves the editor empty instead of loading
			// blank lines.
			if ((getScriptText() != null) && (!getScriptText().trim().equals(""))) {
				String codeText = getScriptText();
				getCodeEditor().setText(codeText);
			}
			else {
				getCodeEditor().setText(null);
			}
		}
		
		setLanguageName("Lua");
		// Installed before addListeners runs, so the marker found there is a LuaTokenMarker and
		// linesInserted and linesDeleted get called.
		getCodeEditor().setTokenMarker(new LuaTokenMarker());
		
		new ListDataCodeEditorIntelliHints(getCodeEditor(), luaIntelliHintsStrings);
				
		BreakPointMargin breakPointMargin = new BreakPointMargin(getCodeEditor());
		// The breakpoint margin is inserted at index 0 of the margin area.
		getCodeEditor().getMarginArea().addMarginComponent(0, breakPointMargin);
		addListeners();

		getCodeEditor().setMagicCaretPosition(0);

		// On every caret move, the print, find and replace actions are enabled only when the text
		// is not blank, replace also needs the editor to be writable, and goto-line needs more
		// than one line.
		getCodeEditor().getCaretModel().addCaretListener(new CaretListener() {
			public void caretUpdated(CaretEvent e) {
				Hashtable<String, Boolean> actions = new Hashtable<String, Boolean>();
				boolean bFlag = !getCodeEditor().getText().trim().equals("");
				actions.put(LuaActions.PrintAction.getKey(), bFlag);
				actions.put(LuaActions.FindTextAction.getKey(), bFlag);
				actions.put(LuaActions.ReplaceTextAction.getKey(), bFlag && (!isReadOnly()));
				actions.put(LuaActions.GotoLineAction.getKey(), (getCodeEditor().getLineCount() > 1));
				LuaIdeApplication.getInstance().getActionManager().updateActions(actions);
			}
		});

		CodeEditor ce = getCodeEditor();
		ce.setElectricScroll(0);
	}

	/*
	 * Displays the Input Label (File Name) Dialog and Updates the Label
	 * If the name is too long, shows an error and asks again.
	 */
	public String renameScript(boolean broadcast) {
		// Returns the accepted name, DEFAULT_SCRIPT_NAME for a new untitled script whose dialog
		// was cancelled, or null when the editor is read-only or the dialog was cancelled while a
		// title already exists.
		String newFileName = null;
		if(!isReadOnly()) {
			//show the dialog until the filename is valid or the user cancels
			do {
				// Only reached after a name was rejected as too long, so the string has more than
				// 32 characters; a 40-character name is cut to its first 32 and offered again as
				// the dialog's initial value.
				if(newFileName != null) {
					newFileName = String.valueOf(newFileName).substring(0, 32);
				}
				newFileName = (String) JideOptionPane.showInputDialog(LuaIdeApplication.getInstance().getLuaIde(),
						MessageUtils.lookupMessage("simulation.dialog.rename.text"),
						MessageUtils.lookupMessage("simulation.dialog.rename.title"),
						JideOptionPane.QUESTION_MESSAGE,
						null,
						null,
						newFileName);
			} while ((newFileName != null) && (validateMaximumLength(newFileName)));
			//set the filename if given, or use the default for a new script without a title
			if(newFileName != null) {
				// setLabel stores the title natively and, when broadcast is true, announces the
				// new name to other components.
				setLabel(newFileName, broadcast);
			} else if(isNewScript && getScriptTitle().equals("")) {
				// Applies only to a new script whose native title is empty; an existing title is
				// kept when the dialog is cancelled.
				newFileName = DEFAULT_SCRIPT_NAME;
				setLabel(newFileName, broadcast);
			}
		}
		return newFileName;
	}
	
	/**
	 * Returns true when the name is too long, which makes the do-while in renameScript ask again;
	 * names of 32 characters or fewer pass without a dialog.
	 */
	private boolean validateMaximumLength(String newFileName){
		boolean error = false;
    	if(newFileName.length() > 32){
    		//Display an error dialog indicating maximum size has been reached
    		JOptionPane.showMessageDialog(LuaIdeApplication.getInstance().getLuaIde(), MessageUtils.lookupMessage("simulation.dialog.rename.maximumSizeReached.text"));
    		error = true;
    	}
    	return error;
	}

	/**
	 * Undoes the publisher and token marker registrations made in addListeners; close calls it.
	 */
	private void removeListeners() {
		ApplicationEventPublisher.getInstance().deregisterListener(ScriptStateChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().deregisterListener(ScriptPropertiesChangeEvent.class, this);
		TokenMarker marker = getCodeEditor().getTokenMarker();
		if (marker instanceof LuaTokenMarker) {
			((LuaTokenMarker)marker).removeListener(this);
		}
	}

	/**
	 * Registers with the publisher for both event types, colors the caret line, marks the tab
	 * dirty on edits, and subscribes to line changes from the token marker.
	 */
	private void addListeners() {
		ApplicationEventPublisher.getInstance().registerListener(ScriptStateChangeEvent.class, this);
		ApplicationEventPublisher.getInstance().registerListener(ScriptPropertiesChangeEvent.class, this);

		// The highlight color is set again on every caret update.
		getCodeEditor().getCaretModel().addCaretListener(new CaretListener() {
			public void caretUpdated(CaretEvent caretEvent) {
				CodeEditor editor = caretEvent.getCodeEditor();
				editor.setLineHighlightColor(new Color(255, 255, 215));
			}
		});

		// The document listener is added only when the component is opened, so the text set during
		// initialize does not mark the script dirty.
		addDocumentComponentListener(new DocumentComponentAdapter() {
			public void documentComponentOpened(DocumentComponentEvent event) {
				final CodeEditor editor = getCodeEditor();
				editor.getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						javax.swing.text.Document swingDocument = e.getDocument();
						// The guard calls setDirty only while the script is clean, so after the
						// first edit later edits skip it until save clears the flag.
						if (!isDirty && swingDocument instanceof SyntaxDocument) {
							setDirty(true);
							LOG.fine("insert offset: @ " + e.getOffset() + " should be linenumber " +
									((SyntaxDocument) swingDocument).getLineNumber(e.getOffset()));
						}
					}

					public void removeUpdate(DocumentEvent e) {
						javax.swing.text.Document swingDocument = e.getDocument();
						if (!isDirty && swingDocument instanceof SyntaxDocument) {
							setDirty(true);
							LOG.fine("remove offset: @ " + e.getOffset() + " should be linenumber " +
									((SyntaxDocument) swingDocument).getLineNumber(e.getOffset()));
						}
					}

					public void changedUpdate(DocumentEvent e) {
						javax.swing.text.Document swingDocument = e.getDocument();
						if (!isDirty && swingDocument instanceof SyntaxDocument) {
							setDirty(true);
							LOG.fine("change update @ " + e.getOffset());
						}
					}
				});
			}
		});

		TokenMarker marker = getCodeEditor().getTokenMarker();
		if (marker instanceof LuaTokenMarker) {
			((LuaTokenMarker)marker).addListener(this);
		}
	}

	/**
	 * Returns null instead of building the editor's status bar.
	 */
	@Override
	protected StatusBar createStatusBar(CodeEditor codeEditor) {
		return null;
	}

	/**
	 * Get the Debug Info associated with this Script
	 * @return The script debug info object
	 */
	public ScriptDebugInfo getScriptDebugInfo() {
		return scriptDebugInfo;
	}

	public long getScriptReference() {
		return scriptReference;
	}

	/**
	 * Copies the native breakpoint numbers into the local debug info exactly as returned; a null
	 * array adds nothing.
	 */
	void loadBreakPoints() {
		int[] breakPoints = ScriptAppJni.getBreakPoints(scriptReference);
		if(breakPoints != null)
			scriptDebugInfo.addBreakpoints(breakPoints);
	}

	/**
	 * Each call re-reads the permissions from the native script and replaces the cached set; the
	 * log line shows the cached value from before this refresh.
	 */
	public EnumSet<ScriptPermissions> getPermissions() {
		LOG.log(Level.FINER, "Get permissions for {0}.  {1}", new Object[]{String.valueOf(scriptReference), permissions});
		permissions = ScriptPermissions.getScriptPermissions(scriptReference);
		return permissions;
	}

	/**
	 * Decodes a bitmap into the cached EnumSet and writes the same bitmap to the native script.
	 */
	public void setPermissions(int newPermissions) {
		permissions = Utilities.bitMapToEnumSet(ScriptPermissions.class, newPermissions);
		ScriptAppJni.setPermissions(scriptReference, newPermissions);
	}

	/**
	 * The reverse of the bitmap overload: caches the set and writes its bitmap encoding natively.
	 */
	public void setPermissions(EnumSet<ScriptPermissions> permissions) {
		this.permissions = permissions;
		int newPermissions = Utilities.EnumSetToBitMap(permissions);
		ScriptAppJni.setPermissions(scriptReference, newPermissions);
	}

	/**
	 * Get the ID represented as a String.
	 *
	 * @return the id
	 */
	public String getID() {
		return String.valueOf(scriptReference);
	}

	/**
	 * Get the Script Text from the appropriate C object
	 * @return the source
	 */
	public String getScriptText() {
		// Reads the text from the native object on each call, not from the editor, so unsaved
		// edits are not included.
		return ScriptAppJni.getScript(scriptReference);
	}

	public String getScriptTitle() {
		return ScriptAppJni.getScriptTitle(scriptReference);
	}

	/**
	 * Get the JideSoft Swing Document for containing this document.
	 *
	 * @return the swing document
	 */
	public javax.swing.text.Document getDocument() {
		LOG.finer("lua document " + getCodeEditor().getDocument());
		return getCodeEditor().getDocument();
	}

	/**
	 * Remove a breakpoint for the specified line index.
	 * <p/>
	 * @param line the line
	 */
	public void removeBreakPoint(int line) {
		scriptDebugInfo.removeBreakpoint(line);
		if (getScriptState().contains(ScriptState.DEBUGGING)) {
			ScriptAppJni.removeBreakPoint(scriptReference, line + 1);
		}
	}

	/**
	 * Set a breakpoint for the specified line index.
	 * <p/>
	 * @param line the line
	 */
	public void setBreakPoint(int line) {
		// The breakpoint is always kept locally; it reaches the native script now only if
		// DEBUGGING is set, otherwise enableBreakpoints pushes it later through updateBreakpoints.
		scriptDebugInfo.addBreakpoint(line);
		if (getScriptState().contains(ScriptState.DEBUGGING))
			ScriptAppJni.setBreakPoint(scriptReference, line + 1);
	}

	/**
	 * Return true if the document is currently in debug mode.
	 * <p/>
	 * @return true if breakpoints are enabled.
	 */
	public boolean isDebugActive() {
		return isDebugging;
	}

	/**
	 * A stop line of 0 or more turns stepping on unless the script is in error, and a negative one
	 * turns it off; the value is stored either way, and readers subtract 1 because it is 1-based.
	 */
	public void setScriptStopLine(int stopLine) {
		if (stopLine >= 0) {
			if (!(isErrored())) {
				setStepping(true);
			}
		} else {
			setStepping(false);
		}
		scriptDebugInfo.setCurrentStopLine(stopLine);
	}

	/**
	 * A state event is published only on a real change, and it carries getScriptState taken after
	 * the new value is stored.
	 */
	public void setStepping(boolean newStepState) {
		LOG.finer("Setting stepping to " + newStepState);
		boolean oldState = stepping;
		stepping = newStepState;
		if (oldState != newStepState) {
			EnumSet<ScriptState> states = getScriptState();
			publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, states));
		}
	}

	/**
	 * Same pattern as setStepping: the error flag feeds ERROR in getScriptState, and an event is
	 * published only when the value flips.
	 */
	public void setError(boolean newError) {
		LOG.finer("Setting script error state to " + newError);
		boolean oldState = error;
		error = newError;
		if (oldState != newError) {
			EnumSet<ScriptState> states = getScriptState();
			publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, states));
		}
	}

	/**
	 * Step Over the next Statement.
	 */
	public void stepOver() {
		LOG.finer("Stepping Over " + scriptReference);
		ScriptAppJni.stepOver(scriptReference);
		// If the native script is no longer paused after the step, stepping is cleared; if it
		// stopped again it stays on until a new stop line arrives.
		if(!ScriptAppJni.isEditing(scriptReference)){
			setStepping(false);
		}
	}

	/**
	 * Step Into the next Statement.
	 */
	public void stepInto() {
		LOG.finer("Stepping Into " + scriptReference);
		ScriptAppJni.stepInto(scriptReference);
		if(!ScriptAppJni.isEditing(scriptReference)){
			setStepping(false);
		}
	}

	/**
	 * True if the underlying C object is dirty, meaning unsaved changes
	 * @return true if dirty
	 */
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 *
	 * @param isDirty True if dirty false otherwise
	 */
	public void setDirty(boolean isDirty) {
		// The old value is read before the field is written so that a title change event fires
		// only when the dirty state actually flips.
		boolean wasDirty = isDirty();
		this.isDirty = isDirty;
		if (wasDirty != this.isDirty) {
			String oldTitle = getTitle();
			if (this.isDirty) {
				LOG.finer("Marking script dirty");
				dirtyMark = mark;
			} else {
				dirtyMark = unmark;
			}
			// Firing "title" with the old and new marked titles lets the tab show or drop the
			// dirty mark.
			firePropertyChange("title", oldTitle, getTitle());
		}
	}

	/**
	 * The tab title shown by the pane: the current mark followed by the plain title.
	 */
	public String getTitle() {
		return dirtyMark + tabTitle;
	}

	/**
	 * Passing false makes the editor writable but leaves dirtyMark as it is; refresh makes the
	 * pane redraw the title.
	 */
	public void setReadOnly(boolean flag) {
		if (flag) {
			dirtyMark = readonly;
		}
		getCodeEditor().setEditable(!flag);
		refresh();
	}

	public boolean isReadOnly() {
		return !getCodeEditor().isEditable();
	}

	/**
	 * synchronized and guarded by printing, so a call made while a print is running does nothing;
	 * the finally block clears the print fields whether printing succeeded, failed or was skipped.
	 */
	public synchronized void print() {
		try {
			if (!printing) {
				printing = true;
				printDocument = getCodeEditor().getDocument();
				JTextArea printer = new JTextArea();
				printer.setDocument(printDocument);
				printer.setEditable(false);
				printer.setDoubleBuffered(false);
				printer.setFont(getCodeEditor().getFont());
				printer.setFocusable(false);
				// JTextComponent.print with no header or footer, the print dialog shown and
				// interactive mode; a false result (such as a cancelled dialog) is not logged.
				if (printer.print(null, null, true, null, null, true)) {
					LOG.fine("Print successful");
				}
			}
		} catch (PrinterException e) {
			JideOptionPane.showMessageDialog(
					null,
					MessageUtils.lookupMessage("simulation.dialog.print.error.text"),
					MessageUtils.lookupMessage("simulation.dialog.print.error.title"),
					JideOptionPane.ERROR_MESSAGE);
			LOG.severe("Unable to print script document");
		} finally {
			// Cleared so the next Printable pass recomputes page breaks from scratch.
			printing = false;
			pageBreaks = null;
			printDocument = null;
		}
	}

	/**
	 * Printable callback that lays the print document out as plain lines, one font height apart;
	 * when printDocument is null it draws nothing and still reports the page as existing.
	 */
	public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
		if (printDocument != null) {
			int y = 0;
			Font font = getCodeEditor().getFont();
			graphics.setFont(font);
			int fontHeight = graphics.getFontMetrics(font).getHeight();
			// Whole lines per page, from the imageable height divided by the font line height.
			int linesPerPage = (int) format.getImageableHeight() / fontHeight;

			if (pageBreaks == null) {
				// Breaks are computed once per print job: 120 lines at 50 per page gives (119)/50
				// = 2 breaks at 50 and 100, so pages 0, 1 and 2 exist and index 3 returns
				// NO_SUCH_PAGE.
				pageBreaks = new int[(printDocument.getLineCount() - 1) / linesPerPage];
				for (int i = 0; i < pageBreaks.length; i++) {
					pageBreaks[i] = (i + 1) * linesPerPage;
				}
			}
			if (pageIndex > pageBreaks.length) {
				return NO_SUCH_PAGE;
			}

			Graphics2D graphics2D = (Graphics2D) graphics;
			graphics2D.translate(format.getImageableX(), format.getImageableY());
			int top = (pageIndex == 0 ? 0 : pageBreaks[pageIndex - 1]);
			int bottom = (pageIndex ==
					pageBreaks.length ? printDocument.getLineCount() : pageBreaks[pageIndex]);

			for (int i = top; i < bottom; i++) {
				y += fontHeight;
				try {
					graphics2D.drawString(printDocument.getLineText(i), 0, y);
				} catch (BadLocationException e) {
					LOG.severe("Error while printing document line" + i + " :" + e);
				}
			}
		}
		return PAGE_EXISTS;
	}

	void publishEvent(ApplicationEvent event) {
		ApplicationEventPublisher.getInstance().fireEvent(event);
	}

	/**
	 * Ignores events this component published itself and events for other scripts; handles name
	 * and permission changes, forwards the event to local listeners, then refreshes.
	 */
	public void scriptPropertiesChanged(ScriptPropertiesChangeEvent event, Map<ScriptProperties, ?> properties) {
		long sourceScriptRef = event.getScriptReference();
		if (event.getSource() == this) return;
		if (sourceScriptRef != scriptReference) return;

		LOG.finer("handling properties change " + sourceScriptRef);

		if (event.getEventType().equals(ApplicationEvents.PropertiesChanged)) {
			String newLabel = (String) properties.get(ScriptProperties.NAME);
			if (newLabel != null) {
				LOG.finer("Changing Script label on script " + sourceScriptRef + " from " + getTitle() + " to " + newLabel);
				setTabTitle(newLabel);

			}
		}

		// The new permission bitmap and the password from the event are written to the native
		// script before the editor's editability is adjusted.
		if (event.getEventType().equals(ApplicationEvents.PermissionsChanged)) {
			EnumSet<ScriptPermissions> permissions = (EnumSet<ScriptPermissions>)properties.get(ScriptProperties.PERMISSIONS);
			if (permissions != null) {
				String password = (String)properties.get(ScriptProperties.PASSWORD);
				ScriptAppJni.setPermissions(scriptReference, Utilities.EnumSetToBitMap(permissions));

				LOG.log(Level.FINER, "Setting script {0} to Password Locked", String.valueOf(scriptReference));
				ScriptAppJni.setScriptPassword(scriptReference, password);

				// A non-owner facing a LOCKED script loses authentication and becomes read-only if
				// the script is also VIEW_ONLY or RUN_ONLY; a LOCKED script with neither stays
				// writable but unauthenticated.
				if (!isOwner && permissions.contains(ScriptPermissions.LOCKED)) {
					authenticated = false;
					if (permissions.contains(ScriptPermissions.VIEW_ONLY)
							|| permissions.contains(ScriptPermissions.RUN_ONLY)) {
						LOG.log(Level.FINER, "Setting script {0} Read-Only", String.valueOf(scriptReference));
						this.setReadOnly(true);
					}
				} else {
					// This branch only makes the editor writable; the authenticated flag keeps its
					// previous value.
					LOG.log(Level.FINER, "Setting script {0} editable", String.valueOf(scriptReference));
					this.setReadOnly(false);
				}

			} else {
				LOG.log(Level.WARNING, "Got null script permissions for permissions changed event");
			}
		}


		// EventListenerList stores class and listener pairs, so the loop steps by 2 from the end
		// and notifies the most recently added listener first.
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ScriptPropertiesListener.class) {
				((ScriptPropertiesListener) listeners[i + 1]).scriptPropertiesChanged(event, properties);
			}
		}
		refresh();
	}

	/**
	 * Repaints the editor and asks the pane to update the entry keyed by the script reference,
	 * which redraws the marked title.
	 */
	private void refresh() {
		getCodeEditor().invalidate();
		getCodeEditor().repaint();
		if (getDocumentPane() != null) {
			getDocumentPane().updateDocument(Long.toString(scriptReference));	
		}
	}

	/**
	 * Forwards state events from other sources to local listeners; unlike property events, these
	 * are not filtered by script reference.
	 */
	public void scriptStateChanged(ScriptStateChangeEvent event, EnumSet<ScriptState> states) {

		if (event.getSource() == this) return;

		LOG.finer("handling state changes: " + event);

		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ScriptStateChangeListener.class) {
				((ScriptStateChangeListener) listeners[i + 1]).scriptStateChanged(event, states);
			}
		}
	}

	/**
	 * Writes the plain title natively and to tabTitle, so getTitle can add the current mark in
	 * front of it.
	 */
	public void setTabTitle(String title) {
		ScriptAppJni.setScriptTitle(scriptReference, title);
		this.tabTitle = title;
		super.setTitle(title);
	}

	/**
	 * Paste and cut go ahead only when the component is authenticated; copy, undo and redo have no
	 * such check.
	 */
	public void paste() {
		if (checkPermissions(true)) {
			getCodeEditor().clipboardPaste();
		}
	}

	public void cut() {
		if (checkPermissions(true)) {
			getCodeEditor().clipboardCut();
		}
	}

	public boolean save() {
		// -1 is only a placeholder; the method returns before using it when the permission check
		// fails.
		int line = -1;
		if (checkPermissions(false)) {
			ScriptAppJni.setScript(scriptReference, getCodeEditor().getText());
			// The stop line is read right after the new text is stored natively.
			line = ScriptAppJni.getStopLineNumber(scriptReference);
		} else {
			return false;
		}
		// The dirty, stepping and error flags are cleared once the text is stored.
		setDirty(false);
		setStepping(false);
		setError(false);

		// A stop line of 0 or less resumes the script and returns true; otherwise the script
		// stays paused at that line.
		if (line <= 0) {
			resumeScript();
			return true;
		}
		return false;
	}

	/**
	 * Broadcasting publishes a NAME property event with this component as source, so other
	 * components for the same script rename their tabs while this one skips its own event.
	 */
	public void setLabel(String label, boolean broadcast){
		setTabTitle(label);
		if(broadcast){
			HashMap<ScriptProperties, Object> props = new HashMap<ScriptProperties, Object>();
			props.put(ScriptProperties.NAME, label);

			publishEvent(new ScriptPropertiesChangeEvent(this, ApplicationEvents.PropertiesChanged, scriptReference, props));
		}
	}

	/**
	 * The result is the authenticated flag set by initialize, setAuthenticated or a permissions
	 * event; the showDialog argument does not change it.
	 */
	private boolean checkPermissions(boolean showDialog) {
		boolean result = authenticated;

		if (!authenticated) {
		}

		return result;
	}

	/**
	 * message is a resource key, looked up together with the shared permissions error title.
	 */
	private void showPermissionsErrorDialog(String message) {
		JideOptionPane.showMessageDialog(
				getCodeEditor(),
				MessageUtils.lookupMessage(message),
				MessageUtils.lookupMessage(PERM_ERROR_DIALOG_TITLE),
				JideOptionPane.WARNING_MESSAGE);
	}

	/**
	 * PAUSED and RUNNING are exclusive and come from the native editing flag, DEBUGGING from the
	 * native debug flag, and STEPPING and ERROR from local fields; a paused script being stepped
	 * in debug mode yields {PAUSED, DEBUGGING, STEPPING}.
	 */
	public EnumSet<ScriptState> getScriptState() {
		EnumSet<ScriptState> result = EnumSet.noneOf(ScriptState.class);
		boolean isPaused = ScriptAppJni.isEditing(scriptReference);
		boolean isDebug = ScriptAppJni.isDebugging(scriptReference);

		if(isPaused) {
			result.add(ScriptState.PAUSED);
		} else {
			result.add(ScriptState.RUNNING);
		}
		if(isDebug){
			result.add(ScriptState.DEBUGGING);
		}
		if(isStepping()) {
			result.add(ScriptState.STEPPING);
		}
		if(error) {
			result.add(ScriptState.ERROR);
		}

		return result;
	}

	/**
	 * Pauses the native script and clears the stop line, which also clears stepping.
	 */
	public void suspendScript() {
		ScriptAppJni.setEditing(scriptReference, true);
		// The state is captured before the stop line is reset, so the published set can still
		// contain STEPPING even though setStepping(false) has just published its own event.
		EnumSet<ScriptState> scriptState = getScriptState();
		setScriptStopLine(-1);
		publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, scriptState));
	}

	/**
	 * Unpauses natively and clears the stop line before taking the state, so the published set
	 * reflects the stepping reset.
	 */
	public void resumeScript() {
		ScriptAppJni.setEditing(scriptReference, false);
		setScriptStopLine(-1);
		EnumSet<ScriptState> scriptState = getScriptState();
		publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, scriptState));
	}

	/**
	 * Local breakpoints are copied to the native script before debug mode is turned on.
	 */
	public void enableBreakpoints() {
		LOG.finer("Enabling Breakpoints");
		updateBreakpoints();
		setBreakpointsEnabled(true);
		EnumSet<ScriptState> scriptState = getScriptState();
		publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, scriptState));
	}

	/**
	 * Turning debug off also clears stepping, and the stop line is reset so the margin stops
	 * marking a current line.
	 */
	public void disableBreakpoints() {
		LOG.finer("Disabling Breakpoints");
		setBreakpointsEnabled(false);
		setScriptStopLine(-1);

		EnumSet<ScriptState> scriptState = getScriptState();
		publishEvent(new ScriptStateChangeEvent(this, ApplicationEvents.StateChange, scriptReference, scriptState));
	}

	/**
	 * Keeps the native debug flag and isDebugging equal; when disabling, stepping is cleared
	 * directly, with no event.
	 */
	private void setBreakpointsEnabled(boolean enabled) {
		ScriptAppJni.setDebug(scriptReference, enabled);
		isDebugging = enabled;
		if (!enabled) {
			stepping = false;
		}
	}

	private void updateBreakpoints() {
		LOG.log(Level.FINER, "Updating script {0} breakpoints", String.valueOf(scriptReference));
		// The native set is rebuilt completely: every old native breakpoint is removed, then each
		// local line is added plus one, so local lines [0, 9] become native 1 and 10.
		List<Integer> newBreakPoints = scriptDebugInfo.getBreakPointList();
		int[] oldBreakPoints = ScriptAppJni.getBreakPoints(scriptReference);
		LOG.finer("New breakpoint count= " + newBreakPoints.size());
		LOG.finer("Old breakpoint count= " + oldBreakPoints.length);

		// Free old ones
		for (int i = oldBreakPoints.length - 1; i >= 0; i--) {
			LOG.finer("Remove breakpoint " + oldBreakPoints[i]);
			ScriptAppJni.removeBreakPoint(scriptReference, oldBreakPoints[i]);
		}

		// Add any new ones
		for (Integer newBreakPoint : newBreakPoints) {
			LOG.finer("Add breakpoint " + (newBreakPoint + 1));  // c Lua breakpoints start at 1, swing at 0
			ScriptAppJni.setBreakPoint(scriptReference, newBreakPoint + 1);
		}
	}

	private String getScriptPassword() {
		return ScriptAppJni.getPassword(scriptReference);
	}

	/**
	 * Both checks refresh permissions from the native script; isViewable does so twice.
	 */
	public boolean isPasswordLocked() {
		return getPermissions().contains(ScriptPermissions.LOCKED);
	}

	/**
	 * Viewable means the permissions contain UNPROTECTED or VIEW_ONLY.
	 */
	public boolean isViewable() {
		return getPermissions().contains(ScriptPermissions.UNPROTECTED) ||
		getPermissions().contains(ScriptPermissions.VIEW_ONLY);
	}

	/**
	 * Clears the native editing and debug flags only; isDebugging and stepping are left unchanged.
	 */
	public void resetToDefaults() {
		ScriptAppJni.setEditing(scriptReference, false);
		ScriptAppJni.setDebug(scriptReference, false);
	}

	/**
	 * Activates this tab by its id, the same string passed to the superclass constructor.
	 */
	public void requestFocus() {
		getDocumentPane().setActiveDocument(String.valueOf(scriptReference));
	}

	/**
	 * Removes every native breakpoint using the numbers the native side returns, then drops the
	 * publisher and token marker registrations.
	 */
	public void close() {
		int[] breakPoints = ScriptAppJni.getBreakPoints(scriptReference);
		for (int breakPoint : breakPoints) {
			ScriptAppJni.removeBreakPoint(scriptReference, breakPoint);
		}
		removeListeners();
	}

	/**
	 * Runs the command against this component.
	 */
	public void execute(EditorCommand action) {
		action.execute(this);
	}

	public void undo() {
		getCodeEditor().undo();
	}

	public void redo() {
		getCodeEditor().redo();
	}

	public void copy() {
		getCodeEditor().clipboardCopy();
	}

	/**
	 * Runs the editor's built-in goto-line action.
	 */
	public void gotoLine() {
		getCodeEditor().getInputHandler().executeAction(InputHandler.GOTO_LINE, getCodeEditor(), InputHandler.GOTO_LINE.toString());
	}

	public void jumpToCurrentStopLine() {
		int lineNum = getScriptDebugInfo().getCurrentStopLine() - 1;
		if (lineNum >= 0) {
			getCodeEditor().gotoLine(lineNum);
		}
	}

	/**
	 * Sets up shortcuts to and from the action manager.  Assigns the appropriate actions
	 * to keystrokes.
	 */
	public void registerActionManager(LuaActionManager manager) {
		setupActionHandlers(manager);
	}

	/**
	 * Sets up the shortcut schema for this document's code editor.  The shortcuts
	 * are removed and then overridden by the LuaActionManager.
	 * @param manager value of the actionManager
	 */
	private void setupActionHandlers(LuaActionManager manager) {
		KeyboardShortcut key;
		Action action;

		// Works on the active shortcut schema of the editor's DefaultInputHandler, clearing six
		// built-in bindings before paste and cut are bound to the action manager's accelerators.
		final ShortcutSchema schema = ((DefaultInputHandler) getCodeEditor().getInputHandler()).getShortcutSchemaManager().getActiveShortcutSchema();

		//Clear all shortcuts that should be overridden by LuaActionManager
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.CLIP_PASTE));
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.CLIP_CUT));
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.SELECT_WORD));
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.FIND));
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.REPLACE));
		schema.clearShortcuts(DefaultInputHandler.getActionName(DefaultInputHandler.SELECT_TO_MATCHING_BRACKET));

		//Assign shortcuts according to LuaActionManager
		action = manager.getAction(LuaActions.PasteAction);
		// The manager's action is registered with the input handler and mapped under its "Name"
		// value to its accelerator key.
		key = new KeyboardShortcut((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		DefaultInputHandler.addAction(action);
		schema.addShortcut((String) action.getValue("Name"), key);

		action = manager.getAction(LuaActions.CutAction);
		key = new KeyboardShortcut((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		DefaultInputHandler.addAction(action);
		schema.addShortcut((String) action.getValue("Name"), key);

		// Redo is not re-bound; only shortcuts that clash with its accelerator are removed from
		// "REDO".
		action = manager.getAction(LuaActions.RedoAction);
		schema.removeConflicts("REDO", new KeyboardShortcut((KeyStroke) action.getValue(Action.ACCELERATOR_KEY)));
	}

	/**
	 * When authentication is revoked, the editor is hidden before becoming read-only; when
	 * granted, it becomes writable before being shown again.
	 */
	public void setAuthenticated(boolean authenticated) {
		if (!authenticated) {
			getCodeEditor().setVisible(false);
			setReadOnly(true);
		} else {
			setReadOnly(false);
			getCodeEditor().setVisible(true);
		}
		this.authenticated = authenticated;
	}

	/**
	 * These four methods add or remove entries under the interface class that
	 * scriptPropertiesChanged and scriptStateChanged look for when forwarding.
	 */
	public synchronized void addScriptChangeListener(ScriptPropertiesListener<? extends ApplicationEvent> listener) {
		listeners.add(ScriptPropertiesListener.class, listener);
	}

	public synchronized void addScriptStateListener(ScriptStateChangeListener<? extends ApplicationEvent> listener) {
		listeners.add(ScriptStateChangeListener.class, listener);
	}

	public synchronized void removeScriptChangeListener(ScriptPropertiesListener<? extends ApplicationEvent> listener) {
		listeners.remove(ScriptPropertiesListener.class, listener);
	}

	public synchronized void removeScriptStateListener(ScriptStateChangeListener<? extends ApplicationEvent> listener) {
		listeners.remove(ScriptStateChangeListener.class, listener);
	}

	public Document getNSpireDocument() {
		return owningNspireDocument;
	}

	/**
	 * @return the nspireDocTitle
	 */
	public String getNspireDocumentTitle() {
		return nspireDocTitle;
	}

	/**
	 * @return the nspireDocProblem
	 */
	public String getNspireDocumentProblem() {
		return nspireDocProblem;
	}

	/**
	 * @return the nspireDocPage
	 */
	public String getNspireDocumentPage() {
		return nspireDocPage;
	}

	/**
	 * Returns null for a state with no loaded message; the empty string is returned only if the
	 * String map is missing.
	 */
	public String getStringForState(ScriptState state) {
		String result = "";
		Map<String, Object> stringResources = resources.get(String.class);
		if (stringResources != null) {
			result = (String)stringResources.get(state.getKey());
		}
		return result;
	}

	/**
	 * Looks in the map for the requested class, so ImageIcon.class with the LOCKED key plus
	 * ".icon" returns the icon loaded in the constructor; a missing key or class gives null.
	 */
	@SuppressWarnings("unchecked")
	public <R> R getResource(Class<R> type, String key) {
		R result = null;
		Map<String, Object> stringResources = resources.get(type);
		if (stringResources != null) {
			Object resource = stringResources.get(key);
			// The stored object's class must be the requested type or a supertype of it, so an
			// exact class match always passes.
			if (resource != null && resource.getClass().isAssignableFrom(type)) {
				result = type.cast(resource);
			}
		}
		return result;
	}

	public boolean isStepping() {
		return stepping;
	}

	/**
	 * Both queries go through getScriptState, which calls into native code on each use.
	 */
	public boolean isPaused() {
		return getScriptState().contains(ScriptState.PAUSED);
	}

	public boolean isErrored() {
		return getScriptState().contains(ScriptState.ERROR);
	}

	/**
	 * Shifts local breakpoints down when the token marker reports inserted lines; the start line
	 * is moved back by 1 or 2 depending on how long the caret's line is.
	 */
	public void linesInserted(int startLine, int numLines) {
		int caretline = getCodeEditor().getLineNumber(getCodeEditor().getCaretPosition());
		int caretLineLength = getCodeEditor().getLineLength(caretline + 1);
		// A caret line shorter than 2 characters gives an offset of -1, otherwise -2; with
		// startLine 10 that gives a start of 9 or 8 respectively.
		if (caretLineLength < 2) {
			insertLinesReference = -1;
		} else {
			insertLinesReference = -2;
		}
		LOG.finest("Lines inserted.  Start line: "+ (startLine + insertLinesReference) + ".  num line: " + numLines);
		// The native breakpoints are rebuilt only when the local shift reports a change.
		if (scriptDebugInfo.updateBreakpoints(startLine + insertLinesReference, numLines, 1)) {
			updateBreakpoints();
		}
	}

	/**
	 * Holds the offset chosen by the last linesInserted call.
	 */
	private int insertLinesReference = 0;

	/**
	 * Deleted lines shift breakpoints up from startLine - 1, with a direction of -1, and the
	 * native set is rebuilt if anything moved.
	 */
	public void linesDeleted(int startLine, int numLines) {
		LOG.finest("Lines deleted.  Start line: "+ (startLine - 1) + ".  num line: " + numLines);
		if (scriptDebugInfo.updateBreakpoints(startLine - 1, numLines, -1)) {
			updateBreakpoints();
		}
	}

	/**
	 * Brings the main frame forward, activates the owning document's window and tells the native
	 * script to take focus, in that order.
	 */
	public void updateDocumentFocus() {
		owningNspireDocument.getWnd().getApplication().getParentApp().getMainFrame().toFront();
		owningNspireDocument.getWnd().activate();
		ScriptAppJni.focusMe(scriptReference);
	}

	public String getErrorMessage() {
		return ScriptAppJni.getErrorMesssage(scriptReference);
	}

	/**
	 * Asks the document pane whether the tab registered under this id is open.
	 */
	public boolean isOpen() {
		return super.getDocumentPane().isDocumentOpened(this.getID());
	}

	/**
	 * @return the isOwner
	 */
	public boolean isOwner() {
		return isOwner;
	}

	/**
	 * @param isOwner the isOwner to set
	 */
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	/**
	 * findText and ReplaceText run the editor's built-in find and replace actions.
	 */
	public void findText() {
		getCodeEditor().getInputHandler().executeAction(InputHandler.FIND, getCodeEditor(), InputHandler.FIND.toString());
	}

	public void ReplaceText() {
		getCodeEditor().getInputHandler().executeAction(InputHandler.REPLACE, getCodeEditor(), InputHandler.REPLACE.toString());
	}

	public void autoComplete() {
	}

    /**
     * Margin icons are loaded once per class and shared by all breakpoint margins.
     */
    static final ImageIcon DB_VALID;
    static final ImageIcon DB_INVALID;
    static final ImageIcon CURRENT_SP;
    static final ImageIcon BP_ARROW;
    static{
    	DB_VALID =LuaIdeApplication.getImageIcon("simulation.environment.db_verified_breakpoint");
    	DB_INVALID =LuaIdeApplication.getImageIcon("simulation.environment.db_invalid_breakpoint");
    	CURRENT_SP = LuaIdeApplication.getImageIcon("simulation.environment.current_line");
    	BP_ARROW = LuaIdeApplication.getImageIcon("simulation.environment.db_breakpoint_arrow");
    }

    /**
     * Gutter that toggles breakpoints on double-click and draws one icon per line from the
     * breakpoint, debug and stop-line state.
     */
    private class BreakPointMargin extends AbstractLineMargin {
        private Icon emptyIcon = new EmptyIcon(new Dimension(16, 16));

        public BreakPointMargin(final CodeEditor editor) {
            super(editor);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only double-clicks toggle; the clicked y position becomes an editor line,
                    // and a negative line is ignored.
                    if (e.getClickCount() == 2) {
                        int line = editor.yToLine(e.getY());
                        ScriptDebugInfo debugInfo = getScriptDebugInfo();
                        if (line >= 0) {
                            if (debugInfo.containsBreakpoint(line)) {
                                removeBreakPoint(line);
                                editor.invalidate();
                                editor.repaint();
                            } else {
                            	setBreakPoint(line);
                                LOG.fine("model line: "+editor.getLineNumber(line)+" for line: "+line);
                                editor.invalidate();
                                editor.repaint();
                            }
                        }
                    }
                }
            });
        }

        /**
         * No tooltip is shown for any line.
         */
        public String getToolTipText(int line) {
            return null;
        }

        /**
         * With a breakpoint, active debugging gives the arrow on the stop line and the valid icon
         * elsewhere, and inactive debugging gives the invalid icon; without a breakpoint, the stop
         * line shows the current-line icon only while stepping or in error.
         */
        public void paintLineMargin(Graphics g, Rectangle rect, int line) {
        	LOG.finest("paintLineMargin: "+line);
            g.setColor(Color.WHITE);
            g.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height - 1);
            Icon icon = emptyIcon;
            ScriptDebugInfo debugInfo = getScriptDebugInfo();
            if (debugInfo != null) {
                // The stop line is 1-based and line is 0-based, hence the minus 1.
                boolean isCurrentStepLine = line == debugInfo.getCurrentStopLine() - 1;
                if (debugInfo.containsBreakpoint(line)) {
                    if (isDebugActive()) {
                        if (isCurrentStepLine) {
                            icon = BP_ARROW;
                        } else {
                            icon = DB_VALID;
                        }
                    } else {
                        icon = DB_INVALID;
                    }
                } else if (isCurrentStepLine && (isStepping() || isErrored())) {
                    icon = CURRENT_SP;
                }
            }
            // Centers the icon: a 21-pixel-wide, 20-pixel-high row with a 16-pixel icon puts it at
            // x + 1 + 10 - 8 = x + 3 and y + 2.
            int iconX = rect.x + 1 + rect.width / 2 - icon.getIconWidth() / 2;
            int iconY = rect.y + (rect.height - icon.getIconHeight()) / 2;
            icon.paintIcon(this, g, iconX, iconY);
        }

        /**
         * The icon width plus 5 pixels of padding, so a 16-pixel icon gives a 21-pixel gutter.
         */
        public int getPreferredWidth() {
            return DB_INVALID.getIconWidth() + 5;
        }
    }

    /**
     * Local error flag, written only through setError and reported as ERROR by getScriptState.
     */
    private boolean error = false;
}
