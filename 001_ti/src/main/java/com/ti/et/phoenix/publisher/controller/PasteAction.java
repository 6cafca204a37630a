package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

/**
 * The action used to paste into a PublishViewTextPane
 *
 */
public class PasteAction extends NspireAbstractAction{
	
	/** The serial version UID */
	private static final long serialVersionUID = 3085991968525172472L;
	
	/** The reference to the associated PublishViewTextPane */
	private PublishViewTextPane publishViewTextPane;
	
	/**
	 * Constructs an instance of the <code>PasteAction</code> class.
	 * @param app ADocumentApplication object containing this action
	 * @param actionCommandName the period separated action name that this action will be bound to
	 */
	public PasteAction(ADocumentApplication app, String actionCommandName) {
		// The text pane is not set here. It must be attached with setPublishViewTextPane before
		// the action fires.
		super( app, actionCommandName );
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Requires a prior setPublishViewTextPane call. The field starts out null.
		publishViewTextPane.paste();
	}

	/**
	 * @return the publishViewTextPane
	 */
	public PublishViewTextPane getPublishViewTextPane() {
		return publishViewTextPane;
	}

	/**
	 * @param thePublishViewTextPane the publishViewTextPane to set
	 */
	public void setPublishViewTextPane(PublishViewTextPane thePublishViewTextPane) {
		this.publishViewTextPane = thePublishViewTextPane;
	}

}
