package com.ti.et.phoenix.pagesorter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The documents toolbox's page sorter: select the problem and rename it (Edit > Rename). */
public class PageSorterJobTest {

	@Test
	public void selectAndRenameAProblem() throws Exception {
		RunningApplication.get();
		final PageSorterPanel sorter = RunningApplication.onEdt(new Callable<PageSorterPanel>() {
			public PageSorterPanel call() {
				return RunningApplication.find(RunningApplication.frame(), PageSorterPanel.class, null);
			}
		});
		assertNotNull(sorter);
		final ACardStackViewer viewer = sorter.getCardStackViewer();
		final long ec = viewer.getDocument().getWnd().getExecContext().getId();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				JTree tree = viewer.getCardStackTree();
				tree.setSelectionPath(new TreePath(new Object[] { tree.getModel().getRoot(),
						tree.getModel().getChild(tree.getModel().getRoot(), 0) }));
				sorter.doRename();
				JTextField field = RunningApplication.find(tree, JTextField.class, null);
				field.setText("Fractions");
				tree.stopEditing();
			}
		});
		RunningApplication.flushEdt();
		assertEquals("Fractions", ApplWrapper.GetProblemName(ec, 1));
		assertEquals(1, ApplWrapper.IsUserGivenProblemName(ec, 1));
	}
}
