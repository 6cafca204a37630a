package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/**
 * Question description and data management.
 */
public class ChemistryQuestions {
	
	/**
	 * Chemistry choices
	 */
	private static final String CHEMISTRY_HEADER = "questionPicker.chemistry.text";
	/**
	 * Same key as the header, so the choice and the header show the same text.
	 */
	private static final String CHEMISTRY_CHOICE_NAME = "questionPicker.chemistry.text";
	private final static int CHEMISTRY_CHOICE_COMMAND = 458769;
	private static final String CHEMISTRY_CHOICE_ICON = "questionPicker.chemistry.icon";
	private static final String CHEMISTRY_CHOICE_DESCRIPTION = "questionPicker.chemistry.description";
	
	private static String headerName = MessageUtils.lookupMessage(CHEMISTRY_HEADER);
	
	public static String getHeaderName(){
		return headerName;
	}
	/**
	 * Template for the single chemistry question type.
	 */
	public static enum Chemistry implements
		TemplateInfoProvider {
		/**
		 * Chemistry choice
		 */
		CHEMISTRY_CHOICE(CHEMISTRY_CHOICE_NAME, CHEMISTRY_CHOICE_COMMAND,
				CHEMISTRY_CHOICE_ICON, CHEMISTRY_CHOICE_DESCRIPTION);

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

		Chemistry(String typeNameKey, int typeCommand, String iconKey,
				String typeDescKey) {
			// Every text is looked up once, when the enum class initialises, so a later change of
			// language is not picked up.
			this.typeName = MessageUtils.lookupMessage(typeNameKey);
			this.typeCommand = typeCommand;
			// The icon is first sought in the current application's resources.
			typeIcon = Application.getINSTANCE().getApp().getResourceManager()
					.createImageIcon(MessageUtils.lookupMessage(iconKey));
			if(typeIcon != null){
				// A description of "null" is taken to mean the image was not found there, so the
				// Nspire application's resources are tried with the same key.
				if(typeIcon.getDescription().equalsIgnoreCase("null"))
					typeIcon = ((NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).getResourceManager().createImageIcon(MessageUtils.lookupMessage(iconKey));
			}
			// Needs Application to be set up before this enum is first touched, since the
			// constructor reads its singleton.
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
