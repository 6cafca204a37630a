/*
 * Builds an HTML snippet that embeds the current document in a player iframe, writes it to
 * player.html in the user data folder and places the same text on the system clipboard. It plugs
 * into the export flow of ExportAbstractAction through doExportAction.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TemplateUtility;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;

public class CopyHtmlToClipboardAction extends ExportAbstractAction implements ClipboardOwner {

	private static final long serialVersionUID = 1L;

	public CopyHtmlToClipboardAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName);
	}

	@Override
	protected void doExportAction() throws IOException {
		// The document comes from the focused controller; a null file makes getName throw a
		// runtime exception that the base actionPerformed logs.
		File docFile = mApp.focusManager().getCurrentDocController().getDocument().getDocumentFile();
		IResourceLoaderHelper inHelper = Application.getResourceLoader();
		TemplateUtility tu = new TemplateUtility(inHelper.getResourceAsStream(IFRAME_TEMPLATE));
		// Values are passed in a fixed order: the script URL, the player URL, four player settings
		// from the messages, then the document file name.
		TemplateUtility cs = tu.format(
				PlatformManagement.getTiCreateIframeJavaScriptUrl(),
				PlatformManagement.getTiPlayerUrl(),
				MessageUtils.lookupMessage("player.width"),
				MessageUtils.lookupMessage("player.height"),
				MessageUtils.lookupMessage("player.scrolling"),
				MessageUtils.lookupMessage("player.frameborder"),
				docFile.getName());
		String iFrameContent = cs.toString();
		LOG.info("iFrame Content  :" + iFrameContent);
		LOG.info("AppData folder  :" + UserPropertyManagement.getUserDataPath());
		File iFrameFile = new File(UserPropertyManagement.getUserDataPath(), "player.html");
		// writeFile logs and swallows write errors, so the clipboard is still set if player.html
		// cannot be written.
		writeFile(iFrameFile, iFrameContent);
		setClipboardContents(iFrameContent);
	}

	/**
	 * Copies string to system clipboard.
	 */
	public void setClipboardContents(String aString) {
	    StringSelection stringSelection = new StringSelection(aString);
	    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    // Passing this as owner means lostOwnership is called when other content replaces the
	    // text; it does nothing here.
	    clipboard.setContents(stringSelection, this );
	}

	public void lostOwnership( Clipboard aClipboard, Transferable aContents ) {
		//Do nothing
	}
}
