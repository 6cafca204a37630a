/*
 * A Swing action for callback menu items: on a click it marks the item as clicked, then runs
 * MenuFactory's callback and post-callback for that item, in that order.
 */
package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.MenuFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MenuCallbackAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The event source must be a MenuCallbackItem, or the cast throws ClassCastException.
		MenuCallbackItem item = (MenuCallbackItem) e.getSource();
		item.setWasClicked(true);
		MenuFactory.doCallbackAction(item, item.getData(), item.getCallbackref());
		MenuFactory.doPostCallbackAction(item);
	}
}
