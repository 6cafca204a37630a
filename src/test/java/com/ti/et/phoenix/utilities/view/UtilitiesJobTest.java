package com.ti.et.phoenix.utilities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.panels.UtilitiesPanel;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.HostApplication;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The utilities panel: its panes are browsed by their buttons; "Refresh libraries" asks the
 * engine's library manager again and shows where the libraries folder is, or that there is none.
 * Each pane lists the engine's catalog items; a double click or Enter on one inserts it into the page.
 * Where the handheld view takes no inserts, a message takes the panes' place.
 */
public class UtilitiesJobTest {

	@Test
	public void browseThePanesAndRefreshLibraries() throws Exception {
		RunningApplication.get();
		final MyLibrariesGadget libraries = RunningApplication.onEdt(new Callable<MyLibrariesGadget>() {
			public MyLibrariesGadget call() {
				UtilitiesPanel utilities = RunningApplication.find(RunningApplication.frame(), UtilitiesPanel.class, null);
				utilities.showTabs(); // as for an open page that takes inserts
				// browse the panes, the libraries last
				com.jidesoft.pane.FloorTabbedPane panes = RunningApplication.find(utilities,
						com.jidesoft.pane.FloorTabbedPane.class, null);
				for (String pane : new String[] { "templates", "symbols", "catalog", "mathOperators", "libraries" }) {
					for (javax.swing.AbstractButton b : buttons(panes)) {
						if (b.getText().equals(MessageUtils.lookupMessage("utilities." + pane + ".title"))) {
							b.doClick();
						}
					}
					assertEquals(MessageUtils.lookupMessage("utilities." + pane + ".title"),
							buttons(panes).get(panes.getSelectedIndex()).getText());
				}
				return (MyLibrariesGadget) panes.getSelectedComponent();
			}
		});
		assertNotNull(libraries);
		final String refresh = MessageUtils.lookupMessage("utilities.refreshLibraries.title");
		File folder = new File(PlatformManagement.getApplicationDocumentsFolder() + "/"
				+ MessageUtils.lookupMessage("app.programLibrary.folder"));
		String inLine = MessageUtils.lookupMessage("utilities.myLibraries.inLine").trim();
		boolean made = !folder.exists();
		if (made) {
			assertFalse(refresh(libraries, refresh).contains(inLine));
			assertTrue(folder.mkdirs());
		}
		try {
			String after = refresh(libraries, refresh);
			assertTrue(after, after.contains(inLine));
			// the folder line shows, so a click on it can reach the options
			assertTrue(RunningApplication.onEdt(new Callable<Integer>() {
				public Integer call() {
					libraries.validate();
					return RunningApplication.find(libraries, JTextArea.class, null).getHeight();
				}
			}) > 0);
		} finally {
			if (made) {
				folder.delete();
			}
		}
	}

	@Test
	public void eachPaneListsItemsThatAClickAndEnterInsert() throws Exception {
		RunningApplication.get();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				DocController dc = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController();
				ApplWrapper.DoCommand(dc.getExecContext().getId(), 2200, 2203); // a Notes page takes the inserts
				UtilitiesPanel utilities = RunningApplication.find(RunningApplication.frame(), UtilitiesPanel.class, null);
				utilities.showTabs();
				com.jidesoft.pane.FloorTabbedPane panes = RunningApplication.find(utilities,
						com.jidesoft.pane.FloorTabbedPane.class, null);
				for (String pane : new String[] { "templates", "symbols", "catalog", "mathOperators" }) {
					for (javax.swing.AbstractButton b : buttons(panes)) {
						if (b.getText().equals(MessageUtils.lookupMessage("utilities." + pane + ".title"))) {
							b.doClick();
						}
					}
					List<javax.swing.JComponent> items = new ArrayList<javax.swing.JComponent>();
					collect((java.awt.Container) panes.getSelectedComponent(), CatalogButton.class, items);
					collect((java.awt.Container) panes.getSelectedComponent(), CatalogLabelItem.class, items);
					collect((java.awt.Container) panes.getSelectedComponent(), CatalogList.class, items);
					assertFalse(pane, items.isEmpty());
					javax.swing.JComponent item = items.get(0);
					if (item instanceof CatalogList) { // the catalog's list, on its first item
						((CatalogList) item).setSelectedIndex(0);
						assertFalse(((javax.swing.JComponent) ((CatalogList) item).getSelectedValue()).getToolTipText().isEmpty());
					} else {
						assertFalse(pane, item.getToolTipText().isEmpty());
					}
					// the engine stand-in takes the insert (event 800) as input to the page: the document changes
					dc.getDocument().setDirty(false);
					item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, java.awt.event.InputEvent.BUTTON1_MASK, 1, 1, 2, false, MouseEvent.BUTTON1));
					assertTrue(pane, dc.getDocument().isDirty());
					dc.getDocument().setDirty(false);
					for (java.awt.event.KeyListener l : item.getKeyListeners()) { // as the focused item gets it
						l.keyPressed(new KeyEvent(item, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
					}
					assertTrue(pane, dc.getDocument().isDirty());
				}
			}
		});
	}

	@Test
	public void aHandheldViewSwitchLaysOutTheMessageAndTheTabs() throws Exception {
		RunningApplication.get();
		final UtilitiesPanel utilities = RunningApplication.onEdt(new Callable<UtilitiesPanel>() {
			public UtilitiesPanel call() {
				UtilitiesPanel utilities = RunningApplication.find(RunningApplication.frame(), UtilitiesPanel.class, null);
				javax.swing.JTabbedPane toolbox = (javax.swing.JTabbedPane) utilities.getParent();
				java.awt.Rectangle tab = toolbox.getUI().getTabBounds(toolbox, toolbox.indexOfComponent(utilities));
				toolbox.dispatchEvent(new MouseEvent(toolbox, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						java.awt.event.InputEvent.BUTTON1_DOWN_MASK, tab.x + tab.width / 2, tab.y + tab.height / 2, 1, false, MouseEvent.BUTTON1));
				assertTrue(utilities.isShowing());
				return utilities;
			}
		});
		new java.awt.Robot().waitForIdle(); // the tool box laid out as the tab shows
		final long id = RunningApplication.onEdt(new Callable<Long>() {
			public Long call() {
				return RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
			}
		});
		// the handheld goes to its document browser, then back to the page, as the engine reports it
		for (final int view : new int[] { DocumentMode.HANDHELD_DOC_BROWSER_VIEW, DocumentMode.HANDHELD_PAGE_VIEW }) {
			RunningApplication.onEdt(new Runnable() {
				public void run() {
					HostApplication.switchViewModesInHandheld(id, DocumentMode.DEVICE_MODE, view);
				}
			});
			RunningApplication.flushEdt();
			RunningApplication.onEdt(new Runnable() {
				public void run() {
					// the message or the tabs that took the panel's place fill it
					assertEquals(javax.swing.SwingUtilities.calculateInnerArea(utilities, null).getSize(),
							utilities.getComponent(0).getSize());
				}
			});
		}
	}

	/** Clicks the refresh label and returns the folder line below it. */
	private static String refresh(final MyLibrariesGadget libraries, final String refresh) throws Exception {
		return RunningApplication.onEdt(new Callable<String>() {
			public String call() {
				List<JLabel> labels = new ArrayList<JLabel>();
				collect(libraries, JLabel.class, labels);
				for (JLabel label : labels) {
					if (refresh.equals(label.getText())) {
						label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1,
								1, false, MouseEvent.BUTTON1));
					}
				}
				return RunningApplication.find(libraries, JTextArea.class, null).getText();
			}
		});
	}

	private static List<javax.swing.AbstractButton> buttons(java.awt.Container panes) {
		List<javax.swing.AbstractButton> buttons = new ArrayList<javax.swing.AbstractButton>();
		collect(panes, javax.swing.AbstractButton.class, buttons);
		return buttons;
	}

	private static <C> void collect(java.awt.Container c, Class<? extends C> type, List<C> into) {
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
