/*
 * Works the script editor of the running program through its actions, each run on the event thread
 * by perform. Helper threads from answer and choose wait for the modal dialogs and file choosers
 * those actions open, and fill them in. One script is followed from insertion through set, find,
 * go to line, undo, locking, reopening with a password, debugging, image import, print, help,
 * About, layout reset and exit. Results are checked through ScriptAppJni and the editor's Swing
 * components. The shared answered list keeps each dialog from being handled twice, and each helper
 * thread is joined before the next step.
 */
package com.ti.et.phoenix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Insert > Script Editor from the running program: insert, edit, set, find, go to line, undo, lock, reopen. */
public class ScriptEditorJobTest {

	@Test
	public void insertEditSetLockAndReopenAScript() throws Exception {
		ADocumentApplication docApp = (ADocumentApplication) RunningApplication.get().getDocumentApp();
		final Action insert = docApp.getActionManager().getAction("action.simulation.panel.insertScript");
		final Action edit = docApp.getActionManager().getAction("action.simulation.panel.editScript");

		// Started before perform, so the thread is already watching when the action's name dialog
		// shows; "?Script name:" only has to match a label.
		Thread answers = answer(new String[] { "?Script name:", "=demo", "OK" });
		perform(insert);
		// A join that times out returns without failing; the assertions after it fail instead.
		answers.join(20000);
		final LuaIdeApplication ide = LuaIdeApplication.getInstance();
		LuaCodeEditorDocumentComponent script = waitForScript(ide);
		// The native script reference that every ScriptAppJni check below uses.
		final long ref = script.getScriptReference();
		assertEquals("demo", ScriptAppJni.getScriptTitle(ref));

		// edit, then set the script into the document
		setText(script, "x = 1\ny = 2");
		// Set copies the editor's text into the document, which getScript then returns.
		perform(ide.getActionManager().getAction(LuaActions.SetScriptAction.getKey()));
		assertEquals("x = 1\ny = 2", ScriptAppJni.getScript(ref));

		// find, go to line, undo
		JTextComponent text = script.getCodeEditor().getTextComponent();
		answers = answer(new String[] { "=y", "OK" });
		perform(ide.getActionManager().getAction(LuaActions.FindTextAction.getKey()));
		answers.join(20000);
		assertEquals("y", text.getSelectedText());
		answers = answer(new String[] { "=1", "OK" });
		perform(ide.getActionManager().getAction(LuaActions.GotoLineAction.getKey()));
		answers.join(20000);
		assertEquals(0, text.getCaretPosition());
		setText(script, "x = 1\ny = 2\nz = 3");
		Thread.sleep(100); // edits within 50 ms make one undo step
		perform(ide.getActionManager().getAction(LuaActions.UndoAction.getKey()));
		assertEquals("x = 1\ny = 2", text.getText());

		// lock it (others may view), close it and open it again: wrong, then right password
		answers = answer(new String[] { "Locked: others may view the script", "=abc", "=abc", "OK" });
		// The security dialog gets its lock option clicked, the password typed twice, then OK.
		perform(ide.getActionManager().getAction(LuaActions.SecurityAction.getKey()));
		answers.join(20000);
		assertTrue(ScriptPermissions.getScriptPermissions(ref).contains(ScriptPermissions.LOCKED));
		answers = answer(new String[] { "Yes" }); // save the undone edit
		perform(ide.getActionManager().getAction(LuaActions.CloseAction.getKey()));
		answers.join(20000);
		// Closing the tab leaves no focused script.
		assertEquals(null, ide.getFocusedScript());

		// Three dialogs in order: the wrong password, the error message, then the right password.
		answers = answer(new String[] { "=wrong", "OK" }, new String[] { "?The password is not correct.", "OK" },
				new String[] { "=abc", "OK" });
		perform(edit);
		answers.join(20000);
		script = waitForScript(ide);
		assertEquals(ref, script.getScriptReference());
		// The reopened script holds the text that was saved on close, without the third line.
		assertEquals("x = 1\ny = 2", script.getCodeEditor().getText());
		assertFalse(script.isReadOnly());

		// a breakpoint on line 2, then the debug actions
		script.setBreakPoint(1);
		perform(ide.getActionManager().getAction(LuaActions.EnableBPScriptAction.getKey()));
		assertTrue(ScriptAppJni.isDebugging(ref));
		assertEquals(2, ScriptAppJni.getBreakPoints(ref)[0]);
		// Suspend puts the script in editing; resume takes it out again.
		perform(ide.getActionManager().getAction(LuaActions.SuspendScriptAction.getKey()));
		assertTrue(ScriptAppJni.isEditing(ref));
		perform(ide.getActionManager().getAction(LuaActions.ResumeScriptAction.getKey()));
		assertFalse(ScriptAppJni.isEditing(ref));
		perform(ide.getActionManager().getAction(LuaActions.DisableBPScriptAction.getKey()));
		assertFalse(ScriptAppJni.isDebugging(ref));

		// import a 1x1 white PNG: it goes in as an escaped string (header, then one 16-bit pixel), set it
		File png = File.createTempFile("dot", ".png");
		png.deleteOnExit();
		BufferedImage dot = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		dot.setRGB(0, 0, 0xFFFFFFFF);
		ImageIO.write(dot, "png", png);
		// The chooser thread must run before the import action shows its file chooser.
		Thread chooser = choose(png);
		perform(ide.getActionManager().getAction(LuaActions.ImportLuaImageAction.getKey()));
		chooser.join(20000);
		perform(ide.getActionManager().getAction(LuaActions.SetScriptAction.getKey()));
		// The script text is the failure message, so a mismatch shows what was inserted.
		assertTrue(ScriptAppJni.getScript(ref), ScriptAppJni.getScript(ref).contains(IMAGE));

		// print: the print dialog shows (cancelled here)
		answers = answer(new String[] { "?Print", "Cancel" });
		// The print dialog is matched by its "Print" label and cancelled.
		perform(ide.getActionManager().getAction(LuaActions.PrintAction.getKey()));
		answers.join(20000);

		// help opens the help PDF through the program's launcher
		final List<String> launched = new ArrayList<String>();
		// Help is checked through the messages the launcher's logger gets; the handler is removed
		// right after so later logging isn't captured.
		Logger launcher = Logger.getLogger("UnixHelplauncher");
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				launched.add(r.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		launcher.addHandler(h);
		perform(ide.getActionManager().getAction(LuaActions.ShowHelpAction.getKey()));
		launcher.removeHandler(h);
		// The first message names a .pdf to launch.
		assertTrue(launched.toString(), launched.get(0).startsWith("Launching Help:") && launched.get(0).endsWith(".pdf"));

		// About, reset the layout, and exit: the layout is saved in the user data folder
		answers = answer(new String[] { "!" });
		perform(ide.getActionManager().getAction(LuaActions.ShowAboutAction.getKey()));
		answers.join(20000);
		// a watch added to the globals keeps through the layout reset
		final JFrame frame = ide.getLuaIde();
		// Clicks every "Add variable" button, then puts y in the first row of the first table.
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				List<AbstractButton> buttons = new ArrayList<AbstractButton>();
				collect(frame, AbstractButton.class, buttons);
				for (AbstractButton button : buttons) {
					if ("Add variable".equals(button.getText())) {
						button.doClick();
					}
				}
				watches(frame).setValueAt("y", 0, 0);
			}
		});
		perform(ide.getActionManager().getAction(LuaActions.ResetLayoutAction.getKey()));
		// After the reset the watch table still has exactly one row, holding y.
		assertEquals("y", RunningApplication.onEdt(new Callable<Object>() {
			public Object call() {
				return watches(frame).getRowCount() == 1 ? watches(frame).getValueAt(0, 0) : null;
			}
		}));
		perform(ide.getActionManager().getAction(LuaActions.ExitAction.getKey()));
		// Exit writes the layout file into the user data folder.
		File layout = new File(ide.getUserPropertyManager().getUserDataPath());
		assertTrue(Arrays.toString(layout.list()), Arrays.asList(layout.list()).contains("default.luaEditor.layout"));
	}

	/** The globals panel's table of watched variables. */
	private static JTable watches(JFrame frame) {
		List<JTable> tables = new ArrayList<JTable>();
		collect(frame, JTable.class, tables);
		// The first table in depth-first order is taken as the watch table.
		return tables.get(0);
	}

	/**
	 * The escaped string the image import writes for the 1x1 white PNG; the test only looks for it
	 * as a substring of the set script.
	 */
	private static final String IMAGE = "\"\\001\\000\\000\\000\\001\\000\\000\\000\\000\\000\\000\\000\\002\\000\\000\\000\\016\\000\\001\\000\\255\\255\"";

	/** Picks the file in the next file chooser that shows. */
	private static Thread choose(final File file) {
		// Looks at showing dialogs up to 200 times, 50 ms apart (about 10 s), for a JFileChooser,
		// then selects and approves the file on the event thread. If none shows, the thread ends
		// without a sign; exceptions surface only on this thread.
		Thread t = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						for (Window w : Window.getWindows()) {
							final List<JFileChooser> found = new ArrayList<JFileChooser>();
							if (w instanceof JDialog && w.isShowing()) {
								collect((JDialog) w, JFileChooser.class, found);
							}
							if (!found.isEmpty()) {
								RunningApplication.onEdt(new Runnable() {
									public void run() {
										found.get(0).setSelectedFile(file);
										found.get(0).approveSelection();
									}
								});
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		t.start();
		return t;
	}

	/**
	 * Fails on a null action; after running it, flushEdt lets the events it queued finish before
	 * the next step.
	 */
	private static void perform(final Action action) throws Exception {
		assertNotNull(action);
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(RunningApplication.frame(), ActionEvent.ACTION_PERFORMED, null));
			}
		});
		RunningApplication.flushEdt();
	}

	private static void setText(final LuaCodeEditorDocumentComponent script, final String text) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				script.getCodeEditor().setText(text);
			}
		});
	}

	/**
	 * Polls the focused script up to 200 times, 50 ms apart, about 10 s, before failing.
	 */
	private static LuaCodeEditorDocumentComponent waitForScript(final LuaIdeApplication ide) throws Exception {
		for (int i = 0; i < 200; i++) {
			LuaCodeEditorDocumentComponent s = RunningApplication.onEdt(new Callable<LuaCodeEditorDocumentComponent>() {
				public LuaCodeEditorDocumentComponent call() {
					return ide.getFocusedScript();
				}
			});
			if (s != null) {
				return s;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no script tab opened");
	}

	/**
	 * Dialogs already answered or open before a job; shared by every answer thread and
	 * waitForDialog and never cleared.
	 */
	private static final List<JDialog> answered = new ArrayList<JDialog>();

	/**
	 * Answers the next modal dialogs that show, one per step, in a thread: a step's "=text" entries go into
	 * the dialog's text fields in order, its other entries name the buttons clicked in order.
	 */
	static Thread answer(final String[]... steps) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				// Without this snapshot, an older dialog that fits a step could be answered in
				// place of the new one.
				answered.add((JDialog) w); // dialogs up before the job are not its own
			}
		}
		Thread t = new Thread() {
			public void run() {
				try {
					// Steps are handled in order, each waiting for a new dialog of its own.
					for (final String[] step : steps) {
						final JDialog dialog = waitForDialog(step);
						RunningApplication.onEdt(new Runnable() {
							public void run() {
								List<JTextComponent> fields = new ArrayList<JTextComponent>();
								collect(dialog, JTextComponent.class, fields);
								List<AbstractButton> buttons = new ArrayList<AbstractButton>();
								collect(dialog, AbstractButton.class, buttons);
								// Counts "=" entries, so the n-th one fills the n-th text
								// component in tree order; "=abc", "=abc" fill the first two
								// fields.
								int field = 0;
								for (String s : step) {
									if (s.equals("!")) {
										dialog.dispose();
										continue;
									}
									// "?" entries only pick the dialog in fits and are not
									// clicked.
									if (s.startsWith("?")) {
										continue;
									}
									if (s.startsWith("=")) {
										fields.get(field++).setText(s.substring(1));
										continue;
									}
									// The first button with the entry's text is clicked; if none
									// has it, the entry is skipped without error.
									for (AbstractButton button : buttons) {
										if (s.equals(button.getText())) {
											button.doClick();
											break;
										}
									}
								}
							}
						});
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		t.start();
		return t;
	}

	/** The next showing modal dialog with the step's "?label", its fields and its buttons. */
	private static JDialog waitForDialog(final String[] step) throws Exception {
		// A dialog is taken only if it is modal, not yet answered and fits the step; it is added
		// to answered before being returned so later steps skip it.
		for (int i = 0; i < 200; i++) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && !answered.contains(w)
						&& RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								return fits((JDialog) w, step);
							}
						})) {
					answered.add((JDialog) w);
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		// After about 10 s, every showing dialog not yet handled is disposed before failing, so
		// none stays open to block the rest of the run.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && !answered.contains(w)) {
				System.err.println("closing unexpected dialog " + ((JDialog) w).getTitle());
				w.dispose(); // never leave a modal dialog open
			}
		}
		throw new AssertionError("no dialog for " + java.util.Arrays.asList(step));
	}

	/**
	 * Every entry other than "=" and "!" must equal the text of some button or label (after
	 * dropping "?"), and the dialog needs as many text components as "=" entries; { "=wrong", "OK"
	 * } needs an OK button and one field.
	 */
	private static boolean fits(JDialog dialog, String[] step) {
		List<JTextComponent> fields = new ArrayList<JTextComponent>();
		collect(dialog, JTextComponent.class, fields);
		List<javax.swing.JComponent> labelled = new ArrayList<javax.swing.JComponent>();
		collect(dialog, javax.swing.JComponent.class, labelled);
		int texts = 0;
		for (String s : step) {
			boolean found = false;
			for (javax.swing.JComponent c : labelled) {
				String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
						: c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
				// found is worked out for every entry but only decides the result for entries
				// other than "=" and "!".
				found |= (s.startsWith("?") ? s.substring(1) : s).equals(t);
			}
			if (s.equals("!")) {
				continue;
			}
			if (s.startsWith("=")) {
				texts++;
			} else if (!found) {
				return false;
			}
		}
		return fields.size() >= texts;
	}

	/**
	 * Depth-first with each parent before its children, so lists come out in component-tree order;
	 * a match is still searched inside.
	 */
	private static <C> void collect(java.awt.Container c, Class<C> type, List<C> into) {
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				into.add(type.cast(child));
			}
			if (child instanceof java.awt.Container) {
				collect((java.awt.Container) child, type, into);
			}
		}
	}
}
