package com.ti.et.phoenix.questionPicker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.document.actions.controller.insert.ShowQuestionPickerDialog;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.app.controller.QuestionInPageEvent;
import com.ti.et.phoenix.app.controller.QuestionInPageListener;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/** Insert > Question: each type shows its own description; Cancel inserts nothing, Insert puts the question in the page. */
public class QuestionPickerJobTest {

	@Test
	public void pickEachTypeThenCancelOrInsert() throws Throwable {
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
			Thread user = drive(new Picker() {
				public void pick(QuestionPickerDialog dialog) {
					JList list = RunningApplication.find(dialog, JList.class, "questionList");
					JTextArea description = RunningApplication.find(dialog, JTextArea.class, "questionDescription");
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
		} finally {
			((NspireFocusManager) app.getFocusManager()).getQuestionInPageIterator().removeQuestionInPageListener(listener);
		}
	}

	private static Throwable failure;

	private static void join(Thread user) throws Throwable {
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
