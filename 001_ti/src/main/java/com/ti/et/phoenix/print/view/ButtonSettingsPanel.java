/*
 * Builds the print dialog's bottom row of Reset, Print and Cancel buttons and routes their clicks
 * through actionPerformed to the PrintControl singleton. Construction first restores the saved
 * view-preview flag into the current settings, then creates the buttons and lays them out. Print
 * checks that the selected print service exists and that no validation error is pending, fires
 * change event 3, saves settings and closes the dialog. Reset restores defaults and notifies
 * listeners, and Cancel only closes the dialog.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel which contains the bottom buttons in the print dialog.
 * 
 */
public class ButtonSettingsPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = -5626830393133216221L;
    private static final Logger LOG = Logger.getLogger("ButtonPanel");
    private PrintControl mPrintControl = PrintControl.getINSTANCE();
    /**
     * Both references are taken once, when the panel is built, and every handler uses them from
     * then on.
     */
    private PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();

    private JButton btnReset;
    private JButton btnPrint;
    private JButton btnCancel;
    private Box boxButton;

    public ButtonSettingsPanel() {
        super();
        initializeSettings();
        // Order matters here: addComponents places the buttons that initializeComponents creates,
        // so swapping these calls would add null buttons.
        initializeComponents();
        addComponents();
    }

    private void initializeComponents() {
        // Reset Button
        btnReset = new JButton();
        btnReset.setText(MessageUtils
                .lookupMessage("printDialog.controlPanel.buttonPanel.resetButton"));
        btnReset.setMnemonic(MessageUtils
                .lookupMnemonic("printDialog.controlPanel.buttonPanel.resetButton.MnemonicKey"));
        btnReset.setName("ResetButton");
        btnReset.putClientProperty("JButton.buttonType", "textured");
        // Print Button
        btnPrint = new JButton();
        btnPrint.setText(MessageUtils
                .lookupMessage("printDialog.controlPanel.buttonPanel.printButton"));
        btnPrint.setMnemonic(MessageUtils
                .lookupMnemonic("printDialog.controlPanel.buttonPanel.printButton.MnemonicKey"));
        btnPrint.setName("PrintPB");
        btnPrint.putClientProperty("JButton.buttonType", "textured");
        // Pressing Enter while Print has focus calls print directly, alongside the click path
        // through actionPerformed.
        btnPrint.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    print();
                }
            }
        });
        // Cancel Button
        btnCancel = new JButton();
        btnCancel.setText(MessageUtils
                .lookupMessage("printDialog.controlPanel.buttonPanel.cancelButton"));
        btnCancel.setMnemonic(MessageUtils
                .lookupMnemonic("printDialog.controlPanel.buttonPanel.cancelButton.MnemonicKey"));
        btnCancel.setName("CancelPB");
        btnCancel.putClientProperty("JButton.buttonType", "textured");

        // Listeners are attached only after all three buttons exist, because actionPerformed
        // matches the event source against these fields.
        addListeners();
    }

    public void addComponents() {
        setLayout(new BorderLayout());
        boxButton = new Box(BoxLayout.LINE_AXIS);
        boxButton.setBorder(BorderFactory.createEmptyBorder(1, 4, 4, 2));

        boxButton.add(btnReset);
        boxButton.add(Box.createHorizontalGlue());

        // On Mac, Cancel is added before Print, so Print ends up rightmost; on other platforms
        // Print comes first.
        if (PlatformManagement.isMac()) {
            btnPrint.setPressedIcon(btnPrint.getIcon());
            //In Mac: The positions of buttons are inverted
            boxButton.add(btnCancel);
            boxButton.add(btnPrint);
        } else {
            boxButton.add(btnPrint);
            boxButton.add(btnCancel);
        }
        // In the web player with a card id set, Reset is disabled, so its reset path cannot be
        // clicked.
        if (ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet()) {
            btnReset.setEnabled(false);
        }
        add(boxButton, BorderLayout.CENTER);
    }

    private void initializeSettings() {
        // The saved value is null until some panel has saved it, and in that case the current flag
        // is left unchanged.
        Boolean viewPreview = (Boolean) mPrintAttribute.getViewPreviewSettings().getSavedValue();

        if (viewPreview != null) {
            mPrintAttribute.getViewPreviewSettings().setValue(viewPreview);
        }
    }

    private void addListeners() {
        btnReset.addActionListener(this);
        btnPrint.addActionListener(this);
        btnCancel.addActionListener(this);
    }

    public void resetToDefaults() {
        mPrintAttribute.getViewPreviewSettings().reset();
    }

    public void saveSettings() {
        mPrintAttribute.getViewPreviewSettings().setSavedValue();
    }

    private void print() {
        // A null lookup for the service named in the current settings means there is no matching
        // printer, which leads to the error dialog below.
        if (mPrintControl.getPrintServiceByName(mPrintAttribute.getServiceSettings().getValue()) != null) {
            //Check if exist a validation error in any tab of print dialog
            if(mPrintControl.isPrintValidationError()) {
                // The flag is cleared and the method returns before closeDialog, so the dialog
                // stays open and the next Print attempt goes ahead unless a new error is set.
                mPrintControl.setPrintValidationError(false);
                return;
            }
            mPrintControl.fireChangeEvent(3);
            // Settings are saved only on this path, so failed or cancelled attempts leave the
            // saved values untouched.
            saveSettings();
            mPrintControl.getPrintDialog().getPrintSettingsPanel().saveSettings();
        } else {
            final String message = MessageUtils
                    .lookupMessage("printDialog.error.noPrintersFound.desc");
            final String title = MessageUtils
                    .lookupMessage("printDialog.error.title");
            JOptionPane.showMessageDialog(PrintControl.getINSTANCE().getPrintDialog(),
                    message,
                    title,
                    JOptionPane.ERROR_MESSAGE);
        }
        // This is reached after a successful print request and after the no-printer error, so the
        // dialog closes in both cases.
        mPrintControl.getPrintDialog().closeDialog();
    }
    
    public void actionPerformed(ActionEvent e) {
        // Reset Button
        if (e.getSource().equals(btnReset)) {
            // Only the view-preview flag owned by this panel is reset here, and then "reset" is
            // broadcast through the listener iterator.
            resetToDefaults();
            mPrintControl.getListenerIterator().firePrintSettingsChangeUpdate("reset");
            // When a print-service error is recorded, reset ends with an error dialog and closes
            // the print dialog instead of firing change event 1.
            if (!mPrintControl.getPrintServiceError()) {
                mPrintControl.fireChangeEvent(1);
            } else { // handle missing print services on reset button
                final String message = MessageUtils
                        .lookupMessage("printDialog.error.noPrintersFound.desc");
                final String title = MessageUtils.lookupMessage("printDialog.error.title");
                JOptionPane.showMessageDialog(PrintControl.getINSTANCE().getPrintDialog(),
                        message,
                        title,
                        JOptionPane.ERROR_MESSAGE);
                mPrintControl.getPrintDialog().closeDialog();
            }
            // Print Button
        } else if (e.getSource().equals(btnPrint)) {
            print();
            // Cancel Button
        } else if (e.getSource().equals(btnCancel)) {
            LOG.fine("Closing printing dialog");
            // Cancel closes without saving, so the saved values stay as they were after the last
            // successful print.
            mPrintControl.getPrintDialog().closeDialog();
        }
    }

    public JButton getBtnPrint() {
        return btnPrint;
    }
    
}
