/*
 * Builds a modal, non-resizable message dialog over the application's main frame. It holds a
 * read-only text area above a single OK button. All parts are built once by init from the
 * constructor; showDialog only packs and shows, and it blocks until the modal dialog closes. The
 * OK button, the window close control and Escape each dispose the dialog, and when the dialog
 * gains focus it passes focus to OK.
 */
package com.ti.et.phoenix.configPanel.view;

import com.ti.et.phoenix.app.Application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ModalDialogConfigPanel implements ActionListener, FocusListener {

    private static final int DIALOG_WIDTH = 280;
    private static final int DIALOG_HEIGHT = 100;
    private JDialog mDialog;
    private Application mApp;
    private String dialogTitle;
    private String dialogMessage;    
    private JPanel buttonPane;
    private JButton button;
    
    public ModalDialogConfigPanel(Application app, String title, String message) {
		mApp = app;
		dialogTitle = title;
		dialogMessage = message;		
		init();
	}

	private void init() {
		
        // JDialog's constructor runs dialogInit, so the Escape binding is in place before any
        // content is added.
        mDialog = new JDialog(mApp.getMainFrame(), true)
        {
        	private static final long serialVersionUID = 1L;
        	
        	protected void dialogInit()
    		{
    			super.dialogInit();

    			// Add a key listener for the escape key to close the dialog box
    			final JLayeredPane layeredPane = getLayeredPane();
    			// By using the WHEN_IN_FOCUSED_WINDOW option, this input map is independent of what has the input focus.
    			final InputMap inputMap = layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    			// The key "close-it" links the input map to the action map, so both calls must use
    			// the same string.
    			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
    			layeredPane.getActionMap().put("close-it", new AbstractAction()
    			{
					private static final long serialVersionUID = 2655437119768086127L;

    				public void actionPerformed(final ActionEvent e)
    				{
    					dispose();
    				}
    			});
    		}
        	
        	public void dispose(){
                super.dispose();
        	}
        };
        mDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Together with focusGained, this makes focus that lands on the dialog move on to the OK
        // button.
        mDialog.addFocusListener(this);
        mDialog.setTitle(dialogTitle);
        mDialog.setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        
        JPanel displayPanel = new JPanel();
        displayPanel.setLayout(new BorderLayout());
        displayPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        JTextArea textArea = new JTextArea();
        // The message cannot take focus, so keyboard focus stays with the OK button.
        textArea.setFocusable(false);
        textArea.setFont(new Font(null, Font.PLAIN, 14));
        textArea.setText(dialogMessage);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane( textArea  );

        displayPanel.add(scrollPane);
        // The message sits in NORTH and the button row in SOUTH, so the center stays empty and the
        // dialog's height comes from these two parts.
        mDialog.getContentPane().add(displayPanel, BorderLayout.NORTH);
        
        buttonPane = new JPanel();         
        button = new JButton("OK");
        buttonPane.add(button);
        button.addActionListener(this);
        mDialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        mDialog.pack();
        // Runs after pack, so centering over the main frame uses the final size.
        mDialog.setLocationRelativeTo(mDialog.getParent());        
        mDialog.setResizable(false);  
	}
	
	public void showDialog() {
        // Packs again so that the final size is used when the dialog is shown.
        mDialog.pack();
        mDialog.setVisible(true);  
    }
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Hides and then disposes the dialog, which ends the modal block in showDialog.
		mDialog.setVisible(false);
		mDialog.dispose();
	}

	@Override
	public void focusGained(FocusEvent e) {		
		button.requestFocusInWindow();
	}

	@Override
	public void focusLost(FocusEvent e) {		
		
	}
}
