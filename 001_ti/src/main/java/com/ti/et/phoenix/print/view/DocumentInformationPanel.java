/*
 * Builds the document-information section of the print dialog: checkboxes for adding problem
 * pages, grouping pages by problem, adding a header and adding a footer, plus an Edit button that
 * opens the header editor. Each control is seeded from the shared PrintAttribute that comes from
 * the PrintControl singleton. Each checkbox click writes the new state back to that attribute and
 * asks PrintControl to fire a change event. Saved values are copied into current values at
 * construction, and saveSettings copies current values back into saved ones. A "reset"
 * notification from PrintControl's listener list restores defaults in both the controls and the
 * attribute.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DocumentInformationPanel extends JPanel implements ActionListener,
    PrintDialogListenerInterface {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("DocumentInformationPanel");

    private Box boxHeader;
    private Box boxGroupPages;

    private JButton btnEditHeader;

    private JCheckBox chkAddProblemPage;
    private JCheckBox chkGroupPagesbyProblem;
    private JCheckBox chkAddFooter;
    private JCheckBox chkAddHeader;

    private JPanel mainPanel;
    private PrintAttribute mPrintAttribute;
    private PrintControl mPrintControl;

    /**
     * Built anew each time Edit is pressed. It is null before the first press and after
     * resetToDefaults, which is the state isHeaderDialog checks.
     */
    private HeaderDialog mEditHeaderDialog;

    /**
     * Constructor for DocumentInformationPanel
     */
    public DocumentInformationPanel() {
        this.setLayout(new GridBagLayout());
        mPrintControl = PrintControl.getINSTANCE();
        mPrintAttribute = mPrintControl.getPrintAttribute();
        // Registers this panel so that printDialogItemUpdated receives dialog notifications such
        // as "reset".
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

        // Order matters here. Saved values must be restored into the attribute before
        // initializeComponents reads them to seed the checkboxes, and addComponents places the
        // components that initializeComponents creates.
        initializeSettings();
        initializeComponents();
        addComponents();
    }

   /**
    * Initialize some cached settings
    */
    private void initializeSettings() {
        // The same pattern repeats for each of the four settings: a non-null saved value overrides
        // the current value, and a null saved value leaves the current value as it is.
        Boolean cachedProblemPage = (Boolean)mPrintAttribute.getProblemPageSettings().getSavedValue();
        if (cachedProblemPage != null) {
            mPrintAttribute.getProblemPageSettings().setValue(cachedProblemPage);
        }

        Boolean cachedGroupByProblem =  (Boolean)mPrintAttribute.getGroupPagesByProblemSettings().getSavedValue();
        if (cachedGroupByProblem != null) {
            mPrintAttribute.getGroupPagesByProblemSettings().setValue(cachedGroupByProblem);
        }

        Boolean cachedFooter = (Boolean)mPrintAttribute.getFooterSettings().getSavedValue();
        if (cachedFooter != null) {
            mPrintAttribute.getFooterSettings().setValue(cachedFooter);
        }

        Boolean cachedHeader = (Boolean)mPrintAttribute.getHeaderSettings().getSavedValue();
        if (cachedHeader != null) {
            mPrintAttribute.getHeaderSettings().setValue(cachedHeader);
        }
    }

   /**
    * Initialize components
    */
    private void initializeComponents() {
        try {
            this.chkAddProblemPage = new JCheckBox();
            this.chkAddProblemPage.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.addLabels.label"));
            this.chkAddProblemPage.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.addLabels.label.MnemonicKey"));
            // The problem-page checkbox is seeded from the publish view's problem-break flag,
            // while actionPerformed writes its changes to the problem-page setting.
            this.chkAddProblemPage.setSelected( this.mPrintAttribute.getPublishViewSettings().getPrintProblemBreaks());

            this.chkGroupPagesbyProblem = new JCheckBox();
            this.chkGroupPagesbyProblem.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.groupPages.label"));
            this.chkGroupPagesbyProblem.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.groupPages.label.MnemonicKey"));
            // Grouping only applies while problem pages are added. With the first checkbox
            // unchecked, the group checkbox is cleared and disabled whatever the stored group
            // setting says.
            if ( this.chkAddProblemPage.isSelected() ) {
                this.chkGroupPagesbyProblem.setEnabled(true);
                this.chkGroupPagesbyProblem.setSelected(this.mPrintAttribute.getGroupPagesByProblemSettings().getValue());
            }
            else {
                this.chkGroupPagesbyProblem.setSelected(false);
                this.chkGroupPagesbyProblem.setEnabled(false);
            }
            this.boxGroupPages = Box.createHorizontalBox();
            // The 25-pixel rigid area indents the group checkbox beneath the problem-page
            // checkbox.
            this.boxGroupPages.add(Box.createRigidArea(new Dimension(25,1)) );
            this.boxGroupPages.add(chkGroupPagesbyProblem);

            this.boxHeader = Box.createHorizontalBox();

            this.chkAddHeader = new JCheckBox();
            this.chkAddHeader.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.addHeader.label"));
            this.chkAddHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.addHeader.label.MnemonicKey"));
           this.chkAddHeader.setSelected( this.mPrintAttribute.getHeaderSettings().getValue() );

            this.btnEditHeader= new JButton();
            this.btnEditHeader.setText( MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.editHeaderButton") );
            // Edit starts enabled only when the header checkbox is selected, matching the toggle
            // in actionPerformed.
            this.btnEditHeader.setEnabled(this.chkAddHeader.isSelected());

            this.boxHeader.add(this.chkAddHeader);
            this.boxHeader.add(Box.createHorizontalGlue());
            this.boxHeader.add(this.btnEditHeader);

            this.chkAddFooter = new JCheckBox();
            this.chkAddFooter.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.documentName.label"));
            this.chkAddFooter.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.documentName.label.MnemonicKey"));
            this.chkAddFooter.setSelected( this.mPrintAttribute.getFooterSettings().getValue() );

            this.mainPanel = new JPanel(new GridBagLayout());
            this.setBorder(  BorderFactory.createTitledBorder( MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.titleBorder") ));
            // Listeners are attached last, once every control they refer to exists.
            this.addListeners();

        } catch (Exception e) {
            // A failure is only logged; any control not yet created at that point remains null.
            LOG.warning("Error creating components. Cause: "+e);
        }
    }

   /**
    * Add listener
    */
    public void addListeners() {
        this.chkAddProblemPage.addActionListener(this);
        this.chkGroupPagesbyProblem.addActionListener(this);
        this.chkAddHeader.addActionListener(this);
        this.btnEditHeader.addActionListener(this);
        this.chkAddFooter.addActionListener(this);
    }

   /**
    * Remove listener
    */
    public void removeListeners() {
        this.chkAddProblemPage.removeActionListener(this);
        this.chkGroupPagesbyProblem.removeActionListener(this);
        this.chkAddHeader.removeActionListener(this);
        this.btnEditHeader.removeActionListener(this);
        this.chkAddFooter.removeActionListener(this);
    }

   /**
    * Reset to default
    */
    public void resetToDefaults()
    {
        try {
            // Listeners are detached while the controls are set to defaults and re-attached at the
            // end. If an exception occurs in between, it is logged and the listeners stay
            // detached.
            removeListeners();
            // Defaults are: problem pages on, grouping on, header off with Edit disabled, and
            // footer on.
            this.chkAddProblemPage.setSelected(true);
            this.chkGroupPagesbyProblem.setSelected(true);
            this.chkAddHeader.setSelected(false);
            this.btnEditHeader.setEnabled(false);
            this.chkAddFooter.setSelected(true);
            // Dropping the reference makes isHeaderDialog return false; the dialog itself is not
            // closed here.
            mEditHeaderDialog=null;

            // The problem-page box was selected just above, so this always takes the enabling
            // branch.
            if ( !chkAddProblemPage.isSelected() ) {
                chkGroupPagesbyProblem.setEnabled(false);
            } else {
                chkGroupPagesbyProblem.setEnabled(true);
            }

            // The attribute settings are reset after the controls are set; the controls get their
            // defaults directly rather than from the reset values.
            this.mPrintAttribute.getFooterSettings().reset();
            this.mPrintAttribute.getGroupPagesByProblemSettings().reset();
            this.mPrintAttribute.getProblemPageSettings().reset();
            this.mPrintAttribute.getHeaderSettings().reset();
            addListeners();
        } catch ( Exception e ) {
            LOG.warning("Error reseting components. Cause:" +e);
        }
    }

   /**
    * Method to save settings
    */
    public void saveSettings()
    {
        // Copies each current value, plus the header text, into its saved slot. These saved values
        // are what initializeSettings restores when a new panel is built.
        this.mPrintAttribute.getFooterSettings().setSavedValue();
        this.mPrintAttribute.getGroupPagesByProblemSettings().setSavedValue();
        this.mPrintAttribute.getProblemPageSettings().setSavedValue();
        this.mPrintAttribute.getHeaderSettings().setSavedValue();
        this.mPrintAttribute.getHeaderSettings().setSavedHeaderText();
    }

   /**
    * Method for add components
    */
    private void addComponents() {

        try {
            GridBagConstraints gbc = new GridBagConstraints();

            // Add label
            gbc = new GridBagConstraints();
            // The inner panel holds the four rows of controls at grid rows 0, 2, 4 and 6, all
            // anchored to the west.
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            this.mainPanel.add(this.chkAddProblemPage, gbc); // Label

            // Add Group pages by problem
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            this.mainPanel.add(this.boxGroupPages, gbc);

            // add header
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 4;
            // Only the header row spans two columns; inside its box, horizontal glue separates the
            // header checkbox from the Edit button.
            gbc.gridwidth = 2;
            this.mainPanel.add(this.boxHeader, gbc); // Header

            // Add footer
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.gridwidth = 1;
            this.mainPanel.add(this.chkAddFooter, gbc);

            // Add panel
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            // The inner panel fills its cell horizontally inside this titled-border panel.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            this.add(this.mainPanel, gbc);

        }
        catch (Exception e)
        {
            LOG.warning("Error adding components. Cause: "+e);
        }
    }// end add components

   /**
    * Method for handle one button pressed
    */
    public void actionPerformed(ActionEvent event) {

        // IF PROBLEM PAGE
        if ( event.getSource().equals(this.chkAddProblemPage)  )
        {
            this.chkGroupPagesbyProblem.setEnabled( this.chkAddProblemPage.isSelected() );
            // Turning problem pages off forces grouping off too, so the group setting is written
            // from the cleared checkbox. Example: unchecking problem pages stores group=false and
            // problem page=false, then fires change code 2.
            if (!chkAddProblemPage.isSelected()) {
                this.chkGroupPagesbyProblem.setEnabled(false);
                this.chkGroupPagesbyProblem.setSelected(false);
            } else {
                this.chkGroupPagesbyProblem.setEnabled(true);
            }
            this.mPrintAttribute.getGroupPagesByProblemSettings().setValue(this.chkGroupPagesbyProblem.isSelected());
            this.mPrintAttribute.getProblemPageSettings().setValue(this.chkAddProblemPage.isSelected() );
            // Problem-page and grouping changes fire code 2, while header and footer changes fire
            // code 0.
            mPrintControl.fireChangeEvent(2);
        } // IF GROUP PAGES BY PROBLEM
        else if ( event.getSource().equals(this.chkGroupPagesbyProblem)  )
        {
            this.mPrintAttribute.getGroupPagesByProblemSettings().setValue(this.chkGroupPagesbyProblem.isSelected());
            mPrintControl.fireChangeEvent(2);
        } // IF ADD HEADER
        else if ( event.getSource().equals(this.chkAddHeader)  )
        {
            this.btnEditHeader.setEnabled( this.chkAddHeader.isSelected() );
            this.mPrintAttribute.getHeaderSettings().setValue(this.chkAddHeader.isSelected());
            // Toggling the header either way replaces an empty header text with the localized
            // default text.
            if (this.mPrintAttribute.getHeaderSettings().getHeaderText().equals(""))
            {
                this.mPrintAttribute.getHeaderSettings().setHeaderText(MessageUtils.lookupMessage("printDialog.headerDialog.defaultText"));
            }
            mPrintControl.fireChangeEvent(0);

        } // IF OPEN EDIT HEADER DIALOG
        else if ( event.getSource().equals(this.btnEditHeader)  )
        {
            // Each press builds a new HeaderDialog and overwrites any previous reference.
            mEditHeaderDialog = new HeaderDialog();
            mEditHeaderDialog.showHeaderDialog();

        } // IF ADD FOOTER
        else if ( event.getSource().equals(this.chkAddFooter)  )
        {
            this.mPrintAttribute.getFooterSettings().setValue(this.chkAddFooter.isSelected() );
            mPrintControl.fireChangeEvent(0);
        }
    }

    public void printDialogItemUpdated( String item )
    {
        // The comparison ignores case, and any other item name is ignored.
        if (item.equalsIgnoreCase("reset"))
        {
            resetToDefaults();

        }
    }

    /**
     * Returns true only while a dialog opened from Edit is still visible.
     */
    public boolean isHeaderDialog() {

        if ( mEditHeaderDialog!=null && mEditHeaderDialog.isDialog() )
        {
            return true;
        }
        return false;
    }
    /**
     * Dereferences mEditHeaderDialog directly, so callers must check isHeaderDialog first; the
     * field is null before any Edit press and after a reset.
     */
    public void closeHeaderDialog() {
        mEditHeaderDialog.closeFromOutSide();

    }


}
