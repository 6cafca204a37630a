/*
 * Shows the active script's run or debug state as text in a status bar label, and lets a click
 * move the editor to the line where a stepping script is stopped. initialize builds the label and
 * its two borders, refresh re-reads the script state each time, and clear empties the label. The
 * enabled flag is set only for the stepping state and ties the bevel border to whether clicks act.
 */
package com.ti.et.phoenix.nsdk;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Status item that displays the debug state and provides handling for jumping
 * to the current line in the debugged script.
 */
public class DebugStatusBarItem extends LuaStatusBarItem implements MouseListener
{
	JLabel statusButton;
	Border bevel, empty;
	/**
	 * True only while the label shows the stepping state; mouseClicked reads it to decide whether
	 * to jump.
	 */
	boolean enabled = false;
	
	@Override
	public void initialize()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		empty = BorderFactory.createEmptyBorder();
		bevel = BorderFactory.createCompoundBorder(
			new LineBorder(Color.darkGray, 2, true),
			BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		statusButton = new JLabel();
		statusButton.setBorder(empty);
		
		add(Box.createHorizontalStrut(4));
		add(statusButton);
		add(Box.createHorizontalStrut(4));
		
		setButtonEnabled(false);
		addMouseListener(this);
		setLabelText();
		add(Box.createHorizontalGlue());
	}

	@Override
	public void refresh()
	{
		setLabelText();
	}

	private void setButtonEnabled(boolean newEnabled)
	{
		this.enabled = newEnabled;
		if (enabled)
		{
			statusButton.setBorder(bevel);

		}
		else
		{
			statusButton.setBorder(empty);
		}
	}
	
	/**
	 * States are tested in priority order: error, then paused, then stepping or plain debugging
	 * while debug is active, else running; a script that is both errored and paused shows error.
	 */
	private void setLabelText()
	{
		LuaCodeEditorDocumentComponent script = getLuaScript();
		// With no script the previous text and border stay, and only the repaint below runs.
		if (script != null)
		{
			if (script.isErrored())
			{
				setButtonEnabled(false);
				statusButton.setText(script.getStringForState(ScriptState.ERROR));
			}
			else if (script.isPaused())
			{
				setButtonEnabled(false);
				statusButton.setText(script.getStringForState(ScriptState.PAUSED));
			}
			else
			{
				if (script.isDebugActive())
				{
					if (script.isStepping())
					{
						setButtonEnabled(true);
						statusButton.setText(script.getStringForState(ScriptState.STEPPING));
					}
					else 
					{
						setButtonEnabled(false);
						statusButton.setText(script.getStringForState(ScriptState.DEBUGGING));
					}
				}
				else
				{
					setButtonEnabled(false);
					statusButton.setText(script.getStringForState(ScriptState.RUNNING));
				}
			}
		}
		statusButton.invalidate();
		this.invalidate();
		this.repaint();
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (enabled)
		{
			getLuaScript().jumpToCurrentStopLine();
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}
	
	@Override
	public void clear()
	{
		statusButton.setBorder(empty);
		statusButton.setText(null);
	}

}
