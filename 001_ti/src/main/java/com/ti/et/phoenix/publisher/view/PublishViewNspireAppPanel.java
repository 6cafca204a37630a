package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The gallery of apps of the publish view: each app is dragged onto a page to insert a new card
 * of that app there. The page knows the app by the name of the dragged label.
 */
public class PublishViewNspireAppPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Name the page reads, and the insert action whose text the item shows. */
	private static final String[][] APPS = {
		{ "menuInsertCalculator", "action.insertScratchPad" },
		{ "menuInsertGraphs", "action.insertGrapher" },
		{ "menuInsertGeometry", "action.insertGeometry" },
		{ "menuInsertListsSpreadsheet", "action.insertTabulator" },
		{ "menuInsertDataStatistics", "action.insertDataStatistics" },
		{ "menuInsertNotes", "action.insertNotepad" },
		{ "showQuestionPickerDialog", "action.showQuestionPickerDialog" },
		{ "menuInsertVernierDataQuest", "action.insertVernierDataQuest" },
		{ "menuInsertDataCollection", "action.insertDataCollection" },
		{ "menuProgramEditorOpen", "action.programEditorOpen" },
	};

	public PublishViewNspireAppPanel(IResourceManagement rm) {
		// Zero rows with one column gives one row per app, so a skipped app leaves no gap.
		setLayout(new GridLayout(0, 1, 2, 2));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Apps are listed in the order of APPS.
		for (String[] app : APPS) {
			// The question picker is offered only in teacher and classroom editions.
			if (app[0].equals("showQuestionPickerDialog")
					&& !(ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())) {
				continue;
			}
			// Each key is the action key plus ".text", for example "action.insertGrapher" becomes
			// "action.insertGrapher.text".
			JLabel item = new JLabel(rm.lookupMessage(app[1] + ".text"), SwingConstants.LEFT);
			// The page reads this name to know which app card to insert, so it must stay as listed
			// in APPS.
			item.setName(app[0]);
			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(item);
			add(item);
		}
	}
}
