package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/**
 * Question description and data management.
 */
public class EquationQuestions {
	
	/**
	 * Equation choices
	 */
	private static final String EQUATION_HEADER = "questionPicker.equation.header.name";
	private static final String Y_CHOICE_NAME = "questionPicker.equation.y.text";
	/**
	 * Commands 458764 and 458765 pick the y= and f(x) equation question types.
	 */
	private final static int Y_CHOICE_COMMAND = 458764;
	private static final String Y_CHOICE_ICON = "questionPicker.equation.y.icon";
	private static final String Y_CHOICE_DESCRIPTION = "questionPicker.equation.y.description";
	private static final String FX_CHOICE_NAME = "questionPicker.equation.fx.text";
	private final static int FX_CHOICE_COMMAND = 458765;
	private static final String FX_CHOICE_ICON = "questionPicker.equation.fx.icon";
	private static final String FX_CHOICE_DESCRIPTION = "questionPicker.equation.fx.description";
	
	private static String headerName = MessageUtils.lookupMessage(EQUATION_HEADER);
	
	public static String getHeaderName(){
		return headerName;
	}
	/**
	 * Templates for the y= and f(x) equation question types.
	 */
	public static enum Equation implements
		TemplateInfoProvider {
		/**
		 * Y choice
		 */
		Y_CHIOCE(Y_CHOICE_NAME, Y_CHOICE_COMMAND,
				Y_CHOICE_ICON, Y_CHOICE_DESCRIPTION),
		/**
		 * F(x) choice
		 */
		FX_CHOICE(FX_CHOICE_NAME, FX_CHOICE_COMMAND,
				FX_CHOICE_ICON, FX_CHOICE_DESCRIPTION);;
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

		Equation(String typeNameKey, int typeCommand, String iconKey,
				String typeDescKey) {
			// Texts are looked up once, when the class initialises, so later changes of language
			// are not picked up.
			this.typeName = MessageUtils.lookupMessage(typeNameKey);
			this.typeCommand = typeCommand;
			// An icon described as "null" is looked up again in the Nspire application's resources
			// with the same key; a null icon stays null.
			typeIcon = Application.getINSTANCE().getApp().getResourceManager()
					.createImageIcon(MessageUtils.lookupMessage(iconKey));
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
