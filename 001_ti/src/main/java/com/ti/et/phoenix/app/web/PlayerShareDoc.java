package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.web.actions.PlayerOpenBrowserAction;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.app.web.utils.TINspireWebResources;
import com.ti.et.phoenix.app.web.view.PlayerSitesTree;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * <p>
 * Title: Player Share Document
 * </p>
 * 
 * <p>
 * Description: Player Dialog for Sharing Files
 * </p>
 * 
 */
public class PlayerShareDoc {
	/**
	 * Logger is named by the simple class name, so logging configuration must target
	 * "PlayerShareDoc" rather than the fully qualified name.
	 */
	private static final Logger LOG = Logger.getLogger(PlayerShareDoc.class
			.getSimpleName());
	JDialog shareDialog;
	JLabel topMessage;
	public boolean isEditable = false;
	private JPanel customSitesTree;
	JLabel noteCB;
	DefaultTreeModel root;
	/**
	 * Captured once at construction so mouseExited can restore the shared ToolTipManager delay
	 * that mouseEntered raises to Integer.MAX_VALUE.
	 */
	int defaultDismissDelay = ToolTipManager.sharedInstance()
			.getDismissDelay();
	/**
	 * Non-null only while the click-opened help popup is showing; stopTooltip hides it and resets
	 * it to null so the next press can show a new one.
	 */
	private Popup tooltipPopup = null;

	public PlayerShareDoc() {
		shareDialog = new JDialog(PlayerApplet.getParentFrame(),
				MessageUtils.lookupMessage("player.sharing.title"));
		// The dialog is modal and setVisible(true) blocks until it closes, so pack() runs only
		// after dismissal and the 680x270 size is what the user sees.
		shareDialog.setModal(true);
		shareDialog.setLayout(new BorderLayout());
		shareDialog.add(getTopPanel(), BorderLayout.NORTH);
		shareDialog.add(getSharingSites(), BorderLayout.CENTER);
		shareDialog.add(getButtonsPanel(), BorderLayout.SOUTH);
		shareDialog.setSize(new Dimension(680, 270));
		shareDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				shareDialog.dispose();
				// Sites are written to disk only on window closing; closing the dialog any other
				// way skips the save.
				saveSharingSites();
			}
		});
		shareDialog.setVisible(true);
		shareDialog.pack();
	}

	/**
	 * Method called when constructing Dialog. Provides a panel with tool bar
	 * containing predefined buttons for sites.
	 * 
	 * @return panel with tool bar
	 */
	private JToolBar getTopPanel() {
		JToolBar toolPanel = new JToolBar("Toolbar", SwingConstants.HORIZONTAL);
		toolPanel.setFloatable(false);
		toolPanel.setRollover(true);
		toolPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		toolPanel.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Moving focus to the note label makes an edit in the sites tree lose focus before
				// other listeners act on the release.
				noteCB.requestFocus(); // before any code in other listeners
			}
		});
		// Four predefined sites; index i selects both message key "player.sharing.predefSite.i"
		// and icon "sitei.png", so keys and icons must exist for 0 through 3.
		JButton[] predefinedSites = new JButton[4];
		for (int i = 0; i < predefinedSites.length; i++) {
			predefinedSites[i] = new JButton();
			toolPanel.add(predefinedSites[i]);
			predefinedSites[i].setAction(new PlayerOpenBrowserAction(

			MessageUtils.lookupMessage("player.sharing.predefSite." + i)));
			predefinedSites[i]
					.setIcon(TINspireWebResources.getPlayerIcon("site" + i
							+ ".png"));
			predefinedSites[i].setBorderPainted(false);
		}
		toolPanel.add(Box.createHorizontalGlue());
		toolPanel.add(Box.createHorizontalStrut(5));
		JButton helpB = new JButton(
				TINspireWebResources.getPlayerIcon("Help.png"));
		helpB.setBorderPainted(false);
		String helpText = MessageUtils.lookupMessage("player.sharing.help.text");
		final String helpString = new String("<html><b>"
				+ MessageUtils.lookupMessage("player.sharing.help.title")
				+ "</b><br>" + helpText + "</html>");
		helpB.setToolTipText(helpString);
		final PopupFactory popupFactory = PopupFactory.getSharedInstance();
		final JToolTip toolTip = new JToolTip();
		toolTip.setTipText(helpString);
		helpB.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!(e.getSource() instanceof JComponent)) {
					return;
				}
				// "postTip" is the Swing action that shows a component's tooltip immediately; when
				// the look and feel lacks it, a popup is shown manually instead.
				Action postTip = ((JComponent) e.getSource()).getActionMap()
						.get("postTip");
				if (postTip == null) {
					if(tooltipPopup == null) { // it redundantly shows up on top of already displayed tooltip
						// Popup is offset 10 px right and 25 px down from the pointer so it does
						// not sit under the cursor.
						tooltipPopup = popupFactory.getPopup(helpB, toolTip,
								e.getXOnScreen() + 10, e.getYOnScreen() + 25);
						tooltipPopup.show();
						// The tooltip text is cleared so the ToolTipManager does not show a second
						// copy; mouseExited restores it.
						helpB.setToolTipText(null); // to avoid repeat the same info
					}
				} else {
					postTip.actionPerformed(new ActionEvent(e.getSource(),
							0, helpString));
				}
			}

			public void mouseEntered(MouseEvent e) {
				// Zero initial delay and an effectively infinite dismiss delay keep the help
				// tooltip visible while the pointer stays over the button; this changes the shared
				// manager for every component until mouseExited.
				int maximumDismissDelay = Integer.MAX_VALUE;
				ToolTipManager.sharedInstance().setInitialDelay(0);
				ToolTipManager.sharedInstance().setDismissDelay(
						maximumDismissDelay);
				if (!(e.getSource() instanceof JComponent)) {
					return;
				}
				Action postTip = ((JComponent) e.getSource()).getActionMap()
						.get("postTip");
				if (postTip == null) {
					return;
				}
				postTip.actionPerformed(new ActionEvent(e.getSource(), 0,
						helpString));
			}

			public void mouseExited(MouseEvent e) {
				ToolTipManager.sharedInstance().setDismissDelay(
						defaultDismissDelay);
				stopTooltip();
				helpB.setToolTipText(helpString); // bring back tooltip
			}
		});
		toolPanel.add(helpB);
		toolPanel.add(Box.createHorizontalStrut(5));
		return toolPanel;
	}

	private void stopTooltip() {
		if (tooltipPopup != null) {
			tooltipPopup.hide();
			tooltipPopup = null;
		}
	}
	
	/**
	 * @return JScrollPane with Sites Tree containing sharing sites for current
	 *         user
	 */
	private JScrollPane getSharingSites() {
		// The tree is built from the file contents; saveSharingSites later casts this field back
		// to PlayerSitesTree.
		customSitesTree = new PlayerSitesTree(getSharingSitesFromFile(),
				new Color(165, 188, 211));
		return new JScrollPane(customSitesTree);
	}

	/**
	 * 
	 * @return TreeNode containing all properties read from properties file for
	 *         the current user
	 */
	public TreeNode buildSharingSitesTree() {
		Properties sites = getSharingSitesFromFile();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
		DefaultMutableTreeNode site;
		Enumeration iter = sites.keys();
		String key;
		while (iter.hasMoreElements()) {
			key = (String) iter.nextElement();
			site = new DefaultMutableTreeNode(key);
			site.add(new DefaultMutableTreeNode(sites.get(key)));
			root.add(site);
		}
		return root;
	}

	/**
	 * @return JPanel containing the clipboard note label
	 */
	private JPanel getButtonsPanel() {
		noteCB = new JLabel(
				MessageUtils.lookupMessage("player.sharing.clipboard.message"));
		java.awt.Font fFont = new java.awt.Font(noteCB.getFont().getFontName(),
				noteCB.getFont().getStyle(), 10);
		// For Chinese the label font is left unset so it is inherited, since the 10 pt copy of the
		// default font is used only for other languages.
		if (PlayerUtilities.getPlayerLocale().getLanguage().equals(
				new Locale("zh", "", "").getLanguage())) {
			noteCB.setFont(null);
		} else {
			noteCB.setFont(fFont);
		}

		JPanel cButtonsPanel = new JPanel();
		cButtonsPanel.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				noteCB.requestFocus(); // before any code in other listeners
			}
		});
		cButtonsPanel.setLayout(new BoxLayout(cButtonsPanel, BoxLayout.X_AXIS));
		cButtonsPanel.add(Box.createHorizontalStrut(5));
		cButtonsPanel.add(noteCB);
		cButtonsPanel.add(Box.createHorizontalStrut(10));

		// The vertical strut fixes the panel height at 20 px inside the horizontal box.
		cButtonsPanel.add(Box.createVerticalStrut(20));
		return cButtonsPanel;
	}

	/**
	 * 
	 * @return Properties object, passed to constructing Tree. If none are
	 *         found, empty object is returned.
	 */
	private Properties getSharingSitesFromFile() {
		Properties rSites = new Properties();
		try {
			rSites.loadFromXML(new FileInputStream(getPropertiesFilePath()));
		} catch (FileNotFoundException fnfe) {
			LOG.finest("Properties not found, generating a new one...");
		} catch (InvalidPropertiesFormatException ipfe) {
			LOG.finest("Invalid Properties format...");
		} catch (IOException ioe) {
			LOG.finest("Error during loading sharing sites properties...");
		}
		return rSites;
	}

	/**
	 * Method generates a new properties file for the current user. Is called
	 * when there is none existing properties file for checked user. Returns
	 * result indicating whether the file has been created successfully.
	 * 
	 * @param file
	 *            creates a new blank properties file to store user's custom
	 *            sites
	 * @return true if created successfully, false otherwise
	 */
	private boolean generateNewSitesFile(File file) {
		Properties rSites = new Properties();
		try {
			// The file is written only when mkdirs() creates the directory; when the parent
			// already exists nothing is written, yet the method still returns true.
			if (file.getParentFile().mkdirs()) {
				FileOutputStream fos = new FileOutputStream(file);
				rSites.storeToXML(fos, "SharingSites");
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			LOG.finest("Sites file location does not exist, cannot generate file...");
			return false;
		} catch (IOException io) {
			LOG.finest("Cannot create sites file...");
			return false;
		}
	}

	/**
	 * Method called when the dialog is closing. Saves sharing sites in
	 * properties file for current user. If there is no properties file for the
	 * user, creates a new one
	 */
	private void saveSharingSites() {
		// Cast relies on customSitesTree having been built as a PlayerSitesTree in
		// getSharingSites.
		Properties newSites = ((PlayerSitesTree) customSitesTree)
				.getNewSitesFile();
		try {
			FileOutputStream fos = new FileOutputStream(getPropertiesFilePath());
			newSites.storeToXML(fos, "SharingSites");
			fos.close();
		} catch (FileNotFoundException e) {
			LOG.finest("Sharing sites file has been removed, cannot save changes...");
		} catch (IOException e) {
			LOG.finest("Error occurred during saving sites in file...");
		}
	}

	/**
	 * @return sites file path for custom player sites to be saved for the user
	 */
	private String getPropertiesFilePath() {

		String fileName = MessageUtils
				.lookupMessage("app.player.preferences.folder")
				+ File.separator + "playersites.xml";
		String platformDir = PlatformManagement.getPreferencesFolder()
				+ File.separatorChar + "Texas Instruments" + File.separatorChar;
		File propertiesFile = new File(platformDir + File.separator + fileName);
		if (!propertiesFile.exists()) {
			if (generateNewSitesFile(propertiesFile)) {
				return propertiesFile.getAbsolutePath();
			} else {
				return new File("." + File.separator + fileName)
						.getAbsolutePath();
			}
		}
		return propertiesFile.getAbsolutePath();
	}
}
