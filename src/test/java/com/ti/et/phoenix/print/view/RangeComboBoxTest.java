/*
 * Checks that typed text in an editable RangeComboBox selects the page item it names, and that a
 * page number with no item leaves nothing selected.
 */
package com.ti.et.phoenix.print.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ti.et.phoenix.print.model.PublishViewPrintItem;

import org.junit.Test;

public class RangeComboBoxTest {

	@Test
	public void typedPageSelectsThatItemAndUnknownSelectsNone() {
		RangeComboBox cmb = new RangeComboBox();
		cmb.setEditable(true);
		PublishViewPrintItem[] pages = new PublishViewPrintItem[3];
		for (int i = 0; i < 3; i++) {
			pages[i] = new PublishViewPrintItem(i + 1);
			cmb.addItem(pages[i]);
		}
		// The spaces around 2 are expected to be ignored, selecting the second page.
		cmb.setSelectedItem(" 2 ");
		assertSame(pages[1], cmb.getSelectedItem());
		// Only pages 1 to 3 exist, so 9 should select nothing.
		cmb.setSelectedItem("9");
		assertNull(cmb.getSelectedItem());
	}
}
