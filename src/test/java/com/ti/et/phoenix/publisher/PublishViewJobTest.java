package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * File > New Publish View, Insert Text, type into it, save as a .tnsp file and open that file
 * again: the reopened publish view shows the text.
 */
public class PublishViewJobTest {

	private static void act(final String action) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.get().getDocumentApp().getActionManager().getAction(action)
						.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, action));
			}
		});
		RunningApplication.flushEdt();
	}

	private static PublishViewTextPane textPane() throws Exception {
		return RunningApplication.onEdt(new Callable<PublishViewTextPane>() {
			public PublishViewTextPane call() {
				return RunningApplication.find(RunningApplication.frame(), PublishViewTextPane.class, null);
			}
		});
	}

	@Test
	public void textInPublishViewSavesToTnspAndOpensAgain() throws Exception {
		RunningApplication.get();
		final IDocumentApplication docApp = RunningApplication.get().getDocumentApp();
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		final PublishViewTextPane pane = textPane();
		assertNotNull(pane);
		final File tnsp = new File(RunningApplication.documentsFolder(), "lesson.tnsp");
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				pane.setText("Slopes of lines");
				Document doc = docApp.focusManager().getCurrentDocController().getDocument();
				doc.setDocumentFile(tnsp);
				new SaveDocumentHandler(doc).savePublishViewDocument();
			}
		});
		assertTrue(ZipPublisherHandler.isTIPUBHeaderFile(tnsp.getAbsolutePath()));

		act("action.close");
		assertTrue(RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return docApp.openDocument(tnsp);
			}
		}));
		RunningApplication.flushEdt();
		PublishViewTextPane reopened = textPane();
		assertNotSame(pane, reopened);
		assertEquals("Slopes of lines", reopened.getText().trim());
		act("action.close");
	}
}
