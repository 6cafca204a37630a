/*
 * Defines the coordinate points and lists group of the question picker: a header title and three
 * question types. Each type is resolved from message keys to a localized name, an icon and a
 * description, and carries a fixed command value. Each type implements TemplateInfoProvider, so a
 * selection event can carry it, and InsertQuestionAction.update reads getTypeCommand to choose
 * what command 2900 inserts. Messages and icons are looked up once, when the classes initialize.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/**
 * Question description and data management.
 */
public class CoordinatePointsAndListsQuestions {

	/**
	 * Coordinate Points and lists choices
	 */
	private static final String POINTS_AND_LISTS_HEADER = "questionPicker.pointsAndLists.header.name";
	/**
	 * Each choice has a name key, an icon key, a description key and a command number. The keys go
	 * through MessageUtils, and the icon key's message is what is handed to createImageIcon.
	 */
	private static final String NUMERICAL_INPUT_CHOICE_NAME = "questionPicker.pointsAndLists.numericalInput.text";
	private final static int NUMERICAL_INPUT_CHOICE_COMMAND = 458766;

	private static final String NUMERICAL_INPUT_CHOICE_ICON = "questionPicker.pointsAndLists.numericalInput.icon";
	private static final String NUMERICAL_INPUT_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.numericalInput.description";
	private static final String DROP_POINTS_CHOICE_NAME = "questionPicker.pointsAndLists.dropPoints.text";
	private final static int DROP_POINTS_CHOICE_COMMAND = 458767;

	private static final String DROP_POINTS_CHOICE_ICON = "questionPicker.pointsAndLists.dropPoints.icon";
	private static final String DROP_POINTS_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.dropPoints.description";

	private static final String LISTS_CHOICE_NAME = "questionPicker.pointsAndLists.list.text";

	private final static int LISTS_CHOICE_COMMAND = 458768;

	private static final String LISTS_CHOICE_ICON = "questionPicker.pointsAndLists.list.icon";
	private static final String LISTS_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.list.description";

	/**
	 * Looked up once at class initialization and never reassigned.
	 */
	private static String headerName = MessageUtils
			.lookupMessage(POINTS_AND_LISTS_HEADER);

	public static String getHeaderName() {
		return headerName;
	}

	/**
	 * VARIABLE_EXPRESSION_CHOICE is built from the DROP_POINTS keys and command.
	 */
	public static enum PointsAndLists implements
			TemplateInfoProvider {
		/**
		 * Numerical input choice
		 */
		NUMBER_CHIOCE(NUMERICAL_INPUT_CHOICE_NAME,
				NUMERICAL_INPUT_CHOICE_COMMAND, NUMERICAL_INPUT_CHOICE_ICON,
				NUMERICAL_INPUT_CHOICE_DESCRIPTION),
		/**
		 * Drop points choice
		 */
		VARIABLE_EXPRESSION_CHOICE(DROP_POINTS_CHOICE_NAME,
				DROP_POINTS_CHOICE_COMMAND, DROP_POINTS_CHOICE_ICON,
				DROP_POINTS_CHOICE_DESCRIPTION),
		/**
		 * List choice
		 */
		LISTS_CHOICE(LISTS_CHOICE_NAME, LISTS_CHOICE_COMMAND,
				LISTS_CHOICE_ICON, LISTS_CHOICE_DESCRIPTION);
		/**
		 * The type properties.
		 */
		private String typeName;
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		/**
		 * Enumerate constructor.
		 * 
		 * @param typeNameKey
		 *            the message key of the type name
		 * @param typeCommand
		 *            the type command
		 * @param iconKey
		 *            the message key of the icon
		 * @param typeDescKey
		 *            the message key of the description
		 */

		PointsAndLists(String typeNameKey, int typeCommand, String iconKey,
				String typeDescKey) {
			// Runs once per constant, on first use of the enum, and calls
			// Application.getINSTANCE(). The application and its resource manager must therefore
			// be set up by then.
			this.typeName = MessageUtils.lookupMessage(typeNameKey);
			this.typeCommand = typeCommand;
			typeIcon = Application.getINSTANCE().getApp().getResourceManager()
					.createImageIcon(MessageUtils.lookupMessage(iconKey));
			// If the main application's resource manager returns an icon whose description reads
			// "null" in any letter case, the same message is resolved again through the Nspire
			// delegate's resource manager. A null icon is kept as null.
			if(typeIcon != null){
				if(typeIcon.getDescription().equalsIgnoreCase("null"))
					typeIcon = ((NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).getResourceManager().createImageIcon(MessageUtils.lookupMessage(iconKey));
			}
			this.typeDescription = MessageUtils.lookupMessage(typeDescKey);
		}

		/**
		 * @return the typeName
		 */
		public String getTypeName() {
			return typeName;
		}

		/**
		 * @return the typeCommand
		 */
		public int getTypeCommand() {
			// This is the value InsertQuestionAction.update stores and later sends with command
			// 2900.
			return typeCommand;
		}

		/**
		 * @return the typeIcon
		 */
		public ImageIcon getTypeIcon() {
			return typeIcon;
		}

		/**
		 * @return the typeDescription
		 */
		public String getTypeDescription() {
			return typeDescription;
		}

	}
}
