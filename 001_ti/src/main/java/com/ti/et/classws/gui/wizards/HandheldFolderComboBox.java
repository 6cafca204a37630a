package com.ti.et.classws.gui.wizards;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

import com.ti.eps.nav.host.SupportedFilesService;
import com.ti.eps.nav.integration.NavCompLocator;

/**
 * The editable choice of the folder on the handhelds that files are sent to; its first entry is
 * the handheld's top folder, then the folders used last, kept in the classroom settings.
 */
public class HandheldFolderComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(HandheldFolderComboBox.class.getSimpleName());

	private static final String RECENT_FOLDERS_KEY = "handheld.recentFolders";
	private static final int MAX_RECENT = 10;
	private static final char LIST_SEPARATOR = '|';

	private static HandheldFolderComboBox instance;

	private HandheldFolderComboBox() {
		setEditable(true);
		refreshList();
	}

	public static synchronized HandheldFolderComboBox getInstance() {
		if (instance == null) {
			instance = new HandheldFolderComboBox();
		}
		return instance;
	}

	/** Reloads the choices: the top folder, then the recent folders kept in the settings. */
	public void refreshList() {
		removeAllItems();
		// The empty entry stands for the handheld's top folder. It must stay at index 0, because
		// addFolder inserts at 1 and persistListOfRecentFolders starts at 1.
		addItem("");
		String recent = NavCompLocator.getInstance().getPropertyManager().getApplicationProps().getProperty(RECENT_FOLDERS_KEY, "");
		// split takes a regex, so '|' is escaped. Empty parts from an unset setting or from
		// doubled separators are skipped.
		for (String folder : recent.split("\\" + LIST_SEPARATOR)) {
			if (folder.length() > 0) {
				addItem(folder);
			}
		}
		setSelectedIndex(0);
	}

	/** @return the folder chosen or typed */
	public String getDestinationFolder() {
		// Reads the editor, not the selected item, so a folder that was typed but not yet
		// committed is still returned.
		Object item = getEditor().getItem();
		return (item == null) ? "" : item.toString().trim();
	}

	/** Puts the folder first among the recent folders. */
	public void addFolder(String folder) {
		if (folder == null || folder.length() == 0) {
			return;
		}
		// Removing first keeps duplicates out. A folder already at index 4 moves to 1.
		removeItem(folder);
		insertItemAt(folder, 1);
		// The +1 counts the top-folder entry, so at most 11 items remain.
		while (getItemCount() > MAX_RECENT + 1) {
			removeItemAt(getItemCount() - 1);
		}
	}

	/** Keeps the recent folders in the classroom settings. */
	public void persistListOfRecentFolders() {
		StringBuilder recent = new StringBuilder();
		for (int i = 1; i < getItemCount(); i++) {
			if (recent.length() > 0) {
				recent.append(LIST_SEPARATOR);
			}
			recent.append(getItemAt(i));
		}
		Properties props = NavCompLocator.getInstance().getPropertyManager().getApplicationProps();
		props.setProperty(RECENT_FOLDERS_KEY, recent.toString());
		try {
			NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Cannot keep the recent handheld folders", e);
		}
	}

	/** @return the names of the folders of a path typed with / or \ between them */
	public static List<String> fileDirNames(String path) {
		List<String> names = new ArrayList<String>();
		// Either slash splits the path. For example, " /a//b\\c " gives [a, b, c]; empty and blank
		// parts are dropped.
		for (String part : path.trim().split("[/\\\\]")) {
			if (part.trim().length() > 0) {
				names.add(part.trim());
			}
		}
		return names;
	}

	/** @return the path written with the handhelds' folder separator */
	public static String toPathOnDevice(String path) {
		String separator = new SupportedFilesService().getPathSeparator();
		StringBuilder onDevice = new StringBuilder();
		for (String name : fileDirNames(path)) {
			if (onDevice.length() > 0) {
				onDevice.append(separator);
			}
			onDevice.append(name);
		}
		return onDevice.toString();
	}
}
