/*
 * Shows, in a strip along the main window, which handheld is connected and how charged its battery
 * is, with buttons that open its information dialog or ask it to identify itself. The constructor
 * registers the pane as an update-status listener with the app singleton and then fills it once.
 * Each later notification goes through updateStatus, which moves itself onto the Swing event
 * thread when called from another thread. A handheld counts as connected only when one is returned
 * and it responds. Otherwise both buttons are disabled, the battery icon is hidden and the label
 * shows the no-handheld text.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.UpdateStatusListener;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The status bar of the main window: the selected handheld, its battery, and buttons for its
 * information and for identifying it.
 */
public class ConnectionStatusPane extends JPanel implements UpdateStatusListener
{
    private static final long serialVersionUID = 1L;

    /** Battery percentages from which the indicator shows full, low and very low. */
    private static final int BATTERY_GOOD = 50;
    /**
     * The levels fall into bands: 50 or more is good, 20 to 49 is low, and 0 to 19 is very low. A
     * level of -1 means the level is unknown.
     */
    private static final int BATTERY_LOW = 20;

    private final MainFrame mMainFrame;
    private final JLabel mDeviceLabel = new JLabel();
    private final JLabel mBatteryLabel = new JLabel();
    private final BatteryIndicator mBattery = new BatteryIndicator();
    private final JButton mInfoButton;
    private final JButton mIdentifyButton;

    public ConnectionStatusPane(MainFrame mainFrame)
    {
        // Items are aligned to the left, with 8 pixels between them and 2 pixels above and below.
        super(new FlowLayout(FlowLayout.LEFT, 8, 2));
        mMainFrame = mainFrame;
        setBorder(BorderFactory.createEtchedBorder());
        // The component names give each label and button a fixed handle for lookup by name,
        // independent of its shown text.
        mDeviceLabel.setName("StatusDevice");
        mBatteryLabel.setName("StatusBattery");
        mInfoButton = new JButton(ResourceManagement.getString("Status.HandheldInfo"));
        mInfoButton.setName("StatusInfoButton");
        mInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                new DeviceInfoDialog(mMainFrame).setVisible(true);
            }
        });
        mIdentifyButton = new JButton(ResourceManagement.getString("Status.Identify"));
        mIdentifyButton.setName("StatusIdentifyButton");
        mIdentifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                PXDevice device = PXConnectApp.getInstance().connectedDevice();
                // The handheld is checked again at click time, because it may have gone or stopped
                // responding since the button was last enabled.
                if (device != null && !device.isNonResponsive())
                    device.identify(true);
            }
        });
        add(mDeviceLabel);
        add(mBattery);
        add(mBatteryLabel);
        add(mInfoButton);
        add(mIdentifyButton);
        // The immediate updateStatus call fills the labels at once instead of leaving them empty
        // until the first notification.
        PXConnectApp.getInstance().addUpdateStatusListener(this);
        updateStatus();
    }

    public void updateStatus()
    {
        // Swing components must be changed on the event thread. A call from any other thread posts
        // itself there and returns, so the actual update always runs on that thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    updateStatus();
                }
            });
            return;
        }
        PXDevice device = PXConnectApp.getInstance().connectedDevice();
        boolean connected = device != null && !device.isNonResponsive();
        mInfoButton.setEnabled(connected);
        mIdentifyButton.setEnabled(connected);
        mBattery.setVisible(connected);
        if (!connected) {
            mDeviceLabel.setText(ResourceManagement.getString("Status.NoHandheld"));
            mBatteryLabel.setText("");
            return;
        }
        // A non-empty nickname is shown as it is; otherwise the handheld type and the electronic
        // ID are joined by a space.
        mDeviceLabel.setText(device.getDeviceNickname().length() > 0 ? device.getDeviceNickname()
                : device.getHandheldType() + " " + device.getElectronicID());
        DeviceInfo info = new DeviceInfo();
        ProgressStatus status = new ProgressStatus();
        PXConnectApp.getInstance().getDeviceInfo(info, status);
        // A failed info request becomes -1, which both ladders below map to unknown. For example,
        // 35 gives the Low text with the BATTERY_LOW icon, 50 gives Good with BATTERY_FULL, and 19
        // gives VeryLow.
        int level = status.errorOccured() ? -1 : info.getBatteryLevel();
        String key = level < 0 ? "BatteryLevel.Unknown" : level >= BATTERY_GOOD ? "BatteryLevel.Good"
                : level >= BATTERY_LOW ? "BatteryLevel.Low" : "BatteryLevel.VeryLow";
        // The icon uses the same thresholds as the text key, so the icon and the words always
        // agree.
        mBattery.setLevel(level < 0 ? BatteryIndicator.BATTERY_UNKNOWN : level >= BATTERY_GOOD ? BatteryIndicator.BATTERY_FULL
                : level >= BATTERY_LOW ? BatteryIndicator.BATTERY_LOW : BatteryIndicator.BATTERY_VERYLOW);
        mBatteryLabel.setText(ResourceManagement.getString(key));
    }
}
