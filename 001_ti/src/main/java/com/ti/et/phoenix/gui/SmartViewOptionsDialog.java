/*
 * Runs a modal options dialog where the user picks the documents folder, the emulator keypad
 * product and the faceplate color, and in teacher or classroom editions also the emulator view and
 * an always-on-top flag. The constructor takes the switching panel from the emulator device and
 * then builds the components, listeners and layout once. showDialog reloads every control from the
 * current panel and folder state before showing it. OK checks the folder and moves documents if
 * the path changed, then fires a keypad mode change and applies the view settings. Cancel only
 * resets the folder text and hides the dialog.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SmartViewOptionsDialog implements MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = -5687749837139525775L;

	private static final Logger LOG = Logger.getLogger("SmartViewOptionsDialog");

	/**
	 * Application handle used for the emulator device, the main frame, the action manager and the
	 * focus manager.
	 */
	private NspireApplication mApp = null;

	private JButton oKButton;

	private JButton cancelButton;

	private JButton browseButton;

	private JTextField mJTextField;

	private JLabel folderLabel;

	private JLabel productLabel;

	private JComboBox productCombo;

	private JLabel faceplateLabel;

	private JComboBox faceplateCombo;

	private JLabel viewLabel;

	private JComboBox viewCombo;

	private JCheckBox frontCheckBox;

	/**
	 * Rebuilt from scratch each time Browse is pressed, so no chooser state carries over between
	 * uses.
	 */
	public JFileChooser mJFileChooser;

	private EscapeDialog mDialog;

	/**
	 * Folder resolved in initJFileChooser; its parent becomes the chooser's starting directory.
	 */
	private File mLibraryFolder = null;

	/**
	 * Set only from viewCombo's selection in updateSettings and doOKAction; doOKAction compares
	 * the current selection against it to decide whether to switch the emulator view.
	 */
	private String originalView;

	private SmartViewOptionsPanel emulatorPanel;

	/**
	 * Always-on-top state last applied by OK.
	 */
	private boolean frontCheckBoxSelected;

	/**
	 * Order matters: updateSettings maps the panel's handheld-only, keypad-side and handheld-side
	 * flags to indices 0, 1 and 2, and only entry 0 enables the always-on-top checkbox.
	 */
	private static final String[] KEYPAD_TYPES =
		{
				MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title"),
				MessageUtils.lookupMessage("keypad.keypadSideScreen.dropdown.title"),
				MessageUtils.lookupMessage("keypad.handheldSideScreen.dropdown.title") };

	/**
	 * Builds the whole dialog but leaves it hidden until showDialog is called.
	 */
	public SmartViewOptionsDialog(final NspireApplication para_mApp)
	{
		mApp = para_mApp;
		initDialog();
	}

	public void initDialog()
	{
		// If there is no emulator device, emulatorPanel stays unset, and createComponents reads
		// the product list from it.
		final NspireEmulatorDevice emulatorDevice = mApp.getEmulatorDevice();
		if (emulatorDevice != null)
		{
			emulatorPanel = emulatorDevice.getSwitchingPanel();
		}
		dialogUI();
	}

	/**
	 * The order matters: initText sets folderLabel's labelFor, so the labels must already exist,
	 * and every button must exist before setLayoutComponents adds it. The default button makes
	 * Enter trigger OK.
	 */
	private void dialogUI()
	{
		createComponents();
		initText();
		initOKButton();
		initBrowseButon();
		initCancelButton();
		setLayoutComponents();
		mDialog.pack();
		mDialog.setLocationRelativeTo(mDialog.getParent());
		mDialog.setResizable(false);
		oKButton.requestFocusInWindow();
		mDialog.getRootPane().setDefaultButton(oKButton);
	}

	private void createComponents()
	{
		// Modal dialog owned by the main frame, so showing it blocks input to the main window.
		mDialog = new EscapeDialog(Application.getINSTANCE().getMainFrame(), true);
		mDialog.setName(MessageUtils.lookupMessage("SmartViewOptionsDialog.name"));
		// These editions get a taller minimum height (220 instead of 170) to fit the extra view
		// row and checkbox row.
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
		{
			mDialog.setTitle(MessageUtils.lookupMessage("SmartViewOptionsDialog.te.title"));
			mDialog.setMinimumSize(new Dimension(450, 220));
		}
		else
		{
			mDialog.setTitle(MessageUtils.lookupMessage("SmartViewOptionsDialog.title"));
			mDialog.setMinimumSize(new Dimension(450, 170));

		}

		folderLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.folder"));
		folderLabel.setDisplayedMnemonic(MessageUtils
				.lookupMnemonic("SmartViewOptionsDialog.folder.mnemonic"));
		productLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.keypad"));
		productLabel.setDisplayedMnemonic(MessageUtils
				.lookupMnemonic("SmartViewOptionsDialog.keypad.mnemonic"));
		// doOKAction maps the selected index into EmulatorManager.getEmulatorOptions(), so this
		// list and that array must share the same order.
		productCombo = new JComboBox(emulatorPanel.getEmulatorManager().getEmulatorList());
		faceplateLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.faceplate"));
		faceplateLabel.setDisplayedMnemonic(MessageUtils
				.lookupMnemonic("SmartViewOptionsDialog.faceplate.mnemonic"));
		// Combo indices start at 0 while colors start at 1: index 0 is color 1, which is why
		// doOKAction adds 1 and updateSettings subtracts 1.
		faceplateCombo = new JComboBox(KeypadMode.COLOR_TYPES);
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
		{
			viewLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.view"));
			viewLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.view.mnemonic"));
			viewCombo = new JComboBox(KEYPAD_TYPES);
			viewCombo.setSelectedItem(emulatorPanel.getCombo().getSelectedItem());
			viewLabel.setLabelFor(viewCombo);

			// Only the handheld-only view allows always-on-top; choosing any other view disables
			// the checkbox and clears it.
			viewCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					final String check =
							(String) ((JComboBox) e.getSource()).getSelectedItem();

					if (check.equals(MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title")))
					{
						frontCheckBox.setEnabled(true);
					}
					else
					{
						frontCheckBox.setEnabled(false);
						frontCheckBox.setSelected(false);
					}
				}
			});

			// Created after the listener is registered. The listener touches it only on later
			// selection changes, because the initial selection was made before the listener
			// existed.
			frontCheckBox =
					new JCheckBox(MessageUtils.lookupMessage("SmartViewOptionsDialog.alwaysFront"));

			// Matches the listener's enable rule for the starting view, but leaves the selection
			// as it is.
			if (viewCombo.getSelectedItem().equals(MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title")))
			{
				frontCheckBox.setEnabled(true);
			}
			else
			{
				frontCheckBox.setEnabled(false);
			}
		}

	}

	/**
	 * Grid layout: column 0 holds right-aligned labels, column 1 holds the text field and combos,
	 * and column 2 holds Browse in row 0. Rows 3 and 4 exist only in teacher or classroom
	 * editions.
	 */
	private void setLayoutComponents()
	{
		final Dimension rigidSize = new Dimension(40, 10);
		// add components to contentPane
		final Container contentPane = mDialog.getContentPane();
		final JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 0, 10));
		panel.setLayout(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 0, 4, 4);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridy = 0;
		panel.add(folderLabel, constraints);
		constraints.gridy = 1;
		panel.add(productLabel, constraints);
		constraints.gridy = 2;
		panel.add(faceplateLabel, constraints);
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
		{
			constraints.gridy = 3;
			panel.add(viewLabel, constraints);
		}
		constraints.insets = new Insets(2, 0, 4, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(mJTextField, constraints);
		constraints.gridy = 1;
		// REMAINDER and HORIZONTAL stay set for every later add, so the combos, the checkbox and
		// Browse all stretch to the last column.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(productCombo, constraints);
		constraints.gridy = 2;
		panel.add(faceplateCombo, constraints);
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
		{
			constraints.gridy = 3;
			panel.add(viewCombo, constraints);
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.gridy = 4;
			panel.add(frontCheckBox, constraints);
		}
		constraints.insets = new Insets(2, 4, 4, 0);
		constraints.gridx = 2;
		constraints.gridy = 0;
		panel.add(browseButton, constraints);
		// setup buttonPanel
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(new EmptyBorder(0, 10, 0, 10));

		final Dimension buttonSize = new Dimension(100, 26);
		final Dimension buttonGap = new Dimension(4, 4);

		// Set button panel height to account for both the button size and the gap.
		// The horizontal glue pushes the buttons to the right sides
		final Dimension buttonPanelSize = new Dimension(10, (buttonSize.height + (4 * buttonGap.height)));
		buttonPanel.setPreferredSize(buttonPanelSize);
		buttonPanel.setMinimumSize(buttonPanelSize);
		buttonPanel.add(Box.createHorizontalGlue());
		// Mac places Cancel before OK; other platforms place OK, a gap, then Cancel.
		if (PlatformManagement.isMac())
		{
			buttonPanel.add(cancelButton);
		}
		buttonPanel.add(oKButton);
		buttonPanel.add(Box.createRigidArea(buttonGap));
		if (!PlatformManagement.isMac())
		{
			buttonPanel.add(cancelButton);
		}
		contentPane.add(panel, BorderLayout.EAST);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		contentPane.add(Box.createRigidArea(rigidSize));
	}

	private void initText()
	{
		// A missing documents folder becomes empty text, so later getText calls never return null.
		String tmpText = PlatformManagement.getApplicationDocumentsFolder();
		if (tmpText == null)
		{
			tmpText = "";
		}
		mJTextField = new JTextField(tmpText);
		mJTextField.setPreferredSize(new Dimension(200, 20));
		mJTextField.setEditable(true);
		mJTextField.setAutoscrolls(true);
		mJTextField.setFocusable(true);
		mJTextField.setToolTipText(tmpText);
		// The mouse handlers below reset the tooltip to the current text, so a long or edited path
		// can be read in full by hovering.
		mJTextField.addMouseListener(this);
		mJTextField.addMouseMotionListener(this);
		folderLabel.setLabelFor(mJTextField);
	}

	private void initOKButton()
	{
		oKButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.ok"));
		oKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				try
				{
					// Exceptions are only printed, so the dialog stays in whatever state the
					// handler reached.
					doOKAction(e);
				}
				catch (final Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	private void initBrowseButon()
	{
		browseButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.browse"));
		browseButton.setMnemonic(MessageUtils
				.lookupMnemonic("SmartViewOptionsDialog.browse.mnemonic"));
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				try
				{
					doBrowseAction();
				}
				catch (final Exception ex)
				{
					ex.printStackTrace();
				}

			}
		});
	}

	private void initCancelButton()
	{
		cancelButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.cancel"));
		cancelButton.setName("CancelPB");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				try
				{
					doCancelAction();
				}
				catch (final Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens a directory chooser seeded from the current text and copies an approved choice into
	 * the text field; nothing is applied until OK.
	 */
	private void doBrowseAction()
	{

		initJFileChooser();

		// Starts as cancel, so if the chooser fails to open, the text field stays unchanged.
		int result = JFileChooser.CANCEL_OPTION;
		try
		{
			if (mJFileChooser != null)
			{

				result =
						mJFileChooser.showDialog(Application.getINSTANCE().getMainFrame(),
								mJFileChooser.getApproveButtonText());
			}
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}

		if (result == TIFileChooser.APPROVE_OPTION)
		{
			File f = mJFileChooser.getSelectedFile();

			// on Mac a non-existing selection named like its parent folder means the parent itself
			if (!f.exists() && PlatformManagement.isMac())
			{
				// Example: a selection of /Users/u/Nspire/Nspire that does not exist becomes
				// /Users/u/Nspire. On Mac, a missing selection whose name differs from its
				// parent's name leaves the field unchanged.
				String folderName = f.getName();
				File parentNspireFolder = new File(f.getParent());
				if (parentNspireFolder.getName().equals(folderName))
				{
					mJTextField.setText(parentNspireFolder.getPath());
				}
			}
			else
			{
				String resPath = mJFileChooser.getSelectedFile().getPath();
				mJTextField.setText(resPath);
			}
		}
	}

	/**
	 * Creates the text field on demand, so initJFileChooser always has text to read.
	 */
	private String getTextAreaText()
	{
		if (mJTextField == null)
		{
			initText();
		}
		return mJTextField.getText();
	}

	/**
	 * Discards a typed path by restoring the current documents folder; the combos keep their
	 * choices until the next showDialog refreshes them.
	 */
	private void doCancelAction()
	{
		final String installPath = PlatformManagement.getApplicationDocumentsFolder();
		mJTextField.setText(installPath);
		mDialog.setVisible(false);
	}

	/**
	 * Hides the dialog first and shows it again with the path text selected when a check fails, so
	 * the user can retype it. Root drives get their own message. The && chain short-circuits, so
	 * hasFreeSpace writes its temp file only after the folder is known to be valid, existing,
	 * writable and readable.
	 */
	private void doOKAction(final ActionEvent e)
	{
		try
		{
			mDialog.setVisible(false);
			File openFile = new File(mJTextField.getText());
			final FilePathValidator pathValidator = new FilePathValidator(openFile);
			if (pathValidator.isRootDrive())
			{
				JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.formatMessage(
						"SmartViewOptionsDialog.errorDialogRoot", MessageUtils.wordWrap(openFile.getPath()
								+ ".")), MessageUtils.lookupMessage("SmartViewOptionsDialog.errorTitleRoot"),
						JOptionPane.ERROR_MESSAGE);
				mJTextField.grabFocus();
				mJTextField.select(0, mJTextField.getText().trim().length());
				mDialog.setVisible(true);
			}
			else if (pathValidator.isValid() && openFile.exists()
					&& Filename.isFolderWritable(openFile) && openFile.canRead() && hasFreeSpace(openFile))
			{

				final String defaultPath =
						PlatformManagement.getApplicationDocumentsFolder();
				// Expects the documents folder to end in a separator and drops that last character
				// so it compares with newPath. Example: "C:\Docs\" becomes "C:\Docs".
				final String appDocPath = defaultPath.substring(0, defaultPath.length() - 1);
				String newPath = openFile.getPath();
				// strip a trailing separator
				String lastChar = newPath.substring(newPath.length() - 1,
						newPath.length());
				// Off Mac, a trailing separator is stripped: "D:\Work\" becomes "D:\Work".
				if (!PlatformManagement.isMac() && lastChar.equals(File.separator))
				{
					newPath = openFile.getPath().substring(0, openFile.getPath().length() - 1);
				}

				// The relocation runs only when the folder actually changed. The new folder is set
				// before it is validated and its files gathered, then it is saved as a user
				// property, passed to the native layer, and the library is refreshed.
				if (!appDocPath.equals(newPath))
				{
					PlatformManagement.setApplicationsDocumentsFolder(newPath);
					mApp.getParentApp().getNspireFolderManager()
							.validateApplicationsFolder();
					mApp.getParentApp().getNspireFolderManager().getFilesToRelocate();
					UserPropertyManagement.setUserProperty("nspireFolderPath", newPath);

					ApplWrapper.UpdateDocumentsLocation(newPath);
					((RefreshLibraryAction) mApp.getActionManager().getAction(
							"action.refreshLibrary")).actionPerformed(null);
				}


				// The keypad mode is rebuilt and its event fired on every OK, even when the
				// product and color are unchanged.
				final KeypadMode km = new KeypadMode(mApp);
				// Example: faceplate index 2 becomes color 3.
				km.setColor(faceplateCombo.getSelectedIndex() + 1);

				km.setType(EmulatorManager.getEmulatorOptions()[productCombo.getSelectedIndex()]);

				((NspireFocusManager) mApp.getFocusManager()).getKeypadModeListenerIterator()
						.fireKeypadModeChanged(new KeypadModeChangedEvent(km));

				if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
				{
					final NspireEmulatorDevice emulatorDevice = mApp.getEmulatorDevice();

					// The view is switched only when the selection differs from the one recorded
					// at open time, and the emulator's loading flag is then cleared.
					if (viewCombo.getSelectedItem() != originalView)
					{
						originalView = (String) viewCombo.getSelectedItem();
						emulatorPanel.setEmulatorView(originalView);

						emulatorDevice.setEmulatorLoading(false);
					}

					// Always-on-top is applied on every OK, not only when it changed.
					frontCheckBoxSelected = frontCheckBox.isSelected();
					mApp.getEmulatorDevice().getAlwaysOnTopController().setAlwaysOnTop(frontCheckBoxSelected);

				}

				ApplWrapper.InvalPointer(mApp.focusManager()
						.getCurrentDocController().getExecContext().getId());
			}
			else
			{
				JOptionPane.showMessageDialog(
						mApp.getMainFrame(),
						MessageUtils.formatMessage("SmartViewOptionsDialog.errorDialog",
								MessageUtils.wordWrap(openFile.getPath() + ".")),
						MessageUtils.lookupMessage("SmartViewOptionsDialog.errorTitle"),
						JOptionPane.ERROR_MESSAGE);
				mJTextField.grabFocus();
				mJTextField.select(0, mJTextField.getText().trim().length());
				mDialog.setVisible(true);
			}
		}
		catch (Exception e1)
		{
			// Any failure is only logged; the dialog stays hidden unless an error branch had
			// already reshown it.
			LOG.severe("Error in OK Button");
		}
	}

	/**
	 * Picks the starting folder in order: the typed text if that path exists, then the saved
	 * nspireFolderPath property, then the default documents folder. The chooser opens in the
	 * folder's parent so the folder itself can be selected; a root has no parent and is used as
	 * is. The method always returns true.
	 */
	private boolean initJFileChooser()
	{
		boolean initialized = true;
		String folderPath = getTextAreaText();
		// if the text contains an invalid path
		if (folderPath.equals("") || !new File(folderPath).exists())
		{
			// retrieve the last saved values
			folderPath = UserPropertyManagement.getUserProperty("nspireFolderPath");
		}
		// if there are no last saved values
		if (folderPath == null || folderPath.equals(""))
		{
			// retrieve the default value
			folderPath = PlatformManagement.getApplicationDocumentsFolder();
		}
		mLibraryFolder = new File(folderPath);

		String selectedPath = null;
		if (mLibraryFolder.getParent() != null)
		{
			selectedPath = mLibraryFolder.getParent();
		}
		else
		{
			selectedPath = mLibraryFolder.getPath();
		}
		mJFileChooser = new JFileChooser(selectedPath);
		mJFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		mJFileChooser.setCurrentDirectory(new File(selectedPath));

		String dialogTitle = MessageUtils.lookupMessage("SmartViewOptionsDialog.browse");
		mJFileChooser.setDialogTitle(dialogTitle);
		String approveTest = MessageUtils.lookupMessage("docChooserDialog.okButton");
		mJFileChooser.setApproveButtonText(approveTest);
		mJFileChooser.setMultiSelectionEnabled(false);
		return initialized;
	}

	/**
	 * Reloads the controls from live state before showing; because the dialog is modal, setVisible
	 * blocks until OK or Cancel hides it.
	 */
	public void showDialog()
	{
		updateSettings();
		mDialog.pack();
		oKButton.requestFocus();
		oKButton.requestFocusInWindow();
		mDialog.setVisible(true);
	}

	private void updateSettings()
	{

		// current nspireFilePath folder
		final String nspireFolderPath =
				PlatformManagement.getApplicationDocumentsFolder();
		mJTextField.setText(nspireFolderPath);

		// current View setting (i.e. Handheld, Keypad, Handheld + Keypad)
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
		{

			boolean hardwareOnly = emulatorPanel.isHandheldOnly();
			boolean keypadSideScreen = emulatorPanel.isKeypadSideScreen();
			boolean handheldSideScreen = emulatorPanel.isHandheldSideScreen();

			// If none of the three flags is set, the combo keeps its previous selection.
			if (hardwareOnly)
			{
				viewCombo.setSelectedItem(KEYPAD_TYPES[0]);
			}
			else if (keypadSideScreen)
			{
				viewCombo.setSelectedItem(KEYPAD_TYPES[1]);
			}
			else if (handheldSideScreen)
			{
				viewCombo.setSelectedItem(KEYPAD_TYPES[2]);
			}

			originalView = (String) viewCombo.getSelectedItem();

			final boolean alwaysOnTopSet =
					mApp.getEmulatorDevice().getAlwaysOnTopController().isAlwaysOnTop();
			frontCheckBox.setSelected(alwaysOnTopSet);
		}

		final int keypadType = emulatorPanel.getKeypadType();
		// Turns the panel's keypad type into a list index and selects that emulator entry.
		productCombo.setSelectedItem(emulatorPanel.getEmulatorManager().getEmulatorList()[EmulatorManager.getSelectedEmulatorIndex(keypadType)]);

		final int color = emulatorPanel.getColor();
		// The color is 1-based: color 1 selects COLOR_TYPES[0], so a color below 1 would be out of
		// range.
		faceplateCombo.setSelectedItem(KeypadMode.COLOR_TYPES[color - 1]);
	}

	/*
	 * Function to check to see if free space exist on the disk
	 */
	public boolean hasFreeSpace(File filePathTested)
	{
		// Treats a successful temp-file write as proof of free space; any IOException returns
		// false. The file is deleted only when the JVM exits, so each successful check leaves one
		// file in the folder until then.
		File temp = null;
		try
		{
			temp = File.createTempFile("Temp", ".txt", filePathTested);
			BufferedWriter writer = new BufferedWriter(new FileWriter(temp));
			writer
					.write("This is a temporary File used to check the space on disk and will be deleted at termination of Nspire Application");
			writer.close();
			temp.deleteOnExit();
		}
		catch (IOException ex)
		{
			if (temp != null)
			{
				temp.deleteOnExit();
			}
			return (false);
		}
		return (true);
	}

	/**
	 * No action is needed on click, press, release or drag; only the enter, exit and move events
	 * refresh the tooltip.
	 */
	public void mouseClicked(final MouseEvent e)

	{

	}

	public void mouseEntered(final MouseEvent e)

	{
		mJTextField.setToolTipText(mJTextField.getText());

	}

	public void mouseExited(final MouseEvent e)

	{
		mJTextField.setToolTipText(mJTextField.getText());

	}

	public void mousePressed(final MouseEvent e)

	{

	}

	public void mouseReleased(final MouseEvent e)

	{

	}

	public void mouseDragged(final MouseEvent e)

	{

	}

	public void mouseMoved(final MouseEvent e)

	{
		mJTextField.setToolTipText(mJTextField.getText());
	}
}
