/*
 * Builds the symbol picker: a gray prompt label, a scrolling grid with one fixed-size button per
 * entry of the CAS or non-CAS symbol table (chosen by ProductConfig), then a row with the wizard
 * checkbox and a help box. Buttons take their text, tooltip and drag support from the table, and
 * all share one wizard checkbox. Drags from the buttons are handled by a separate GridLayoutPanel
 * instance, not by this panel. Key listeners make Tab cycle between the help box, the last focused
 * button and the checkbox. A resize listener recomputes how many buttons fit per row and how tall
 * the grid must be.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * Gadget that allows a user to choose from an array of symbols.
 * This could be made generic with updates to GridLayoutPanel,
 * to generate other character mapping type gadgets
 *
 */
public class GeneralSymbolsGadget extends GridLayoutPanel {
	private static final long serialVersionUID = -6761445033646384115L;

	/**
     * Symbol Button size in pixels
     */
    private final static int buttonHeight = 36;
    /**
     * Each button is fixed to 36 by 36 pixels, and FlowLayout puts 2 pixels of padding around it.
     */
    private final static int buttonWidth = 36;
    private final static int buttonPadding = 2;
    /**
     * Pixel widths subtracted from the panel width for the vertical scrollbar, which is always
     * shown; the value depends on the platform.
     */
    private final int scrollWidthMac = 27;
    private final int scrollWidthPC = 21;
    
    
    private final int PASTE_STR = 0;
    private final int LABEL_STR = 2;
    /**
     * Passed with each name id to ApplWrapper.GetString and handed to every CatalogButton.
     */
    private final int MODULE_ID = 1668574311;  

    /***
     * Contructor to create the SymbolsGadget.
     */
    public GeneralSymbolsGadget() {
        populateGadget();
    }

    /**
     * Function to populate the gadget
     */
    private void populateGadget() {
        CatalogToolbar generalSymbols;
        GridLayoutPanel.GridType gridType = GridLayoutPanel.GridType.General_Symbols;

        final IResourceManagement rs = Application.getINSTANCE().getAppDelegateManager().getDelegate(
                Application.NSPIRE_APP).getResourceManager();

        int i;
        final int numSymbols;
        int resId;
        int nameId;

        setAutoscrolls(true);
        this.setFocusable(false);
        
        setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS)); // vertical mode

        setBackground(Color.WHITE);

        GridLayoutPanel glp;
        CatalogButton button;

        glp = new GridLayoutPanel();
        // One drag source serves every button, and each recognizer reports to glp, so glp becomes
        // the drag listener and the Transferable.
        DragSource ds = new DragSource();
        
        
        JLabel space1 = new JLabel(" ");
        JLabel space2 = new JLabel(" ");

        space1.setPreferredSize(new Dimension(10,10));
        space2.setPreferredSize(new Dimension(10,10));
       
        JLabel selectItemLabel = new JLabel("  " + rs.lookupMessage("utilities.selectItem.title"));
        selectItemLabel.setToolTipText(rs.lookupMessage("utilities.selectItem.title"));
        selectItemLabel.setForeground(Color.GRAY);
        selectItemLabel.setPreferredSize(new Dimension(200,10));
        
        add(space1);
        add(selectItemLabel);
        add(space2);

        String title = rs.lookupMessage("utilities.useWizard.title");
        // The checkbox has no text of its own; insertLabel carries the localized title and the
        // wand icon beside it.
        mSelectWizard = new JCheckBox("", false);
        mSelectWizard.setName("chkbxGeneralSymbolsWizardOn");
        final JLabel insertLabel = new JLabel();
        insertLabel.setText(title);
       
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground( mSelectWizard.getBackground() );	  
        buttonPanel.setDropTarget(null);
        buttonPanel.setAutoscrolls(true);

        // The CAS setting is read again inside the loop, so both reads must agree for the indexes
        // to stay within numSymbols.
        if (true == ProductConfig.isCASEnabled()) {
            numSymbols = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
        } else {
            numSymbols = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
        }

        // With an empty table, only the three label rows are added: there is no scroll pane,
        // wizard row, help box or resize listener, and mHelpBox stays null.
        if (0 == numSymbols)
            return;

        mHelpBox = new CatalogHelpBox();
        generalSymbols = new CatalogToolbar();
        generalSymbols.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));
        generalSymbols.setTotalElements(numSymbols);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));

        int formatStrIdx = 0;  
        for (i = 0; i < numSymbols; i++) {
            if (true == ProductConfig.isCASEnabled()) {    //Computer Algebra System
                // Column 0 holds the resource id, which also serves as the button's character
                // code, and column 2 holds the id of the localized name.
                resId = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][0];
                nameId = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][2];
            } else {
                resId = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][0];
                nameId = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[i][2];
            }
            formatStrIdx = 0;
            
            
            button = new CatalogButton(i, gridType, 
                    ApplWrapper.GetString(MODULE_ID, nameId), resId, MODULE_ID, formatStrIdx, this,
                    CatalogButton.CATALOG_FONT_SIZE);
            
            button.fixSize(buttonWidth, buttonHeight);
            button.assignWizard(mSelectWizard);
            
            // The resource id is cast to a char, so the button shows one character whose code is
            // the low 16 bits of resId.
            button.setText(convertID(resId));            
            button.setToolTipText(ApplWrapper.GetString(MODULE_ID, nameId));
            ds.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY, glp);

            // A Swing component has only one parent, so the later add to generalSymbols leaves
            // each button in the scrolling grid.
            buttonPanel.add(button);
            generalSymbols.add(button);
        }

        JideScrollPane scrollPane = new JideScrollPane();
        generalSymbols.setFocusTraversalKeysEnabled(false);
        scrollPane.setViewportView(generalSymbols);
        scrollPane.setEnabled(true);
        scrollPane.setVisible(true);
        scrollPane.setBackground(Color.LIGHT_GRAY);
        scrollPane.setAutoscrolls(true);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // This runs from the constructor, before any layout, so getWidth() is 0 and getRowWidth()
        // is negative; Math.max gives 1, so numSymbols is passed until the first resize replaces
        // the value.
        generalSymbols.setRowElements(numSymbols / Math.max(getRowWidth(), 1));

        this.add(scrollPane, JideBoxLayout.FLEXIBLE);


        // With traversal keys disabled, the Tab key reaches the KeyListener below instead of being
        // consumed by the focus manager.
        mHelpBox.setFocusTraversalKeysEnabled(false);
        mHelpBox.addKeyListener(new KeyListener() {
        	
            @Override
            public void keyTyped(KeyEvent ke) {}

            @Override
            public void keyReleased(KeyEvent ke) {}

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    e.consume();
                    // Tab goes back to the last focused symbol button, or to the checkbox if no
                    // button has been focused yet.
                    if (null != lastFocused) {
                        lastFocused.requestFocus();
                    } else {
                        mSelectWizard.requestFocus();
                    }
                }
            }
        });
        
        // Tab from the checkbox moves to the help box, and Enter toggles the checkbox, because the
        // listener sees the keys itself.
        mSelectWizard.setFocusTraversalKeysEnabled(false);
        mSelectWizard.addKeyListener(new KeyListener() {
        	
            @Override
            public void keyTyped(KeyEvent ke) {}

            @Override
            public void keyReleased(KeyEvent ke) {}

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    e.consume();
                    mHelpBox.requestFocus();
                }
                else if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                	if (mSelectWizard.isSelected())
                	{
                		mSelectWizard.setSelected(false);
                	} else
                	{
                		mSelectWizard.setSelected(true);
                	}
                }
            }
        });
        
        mSelectWizard.addFocusListener(new FocusListener(){
        	@Override
            public void focusGained(
                FocusEvent e ) 
            {
                // Focus is shown on the label, because the checkbox has no visible text.
                insertLabel.setBorder(BorderFactory.createLineBorder(Color.black));
                
                //put the border around just like with the catagory label
            }

            @Override
            public void focusLost(
                FocusEvent e ) 
            {
            	insertLabel.setBorder(null);
            }
        });

        JPanel wizardPanel = new JPanel();


        
        insertLabel.setIcon(rs.getImageIcon("utilities.wizardWand.icon"));
        wizardPanel.add(insertLabel);
        wizardPanel.add(mSelectWizard);
        
        wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.LINE_AXIS));
        // With LINE_AXIS and right-to-left orientation, the label added first sits on the right
        // and the checkbox on its left.
        wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);        
        add(wizardPanel);
        add(mHelpBox);
        
        this.addComponentListener(new ComponentListener() {
            @Override
            public void componentShown(ComponentEvent ce) {}

            @Override
            public void componentResized(ComponentEvent ce) {
                // Each column is 38 pixels wide. For example, on a PC a 400-pixel panel gives
                // newWidth 379 and 379 / 38 = 9 columns; with 50 symbols that is 50 / 9 + 1 = 6
                // rows and a preferred height of 228.
                int minColWidth = buttonWidth + 2;//2 is the buffer to remove horiz scrollbar
                int reservedSpace = 0; // for scrollbar

                if (PlatformManagement.isMac()) { // mac scroll bars
                    reservedSpace = scrollWidthMac;
                } else { // pc scroll bars
                    reservedSpace = scrollWidthPC;
                }

                int newWidth, newRowElement, rowElement = 1;
                newWidth = GeneralSymbolsGadget.this.getWidth() - reservedSpace;

                // If the width is too small for even one column, rowElement stays 1 and the
                // buttons form a single column.
                if (newWidth > minColWidth) {
                    rowElement = newWidth / minColWidth;
                }
                if (numSymbols > rowElement)
                {
                    newRowElement = numSymbols / rowElement + 1;
                } else {
                    newRowElement = 1;
                }
                generalSymbols.setPreferredSize(new Dimension(newWidth, newRowElement * minColWidth));
                generalSymbols.setRowElements(rowElement);
            }

            @Override
            public void componentMoved(ComponentEvent ce) {}

            @Override
            public void componentHidden(ComponentEvent ce) {}
        });
        

    }

    /**
     * Returns the panel width minus the scrollbar allowance; the result is negative while the
     * panel has no size yet.
     */
    private int getRowWidth() {
        int reservedSpace = 0; // for scrollbar

        if (PlatformManagement.isMac()) { // mac scroll bars
            reservedSpace = scrollWidthMac;
        } else {
            reservedSpace = scrollWidthPC;
        }
        return this.getWidth() - reservedSpace;
    }

    /**
     * Both sizes include one padding step, so 36 + 2 = 38 pixels.
     */
    public static int getButtonWidth() {
        return buttonWidth + buttonPadding;
    }

    public static int getButtonHeight() {
        return buttonHeight + buttonPadding;
    }
}
