package com.ti.et.phoenix.document.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.document.actions.controller.file.OpenRecentDocumentAction;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.File;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class DocumentRecentManager {

	/**
	 * The list of recent documents
	 */

	public LinkedList<String> mRecentDocuments = new LinkedList<String>();

	/**
	 * Last action and menu item built for the recent documents menu
	 */
	private OpenRecentDocumentAction openRecentDocumentAction;
	private JTIMenuItem openRecentDocumentItem;
	

	/**
	 * The app
	 */

	private IDocumentApplication mApp;

	public static final int MAX_FILE_NAME_LENGTH = 64;

	public static final int MAX_FILE_NUMBER = 9;	
	
	private JTIMenu recentDocumentsSubMenu;
	
	/*
	* Constructor
	*/
	public DocumentRecentManager(IDocumentApplication application) {
		mApp = application;	
	}

	/**
	 * Initialize the recent document menu at startup
	 */
	public void initRecentDocumentsSubMenu(JTIMenu menu) {		
		int cpt;
		boolean isEmpty = true;
		String document = null;
		recentDocumentsSubMenu = menu;
		
		// Reads keys recentDocument1 to recentDocument9 in order and stops at the first missing or
		// "empty" entry, so later keys are ignored after a gap.
		for (cpt = 1 ; cpt <= MAX_FILE_NUMBER ; cpt++) {
			document = UserPropertyManagement.getUserProperty("recentDocument" + cpt);
			
			// "empty" is the marker written by storeRecentDocuments for unused slots.
			if (document == null || document.equals("empty")) {
				break;
			}
			File file = new File(document);
			openRecentDocumentAction = new OpenRecentDocumentAction(mApp, document, cpt);	
			openRecentDocumentItem = new JTIMenuItem(openRecentDocumentAction);
			openRecentDocumentItem.setToolTipText(document);
			ImageIcon icon = ConversionUtils.getIcon(file);
			openRecentDocumentItem.setIcon(icon);
			menu.add(openRecentDocumentItem);
			// The list must stay in the same order as the menu items, since each action is
			// numbered by its position.
			mRecentDocuments.add(document);
			isEmpty = false;
		}
		
		// With no stored documents the submenu is disabled rather than shown empty.
		recentDocumentsSubMenu.setEnabled(!isEmpty);
	}

	/*
	 * Add the file given as parameter at the first position of the list. The
	 * list is sorted like a stack. When it is full you can ignore the last
	 * element and modify the application menu too.
	 */
	public void addToRecentDocumentList(File selectedFile) {

		if (selectedFile == null) {
			return;
		}

		/*
		 * If the file is already in the recent documents list, remove it then
		 * add it to the first place
		 */
		if (mRecentDocuments.contains(selectedFile.getAbsolutePath())) {		
			// Removing first keeps each path at most once, so reopening a listed file moves it to
			// the top instead of duplicating it.
			removeFileFromList(selectedFile);
		}

		/*
		 * If the list is full, remove the last recently saved document
		 */
		if (mRecentDocuments.size() >= MAX_FILE_NUMBER) {		
			mRecentDocuments.removeLast();
		}

		/*
		 * Put the last modified file at the first place
		 */

		mRecentDocuments.addFirst(selectedFile.getAbsolutePath());
		updateRecentDocumentsMenu();
	}

	/**
	 * Remove a file from the list and from the position
	 @param file the file to remove
	 */
	public void removeFileFromList(File file) {		
		/*
		 * We find the position of our file and we iterate through the LinkedList
		 * in order to do that
		 * We remove our string and delete it
		 */
		Object[] recentDocs = mRecentDocuments.toArray();
		// Index is taken before removal and passed one-based, so the welcome screen images shift
		// from that slot.
		int loc = mRecentDocuments.indexOf(file.getAbsolutePath());

		// Iterates over a snapshot so removing from the live list does not disturb the loop.
		for (int cpt = 0; cpt < recentDocs.length; cpt++) {
			String s = (String) recentDocs[cpt];
			if (s == null) {
				continue;
			}

			if (s.equals(file.getAbsolutePath())) {
				mRecentDocuments.remove(s);
				WelcomeScreenRecentManager.sortImages(loc + 1);
			}
		}			
	}  
	
	/**
	 * Update the list of recent documents.
	 */
	public void storeRecentDocuments() {
		/*
		 * First, empty the files property
		 */

		for (int cpt = 0; cpt < MAX_FILE_NUMBER; cpt++) {
			// Every slot is reset first so that a shorter list leaves no stale entries in higher
			// slots.
			UserPropertyManagement.setUserProperty("recentDocument" + (cpt + 1), "empty");
		}

		Object[] recentDocs = mRecentDocuments.toArray();

		// Slot numbers are one-based, matching the keys read at startup.
		for (int cpt = 0; cpt < recentDocs.length; cpt++) {
			UserPropertyManagement.setUserProperty("recentDocument" + (cpt + 1), (String) recentDocs[cpt]);
		}
	}

	/**
	 * Update (rebuild) the recent document menu.
	 */
	public void updateRecentDocumentsMenu() {		

		// Nothing to rebuild until initRecentDocumentsSubMenu has supplied the menu.
		if (recentDocumentsSubMenu == null) {
			return;
		}
		
		String document = null;
		boolean isEmpty = true;
		Object[] recentDocs = mRecentDocuments.toArray();
		recentDocumentsSubMenu.removeAll();
		
		for (int cpt = 0 ; cpt < recentDocs.length ; cpt++) {
			document = (String) recentDocs[cpt];
			File file = new File(document);
			if (document != null) {
				// The action index is one-based, the same numbering used at startup.
				openRecentDocumentAction = new OpenRecentDocumentAction(mApp, document, cpt+1);	
				openRecentDocumentItem = new JTIMenuItem(openRecentDocumentAction);
				openRecentDocumentItem.setToolTipText(document);
				ImageIcon icon = ConversionUtils.getIcon(file);
				openRecentDocumentItem.setIcon(icon);
				recentDocumentsSubMenu.add(openRecentDocumentItem);
				isEmpty = false;
			}
		}
		
		recentDocumentsSubMenu.setEnabled(!isEmpty);
	}
	
	/**
	 @return the {@link LinkedList} containing recent documents
	 */
	public LinkedList<String> getRecentDocuments() {

		return mRecentDocuments;
	}
}
