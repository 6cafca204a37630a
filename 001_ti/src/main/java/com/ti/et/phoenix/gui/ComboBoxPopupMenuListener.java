/*
 * Reports the opening and closing of a combo box's drop-down list to the enclosing PhxPanel. It
 * sends event code 85007 when the list is about to show and 85003 when it is about to hide. A
 * cancellation adds no callback of its own.
 */
package com.ti.et.phoenix.gui;

import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboBoxPopupMenuListener implements PopupMenuListener{

	private static final Logger LOG = Logger.getLogger("PhxPanel");

	public ComboBoxPopupMenuListener() {
	}
	
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		LOG.finer("Popup menu will become visible...");
		JComboBox cbf = (JComboBox) e.getSource();
		((PhxPanel) SwingUtilities.getAncestorOfClass(PhxPanel.class, cbf)).doCallback(cbf, 85007); 
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		LOG.finer("Popup menu will become invisible...");
		JComboBox cbf = (JComboBox) e.getSource();
		((PhxPanel) SwingUtilities.getAncestorOfClass(PhxPanel.class, cbf)).doCallback(cbf, 85003); 								
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

}
