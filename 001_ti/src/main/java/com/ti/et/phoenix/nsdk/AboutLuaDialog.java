package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * Creates the about dialog.
 * 
 * @see LuaIdeApplication
 */
@SuppressWarnings("serial")
public class AboutLuaDialog extends EscapeDialog
{

	/**
	 * Reference back to the Application.
	 */
	private LuaIdeApplication luaApp;

	/**
	 * Opens the about dialog.
	 * 
	 * @param aLuaApplication
	 *            Reference back to the Application.
	 */
	public AboutLuaDialog(LuaIdeApplication aLuaApplication)
	{
		// The dialog is modal and owned by the application frame, so it blocks input to that frame
		// while open.
		super(aLuaApplication.getFrame(), true);

		this.luaApp = aLuaApplication;
		init();

		setResizable(false);
	}

	/**
	 * Sets properties of the dialog.
	 * <p>
	 * This method get called from the Constructor method.
	 */
	void init()
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setName(MessageUtils.lookupMessage("about.name"));
		initComponents();
		pack();

		// Positioning runs after pack() so the dialog's real size is known when it is centred on
		// the main frame.
		setLocationOnScreen();
	}

	/**
	 * Positions the dialog relative to the main frame and centres it on the
	 * screen when it is shown if it does not fit there.
	 */
	private void setLocationOnScreen()
	{
		setLocationRelativeTo(luaApp.getMainFrame());
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent componentEvent)
			{
				// These are the dialog's bottom and right edges in screen coordinates, not its
				// height and width. For example, y 700 plus height 200 gives 900, which overflows
				// a 768 pixel screen.
				double dialogHeight = getLocationOnScreen().getY() + getHeight();
				double dialogWidth = getLocationOnScreen().getX() + getWidth();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				double screenHeight = screenSize.getHeight(), screenWidth = screenSize.getWidth();
				// If either edge runs past the primary screen size, the dialog is centred on the
				// screen instead.
				if (dialogHeight > screenHeight || dialogWidth > screenWidth)
					setLocationRelativeTo(null);
			}
		});
	}

	/**
	 * Initialise any components (buttons, labels, etc) that need to be
	 * initialised before the dialog can be displayed.
	 */
	private void initComponents()
	{

	}

}
