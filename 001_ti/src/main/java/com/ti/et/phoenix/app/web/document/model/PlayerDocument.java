/*
 * Player document that exposes a page id read from a document property and replaces error handling
 * for two error codes. For errors 4 and 2 it shows an error dialog with an upgrade message whose
 * {1} placeholder is filled with a looked-up URL message. Every other code goes to the superclass.
 */
package com.ti.et.phoenix.app.web.document.model;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;

public class PlayerDocument extends Document {

	public PlayerDocument(IDocumentApplication mApp, DocController wnd,
			boolean isInternalFrame) {
		super(mApp, wnd, isInternalFrame);

	}
	
	   public int getRelativePageId(){
	        return getCardId();
	    }
	   
	   private int getCardId(){
	        // Reads property 4 of this document's execution context, and getRelativePageId returns
	        // that value unchanged.
	        return DocProperty.getProperty(getWnd().getExecContext().getId(),
	                4);
	    }

	@Override
	public void checkError(int error) {
		if (error == 4 || error == 2){
			CharSequence text = MessageUtils.lookupMessage("player.open.warning.upgrade.message");
			// replaceAll takes a regex, so the braces are escaped to match the literal {1}.
			String newString = text.toString().replaceAll("\\{1\\}", MessageUtils.lookupMessage("player.edtech.url"));
			JOptionPane.showMessageDialog(PlayerApplet.getParentFrame(), newString, MessageUtils.lookupMessage("player.open.warning.title") , JOptionPane.ERROR_MESSAGE); 
		}else{
			super.checkError(error);
		}
	}

}
