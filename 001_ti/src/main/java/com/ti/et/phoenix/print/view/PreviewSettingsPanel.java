/*
 * Shows one checkbox that turns the print preview on or off, and keeps its state in the
 * view-preview setting of the shared print attributes. The constructor registers the panel with
 * the print control's listener list, so a "reset" update from the dialog re-selects the box. It
 * then copies any saved value into the current value, and only after that builds and lays out the
 * checkbox. Toggling the box writes the value, asks the print dialog to show or hide the preview,
 * and fires change event 0; saveSettings commits the current value as the saved one.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PreviewSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface {

    private static final long serialVersionUID = 1L;

    private PrintControl mPrintControl;
    private PrintAttribute mPrintAttribute;
    private JCheckBox chkShowPreview;

    public PreviewSettingsPanel() {
        super();
        setLayout(new GridBagLayout());
        mPrintControl = PrintControl.getINSTANCE();
        mPrintAttribute = mPrintControl.getPrintAttribute();

        // This is for the reset comp
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

        // The order matters: initializeSettings must run before initializeComponents, because the
        // checkbox takes its initial state from the setting's current value, which a saved value
        // has just replaced.
        initializeSettings();
        initializeComponents();
        addComponents();
    }

    private void initializeSettings() {
        // check if the value has been saved
        Boolean savedValue = (Boolean) mPrintAttribute.getViewPreviewSettings().getSavedValue();
        if (savedValue != null) {
            // we have a saved value
            mPrintAttribute.getViewPreviewSettings().setValue(savedValue);
        }
    }

    private void initializeComponents() {
        chkShowPreview = new JCheckBox();
        chkShowPreview.setText(MessageUtils.lookupMessage("printDialog.controlPanel.buttonPanel.preview.label"));
        chkShowPreview.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.buttonPanel.preview.label.MnemonicKey"));
        chkShowPreview.setName("PrintPreviewPB");
        chkShowPreview.setSelected(mPrintAttribute.getViewPreviewSettings().getValue());

        addListeners();
    }

    public void addListeners() {
        chkShowPreview.addActionListener(this);
    }

    public void removeListeners() {
        chkShowPreview.removeActionListener(this);
    }

    /**
     * The default is preview shown. Only when the box is unchecked does this method select it and
     * tell the dialog to show the preview; an already checked box is left alone, and nothing is
     * fired.
     */
    public void resetToDefaults() {
        removeListeners();
        if (!chkShowPreview.isSelected()) {
            chkShowPreview.setSelected(true);
            mPrintControl.getPrintDialog().showPreview(true);
        }
        addListeners();
    }

    public void saveSettings() {
        // perform a save here
        mPrintAttribute.getViewPreviewSettings().setSavedValue();
    }

    private void addComponents() {
        GridBagConstraints c = new GridBagConstraints();
        c = new GridBagConstraints();

        // The glue in column 0 has weightx 1, so it takes all extra width and pushes the checkbox
        // in column 1 to the right edge.
        Component gs = Box.createGlue();
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(gs, c);

        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        add(chkShowPreview, c);

        // Bottom Strut
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        // The 7-pixel strut in row 2 adds bottom spacing below the checkbox row.
        add(Box.createVerticalStrut(7), c);
    }

    public void actionPerformed(ActionEvent anEvt) {
        if (anEvt.getSource().equals(chkShowPreview)) {
            // The attribute is updated before showPreview, because preview painting reads this
            // same setting to decide whether to draw the sheet at all.
            mPrintAttribute.getViewPreviewSettings().setValue(Boolean.valueOf(chkShowPreview.isSelected()));
            mPrintControl.getPrintDialog().showPreview(chkShowPreview.isSelected());
            mPrintControl.fireChangeEvent(0);
        }
    }

    public void printDialogItemUpdated(String argName) {
        // The name is matched without regard to case, and every other item name is ignored.
        if (argName.equalsIgnoreCase("reset")) {
            resetToDefaults();
        }
    }
}
