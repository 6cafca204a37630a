/*
 * Records the insertion of a text box into the publish view for undo and redo. The constructor
 * stores the placement, problem number, z-order, StyledDocument and card index in a
 * PVComponentUndoInfo. Undo removes the component found by sheet and index in page, keeps its text
 * pane in a field and disables the font toolbar. Redo puts that same pane back with the saved
 * document. Both end by re-enabling the undo and redo commands.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.text.StyledDocument;

public class InsertPublishViewTextObject implements PublishViewUndoableEdit
{
	PVComponentUndoInfo undoInfo = null;
	IDocFocusManager focusManager = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
	DocController mWnd = focusManager.getCurrentDocController();
	PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
	PagePanel pagePanel = publishViewPanel.getPagePanel();	
	/**
	 * Filled only by Undo, from the removed component's first child, and reused by Redo.
	 */
	PublishViewTextPane publishViewTextPane;

	public InsertPublishViewTextObject(int previousSheet, int previousIndexInPage, Point prevLoc, Dimension prevSize, int  prevProb, int prevZOrder, StyledDocument doc, boolean isSheetAdded)
	{
		// Card index saved for Undo, which hands it to the native layer after removing the text
		// box.
		int prevCardIdx = PublishViewUtilities.setCurCardIdxForInsert();
		undoInfo = new PVComponentUndoInfo(previousSheet, -1, previousIndexInPage, prevLoc, prevSize, prevProb, 
				prevZOrder, ProblemBreak.ComponentType.TEXTBOX, doc, prevCardIdx, isSheetAdded);
	}

	@Override
	public void Do()
	{
	}

	@Override
	public void Undo()
	{
		PublishViewComponent comp = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		comp.getDrawPanel().remove(comp);
    	ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, undoInfo.getPrevActiveCardIdx());
    	focusManager.setCurrentFocusedComponent(null);

    	// The font toolbar is disabled only when the removed component's first child is a text
    	// pane.
    	if (comp.getComponents()[0] instanceof PublishViewTextPane)
    	{
    		publishViewTextPane = (PublishViewTextPane) comp.getComponents()[0];
    		// Disable font tool bar items
			((NspirePerspective) Application.getINSTANCE().getDocumentApp().getPerspective()).getFontToolBar().setEnableStatus(NspireFontToolBar.EnableStatus.DISABLED);
    	}
    	// Removes the last report page, taken to be the sheet this insert added.
    	if(undoInfo.isSheetAdded())
		{
			PublishViewPage lastPage = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(lastPage);
		}
		DrawPanel drawPanel = comp.getDrawPanel();
		drawPanel.revalidate();
		drawPanel.repaint();
		drawPanel.requestFocus();
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void Redo()
	{
		PublishViewComponent newComponent;
		try
		{
			if (undoInfo.isSheetAdded())
			{
				pagePanel.CreateSheets(1);
			}
			DrawPanel drawPanel = undoInfo.getSheet().getDrawPanel();

			// The pane kept by Undo gets the saved document and sheet before it is wrapped in a
			// new component.
			publishViewTextPane.setDocument(undoInfo.getPvTextPaneDoc());
			publishViewTextPane.setPreviousSheet(undoInfo.getPreviousSheet());
			newComponent = new PublishViewComponent(publishViewTextPane, drawPanel, undoInfo.getPreviousLocation());
			newComponent.setProblemNumber(undoInfo.getPreviousProblemNumber());

			newComponent.setSize(undoInfo.getPreviousSize());
			newComponent.setLocation(undoInfo.getPreviousLocation());
			// The saved z-order is used as the child index in the draw panel.
			drawPanel.add(newComponent, undoInfo.getPreviousZOrder());
			
			// Restores the index in page so a later Undo can find the component by sheet and
			// index.
			newComponent.setIndexInPage(undoInfo.getPreviousIndexInPage());
			newComponent.requestFocus();
			drawPanel.revalidate();
			drawPanel.repaint();
		}
		catch (IllegalArgumentException ex)
		{

		}
		// An IllegalArgumentException from the steps above is ignored; the undo and redo commands
		// are re-enabled in either case.
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void setInfoToKeep(long infoToKeep)
	{		
	}

	@Override
	public long getInfoToKeep()
	{
		return 0;
	}
}
