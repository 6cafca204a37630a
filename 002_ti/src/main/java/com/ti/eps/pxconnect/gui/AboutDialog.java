/*
 * Shows a modal, undecorated about box built from labels stacked in one grid column over a
 * background image. The constructors store the owner and call init. init builds the components
 * through overridable factory methods, fills them from localized resources keyed by an optional
 * prefix, then sizes and centers the dialog. The setters cast the created components to JLabel, so
 * subclasses that override those factories must still return labels. Releasing the mouse on the
 * link label opens the stored address in the default browser, and OK disposes the dialog.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * A dialog displaying information about the product (version, logo, website
 * etc.)
 * 
 */
public class AboutDialog extends JDialog {

    private static final long serialVersionUID = -7407821410914727980L;
    private static final Logger logger = Logger.getLogger(AboutDialog.class
            .getName());
    /**
     * These fields are created by the factory methods in initUI and later filled by the setters;
     * all of them except buttonsComponent are read as JLabel.
     */
    protected Component bgComponent;
    protected Component appNameComponent;
    protected Component appFamilyComponent;
    protected Component buildComponent;
    protected Component linkComponent;
    protected Component copyrightComponent;
    protected Component buttonsComponent;
    /**
     * Read at click time, so a later setLink changes where the link leads.
     */
    private String linkUrl;
    protected JButton okButton;
    /**
     * Owner window, used to center the dialog after packing.
     */
    private Window window;
    /**
     * Component name given to the OK button so it can be found by name.
     */
    private static String okButtonName = "butnAboutOk";

    public AboutDialog(Frame parent) {
        this(parent, "");
    }

    /**
     * Construct the about dialog
     * 
     * @param parent
     *            Owner frame for the about dialog
     * @param localePrefix
     *            Locale's prefix for relevant constants
     */
    public AboutDialog(Frame parent, String localePrefix) {
        super(parent, true);
        this.window = parent;
        init(localePrefix);
    }

    /**
     * Dialog-owned variant of {@link AboutDialog#AboutDialog(Frame)}
     */
    public AboutDialog(Dialog parent) {
        this(parent, "");
    }

    /**
     * Dialog-owned variant of {@link AboutDialog#AboutDialog(Frame, String)}
     */
    public AboutDialog(Dialog parent, String localePrefix) {
        super(parent, true);
        this.window = parent;
        init(localePrefix);
    }

    /**
     * Initializes the dialog
     */
    protected void init(String localePrefix) {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setUndecorated(true);
        this.setName("About.Screen");

        // initUI must come first, because setData writes into the components it creates and would
        // hit null fields otherwise.
        initUI();
        setData(localePrefix);

        // Enter triggers OK. Packing after the data is set sizes the dialog to the real texts, not
        // the placeholder ones.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(window);
    }

    /**
     * Initializes the ui and lays out the components
     */
    protected void initUI() {
        // The button is created before createButtonsPanel, which adds it to its panel.
        okButton = new JButton();
        okButton.setName(AboutDialog.okButtonName);
        okButton.addActionListener(new OKActionListener());
        bgComponent = createBgComponent();
        appFamilyComponent = createAppFamilyComponent();
        appNameComponent = createAppNameComponent();
        buildComponent = createBuildComponent();
        linkComponent = createLinkComponent();
        copyrightComponent = createCopyrightComponent();
        buttonsComponent = createButtonsPanel();

        // One column with rows 0 to 8. The constraints object is reused, so the weight, fill and
        // anchor set for one row carry into the following rows until changed.
        JPanel contentPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;

        // north strut
        Component sep = Box.createVerticalStrut(85);
        contentPanel.add(sep, gbc);

        // app family
        gbc.gridy = 1;
        Component c = appFamilyComponent;
        contentPanel.add(c, gbc);

        gbc.gridy = 2;
        Box hbx = Box.createHorizontalBox();
        // Horizontal struts keep 7 pixels on each side of the app name.
        hbx.add(Box.createHorizontalStrut(7));
        hbx.add(appNameComponent);
        hbx.add(Box.createHorizontalStrut(7));
        gbc.weighty = 0.2;
        contentPanel.add(hbx, gbc);

        gbc.gridy = 3;
        gbc.weighty = 0.2;
        gbc.anchor = GridBagConstraints.PAGE_END;
        c = buildComponent;
        contentPanel.add(c, gbc);
        // Row 4, the 10 pixel strut, inherits weight 0.2 and PAGE_END from the build row.
        gbc.gridy++;

        // space between build and link
        sep = Box.createVerticalStrut(10);
        contentPanel.add(sep, gbc);
        gbc.gridy++;
        gbc.weighty = 0.5;
        // Fill NONE lets the links panel keep its preferred 390 by 75 size instead of stretching
        // across the cell.
        gbc.fill = GridBagConstraints.NONE;

        JPanel linksPanel = new JPanel();
        linksPanel.setOpaque(false);
        String linkPrefixText = "<html><h3>"
                + ResourceManagement.getString("update.link.prefix")
                + "</h3></html>";
        linksPanel.add(new JLabel(linkPrefixText));
        linksPanel.add(linkComponent);

        // Each word of the suffix becomes its own label, so the flow layout can wrap the sentence
        // between words inside the fixed panel width. Consecutive spaces in the resource give
        // empty strings, and those become empty labels.
        List<String> wordList = Arrays.asList(ResourceManagement.getString(
                "update.link.sufix").split(" "));
        for (String word : wordList) {
            linksPanel.add(new JLabel(addTags(word)));
        }
        linksPanel.setPreferredSize(new Dimension(390, 75));
        contentPanel.add(linksPanel, gbc);
        gbc.gridy++;
        gbc.weighty = 0.1;

        // space between link and copyright
        sep = Box.createVerticalStrut(10);
        contentPanel.add(sep, gbc);
        gbc.gridy++;

        // copyright
        c = copyrightComponent;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.PAGE_END;
        contentPanel.add(c, gbc);
        gbc.gridy++;
        gbc.weighty = 0.1;

        // buttons
        c = buttonsComponent;
        gbc.anchor = GridBagConstraints.PAGE_END;
        contentPanel.add(c, gbc);

        // background
        gbc.gridy = 0;
        // The background is added last at row 0 and spans all nine rows, so it shares cells with
        // every other component. Swing paints later-added children beneath earlier ones, which
        // keeps the image behind the text.
        gbc.gridheight = 9;
        c = bgComponent;
        contentPanel.add(c, gbc);

        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.setBackground(Color.white);
        getContentPane().add(contentPanel);
    }

    /**
     * Empty label; setBgIcon later gives it the image.
     */
    protected Component createBgComponent() {
        JLabel label = new JLabel(); // background
        return label;
    }

    /**
     * The placeholder texts in these factories are replaced by setData during init.
     */
    protected Component createAppFamilyComponent() {
        JLabel label = new JLabel("App Family");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        return label;
    }

    protected Component createAppNameComponent() {
        JLabel label = new JLabel("App Name");
        label.setPreferredSize(new Dimension(200, 60));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.TOP);
        return label;
    }

    protected Component createBuildComponent() {
        JLabel label = new JLabel("Build");
        label.setPreferredSize(new Dimension(10, 25));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.BOTTOM);
        return label;
    }

    /**
     * Starts black and turns blue while hovered. On mouse release it opens linkUrl, which is read
     * when clicked, not when the listener is made.
     */
    protected Component createLinkComponent() {
        final JLabel c = new JLabel();
        c.setHorizontalAlignment(SwingConstants.CENTER);
        c.setVerticalAlignment(SwingConstants.CENTER);
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        c.setForeground(Color.BLACK);
        c.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                c.setForeground(Color.BLUE);
            }

            public void mouseExited(MouseEvent e) {
                c.setForeground(Color.BLACK);
            }

            public void mouseReleased(MouseEvent e) {
                logger.info("About Link Clicked");
                LaunchDefaultBrowser.launchDefaultBrowser(linkUrl);
            }
        });
        return c;
    }

    protected Component createCopyrightComponent() {
        JLabel label = new JLabel("Info");
        label.setPreferredSize(new Dimension(10, 50));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        return label;
    }

    protected Component createButtonsPanel() {
        JPanel box = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        box.add(okButton);
        box.setOpaque(false);
        box.setPreferredSize(new Dimension(10, 55));
        return box;
    }

    /**
     * Every key except the link text gets the locale prefix. With the empty prefix from the
     * one-argument constructors, the keys are read as written, such as about.app.name.
     */
    private void setData(String localePrefix) {

        ImageIcon imBg = UIUtilities
                .createImageIcon("genericAbout(400x400).png");
        String sLabelAppFamily = ResourceManagement.getRes().getString(
                localePrefix + "about.app.family");
        String sLabelAppName = ResourceManagement.getRes().getString(
                localePrefix + "about.app.name");
        String sLabelBuild = getBuildInfo(localePrefix);
        String sLabelCopyright = ResourceManagement.getRes().getString(
                localePrefix + "about.copyright");
        String sLabelOK = ResourceManagement.getRes().getString(
                localePrefix + "about.ok");
        String sLabelLink = "<html><h3>"
                + ResourceManagement.getString("update.link.text")
                + "</h3></html>";
        // The link address comes from a shared constant, not from resources, so it is the same for
        // every locale prefix.
        String sLabelLinkAddress = LinksConstants.TI_EDUCATION_HOME;

        setOkText(sLabelOK);
        setBgIcon(imBg);
        setAppFamily(sLabelAppFamily);
        setAppName(sLabelAppName);
        setBuild(sLabelBuild);
        setCopyright(sLabelCopyright);
        setLink(sLabelLink, sLabelLinkAddress);

        ((JLabel) buildComponent).setToolTipText(sLabelBuild);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    /**
     * Each of these setters casts its component to JLabel and throws ClassCastException if an
     * overriding factory returned something else.
     */
    public void setBgIcon(Icon icon) {
        ((JLabel) bgComponent).setIcon(icon);
    }

    public void setAppFamily(String text) {
        ((JLabel) appFamilyComponent).setText(text);
    }

    public void setAppName(String text) {
        ((JLabel) appNameComponent).setText(text);
    }

    public void setBuild(String text) {
        ((JLabel) buildComponent).setText(text);
    }

    public void setLink(String text, String linkUrl) {
        ((JLabel) linkComponent).setText(text);
        this.linkUrl = linkUrl;
    }

    public void setCopyright(String text) {
        ((JLabel) copyrightComponent).setText(text);
    }

    /**
     * Returns the version label from the locale and the version string from
     * ComputerLinkSoftware.
     * 
     * @return build info label
     */
    protected String getBuildInfo(String localePrefix) {
        // For label L and version V, the result is "L: V" inside centered bold HTML at font size
        // 4. Only the label key carries the locale prefix; the version comes from the shared
        // software instance.
        String buildVersionLabel = ResourceManagement.getRes().getString(
                localePrefix + "about.version");
        String buildInfoString = buildVersionLabel
                + ": "
                + ComputerLinkSoftware.getInstance().getDisplayableVersion();
        return "<html><center><b><font size=4>" + buildInfoString
                + "</font></b></center></html>";
    }

    private String addTags(String word) {
        // Uses the same h3 styling as the link prefix and link text, so all pieces of the sentence
        // render alike.
        return "<html><h3>" + word + "</h3></html>";
    }

    /**
     * ActionListener for the ok button
     */
    private class OKActionListener implements ActionListener {
        /**
         * Disposes rather than hides, the same as the DISPOSE_ON_CLOSE set in init.
         */
        public void actionPerformed(ActionEvent e) {
            AboutDialog.this.dispose();
        }
    }
}
