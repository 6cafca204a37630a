/*
 * Shows a modal notice that the software is already up to date, with the shared SettingsPanel and
 * a single OK button that disposes the dialog. The constructor lays out a three-column grid:
 * 15-pixel struts form the side margins, and the message, settings and button stack in the middle
 * column between vertical struts. setVisible shows the dialog and then blocks its caller until the
 * dialog reports it is done.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * @see GUIUtils#run(Runnable)
 */
public class UptoDateDialog {
    private static final long serialVersionUID = 1L;
    private UpgradeDialog dialog;

    private JFrame parentFrame;

    /**
     * construct the upto date dialog
     * @param handler
     *            DefaultUpgradeHandler
     */
    public UptoDateDialog(DefaultUpgradeHandler handler) {
        // Kept so that setVisible can centre the dialog on the same frame.
        this.parentFrame = handler.getParentFrame();
        dialog = new UpgradeDialog(parentFrame);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        String type = handler.getUpgradeableSoftware().getType();
        dialog.setTitle(ResourceManagement.getString("uptodate.title." + type));

        // Column 0 is the left margin; column 2, added last, is the right margin.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createHorizontalStrut(15), constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(15), constraints);

        // gridx stays 1 from the previous cell, so rows 1 to 6 all sit in the middle column.
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        String softwareName = handler.getUpgradeableSoftware().getSoftwareName();
        Object[] messageArgs = { softwareName };
        // Uses the look and feel's standard information icon, shown to the left of the text.
        Icon icon = UIManager.getIcon("OptionPane.informationIcon");
        // The "uptodate.text.<type>" message gets the software name as its only argument.
        panel.add(new JLabel(ResourceManagement.formatMessage("uptodate.text." + type, messageArgs), icon,
                SwingConstants.LEFT), constraints);
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(10), constraints);

        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        // The same SettingsPanel instance that the upgrade prompt uses; adding it here takes it
        // from any earlier parent.
        panel.add(SettingsPanel.getInstance(), constraints);

        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(10), constraints);

        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        JButton button = new JButton(new OKAction());
        panel.add(button, constraints);

        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(15), constraints);

        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Box.createHorizontalStrut(15), constraints);
        // Enter presses OK.
        dialog.getRootPane().setDefaultButton(button);
        dialog.getContentPane().add(panel);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);
        dialog.setModal(true);
    }

    /**
     * The dialog's location, pack and visibility are applied through GUIUtils.run. The caller then
     * polls isDone every 10 ms, and an interruption is printed and waiting continues.
     */
    public void setVisible(final boolean visible) {
        GUIUtils.run(new Runnable() {
            @Override
            public void run() {
                if (null != dialog) {
                    dialog.setLocationRelativeTo(parentFrame);
                    dialog.pack();
                    dialog.setVisible(visible);
                }
            }
        });

        while (!dialog.isDone()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the notice by disposing the dialog.
     */
    private class OKAction extends UpgradeAction {

        private static final long serialVersionUID = 1L;

        public OKAction() {
            super("uptodate.ok");
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            dialog.dispose();
        }
    }
}
