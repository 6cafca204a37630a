/*
 * Shows a modal prompt offering an upgrade and turns the user's choices into the file the download
 * should be written to, or null when the user declines. The constructor builds an icon column
 * beside a content column holding the message, a release-notes link, a center panel, the shared
 * SettingsPanel and the buttons. Building the center and button panels also fills fields that the
 * actions read later. getSelectedFile shows the dialog and blocks its caller until the dialog
 * reports it is done, then returns selecetedFile. Close, Update and the window listener set that
 * field, while Browse and the check boxes set the state that Update reads.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.util.Link;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class UpgradePromptDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Three pixels of padding on every side, placed inside a gray line by the compound border
     * below, which frames the path field.
     */
    private static final Border EMPTY_BORDER2 = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    private static final Border EMPTY_BORDER_WITH_LINE = BorderFactory.createCompoundBorder(new LineBorder(Color.gray), EMPTY_BORDER2);

    /**
     * Preferred dialog size; the constructor raises the height when the icon is taller than this.
     */
    private static final int DIALOG_WIDTH = 480;
    private static final int DIALOG_HEIGHT = 290;

    private DefaultUpgradeHandler handler;

    /**
     * Set by getButtonsPanel to the Update button, then made the root pane's default so Enter
     * triggers it.
     */
    private JButton defaultButton;
    /**
     * Created only when the update is not a computer software update; it stays null otherwise, and
     * UpdateAction reads it only in that case.
     */
    private JTextField path;

    /**
     * Result handed back by getSelectedFile; null means the user cancelled or chose neither to
     * install nor to save.
     */
    private File selecetedFile;
    private UpgradeDialog dialog;

    /**
     * Mirrors the install check box, because UpdateAction reads this flag rather than the box.
     */
    private boolean isInstallOSSelected;

    /**
     * True until Browse returns a choice, so a default path that already exists still gets an
     * overwrite confirmation in UpdateAction.
     */
    private boolean needToCheckForOverwritePermission;

    /**
     * construct the propt dialog
     * @param handler
     *            DefaultUpgradeHandler
     */
    public UpgradePromptDialog(DefaultUpgradeHandler handler) {
        dialog = new UpgradeDialog(handler.getParentFrame());
        this.handler = handler;
        // Starts true so that Update asks before overwriting an existing file at the default path.
        needToCheckForOverwritePermission = true;
        String type = handler.getUpgradeableSoftware().getType();
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        dialog.setTitle(ResourceManagement.getString("uptodate.title." + type));
        // Message arguments in order: software name, version on the server, installed version,
        // formatted into the "upgrade.text.<type>" resource.
        Object[] messageArgs = { handler.getUpgradeableSoftware().getSoftwareName(),
                handler.getUpgradeableSoftware().getVersionInServer(),
                handler.getUpgradeableSoftware().getVersion() };
        JLabel messageLabel = new JLabel(ResourceManagement.formatMessage("upgrade.text." + type, messageArgs));
        Link link = new Link(
                handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getReleaseNotesName(),
                handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getReleaseNotesURL());

        ImageIcon icon = handler.getUpgradeableSoftware().getIcon();
        // Falls back to a blank image so the icon column always has a component to size against.
        if (null == icon) {
            icon = ResourceManagement.getIcon("blank.png");
        }
        JLabel iconLabel = new JLabel(icon);

        // The icon spans nine rows, matching rows 0 to 8 of the content column in gridx 2.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.gridheight = 9;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(iconLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.gridheight = 9;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(Box.createHorizontalStrut(15), constraints);

        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(Box.createVerticalStrut(5), constraints);

        // The constraints object is reused, so weightx 0.9 and weighty carry into later cells
        // until they are overwritten.
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 0.9;
        constraints.weighty = 0.3;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(messageLabel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.weightx = 0.9;
        constraints.weighty = 0.3;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(link, constraints);

        // Must run before the panel is added and before any action fires, because it creates path
        // and the default selecetedFile.
        JPanel centerPanel = getCenterPanel();
        constraints.gridx = 2;
        constraints.gridy = 3;
        constraints.weighty = 0.05;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(centerPanel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 4;
        // weighty is 0 from here on, so spare height goes only to the message, link and center
        // rows.
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(Box.createVerticalStrut(10), constraints);

        constraints.gridx = 2;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // A single shared SettingsPanel instance; Swing's add moves a component from any earlier
        // parent, so the panel shows in one dialog at a time.
        panel.add(SettingsPanel.getInstance(), constraints);

        constraints.gridx = 2;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(Box.createVerticalStrut(10), constraints);

        JPanel buttonsPanel = getButtonsPanel();
        constraints.gridx = 2;
        constraints.gridy = 7;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(buttonsPanel, constraints);

        constraints.gridx = 2;
        constraints.gridy = 8;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(10), constraints);

        // A zero-width strut with weightx 0.1 takes the remaining share of spare width beside the
        // 0.9 content column.
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.gridheight = 9;
        constraints.weightx = 0.1;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(Box.createHorizontalStrut(0), constraints);

        dialog.getContentPane().add(panel);
        dialog.setLocationRelativeTo(handler.getParentFrame());
        dialog.getRootPane().setDefaultButton(defaultButton);

        // Uses the fixed height unless the icon is taller; for example, a 64-pixel icon gives 290,
        // while a 320-pixel icon gives 330.
        int height = DIALOG_HEIGHT >= (int) iconLabel.getPreferredSize().getHeight() ? DIALOG_HEIGHT : (int) iconLabel
                .getPreferredSize().getHeight() + 10;
        dialog.setPreferredSize(new Dimension(DIALOG_WIDTH, height));
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Makes a title-bar close count as a cancel.
        dialog.addWindowListener(new DialogWindowListerner());
    }

    /**
     * Glue added first takes up free space ahead of the two buttons. Update is always the default
     * button, whatever its position.
     */
    private JPanel getButtonsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        String type = handler.getUpgradeableSoftware().getType();
        JButton updateButton = new JButton(new UpdateAction(type));
        JButton closeButton = new JButton(new CloseAction());

        // On Mac, Close is added before Update; on other platforms, Update comes first.
        JButton firstButton = PlatformManagement.isMac() ? closeButton : updateButton;
        JButton secondButton = PlatformManagement.isMac() ? updateButton : closeButton;
        panel.add(Box.createHorizontalGlue());
        panel.add(firstButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(secondButton);

        defaultButton = updateButton;

        return panel;
    }

    /**
     * For a computer software update, shows only a "continue" message. Otherwise it offers install
     * and save-copy check boxes plus a read-only path with Browse, and records the default target
     * file.
     */
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel();
        boolean computerSoftwareUpdate = handler.isComputerSoftwareUpdate();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        if (computerSoftwareUpdate) {
            panel.add(Box.createVerticalStrut(15));
            panel.add(new JLabel(ResourceManagement.getString("upgrade.text.continue")));
            panel.add(Box.createVerticalStrut(15));

        } else {

            File downloadsFolder = handler.getDownloadsFolder();

            // The default target is the server's download file name inside the handler's downloads
            // folder.
            selecetedFile = new File(downloadsFolder, handler.getUpgradeableSoftware().getUpgradeServerInfo()
                    .getDownloadInfo().getFileName());

            path = new JTextField(selecetedFile.getAbsolutePath());

            JButton button = new JButton(new BrowseAction());
            path.setBorder(EMPTY_BORDER_WITH_LINE);
            // Read-only, so only BrowseAction can change the text.
            path.setEditable(false);
            path.setColumns(27);
            path.setHorizontalAlignment(SwingConstants.LEFT);

            JCheckBox installOSBox = new JCheckBox(new InstallOSCheckBoxAction());
            installOSBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            JCheckBox saveCopyBox = new JCheckBox(new SaveOSCopyCheckBoxAction(path, button));
            saveCopyBox.setAlignmentX(Component.LEFT_ALIGNMENT);

            // setSelected fires no action event, so the flag is set by hand to match the checked
            // box.
            installOSBox.setSelected(true);
            isInstallOSSelected = true;

            // Save-copy starts checked, so the path field and Browse start enabled and
            // UpdateAction takes the path branch.
            saveCopyBox.setSelected(true);

            panel.add(installOSBox);
            panel.add(Box.createVerticalStrut(5));
            panel.add(saveCopyBox);
            panel.add(Box.createVerticalStrut(5));

            JPanel pathPanel = new JPanel();
            pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.X_AXIS));
            pathPanel.add(path);
            pathPanel.add(Box.createHorizontalStrut(5));
            pathPanel.add(button);
            pathPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(pathPanel);
        }
        return panel;
    }

    /**
     * Shows the dialog through GUIUtils.run with the size packed and centred on the parent, then
     * waits for it to finish.
     */
    public File getSelectedFile() {
        GUIUtils.run(new Runnable() {
            @Override
            public void run() {
                dialog.pack();
                dialog.setLocationRelativeTo(handler.getParentFrame());
                dialog.setVisible(true);
            }
        });

        // Polls every 10 ms; an interruption is printed and waiting continues, so this returns
        // only once isDone is true.
        while (!dialog.isDone()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return selecetedFile;
    }

    /**
     * Lets the user pick a save location starting from the path already shown.
     */
    private class BrowseAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;

        public BrowseAction() {
            super("upgrade.browse");
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            String text = path.getText();
            File file = new File(text);
            // Passes the current path as the starting file and whether the platform is Mac.
            File selectedFile = new SaveAsDialog(dialog, file, PlatformManagement.isMac()).getSelectedFile();
            // If the chooser returns null, the path field keeps its current text.
            String absolutePath = file.getAbsolutePath();
            if (null != selectedFile) {
                absolutePath = selectedFile.getAbsolutePath();
                // A chosen file needs no later overwrite prompt, while a cancelled browse restores
                // the prompt.
                needToCheckForOverwritePermission = false;
            } else {
                needToCheckForOverwritePermission = true;
            }

            path.setText(absolutePath);
        }
    }

    /**
     * Cancel: clears the result before disposing, so getSelectedFile returns null.
     */
    private class CloseAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;

        public CloseAction() {
            super("upgrade.close");
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            selecetedFile = null;
            dialog.dispose();
        }

    }

    /**
     * Decides the final file from the check boxes and path. When the user refuses an overwrite, it
     * leaves the dialog open.
     */
    private class UpdateAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;

        public UpdateAction(String type) {
            super("upgrade.continue." + type);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            boolean result = true;
            if (!handler.isComputerSoftwareUpdate()) {
                // The path field is enabled exactly while save-copy is checked (see
                // SaveOSCopyCheckBoxAction).
                if (path.isEnabled()) {
                    selecetedFile = new File(path.getText());
                    if (selecetedFile.exists()) {
                        if (needToCheckForOverwritePermission) {
                            // A refused overwrite keeps result false, so the dialog stays open and
                            // the user can browse again or close.
                            if (!SaveAsDialog.acceptOverWrite(dialog, selecetedFile.getName())) {
                                result = false;
                            }
                        }
                    }
                } else {
                    // Without a saved copy, the download goes to the temp directory under the same
                    // name if install is checked; it is null if neither box is checked.
                    if (isInstallOSSelected) {
                        selecetedFile = new File(PlatformManagement.getTmpDir(), handler.getUpgradeableSoftware()
                                .getUpgradeServerInfo().getDownloadInfo().getFileName());
                    } else {
                        selecetedFile = null;
                    }
                }

            } else {
                // A computer software update ignores the panel and always targets the downloads
                // folder.
                File downloadsFolder = handler.getDownloadsFolder();
                selecetedFile = new File(downloadsFolder, handler.getUpgradeableSoftware().getUpgradeServerInfo()
                        .getDownloadInfo().getFileName());
            }
            if (result) {
                dialog.dispose();
            }
        }
    }

    /**
     * Only windowClosing acts; the other callbacks are empty.
     */
    private class DialogWindowListerner implements WindowListener {

        @Override
        public void windowActivated(WindowEvent event) {

        }

        @Override
        public void windowClosed(WindowEvent event) {

        }

        @Override
        public void windowClosing(WindowEvent event) {
            // Runs before DISPOSE_ON_CLOSE disposes the dialog, so closing via the window frame
            // returns null.
            selecetedFile = null;
        }

        @Override
        public void windowDeactivated(WindowEvent event) {

        }

        @Override
        public void windowDeiconified(WindowEvent event) {

        }

        @Override
        public void windowIconified(WindowEvent event) {

        }

        @Override
        public void windowOpened(WindowEvent event) {

        }
    }

    /**
     * Records the install choice and reports it through UpgradeAPI.notifyComplete.
     */
    private class InstallOSCheckBoxAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;

        public InstallOSCheckBoxAction() {
            super("upgrade.installoscheckbox", true);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            boolean state = true;
            if (event.getSource() instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox) event.getSource();
                state = checkBox.isSelected();
                isInstallOSSelected = state;
            }
            // If the event did not come from a check box, true is reported and the flag is left
            // unchanged.
            UpgradeAPI.notifyComplete(state);
        }
    }

    /**
     * Enables or disables the path field and Browse button together with the save-copy box.
     */
    private class SaveOSCopyCheckBoxAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;
        private JButton browseButton;
        /**
         * The same JTextField object as the outer path field, passed in from getCenterPanel.
         */
        private JTextField path;

        public SaveOSCopyCheckBoxAction(JTextField path, JButton browseButton) {
            super("upgrade.savecopycheckbox", true);
            this.browseButton = browseButton;
            this.path = path;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            boolean state = true;
            if (event.getSource() instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox) event.getSource();
                state = checkBox.isSelected();
            }
            // Disabling the path switches UpdateAction to its temp-directory or null branch.
            browseButton.setEnabled(state);
            path.setEnabled(state);
        }
    }
}
