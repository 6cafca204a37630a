package com.ti.et.phoenix.pagesorter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.print.PrintJobTest;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The documents toolbox's page sorter: select the problem and rename it (Edit > Rename); drag a page
 * after another, then one of a problem other than the current one, and a problem before another; the
 * first and last undone with Edit > Undo.
 */
public class PageSorterJobTest {

	/**
	 * Found on the event thread, as it walks the live component tree of the main frame.
	 */
	private static PageSorterPanel sorter() throws Exception {
		return RunningApplication.onEdt(new Callable<PageSorterPanel>() {
			public PageSorterPanel call() {
				return RunningApplication.find(RunningApplication.frame(), PageSorterPanel.class, null);
			}
		});
	}

	@Test
	public void selectAndRenameAProblem() throws Exception {
		RunningApplication.get();
		final PageSorterPanel sorter = sorter();
		assertNotNull(sorter);
		final ACardStackViewer viewer = sorter.getCardStackViewer();
		// The engine calls below take this context and number problems and pages from 1, where the
		// tree's indexes start at 0.
		final long ec = viewer.getDocument().getWnd().getExecContext().getId();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				JTree tree = viewer.getCardStackTree();
				// Root plus its first child: the first problem row, which the engine calls problem
				// 1.
				tree.setSelectionPath(new TreePath(new Object[] { tree.getModel().getRoot(),
						tree.getModel().getChild(tree.getModel().getRoot(), 0) }));
				sorter.doRename();
				JTextField field = RunningApplication.find(tree, JTextField.class, null);
				field.setText("Fractions");
				tree.stopEditing();
			}
		});
		// Flushed so anything the edit queued on the event thread has run before the engine is
		// asked for the name.
		RunningApplication.flushEdt();
		assertEquals("Fractions", ApplWrapper.GetProblemName(ec, 1));
		assertEquals(1, ApplWrapper.IsUserGivenProblemName(ec, 1));
	}

	@Test
	public void dragAPageAndAProblem() throws Exception {
		RunningApplication.get();
		PrintJobTest.act("action.newDocument");
		final JTree tree = sorter().getCardStackViewer().getCardStackTree();
		final long ec = sorter().getCardStackViewer().getDocument().getWnd().getExecContext().getId();
		// page 1 holds a question (the engine gives it a GUID), pages 2 and 3 are empty
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				ApplWrapper.DoCommand(ec, 2900, 0);
			}
		});
		PrintJobTest.act("action.insertCard");
		PrintJobTest.act("action.insertCard");
		assertNotNull(ApplWrapper.getC1WidgetGuid(ec, 1, 1));

		// a drag of page 1 onto page 3 puts it after page 3
		drag(tree, new int[] { 0, 0 }, new int[] { 0, 2 });
		assertNull(ApplWrapper.getC1WidgetGuid(ec, 1, 1));
		assertNotNull(ApplWrapper.getC1WidgetGuid(ec, 3, 1));
		PrintJobTest.act("action.Undo");
		assertNotNull(ApplWrapper.getC1WidgetGuid(ec, 1, 1));

		// a second problem, named, of three pages (pages 4 to 6), its first holding a question
		PrintJobTest.act("action.createProblemSpace");
		ApplWrapper.SetProblemName(ec, 2, "Fractions");
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				ApplWrapper.DoCommand(ec, 2900, 0);
			}
		});
		PrintJobTest.act("action.insertCard");
		PrintJobTest.act("action.insertCard");
		// from problem 1 (folded), a drag of problem 2's page 1 onto its page 3 moves that page
		for (int i = 0; i < 3; i++) {
			PrintJobTest.act("action.prevPage");
		}
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				tree.collapseRow(0);
			}
		});
		drag(tree, new int[] { 1, 0 }, new int[] { 1, 2 });
		assertNull(ApplWrapper.getC1WidgetGuid(ec, 4, 1));
		assertNotNull(ApplWrapper.getC1WidgetGuid(ec, 6, 1));

		// with both folded, dragged onto the top of problem 1 it goes first
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				tree.collapseRow(0);
				tree.collapseRow(1);
			}
		});
		// Both arguments name problem rows, taken at a quarter of their height, so the drop lands
		// before problem 1.
		drag(tree, new int[] { 1 }, new int[] { 0 });
		assertEquals("Fractions", ApplWrapper.GetProblemName(ec, 1));
		// Problem 1's question page, page 1 again after the earlier Undo, now follows the three
		// moved pages and so is page 4.
		assertNotNull(ApplWrapper.getC1WidgetGuid(ec, 4, 1));
		PrintJobTest.act("action.Undo");
		assertEquals("Fractions", ApplWrapper.GetProblemName(ec, 2));
		PrintJobTest.closeDiscardingChanges();
	}

	/** Drags the node at {problem, page} (from 0) onto the other with the mouse, as a user does. */
	private static void drag(final JTree tree, final int[] from, final int[] to) throws Exception {
		Point[] at = RunningApplication.onEdt(new Callable<Point[]>() {
			public Point[] call() {
				return new Point[] { centre(tree, from), centre(tree, to) };
			}
		});
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(at[0].x, at[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten evenly spaced steps, 30 ms apart, make a gradual drag rather than one jump; at i = 5
		// the pointer is halfway.
		for (int i = 1; i <= 10; i++) {
			robot.mouseMove(at[0].x + (at[1].x - at[0].x) * i / 10, at[0].y + (at[1].y - at[0].y) * i / 10);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Time for the drop to be handled before the event queue is flushed.
		robot.delay(300);
		RunningApplication.flushEdt();
	}

	private static Point centre(JTree tree, int[] node) {
		Object root = tree.getModel().getRoot();
		Object problem = tree.getModel().getChild(root, node[0]);
		TreePath path = new TreePath(new Object[] { root, problem });
		if (node.length > 1) {
			path = path.pathByAddingChild(tree.getModel().getChild(problem, node[1]));
		}
		// This is null when the row isn't showing, and the next line then fails, so a page's
		// problem must be expanded.
		Rectangle r = tree.getPathBounds(path);
		// a problem row is taken in its upper part (dropped there, a problem goes before it)
		Point p = new Point(r.x + r.width / 2, r.y + r.height / (node.length > 1 ? 2 : 4));
		// Robot works in screen coordinates.
		SwingUtilities.convertPointToScreen(p, tree);
		return p;
	}
}
