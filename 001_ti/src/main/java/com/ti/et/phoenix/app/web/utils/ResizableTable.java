/*
 * JTable whose column resizing can be switched on or off. While the resize cursor shows, cell
 * selection is suppressed.
 */
package com.ti.et.phoenix.app.web.utils;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableModel;

public class ResizableTable extends JTable {
   /**
	 * serial id.
	 */
	private static final long serialVersionUID = 1L;
	
protected MouseInputAdapter rowResizer;
protected MouseInputAdapter columnResizer = null;
   public ResizableTable(TableModel tableModel) {
      super(tableModel);
   }
   /**
    * Passing true creates a resizer only if none exists, so repeated calls don't make duplicates.
    */
   public void setResizable(boolean contract) {
      if (contract) {
         if (columnResizer==null)
            columnResizer = new TableColumnResizer(this);
      } else {
         // Removes the resizer as both mouse and motion listener and clears it, so a later true
         // builds a new one.
         if (columnResizer!=null) {
            this.removeMouseListener(columnResizer);
            this.removeMouseMotionListener(columnResizer);
            columnResizer = null;
         }
      }
   }
   /**
    * The cursor is compared by identity with the resizer's shared cursor, so selection is skipped
    * only while that exact cursor is set.
    */
   @Override
   public void changeSelection(int rowIndex, int columnIndex,
                               boolean toggle, boolean extend) {
      // While the resize cursor is shown, don't select cells
      if (getCursor() == TableColumnResizer.resizeCursor) return;
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
   }
}
