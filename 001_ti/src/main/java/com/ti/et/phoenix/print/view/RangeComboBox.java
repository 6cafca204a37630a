package com.ti.et.phoenix.print.view;

import javax.swing.JComboBox;

/**
 * The editable start or end of a print range. A typed entry selects the item of that name (a
 * card's "problem.page", a publish-view page number); an entry that names no item selects
 * nothing, which the range panel reports as an invalid range.
 */
public class RangeComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	@Override
	public void setSelectedItem(Object anObject) {
		// Only a String is matched by text; any other object is passed on as it is. Both sides are
		// trimmed, so " 2.1 " selects the item "2.1". Text naming no item selects null.
		if (anObject instanceof String) {
			String typed = ((String) anObject).trim();
			anObject = null;
			for (int i = 0; i < getItemCount(); i++) {
				if (String.valueOf(getItemAt(i)).trim().equals(typed)) {
					anObject = getItemAt(i);
					break;
				}
			}
		}
		super.setSelectedItem(anObject);
	}
}
