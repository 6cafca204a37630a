package com.ti.et.phoenix.questionPicker.controler;

import javax.swing.ImageIcon;

/**
 * A question type offered by the question picker: its name, icon, description and the command
 * that inserts it.
 */
public interface TemplateInfoProvider {

	String getTypeName();

	/**
	 * The command that inserts this type, as a number.
	 */
	int getTypeCommand();

	ImageIcon getTypeIcon();

	String getTypeDescription();
}
