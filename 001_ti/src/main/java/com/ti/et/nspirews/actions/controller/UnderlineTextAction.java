package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

/**
 * Selects/deselects the Underline button on the font toolbar based on Notes view or PublishView.
 * 
 *
 */
public class UnderlineTextAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1630867447145187680L;
    private int underlineBtnSelected;

    /**
     * Selects/deselects the Underline button on the font toolbar.
     * 
     * @param application
     *            Reference to the active application.
     * @param strKey
     *            The action name.
     */
    public UnderlineTextAction(ADocumentApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * @param e
     *            Default java action event. Based on the current view either Publishview or Notes view, the text is
     *            formatted as underline. In Notes view, the toolbar button's selected/deselected state is sent to the
     *            core which sets the text formatting as underline.
     */
    public void actionPerformed(ActionEvent e) {  
        
        if(NspireModalManager.consumeAction())
        	return;
        
    	NspireFontToolBar fontToolBar = ((NspirePerspective) mApp.getPerspective()).getFontToolBar();

        // In notes mode the state goes to the core; in publish view the Swing text pane is edited
        // instead. Any other status does nothing.
        if (fontToolBar.getEnableStatus() == NspireFontToolBar.EnableStatus.NOTES) {
            // Underline button selected/deselected
            if (fontToolBar.getUnderlineButton().isSelected()) {
                fontToolBar.getUnderlineButton().setSelected(false);
                underlineBtnSelected = 0;
            }
            else {
                fontToolBar.getUnderlineButton().setSelected(true);
                underlineBtnSelected = 1;
            }

            // Pass the selected/deselected status to the core
            ApplWrapper.setTextFontFormatN(6, underlineBtnSelected);
        }
        else if (fontToolBar.getEnableStatus() == NspireFontToolBar.EnableStatus.PUBLISH_VIEW) {
            StyledEditorKit.UnderlineAction fontUnderline = new StyledEditorKit.UnderlineAction();
            // Assumes the focused component is a PublishViewTextPane whenever the toolbar is in
            // publish-view mode.
            PublishViewTextPane txtPane = (PublishViewTextPane) mFocusManager.getCurrentFocusedComponent();
            // A snapshot is taken before underlining so the undo edit can restore the earlier
            // content.
            Document doc = txtPane.deserialize(txtPane.serialize());
            // A null event makes StyledEditorKit act on the focused text component.
            fontUnderline.actionPerformed(null);
            // An undo edit is recorded only when text is selected, since without a selection
            // nothing is underlined.
            if (txtPane.getSelectedText() != null) {
                txtPane.addUndoableEdit(doc, txtPane.serialize());
            }            
            ((NspirePerspective) mApp.getPerspective()).getFontToolBar().updateToolbarButtons();

        }

    }

}
