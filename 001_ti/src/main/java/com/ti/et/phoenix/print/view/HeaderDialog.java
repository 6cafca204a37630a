/*
 * Shows a dialog for editing the print header text, owned by the print dialog that PrintControl
 * holds. showHeaderDialog must run first: it fetches the shared PrintAttribute, builds the
 * components, lays them out and makes the dialog visible. The text area is prefilled from the
 * attribute's current or saved header text. OK writes the edited text back and fires a change
 * event, while Cancel leaves the stored text unchanged. closeFromOutSide and isDialog let the
 * owning panel close the dialog or ask whether it is showing.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

/**
 * Class that creates the dialog that allows the user
 * to specify the header text that appears on a print.
 */

public class HeaderDialog {

    /**
     * Stays null until showHeaderDialog runs, and isDialog relies on that.
     */
    private EscapeDialog mDialog;
    private JTextPane lblInstruction;

    private JButton btnOkHeader;
    private JButton btnCancelHeader;

    private JScrollPane scrollHeader;

    private JTextArea textFieldHeader;

    private Box boxOkCancel;
    private Box boxInstruction;
    private Box boxTextField;

    private PrintControl mPrintControl;
    private PrintAttribute mPrintAttribute;

    /**
     * Show the dialog
     */
    public void showHeaderDialog() {

        // The control and attribute must be set before initilizeComponents, because initTextField
        // reads the header text from the attribute.
        mPrintControl = PrintControl.getINSTANCE();
        mPrintAttribute = mPrintControl.getPrintAttribute();

        // initialize the GUI components
        initilizeComponents();

        // add the components to the panel
        addComponents();

        // show the dialog
        showDialog();
    }

    /**
     * Initialize all the GUI components
     */
    private void initilizeComponents() {

        // get text from properties
        String title = MessageUtils.lookupMessage("printDialog.headerDialog.title");
        String instructions = MessageUtils.lookupMessage("printDialog.headerDialog.instructions");

        mDialog = new EscapeDialog(PrintControl.getINSTANCE().getPrintDialog(), true);
        // Minimum and maximum are both 400x150, and the user cannot resize the dialog.
        mDialog.setMinimumSize(new Dimension(400,150));
        mDialog.setMaximumSize(new Dimension(400,150));
        mDialog.setResizable(false);
                
               
        mDialog.setTitle(title);

        // the lblInstruction label
        lblInstruction = new JTextPane();
        lblInstruction.setText(instructions);
        // The instructions sit in a read-only, transparent text pane that cannot take focus.
        lblInstruction.setEditable(false);
        lblInstruction.setOpaque(false);
        lblInstruction.setFocusable(false);

        // the text text field
        textFieldHeader = new JTextArea();
        textFieldHeader.setRows(2);
        textFieldHeader.setColumns(60);
        textFieldHeader.setEditable(true);
        // Capping the maximum at the preferred size (2 rows by 60 columns) keeps the text area
        // from stretching inside its box.
        textFieldHeader.setMaximumSize(textFieldHeader.getPreferredSize());

        initTextField();

        // initialize the scroll bar
        scrollHeader = new JScrollPane(textFieldHeader);
        // Horizontal scrolling is turned off, so only a vertical scroll bar can appear.
        scrollHeader.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // the ok button
        btnOkHeader = new JButton( MessageUtils.lookupMessage("printDialog.headerDialog.okButton"));
        btnOkHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.headerDialog.okButton.MnemonicKey"));
        btnOkHeader.addActionListener(new ActionListener() {

            /**
             * Set the header text and cause
             * a print change event to be fired.
             */
            public void actionPerformed(ActionEvent event) {
                doOkAction();
            }


        });

        // the cancel button
        btnCancelHeader = new JButton( MessageUtils.lookupMessage("printDialog.headerDialog.cancelButton") );
        btnCancelHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.headerDialog.cancelButton.MnemonicKey"));
        btnCancelHeader.addActionListener(new ActionListener() {

            /**
             * Close the dialog, ignoring any changes.
             */
            public void actionPerformed(ActionEvent event) {
                doCancelAction();
            }


        });

        // the Instruction box
        boxInstruction = Box.createHorizontalBox();
        boxInstruction.add( Box.createHorizontalStrut(10));
        boxInstruction.add(lblInstruction);
        boxInstruction.add( Box.createHorizontalStrut(10));

        // the TextField box
        boxTextField = Box.createHorizontalBox();
        boxTextField.add( Box.createHorizontalStrut(10));
        boxTextField.add( scrollHeader);
        boxTextField.add( Box.createHorizontalStrut(10));

        // the button box
        boxOkCancel = Box.createHorizontalBox();
        boxOkCancel.add( Box.createHorizontalGlue() );

        // check platform
        if (PlatformManagement.isMac() ){
            boxOkCancel.add(btnCancelHeader);
            boxOkCancel.add( Box.createHorizontalStrut(5) );
            boxOkCancel.add(btnOkHeader);

        } else {
            boxOkCancel.add(btnOkHeader);
            boxOkCancel.add( Box.createHorizontalStrut(5) );
            boxOkCancel.add(btnCancelHeader);

        }
    }

    /**
    * Method to initialize default to text
    */
    private void initTextField()
    {
        String defaultTxt = "";

        // Falls back to the saved header text only when the current text is null, then to the
        // localized default when the saved text is empty. Example: current null and saved "" gives
        // the default text, while a current value of "" is shown as empty.
        String header = mPrintAttribute.getHeaderSettings().getHeaderText();
        if (header == null) {
            header = mPrintAttribute.getHeaderSettings().getSavedHeaderText();
            if (header.equals("")) {
                header = MessageUtils.lookupMessage("printDialog.headerDialog.defaultText");
            }
        }
        textFieldHeader.setText(header);

    }

    /**
     * Add the components to the dialog
     */
    private void addComponents() {
        mDialog.setLayout(new GridBagLayout());

        // One constraints object is reused, so fill carries over between rows. The strut at row 2
        // inherits HORIZONTAL from row 1, the strut at row 4 inherits it from row 3, and the strut
        // at row 6 inherits NONE from the button row.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The 10-pixel struts at rows 0, 2, 4 and 6 space out the instructions, text area and
        // buttons, which sit at rows 1, 3 and 5.
        mDialog.add(Box.createVerticalStrut(10), gbc);


        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mDialog.add(boxInstruction, gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 2;
        mDialog.add(Box.createVerticalStrut(10), gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mDialog.add(boxTextField, gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 4;
        mDialog.add(Box.createVerticalStrut(10), gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.NONE;
        mDialog.add(boxOkCancel, gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 6;
        mDialog.add(Box.createVerticalStrut(10), gbc);


    }

    /**
     * Show the dialog, setting focus on the ok button first.
     */
    private void showDialog() {

        //Show dialog
        mDialog.pack();
        // Focus is requested on OK after pack and before the dialog is made visible.
        btnOkHeader.requestFocus();
        mDialog.setVisible(true);
    }

    /**
     * Do when they hit the ok button
     */
    private void doOkAction() {

        // Stores the edited text, fires change code 0, then hides and disposes of the dialog.
        String header = textFieldHeader.getText();
        this.mPrintAttribute.getHeaderSettings().setHeaderText(header);
        this.mPrintControl.fireChangeEvent(0);

        mDialog.setVisible(false);
        mDialog.dispose();
    }

    /**
     * Do when they hit the cancel button
     */
    private void doCancelAction() {

        // Writes the attribute's current header text back unchanged, so whatever was typed in the
        // text area is discarded.
        String header = this.mPrintAttribute.getHeaderSettings().getHeaderText();
        this.mPrintAttribute.getHeaderSettings().setHeaderText(header);
        mDialog.setVisible(false);
        mDialog.dispose();
    }
    /**
     * Hides and disposes of the dialog without touching the header text. It needs showHeaderDialog
     * to have run, since mDialog is null before that.
     */
    public void closeFromOutSide() {
        mDialog.setVisible(false);
        mDialog.dispose();
    }

    /**
     * Returns false before showHeaderDialog, and false again once OK, Cancel or closeFromOutSide
     * has hidden the dialog.
     */
    public boolean isDialog() {

        if ( mDialog!=null )
        {
            return mDialog.isVisible();

        }
        return false;
    }

}
