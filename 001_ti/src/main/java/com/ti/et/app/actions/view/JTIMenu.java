/*
 * Menu whose label, component name, mnemonic and small icon all come from resources keyed by
 * viewId and its ".name", ".mnemonic" and ".smallIcon" suffixes.
 */
package com.ti.et.app.actions.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ImageIcon;

public class JTIMenu extends JideMenu {
	private static final long serialVersionUID = 997461009864440713L;

	public JTIMenu(IResourceManagement resourceManagement, String viewId) {
		super(resourceManagement.lookupMessage(viewId));

		this.setName(resourceManagement.lookupMessage(viewId + ".name"));
		this.setMnemonic(resourceManagement.lookupMnemonic(viewId
				+ ".mnemonic"));

		ImageIcon imageIcon = resourceManagement.createImageIcon(resourceManagement.lookupMessage(viewId
				+ ".smallIcon"));
		this.setIcon(imageIcon);

		this.addMouseListener(new MouseOverComponent());
		// Pins the minimum size to the preferred size computed from the label and icon set above,
		// so this must stay last.
		this.setMinimumSize(this.getPreferredSize());
	}

} //class JTIMenu
