package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/**
 * Question description and data management.
 */
public class ExpressionQuestions {
	
	/**
	 * Expression choices
	 */
	private static final String EXPRESSION_HEADER = "questionPicker.expression.header.name";
	/**
	 * Same key as the header, so the single choice and its header share one text.
	 */
	private static final String EXPRESSION_CHOICE_NAME = "questionPicker.expression.header.name";
	private final static int EXPRESSION_CHOICE_COMMAND = 458763;
	private static final String EXPRESSION_CHOICE_ICON = "questionPicker.expression.icon";
	private static final String EXPRESSION_CHOICE_DESCRIPTION = "questionPicker.expression.description";
	
	private static String headerName = MessageUtils.lookupMessage(EXPRESSION_HEADER);
	
	public static String getHeaderName(){
		return headerName;
	}
	/**
	 * Template for the single expression question type.
	 */
	public static enum Expression implements
		TemplateInfoProvider {
		/**
		 * Expression choice
		 */
		EXPRESSION_CHIOCE(EXPRESSION_CHOICE_NAME, EXPRESSION_CHOICE_COMMAND,
				EXPRESSION_CHOICE_ICON, EXPRESSION_CHOICE_DESCRIPTION);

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

		Expression(String typeNameKey, int typeCommand, String iconKey,
				String typeDescKey) {
			// Texts and icon are resolved once, when the enum class initialises, which needs
			// Application to be ready.
			this.typeName = MessageUtils.lookupMessage(typeNameKey);
			this.typeCommand = typeCommand;
			typeIcon = Application.getINSTANCE().getApp().getResourceManager()
					.createImageIcon(MessageUtils.lookupMessage(iconKey));
			// An icon described as "null" is loaded again from the Nspire application's resources;
			// a null icon is kept as null.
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
