package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FixedSizePlainDocument;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Document Properties Dialog.
 */
public class DocumentPropertiesDialog extends EscapeDialog {

    private static final Logger LOG = Logger.getLogger("DocumentPropertiesAction");
    private static final long serialVersionUID = -7594278414102696732L;
    /**
     * Size of the spacer boxes added around the tab pane and the button panel.
     */
    static final Dimension PAD_DIMENSION = new Dimension(40, 10);
    Document mDoc;

    private static JTextField authorTextfield;
    /**
     * Instance field created in createTabbedPane and read by the OK listener.
     */
    JCheckBox readonlyCheckbox;
    private static JTextField yearTextfield;
    private static JTextField ownerTextfield;
    private static JComboBox copyrightInput;
    private static JTextArea commentsTextArea;

    static JCheckBox copyrightCheckbox = null;
    /**
     * Replaced in createTabbedPane by the record read for the document; userModifiedCopyright
     * compares the widgets against it.
     */
    CopyrightRecord currentCopyrightRecord = new CopyrightRecord();

    public final int PUBLIC_DOMAIN_TYPE = 1;
    public final int COPYRIGHT_TYPE = 0;

    /**
     * A modal dialog's setVisible(true) blocks until the dialog is closed, so this constructor
     * returns only after the user leaves the dialog.
     */
    public DocumentPropertiesDialog(Document _mDoc) {
        super(Application.getINSTANCE().getMainFrame(), true);
        mDoc = _mDoc;
        setName("DocumentPropertiesDialog");
        setTitle(MessageUtils.lookupMessage("action.documentPropertiesAction.text"));
        dialogInit();
        addComponentsToDocumentsPropertyPane(getContentPane());
        setSize(getPreferredSize());
        setResizable(false);
        setVisible(true);
    }

    /**
     * Puts the tabs at NORTH and the buttons at SOUTH of the given pane, with PAD_DIMENSION
     * spacers added between them without a constraint.
     */
    public void addComponentsToDocumentsPropertyPane(Container pane) {

        // Built first because it loads currentCopyrightRecord and creates the widgets that the OK
        // listener in createButtonPanel reads.
        JTabbedPane tabPane = createTabbedPane();
        JPanel button_panel = createButtonPanel();

        pane.add(Box.createRigidArea(PAD_DIMENSION));
        pane.add(tabPane, BorderLayout.NORTH);
        pane.add(Box.createRigidArea(PAD_DIMENSION));
        pane.add(button_panel, BorderLayout.SOUTH);
        pane.add(Box.createRigidArea(PAD_DIMENSION));
    }

    public JPanel createButtonPanel() {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(new EmptyBorder(20, 10, 10, 10));

        Dimension buttonSize = new Dimension(100, 26);
        Dimension spaceDimension = new Dimension(4, 4);
        // Used as the panel's preferred and minimum size: width 10, height 26 + 10 * 4 = 66.
        Dimension max = new Dimension(10, buttonSize.height + 10 * spaceDimension.height);
        buttonPane.setPreferredSize(max);
        buttonPane.setMinimumSize(max);
        // Leading glue pushes both buttons to the right edge of the panel.
        buttonPane.add(Box.createHorizontalGlue());

        JButton ok_button = new JButton(MessageUtils.lookupMessage("inputDialog.okButton"));
        ok_button.setPreferredSize(buttonSize);
        ok_button.setMinimumSize(buttonSize);

        JButton cancel_button = new JButton(MessageUtils.lookupMessage("inputDialog.cancelButton"));
        cancel_button.setPreferredSize(buttonSize);
        cancel_button.setMinimumSize(buttonSize);

        // On Mac Cancel comes first and OK last; on other platforms OK comes first.
        if (PlatformManagement.isMac()) {
            buttonPane.add(cancel_button);
            buttonPane.add(Box.createRigidArea(spaceDimension));
            buttonPane.add(ok_button);
        } else {
            buttonPane.add(ok_button);
            buttonPane.add(Box.createRigidArea(spaceDimension));
            buttonPane.add(cancel_button);
        }

        cancel_button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DocumentPropertiesDialog.this.dispose();
            }
        });

        ok_button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // if user has modified copyright information in the copyright tab
                // the new copyright information will be added to the doc copyright record
                if (userModifiedCopyright()) {
                    // Index 1 is public domain: year and owner are sent as empty strings whatever
                    // the disabled fields still hold, since switching the type does not clear
                    // them.
                    if (copyrightInput.getSelectedIndex() == 1) {
                        ApplWrapper.AddDocCopyright(mDoc.getWnd().getExecContext().getId(), copyrightInput
                                .getSelectedIndex(), authorTextfield.getText(), "", "", commentsTextArea.getText());
                    } else {
                        ApplWrapper.AddDocCopyright(mDoc.getWnd().getExecContext().getId(), copyrightInput
                                .getSelectedIndex(), authorTextfield.getText(), yearTextfield.getText(),
                                ownerTextfield.getText(), commentsTextArea.getText());
                    }
                }

                if (copyrightCheckbox.isSelected()) {
                    try {
                        UserPropertyManagement.setUserProperty("Copyright.Default", "1");
                        UserPropertyManagement.setUserProperty("Copyright.Author", authorTextfield.getText());
                        UserPropertyManagement.setUserProperty("Copyright.Comments", commentsTextArea.getText());
                        UserPropertyManagement.setUserProperty("Copyright.CopyrightType", Integer
                                .toString(copyrightInput.getSelectedIndex()));
                        if (copyrightInput.getSelectedIndex() == COPYRIGHT_TYPE) {
                            UserPropertyManagement.setUserProperty("Copyright.Owner", ownerTextfield.getText());
                            UserPropertyManagement.setUserProperty("Copyright.Year", yearTextfield.getText());
                        }
                    } catch (Exception ex) {
                        LOG.log(Level.SEVERE, "Exception in setting copyright records in user property file", ex);
                    }
                } else {
                    try {
                        UserPropertyManagement.setUserProperty("Copyright.Default", "0");
                        UserPropertyManagement.setUserProperty("Copyright.Author", "");
                        UserPropertyManagement.setUserProperty("Copyright.Comments", "");
                        UserPropertyManagement.setUserProperty("Copyright.Year", "");
                        UserPropertyManagement.setUserProperty("Copyright.Owner", "");
                        UserPropertyManagement.setUserProperty("Copyright.CopyrightType", "0");
                    } catch (Exception ex) {
                        LOG.log(Level.SEVERE, "Exception in setting copyright records in user property file", ex);
                    }
                }

                if (readonlyCheckbox.isSelected()) {
                    // document already read-only: disable the save action and bind the
                    // menu shortcut S to the save-as action instead
                    if (mDoc.isReadOnly() && mDoc.getWillBeReadOnly()) {
                        Application.getINSTANCE().getAppDelegateManager().getDelegate(
                                Application.NSPIRE_PERSPECTIVE).getActionManager().disableActions(
                                new String[] { "action.saveDocument" });
                        KeyStroke tempStroke = KeyStroke.getKeyStroke('S', Toolkit.getDefaultToolkit()
                                .getMenuShortcutKeyMask());
                        Application.getINSTANCE().getAppDelegateManager().getDelegate(
                                Application.NSPIRE_PERSPECTIVE).getActionManager().getAction("action.saveAs")
                                .putValue(Action.ACCELERATOR_KEY, tempStroke);
                    }
                    // mark the document to become read-only
                    if (!mDoc.getWillBeReadOnly()) {
                        // The user-modified flag and the dirty mark are set only when the pending
                        // flag actually flips, so confirming an already flagged document does not
                        // make it dirty.
                        mDoc.setWillBeReadOnly(true);
                        mDoc.userModifiedReadOnlyFlag = true;
                        mDoc.setDirty(true);
                    }
                }
                // when the checkbox is newly unchecked -- needs to make the document to be not willBeReadOnly
                if (readonlyCheckbox.isEnabled() && mDoc.getWillBeReadOnly() && !readonlyCheckbox.isSelected()) {
                    Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE)
                            .getActionManager().enableActions(new String[] { "action.saveDocument" });
                    // Replaces the menu-shortcut+S accelerator that the read-only branch gives to
                    // save-as.
                    Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE)
                            .getActionManager().getAction("action.saveAs").putValue(Action.ACCELERATOR_KEY,
                                    KeyStroke.getKeyStroke(" "));
                    mDoc.setWillBeReadOnly(false);
                    mDoc.userModifiedReadOnlyFlag = true;
                    mDoc.setDirty(true);
                }

                // Disposing closes the dialog and lets the blocked constructor return.
                DocumentPropertiesDialog.this.dispose();
            }
        });
        return buttonPane;
    }

    /***
     * Check if user has modified the copyright information in the copyright tab
     * 
     * @return true if user has modified the copyright information, false otherwise
     */
    private boolean userModifiedCopyright() {
        // Any difference in the five values counts as a change, and a null in the record never
        // equals the field text, so it counts too. Example: a record with author "A", type 0, year
        // "2", owner "B" and comments "" against unchanged fields returns false and nothing is
        // written; changing only the type to 1 returns true.
        if (authorTextfield.getText().equals(currentCopyrightRecord.getAuthor())
                && yearTextfield.getText().equals(currentCopyrightRecord.getYear())
                && ownerTextfield.getText().equals(currentCopyrightRecord.getOwner())
                && commentsTextArea.getText().equals(currentCopyrightRecord.getComments())
                && copyrightInput.getSelectedIndex() == currentCopyrightRecord.getType()) return false;

        return true;
    }

    // Document properties tabbed pane
    private JTabbedPane createTabbedPane() {
        // Read once here and reused both to fill the fields and, on OK, to detect changes.
        currentCopyrightRecord = ApplWrapper.GetDocCopyright(mDoc.getWnd().getExecContext().getId());

        String COPYRIGHT_TAB = MessageUtils.lookupMessage("docPropertiesDialog.copyrightTab.title");
        String PROTECTION_TAB = MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.title");

        Insets oIn = new Insets(10, 10, 10, 10);

        // Creating tabbed pane and addding tabs
        JTabbedPane oTabbedPane = new JTabbedPane();
        oTabbedPane.setSize(50, 250);
        oTabbedPane.setBorder(new EmptyBorder(oIn));

        // creating Protection panel objects
        JLabel oProtectionInfo = new JLabel(MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.string"));

        readonlyCheckbox = new JCheckBox(
                MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.readonlyCheckbox"));
        readonlyCheckbox.setName(MessageUtils.lookupMessage("readonlyCheckbox.name"));
        Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
        // The box starts from the document's pending read-only flag, not from whether it is
        // read-only now.
        if (this.mDoc.getWillBeReadOnly()) {
            readonlyCheckbox.setSelected(true);
        } else {
            readonlyCheckbox.setSelected(false);
        }
        // In publish view the box is disabled and shown unchecked regardless of the document's
        // flag.
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            readonlyCheckbox.setEnabled(false);
            readonlyCheckbox.setSelected(false);
        } else {
            readonlyCheckbox.setEnabled(true);
        }

        JPanel oProtectionPanel = new JPanel();
        oProtectionPanel.setLayout(new BoxLayout(oProtectionPanel, BoxLayout.Y_AXIS));
        oProtectionPanel.setBorder(new EmptyBorder(40, 20, 20, 20));
        oProtectionPanel.add(readonlyCheckbox, BorderLayout.CENTER);
        oProtectionPanel.add(Box.createRigidArea(new Dimension(40, 60)));
        oProtectionPanel.add(oProtectionInfo, BorderLayout.CENTER);

        JLabel authorLabel;
        JLabel yearLabel;
        JLabel copyrightLabel;
        JLabel ownerLabel;
        JLabel commentsLabel;
        JPanel oCopyrightInfoPanel = new JPanel();

        // The same value is passed to FixedSizePlainDocument for the author, year, owner and
        // comments inputs.
        int int_Max_Allow = 200;
        authorLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.authorLabel"));
        authorTextfield = new JTextField("", 22);
        authorTextfield.setName(MessageUtils.lookupMessage("authorTextfield.name"));
        authorTextfield.getCaret();
        authorTextfield.setDocument(new FixedSizePlainDocument(int_Max_Allow));

        copyrightLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.copyrightLabel"));
        copyrightInput = new JComboBox();
        copyrightInput.setName(MessageUtils.lookupMessage("copyrightInput.name"));
        copyrightInput.setModel(new DefaultComboBoxModel(new String[] {
                MessageUtils.lookupMessage("copyrightDialog.type.copyright"),
                MessageUtils.lookupMessage("copyrightDialog.type.public") }));
        copyrightInput.setSelectedIndex(PUBLIC_DOMAIN_TYPE);

        yearLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.yearLabel"));
        yearTextfield = new JTextField("", 22);
        yearTextfield.setName(MessageUtils.lookupMessage("yearTextfield.name"));
        yearTextfield.setDocument(new FixedSizePlainDocument(int_Max_Allow));
        yearLabel.setEnabled(false);
        yearTextfield.setEnabled(false);

        ownerLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.ownerLabel"));
        ownerTextfield = new JTextField("", 22);
        ownerTextfield.setName(MessageUtils.lookupMessage("ownerTextfield.name"));
        ownerTextfield.setDocument(new FixedSizePlainDocument(int_Max_Allow));
        ownerLabel.setEnabled(false);
        ownerTextfield.setEnabled(false);

        commentsLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.commentsLabel"));
        commentsTextArea = new JTextArea("", 7, 45);
        new TabTransfersFocus(commentsTextArea);
        commentsTextArea.setName(MessageUtils.lookupMessage("commentsTextArea.name"));
        commentsTextArea.setPreferredSize(new Dimension(22, 20));
        commentsTextArea.setLineWrap(true);
        commentsTextArea.setDocument(new FixedSizePlainDocument(int_Max_Allow));
        // Vertical scrolling only; line wrap on the text area means the text never needs a
        // horizontal bar.
        final JScrollPane commentsScrollPanel = new JScrollPane(commentsTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        commentsScrollPanel.setPreferredSize(new Dimension(250, 60));

        // Final copies so the anonymous Runnable and ActionListener can capture the labels.
        final JLabel yLabel = yearLabel;
        final JLabel ownerL = ownerLabel;
        if (currentCopyrightRecord.isDocumentCopyrighted() == true) {
            // Deferred to the event dispatch thread, so the fields are filled after the widgets
            // are built rather than during this method.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    authorTextfield.setText(currentCopyrightRecord.getAuthor());
                    commentsTextArea.setText(currentCopyrightRecord.getComments());
                    copyrightInput.setSelectedIndex(currentCopyrightRecord.getType());
                    if (currentCopyrightRecord.getType() == PUBLIC_DOMAIN_TYPE) {
                        ownerTextfield.setText("");
                        yearTextfield.setText("");
                        yLabel.setEnabled(false);
                        yearTextfield.setEnabled(false);
                        ownerL.setEnabled(false);
                        ownerTextfield.setEnabled(false);
                    } else {
                        yLabel.setEnabled(true);
                        yearTextfield.setEnabled(true);
                        yearTextfield.setText(currentCopyrightRecord.getYear());
                        ownerL.setEnabled(true);
                        ownerTextfield.setEnabled(true);
                        ownerTextfield.setText(currentCopyrightRecord.getOwner());
                    }
                }
            });
        }

        copyrightCheckbox = new JCheckBox(MessageUtils.lookupMessage("copyrightDialog.CheckboxText"));
        copyrightCheckbox.setName(MessageUtils.lookupMessage("copyrightCheckbox.name"));
        if (CopyrightRecord.isDefaultCopyrightEnabled()) {
            copyrightCheckbox.setSelected(true);
        } else {
            copyrightCheckbox.setSelected(false);
        }
        // Only toggles whether year and owner can be edited; their text is kept, and the OK
        // listener decides by the selected index what to send.
        copyrightInput.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (copyrightInput.getSelectedIndex() == PUBLIC_DOMAIN_TYPE) {
                    yLabel.setEnabled(false);
                    yearTextfield.setEnabled(false);
                    ownerL.setEnabled(false);
                    ownerTextfield.setEnabled(false);
                } else {
                    yLabel.setEnabled(true);
                    yearTextfield.setEnabled(true);
                    ownerL.setEnabled(true);
                    ownerTextfield.setEnabled(true);
                }
            }
        });
        // Two-column grid: labels are right-aligned in column 0, rows 0 to 4, and inputs sit in
        // column 1, rows 0 to 3. The comments label has no input beside it because the comments
        // box takes row 5 across both columns.
        oCopyrightInfoPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        Insets insets1 = new Insets(6, 0, 10, 10);
        Insets insets2 = new Insets(6, 10, 10, 0);

        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = insets1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        oCopyrightInfoPanel.add(authorLabel, constraints);
        constraints.gridy = 1;
        oCopyrightInfoPanel.add(copyrightLabel, constraints);
        constraints.gridy = 2;
        oCopyrightInfoPanel.add(yearLabel, constraints);
        constraints.gridy = 3;
        oCopyrightInfoPanel.add(ownerLabel, constraints);
        constraints.gridy = 4;
        oCopyrightInfoPanel.add(commentsLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = insets2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 0;
        oCopyrightInfoPanel.add(authorTextfield, constraints);
        constraints.gridy = 1;
        oCopyrightInfoPanel.add(copyrightInput, constraints);
        constraints.gridy = 2;
        oCopyrightInfoPanel.add(yearTextfield, constraints);
        constraints.gridy = 3;
        oCopyrightInfoPanel.add(ownerTextfield, constraints);

        constraints.gridx = 0;
        constraints.gridy = 5;
        // This width of 2 and the horizontal fill stay set for the checkbox in row 6 as well.
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 4, 0);
        oCopyrightInfoPanel.add(commentsScrollPanel, constraints);
        constraints.gridy = 6;
        constraints.insets = insets1;
        oCopyrightInfoPanel.add(copyrightCheckbox, constraints);

        // adding components to tabbed pane
        oTabbedPane.addTab(COPYRIGHT_TAB, oCopyrightInfoPanel);
        oTabbedPane.addTab(PROTECTION_TAB, oProtectionPanel);
        return oTabbedPane;
    }
}
