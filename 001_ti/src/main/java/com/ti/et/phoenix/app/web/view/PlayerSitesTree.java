/*
 * Shows a list of named sharing sites, one row per site, with a link underneath that appends a
 * blank site row. The sites come from a Properties object whose keys are site names and whose
 * values are URLs. getNewSitesFile turns the visible rows back into Properties. Rows are sorted by
 * name ignoring case, and their backgrounds alternate between the row colour and light gray. The
 * site vector, row colour, stripe flag and selected site are static, so they are shared by every
 * instance and by the static methods.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayerSitesTree extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and replaced by each constructor, so the static sort and repaint methods work on the
	 * list of the most recently built tree.
	 */
	private static Vector<PlayerCustomSharingSite> sitesVector;

	private Properties sitesFile;
	private static Color rowsColor;
	private JPanel treePanel;
	/**
	 * Stripe toggle: true means the next visible row gets the row colour, false means it gets
	 * light gray.
	 */
	private static boolean isColored = true;
	private static Color lightGray = new Color(242,242,242);
	private static String selectedSite = "";


	public PlayerSitesTree() { this(new Properties()); }

	public PlayerSitesTree(Properties sites) { this(sites, Color.BLUE); }

	public PlayerSitesTree(Properties sites, Color rowsColor) {
		setSitesFile(sites);
		setRowsColor(rowsColor);

		// Must exist before addSitesToTree, which clears it and fills it again.
		sitesVector = new Vector<PlayerCustomSharingSite>();

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		addSitesToTree();
		// Runs after the sites are loaded and sorted, so rows are added to the panel in
		// alphabetical order.
		buildTree();
	}

	public void addSitesToTree() {
		// Clears first, so calling this again rebuilds the list instead of adding duplicate rows.
		sitesVector.removeAllElements();
		isColored = true;
		Properties elements = getSitesFile();
		Enumeration enume = elements.keys();
		String key;
		PlayerCustomSharingSite site;
		while(enume.hasMoreElements()) {
			key = (String) enume.nextElement();
			// This colour is provisional, because the sort below recolours every visible row after
			// sorting.
			site = new PlayerCustomSharingSite( key,
					(String) elements.get(key), (isColored ? getRowsColor() : lightGray));
			isColored = !isColored;
			// Inserted at the front, which reverses enumeration order; the sort below sets the
			// final order anyway.
			sitesVector.add(0,site);
		}
		sortAphabetically();
	}

	public void buildTree() {
		treePanel = new JPanel();
		treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.Y_AXIS));

		for (int i = 0; i < sitesVector.size(); i++) {
			treePanel.add(sitesVector.get(i));
		}

		// Replaces the BoxLayout set in the constructor: the rows sit at the top and the new-site
		// link fills the rest.
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.setAlignmentX(LEFT_ALIGNMENT);
		this.add(treePanel,BorderLayout.NORTH);

		//Add link to create new site
		final JLabel newShareLink = new JLabel("<html><i>&lt;" +
				MessageUtils.lookupMessage("player.sharing.new.text") +
				"&gt;</i></html>");
		newShareLink.setAlignmentX(LEFT_ALIGNMENT);
		newShareLink.setBackground(Color.white);
		newShareLink.setVerticalTextPosition(JLabel.TOP);
		newShareLink.setVerticalAlignment(JLabel.TOP);
		newShareLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		MouseAdapter requestFocus = new MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
				//Get focus
				newShareLink.requestFocus();
			}
		};
		JPanel link = new JPanel();
		// A release anywhere on the link panel gives focus to the label.
		link.addMouseListener(requestFocus);
		link.setLayout(new BoxLayout(link, BoxLayout.Y_AXIS));
		link.setBackground(Color.white);
		link.add(newShareLink);
		// Glue pushes the label to the top of the centre area.
		link.add(Box.createVerticalGlue());
		this.add(link,BorderLayout.CENTER);

		// Adding a site is handled on release, together with the focus listener on the surrounding
		// panel.
		newShareLink.addMouseListener(getNewSiteListener());
	}

	private MouseListener getNewSiteListener() {
		return new MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
				int next = 1;
				// Alternates with the last row in the list, whether or not that row is visible. If
				// the last row is light gray, next is 1 and the new row uses the row colour; an
				// empty list also uses the row colour.
				if (sitesVector.size() > 0) {
					next = ((sitesVector.lastElement()).getPanelColor() == lightGray)?1:0;
				}

				//Build panel.
				PlayerCustomSharingSite row = new PlayerCustomSharingSite(
						MessageUtils.lookupMessage("player.sharing.site.name"),
						"http://< " + MessageUtils.lookupMessage("player.sharing.site.url") + " >",
						(next != 0 ? getRowsColor(): lightGray));
				treePanel.add(row);
				// Added at the end without sorting, so the new row stays at the bottom until the
				// list is sorted again.
				sitesVector.add(row);

				// Focus goes to the name field so the user can type over the placeholder name
				// straight away.
				row.getSiteNameField().requestFocus();
				treePanel.revalidate();
				treePanel.repaint();
			}
		};
	}

	public void setSitesFile(Properties sitesFile) { this.sitesFile = sitesFile; }

	public Properties getSitesFile() { return this.sitesFile; }

	/*
	 * Builds the sites from the visible rows and keeps them as the current sites.
	 */
	public Properties getNewSitesFile() {
		Properties props = new Properties();
		// Hidden rows are skipped. If two visible rows have the same name, setProperty keeps the
		// URL of the later row.
		for (int i = 0; i < sitesVector.size(); i++) {
			if (sitesVector.get(i).isVisible()) {
				props.setProperty(sitesVector.get(i).getNewSiteName(), sitesVector.get(i).getNewUrl());
			}
		}
		// Replaces the stored sites, so the next addSitesToTree rebuilds from the edited values.
		this.sitesFile = props;
		return props;
	}

	/**
	 * Writes the shared static colour, so it changes the row colour for every instance.
	 */
	public void setRowsColor(Color newRowsColor) { this.rowsColor = newRowsColor; }

	private static Color getRowsColor() { return rowsColor; }

	public static void repaintSites() {
		isColored = true;
		// Only visible rows toggle the stripe, so hidden rows leave no break in the alternation.
		// For example, with rows A, hidden B and C, C gets light gray.
		for (PlayerCustomSharingSite site : sitesVector) {
			if (site.isVisible()) {
				site.resetPanelColor((isColored ? getRowsColor() : lightGray));
				isColored = !isColored;
			}
		}
	}

	public static void setSelectedSite(String site) { selectedSite = site; }

	private static String getSelectedSite() { return selectedSite; }

	public String getURLSelected() { return getSelectedSite(); }

	public static void sortAphabetically() {
		// Does nothing when no list has been built yet or the list is empty.
		if (sitesVector != null && sitesVector.size() > 0) {

			List<String> sortPanesVector = new ArrayList<String>();
			for (final PlayerCustomSharingSite item : sitesVector) {
				sortPanesVector.add(item.getSiteName());
			}
			// Case-insensitive, so "beta" sorts between "Alpha" and "Gamma".
			Collections.sort(sortPanesVector, String.CASE_INSENSITIVE_ORDER);

			Vector<PlayerCustomSharingSite> orderedVector = new Vector<PlayerCustomSharingSite>();
			for (final String item : sortPanesVector) {

				// Each sorted name is matched back to its row by a case-insensitive name
				// comparison.
				for (final PlayerCustomSharingSite panel : sitesVector) {
					if (panel.getSiteName().equalsIgnoreCase(item)) { orderedVector.add(panel); }
				}
			}

			//Update tree.
			sitesVector = orderedVector;
			// Recolours the rows so the stripes follow the new order.
			repaintSites();
		}
	}

}
