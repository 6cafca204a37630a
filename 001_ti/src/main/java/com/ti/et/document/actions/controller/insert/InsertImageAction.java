package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.ImageUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Opens the image file dialog and reports whether image insertion is enabled.
 */
public class InsertImageAction extends NspireAbstractAction {

	private static final long serialVersionUID = 4189905218202709711L;
	/**
	 * mApp is read while fields are being initialised, so the focus manager is captured when the
	 * action is built.
	 */
	private IDocFocusManager mFocusManager = mApp.focusManager();
	private ImageUtils imageUtils;

	public InsertImageAction(ADocumentApplication application, String name) {
		super(application, name);

		imageUtils = new ImageUtils(application);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        // Returns without inserting when the modal manager consumes the action.
        if (NspireModalManager.consumeAction()) 
        { 
			return;
        }
        
        // Only in publish view, and only when the draw panel popup started the insert, is draw
        // mode passed to the dialog.
        boolean inDrawMode = false;
        
		// Set inDrawMode only in publish view when the DrawPanelPopup
		// originated the insert; in all other cases it stays false
		if ((PublishViewUtilities.isCurrentDocPublishView())
                && (mWnd.getPublishViewPanel().getPagePanel().getReportPage()
                        .getDrawPanel().getDrawPanelPopUpMenu()
                        .isInsertOriginator())) 
        {
            inDrawMode = true;
        }
		
		// Open handheld popups are dismissed before the file dialog opens.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		
		imageUtils.showFileOpenDialog(
				mFocusManager.getCurrentFocusedComponent(), inDrawMode);

	}


	/**
	 * Controls whether or not the insert image menu item is enabled.
	 * 
	 * @return {@code true} if the menu item should be enabled;
	 *         {@code false} otherwise.
	 */
	public boolean isInsertImageEnabled() {
		// A focused component that implements InsertInterface decides. Otherwise insertion is
		// enabled only in publish view.
		JComponent cmp = mFocusManager.getCurrentFocusedComponent();
		if (null != cmp && cmp instanceof InsertInterface) {
			InsertInterface insert = (InsertInterface) cmp;
			return insert.isInsertImageEnabled();
		}
		return PublishViewUtilities.isCurrentDocPublishView();
	}
}
