/*
 * Asks the user where the application's documents folder should live and saves the choice. The
 * constructor builds a separate modal JDialog, held in mDialog, with a path field prefilled with
 * the platform documents folder, a Change button that opens a directories-only chooser, and OK.
 * showDialog then displays it and blocks until it is hidden. OK checks the folder through the
 * folder manager, sets the application documents folder beneath it, has the manager validate the
 * folder and relocate files, and records user properties. The window ignores close requests, so it
 * is left through OK with a valid folder.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.NspireFolderManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class AppLocationDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(AppLocationDialog.class.getSimpleName());

	/**
	 * The window actually shown; the code here never makes this JDialog subclass itself visible.
	 */
	private JDialog mDialog;
	private JTextField textField;
	private JButton okButton;
	private JButton changeButton;
	private JLabel chooseLocLabel;
	private JLabel defaultLocLabel;
	/**
	 * The last folder chosen, or the initial documents folder. The Change handler writes it back
	 * into the field when its chooser is cancelled.
	 */
	private File defaultPath;
	private NspireFolderManager mNspireFolderManager;;

	/**
	 * constructor
	 * @param mNspireFolderManager
	 *            the folder manager used to validate and store the chosen location
	 */
	public AppLocationDialog(NspireFolderManager mNspireFolderManager)
	{
		this.mNspireFolderManager = mNspireFolderManager;
		initDialog();
	}

	/**
	 * initializing dialog preferences
	 */
	public void initDialog()
	{
		mDialog = new JDialog();
		mDialog.setName(MessageUtils.lookupMessage("NspireFolderDialog._locationDialog"));
		mDialog.setModal(true);
		mDialog.setTitle(MessageUtils.lookupMessage("NspireFolderDialog.title"));
		mDialog.setMinimumSize(new Dimension(400, 180));

		chooseLocLabel = new JLabel(MessageUtils.lookupMessage("NspireFolderDialog.chooseLocLabel"));
		chooseLocLabel.setName(MessageUtils.lookupMessage("NspireFolderDialog._chooseLocationLabel"));
		defaultLocLabel = new JLabel(MessageUtils.lookupMessage("NspireFolderDialog.defaultLocLabel"));
		defaultLocLabel.setName(MessageUtils.lookupMessage("NspireFolderDialog._defaultLocationLabel"));

		initTextField();
		initChangeButton();
		initOkButton();

		dialogUI();
	}

	/**
	 * Show the user the dialog
	 */
	public void showDialog()
	{
		// Close requests are ignored; within this class only the OK handler hides the dialog.
		mDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mDialog.pack();
		mDialog.setLocationRelativeTo(mDialog.getParent());
		mDialog.setResizable(false);
		okButton.requestFocusInWindow();
		mDialog.getRootPane().setDefaultButton(okButton);
		// Removes a component in the dialog's tree whose toString contains closeButton.
		removeCloseButton(mDialog);
		// Blocks here, since the dialog is modal, until the OK handler hides it.
		mDialog.setVisible(true);
	}

	/**
	 * initializes the text field where the default path will appear
	 */
	private void initTextField()
	{
		textField = new JTextField();
		textField.setPreferredSize(new Dimension(250, 20));
		textField.setMaximumSize(new Dimension(250, 20));
		textField.setMinimumSize(new Dimension(250, 20));
		textField.setAutoscrolls(true);
		textField.setFocusable(true);
		textField.setEditable(true);
		textField.setName(MessageUtils.lookupMessage("NspireFolderDialog._pathTextField"));

		// The platform documents folder is the starting value for both the field and defaultPath.
		String temp = PlatformManagement.getDocumentsFolder();
		defaultPath = new File(temp);
		textField.setText(temp);
	}

	/**
	 * initializes the change button component
	 */
	private void initChangeButton()
	{
		changeButton = new JButton(MessageUtils.lookupMessage("NspireFolderDialog.changeButton"));
		changeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					JFileChooser choof = new JFileChooser();
					choof.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// Blocks until the user picks a folder or cancels; only folders can be
					// selected.
					int result = choof.showOpenDialog(mDialog);

					// Approve replaces defaultPath. Cancel restores the field to the previous
					// defaultPath, discarding anything typed into it.
					if (result == JFileChooser.APPROVE_OPTION)
					{
						defaultPath = choof.getSelectedFile();
						textField.setText(defaultPath.toString());
					}
					else
						// In case user cancels operation
						textField.setText(defaultPath.toString());
				}
				catch (Exception exception)
				{
					LOG.severe("Exception when processing change Button: " + exception.getMessage());
				}
			}
		});
		changeButton.setName(MessageUtils.lookupMessage("NspireFolderDialog._changeButton"));
	}

	/**
	 * initializes the ok button component
	 */
	private void initOkButton()
	{
		okButton = new JButton(MessageUtils.lookupMessage("NspireFolderDialog.okButton"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					String pathText = textField.getText();
					// A null or empty field does nothing, and the dialog stays open.
					if (pathText != null && !pathText.equals(""))
					{
						File tempPath = new File(pathText);

						// An invalid folder shows the manager's error and keeps the dialog open
						// for another try.
						if (!mNspireFolderManager.isFolderValid(tempPath))
						{
							mNspireFolderManager.showInnaccesibleError(tempPath.getPath());
							mDialog.setVisible(true);
						}
						else
						{
							mDialog.setVisible(false);
							mDialog.dispose();

							String checkForPathSeparatorStr = tempPath.getPath();
							// Takes the last character so a trailing separator can be dropped on
							// non-Mac platforms. For example, C:\Docs\ becomes C:\Docs before one
							// separator and the startup folder name are appended.
							String partStr = checkForPathSeparatorStr.substring(checkForPathSeparatorStr.length() - 1,
											checkForPathSeparatorStr.length());

							if (!PlatformManagement.isMac() && partStr.equals(File.separator))
							{
								checkForPathSeparatorStr = tempPath.getPath().substring(0,
												tempPath.getPath().length() - 1);
							}

							PlatformManagement.setApplicationsDocumentsFolder(checkForPathSeparatorStr +
									File.separatorChar + MessageUtils.lookupMessage("documentSaveDialog.startupDir"));
							// Both manager calls run only after the new application documents
							// folder has been set.
							mNspireFolderManager.validateApplicationsFolder();
							mNspireFolderManager.getFilesToRelocate();

							String tempDocumentsPath = PlatformManagement.getApplicationDocumentsFolder();
							UserPropertyManagement.setUserProperty("nspireFolderPath",
											tempDocumentsPath.substring(0, tempDocumentsPath.length() - 1));
							UserPropertyManagement.setUserProperty("firstTime", "false");
							// The version and the installation date are recorded only outside
							// debug mode.
							if (Application.isDebug() == false)
							{
								UserPropertyManagement.setUserProperty("version",
												MessageUtils.lookupMessage("version"));
								UserPropertyManagement.setUserProperty("installed", Long.valueOf(
												mNspireFolderManager.getInstallationDate()).toString());
							}
						}
					}
				}
				catch (Exception exception)
				{
					LOG.severe("Exception when processing OK button: " + exception.getMessage());
				}
			}
		});
		okButton.setName(MessageUtils.lookupMessage("NspireFolderDialog._okButton"));
	}

	/**
	 * Organizes the GUI
	 */
	private void dialogUI()
	{
		Container pane = mDialog.getContentPane();
		pane.setLayout(new GridBagLayout());
		pane.setName(MessageUtils.lookupMessage("NspireFolderDialog._contentPane"));
		GridBagConstraints constraints = new GridBagConstraints();

		// Text Field and change button
		Box box = Box.createHorizontalBox();
		box.add(textField);
		box.add(Box.createHorizontalStrut(5));
		box.add(changeButton);
		box.setName(MessageUtils.lookupMessage("NspireFolderDialog._box1"));

		// add choose location label to dialog
		constraints.insets = new Insets(10, 10, 25, 10);
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.gridx = 0;
		constraints.gridy = 0;
		pane.add(chooseLocLabel, constraints);

		// add default location label to dialog
		constraints.insets = new Insets(0, 25, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.gridx = 0;
		constraints.gridy = 3;
		pane.add(defaultLocLabel, constraints);

		// add the text filed plus the change button
		constraints.insets = new Insets(5, 25, 25, 25);
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.gridx = 0;
		constraints.gridy = 4;
		pane.add(box, constraints);

		// add the OK button and closes the dialog when click
		constraints.insets = new Insets(0, 0, 20, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 6;
		pane.add(okButton, constraints);
	}

	/**
	 * Finds and removes the dialog's close button If decides to implement this as a more generic tool, then this
	 * turning this into a static method would be beneficial
	 *
	 * @param component
	 *            any component of the dialog. Leave as is and it will search the entire dialog recursively. Recommended
	 *            to leave as is.
	 */
	private void removeCloseButton(Component component)
	{
		// This is a little hacky, it would be nice to find a cleaner solution to this
		if (component instanceof Container)
		{
			Component[] components = ((Container) component).getComponents();
			for (int i = 0; i < components.length; i++)
			{
				if (components[i].toString().contains("closeButton"))
				{
					(components[i].getParent()).remove(components[i]);
					return;
				}
				else
					removeCloseButton(components[i]);
			}
		}
		else
			return;
	}
}
