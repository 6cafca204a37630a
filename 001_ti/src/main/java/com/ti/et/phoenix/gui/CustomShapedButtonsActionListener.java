/*
 * Forwards clicks on custom-shaped buttons to the notifiable container that created this listener.
 * For each click from a CustomShapedButton that belongs to a group, the group's index becomes the
 * container's current index. The container is then notified with a component whose data is the
 * button's event type and whose component is the container itself. Containers other than
 * MultipleResponseBox and CoordinatePointsBox receive no notification.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.view.CustomShapedButton;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.configPanel.view.MultipleResponseBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class CustomShapedButtonsActionListener implements ActionListener {

	private NotifiableInterface parent;

	public CustomShapedButtonsActionListener(NotifiableInterface notifAbleInt) {
		this.parent = notifAbleInt;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final CustomShapedButton button;
		GroupedComponentAndButtons componentParent;

		int index = 0;

		if (e.getSource() instanceof CustomShapedButton) {

			button = (CustomShapedButton) e.getSource();

			if (button != null) {
				componentParent = button.getComponentParent();

				if (componentParent != null) {
					index = componentParent.getIndex();

					// Created for each click; getNotificationData reads the button's event type
					// each time it is asked rather than copying it now.
					NotifiableComponent notifiableComponent = new NotifiableComponent() {

						@Override
						public Object getNotificationData() {
							return button.getEventType();
						}
						@Override
						public JComponent getComponent() {
							return (JComponent) parent;
						}
					};
					// The current index is set before notifyChange so the handler sees which group
					// was clicked.
					if (parent instanceof MultipleResponseBox) {
						((MultipleResponseBox)parent).setCurrentIndex(index);
						parent.notifyChange(notifiableComponent);
					} 
					if (parent instanceof CoordinatePointsBox) {
						((CoordinatePointsBox)parent).setCurrentIndex(index);
						parent.notifyChange(notifiableComponent);
					} 
				}
			}
		}
	}
}
