/*
 * Shows one user-defined sharing site as a row. The row has a header with an expand/collapse
 * arrow, a site icon that opens the URL in a browser and an editable name field, then an indented
 * second line with the editable URL, and a trash icon at the right. Constructors store the name,
 * URL and color, then buildCustomSharingSite lays out the row and getCustomSiteTree wires the
 * listeners. When either field loses focus it reports the current URL to
 * PlayerSitesTree.setSelectedSite, and a confirmed delete hides the row and calls
 * PlayerSitesTree.repaintSites. The stored name and URL change only through the setters or
 * getNewSiteName and getNewUrl.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.web.actions.PlayerOpenBrowserAction;
import com.ti.et.phoenix.app.web.utils.TINspireWebResources;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * PlayerCustomSharingSite
 * 
 * A Swing panel made of an arrow denoting if the tree is opened or closed, a site icon,
 * an editable <code>JTextField</code> for the site name, one for the site url, and a delete button.
 * 
 */
public class PlayerCustomSharingSite extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the live, possibly edited name, which can differ from the stored siteName.
     */
    public JTextField siteNameField;
    public JTextField urlField;
    private Component ra = Box.createRigidArea(new Dimension(20, 18));

    private JLabel siteIcon;

    private JLabel collaps;

    private JPanel header;

    private JPanel urlPanel;

    /**
     * Flipped by each arrow click; it starts false while the URL line is visible.
     */
    private boolean isCollapsed = false;

    private ImageIcon openIcon = TINspireWebResources.getPlayerIcon("collapsOpen.png");
    private ImageIcon closeIcon = TINspireWebResources.getPlayerIcon("collapsClosed.png");

    private JPanel customSiteTree;

    private Color panelColor;
    private String siteName;
    private String url;

    JLabel trashButton;

    /**
     * The defaults are name "Site name", URL "url" and color white, each passed down the chain to
     * the four-argument constructor.
     */
    public PlayerCustomSharingSite() {
        this("Site name");
    }

    public PlayerCustomSharingSite(String siteName) {
        this(siteName, "url");
    }

    public PlayerCustomSharingSite(String name, String url) {
        this(name, url, Color.WHITE);
    }

    public PlayerCustomSharingSite(String name, String url, Color color) {
        setSiteName(name);
        setUrl(url);
        // The color must be stored before buildCustomSharingSite runs, because that method reads
        // getPanelColor for each child's background.
        setPanelColor(color);
        buildCustomSharingSite();
    }

    /**
     * Lays the tree and the trash icon out left to right, with horizontal glue between them so the
     * trash icon sits at the far right.
     */
    private void buildCustomSharingSite() {

        trashButton = new JLabel(TINspireWebResources.getPlayerIcon("trash.png"));
        trashButton.setToolTipText(MessageUtils.lookupMessage("player.sharing.delete.tooltip"));
        trashButton.setFocusable(false);
        trashButton.setBackground(getPanelColor());
        trashButton.addMouseListener(getRemoveSiteListener());
        trashButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        trashButton.setAlignmentX(LEFT_ALIGNMENT);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(getCustomSiteTree());
        add(Box.createHorizontalGlue());
        add(trashButton);
        this.setBackground(panelColor);
    }

    /**
     * Asks for a yes/no confirmation whose default button is the second option, no.
     * showOptionDialog returns 0 (YES_OPTION) for the first option, yes, so only that choice
     * deletes; closing the dialog keeps the row. Deleting only hides this panel and does not
     * remove it from its parent here.
     */
    private MouseListener getRemoveSiteListener() {
        return new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent arg0) {

                Object[] options = {MessageUtils.lookupMessage("player.save.overwrite.yes"),
                        MessageUtils.lookupMessage("player.save.overwrite.no"),};
                int n = JOptionPane.showOptionDialog(null,
                                                     MessageUtils.lookupMessage("player.sharing.delete.warning.message"),
                                                     MessageUtils.lookupMessage("player.sharing.delete.warning.title"),
                                                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                                                     options, options[1]);
                if (n == JOptionPane.YES_OPTION) {
                    setVisible(false);
                    PlayerSitesTree.repaintSites();
                }

            }
        };
    }

    private JPanel getCustomSiteTree() {

        // collaps icon
        collaps = new JLabel(closeIcon);
        collaps.setFocusable(false);
        collaps.setBackground(getPanelColor());
        collaps.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            // Trace: the first click, with isCollapsed false, hides urlField and ra, shows
            // openIcon and sets isCollapsed to true; the next click shows them again, restores
            // closeIcon and sets the flag back to false.
            @Override
            public void mouseClicked(MouseEvent e) {
                urlField.setVisible(isCollapsed);
                ra.setVisible(isCollapsed);
                if (isCollapsed) {
                    collaps.setIcon(closeIcon);
                }
                else {
                    collaps.setIcon(openIcon);
                }
                isCollapsed = !isCollapsed;

            }
        });

        // site name label :always visible
        siteNameField = new JTextField();
        // Saves the field's original border before it is removed, so a focused field can show it
        // again; urlField reuses this same border.
        final Border textFieldBorder = siteNameField.getBorder();
        siteNameField.setText(getSiteName());
        siteNameField.setBorder(null);
        siteNameField.setBackground(getPanelColor());
        siteNameField.addFocusListener(new FocusListener() {

            // Leaving the name field refreshes the icon tooltip with the new name, restores the
            // flat look and reports the current URL to PlayerSitesTree.
            @Override
            public void focusLost(FocusEvent arg0) {
                siteIcon.setToolTipText(MessageUtils.lookupMessage("player.sharing.customSite.tooltip") + " "
                                        + siteNameField.getText());
                siteNameField.setBorder(null);
                siteNameField.setBackground(getPanelColor());
                PlayerSitesTree.setSelectedSite(urlField.getText());
            }

            @Override
            public void focusGained(FocusEvent arg0) {
                siteNameField.setBorder(textFieldBorder);
                siteNameField.setBackground(Color.white);

            }
        });
        // Enter asks the header panel for focus, moving focus away from the field.
        siteNameField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                header.requestFocus();
            }
        });

        // Site url label: visible when the tree is expanded
        urlField = new JTextField();
        urlField.setText(getUrl());
        urlField.setBorder(null);
        urlField.setBackground(getPanelColor());
        urlField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent arg0) {
                if (!(urlField.getText().startsWith("http://") || urlField.getText().startsWith("https://"))) {
                    urlField.setText("http://" + urlField.getText());
                }
                urlField.setBorder(null);
                urlField.setBackground(getPanelColor());

                PlayerSitesTree.setSelectedSite(urlField.getText());
            }

            @Override
            public void focusGained(FocusEvent arg0) {
                urlField.setBorder(textFieldBorder);
                urlField.setBackground(Color.white);

            }
        });
        urlField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                header.requestFocus();
            }
        });

        // site icon: visible, opens the site in the browser
        siteIcon = new JLabel(TINspireWebResources.getPlayerIcon("customSite.png"));
        siteIcon.setFocusable(false);
        siteIcon.setBackground(getPanelColor());
        siteIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The tooltip starts with the initial name; the name field's focus-lost handler refreshes
        // it later.
        siteIcon.setToolTipText(MessageUtils.lookupMessage("player.sharing.customSite.tooltip") + " "
                                + siteNameField.getText());
        siteIcon.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent arg0) {
            }

            @Override
            public void mousePressed(MouseEvent arg0) {
            }

            @Override
            public void mouseExited(MouseEvent arg0) {
            }

            @Override
            public void mouseEntered(MouseEvent arg0) {
            }

            @Override
            public void mouseClicked(MouseEvent arg0) {
                // Opens whatever the URL field shows at the moment of the click, not the stored
                // url.
                new PlayerOpenBrowserAction(urlField.getText()).execute();

            }
        });

        // Header Panel
        header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
        header.setBackground(getPanelColor());
        header.add(collaps);
        header.add(Box.createHorizontalStrut(3));
        // An 18-pixel vertical strut keeps the header at least 18 pixels tall.
        header.add(Box.createVerticalStrut(18));
        header.add(siteIcon);
        header.add(Box.createHorizontalStrut(3));
        header.add(siteNameField);

        // Site url Panel
        urlPanel = new JPanel();
        urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.X_AXIS));
        urlPanel.setBackground(getPanelColor());
        urlPanel.add(ra);

        urlPanel.add(urlField);

        customSiteTree = new JPanel();
        customSiteTree.setLayout(new BoxLayout(customSiteTree, BoxLayout.Y_AXIS));
        customSiteTree.setBackground(getPanelColor());
        customSiteTree.add(header);
        customSiteTree.add(urlPanel);

        return customSiteTree;
    }

    public Color getPanelColor() {
        return panelColor;
    }

    public void setPanelColor(Color panelColor) {
        this.panelColor = panelColor;
    }

    /**
     * Needs the row to be built already, since it reads each child component; the constructors
     * always build them first. The color is stored first, so getPanelColor on urlPanel returns the
     * new color.
     */
    public void resetPanelColor(Color color) {

        setPanelColor(color);
        this.setBackground(color);

        siteIcon.setBackground(color);
        trashButton.setBackground(color);
        siteNameField.setBackground(color);
        collaps.setBackground(color);
        urlField.setBackground(color);
        header.setBackground(color);
        urlPanel.setBackground(getPanelColor());
        customSiteTree.setBackground(color);
    }

    public void setSiteName(String name) {
        this.siteName = name;
    }

    /**
     * Returns the stored name, which keeps the constructor value until setSiteName or
     * getNewSiteName runs.
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * Copies the field's current text into siteName before returning it, so later getSiteName
     * calls see the edit.
     */
    public String getNewSiteName() {
        this.siteName = siteNameField.getText();
        return siteName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Copies the field's current text into url, so later getUrl calls return the edited address.
     */
    public String getNewUrl() {
        this.url = urlField.getText();
        return url;
    }

    public JTextField getSiteNameField() {
        return siteNameField;
    }

}
