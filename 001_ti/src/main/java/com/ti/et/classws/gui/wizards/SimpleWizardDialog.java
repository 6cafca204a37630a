/*
 * Shows a row of pages as cards in a modal dialog and blocks the caller until the teacher finishes
 * or cancels. Next moves on only when the current page can continue, while Back moves freely.
 * Finish checks every page from the first. Results are stored only when all pages succeed, so
 * cancelling or closing the window returns the initial empty array.
 */
package com.ti.et.classws.gui.wizards;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.ti.eps.nav.host.MessageUtils;

/**
 * A modal wizard over a row of pages (Back, Next, Finish, Cancel). showWizard returns the pages'
 * results in their order once finished, or an empty array when cancelled.
 */
public class SimpleWizardDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(SimpleWizardDialog.class.getSimpleName());

	private final SimpleWizardPanel[] panels;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JButton backButton = new JButton(MessageUtils.lookupMessage("wizard.button.back"));
	private final JButton nextButton = new JButton(MessageUtils.lookupMessage("wizard.button.next"));
	private final JButton finishButton = new JButton(MessageUtils.lookupMessage("wizard.button.finish"));
	private final JButton cancelButton = new JButton(MessageUtils.lookupMessage("wizard.button.cancel"));
	private int current;
	private Object[] results = new Object[0];

	public static Object[] showWizard(Frame parent, SimpleWizardPanel[] panels, boolean autoDispose) {
		// The panels array must hold at least one page, since its first page is the start page.
		return showWizard(parent, panels, panels[0], autoDispose);
	}

	/** Starts the wizard on the given page. */
	public static Object[] showWizard(Frame parent, SimpleWizardPanel[] panels, SimpleWizardPanel startPanel) {
		return showWizard(parent, panels, startPanel, true);
	}

	private static Object[] showWizard(Frame parent, SimpleWizardPanel[] panels, SimpleWizardPanel startPanel, boolean autoDispose) {
		SimpleWizardDialog wizard = new SimpleWizardDialog(parent, panels);
		// A start page missing from the array leaves the wizard on page 0, where the constructor
		// put it; a page listed twice starts at its last position.
		for (int i = 0; i < panels.length; i++) {
			if (panels[i] == startPanel) {
				wizard.show(i);
			}
		}
		wizard.setLocationRelativeTo(parent);
		// The dialog is modal, so this call returns only after finish or cancel hides it.
		wizard.setVisible(true);
		Object[] results = wizard.results;
		if (autoDispose) {
			wizard.dispose();
		}
		return results;
	}

	private SimpleWizardDialog(Frame parent, SimpleWizardPanel[] panels) {
		super(parent, true);
		this.panels = panels;
		for (int i = 0; i < panels.length; i++) {
			// Each card is named by its index as a string, which show uses to pick it; setWizard
			// lets a page call setNextEnabled.
			cardPanel.add(panels[i], String.valueOf(i));
			panels[i].setWizard(this);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		getContentPane().add(cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(current - 1);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (panels[current].canContinue()) {
					show(current + 1);
				}
			}
		});
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		// Showing page 0 before pack sets the title and the button states for the first view.
		show(0);
		pack();
	}

	private void show(int index) {
		current = index;
		cards.show(cardPanel, String.valueOf(index));
		setTitle(panels[index].getTitle());
		backButton.setEnabled(index > 0);
		// Next is off on the last page; Finish, enabled on every page, is the way out of it.
		nextButton.setEnabled(index < panels.length - 1);
	}

	public void setNextEnabled(boolean enabled) {
		// Next stays off on the last page even when a page asks to enable it.
		nextButton.setEnabled(enabled && current < panels.length - 1);
	}

	/** Collects every page's result; a page that can't give one keeps the wizard open on it. */
	private void finish() {
		Object[] collected = new Object[panels.length];
		for (int i = 0; i < panels.length; i++) {
			try {
				// With three pages where page 1 can't continue, the wizard jumps to page 1 and
				// results stay empty.
				if (!panels[i].canContinue()) {
					show(i);
					return;
				}
				collected[i] = panels[i].getResult();
			} catch (Exception e) {
				// An exception from canContinue or getResult is logged and its message shown over
				// the failing page.
				LOG.log(Level.FINE, "wizard page " + i + " can't continue", e);
				show(i);
				JOptionPane.showMessageDialog(this, e.getMessage(), panels[i].getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		results = collected;
		setVisible(false);
	}
}
