/*
 * Renders each list cell by first asking a shared CatalogList for its default label and then, if
 * an item array was supplied, returning that array's item in place of the label, recoloured to
 * match selection.
 */
package com.ti.et.phoenix.utilities.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class CatalogListRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 7948701964913919194L;
	static CatalogList dummyList = new CatalogList(new CatalogLabelItem[1]);
	private CatalogLabelItem[] itemArray = null;
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component renderedList = null;
		
		try
		{
			// Delegates to the default renderer of the shared static list so the value gets
			// standard label formatting.
			renderedList = dummyList.getCellRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
		catch (Throwable e)
		{
			// On any failure the shared list is rebuilt and the call retried once; a second
			// failure propagates to the caller.
			dummyList = new CatalogList(new CatalogLabelItem[1]);
			renderedList = dummyList.getCellRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
		
		if ( renderedList instanceof JLabel )
		{
			if ( null != itemArray )
			{
				// The array must cover every index this list can render.
				renderedList = itemArray[index];
			}
			
            // A fresh JList only supplies the look-and-feel selection and normal colours.
            JList displayList = new JList();
            
			if ( isSelected )
			{
				renderedList.setBackground( displayList.getSelectionBackground() );
				renderedList.setForeground( displayList.getSelectionForeground() );
				renderedList.requestFocus();
			}
			else
			{
				renderedList.setBackground( displayList.getBackground() );
				renderedList.setForeground( displayList.getForeground() );
			}
		}

		return renderedList;
	}
	public void setItemArray( CatalogLabelItem[] itemArray )
	{
		this.itemArray = itemArray;
	}
}
