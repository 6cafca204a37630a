/*
 * Lets the user type a page width and height and, on Update, pushes them into the shared print
 * settings of the focused document. createDemoPanel builds the form and should run first so
 * demoPanel exists as the dialog parent. actionPerformed reads both fields, asks the native print
 * layer how many sheets a print-all would need and logs that count. It then sets print-all and the
 * new page size and fires a change event.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestPrintDialog implements ActionListener {
	private static final Logger LOG = Logger.getLogger("TestPrintDialog");
	/**
	 * Starting width and height shown in the fields, each sized for six columns.
	 */
	private JTextField field_w = new JTextField("350", 6);
	private JTextField field_h = new JTextField("500", 6);
	
	/**
	 * Parent for the error dialog in actionPerformed; it stays null until createDemoPanel runs.
	 */
	private JPanel demoPanel;
	
	public JPanel createDemoPanel() {
		demoPanel = new JPanel();
		demoPanel.setLayout(new GridBagLayout());
		
		JLabel wLabel = new JLabel("Width:");
		JLabel hLabel = new JLabel("Height:");
		
		JButton butt = new JButton("Update");
		butt.addActionListener(this);
		
		Insets inset = new Insets(3, 3, 3, 3);
		GridBagConstraints gbc;
		
		gbc = new GridBagConstraints(); 
		gbc.anchor = GridBagConstraints.LINE_START; 
		gbc.insets = inset; 
		gbc.weightx = 0; 
		gbc.weighty = 0; 
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.gridwidth = 1; 
		demoPanel.add(wLabel, gbc); 
		
		gbc = new GridBagConstraints(); 
		gbc.anchor = GridBagConstraints.LINE_START; 
		gbc.insets = inset; 
		gbc.weightx = 0; 
		gbc.weighty = 0; 
		gbc.gridx = 1; 
		gbc.gridy = 0; 
		gbc.gridwidth = 1; 
		demoPanel.add(field_w, gbc); 
		
		gbc = new GridBagConstraints(); 
		gbc.anchor = GridBagConstraints.LINE_START; 
		gbc.insets = inset; 
		gbc.weightx = 0; 
		gbc.weighty = 0; 
		gbc.gridx = 0; 
		gbc.gridy = 1; 
		gbc.gridwidth = 1; 
		demoPanel.add(hLabel, gbc); 
		
		gbc = new GridBagConstraints(); 
		gbc.anchor = GridBagConstraints.LINE_START; 
		gbc.insets = inset; 
		gbc.weightx = 0; 
		gbc.weighty = 0; 
		gbc.gridx = 1; 
		gbc.gridy = 1; 
		gbc.gridwidth = 1; 
		demoPanel.add(field_h, gbc); 
		
		// The Update button sits in column 2, spans both rows and fills vertically, so it matches
		// the height of the two label-and-field rows; unlike the other cells it has no insets.
		gbc = new GridBagConstraints(); 
		gbc.anchor = GridBagConstraints.LINE_START; 
		gbc.fill = GridBagConstraints.VERTICAL; 
		gbc.weightx = 0; 
		gbc.weighty = 0; 
		gbc.gridx = 2; 
		gbc.gridy = 0; 
		gbc.gridwidth = 1; 
		gbc.gridheight = 2; 
		demoPanel.add(butt, gbc); 

		return demoPanel;
	}

	
	public void actionPerformed(ActionEvent e) {
		try {
			long pgrmId = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController().getExecContext().getId();
			// Both values are parsed before any print setting changes, so an empty or non-integer
			// field jumps to the catch and leaves the attributes as they were.
			int w = Integer.parseInt(field_w.getText());
			int h = Integer.parseInt(field_h.getText());

			PrintAttribute pAttr = PrintControl.getINSTANCE().getPrintAttribute();
			int printAllNumOfSheets = PrintWrapper.getNumberOfSheets(pgrmId, w, h);
			LOG.fine("Number of sheets by print_all: " + printAllNumOfSheets);
			pAttr.setPrintAll(true);
			pAttr.page_h = h;
			pAttr.page_w = w;
			// Fired only after print-all and both page dimensions are set, so listeners see the
			// complete new settings.
			PrintControl.getINSTANCE().fireChangeEvent(5);
			
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(demoPanel,"Invalid Values");
		}
	}
}
