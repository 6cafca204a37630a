/*
 * Builds and immediately shows a modal folder chooser when constructed, titled and labelled for
 * picking a destination folder. initComponents configures the chooser, trims its available buttons
 * and blocks a key press. It then calls addNewButton to copy the new-folder action into the bottom
 * button panel and collapse the path combo box, and finally opens the dialog. Any exception along
 * the way is swallowed, so a failure leaves no dialog and reports no error.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.FolderChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Dialog to select Folder.
 */
public class SelectFolderDialog {
    
	private static final long serialVersionUID = 1L;
	FolderChooser folderChooser;
	private IResourceManagement mResourceManagement;
	
	/**
	 * Constructor
	 */
    public SelectFolderDialog() {
        // Construction does not return until the chooser dialog is dismissed, because
        // showOpenDialog is modal.
        initComponents();
    }

    /**
     * Create dialog and sets up listeners 
     */
    @SuppressWarnings("static-access")
	private void initComponents() {
        //noinspection EmptyCatchBlock
        try {
            folderChooser = new FolderChooser();
            folderChooser.setFileHidingEnabled(true);
            folderChooser.setDialogTitle("Select the destination folder");
            folderChooser.setApproveButtonText("Select");
            folderChooser.setApproveButtonToolTipText("Select");
            folderChooser.setNavigationFieldVisible(false);
            
            // Each call clears one bit from the current available-button mask and keeps the rest,
            // so the five calls remove five flags regardless of their order.
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons()& ~1);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons()& ~4);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons()& ~2);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons()& ~8);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons()& ~0x10);
            
            
            // Only keyPressed acts; typed and released events for the same key pass through
            // unchanged.
            folderChooser.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent arg0) {
				}
				
				@Override
				public void keyReleased(KeyEvent arg0) {
				}
				
				@Override
				public void keyPressed(KeyEvent arg0) {
					// swallow F5
					if (arg0.getKeyCode() == 116){
						arg0.consume();
					}
				}
			});

            
            addNewButton(folderChooser);
            
            int rVal = folderChooser.showOpenDialog(null);
            if (rVal == JFileChooser.APPROVE_OPTION && folderChooser.getSelectedFile().toString() != "") {
            }

        } catch (Exception ignored) {
            /*ignored*/
        }
    }

    @SuppressWarnings("static-access")
	private void addNewButton(FolderChooser folderChooser) {
        try {
            // The customization reaches into the chooser's child components by fixed position and
            // casts each one; if the layout differs, the resulting cast or index exception is
            // caught below and all remaining steps are skipped.
            Component c = folderChooser.getComponent(0);
            JPanel lPanel = (JPanel) c;
            c = lPanel.getComponent(0);
            JToolBar lToolBar = (JToolBar) c;
            c = lToolBar.getComponent(5);
            JButton newButton = (JButton) c;
            // The new button shares the existing toolbar button's Action, so it runs the same
            // command and follows that action's enabled state.
            JButton creatFolderButton = new JButton(newButton.getAction());
            
            // Add 'New' button
            lPanel = (JPanel) folderChooser.getComponent(1);
            c = lPanel.getComponent(2);
            ButtonPanel crtButtonPanel = (ButtonPanel) c;
            crtButtonPanel.setSizeConstraint(1);
            crtButtonPanel.add(creatFolderButton, "HELP");

            // Hide Path text field
            c = lToolBar.getComponent(0);  // gets 'Look in' label 
            JLabel lInLabel = (JLabel) c;

            c = lToolBar.getComponent(1);  // Gets 'Path' text field
            JComboBox pathComboBox = (JComboBox) c;
            // Shrinking every size hint to zero collapses the combo box within the toolbar layout
            // rather than removing it.
            Dimension d = new Dimension(0,0);
            pathComboBox.setSize(d);
            pathComboBox.setMinimumSize(d);
            pathComboBox.setMaximumSize(d);
            pathComboBox.setMaximumRowCount(0);
            pathComboBox.setPreferredSize(d);
        }
        catch (ClassCastException e) {
            //ignored
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        } catch (Exception e) {
            // Ignored 
        }
    }
}
