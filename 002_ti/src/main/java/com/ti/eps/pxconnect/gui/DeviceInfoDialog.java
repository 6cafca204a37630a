/*
 * Builds a modal dialog that fetches the connected handheld's information once, during
 * construction, and lays it out as label and value pairs in a two-column grid. If the fetch
 * reports an error, the dialog instead shows a single localized error text. The fetched DeviceInfo
 * is kept and returned by getDeviceInfo. OK, which is also the default Enter button, disposes the
 * dialog.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The information of the selected handheld: name, type, ID, OS version, battery and memory.
 */
public class DeviceInfoDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(DeviceInfoDialog.class.getName());

    private final DeviceInfo mInfo = new DeviceInfo();

    public DeviceInfoDialog(JFrame parent)
    {
        // Because the dialog is modal, setVisible(true) blocks the caller until OK disposes it.
        super(parent, ResourceManagement.getString("DeviceInfo.Title"), true);
        setName("DeviceInfoDialog");
        ProgressStatus status = new ProgressStatus();
        PXConnectApp.getInstance().getDeviceInfo(mInfo, status);
        // Zero rows with two columns lets the grid grow by one row per row() call, with each label
        // to the left of its value.
        JPanel rows = new JPanel(new GridLayout(0, 2, 12, 4));
        rows.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        if (status.errorOccured()) {
            // The status error string is used as a resource key for the text that is shown.
            rows.add(new JLabel(ResourceManagement.getString(status.getError())));
        } else {
            LOG.info(mInfo.toString(this));
            row(rows, "DeviceInfo.Name", mInfo.getDeviceName());
            row(rows, "DeviceInfo.Type", mInfo.getDeviceType());
            row(rows, "DeviceInfo.ID", mInfo.getElectronicID());
            row(rows, "DeviceInfo.OSVersion", mInfo.getStringVersion(true));
            // The battery level is shown as a raw number with a percent sign; for example, 72
            // shows as "72%".
            row(rows, "DeviceInfo.Battery", mInfo.getBatteryLevel() + "%");
            // The memory text comes from a resource pattern, given the available KB first and the
            // total KB second.
            row(rows, "DeviceInfo.Memory", ResourceManagement.getFormattedString("DeviceInfo.MemoryValue",
                    new Object[] { Long.valueOf(mInfo.getAvailableMemoryKB()), Long.valueOf(mInfo.getTotalMemoryKB()) }, false));
        }
        JButton ok = new JButton(ResourceManagement.getString("Prompt.OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(rows, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        // Packing first gives the dialog its final size, so it is centred over the parent at that
        // size.
        pack();
        setLocationRelativeTo(parent);
    }

    public DeviceInfo getDeviceInfo()
    {
        return mInfo;
    }

    private static void row(JPanel rows, String key, String value)
    {
        JLabel label = new JLabel(ResourceManagement.getString(key));
        JLabel text = new JLabel(value);
        // Each value label is named after its resource key, so every value can be found by name.
        text.setName(key);
        rows.add(label);
        rows.add(text);
    }
}
