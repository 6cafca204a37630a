/*
 * A borderless JideButton that shows a plus or a minus icon, chosen by the type given at
 * construction. It also keeps the event code for that type and the grouped row that owns it, both
 * read back through getEventType and getComponentParent.
 */
package com.ti.et.phoenix.configPanel.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.EmptyBorder;

public class CustomShapedButton extends JideButton {

	private static final Logger LOG = Logger.getLogger(ConfigPanelManager.class.getSimpleName());

	private static final long serialVersionUID = 1L;
	
	public static final int PLUS_TYPE = 1;
	public static final int MINUS_TYPE = 2;
	private int mType;
	private int eventType;
	private GroupedComponentAndButtons parent;
		
	public CustomShapedButton(GroupedComponentAndButtons parent, int type) {
		this.parent = parent;
		this.mType = type;
		loadImage();
		setBorder(new EmptyBorder(new Insets(0,0,0,0)));
	}
	
	/**
	 * Runs once from the constructor, after mType has been set. The type picks a message key,
	 * MessageUtils turns that key into an image name, and the resource manager builds the icon
	 * from that name.
	 */
	private void loadImage() {
		String imageNameRef = null;
		switch (mType) {
		case PLUS_TYPE:
			imageNameRef ="configpanel.customShapedButton.add.icon";
			// config panel add event
			eventType=85017;
			break;
		case MINUS_TYPE:
			imageNameRef ="configpanel.customShapedButton.minus.icon";		
			// config panel delete event
			eventType=85018;
			break;
		default:
			LOG.finer("Number of type is incorrect");
			break;
		} 
		
        setIcon(Application.getINSTANCE()
						.getApp()
						.getResourceManager()
						.createImageIcon(MessageUtils.lookupMessage(imageNameRef)));
	}
	
	/**
	 * Holds 0 unless the type was PLUS_TYPE or MINUS_TYPE, because only those two cases assign it.
	 */
	public int getEventType() {
		return eventType;
	}

	public GroupedComponentAndButtons getComponentParent() {		
		return parent;
	}
	
}
