/*
 * Presents a wrapped table model's rows ordered by one column without changing the model itself. A
 * sorted view-to-model list and its inverse array are built lazily on first lookup. Both are
 * discarded, with a data-changed event, whenever the wrapped model changes or the sort column or
 * direction is set. setTable hooks header clicks to toggle sorting while keeping the selection,
 * and installs a header renderer that draws the direction arrow.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortableTableModelDecorator extends AbstractTableModel  {
    private static final long serialVersionUID = 1L;
    /**
     * Declared before collator because static initializers run in order and getCollator reads this
     * table's locale; it also supplies the look-and-feel header renderer.
     */
    static JTable               dummyTable         = new JTable(); 
    // ----------------------------------------------------------------------
	// ------------------- private data based on original table -------------
	// ----------------------------------------------------------------------	
	protected TableModel mTableModel;
	/**
	 * Position in this list is the view row and each element holds its model row; null means the
	 * list is stale and must be rebuilt.
	 */
	private ArrayList<ComparableRow> mViewToModel = null;
	/**
	 * Inverse of mViewToModel, indexed by model row and rebuilt from it on demand.
	 */
	private int[]                             mModelToView = null;
	JTable mTable                                          = null;
	private int      mSortedColumn     = 0;
	private boolean  mSortedDescending = true;
	private static final Collator collator = getCollator();

    public SortableTableModelDecorator(TableModel tableModel) {
    	mTableModel = tableModel;
    	// Any event from the wrapped model, even a single-cell update, discards both mappings, so
    	// the next lookup re-sorts every row.
    	mTableModel.addTableModelListener(new TableModelListener() {
    		@Override
            public void tableChanged(TableModelEvent e) {
    			clearModelViewMappings();
    		}
    	}

    	);            
    }

    
    /** 
     * Set the table to be sorted and configure the mouse handling for it.
     * @param table The table to be sorted and have listeners set up for it
     */
    public void setTable(JTable table) {
    	// Must be called before setSortingStatus, which reads mTable's header.
    	mTable = table;
    	JTableHeader tableHeader = table.getTableHeader();
    	if (tableHeader != null) {
    		tableHeader.addMouseListener(new MouseAdapter() {
    			@Override
                public void mouseClicked(MouseEvent e) {
    				//-- see if there are any pending edit operations and finalize them
    				TableCellEditor tce = mTable.getCellEditor();
    				// Ending the edit first writes the pending value through setValueAt using the
    				// current mapping, before sorting changes which model row a view row points
    				// to.
    				if (null != tce) {
    					//-- finalize value pressed in editor
    					tce.stopCellEditing();
    				}
    				
    				JTableHeader header = (JTableHeader)e.getSource();
    				TableColumnModel columnModel = header.getColumnModel();
    				TableColumn tableColumn = columnModel.getColumn(columnModel.getColumnIndexAtX(e.getX()));
    				int modelIndex = tableColumn.getModelIndex();
    				
    				if (modelIndex != -1) {
						//-- remember the selected rows, so we can restore them after this table sorting is done
						int[] selectedTableModelRows = header.getTable().getSelectedRows();
						// Selected view rows are turned into model rows now, while the old mapping
						// is still valid.
						for (int i = 0; i < selectedTableModelRows.length; i++) {
							selectedTableModelRows[i] = SortableTableModelDecorator.this.modelIndex(selectedTableModelRows[i]);						
						}
						
    					// Clicking the sorted column flips direction; another column starts
    					// ascending. Example: sorted on 0 descending, clicking column 2 gives (2,
    					// false), and clicking it again gives (2, true).
    					setSortingStatus(modelIndex, (mSortedColumn == modelIndex) ? !mSortedDescending : false);
    					
    					//-- restore selected rows
    					ListSelectionModel listSelectionModel = header.getTable().getSelectionModel();
    					listSelectionModel.clearSelection();
						int oneTableViewRow = 0; 
    					for (int i = 0; i < selectedTableModelRows.length; i++) {
							// viewIndex rebuilds the mappings against the new order; for example,
							// model row 3, shown at view row 0 before, may now be reselected at
							// view row 4.
							oneTableViewRow = SortableTableModelDecorator.this.viewIndex(selectedTableModelRows[i]);
    						listSelectionModel.addSelectionInterval(oneTableViewRow, oneTableViewRow);
    					} 
    				}
    			}
    		});
    		tableHeader.setDefaultRenderer(new SortableTableCellRenderer());
    	}
    }
	
    
    public void setSortingStatus(int column, boolean descending2) {
    	mSortedColumn = column;
    	mSortedDescending = descending2;
    	// Besides dropping the mappings, this fires a data-changed event so the table repaints its
    	// rows in the new order.
    	clearModelViewMappings();
    	JTableHeader tableHeader = mTable.getTableHeader();
    	if (tableHeader != null) {
    		tableHeader.repaint();
    	}
    }
    
    
    public int getSortedColumn() {
    	return mSortedColumn;
    }
    
    public boolean isSortedDescending() {
    	return mSortedDescending;
    }

	public int modelIndex(int row) {
		// Builds and sorts the mapping on first use; a row outside 0..getRowCount()-1 throws
		// IndexOutOfBoundsException.
		return getViewToModel().get(row).mModelIndex;
	}
	
	public int viewIndex(int modelIndex) {
		return getModelToView()[modelIndex];
	}
	
	//
	// Implementation of the TableModel interface
	//
	@Override
	public int getRowCount() {
		return mTableModel == null ? 0 : mTableModel.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return mTableModel == null ? 0 : mTableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return mTableModel.getColumnName(column);
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		return mTableModel.getColumnClass(column);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return mTableModel.isCellEditable(modelIndex(row), column);
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		return mTableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		try {
			mTableModel.setValueAt(aValue, modelIndex(row), column);
		} catch (Exception ex) { }
	}

	/**
	 * Get icon for given column header.  An asc arow or desc arrow is return based on asc vs desc order.
	 * @param column
	 * @param desired_icon_width
	 * @return
	 */
	protected Icon getHeaderRendererIcon(int column, int desired_icon_width ) {
		// Columns other than the sorted one get no icon, which also clears any arrow left over
		// from an earlier column when the label is reused.
		if (mSortedColumn != column) {
			return null;
		}
		return new ArrowIcon(mSortedDescending, desired_icon_width);
	}

	private void clearModelViewMappings() {
		mViewToModel = null;
		mModelToView = null;
		fireTableDataChanged();
	}
	
	private ArrayList<ComparableRow> getViewToModel() {
		if (mViewToModel == null) {
			int tableModelRowCount = mTableModel.getRowCount();
			mViewToModel = new ArrayList<ComparableRow>(tableModelRowCount);
			for (int i = 0; i < tableModelRowCount; i++){               
				mViewToModel.add(i, new ComparableRow(i));
			}
			// Collections.sort is stable, so rows whose values compare equal keep model order.
			// Example: column values [b, a, c] sorted ascending give view-to-model [1, 0, 2].
			Collections.sort(mViewToModel);
		}   
		return mViewToModel;
	}
	
	private int[] getModelToView() {
		if (mModelToView == null) {
			final int comparatorListSize = getViewToModel().size();
			mModelToView = new int[comparatorListSize];
			for (int i = 0; i < comparatorListSize; i++){               
				// Continuing the example, view-to-model [1, 0, 2] yields model-to-view [1, 0, 2]:
				// model row 0 is shown at view row 1.
				mModelToView[modelIndex(i)] = i;
			}
		}   
		return mModelToView;
	}
	
    /**
     * Pinyin collator for Chinese locales, default locale collator otherwise.
     */
    private static Collator getCollator() 
    {
    	// Locale.equals needs an exact match, so only zh, zh_CN and zh_TW get the Pinyin collator,
    	// and other Chinese variants use the default-locale collator; the choice is made once, at
    	// class load.
    	if (dummyTable.getLocale().equals(Locale.CHINESE) ||
    		dummyTable.getLocale().equals(Locale.SIMPLIFIED_CHINESE) ||
    		dummyTable.getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
		    
    		return PinyinCollator.getPinyinCollator(); 
	    }
	    else {
	    	return Collator.getInstance(Locale.getDefault());
	    }
    }

	
	// ----------------------------------------------------------------------
	// --------------------------- Private classes --------------------------
	// ----------------------------------------------------------------------	
	
    /**
     * This is a wrapper class that takes the model row and maps it to the corresponding view row.
     */
    private class ComparableRow implements Comparable {
    	private int mModelIndex;
    	public ComparableRow( int index ) {
    		mModelIndex = index;
    	}
    	
    	@Override
		public int compareTo(Object compareTo) {
    		// A column of -1 makes all rows compare equal, so the stable sort leaves them in model
    		// order.
    		if (mSortedColumn == -1)
    			return 0;
    		
    		Object o1 = mTableModel.getValueAt(mModelIndex, mSortedColumn);
    		
    		int modelCompareIndex = ((ComparableRow) compareTo).mModelIndex;
    		Object o2 = mTableModel.getValueAt(modelCompareIndex, mSortedColumn);

    		int compareValue;
    		
    		//-- strings are compared with the locale collator (Pinyin for Chinese)
    		if (o1 == null || o2 == null) {
    			// Empty cells sort before any value; two empty cells compare equal.
    			compareValue = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
    		}
    		else if (o1 instanceof String) {
    			compareValue = collator.compare(o1, o2);
    		}
    		else {
    			// Non-string values must be Comparable with the other row's value in the same
    			// column.
    			compareValue = ((Comparable) o1).compareTo(o2);
    		}
    		//-- descending
    		if (compareValue != 0) {
    			// Descending negates the result, so nulls, which compare below any value, move to
    			// the end. Example: null against a value gives -1 ascending and 1 descending.
    			return mSortedDescending ? -compareValue : compareValue;
    		}
    		else
    			return 0;
	    	}
    }

    private class SortableTableCellRenderer extends DefaultTableCellRenderer {
    	private TableCellRenderer mTableCellRenderer;

    	public SortableTableCellRenderer() {
    	}

		//--TableCellRenderer
    	@Override
        public Component getTableCellRendererComponent(JTable table, Object value,
    													boolean isSelected, boolean hasFocus, 
    													int row, int column) 
    	{
    		Component renderer = null;
    		try { 
    			// The shared header renderer from dummyTable provides the look-and-feel header
    			// appearance; if it throws, the table is recreated and the call retried once, and
    			// a second failure propagates.
    			renderer = dummyTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);;
    		} catch (Throwable ex) { 
    			dummyTable = new JTable();  // recreate static dummyTable
    			renderer = dummyTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);;
    		}
    			
    		if ( renderer  instanceof  JLabel ) {
    			JLabel label = (JLabel) renderer;
    			label.setHorizontalTextPosition(JLabel.LEFT);
    			// The icon lookup works in model column indexes, so a column the user has moved
    			// still shows its arrow; the icon width follows the font size.
    			int modelColumn = table.convertColumnIndexToModel(column);
    			label.setIcon(getHeaderRendererIcon(modelColumn, label.getFont().getSize()));
    		}
    		
    		return renderer;
    	}
    }
}
