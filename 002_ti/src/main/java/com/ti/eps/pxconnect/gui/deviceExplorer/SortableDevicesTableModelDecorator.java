package com.ti.eps.pxconnect.gui.deviceExplorer;

import javax.swing.table.TableModel;

/**
 * The sortable table model of the connected handhelds' table.
 */
public class SortableDevicesTableModelDecorator extends SortableTableModelDecorator
{
    private static final long serialVersionUID = 1L;

    public SortableDevicesTableModelDecorator(TableModel tableModel)
    {
        super(tableModel);
    }

    /**
     * The electronic ID of the handheld shown in (view) row.
     */
    public String getElectronicIDAt(int row)
    {
        // Column 0 must hold a DeviceValueHolder, or this throws ClassCastException. The row is a
        // view row.
        return ((DeviceValueHolder) getValueAt(row, 0)).getElectronicID();
    }
}
