/*
 * Copies the selection of a publish text pane when the action fires. The pane is not looked up
 * from focus; it is passed in through setPublishViewTextPane.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

/**
 * Action for Copy
 */

public class CopyAction extends NspireAbstractAction {
	private static final long serialVersionUID = 3085991968525172472L;
	
	/**
	 * Must be set before the action fires, because actionPerformed calls it directly.
	 */
	private PublishViewTextPane publishViewTextPane;

	public CopyAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// Acts on whichever pane was last set, even if another component now has focus.
		publishViewTextPane.copy();
	}

	public PublishViewTextPane getPublishViewTextPane() {
		return publishViewTextPane;
	}

	public void setPublishViewTextPane(PublishViewTextPane publishViewTextPane) {
		this.publishViewTextPane = publishViewTextPane;
	}
	
}
