package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the copyright record of the current document, read only (File > View copyright info).
 */
public class ViewCopyrightInfoAction extends NspireAbstractAction {

	private static final long serialVersionUID = 1L;

	public ViewCopyrightInfoAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName);
	}

	public void actionPerformed(ActionEvent aEvt) {

        // When the modal manager takes the action, nothing is shown.
        if (NspireModalManager.consumeAction()) return;

		// With no document (the inherited field is null), the action does nothing.
		if (mDoc != null) {
			JOptionPane.showMessageDialog(mApp.getMainFrame(), getCopyrightText(new CopyrightRecord().getDocCopyright()),
					MessageUtils.lookupMessage("docPropertiesDialog.copyrightTab.title"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * The lines the dialog shows for a record: its type, then owner and year of a copyright, then
	 * author and comments.
	 */
	static String getCopyrightText(CopyrightRecord record) {
		StringBuilder text = new StringBuilder();
		// A null or uncopyrighted record gives only the public type label, with no author or
		// comments lines.
		if (record == null || !record.isDocumentCopyrighted()) {
			return text.append(MessageUtils.lookupMessage("copyrightDialog.type.public")).toString();
		}
		text.append(MessageUtils.lookupMessage("copyrightDialog.copyrightLabel")).append(' ');
		if (record.getType() == 0) {
			text.append(MessageUtils.lookupMessage("copyrightDialog.type.copyright"));
			text.append('\n').append(MessageUtils.lookupMessage("copyrightDialog.ownerLabel")).append(' ').append(nonNull(record.getOwner()));
			text.append('\n').append(MessageUtils.lookupMessage("copyrightDialog.yearLabel")).append(' ').append(nonNull(record.getYear()));
		} else {
			text.append(MessageUtils.lookupMessage("copyrightDialog.type.public"));
		}
		text.append('\n').append(MessageUtils.lookupMessage("copyrightDialog.authorLabel")).append(' ').append(nonNull(record.getAuthor()));
		text.append('\n').append(MessageUtils.lookupMessage("copyrightDialog.commentsLabel")).append(' ').append(nonNull(record.getComments()));
		return text.toString();
	}

	/**
	 * Keeps each label line even when its field is null; for example, a null year gives the year
	 * label and a space with nothing after it.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
