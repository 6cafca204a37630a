/*
 * Builds a dialog that reports the running JVM's memory figures, processor count, environment
 * variables and system properties as one read-only HTML page. The constructor lays out the
 * controls, fills the page once and then sizes the window. The toolbar's Refresh and Run GC
 * actions rebuild the whole page through the same refresh method. OK only hides the dialog, so the
 * instance and its components stay in place.
 */
package com.ti.et.phoenix.utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class VMInfoDialog extends JDialog {

	// //////////////////////////////////////////
	// Constants
	private static final long serialVersionUID = 3035560979063346271L;
	/**
	 * Shared by every instance and formatted in the default locale; with 0 to 2 fraction digits,
	 * 1.5 MB prints as 1.5 and 512.0 MB as 512.
	 */
	private static final NumberFormat MBFORMAT = NumberFormat.getInstance();
	static {
		MBFORMAT.setMaximumFractionDigits(2);
		MBFORMAT.setMinimumFractionDigits(0);
	}

	// //////////////////////////////////////////
	// Attributes
	private JEditorPane infoBox;

	// //////////////////////////////////////////
	// Methods
	public VMInfoDialog(Frame parent) {
		super(parent);

		// Initialize components
		initGUI();

		// Populate data
		refreshData();

		// Packing after refreshData sizes the window with the page already filled, around the
		// scroll pane's preferred 500 by 300 area.
		pack();
	}

	/**
	 * Initialize GUI components
	 */
	private void initGUI() {
		// Init the toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new RefreshAction());
		toolBar.add(new RequestGCAction());

		// The content container
		infoBox = new JEditorPane("text/html", "");
		infoBox.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().add(infoBox);
		// A fixed preferred size keeps long listings scrolling inside the pane instead of
		// stretching the dialog.
		scrollPane.setPreferredSize(new Dimension(500, 300));

		// Add the OK button as default
		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton(new ConfirmAction());
		// As the root pane's default button, OK also fires when Enter is pressed.
		this.getRootPane().setDefaultButton(okButton);
		buttonPanel.add(okButton);

		// Add the controls to the window
		Container pane = getContentPane();
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(toolBar, BorderLayout.NORTH);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		pane.add(contentPanel);
	}

	/**
	 * Refreshes data in the infobox
	 */
	private void refreshData() {
		Runtime rt = Runtime.getRuntime();
		StringBuffer dataOutput = new StringBuffer();
		dataOutput.append("<html><body>");
		dataOutput.append("<h2>Runtime</h2>");

		// The byte counts are held as doubles so that dividing twice by 1024 keeps fractions;
		// 134217728 bytes gives 128 MB. The raw value is appended with Double.toString, so it
		// shows as 1.34217728E8.
		double freeMemory = rt.freeMemory();
		double totalMemory = rt.totalMemory();
		double maxMemory = rt.maxMemory();
		// Used memory is the allocated heap minus its free part; maxMemory is the limit the heap
		// may grow to, not what is in use.
		double usedMemory = totalMemory - freeMemory;
		dataOutput.append("usedMemory = ");
		dataOutput.append(usedMemory);
		dataOutput.append(" (");
		dataOutput.append(MBFORMAT.format(usedMemory / 1024 / 1024));
		dataOutput.append("MB)");
		dataOutput.append("<br>");

		dataOutput.append("freeMemory = ");
		dataOutput.append(freeMemory);
		dataOutput.append(" (");
		dataOutput.append(MBFORMAT.format(freeMemory / 1024 / 1024));
		dataOutput.append("MB)");
		dataOutput.append("<br>");
		dataOutput.append("totalMemory = ");
		dataOutput.append(totalMemory);
		dataOutput.append(" (");
		dataOutput.append(MBFORMAT.format(totalMemory / 1024 / 1024));
		dataOutput.append("MB)");
		dataOutput.append("<br>");
		dataOutput.append("maxMemory = ");
		dataOutput.append(maxMemory);
		dataOutput.append(" (");
		dataOutput.append(MBFORMAT.format(maxMemory / 1024 / 1024));
		dataOutput.append("MB)");
		dataOutput.append("<br><br>");
		dataOutput.append("availableProcessors = ");
		dataOutput.append(rt.availableProcessors());
		dataOutput.append("<br><br>");
		
		dataOutput.append("<h2>Environment Variables</h2><br><br>");
		Map<String, String> env = System.getenv();
        Set<String> keys = env.keySet();
        // Copying the keys into a TreeSet lists the variables in natural String order, which is
        // case-sensitive, so uppercase names sort before lowercase ones.
        TreeSet<String> treeKeys = new TreeSet<String>();
        for (String key : keys) {
        	treeKeys.add(key);
        }
        String thisKey = "";
        for (Iterator<String> it = treeKeys.iterator(); it.hasNext(); ) {
            thisKey = it.next();
            dataOutput.append(thisKey + "=" + env.get(thisKey) + "<br>");
        }
		dataOutput.append("<h2>System Variables</h2><br><br>");
        Properties p = System.getProperties();
        TreeSet<String> t = new TreeSet<String>();
        Enumeration<Object> em = p.keys();
        String s = "";
        while (em.hasMoreElements()) {
        	t.add((String) em.nextElement());
        }
        for (Iterator<String> k = t.iterator(); k.hasNext(); ) {
     	    s = k.next();
    	    // Each value is looked up again by its key while the sorted keys are walked.
    	    dataOutput.append(s + "=" + System.getProperty(s) + "<br>");
        }
        // display
		dataOutput.append("</body></html>");
		// setText replaces the whole page, so a refresh never appends to earlier output.
		infoBox.setText(dataOutput.toString());

		// Scroll to the top since the caret automatically positions at the
		// end when setText is called
		infoBox.setCaretPosition(0);
	}

	// //////////////////////////////////////////
	// Embedded Actions
	private class RefreshAction extends AbstractAction {
		private static final long serialVersionUID = 7275032746195233370L;

		public RefreshAction() {
			putValue(Action.NAME, "Refresh");
		}

		public void actionPerformed(ActionEvent e) {
			refreshData();
		}
	}

	private class ConfirmAction extends AbstractAction {
		private static final long serialVersionUID = 5690647913913121171L;

		public ConfirmAction() {
			putValue(Action.NAME, "OK");
		}

		public void actionPerformed(ActionEvent e) {
			// Hiding without dispose keeps the dialog and its content for the next time it is
			// shown.
			setVisible(false);
		}
	}

	private class RequestGCAction extends AbstractAction {
		private static final long serialVersionUID = -2357466414782025267L;

		public RequestGCAction() {
			putValue(Action.NAME, "Run GC");
		}

		public void actionPerformed(ActionEvent e) {
			// System.gc only requests a collection, so the figures shown next reflect whatever
			// collection the JVM actually ran.
			System.gc();
			refreshData();
		}
	}
}
