package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.table.AbstractTableModel;

/* ------------------------------------------------------------------ */
/* package */class DevicesTableModel extends AbstractTableModel implements
        ConnectedDevicesChangedListener {

    private static final long serialVersionUID = 1L;
    private static int NAME_COL = 0;
    private static int NICKNAME_COL = 1;
     /**
      * The model exposes only the first column name, because getColumnCount below returns one less
      * than this array's length.
      */
     private String[] columnNames = {
            ResourceManagement.getString("All.connected.handhelds.name.text"),
            ResourceManagement
                    .getString("All.connected.handhelds.nickname.text") };
    private PXDevice[] devices;

    /**
     * Create a new DevicesTableModel.
     */
    public DevicesTableModel() {
        super();
        // Takes a snapshot; rows change only through refresh or a devices-changed event.
        devices = PXConnectApp.getInstance().enumerateConnectedDevices();
    }

    /**
     * Get the name of the column whose index is colIndex.
     * 
     * @param colIndex
     *            specifies the column index of the column we are trying to get
     * @return the name is a string.
     */
    @Override
    public String getColumnName(final int colIndex) {
        return columnNames[colIndex];
    }

    /**
     * Get the number of columns in this table.
     */
    @Override
    public int getColumnCount() {
        return columnNames.length - 1;
    }

    /**
     * Get the number of rows in this table.
     */
    @Override
    public int getRowCount() {
        return devices.length;
    }

    /**
     * Get the value at row rowIndex and col colIndex.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int colIndex) {
        Object retValue = null;

        if (NAME_COL == colIndex) {
            String nickname = devices[rowIndex].getDeviceNickname();
            // Assumes getDeviceNickname never returns null; an empty nickname falls back to type
            // and ID.
            if(nickname.equalsIgnoreCase(""))
                retValue = new DeviceValueHolder(devices[rowIndex]
                        .getHandheldType(), devices[rowIndex].getElectronicID());
            else
                retValue = new DeviceValueHolder(devices[rowIndex]
                        .getHandheldType(), devices[rowIndex].getElectronicID(), nickname);
                    
        } else if(NICKNAME_COL == colIndex) {
            String nickname = devices[rowIndex].getDeviceNickname();
            if(nickname.equalsIgnoreCase(""))
                retValue = devices[rowIndex].getElectronicID(); 
            else
                retValue = nickname;
        }

        return retValue;

    }

    /**
     * Update the data in the model because the list of connected devices has
     * changed.
     */
    public void connectedDevicesChanged() {
        refresh();
    }

    /** Refresh the table model. */
    public void refresh() {
        devices = PXConnectApp.getInstance().enumerateConnectedDevices();
        // Replaces the whole array and tells the table that every row may have changed.
        fireTableDataChanged();
    }
}
