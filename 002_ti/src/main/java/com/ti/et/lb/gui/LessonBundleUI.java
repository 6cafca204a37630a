/*
 * Provides one process-wide object that forwards flyout requests to a configured
 * LessonBundleFlyout, opens lesson bundle windows through a factory, and offers to open a bundle's
 * package folder from a yes/no dialog. configure must run before any other instance method,
 * because the collaborators it sets stay null until then. addFlyoutAsListener ties a window's life
 * cycle to the flyout: showing the window or deactivating it brings the flyout to the front, and
 * most other events hide it.
 */
package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.actions.OpenFileInWS1Action;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LessonBundleUI implements ILessonBundleUI
{
	// *********************************************
	// Constants
	// *********************************************

	// the logger
	private static Logger LOG = Logger.getLogger(LessonBundleUI.class.getSimpleName());

	// *********************************************
	// Members
	// *********************************************

	/**
	 * The singleton implementation
	 */
	private static LessonBundleUI sLessonBundleUI;
	
	/**
	 * These collaborators are set only by configure; every delegating method below dereferences
	 * one of them.
	 */
	private ILessonBundleFactory lbFactory;
	private ILBResourceManagement resourceManagement;
	private LessonBundleUtil lessonBundleUtil;
	
	private LessonBundleFlyout flyout;
	
	private OpenFileInWS1Action openFileCmd;

	private LessonBundleUI()
	{		
	}

	/**
	 * Get the instance of this LessonBundleUI singleton.
	 * @return sLessonBundleUI the instance of this singleton
	 */
	public static LessonBundleUI getInstance()
	{
		// The first check skips locking once the instance exists, and the second check inside the
		// lock stops two threads that both saw null from each creating an instance.
		if (sLessonBundleUI == null)
		{
			synchronized (LessonBundleUI.class)
			{
				if (sLessonBundleUI == null)
				{
					sLessonBundleUI = new LessonBundleUI();
				}
			}
		}
		
		return sLessonBundleUI;
	}
	
	/**
	 * Each call replaces all four collaborators and builds a fresh open-file command, so a later
	 * call changes which flyout and factory every later method uses.
	 */
	public void configure(LessonBundleFlyout flyout, LessonBundleUtil lessonBundleUtil, ILessonBundleFactory lbFactory, ILBResourceManagement resourceManagement)
	{
		this.lessonBundleUtil = lessonBundleUtil;;
		this.flyout = flyout;
		this.lbFactory = lbFactory;
		this.resourceManagement = resourceManagement;
		
        // Created once here so showPackageMessage reuses the same command on every confirmation.
        this.openFileCmd = new OpenFileInWS1Action();
	}		
	
	// *****************************************
	// Flyout API Calls
	// *****************************************
	
	public void hideFlyout()
	{
		flyout.hideFlyout();
	}

	public void hideFlyoutRegardlessFocus()
	{
		flyout.hideFlyoutRegardlessFocus();
	}
	
	public JDialog getFlyout(Component locationComponent, ILessonBundleFile lbParam)
	{
		return flyout.getFlyout(locationComponent, lbParam);
	}
	
	public void bringToFrontFlyout()
	{
		flyout.bringToFrontFlyout();
	}
	
	public boolean isFlyoutFocused()
	{
		return flyout.isFlyoutHasFocus();
	}

	public boolean isFlyoutVisible()
	{
		return flyout.isFlyoutVisible();
	}
	
	// *****************************************
	// Lesson Bundle display
	// *****************************************

	public void showWindow(ILessonBundleFile lbFile)
	{
		// No reference to the window is kept here, so closing or reusing it is left to the window
		// and the factory.
		ILessonBundleWindow lessonBundleWindow = lbFactory.createLessonBundleWindow(lbFile);
		
		lessonBundleWindow.setVisible(true);
	}
	
	/**
	 * The allowPackage flag is passed unchanged to the factory's two-argument overload.
	 */
	public void showWindow(ILessonBundleFile lbParam, boolean allowPackage)
	{
		ILessonBundleWindow lessonBundleWindow = lbFactory.createLessonBundleWindow(lbParam, allowPackage);

		lessonBundleWindow.setVisible(true);
	}

	// *****************************************
	// Other UI message functions
	// *****************************************

	public void showPackageMessage(ILessonBundleFile lbFile)
	{
		String title = resourceManagement.lookupMessage("LessonBundle.PackageDialog.Title");
		// The literal placeholder {0} is replaced with the file name, so a message "Open {0}?"
		// with name "Math1" becomes "Open Math1?".
		String message = resourceManagement.lookupMessage("LessonBundle.PackageDialog.Message").replace("{0}", lbFile.getName());

		// Choosing No or closing the dialog returns without doing anything.
		if (JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			String packageFolderPath;
			
			try
			{
				// An IOException from resolving the folder path or from opening it is logged and
				// shown to the user as one generic error message.
				packageFolderPath = lessonBundleUtil.getPackageFolderPath(lbFile.getFullPath());
				openFileCmd.doOpenProcessing(new File(packageFolderPath));
			}
			catch (IOException e)
			{
				LOG.log(Level.SEVERE,"Error opening the package folder.", e);
				message = resourceManagement.lookupMessage("LessonBundle.PackageDialog.ErrorMessage");
				JOptionPane.showMessageDialog(null, message);
			}
		}
	}
	
	public JPanel getLessonBundlePanel(ILessonBundleFile lbParam)
	{
		return null;
	}

	public void addFlyoutAsListener(Window window)
	{
		// Resizing hides the flyout and showing raises it; moves and hides are ignored.
		window.addComponentListener(new ComponentListener()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				flyout.bringToFrontFlyout();
			}

			@Override
			public void componentResized(ComponentEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
			}
		});

		window.addWindowListener(new WindowListener()
		{
			// windowClosing is left empty, so the flyout is hidden only after the close has
			// completed.
			public void windowClosed(WindowEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void windowActivated(WindowEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
			}

			// Losing activation raises the flyout, while gaining it hides the flyout.
			@Override
			public void windowDeactivated(WindowEvent e)
			{
				flyout.bringToFrontFlyout();
			}

			@Override
			public void windowDeiconified(WindowEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void windowIconified(WindowEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void windowOpened(WindowEvent e)
			{
				flyout.hideFlyoutRegardlessFocus();
			}
		});
	}
}
