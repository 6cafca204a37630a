/*
 * Records the insertion of an image into the publish view so it can be undone and redone. The
 * constructor stores the location, size, problem number, z-order, file path and the card index
 * from PublishViewUtilities.setCurCardIdxForInsert in a PVComponentUndoInfo. Undo finds the
 * component by sheet and index in page, removes it, hands the saved card index to the native layer
 * and drops the last page if the insert had added a sheet. Redo reverses those steps by reloading
 * the image from its path. Do is empty, so only Undo and Redo act.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.imageio.ImageIO;

public class InsertPublishViewImageObject implements PublishViewUndoableEdit
{
	PVComponentUndoInfo undoInfo = null;
	/**
	 * These fields are resolved once, when the edit is built, so every later Undo and Redo works
	 * on the document and page panel that were current then.
	 */
	IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();
	DocController mWnd = ((IDocFocusManager)focusManager).getCurrentDocController();
	PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
	PagePanel pagePanel = publishViewPanel.getPagePanel();
	
	public InsertPublishViewImageObject(int previousSheet, int previousIndexInPage, Point prevLoc, Dimension prevSize, int  prevProb, int prevZOrder, String imgPath, boolean isSheetAdded)
	{
		// Read before the undo info is built; Undo later passes it back to the native layer as the
		// previous active card index.
		int prevCardIdx = PublishViewUtilities.setCurCardIdxForInsert();
		
		undoInfo = new PVComponentUndoInfo(previousSheet, -1, previousIndexInPage, prevLoc, prevSize, prevProb, prevZOrder, 
				ProblemBreak.ComponentType.IMAGE, imgPath, prevCardIdx, isSheetAdded);
	}

	@Override
	public void Do()
	{
	}

	@Override
	public void Undo()
	{
		PublishViewComponent comp = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		if(comp.getCompToResize() instanceof PublishViewImage)
		{
			PublishViewImage publishViewImage = (PublishViewImage)comp.getCompToResize();
			// Drops the image's tracker entry, keyed by its hashCode, along with the component.
			comp.getDrawPanel().getRootComponent().getPublishViewTracker().remove(publishViewImage.hashCode());
		}				
		DrawPanel drawPanel = comp.getDrawPanel();
		drawPanel.remove(comp);
    	ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, undoInfo.getPrevActiveCardIdx());
    	focusManager.setCurrentFocusedComponent(null);
    	drawPanel.revalidate();
    	drawPanel.repaint();
    	drawPanel.requestFocus();
    	
		// Assumes the sheet this insert added is still the last report page.
		if(undoInfo.isSheetAdded())
		{
			PublishViewPage lastPage = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(lastPage);
		}
		PublishViewWrapper.enableUndoRedoCmds();	
	}

	@Override
	public void Redo()
	{
		try
		{
			if(undoInfo.isSheetAdded())
			{
				pagePanel.CreateSheets(1);
			}
			String imgPath = undoInfo.getImgPath();
		    BufferedImage bufferedImage = ImageIO.read(new File(imgPath));
		    PublishViewImage pvImage = new PublishViewImage(bufferedImage,imgPath); 		     
		    pvImage.setProblemNumber(undoInfo.getPreviousProblemNumber());
			DrawPanel drawPanel = undoInfo.getSheet().getDrawPanel();
			PublishViewComponent newComponent = new PublishViewComponent(pvImage, drawPanel, undoInfo.getPreviousLocation());	
			pvImage.addObject(drawPanel, newComponent, undoInfo.getPreviousZOrder());	
			newComponent.setSize(undoInfo.getPreviousSize());
			newComponent.setLocation(undoInfo.getPreviousLocation());	
			
			// Restoring the index in page lets a later Undo find this component again by sheet and
			// index.
			newComponent.setIndexInPage(undoInfo.getPreviousIndexInPage());							
			WeakReference weak = new WeakReference(bufferedImage);
			bufferedImage = null;
			System.gc();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}	
		// Runs even when reading the image failed, so the undo and redo commands are re-enabled
		// either way.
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
