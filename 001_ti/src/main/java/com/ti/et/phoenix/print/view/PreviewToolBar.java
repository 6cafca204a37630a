/*
 * Navigation bar for preview sheets, with previous and next buttons, a text field for typing a
 * sheet number, and a " / total" label. mCurrentSheet is the single position. Every path that
 * changes it (the buttons, Enter in the field, or the field losing focus) passes the new value to
 * PrintControl.setCurrentPage, fires change event 4, and calls updateMenuState to re-enable the
 * buttons and rewrite the field. setSheetNumbers is how outside code pushes in the current and
 * total counts. The Enter and Escape flags let keyPressed and focusLost coordinate so that input
 * is not validated twice or after a cancel.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.TIDimension;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** This class will hold the toolbar allowing to move to the next/previous sheet
 * and to go to a sheet number
 *
 */
public class PreviewToolBar extends JPanel implements ActionListener, KeyListener,
        FocusListener {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("PreviewToolBar");
    private static final String SHEETS_INFO_SEPARATOR = " / ";
    private static final TIDimension MIN_GOTO_SIZE = new TIDimension(50, 5);

    private JButton btnNext;
    private JButton btnPrevious;
    private JLabel lblTotalPages;
    private JTextField txtGoToField;

    /**
     * The field accepts sheet numbers from 1 to getNumberOfPrintableSheets. The value is 0 until
     * setSheetNumbers or a button press changes it.
     */
    private int mCurrentSheet;
    /**
     * Used only for the label text; the navigation bounds come from PrintControl.
     */
    private int mTotalSheets;

    private PrintControl mPrintControl;
    /**
     * Set by Enter; once true, focusLost skips its own validation.
     */
    private boolean isEnterValidated = false;
    /**
     * Set by Escape, so that leaving the field afterwards does not validate the typed text.
     */
    private boolean isEscapePressed = false;
    private JPanel mainPanel;

    PreviewToolBar() {
        super();

        mPrintControl = PrintControl.getINSTANCE();

        mainPanel = new JPanel(new FlowLayout());

        this.setLayout(new BorderLayout());


        mPrintControl = PrintControl.getINSTANCE();

        initializeComponents();

        addComponents();

        // At construction mCurrentSheet is 0, so outside publish view Previous starts disabled (0
        // > 1 is false), and Next is enabled whenever there is at least one printable sheet.
        updateMenuState();
    }

    private void addComponents() {
        mainPanel.add(btnPrevious);
        mainPanel.add(txtGoToField);
        mainPanel.add(lblTotalPages);
        mainPanel.add(btnNext);
        add(mainPanel, BorderLayout.EAST);
    }

    /** initialize the componants but does not nessesary put them on the panel
     *
     */
    private void initializeComponents() {
        // Previous
        String iconPath = MessageUtils.lookupMessage("action.previewPreviousCard.mediumIcon");
        ImageIcon iconAsset = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(iconPath);
        btnPrevious = new JButton();
        btnPrevious.setName("PreviousButton");
        btnPrevious.setIcon(iconAsset);
        btnPrevious.addActionListener(this);
        btnPrevious.setText("");
        // Client properties read by the macOS Aqua look and feel to draw a small textured button.
        btnPrevious.putClientProperty("JComponent.sizeVariant", "small");
        btnPrevious.putClientProperty("JButton.buttonType", "textured");

        // Total Sheets
        lblTotalPages = new JLabel();

        // Go to
        txtGoToField = new JTextField(3);
        txtGoToField.setText("" + mCurrentSheet);
        txtGoToField.setMinimumSize(MIN_GOTO_SIZE);
        txtGoToField.validate();
        txtGoToField.repaint();
        txtGoToField.addKeyListener(this);
        txtGoToField.addFocusListener(this);

        // Next
        iconPath = MessageUtils.lookupMessage("action.previewNextCard.mediumIcon");
        iconAsset = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(iconPath);
        btnNext = new JButton();
        btnNext.setName("NextButton");
        btnNext.setIcon(iconAsset);
        btnNext.addActionListener(this);
        btnNext.setText("");
        btnNext.putClientProperty("JComponent.sizeVariant", "small");
        btnNext.putClientProperty("JButton.buttonType", "textured");
    }

    /**
     * Previous has a lower bound of getMinimumRangeValue in publish view and 1 otherwise; Next
     * stays enabled while the sheet is below getNumberOfPrintableSheets (for example, sheet 3 of 3
     * disables Next). Rewriting the field discards any invalid text. Exceptions are only logged.
     */
    private void updateMenuState() {
        try {
            if (mPrintControl.isPublishView()) {
                btnPrevious.setEnabled(mCurrentSheet > mPrintControl.getMinimumRangeValue());
            } else {
                btnPrevious.setEnabled(mCurrentSheet > 1);
            }

            btnNext.setEnabled(mCurrentSheet < mPrintControl.getNumberOfPrintableSheets());

            txtGoToField.setText(String.valueOf(mCurrentSheet));
        } catch (Exception e) {
            LOG.warning("Error updating toolbar. Cause:" + e);
        }
    }

    /**
     * Replaces both counts and refreshes the label, the field and the button states in one call.
     */
    public void setSheetNumbers(Integer argCurrentSheet, int argMaxSheets) {
        mCurrentSheet = argCurrentSheet;
        txtGoToField.setText("" + mCurrentSheet);

        mTotalSheets = argMaxSheets;

        lblTotalPages.setText(SHEETS_INFO_SEPARATOR + mTotalSheets);

        updateMenuState();
    }

    /**
     * Parses the field. A number outside 1..getNumberOfPrintableSheets, or text that is not a
     * number, sets the validation error flag and shows a warning; updateMenuState then puts the
     * old sheet number back. For example, typing "7" with 5 sheets warns and restores the previous
     * value. The lower bound is 1 here even in publish view.
     */
    private void validateInput() {
        try {
            int pageNumber = Integer.parseInt(txtGoToField.getText());
            int maxPages = mPrintControl.getNumberOfPrintableSheets();

            if (pageNumber < 1 || pageNumber > maxPages) {
                mPrintControl.setPrintValidationError(true);
                String contents = MessageUtils.lookupMessage("printDialog.error.invalidInput.goToPage.desc");
                String title = MessageUtils.lookupMessage("printDialog.error.invalidInput.title");
                JOptionPane.showMessageDialog(mPrintControl.getPrintDialog(), contents,
                        title, JOptionPane.WARNING_MESSAGE);

                updateMenuState();
                return;
            }

            LOG.fine("Update preview on page: " + pageNumber);
            mCurrentSheet = pageNumber;
            mPrintControl.setCurrentPage(pageNumber);
            // Fires the same event code, 4, as the buttons, so listeners treat a typed jump like
            // stepping.
            mPrintControl.fireChangeEvent(4);

            updateMenuState();
        } catch (NumberFormatException nfe) {
            LOG.warning("Invalid input: " + nfe);
            mPrintControl.setPrintValidationError(true);
            String contents = MessageUtils.lookupMessage("printDialog.error.invalidInput.goToPage.desc");
            String title = MessageUtils.lookupMessage("printDialog.error.invalidInput.title");
            JOptionPane.showMessageDialog(mPrintControl.getPrintDialog(), contents,
                    title, JOptionPane.WARNING_MESSAGE);

            updateMenuState();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent anEvt) {

        // Any source other than btnNext counts as Previous, since only the two buttons register
        // this listener. There is no range check here; disabling the buttons at the bounds is what
        // keeps the value in range.
        if (anEvt.getSource().equals(btnNext)) {
            mCurrentSheet++;
        } else {
            mCurrentSheet--;
        }

        LOG.fine("Current page: " + mCurrentSheet);

        // Fire that the setting has changed
        mPrintControl.setCurrentPage(mCurrentSheet);
        mPrintControl.fireChangeEvent(4);

        updateMenuState();
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent argEvt) {
        // Comparing the key char with VK_ENTER works because the Enter key char is '\n', which has
        // the same value, 10; Escape likewise matches 27.
        if (argEvt.getKeyChar() == KeyEvent.VK_ENTER) {
            isEnterValidated = true;
            validateInput();
            // Clears any earlier Escape, because Enter has now committed the input.
            isEscapePressed = false;
        }

        if (argEvt.getKeyChar() == KeyEvent.VK_ESCAPE) {
            // Escape only sets the flag; the typed text stays until the next updateMenuState.
            isEscapePressed = true;
        }

    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent arg0) {
        // Unimplemented method
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent arg0) {
        // Unimplemented method
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent arg0) {
        // Unimplemented method
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent argEvt) {
        // After Escape, leaving the field does not validate the typed text.
        if (isEscapePressed) {
            return;
        }

        // Leaving the field acts like Enter, but only if Enter has not already set the flag.
        if (!isEnterValidated) {
            // If focus is lost on the go to field, lets make like pressed Enter
            if (PrintControl.getINSTANCE() != null) {
                validateInput();
            } else {
                isEnterValidated = false;
            }
        }
    }
}
