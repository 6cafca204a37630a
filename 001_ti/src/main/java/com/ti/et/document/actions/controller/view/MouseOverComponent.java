/*
 * Mouse listener for color menu items. Entering an item previews its color through the matching
 * color picker and resets the card viewer cursor, while pressing an item records the press. Two
 * static flags are shared by every instance, and this class only ever sets them to true.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

public class MouseOverComponent extends MouseAdapter
{

	/**
	 * Static, so a press on any instance is visible through every instance.
	 */
	public static boolean wasPressed = false;
	public static boolean wasColorChanged = false;
	/**
	 * Picker chosen by the last preview; it stays null until a fill, line or text action matches.
	 */
	ColorPicker picker = null;
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		wasPressed = true;
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		IDocFocusManager fsManager = app.focusManager();
		
		// Preview and cursor reset happen only while a document controller is current.
		if (fsManager.getCurrentDocController() != null)
		{
			applyColorInPreview(e);
			fsManager.getCurrentDocController().getCardViewer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The emulator window's card viewer also gets the default cursor, but only under
			// NspireApplication.
			if(app instanceof NspireApplication) { 
				NspireApplication nApp = ((NspireApplication) app);
				nApp.getEmulatorWindow().getCardViewer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	public void applyColorInPreview(MouseEvent e)
	{
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		
		// Only checkbox menu items in an NspireApplication are previewed; other sources leave the
		// picker and flags untouched.
		if (e.getSource() instanceof JCheckBoxMenuItem && app instanceof NspireApplication)
		{
			NspireApplication nApp = (NspireApplication) app;
			
			//Apply corresponding color in preview window
			String str = ((JCheckBoxMenuItem)e.getSource()).getActionCommand();
			//Apply only corresponding color in preview
			String color = str.substring(str.lastIndexOf(".")+1, str.length());
			// The color name is the text after the last dot of the action command, so "x.y.red"
			// gives "red", and a command with no dot is used whole. That name builds the fill,
			// line and text action keys, which are compared in turn with the item's own action.
			if (((JCheckBoxMenuItem)e.getSource()).getAction().equals(nApp.getActionManager().getAction("action.color.fill." + color)))
			{
				picker = nApp.colorPickerManager().getColorPickerFillInstance();
			}
				
			else if (((JCheckBoxMenuItem)e.getSource()).getAction().equals(nApp.getActionManager().getAction("action.color.line." + color)))
			{
				picker = nApp.colorPickerManager().getColorPickerLineInstance();
			}
				
			else if (((JCheckBoxMenuItem)e.getSource()).getAction().equals(nApp.getActionManager().getAction("action.color.text." + color)))
			{
				// Text color uses a separate picker when the focused component is a
				// PublishViewTextPane.
				if ((nApp.focusManager().getCurrentFocusedComponent() instanceof PublishViewTextPane))
				{
					picker = nApp.colorPickerManager().getColorPickerPVTextInstance();
				}
				else
				{
					picker = nApp.colorPickerManager().getColorPickerTextInstance();
				}	
			}
			
			// The color is applied and wasColorChanged is set only when some picker has been
			// chosen.
			if (picker != null) {
				picker.applyColorFromMenu(color);
				wasColorChanged  = true;
			}
		}
	}
}
