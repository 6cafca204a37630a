package com.ti.et.app.nav.debug;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Select participants dialog displays a participant picker panel.
 * The dialog is titled and has OK and Cancel buttons. showDialog returns true or false depending on whether OK or Cancel
 * was pressed.  The selected Persons can be retrieved afterwards.
 * @see ParticipantPickerPanel
 * <p/>
 *
 */
public class SelectParticipantsDialog extends JDialog
    implements ActionListener
{
    /**
     * A pattern that define the serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**     
     * Boolean to hold the return state.
     */
    private boolean isOK = false;

    /**
     * Panel contains the participants selected.
     */
    private ParticipantPickerPanel participantPickerPanel = null;

    /**
     * Construct a dialog to filter the rosterRequest attribute from for selection by tabs
     * @param parent window of this dialog
     * @param clp class period to filter roster information
     * @param rosterRequest list of full roster names to filter the selection list and tabs.
     */
    public SelectParticipantsDialog(JFrame parent, ClassPeriod clp, Person[] rosterRequest)
    {
        // The true flag makes the dialog modal, which showDialog relies on to block.
        super(parent, MessageUtils.lookupMessage("selectParticipantsDialog.title"), true);
        // Set the content pane.
        setContentPane(makeContentPane(clp, rosterRequest));
        // Not resizable.
        setResizable(false);

        // Escape key!
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction actionListenerKeyescape =
            new AbstractAction()
            {
                /**
                 * A pattern that define the serial UID.
                 */
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent actionEvent)
                {
                    // Escape disposes without setting isOK, so it counts as Cancel.
                    dispose();
                }
            };
        JRootPane rootPane = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", actionListenerKeyescape);

        // Set dialog size. This must be set prior to centering on parent.
        setSize(580, 340);
        // Center on parent.
        setLocationRelativeTo(parent);
    }
    
    /**
     * Show modal dialog.
     * Block until the OK or cancel button is invoked
     * @return a boolean indicating whether OK was pressed. 
     */
    public boolean showDialog()
    {
        // Because the dialog is modal, control does not return until dialog is hidden.
        super.setVisible(true);
        // isOK is set only by the OK button and is never reset. Showing the dialog again after OK
        // returns true even if it is later cancelled.
        return isOK;
    }

    /**
     * Return the list of participants selected
     * @return an array of Person's selection.
     */
    public Person[] getStudentSelection()
    {
        // Reads the panel's current state. Call it after showDialog returns and before relying on
        // the OK result.
        return participantPickerPanel.getPersonSelection();
    }
    
    /**
     * Return the list of participants selected sorted by the current class session
     * @param cs class session to establish the sort order
     * @return an array of Person's selection.
     */
    public Person[] getBiasedStudentSelection(ClassSession cs)
    {
        return participantPickerPanel.getBiasedPersonSelection(cs);
    }
    /**
     * A private utility method - swing helper method to construct a button.
     * Caption and mnemonic are taken from resources with the supplied resource identifier.
     *
     * @param idPrefix resource identifier prefix
     * @param al       action listener of the button
     * @return button that was constructed
     */
    private JButton makeButton(String idPrefix, ActionListener al)
    {
        JTIButton titifyButton = new JTIButton(MessageUtils.lookupMessage(idPrefix + ".text"));
        titifyButton.setMnemonic(MessageUtils.lookupMnemonic(idPrefix + ".mnemonic"));
        // The resource prefix also serves as the action command that actionPerformed matches on.
        titifyButton.setActionCommand(idPrefix);
        titifyButton.addActionListener(al);

        return titifyButton;
    }

    /**
     * A private utility method - Constructs the main content panel for Swing.
     *
     * @param clp class period attribute
     * @param persons requester's person objects for tab selection
     * @return the completed main content panel.
     */
    private JPanel makeContentPane(ClassPeriod clp, Person[] persons)
    {
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(10, 5));
        // Put some space between the edges of the window
        // and the stuff on it
        contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));

        // Main area.
        participantPickerPanel = new ParticipantPickerPanel(clp, persons, false, false);
        contentPane.add(participantPickerPanel, BorderLayout.CENTER);

        // Buttons.
        JButton okBtn = makeButton("selectParticipantsDialog.button.ok", this);
        contentPane.add(
                ButtonBarFactory.buildOKCancelBar(okBtn, makeButton("selectParticipantsDialog.button.cancel", this)),
                BorderLayout.SOUTH);

        // Enter triggers OK through the default button.
        getRootPane().setDefaultButton(okBtn);
        return contentPane;
    }

    /**
     * Callback on any of the buttons press
     * @param ae action event of the button pressed
     */
    public void actionPerformed(ActionEvent ae)
    {
        String command = ae.getActionCommand();
        // Any other action command is ignored and leaves the dialog open.
        if (command.equals("selectParticipantsDialog.button.ok") || command.equals("selectParticipantsDialog.button.cancel"))
        {
            if (command.equals("selectParticipantsDialog.button.ok"))
            {
                isOK = true;
            }
            // Done.
            dispose();
        }
    }
    
    /**
     * Return the logged in only status
     * @return true only logged in students are display 
     * @see ParticipantPickerPanel#isLoggedInOnly()
     */
    public boolean isLoggedInOnly()
    {
        // The panel is built in the constructor, so null here only happens if this is called
        // during construction.
        if (participantPickerPanel != null)
        {
            return participantPickerPanel.isLoggedInOnly();
        }
        return false;
    }

}
