package com.ti.et.classws.gui.wizards;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One page of a SimpleWizardDialog: its title, whether the wizard may go on from it, and what
 * it gives the wizard's caller.
 */
public abstract class SimpleWizardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null, because the dialog uses it as its title.
	 */
	private String title = "";

	public SimpleWizardPanel() {
		super(new BorderLayout());
	}

	/** @return what the page gives the wizard's caller once it is finished */
	public abstract Object getResult() throws Exception;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Called when the page is put in the wizard. */
	public void setWizard(SimpleWizardDialog wizard) {
	}

	/** @return whether the wizard may go on (Next, Finish) from this page */
	public boolean canContinue() {
		// By default every page lets the wizard go on. Override this to hold back Next and Finish.
		return true;
	}
}
