/*
 * A FileBrowser whose content is moved under a "look in" row holding a LookInComboBox of the
 * connected handhelds. Choosing a handheld in the box connects it through the shared
 * SelectHandheldController and shows its files. Choosing the all-handhelds entry connects the
 * dummy non-responsive device and shows the devices table. In both cases the browser then
 * refreshes. When handhelds come or go, the box is refilled on the Swing event thread and set back
 * to the connected handheld if that handheld is still listed.
 */
package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.SelectHandheldController;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.ViewType;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The handheld file browser of the embedding: a file browser with a "look in" choice of the
 * connected handhelds above it.
 */
public class FileBrowser2 extends FileBrowser implements ConnectedDevicesChangedListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Inside the anonymous listener below, this means the listener, so this field names the
     * browser itself.
     */
    private final FileBrowser mFileBrowser = this;
    private final LookInComboBox mLookInComboBox;

    public FileBrowser2(IPXDevice device, String title, final SelectHandheldController controller)
    {
        super(null, device, title, null, true, "DetailView");
        // Takes the component the superclass placed at the BorderLayout centre so it can be moved
        // into the wrapper below. The cast requires the superclass layout to be a BorderLayout.
        Component content = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
        mLookInComboBox = new LookInComboBox();
        mLookInComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Selection changes made by refill or setAllConnectedHandheldsMode raise the
                // updating flag and are ignored here, so only user choices connect a device.
                if (mLookInComboBox.isUpdating())
                    return;
                Object item = mLookInComboBox.getSelectedItem();
                FileTable table = (FileTable) mFileBrowser.getmTableView();
                if (item instanceof PXDevice) {
                    controller.connectADevice((PXDevice) item);
                    table.setView(ViewType.FILES_TABLE);
                } else {
                    controller.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                    table.setView(ViewType.DEVICES_TABLE);
                }
                // The refresh comes after the connect and the view change, so the browser reloads
                // for the newly connected device.
                mFileBrowser.refresh();
            }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(ResourceManagement.getString("LookIn.label.text")));
        top.add(mLookInComboBox);
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(top, BorderLayout.NORTH);
        wrapper.add(content, BorderLayout.CENTER);
        setContentPane(wrapper);
        // a handheld connected before this view was made is looked in, as one that connects later
        mLookInComboBox.setSelectedItem(PXConnectApp.getInstance().connectedDevice());
        // Registration happens after the initial selection, so the first refill cannot race with
        // that selection.
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
    }

    public LookInComboBox getLookInComboBox()
    {
        return mLookInComboBox;
    }

    public void connectedDevicesChanged()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                mLookInComboBox.refill();
                // Passing false selects the connected handheld if it is in the refilled list, and
                // the all-handhelds entry otherwise.
                mLookInComboBox.setAllConnectedHandheldsMode(false);
            }
        });
    }
}
