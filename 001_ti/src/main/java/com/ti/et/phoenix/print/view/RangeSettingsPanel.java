/*
 * Builds the print dialog's range section, with radio buttons for all items, for a start-to-end
 * range and, in publish view, for the current sheet, plus two combo boxes that list the printable
 * items. The items are TICard objects from PrintControl, or numbered PublishViewPrintItem sheets
 * in publish view. Each user change is written into the shared RangeSettings (mode, first, last)
 * and announced with fireChangeEvent(2). Programmatic changes are wrapped in
 * removeListeners/addListeners so they do not re-enter actionPerformed. A "reset" notification
 * from the print dialog restores the all-items default.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.print.model.IPrintItem;
import com.ti.et.phoenix.print.model.PublishViewPrintItem;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class RangeSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface
{
    private static final long   serialVersionUID = 1L;
    private static final Logger LOG   = Logger.getLogger("RangeSettingsPanel");
    
    /**
     * Horizontal row holding the range radio button, the start combo, the "to" label and the end
     * combo; built in initializeComponents and placed by addComponents.
     */
    private Box                 boxPrintRange;
    private Document            mDoc = null;
    private RangeComboBox       cmbStartRange;
    private RangeComboBox       cmbEndRange;
    private JRadioButton        rbtPageRange;
    private JRadioButton        rbtAllPages, rbtCurrentSheet;
    private ButtonGroup         btnGroup;
    /**
     * Radio button last handled by actionPerformed, or set by initializeAllPages and
     * resetToDefaults; each radio branch needs the event source to differ from it, so clicking the
     * same button again is ignored.
     */
    private Object              lastRange;

    /**
     * These initializers run in textual order and each reads the one above, so they must stay in
     * this sequence; mRangeSettings is fetched once here and receives the first and last items.
     */
    private Application         mApp            = Application.getINSTANCE();
    private PrintControl        mPrintControl   = PrintControl.getINSTANCE();
    private PrintAttribute      mPrintAttribute = mPrintControl.getPrintAttribute();
    private RangeSettings       mRangeSettings  = mPrintAttribute.getRangeSettings();
    
    /**
     * Start and end items of the pending combo change; they are fields because isValidRange may
     * rewrite them to correct an out-of-order pair before actionPerformed stores them.
     */
    private IPrintItem          startItem;
    private IPrintItem          endItem;
    
    //Reference Objects
    private DocController       mWnd;
    
    /**
     * Constructor.
     */
    public RangeSettingsPanel()
    {
        // Registers for print dialog notifications so printDialogItemUpdated receives reset
        // requests; this happens before the document check below.
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);
        // Uses the controller focused at construction time; mWnd later supplies the exec context
        // id for tooltips, and a null document stops construction with IllegalArgumentException.
        this.mWnd   = ((IDocFocusManager)mApp.getDocumentApp().getFocusManager()).getCurrentDocController();
        mDoc        = this.mWnd.getDocument();
        
        if (null == mDoc)
            throw new IllegalArgumentException("Issue while creating range panel.");
        
        setName("printRangePanel");
        this.setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.titleBorder")));
        
        // Components must exist before updateToolTip reads the combo selections and before
        // addComponents lays them out, hence this order; updateToolTip is not inside a try here,
        // so an exception from it leaves the constructor.
        initializeComponents();
        updateToolTip();
        
        addComponents();
    }

    /**
     * Creates the radio buttons, combo boxes and range row, selects the all-items default and
     * fills the combos; any exception is logged and not rethrown, so components after a failing
     * step stay null.
     */
    private void initializeComponents()
    {
        try
        {
            String allItemsLabel = MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allPages.label");
            int allItemsLabelMnc = MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.allPages.label.MnemonicKey");
            
            // Publish view prints sheets, so the all-items button gets sheet labels and mnemonics
            // instead of page ones.
            if (mPrintControl.isPublishView())
            {
                allItemsLabel = MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allSheets.label");
                allItemsLabelMnc = MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.allSheets.label.MnemonicKey");
            }
            
            rbtAllPages = new JRadioButton();
            rbtAllPages.setText(allItemsLabel);
            rbtAllPages.setMnemonic(allItemsLabelMnc);
            rbtAllPages.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allPages.name"));
            
            rbtPageRange = new JRadioButton();
            if (mPrintControl.isPublishView())
            {
                rbtPageRange.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.sheetRange.label"));
                rbtPageRange.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.sheetRange.label.MnemonicKey"));
                rbtPageRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.sheetRange.name"));
            }
            else
            {
                rbtPageRange.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.label"));
                rbtPageRange.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.pageRange.label.MnemonicKey"));
                rbtPageRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.name"));
            }
            
            rbtCurrentSheet = new JRadioButton();
            rbtCurrentSheet.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.currentSheet.label"));
            rbtCurrentSheet.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.currentSheet.label.MnemonicKey"));
            rbtCurrentSheet.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.currentSheet.name"));
            
            // The group makes the three buttons mutually exclusive; rbtCurrentSheet joins it in
            // every mode, although addComponents only displays it in publish view.
            btnGroup = new ButtonGroup();
            btnGroup.add(rbtAllPages);
            btnGroup.add(rbtPageRange);
            btnGroup.add(rbtCurrentSheet);
            
            // Can run before the combos exist because it only touches rbtAllPages, the mode and
            // lastRange.
            initializeAllPages();
            
            cmbStartRange = new RangeComboBox();
            cmbStartRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.startRange.name"));
            cmbStartRange.putClientProperty( "JComponent.sizeVariant", "small" );
            cmbStartRange.setEditable(true);
            
            JLabel lblTO = new JLabel(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRangeTO.label"));
            lblTO.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRangeTO.label.name"));
            lblTO.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.pageRangeTO.label.MnemonicKey"));
            
            cmbEndRange = new RangeComboBox();
            // The label's mnemonic moves focus to the end combo.
            lblTO.setLabelFor(cmbEndRange);
            cmbEndRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.endRange.name"));
            cmbEndRange.putClientProperty( "JComponent.sizeVariant", "small" );
            cmbEndRange.setEditable(true);
            
            boxPrintRange = Box.createHorizontalBox();
            boxPrintRange.add(rbtPageRange);
            boxPrintRange.add(Box.createHorizontalStrut(5));
            boxPrintRange.add(cmbStartRange);
            boxPrintRange.add(Box.createHorizontalStrut(10));
            boxPrintRange.add(lblTO);
            boxPrintRange.add(Box.createHorizontalStrut(10));
            boxPrintRange.add(cmbEndRange);
            boxPrintRange.add(Box.createHorizontalStrut(5));
            
            // Must run after both combos and rbtPageRange are created, since it fills and selects
            // them.
            initializeProblemRange();
        }
        catch (Exception ex)
        {
            LOG.warning("Issue initializing range " + ex);
        }
    }

    /**
     * Selects all items as the default and records rbtAllPages in lastRange, so a later click on
     * it is not treated as a change.
     */
    public void initializeAllPages()
    {
        rbtAllPages.setSelected(true);
        mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
        lastRange = rbtAllPages;
    }

    /**
     * Fills the combos, selects the initial item in both, stores it as first and last, then
     * re-attaches listeners and refreshes tooltips. Listeners are removed first so the selections
     * made here do not reach actionPerformed; removing a listener that was never added has no
     * effect in Swing. Each call appends items, since establishProblemRange does not clear the
     * combos.
     */
    public void initializeProblemRange()
    {
        removeListeners();
        
        establishProblemRange();
        
        // Index into the combo lists; 0 selects the first item unless a web player card id
        // overrides it.
        int i = 0;
        
        if (ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet())
        {
            // The card id parameter counts from 1 and the combo index from 0: id 3 gives index 2,
            // so both combos show the third card and the range is that single card. The two radio
            // buttons disabled below keep the user in range mode.
            i = PlayerApplet.getCardIdParameter() - 1;
            rbtPageRange.setSelected(true);
            rbtPageRange.setEnabled(false);
            rbtAllPages.setEnabled(false);
            mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.RANGE);
        }
        
        cmbStartRange.setSelectedIndex(i);
        cmbEndRange.setSelectedIndex(i);
        // The combos start disabled in every case, including the web player branch; in
        // actionPerformed only rbtPageRange enables them.
        cmbStartRange.setEnabled(false);
        cmbEndRange.setEnabled(false);

        mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
        mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
        
        // Repaints are queued on the event dispatch thread so they run after the selection changes
        // above are processed.
        SwingUtilities.invokeLater(new Runnable() 
        {    
            public void run() 
            {
                cmbStartRange.repaint();
                cmbEndRange.repaint();
            }
        });
        
        addListeners();
        updateToolTip();
    }

    /**
     * Fills the start and end ComboBoxes with the TICards, or with the sheets in publish view.
     */
    public void establishProblemRange() throws IllegalStateException
    {
        try
        {
            // Outside publish view the same TICard instance is added to both combos, so start and
            // end share item objects.
            if (!mPrintControl.isPublishView())
            {
                for (TICard card : mPrintControl.getCards())
                {
                    cmbStartRange.addItem(card);
                    cmbEndRange.addItem(card);
                }
            }
            else 
            {
                // The sheet count is the number of report pages in the publish view panel; the
                // cast relies on the card viewer being a PublishViewPanel whenever isPublishView
                // is true.
                int numSheets = ((PublishViewPanel)mPrintControl.getDocument().getCardViewer()).getPagePanel().getReportPages().size();
                
                // Sheets are numbered from 1: with 3 report pages each combo gets items 1, 2 and
                // 3, with a separate PublishViewPrintItem per combo; zero pages leaves both combos
                // empty.
                for (int counter = 1; counter <= numSheets; ++counter)
                {
                    cmbStartRange.addItem(new PublishViewPrintItem(counter));
                    cmbEndRange.addItem(new PublishViewPrintItem(counter));
                }
            }
        } 
        catch (Exception ex)
        {
            // Any exception, including IllegalStateException, is logged here and not passed to the
            // caller.
            LOG.warning("Error on problem range: " + ex);
        }
    }

    /**
     * Adds the following components to the Panel layout:
     *   <ul>
     *      <li>a leading horizontal strut</li>
     *      <li>rbtAllPages</li>
     *      <li>boxPrintRange</li>
     *      <li>rbtCurrentSheet, in publish view only</li>
     *   </ul>
     */
    private void addComponents()
    {
        try
        {
            GridBagConstraints g1 = new GridBagConstraints();
            
            g1.anchor       = GridBagConstraints.WEST;
            g1.weightx      = 0.0;
            g1.weighty      = 0.0;
            g1.gridx        = 0;
            g1.gridy        = 0;
            // The 50-pixel strut in column 0 spans rows 0 and 1, indenting both rbtAllPages and
            // the range row.
            g1.gridheight   = 2;
            
            this.add(Box.createHorizontalStrut(50), g1);
            
            GridBagConstraints g2 = new GridBagConstraints();
            
            g2.anchor       = GridBagConstraints.WEST;
            g2.weightx      = 0.0;
            g2.weighty      = 0.0;
            g2.gridx        = 1;
            g2.gridy        = 0;
            g2.gridwidth    = 1;
            
            this.add(rbtAllPages, g2);
            
            GridBagConstraints g3 = new GridBagConstraints();
            
            g3.anchor       = GridBagConstraints.WEST;
            g3.weightx      = 0.0;
            g3.weighty      = 0.0;
            g3.gridx        = 1;
            g3.gridy        = 1;
            g3.gridwidth    = 1;
            
            this.add(boxPrintRange, g3);
            
            // rbtCurrentSheet is shown only in publish view, in a third row of column 1.
            if (mPrintControl.isPublishView())
            {
            
                GridBagConstraints g4 = new GridBagConstraints();
                
                g4.anchor       = GridBagConstraints.WEST;
                g4.weightx      = 0.0;
                g4.weighty      = 0.0;
                g4.gridx        = 1;
                g4.gridy        = 2;
                g4.gridwidth    = 1;
                
                this.add(rbtCurrentSheet, g4);
            
            }
        }
        catch (Exception ex)
        {
            LOG.warning("Issue loading Range components " + ex);
        }
    }
    
    /**
     * Each call must follow a removeListeners call, because Swing registers a listener again every
     * time it is added and actionPerformed would then run once per registration.
     */
    public void addListeners()
    {
        cmbStartRange.addActionListener(this);
        cmbEndRange.addActionListener(this);
        rbtAllPages.addActionListener(this);
        rbtPageRange.addActionListener(this);
        rbtCurrentSheet.addActionListener(this);
    }

    /**
     * Handles events from:
     *   <ol>
     *      <li>rbtAllPages</li>
     *      <li>rbtPageRange</li>
     *      <li>rbtCurrentSheet</li>
     *      <li>cmbStartRange</li>
     *      <li>cmbEndRange</li>
     *   </ol>
     */
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            // Radio branch: each block acts only when its button is selected and differs from
            // lastRange, so re-clicking the selected button changes nothing and fires no event.
            if (ae.getSource().equals(rbtAllPages) || ae.getSource().equals(rbtPageRange) || ae.getSource().equals(rbtCurrentSheet))
            {
                Object curSource = ae.getSource();
                
                if (rbtAllPages.isSelected() && !lastRange.equals(curSource))
                {
                    // All items: the combos are disabled and reset to the first item with
                    // listeners detached, so the stored first and last fall back to item 1 and no
                    // combo event re-enters this method.
                    cmbStartRange.setEnabled(false);
                    cmbEndRange.setEnabled(false);
                    mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
                    removeListeners();
                    cmbStartRange.setSelectedIndex(0);
                    cmbEndRange.setSelectedIndex(0);
                    mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
                    mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
                    addListeners();
                    cmbStartRange.validate();
                    cmbStartRange.repaint();
                    cmbEndRange.validate();
                    cmbEndRange.repaint();
                    
                    // The same change event id is fired for every range change made in this panel.
                    mPrintControl.fireChangeEvent(2);
                }
                
                if (rbtPageRange.isSelected() && !lastRange.equals(curSource))
                {
                    // Range mode keeps whatever the combos already hold as first and last; it only
                    // enables them for editing.
                    cmbStartRange.setEnabled(true);
                    cmbEndRange.setEnabled(true);
                    mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.RANGE);
                    
                    mPrintControl.fireChangeEvent(2);
                }
                
                // Current sheet resets the combos to the first item like the all-items branch, but
                // sets mode CURRENT.
                if (rbtCurrentSheet.isSelected() && !lastRange.equals(curSource))
                {
                    cmbStartRange.setEnabled(false);
                    cmbEndRange.setEnabled(false);
                    mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.CURRENT);
                    removeListeners();
                    cmbStartRange.setSelectedIndex(0);
                    cmbEndRange.setSelectedIndex(0);
                    mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
                    mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
                    addListeners();
                    cmbStartRange.validate();
                    cmbStartRange.repaint();
                    cmbEndRange.validate();
                    cmbEndRange.repaint();
                    
                    mPrintControl.fireChangeEvent(2);
                }
                
                // Recorded after the checks so the next radio event is compared against this
                // button.
                lastRange = curSource;
            }
            else if (ae.getSource().equals(cmbStartRange) || ae.getSource().equals(cmbEndRange))
            {
                // If a selected item is not an IPrintItem, the cast throws ClassCastException,
                // which the outer catch only logs, skipping updateToolTip.
                startItem = (IPrintItem) cmbStartRange.getSelectedItem();
                endItem = (IPrintItem) cmbEndRange.getSelectedItem();

                // isValidRange fails only when either item is null, and may overwrite startItem or
                // endItem to fix an out-of-order pair.
                if (!isValidRange(startItem, endItem, ae.getSource()))
                {
                    // Sets the dialog-wide validation error flag before warning the user.
                    mPrintControl.setPrintValidationError(true);
                    
                    JOptionPane.showMessageDialog(
                            mPrintControl.getPrintDialog(),
                            MessageUtils.lookupMessage("printDialog.error.invalidInput.pageRange.desc"),
                            MessageUtils.lookupMessage("printDialog.error.invalidInput.title"),
                            JOptionPane.WARNING_MESSAGE);
                    
                    removeListeners();
                    
                    // Only the combo that raised the event is reverted, to the item last stored in
                    // mRangeSettings, with listeners detached so the revert does not loop back
                    // here.
                    if (ae.getSource().equals(cmbStartRange))
                        cmbStartRange.setSelectedItem(mRangeSettings.getFirst());
                    else if (ae.getSource().equals(cmbEndRange))
                        cmbEndRange.setSelectedItem(mRangeSettings.getLast());
                    
                    addListeners();
                    
                    cmbStartRange.validate();
                    cmbStartRange.repaint();
                    cmbEndRange.validate();
                    cmbEndRange.repaint();
                }
                else
                {
                    // Stores the possibly corrected pair: choosing start 5 while end is 3 has
                    // already made endItem 5, so first and last both become 5.
                    mRangeSettings.setFirst(startItem);
                    mRangeSettings.setLast(endItem);
                    rbtPageRange.validate();
                    rbtPageRange.repaint();
                    
                    mPrintControl.fireChangeEvent(2);
                }
            }
            
            // Runs after each handled event so the combo tooltips follow the new selection.
            updateToolTip();
        }
        catch (Exception ex)
        {
            LOG.warning("Issue notifying range changes. " + ex);
        }
    }

    /**
     * Sets the UI tool-tip to the problems cmbStartRange and cmbEndRange are pointing to.
     */
    public void updateToolTip()
    {
        // Publish view items are PublishViewPrintItem objects, not TICard, so tooltips are skipped
        // there and the casts below never run.
        if (mPrintControl.isPublishView())
            return;
        
        // Both combos need a selected TICard; a null selection would throw NullPointerException at
        // getProblemName. Problem names depend on the exec context of the controller captured at
        // construction.
        long execId = mWnd.getExecContext().getId();
        TICard sCard, eCard;
        sCard = (TICard) cmbStartRange.getSelectedItem();
        eCard = (TICard) cmbEndRange.getSelectedItem();
        
        String sTip = sCard.getProblemName(execId);
        cmbStartRange.setToolTipText(sTip);
        cmbStartRange.repaint();
        
        String eTip = eCard.getProblemName(execId);
        cmbEndRange.setToolTipText(eTip);
        cmbEndRange.repaint();
    }
    
    public void removeListeners()
    {
        cmbStartRange.removeActionListener(this);
        cmbEndRange.removeActionListener(this);
        rbtAllPages.removeActionListener(this);
        rbtPageRange.removeActionListener(this);
        rbtCurrentSheet.removeActionListener(this);
    }

    /**
     * Restores the all-items default with listeners detached: the combos go back to the first
     * item, which is stored as first and last, and are disabled. lastRange becomes rbtAllPages so
     * a later click on another button counts as a change. Exceptions are logged, not rethrown.
     */
    public void resetToDefaults()
    {
        try
        {
            removeListeners();        
            rbtPageRange.setSelected(false);
            rbtAllPages.setSelected(true);
            mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
            lastRange = rbtAllPages;
            cmbStartRange.setSelectedIndex(0);
            cmbEndRange.setSelectedIndex(0);
            mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
            mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
            cmbStartRange.setEnabled(false);
            cmbEndRange.setEnabled(false);
        
            updateToolTip();
            // Listeners are attached last, so nothing above triggers actionPerformed.
            addListeners();
        }
        catch (Exception ex)
        {
            LOG.warning("Issue reseting Document settings." + ex);
        }
    }
    
    /**
     * Checks if the given item pair is valid. Note, null items are invalid. If the items are out of order,
     * the item in the other ComboBox is set to the one just chosen in sourceCmb.
     * @param item1 Start item.
     * @param item2 End item.
     * @param sourceCmb ComboBox that triggered the change.
     * @return True, if the given objects are valid IPrintItems and are a valid range.
     */
    public boolean isValidRange(Object item1, Object item2, Object sourceCmb)
    {
        // Only null items are rejected; any non-null pair returns true after the order correction.
        // The comparisons read item1 and item2 but the corrections write the startItem and endItem
        // fields, so the caller must set those fields to the same items first, as actionPerformed
        // does. Example: picking end 2 in cmbEndRange while start is 4 sets startItem to 2, so
        // both combos show 2.
        if (null != item1 && null != item2)
        {
            //they are in an invalid order, so autocorrect.
            if (((IPrintItem)item1).isGreaterThan((IPrintItem) item2) && sourceCmb.equals(cmbStartRange))
                endItem = startItem;
            else if (((IPrintItem)item2).isLessThan((IPrintItem) item1) && sourceCmb.equals(cmbEndRange))
                startItem = endItem;
            
            // Both combos are set to the corrected items with listeners detached, so these
            // selection changes do not re-enter actionPerformed.
            cmbStartRange.removeActionListener(this);
            cmbEndRange.removeActionListener(this);
            cmbStartRange.setSelectedItem(startItem);
            cmbEndRange.setSelectedItem(endItem);
            cmbStartRange.addActionListener(this);
            cmbEndRange.addActionListener(this);
        
            return true;
        }
        
        return false;
    }

    /**
     * Called when a change to the printDialog is detected.
     */
    public void printDialogItemUpdated(String Id)
    {
        // Only the "reset" id, compared without regard to case, is handled; other ids are ignored.
        if (Id.equalsIgnoreCase("reset"))
            resetToDefaults();
    }

    public RangeComboBox getCmbStartRange()
    {
        return cmbStartRange;
    }

    public RangeComboBox getCmbEndRange()
    {
        return cmbEndRange;
    }
}
