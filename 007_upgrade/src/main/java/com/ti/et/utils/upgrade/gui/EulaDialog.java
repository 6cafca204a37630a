/*
 * Shows an HTML licence text in a modal dialog and reports whether the user accepted it. The
 * constructor reads the licence text and product name from the handler, then builds the dialog in
 * four steps: the dialog itself, a header with the product name, a scrollable licence pane, and a
 * footer with accept/reject radio buttons and continue/cancel buttons. isLicenseAccepted opens the
 * dialog on the event thread and polls the dialog's done flag until it is disposed, then returns
 * the stored acceptance state. All button handlers and the close handler go through acceptLicense,
 * which keeps the flag, the radio buttons and the continue button's enabled state in step.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Displays, and requires accepting thru the end-user, an EULA (End User Licence Agreement), as an HTML formatted dialog box.
 * <p>
 * The dialog is only displayed if an EULA text is available.
 */
public class EulaDialog {
    /**
     * Adds 20 pixels of padding on every side; the header panel and the inner side of the product
     * label both use it.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);

    /** parent frame of the dialog */
    private JFrame mMainFrame;

    /** the dialog displaying the EULA */
    private UpgradeDialog mDialog;

    /** the product name shown in the header */
    private String mOS;

    /** the current EULA (End User Licence Agreement) text */
    private String mEula;

    /**
     * Makes the editor pane parse the licence text as HTML instead of showing the raw markup.
     */
    private static final String CONTENT_TYPE = "text/html";

    /**
     * Built in setFooterArea, which must create it before addSignatureArea and addNavigationArea
     * add their rows to it.
     */
    private JPanel mFooterArea;

    private JRadioButton mAcceptBtn;

    private JRadioButton mRejectBtn;

    private JButton mContinueBtn;

    private JButton mCancelBtn;

    /**
     * Returned by isLicenseAccepted; it stays true when there is no licence text, and otherwise
     * acceptLicense sets it.
     */
    private boolean mLicenseAccepted = true;

    private DefaultUpgradeHandler handler;

    /**
     * Default constructor
     * 
     * @param handler
     *            handler which queries download info
     */
    public EulaDialog(DefaultUpgradeHandler handler) {
        this.handler = handler;
        mMainFrame = handler.getParentFrame();

        // product information

        mEula = handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getEulaText();
        // Product name shown as HTML in the header's bordered label.
        mOS = handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getProductName();
        // setGeneralSettings must run first because it creates mDialog, which the other three
        // steps add to; acceptLicense only works after setFooterArea has created the buttons it
        // updates.
        setGeneralSettings();
        setHeaderArea();
        setLicenseArea();
        setFooterArea();
    }

    /**
     * Checks if the user accepted the EULA text.
     * 
     * @return <code>true</code>or <code>false</code> if the user accepted or declined the licence.
     */
    public boolean isLicenseAccepted() {
        // Whitespace-only text counts as no licence: "  \n" trims to length 0, so no dialog is
        // shown and true is returned.
        if (0 != mEula.trim().length()) {
            // display the dialog only if there is an associated EULA text
            GUIUtils.run(new Runnable() {
                public void run() {
                    showDialog();
                }
            });

            // Busy-waits in 10 ms steps until UpgradeDialog.dispose sets the done flag, which
            // happens on continue, cancel or closing the window.
            while (!mDialog.isDone()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the wait goes on.
                    e.printStackTrace();
                }
            }
        } else {
            mLicenseAccepted = true;
        }
        return mLicenseAccepted;
    }

    /**
     * Renders the dialog
     */
    public void showDialog() {
        // Starts in the rejected state, so continue is disabled and reject is selected until the
        // user picks accept.
        acceptLicense(false);
        mDialog.setVisible(true);
    }

    private void setGeneralSettings() {
        mDialog = new UpgradeDialog(mMainFrame, true);
        // Closing the window disposes the dialog, which sets the done flag that ends the wait in
        // isLicenseAccepted.
        mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mDialog.setTitle(ResourceManagement.getString("Eula.title"));
        mDialog.setBackground(Color.WHITE);
        mDialog.setSize(new Dimension(500, 600));
        mDialog.setResizable(false);
        mDialog.setLocationRelativeTo(handler.getParentFrame());
        mDialog.setLayout(new BorderLayout());
        // The empty panels on the east and west act as side margins around the licence pane.
        mDialog.add(new JPanel(), BorderLayout.EAST);
        mDialog.add(new JPanel(), BorderLayout.WEST);
        // The close box counts as a rejection.
        mDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // don't accept the license
                acceptLicense(false);
            }
        });
    }

    /**
     * Returns false as soon as it finds a character strictly between 0x4E00 and 0x9FFF, the CJK
     * Unified Ideographs block. For example, "Licence" returns true, and any text containing a
     * character in that range returns false.
     */
    private boolean validateFont(String text) {
        boolean valid = true;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x4E00 && text.charAt(i) < 0x9FFF) {
                return false;
            }
        }

        return valid;
    }

    private void setHeaderArea() {
        JLabel label = new JLabel(ResourceManagement.getString("Eula.top"));
        // Arial is applied only to text without such characters; otherwise the label keeps its
        // default font.
        if (validateFont(label.getText())) {
            label.setFont(new Font("Arial", Font.PLAIN, 12));
        }
        label.setAlignmentX(0.5f);
        JLabel osLabel = new JLabel();
        // A one-pixel light grey line outside, with 20 pixels of padding inside.
        osLabel.setBorder(new CompoundBorder(new LineBorder(GUIUtils.LIGHTER_GRAY, 1), EMPTY_BORDER));
        osLabel.setAlignmentX(0.5f);
        // turn escaped numeric character references back into real ones so the
        // HTML label renders them as characters
        osLabel.setText(("<html>" + mOS + "</html>").replaceAll("&amp;#", "&#"));

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setBorder(EMPTY_BORDER);

        headerPanel.add(label);
        headerPanel.add(new JPanel());
        headerPanel.add(osLabel);

        mDialog.add(headerPanel, BorderLayout.NORTH);
    }

    private void setLicenseArea() {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setContentType(CONTENT_TYPE);
        editorPane.setText(mEula);
        // Moves the caret to the start so the scroll pane opens at the top of the licence, not at
        // the end of the inserted text.
        editorPane.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(editorPane);

        mDialog.add(scrollPane, BorderLayout.CENTER);
    }

    private void setFooterArea() {
        mFooterArea = new JPanel();
        mFooterArea.setLayout(new BoxLayout(mFooterArea, BoxLayout.Y_AXIS));
        mFooterArea.setAlignmentY(0.5f);
        mFooterArea.setAlignmentX(0);

        // The empty panels act as vertical spacers between the footer rows.
        mFooterArea.add(new JPanel());
        addSignatureArea();
        mFooterArea.add(new JPanel());
        addNavigationArea();
        mFooterArea.add(new JPanel());

        mDialog.add(mFooterArea, BorderLayout.SOUTH);
    }

    private void addSignatureArea() {
        // The two radio buttons are not in a ButtonGroup; acceptLicense keeps them mutually
        // exclusive.
        mAcceptBtn = new JRadioButton(ResourceManagement.getString("Eula.acceptString"), false);
        mAcceptBtn.setToolTipText(ResourceManagement.getString("Eula.acceptToolTip"));
        AbstractAction acceptAction = new AbstractAction("RadioButton accept") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                acceptLicense(true);
            }
        };
        mAcceptBtn.addActionListener(acceptAction);

        mRejectBtn = new JRadioButton(ResourceManagement.getString("Eula.rejectString"), true);
        mRejectBtn.setToolTipText(ResourceManagement.getString("Eula.rejectToolTip"));
        AbstractAction rejectAction = new AbstractAction("RadioButton reject") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                acceptLicense(false);
            }
        };
        mRejectBtn.addActionListener(rejectAction);

        // BoxLayout ignores the Float constraint, so the rows stack top to bottom in the order
        // they are added.
        mFooterArea.add(mAcceptBtn, 0.0f);
        mFooterArea.add(mRejectBtn, 0.0f);
    }

    private void addNavigationArea() {
        mContinueBtn = new JButton(ResourceManagement.getString("Eula.cont_button"));
        mContinueBtn.setToolTipText(ResourceManagement.getString("Eula.contToolTip"));
        AbstractAction continueAction = new AbstractAction("Continue button") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Continue is only enabled while accepted; it confirms true and disposes the
                // dialog, which ends the wait.
                acceptLicense(true);
                mDialog.dispose();
            }
        };
        mContinueBtn.addActionListener(continueAction);

        mCancelBtn = new JButton(ResourceManagement.getString("Eula.cancel_button"));
        mCancelBtn.setToolTipText(ResourceManagement.getString("Eula.cancelToolTip"));
        AbstractAction cancelAction = new AbstractAction("Cancel button") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Records a rejection before disposing, so isLicenseAccepted returns false.
                acceptLicense(false);
                mDialog.dispose();
            }
        };
        mCancelBtn.addActionListener(cancelAction);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(mContinueBtn);
        buttonPanel.add(mCancelBtn);

        mFooterArea.add(buttonPanel, 0.0f);
    }

    /**
     * Stores the acceptance state, syncs the accept/reject radio buttons and enables or disables the "continue" button
     */
    private void acceptLicense(boolean accept) {
        // This is the only place that enables or disables continue, so the user cannot continue
        // without selecting accept.
        mContinueBtn.setEnabled(accept);
        mRejectBtn.setSelected(!accept);
        mAcceptBtn.setSelected(accept);

        mLicenseAccepted = accept;
    }

}
