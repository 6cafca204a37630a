/*
 * Lets the user pick a video file and places it on the current publish view page. The constructor
 * sets up one shared file chooser for single files, with localized text and only the added
 * filters. actionPerformed opens the chooser from the remembered or default videos folder and
 * checks the chosen file's name with PublishViewVideo.isVideo. For a video it builds a
 * PublishViewVideo, lets PublishViewUtilities pick the sheet, problem and point, and arranges the
 * player parts. It then records the insertion through PublishViewWrapper. isInsertVideoEnabled
 * tells callers when the action applies.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewVideoObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.JOptionPane;

public class InsertVideoAction extends NspireAbstractAction {
	
	/** The serial version UID */
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = Logger.getLogger("InsertVideoAction");
	
	/**
	 * One chooser serves every run of this action, so its settings and filters carry over between
	 * calls. It first opens in the parent application's open/save directory.
	 */
	private TIFileChooser chooser = new TIFileChooser(
								mApp.getParentApp().getOpenSaveDirLocation(),
								TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());

	/**
	 * Constructs an instance of the <code>InsertVideoAction</code> class.
	 * @param app ADocumentApplication object containing this action
	 * @param actionCommandName the period separated action name that this action will be bound to
	 */
	public InsertVideoAction(ADocumentApplication app, String actionCommandName) {
		super( app, actionCommandName );
		
		// files only
		chooser.setFileSelectionMode(0);
		chooser.setDialogTitle(MessageUtils.lookupMessage("action.insertVideo.dialog.title"));
		chooser.setApproveButtonText(MessageUtils.lookupMessage("action.insertVideo.dialog.approveText"));
		chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("action.insertVideo.dialog.approveTooltip"));
		chooser.setMultiSelectionEnabled(false);
		// Without the "all files" choice, the user can browse only through the filters added in
		// initFilters.
		chooser.setAcceptAllFileFilterUsed(false);
		initFilters();
	}

	/**
	 * @return enable the insert video item
	 */
	public boolean isInsertVideoEnabled() {
		// The item is off outside a publish view document, when video support is off, or while a
		// CardViewer has focus.
		if (!PublishViewUtilities.isCurrentDocPublishView() || !PublishViewVideo.isVideoEnabled() ||
				mApp.getFocusManager().getCurrentFocusedComponent() instanceof CardViewer)
			return false;
		return true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    
		// In any other document type the action does nothing.
		if(PublishViewUtilities.isCurrentDocPublishView() == true){  
	    
		    PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
			
			IUserPropertyManagement userPropertyManager = Application.getINSTANCE().getApp().getUserPropertyManager();
			String lastFolder = userPropertyManager.getUserProperty("publishView.video.lastFolder");
			// On first use no folder is stored yet, so the platform's videos folder is the start
			// point.
			if(lastFolder==null){
				lastFolder = PlatformManagement.getVideosFolder();
			}

			chooser.setParentDir(lastFolder);
			// The menu bar stays disabled while the modal chooser is open and is turned back on
			// once it returns, whatever the user picked.
			mApp.getPerspective().getMenuBar().setEnabled(false);   	   
			int option = showDialog();
			mApp.getPerspective().getMenuBar().setEnabled(true);
			// approve option
			if (option == 0) {
				File selectedFile = chooser.getSelectedFile();
			
				// The file is judged by its name only; a rejected name shows the "not supported"
				// message below.
				if(PublishViewVideo.isVideo(selectedFile.getName())){
					// The folder is remembered only for accepted video files, so a rejected pick
					// leaves the stored folder as it was.
					userPropertyManager.setUserProperty("publishView.video.lastFolder", chooser.getSelectedDirectory()); 
					
					PublishViewImage theImage = null;
					PublishViewVideo theVideo = null;
					// Any of the three construction failures is logged and leaves theVideo null,
					// in which case the method returns below without inserting anything.
					try {
						theVideo = new PublishViewVideo(selectedFile, mWnd.getPublishViewPanel().getPublisherViewTempDir());
					} catch (NoPlayerException e1) {
						LOG.severe("error creating video.\n" + e1);
					} catch (CannotRealizeException e1) {
						LOG.severe("error creating video.\n" + e1);
					} catch (IOException e1) {
						LOG.severe("error creating video.\n" + e1);
					}

					PublishViewUtilities.ReturnInfo info = null;
					if(theVideo != null){
						// info supplies the 1-based sheet, the problem number, the insertion point
						// and whether a sheet was added, all used for the record below.
						info = PublishViewUtilities.insertionFromNoContext(theVideo);
						theVideo.setBackground(Color.BLACK);
						theVideo.setLayout(new BorderLayout());
						// The visual component fills the center; the control panel goes at the
						// bottom only when the player provides one.
						theVideo.add(theVideo.getVisualComponent(), BorderLayout.CENTER);
						if(theVideo.getControlPanel() != null){
							theVideo.add(theVideo.getControlPanel(), BorderLayout.SOUTH);
						}
					} else{
						if(theImage != null){
							info = PublishViewUtilities.insertionFromNoContext(theImage);
						} else{
							return;
						}
					}
					
					// Sheets are 1-based, so sheet 3 maps to report page index 2.
					DrawPanel drawPanel = pagePanel.getReportPages().get(info.getReturnSheet() - 1).getDrawPanel();
					// The layered pane is revalidated so it lays out the newly placed component.
					drawPanel.getLayeredPane().revalidate();
					
					PublishViewComponent publishViewComponent = null;
					if(theVideo != null){
						// The z-order is that of the video's container within the layered pane,
						// and it is stored in the record.
						int zOrder = drawPanel.getLayeredPane().getComponentZOrder(theVideo.getParent());
						if(theVideo.getParent() instanceof PublishViewComponent){
							publishViewComponent = (PublishViewComponent)theVideo.getParent();
							// The container is tagged with the problem the video was placed in.
							publishViewComponent.setProblemNumber(info.getReturnProblemToInsert());
						}
						URL theVideoUrl = theVideo.getUrlPlayer();
	
						// PublishViewWrapper receives a record holding the problem, sheet, point,
						// size, z-order, index in page, video URL and sheet-added flag.
						PublishViewWrapper.AddPVSimpleGenericAction(
								new InsertPublishViewVideoObject(
										info.getReturnProblemToInsert(), 
										info.getReturnSheet(),
										info.getReturnPoint(), 
										theVideo.getSize(),
										zOrder,
										publishViewComponent.getIndexInPage(),
										theVideoUrl,
										info.isSheetAdded()));
					} else if(theImage != null){
						int zOrder = drawPanel.getLayeredPane().getComponentZOrder(theImage.getParent());
						if(theImage.getParent() instanceof PublishViewComponent){
							publishViewComponent = (PublishViewComponent)theImage.getParent();
							publishViewComponent.setProblemNumber(info.getReturnProblemToInsert());
						}
						PublishViewWrapper.AddPVSimpleGenericAction(
								new InsertPublishViewImageObject(
										info.getReturnProblemToInsert(), 
										info.getReturnSheet(),
										info.getReturnPoint(), 
										theImage.getSize(),
										zOrder,
										publishViewComponent.getIndexInPage(),
										theImage.getImageUndoPath(),
										info.isSheetAdded()));
					}
					PublishViewUtilities.activateProblemForPublishView();
				} else {
					JOptionPane.showMessageDialog(mApp.getMainFrame(),
					     MessageUtils.lookupMessage("insertVideodialog.notSupportedVideo"));
				}
			}
		}
	}
	
	private int showDialog() {
		// The chooser is parented on the main frame; 0 is the approve result checked in
		// actionPerformed.
		return chooser.showDialog(Application.getINSTANCE().getMainFrame());
	}
	
	public void initFilters() {
        // Two filters are registered, both keyed to the flv extension.
        chooser.addFilter("*.flv", "flv");
        chooser.addFilter(PublishViewVideo.videos_dsc, ".flv");
	}
	
}
