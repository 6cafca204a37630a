package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Chooses what the handheld file browser looks in: one connected handheld, or the list of all
 * connected handhelds.
 */
public class LookInComboBox extends JComboBox
{
    /**
     * Swing components are Serializable; the version is fixed at 1.
     */
    private static final long serialVersionUID = 1L;

    /** The entry standing for all connected handhelds. */
    public static final Object ALL_CONNECTED = new Object();

    /**
     * True only while refill or setAllConnectedHandheldsMode changes the items or the selection,
     * so selection listeners can tell those changes from a choice made by the user.
     */
    private boolean mUpdating = false;

    public LookInComboBox()
    {
        // Shows a text for the ALL_CONNECTED marker and for handhelds; any other value is rendered
        // as it is.
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
            {
                Object text = value;
                // Compared by identity, since ALL_CONNECTED is a plain Object with no text of its
                // own.
                if (value == ALL_CONNECTED)
                    text = ResourceManagement.getString("All.connected.handhelds.text");
                else if (value instanceof PXDevice) {
                    PXDevice d = (PXDevice) value;
                    // An empty nickname falls back to the handheld type and electronic ID, joined
                    // by one space.
                    text = d.getDeviceNickname().length() > 0 ? d.getDeviceNickname() : d.getHandheldType() + " " + d.getElectronicID();
                }
                return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
            }
        });
        // Fills the box at once, so the list starts with ALL_CONNECTED selected.
        refill();
    }

    /** Whether a change of selection comes from the user (not from refilling). */
    public boolean isUpdating()
    {
        return mUpdating;
    }

    /** Lists all connected handhelds again, keeping the selection when it is still there. */
    public void refill()
    {
        // Read before removeAllItems, which clears the selection.
        Object selected = getSelectedItem();
        mUpdating = true;
        removeAllItems();
        addItem(ALL_CONNECTED);
        for (PXDevice d : PXConnectApp.getInstance().enumerateConnectedDevices())
            addItem(d);
        // With no earlier selection, or a handheld that is no longer connected, ALL_CONNECTED is
        // selected. The cast relies on the box keeping its default DefaultComboBoxModel.
        setSelectedItem(selected != null && ((javax.swing.DefaultComboBoxModel) getModel()).getIndexOf(selected) >= 0 ? selected : ALL_CONNECTED);
        mUpdating = false;
    }

    /** Shows the all-connected-handhelds entry (or the connected handheld when false). */
    public void setAllConnectedHandheldsMode(boolean allConnected)
    {
        mUpdating = true;
        PXDevice current = PXConnectApp.getInstance().connectedDevice();
        // A null or unlisted connected device also falls back to ALL_CONNECTED, because getIndexOf
        // returns -1 for it.
        setSelectedItem(allConnected || ((javax.swing.DefaultComboBoxModel) getModel()).getIndexOf(current) < 0 ? ALL_CONNECTED : current);
        mUpdating = false;
    }

    /**
     * Same as passing true.
     */
    public void setAllConnectedHandheldsMode()
    {
        setAllConnectedHandheldsMode(true);
    }
}
