package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A status bar item consisting of two buttons and a combo box to select or
 * display a value.
 */
public abstract class AdjustableStatusBarItem extends StatusBarItem implements
		DocumentListenerInterface, ActionListener {

	private static final long serialVersionUID = -3714046503838994905L;

	private JLabel label = new JLabel();

	protected IDocFocusManager focusManager;
	protected IDocumentApplication mApp;

	private int minimum;
	private int maximum;

	private JideButton addButton = new JideButton();
	private JideButton minusButton = new JideButton();
	protected JComboBox valueComboBox = new JComboBox();
	protected JTextField valueTextField = (JTextField) valueComboBox
			.getEditor().getEditorComponent();
	private int[] values;

	private boolean notifyChange = true;
	private int adjustableValue;

	private AWTEventListener globalMouseListener;

	private static final int TWEENING_INITIAL_DELAY = 300;
	private static final int TWEENING_STEP_DELAY = 100;
	private static final int TWEENING_STEP_ADVANCE = 10;

	private TweeningMouseListener tweeningMouseListener = new TweeningMouseListener();

	/** Timer used to gradually advance the value by 10 */
	private Timer tweeningTimer = new Timer(TWEENING_STEP_DELAY, this);

	private boolean isIncreasing;

	private boolean isTweening;

	/**
	 * Creates a new instance.
	 * 
	 * @param mApp
	 *            the application instance
	 * @param labelText
	 *            the descriptive text shown on the left side of the combo box
	 */
	public AdjustableStatusBarItem(IDocumentApplication mApp, String labelText) {

		this.mApp = mApp;
		focusManager = this.mApp.focusManager();

		Dimension rigidSpacerSize = new Dimension(4, 4);

		setLayout(new JideBoxLayout(this));
		setOpaque(false);

		// Advance by one step after 300ms, then every 100ms
		tweeningTimer.setInitialDelay(TWEENING_INITIAL_DELAY);

		String fullText = labelText
				+ MessageUtils.lookupMessage("general.text.colon"); //$NON-NLS-1$
		label.setText(fullText);
		label.putClientProperty("JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$

		addButton.setIcon(this.mApp.getResourceManager().createImageIcon(
				"increaseZoom.png")); //$NON-NLS-1$
		minusButton.setIcon(this.mApp.getResourceManager().createImageIcon(
				"decreaseZoom.png")); //$NON-NLS-1$

		addButton.addActionListener(this);
		minusButton.addActionListener(this);
		valueComboBox.addActionListener(this);

		addButton.addMouseListener(tweeningMouseListener);
		minusButton.addMouseListener(tweeningMouseListener);

		valueComboBox.setMinimumSize(new Dimension(60, 0));
		valueComboBox.setEditable(true);

		valueComboBox.setRenderer(new ListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				JPanel panel = new JPanel(new BorderLayout());
				JLabel label = new JLabel(
						value.toString(),
						AdjustableStatusBarItem.this.mApp.getResourceManager()
								.createImageIcon("check.png"), SwingConstants.RIGHT); //$NON-NLS-1$
				panel.add(label, BorderLayout.CENTER);
				if (value != valueComboBox.getSelectedItem()) {
					label.setIcon(null);
				}
				if (isSelected) {
					panel.setBackground(UIManager
							.getColor("List.selectionBackground")); //$NON-NLS-1$
				}

				return panel;
			}
		});

		// Add a key listener so when an user enters a value in the combo text
		// field and presses enter, the change of value is applied
		valueTextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					setAdjustableValue(convertTextToZoomValue(valueTextField
							.getText()));
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					updateUserInterface();
				}
			}
		});

		valueComboBox.getEditor().getEditorComponent()
				.addFocusListener(new FocusListener() {

					public void focusLost(FocusEvent e) {
						// The global mouse listener is removed here, so the
						// edited value is applied directly
						removeGlobalMouseListener();
						// Only apply the value when no print is in progress
						if (PrintControl.getINSTANCE()==null)
							setAdjustableValue(convertTextToZoomValue(valueTextField.getText()));
					}

					public void focusGained(FocusEvent e) {
						valueComboBox.getEditor().selectAll();
						addGlobalMouseListener();
					}
				});

		// Applies the edited value when the mouse is pressed outside the combo
		// box (this listener is added and removed by the focus listener of the
		// text field)
		globalMouseListener = new AWTEventListener() {

			public void eventDispatched(AWTEvent e) {
				// Any press anywhere in the application commits the typed text while the editor
				// has focus. The listener is only registered between focusGained and focusLost.
				if ((e.getID() == MouseEvent.MOUSE_PRESSED)
						&& (e.getSource() != valueComboBox)) {
					setAdjustableValue(convertTextToZoomValue(valueTextField
							.getText()));
				}
			}
		};

		// Add all components to the zoom item
		add(Box.createRigidArea(rigidSpacerSize));
		add(label);
		add(Box.createRigidArea(rigidSpacerSize));
		add(valueComboBox);
		add(minusButton);
		add(addButton);

		// add listener links..
		registerListeners();

		// make sure we don't control opacity of this component
		putClientProperty("setOpaqueRecursively.excluded", //$NON-NLS-1$
				true);
	}

	public int getAdjustableValue() {
		return adjustableValue;
	}

	public void setAdjustableValue(int value) {
		setAdjustableValue(value, true);
	}

	/**
	 * Clamps the value to [minimum, maximum] before storing it. valueChanged is called only when
	 * notify is true and the clamped value differs from the previous one. Both bounds default to
	 * 0, so they must be set before a value is applied.
	 */
	public void setAdjustableValue(int value, boolean notify) {
		if (value > maximum) {
			value = maximum;
		} else if (value < minimum) {
			value = minimum;
		}

		int previousValue = adjustableValue;
		adjustableValue = value;

		updateUserInterface();

		if (notify && previousValue != value) {
			valueChanged(value);
		}
	}

	/**
	 * Selects the matching item in the combo box for the current value
	 */
	private void matchSelectedItemWithValue() {
		boolean hasSelection = false;

		// Compares the current value exactly against each item. With no match, the selection is
		// cleared so that only the text field shows the value.
		for (int i = 0; i < valueComboBox.getItemCount(); i++) {
			if (((AdjustableItem) valueComboBox.getItemAt(i)).itemValue == adjustableValue) {
				hasSelection = true;
				valueComboBox.setSelectedIndex(i);
				break;
			}
		}

		if (!hasSelection) {
			valueComboBox.setSelectedIndex(-1);
		}
	}

	/**
	 * Converts a string such as 200%, 200.0%, or similar to a numeric value
	 * (200). It also considers that value could be entered without the
	 * percentage sign.
	 * 
	 * @param text
	 *            the text that contains the value
	 * @return the numeric value, or the current level if the numeric could not
	 *         be converted
	 */
	private int convertTextToZoomValue(String text) {
		// Remove percentage sign if present
		String s = text.trim();
		if (s.endsWith("%")) { //$NON-NLS-1$
			s = s.substring(0, s.length() - 1);
		}

		int value;
		try {
			// Accepts fractional input and rounds it, for example "150.6%" gives 151. A blank or
			// non-numeric entry keeps the current value.
			value = Math.round(Float.parseFloat(s));
		} catch (NumberFormatException e) {
			// If the number could not be converted (i.e. the edited text is not
			// a number), the current zoom level is kept
			value = adjustableValue;
		}

		return value;
	}

	private void addGlobalMouseListener() {
		// AWTEvent.MOUSE_EVENT_MASK == 16
		Toolkit.getDefaultToolkit().addAWTEventListener(globalMouseListener,
				AWTEvent.MOUSE_EVENT_MASK);
	}

	private void removeGlobalMouseListener() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(globalMouseListener);
	}

	private void updateValues() {
		valueComboBox.removeAllItems();
		// values must be set first; a null array throws here.
		for (int i : values) {

			valueComboBox.addItem(new AdjustableItem(i));
		}

		valueComboBox.setMaximumRowCount(values.length);
	}

	public int[] getValues() {
		return values;
	}

	/**
	 * Replaces the combo items without applying the text of whatever item becomes selected while
	 * they are being rebuilt.
	 */
	public void setValues(int[] values) {
		this.values = values;

		notifyChange = false;
		updateValues();
		notifyChange = true;
	}

	public void registerListeners() {
		// N.B. needs the focusManager to be initialised
		focusManager.getDocumentListenerIterator().addDocumentListenerInterface(
				this);
	}

	public void unregisterListeners() {
		focusManager.getDocumentListenerIterator().removeDocumentListenerInterface(
				this);
	}

	public String getItemName() {
		return null;
	}

	/**
	 * Keep notifyChange off while the selection and text change, otherwise the combo listener
	 * would apply the value again.
	 */
	private void updateUserInterface() {
		notifyChange = false;
		matchSelectedItemWithValue();

		valueTextField.setText(adjustableValue + "%"); //$NON-NLS-1$

		notifyChange = true;
	}

	/**
	 * Triggered when the value shown in the combo box has changed.
	 * 
	 * @param value
	 *            the current value
	 */
	protected abstract void valueChanged(int value);

	public void documentOpened(DocumentOpenedEvent docOpenEvent) {
	}

	public void documentClosed(DocumentClosedEvent docClosingEvent) {
	}

	public void documentChanged(DocumentChangedEvent docChangedEvent) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		addButton.setEnabled(enabled);
		minusButton.setEnabled(enabled);
		valueComboBox.setEnabled(enabled);
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			// The action that follows a press which has already run the timer is swallowed, so
			// releasing after a hold does not add one more step.
			if (!isTweening) {
				// Rounds up to the next multiple of 10, for example 123 becomes 130 and 120
				// becomes 130. The result is then clamped to the maximum.
				setAdjustableValue(((adjustableValue / TWEENING_STEP_ADVANCE) + 1)
						* TWEENING_STEP_ADVANCE);
			} else {
				isTweening = false;
			}
		} else if (e.getSource() == minusButton) {
			if (!isTweening) {
				// Rounds down to the previous multiple of 10, for example 123 becomes 120 and 120
				// becomes 110. The result is then clamped to the minimum.
				setAdjustableValue(((int) (Math.ceil(adjustableValue
						/ (double) TWEENING_STEP_ADVANCE) - 1))
						* TWEENING_STEP_ADVANCE);
			} else {
				isTweening = false;
			}
		} else if ((e.getSource() == valueComboBox) && notifyChange) {
			setAdjustableValue(convertTextToZoomValue(valueTextField.getText()));
		} else if (e.getSource() == tweeningTimer) {
			isTweening = true;
			if (isIncreasing) {
				setAdjustableValue(adjustableValue + TWEENING_STEP_ADVANCE);
			} else {
				setAdjustableValue(adjustableValue - TWEENING_STEP_ADVANCE);
			}
		}
	}

	private static class AdjustableItem {
		int itemValue;

		AdjustableItem(int itemValue) {
			this.itemValue = itemValue;
		}

		@Override
		public String toString() {
			return itemValue + "%"; //$NON-NLS-1$
		}
	}

	private class TweeningMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			// The tweening mode is only activated for the left button
			if (e.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			// Any button other than the add button counts as decreasing.
			if (e.getSource() == addButton) {
				isIncreasing = true;
			} else {
				isIncreasing = false;
			}

			// Reset here so that a plain click (released before the 300 ms initial delay) is
			// handled as a single step in actionPerformed.
			isTweening = false;

			tweeningTimer.start();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// The tweening mode is only activated for the left button
			if (e.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			tweeningTimer.stop();
		}
	}
}
