package com.ti.et.phoenix.questionPicker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.document.actions.controller.insert.ShowQuestionPickerDialog;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.app.controller.QuestionInPageEvent;
import com.ti.et.phoenix.app.controller.QuestionInPageListener;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.configPanel.view.CustomShapedButton;
import com.ti.et.phoenix.print.PrintJobTest;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.twodeditor.J2DEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Insert > Question: each type shows its own description; Cancel inserts nothing, Insert puts the
 * question in the page and its configuration panel in Document Tools, which keeps the correct answer
 * typed there (an expression, or points added with the panel's + button).
 */
public class QuestionPickerJobTest {

	@Test
	public void pickEachTypeThenCancelOrInsert() throws Throwable {
		// All tests share this running application, so everything added here is undone before the
		// test ends.
		final ADocumentApplication app = (ADocumentApplication) RunningApplication.get().getDocumentApp();
		final List<Boolean> inPage = new ArrayList<Boolean>();
		QuestionInPageListener listener = new QuestionInPageListener() {
			public void questionInPage(QuestionInPageEvent e) {
				inPage.add(e.isQuestionInPage());
			}
		};
		((NspireFocusManager) app.getFocusManager()).getQuestionInPageIterator().addQuestionInPageListener(listener);
		try {
			final Set<String> descriptions = new HashSet<String>();
			final Set<Integer> commands = new HashSet<Integer>();
			// The user thread starts before open: a modal dialog does not return until it is
			// hidden, so the thread must already be waiting to pick.
			Thread user = drive(new Picker() {
				public void pick(QuestionPickerDialog dialog) {
					JList list = RunningApplication.find(dialog, JList.class, "questionList");
					JTextArea description = RunningApplication.find(dialog, JTextArea.class, "questionDescription");
					// Only TemplateInfoProvider entries are question types; group headers are
					// skipped. Because the sets drop duplicates, equal counts mean no two types
					// share a description or a command.
					int types = 0;
					for (int i = 0; i < list.getModel().getSize(); i++) {
						Object entry = list.getModel().getElementAt(i);
						if (entry instanceof TemplateInfoProvider) {
							list.setSelectedIndex(i);
							descriptions.add(description.getText());
							commands.add(((TemplateInfoProvider) entry).getTypeCommand());
							types++;
						}
					}
					assertEquals(types, descriptions.size());
					assertEquals(types, commands.size());
					RunningApplication.find(dialog, AbstractButton.class, "questionPickerCancel").doClick();
				}
			});
			open(app);
			join(user);
			assertTrue(descriptions.size() > 3); // every type of the four groups, each with its own description
			assertTrue(inPage.isEmpty());

			// A new document gives the question an empty page of its own.
			PrintJobTest.act("action.newDocument");
			user = drive(new Picker() {
				public void pick(QuestionPickerDialog dialog) {
					RunningApplication.find(dialog, JList.class, "questionList").setSelectedIndex(0); // a header: its first type
					RunningApplication.find(dialog, AbstractButton.class, "questionPickerOk").doClick();
				}
			});
			open(app);
			join(user);
			assertEquals(1, inPage.size());
			assertTrue(inPage.get(0));
			assertFalse(RunningApplication.findWindow(QuestionPickerDialog.class, null) != null);

			// its configuration panel shows in Document Tools: the correct answer typed there, Enter, is kept
			// by the question; another page takes the panel down, going back brings it with the answer
			showDocumentTools();
			J2DEditor answer = inConfigPanel(J2DEditor.class);
			assertTrue(answer.isShowing());
			type(answer, "x+1");
			// The new card has no question, so its configuration panel has no answer editor.
			PrintJobTest.act("action.insertCard");
			assertNull(inConfigPanel(J2DEditor.class));
			PrintJobTest.act("action.prevPage");
			assertEquals("x+1", inConfigPanel(J2DEditor.class).getText());

			// a points question: its + button adds a point, whose y typed there is kept too
			user = drive(new Picker() {
				public void pick(QuestionPickerDialog dialog) {
					JList list = RunningApplication.find(dialog, JList.class, "questionList");
					for (int i = 0; i < list.getModel().getSize(); i++) {
						Object entry = list.getModel().getElementAt(i);
						// The type is matched by its command. If several entries match, the last
						// one stays selected.
						if (entry instanceof TemplateInfoProvider && ((TemplateInfoProvider) entry).getTypeCommand() == POINTS) {
							list.setSelectedIndex(i);
						}
					}
					RunningApplication.find(dialog, AbstractButton.class, "questionPickerOk").doClick();
				}
			});
			open(app);
			join(user);
			final CoordinatePointsBox points = inConfigPanel(CoordinatePointsBox.class);
			// A points question starts with one row; the + button adds a second, at index 1.
			assertEquals(1, points.getTotalRows());
			RunningApplication.onEdt(new Runnable() {
				public void run() {
					RunningApplication.find(points, CustomShapedButton.class, null).doClick();
				}
			});
			assertEquals(2, points.getTotalRows());
			type(((CoordinatePointsComponent) points.getItem(1).getEditor()).getEditorY().get2DEditor(), "3");
			PrintJobTest.act("action.prevPage");
			assertNull(inConfigPanel(CoordinatePointsBox.class));
			PrintJobTest.act("action.nextPage");
			CoordinatePointsBox kept = inConfigPanel(CoordinatePointsBox.class);
			assertEquals(2, kept.getTotalRows());
			assertEquals("3", kept.getItemExpression(1, CoordinatePointsBox.TYPE_Y));
			// Changes are discarded so the shared application starts the next test with no open
			// document.
			PrintJobTest.closeDiscardingChanges();
		} finally {
			((NspireFocusManager) app.getFocusManager()).getQuestionInPageIterator().removeQuestionInPageListener(listener);
		}
	}

	/** The question picker's (x,y) numerical input type. */
	private static final int POINTS = 458766;

	/** Selects the Document Tools tab of the documents toolbox, as a click on it does. */
	private static void showDocumentTools() throws Exception {
		// Swing components are only touched on the event dispatch thread.
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				ConfigPanel tools = RunningApplication.find(RunningApplication.frame(), ConfigPanel.class, null);
				((NspirePerspective) RunningApplication.get().getDocumentApp().getPerspective()).getDocToolboxPanel()
						.getTabbedPane().setSelectedComponent(tools);
			}
		});
	}

	/** The first control of that type in the Document Tools' configuration panel, or null. */
	private static <C extends Component> C inConfigPanel(final Class<C> type) throws Exception {
		return RunningApplication.onEdt(new Callable<C>() {
			public C call() {
				// Returns null when the panel holds no such control, which the asserts after a
				// page change rely on.
				return RunningApplication.find(RunningApplication.find(RunningApplication.frame(), ConfigPanel.class, null)
						.getConfigPanel(), type, null);
			}
		});
	}

	/** Types the text into the field key by key, then Enter. */
	private static void type(final JTextField field, final String text) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				field.requestFocusInWindow();
				for (char c : text.toCharArray()) {
					// Each character is sent as a KEY_PRESSED then a KEY_TYPED. A KEY_TYPED event
					// must carry VK_UNDEFINED as its key code, or the KeyEvent constructor throws.
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
				}
				// Enter is sent as a KEY_PRESSED only; this is what commits the typed answer.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
	}

	/**
	 * Set on the event thread when a pick throws, then rethrown by join on the test thread.
	 */
	private static Throwable failure;

	private static void join(Thread user) throws Throwable {
		// Waits up to 20 s, longer than the 10 s the user thread spends looking for the dialog.
		user.join(20000);
		if (failure != null) {
			throw failure;
		}
	}

	private interface Picker {
		void pick(QuestionPickerDialog dialog);
	}

	private static void open(ADocumentApplication app) throws Exception {
		// Insert > Question's action (its menu item is in the teacher and classroom editions; the
		// shared running program is the student edition)
		final Action action = new ShowQuestionPickerDialog(app, "action.showQuestionPickerDialog");
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(RunningApplication.frame(), ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	/** A user at the dialog when it shows; closes it if the picking fails, so no modal dialog stays open. */
	private static Thread drive(final Picker picker) {
		Thread t = new Thread() {
			public void run() {
				try {
					QuestionPickerDialog dialog = null;
					// Polls 200 times at 50 ms, so it waits up to 10 s for the dialog to show.
					for (int i = 0; i < 200 && dialog == null; i++) {
						Thread.sleep(50);
						dialog = RunningApplication.findWindow(QuestionPickerDialog.class, null);
					}
					final QuestionPickerDialog shown = dialog;
					RunningApplication.onEdt(new Runnable() {
						public void run() {
							try {
								picker.pick(shown);
							} catch (Throwable e) {
								failure = e;
							} finally {
								// Hiding the dialog even after a failure lets the blocked open
								// return, so no modal dialog stays up.
								shown.setVisible(false);
							}
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		t.start();
		return t;
	}
}
