/*
 * Dialog that hides itself when Escape is pressed anywhere in it, and passes itself to
 * GuiUtils.adjustLocation each time it is shown. It also holds a cancel flag that callers set and
 * read; nothing here sets it.
 */
package com.ti.et.phoenix.utils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

/**
 * Dialog that hides itself when the user presses ESC.
 */
public class EscapeDialog extends JDialog
{
	private static final long serialVersionUID = 5217953688420306983L;
	private boolean isQuestionPickerDialog = false;
	private boolean actionCanceled;
	
	public EscapeDialog(JFrame frame)
	{
		super(frame);
		dialogInit();
	}

	public EscapeDialog(Frame frame, boolean modal)
	{
		super(frame, modal);
		dialogInit();
	}
	
	public EscapeDialog(Frame owner, boolean modal, boolean isQuestionPickerDialog)
	{
		super(owner, modal);
		this.isQuestionPickerDialog = isQuestionPickerDialog;
		dialogInit();
	}

	@Override
	protected void dialogInit() 
	{
		// JDialog's constructor already calls this method, so the explicit calls in the
		// constructors bind Escape again; the put calls replace the same key and action.
		super.dialogInit();
		JLayeredPane panel = this.getLayeredPane() ;
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds focus.
		panel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke("ESCAPE"), "close-it");		
		panel.getActionMap().put( "close-it", new AbstractAction() 
		{
			private static final long serialVersionUID = 2655437119768086127L;
	
			@Override
			public void actionPerformed( ActionEvent e ) {
				setVisible( false );
			}
		});
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		if (visible)
		{
			// A JFrame owner is passed for placement only when the dialog is not a question
			// picker; every other case passes null.
			if(getOwner() instanceof JFrame && !isQuestionPickerDialog)
			{
				GuiUtils.adjustLocation(this, (JFrame)getOwner());
			}
			else
			{
				GuiUtils.adjustLocation(this, null);
			}
		}
		super.setVisible(visible);
	}
	
	public void setCancelAction(boolean actionCanceled)
	{
		this.actionCanceled = actionCanceled;
	}
	
	public boolean isActionCanceled() 
	{
		return actionCanceled;
	}
}
