/*
 * Shows a dialog that collects a web page title and free text to place above and below it, with
 * Export and Cancel buttons. The constructor stacks an info label, the title field and the two
 * text areas vertically with 10- and 20-pixel struts between them. It then packs the dialog at 420
 * by 440 pixels and centres it on the owner frame. A caller shows the dialog and, once it is
 * hidden, reads getAnswer and the three text getters. Both buttons only hide the dialog, so its
 * components can still be read afterwards.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ExportDialog extends JDialog implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	// Instance variables
	private JButton exportButton=null;
	private JButton cancelButton=null;
	private JTextField titleField=null;
	private JTextArea topText=null;
	private JTextArea bottomText=null;
	/**
	 * True only after Export is pressed; Cancel sets it false, and closing the window through its
	 * frame leaves it unchanged.
	 */
	private boolean answer=false;
	
	public boolean getAnswer(){
		return answer;
	}
	
	/**
	 * These getters read the live components, so they return whatever text was in the fields when
	 * the dialog was hidden.
	 */
	public String getWebPageTitle(){
		return titleField.getText();
	}
	
	public String getTopText(){
		return topText.getText();
	}
	
	public String getBottomText(){
		return bottomText.getText();
	}

	/**
	 *  Constructor 
	 */
	public ExportDialog(JFrame aFrame, boolean modal, String text) {
		// modal decides whether setVisible(true) blocks the caller until Export or Cancel hides
		// the dialog.
		super(aFrame, modal);
		
		JPanel pg = new JPanel();
		pg.setLayout(new BoxLayout(pg, BoxLayout.PAGE_AXIS));
		getContentPane().add(pg);
				
		// Create the top panel.
		JPanel topPanel = new JPanel(new BorderLayout());
		JLabel infoLabel = new JLabel(MessageUtils.lookupMessage("webpage.dialog.title.desc"));
		infoLabel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		// Ten-pixel struts at both ends keep the label away from the dialog edges; every row below
		// uses the same margin.
		topPanel.add(Box.createHorizontalStrut(10), BorderLayout.LINE_START);
		topPanel.add(infoLabel, BorderLayout.CENTER);
		topPanel.add(Box.createHorizontalStrut(10), BorderLayout.LINE_END);
		
		JPanel titlePanel = createTitlePanel();
		JPanel topTextPanel = createAboveTextPanel();
		JPanel bottomTextPanel = createBelowTextPanel();
		
		// Create bottom panel with export and cancel 
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		exportButton = new JButton(MessageUtils.lookupMessage("menu.export"));
		cancelButton = new JButton(MessageUtils.lookupMessage("player.open.cancel.button"));
		exportButton.addActionListener(this);
		cancelButton.addActionListener(this);
		bottomPanel.add(exportButton);
		bottomPanel.add(cancelButton);	
		bottomPanel.add(Box.createHorizontalStrut(10));
		
		pg.add(topPanel);
		pg.add(Box.createVerticalStrut(20));
		pg.add(titlePanel);
		pg.add(Box.createVerticalStrut(10));
		pg.add(topTextPanel);
		pg.add(Box.createVerticalStrut(10));
		pg.add(bottomTextPanel);
		pg.add(Box.createVerticalStrut(10));
		pg.add(bottomPanel);

		// Preferred size is set before pack, so pack gives the dialog 420 by 440 pixels, and
		// setResizable(false) then keeps that size.
		this.setPreferredSize(new Dimension(420, 440));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(aFrame);
		this.setTitle(MessageUtils.lookupMessage("webpage.dialog.title"));
	}
	
	private JPanel createTitlePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(MessageUtils.lookupMessage("webpage.title.text"));
		label.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		titleField = new JTextField(30);
		Box labelBox = new Box(BoxLayout.X_AXIS);
		labelBox.add(Box.createHorizontalStrut(10));
		labelBox.add(label);
		labelBox.add(Box.createHorizontalStrut(10));
		
		Box nameBox = new Box(BoxLayout.X_AXIS);
		nameBox.add(Box.createHorizontalStrut(10));
		nameBox.add(titleField);
		nameBox.add(Box.createHorizontalStrut(10));
		
		panel.add(labelBox, BorderLayout.PAGE_START);
		panel.add(nameBox, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel createAboveTextPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(MessageUtils.lookupMessage("webpage.above.text"));
		// Five rows by thirty columns with line wrap on. The scroll pane always shows a vertical
		// bar and never a horizontal one, so long lines wrap rather than scroll sideways.
		topText = new JTextArea("", 5, 30);
		topText.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(topText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Box labelBox = new Box(BoxLayout.X_AXIS);
		labelBox.add(Box.createHorizontalStrut(10));
		labelBox.add(label);
		labelBox.add(Box.createHorizontalStrut(10));
		
		Box topBox = new Box(BoxLayout.X_AXIS);
		topBox.add(Box.createHorizontalStrut(10));
		topBox.add(scrollPane);
		topBox.add(Box.createHorizontalStrut(10));
		
		panel.add(labelBox, BorderLayout.PAGE_START);
		panel.add(topBox, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel createBelowTextPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(MessageUtils.lookupMessage("webpage.below.text"));
		// Built the same way as the area for text above, with the same size and scrolling rules.
		bottomText = new JTextArea("", 5, 30);
		bottomText.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(bottomText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		Box labelBox = new Box(BoxLayout.X_AXIS);
		labelBox.add(Box.createHorizontalStrut(10));
		labelBox.add(label);
		labelBox.add(Box.createHorizontalStrut(10));
		
		Box bottomBox = new Box(BoxLayout.X_AXIS);
		bottomBox.add(Box.createHorizontalStrut(10));
		bottomBox.add(scrollPane);
		bottomBox.add(Box.createHorizontalStrut(10));
		
		panel.add(labelBox, BorderLayout.PAGE_START);
		panel.add(bottomBox, BorderLayout.CENTER);
		return panel;
	}


	/**
	 * Identifies the pressed button by reference; Export also copies the title field's text into
	 * the dialog's own title bar before hiding it.
	 */
	public void actionPerformed(ActionEvent arg) {
		if(exportButton == arg.getSource()){
			setTitle(titleField.getText());
			answer = true;
			this.setVisible(false);
		}
		else if(cancelButton == arg.getSource()){
			answer = false;
			this.setVisible(false);
		}
		
	}
	
	/**
	 * Standalone launcher on the event dispatch thread with no owner frame. Because the dialog is
	 * modal, setVisible(true) returns only after the dialog is hidden, so the close operation is
	 * set after that.
	 */
	public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final ExportDialog sd = new ExportDialog(null, true, "Message...");
                sd.setVisible(true);
                sd.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            }
        });
    }

}
