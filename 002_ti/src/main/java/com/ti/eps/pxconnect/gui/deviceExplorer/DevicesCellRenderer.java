/*
 * Draws device table cells with a single reused JLabel. A device holder shows its nickname (or
 * type plus short ID) with a tooltip of type and full electronic ID, and column 0 also gets a
 * resource icon. Colours follow the table's selection state.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/* ------------------------------------------------------------------ */
/** A TableCellRenderer for DevicesTableModel. */
/* package */class DevicesCellRenderer extends JLabel implements
        TableCellRenderer {

    private static final long serialVersionUID = 1L;
    /**
     * Compared against the column index passed in by the table.
     */
    private static int NAME_COL = 0;
    private static int NICKNAME_COL = 1;

    /** Create a new cell renderer. */
    public DevicesCellRenderer() {

    }

   
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        
        if(value instanceof DeviceValueHolder) { 
            if (NAME_COL == column) {
                // Any failure loading the icon leaves the cell without one instead of failing the
                // render.
                try {
                    String icon = ResourceManagement
                            .getString("All.connected.handhelds.icon");
                    setIcon(UIUtilities.createImageIcon(icon));
                } catch (Exception exc) {
                    setIcon(null);
                }
                
                // Both columns show getNickname, so a device without a nickname shows its type
                // plus short ID.
                setText(((DeviceValueHolder)value).getNickname()); 
                setHorizontalAlignment(SwingConstants.LEFT);
            } else if (NICKNAME_COL == column) {
                setText(((DeviceValueHolder)value).getNickname());
                setIcon(null);
                setHorizontalAlignment(SwingConstants.LEFT);
            }
            
            // tool tip shows the handheld type and the full electronic ID
            String cellData = ((DeviceValueHolder)value).getHandheldType() + " " + ((DeviceValueHolder)value).getElectronicID();
            // For example, the tooltip reads "X 0A1B2C3D".
            setToolTipText((cellData.length() == 0) ? null : cellData);
            
        } else if (null == value) {
            // Because one label paints every cell, each branch must reset what earlier cells set;
            // a null value keeps the previous alignment.
            setText("");
            setIcon(null);
        } else {
            // Values that are not device holders are shown indented by two spaces.
            setText("  " + value.toString());
            setIcon(null);
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        setEnabled(table.isEnabled());
        setFont(table.getFont());
        // A JLabel is transparent by default, so without this the selection background would not
        // be painted.
        setOpaque(true);
        return this;
    }
}
