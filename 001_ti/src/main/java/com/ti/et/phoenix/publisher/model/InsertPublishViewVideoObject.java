/*
 * Records the insertion of a video into the publish view for undo and redo. The constructor stores
 * placement, problem number, z-order, video URL and card index in a PVComponentUndoInfo. Undo
 * shuts the player down and unregisters its document listener before removing the component. It
 * then reports the saved card index to the native layer and drops an added sheet. Redo rebuilds
 * the video from the URL, lays out its visual and control parts and adds it back at the saved
 * z-order and index, but only while PublishViewVideo.isVideoEnabled holds.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;

public class InsertPublishViewVideoObject implements PublishViewUndoableEdit
{
	PVComponentUndoInfo undoInfo = null;
	/**
	 * Bound at construction to the document current then; Undo and Redo use it whichever document
	 * is current later.
	 */
	IDocFocusManager focusManager = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
	DocController mWnd = focusManager.getCurrentDocController();
	PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
	PagePanel pagePanel = publishViewPanel.getPagePanel();	
	
	public InsertPublishViewVideoObject(int previousSheet, int previousIndexInPage, Point prevLoc, Dimension prevSize, int  prevProb, int prevZOrder, URL videoUrl, boolean isSheetAdded)
	{
		int prevCardIdx = PublishViewUtilities.setCurCardIdxForInsert();
		
		undoInfo = new PVComponentUndoInfo(previousSheet, -1, previousIndexInPage, prevLoc, prevSize, prevProb, prevZOrder, 
				ProblemBreak.ComponentType.VIDEO, videoUrl, prevCardIdx, isSheetAdded);
	}

	@Override
	public void Do()
	{
	}

	@Override
	public void Undo()
	{
		PublishViewComponent comp = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		// The player is closed and the listener unregistered before the component leaves the draw
		// panel.
		if(comp.getCompToResize() instanceof PublishViewVideo)
		{
			PublishViewVideo publishViewVideo = (PublishViewVideo)comp.getCompToResize();
			((DJNativeFlashPlayer)publishViewVideo.getPlayer()).close();
			publishViewVideo.unregisterDocumentListenerVideo();
		}	
		DrawPanel drawPanel = comp.getDrawPanel();
		drawPanel.remove(comp);
    	// Hands the card index saved at construction to the native layer through the document's
    	// exec context.
    	ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, undoInfo.getPrevActiveCardIdx());
    	// Removes the last report page, taken to be the sheet this insert added; here this happens
    	// before focus is cleared.
    	if(undoInfo.isSheetAdded())
		{
			PublishViewPage lastPage = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(lastPage);
		}
    	focusManager.setCurrentFocusedComponent(null);
		drawPanel.revalidate();
		drawPanel.repaint();
		drawPanel.requestFocus();
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void Redo()
	{  
		// When video is disabled Redo does nothing at all, not even re-enabling the undo and redo
		// commands.
		if (PublishViewVideo.isVideoEnabled())
		{
			try
			{
				if(undoInfo.isSheetAdded())
				{
					pagePanel.CreateSheets(1);
				}
				URL videoUrl = undoInfo.getVideoUrl();
				PublishViewVideo pvVideo = null;				
				try
				{
					// The saved URL becomes a File through toURI, so a URL that is not a valid URI
					// ends in URISyntaxException and nothing is added.
					pvVideo = new PublishViewVideo(new File(videoUrl.toURI()), mWnd.getPublishViewPanel().getPublisherViewTempDir());
					pvVideo.setLayout(new BorderLayout());
					pvVideo.setProblemNumber(undoInfo.getPreviousProblemNumber());
					// The visual part fills the centre; the control panel goes to the south edge
					// only if the player supplies one.
					pvVideo.add(pvVideo.getVisualComponent(), BorderLayout.CENTER);
					if (pvVideo.getControlPanel() != null)
					{
						pvVideo.add(pvVideo.getControlPanel(),BorderLayout.SOUTH);
					}
					DrawPanel drawPanel = undoInfo.getSheet().getDrawPanel();                    
					drawPanel.getLayeredPane().revalidate();			
		            PublishViewComponent newComponent = new PublishViewComponent(pvVideo,drawPanel,undoInfo.getPreviousLocation());
		            newComponent.setProblemNumber(undoInfo.getPreviousProblemNumber());
					newComponent.setSize(undoInfo.getPreviousSize());
					newComponent.setLocation(undoInfo.getPreviousLocation());
					drawPanel.add(newComponent, undoInfo.getPreviousZOrder()); 			
					
					// Restoring the index in page lets a later Undo find this component by sheet
					// and index.
					newComponent.setIndexInPage(undoInfo.getPreviousIndexInPage());
					newComponent.requestFocus();
					drawPanel.revalidate();
					drawPanel.repaint();
				}
				catch (NoPlayerException e)
				{
					// These failures are printed, and Redo still re-enables the undo and redo
					// commands afterwards.
					e.printStackTrace();
				}
				catch (CannotRealizeException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{

				} catch (URISyntaxException e)
				{
					e.printStackTrace();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}	
			PublishViewWrapper.enableUndoRedoCmds();
		}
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
