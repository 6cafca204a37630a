package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class AboutDialog extends EscapeDialog
{
	private static final long serialVersionUID = -7407821410914727980L;
	private static final Logger LOG = Logger.getLogger(AboutDialog.class.getSimpleName());

	private Application mApp = null;

    private JLabel appNameLabel;

    private JLabel backgroundLabel;

    private JScrollPane copyrightScrollPane;

    /** The foreground components' panel */
    private JPanel foregroundPanel;

    private JPanel linkPanel;

    /** This will display the software version */
    private JLabel versionLabel;

    private JPanel expirationPanel;

    private JPanel licensePanel;

    /** The "Ok" button will close the dialog */
    private JButton okBtn;

	private static String DEBUG_STRING_PREFIX_REGEX = "@\\[en\\]@";

	/**
	 * Creates new form AboutDialog
	 */
	public AboutDialog(Application app)
    {
        super(app.getMainFrame(), true);
        // Stored before init because building the components reads the license through mApp, and
        // positioning uses its main frame.
        mApp = app;

        init();
        setResizable(false);
    }

    protected void init()
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setName(MessageUtils.lookupMessage("about.name"));

        initComponents();
        // Packing first gives the dialog its final size, which setLocationRelativeTo and the
        // on-screen check below both rely on.
        pack();

        setLocationOnScreen();
    }

    private void setLocationOnScreen()
    {
        setLocationRelativeTo(mApp.getMainFrame());
        // The position is checked again each time the dialog becomes visible, because centering on
        // the main frame can push it partly off the screen.
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                // Example: a top edge at y 700 and a height of 520 give a bottom of 1220. On a
                // screen 1080 high that is past the limit, so the dialog is re-centered on the
                // screen instead of on the frame.
                double bottom = AboutDialog.this.getLocationOnScreen().getY() + AboutDialog.this.getHeight();
                double right = AboutDialog.this.getLocationOnScreen().getX() + AboutDialog.this.getWidth();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (bottom > screenSize.getHeight() || right > screenSize.getWidth())
                {
                    AboutDialog.this.setLocationRelativeTo(null);
                }
            }
        });
    }

	/**
	 * Returns HTML for the title label: the app title, then a second line in only two cases. The
	 * trial text is added when license checking is on and the license is not paid. A fixed
	 * development-build line is added when license checking is off.
	 */
	private String getAppNameText()
	{
		String appNameText = ProductConfig.getAppTitle();
		String appName = "<html><b><center>" + appNameText;

		if ( ApplWrapper.isLicenseCheckEnabled() )
		{
	    	if ( !Application.getINSTANCE().license().isPaidVersion() )
	        {
	    		appName += "<br>" +  MessageUtils.lookupMessage("app.versionType.trial");
	        }
		}
		else
		{
			appName += "<br>DEV BUILD";
		}

		appName += "</b><center></html>";
		return appName;
	}

	private String getCopyright()
	{
		String resourcePrefix = "";
		String copyright = MessageUtils.lookupMessage(resourcePrefix + "about.copyright");


		if (mApp.license().isSafenet())
		{
			String license = null;
		    int div = copyright.lastIndexOf("</div>");
		    String first = copyright.substring(0, div);
		    license = MessageUtils.lookupMessage(resourcePrefix + "about.copyright.safenet");


		    first += license;
		    copyright = first + copyright.substring(div);
		}

		if (Application.isDebug())
		{
			copyright = copyright.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
		}

		return copyright;
	}



    /**
     * Builds a white, bold, size 4, centered header from the build label text and the version
     * message, joined by one space.
     */
    protected String getBuildInfo()
    {
		String resourcePrefix = "";
		String color = "<font color=white>";

		String buildInfo = MessageUtils.lookupMessage(resourcePrefix + "about.build");
		String txt = buildInfo + " " + MessageUtils.lookupMessage(resourcePrefix
						+ "version");
		String buildInfoHeader = "<html><center>" + "<font size=4><b>"
						+ color + txt + "</b></font></center></html>";

		if (Application.isDebug())
		{
			buildInfoHeader = buildInfoHeader.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
		}

		return buildInfoHeader;
	}

	/**
	 * Passes the license expiry text through unchanged; a null result leaves the expiry pane
	 * blank.
	 */
	private String getExpiryInfo()
	{
		String expiryInfoStr = null;

		expiryInfoStr = mApp.license().getLicenseInfo();
		return expiryInfoStr;
	}

	private String getLicenseNumber()
	{
		String licenseInfoStr = null;
		licenseInfoStr = mApp.license().getLicenseNumber();

		return licenseInfoStr;
	}

	private void initComponents()
	{

		foregroundPanel = new JPanel();
		appNameLabel = createAppNameLabel();
		copyrightScrollPane = createCopyrightEditorPane();
		backgroundLabel = createBackgroundComponent();
		versionLabel = createVersionBuildLabel();
		linkPanel = createLinkLabelPanel();
		expirationPanel = new JPanel();
		licensePanel = new JPanel();
		okBtn = createOkButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		mySetOpaque(foregroundPanel, false);
		foregroundPanel.setRequestFocusEnabled(false);
		foregroundPanel.setLayout(null);

		int tableWidth = 480;

		versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		foregroundPanel.add(versionLabel);
		versionLabel.setBounds(10,140,tableWidth,16);

		foregroundPanel.add(appNameLabel);
		appNameLabel.setBounds(10,67,477,70);

		foregroundPanel.add(copyrightScrollPane);
		copyrightScrollPane.setBounds(20, 230, 470, 209);

		licensePanel.setOpaque(false);
		licensePanel.setLayout(new BorderLayout());
		licensePanel.add(createLicenseEditorPane());
		foregroundPanel.add(licensePanel);

		licensePanel.setBounds(10, 160, tableWidth, 20);

		expirationPanel.setOpaque(false);
		expirationPanel.setLayout(new BorderLayout());
		expirationPanel.add(createExpirationEditorPane());

		foregroundPanel.add(expirationPanel);
		expirationPanel.setBounds(10, 180, tableWidth, 20);

		foregroundPanel.add(linkPanel);
		linkPanel.setBounds(8, 40, tableWidth, 25);

		foregroundPanel.add(okBtn);
		okBtn.setBounds(210, 460, 97, 29);

		GridBagConstraints gridBagConstraints;

		// Add foreground panel
		gridBagConstraints = new java.awt.GridBagConstraints();
		// The foreground and the background both go in grid cell 0,0 so they overlap. The
		// background image decides the cell size, and fill BOTH stretches the layout-less
		// foreground panel over it.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// Added before the background label, so it gets the lower component index, which Swing
		// paints on top.
		add(foregroundPanel, gridBagConstraints);

		// Add background panel
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		getContentPane().add(backgroundLabel, gridBagConstraints);

	}

	/**
	 * Builds the title label at 18 points, keeping the style of the default font, in white on a
	 * transparent background.
	 */
	private JLabel createAppNameLabel()
	{
		JLabel appNameLabel = null;
		String appNameText = getAppNameText();

		int appNameFontSize = 18;
		appNameLabel = new JLabel("");
		appNameLabel.setText(appNameText);
		appNameLabel.setName("AppNameLabel");
		appNameLabel.setFont(appNameLabel.getFont().deriveFont(
						appNameLabel.getFont().getStyle(), appNameFontSize));
		appNameLabel.setForeground(SystemColor.white);
		appNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		appNameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		mySetOpaque(appNameLabel, false);

		return appNameLabel;
	}

	private JLabel createVersionBuildLabel()
	{
    	JLabel versionBuildLabel = new JLabel();
    	mySetOpaque(versionBuildLabel, false);
    	versionBuildLabel.setForeground(SystemColor.white);
    	versionBuildLabel.setText(getBuildInfo());
    	LOG.finest("Build Editor" + getBuildInfo());

    	return versionBuildLabel;
    }


	private JEditorPane createLicenseEditorPane()
	{
		JEditorPane licenseEditorPane = new JEditorPane();
		licenseEditorPane.setContentType("text/html");

		String licenseNumberStr;
		// A null license number leaves this read-only, transparent HTML pane blank so only the
		// background shows.
		if ( (licenseNumberStr = getLicenseNumber()) != null)
		{
			LOG.finest("License editor:" + licenseNumberStr);
			licenseEditorPane.setText(licenseNumberStr);
		}

		licenseEditorPane.setEditable(false);
		mySetOpaque(licenseEditorPane, false);
		return licenseEditorPane;
	}

	private JEditorPane createExpirationEditorPane()
	{
		JEditorPane expirationEditorPane = new JEditorPane();
		expirationEditorPane.setContentType("text/html");

		String expiryInfoStr;
		if ( (expiryInfoStr = getExpiryInfo()) != null)
		{
			LOG.finest("Expiration Editor: " + expiryInfoStr);
			expirationEditorPane.setText(expiryInfoStr);
		}

		expirationEditorPane.setEditable(false);
		mySetOpaque(expirationEditorPane, false);
		return expirationEditorPane;
	}

	/**
	 * Builds the link row as three labels in the panel's default flow layout: the prefix text, a
	 * hand-cursor label carrying the link text, and the suffix text, each from its own message
	 * key.
	 */
	private JPanel createLinkLabelPanel()
	{
		String linkPrefixText = MessageUtils.lookupMessage("about.link.prefix.text");
		String linkSuffixText = MessageUtils.lookupMessage("about.link.sufix.text");
		String linkText = MessageUtils.lookupMessage("about.link.text");
		final String	linkUrl =
			MessageUtils.lookupMessage("about.link.url");

		if (Application.isDebug())
		{
			linkPrefixText = linkPrefixText.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
			linkSuffixText = linkSuffixText.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
			linkText = linkText.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
		}

		JLabel label = new JLabel("Link");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.setText(linkText);
		label.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent evt)
			{
				LOG.info("About Link Clicked");

				// The address opened is normally the links constant, with the about.link.url
				// message used only as a fallback. A failed launch has already shown an error box,
				// so here it is only logged.
				if (!doLocalizedURLBrowserLaunch(linkUrl))
				{
					LOG.log(Level.FINEST, "doLocalizedURLBrowserLaunch failed!");
				}
			}
		});

		JPanel linkPanel = new JPanel();
		mySetOpaque(linkPanel, false);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.NONE;

		JLabel linkPrefixLabel = new JLabel(linkPrefixText);
		JLabel linkSuffixLabel = new JLabel(linkSuffixText);

		linkPanel.add(linkPrefixLabel);
		linkPanel.add(label, gridBagConstraints);
		linkPanel.add(linkSuffixLabel);

		return linkPanel;
	}

	/**
	 * Returns true only when resolving the URL and launching the default browser both finish
	 * without an exception. On any exception it shows the error box with the text passed to
	 * doErrorMsg and returns false.
	 */
	private boolean doLocalizedURLBrowserLaunch(String fullNameLinkURL)
	{
		boolean success = false;
		String fullyQualifiedLinkURL;

		try
		{
		   	fullyQualifiedLinkURL =
		    		getLocalizedLinkConstant(fullNameLinkURL);
		    GuiUtils.launchDefaultBrowser(fullyQualifiedLinkURL);

		    LOG.log(Level.FINEST, "Launched Browser!");
		    success = true;
		}
		catch (Exception e)
		{
		    doErrorMsg("guiUtils.launchDefaultBrowser");
		    LOG.log(Level.FINEST, "actionPerformed Exception:", e);
		    success = false;
		}

		return success;
	}

	/**
	 * Shows a modal error box under the localized error title, with the given text word-wrapped as
	 * its body; null gives an empty body.
	 */
	private void doErrorMsg(String msg)
	{
			JOptionPane.showMessageDialog(this, MessageUtils.wordWrap(msg != null ? msg : ""),
									MessageUtils.lookupMessage("app.error"),JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Resolves the address to open: the links constant read below when it is non-empty, otherwise
	 * the given URL, with null turned into an empty string. The given URL is also used if reading
	 * the constant throws.
	 */
	private String getLocalizedLinkConstant(String fullNameLinkURL)
	{
	    String fullyQualifiedLinkURL=null;
	    if (fullNameLinkURL == null)
		{
			fullNameLinkURL = "";
	    }

	    try
	    {
	    	fullyQualifiedLinkURL = LinksConstants.TI_EDUCATION_HOME;

		    if (fullyQualifiedLinkURL == null || fullyQualifiedLinkURL.equalsIgnoreCase(""))
		    {
		        LOG.log(Level.FINEST,
		        				"getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS " +
								"returned null or blank!");

		        fullyQualifiedLinkURL = fullNameLinkURL;
		        LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning " +
						"default value:" + fullNameLinkURL);
		    }
	    }
	    catch (Exception e)
	    {
		    LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:",e);
		    fullyQualifiedLinkURL = fullNameLinkURL;
		    LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + fullNameLinkURL);
	    }

	    return fullyQualifiedLinkURL;
	}

	private JScrollPane createCopyrightEditorPane()
	{
		JEditorPane copyrightEditorPane = new JEditorPane();
		copyrightEditorPane.setContentType("text/html");
		copyrightEditorPane.setEditable(false);

		LOG.finest("copyright editor pane:" + copyrightEditorPane);
		copyrightEditorPane.setText(getCopyright());
		// Resets the caret after setText so the view starts at the top of the text.
		copyrightEditorPane.setCaretPosition(0);
		mySetOpaque(copyrightEditorPane, false);

		JScrollPane copyScrollpane = new JScrollPane(copyrightEditorPane);
		copyScrollpane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mySetOpaque(copyScrollpane, false);
		return copyScrollpane;
	}

	private JButton createOkButton()
	{
		JButton button = new JButton();
		button.addActionListener(new OKActionListener());
		button.setText(MessageUtils.lookupMessage("about.ok"));
		// Registering it as the default button lets Enter close the dialog.
		getRootPane().setDefaultButton(button);

		return button;
	}

	private JLabel createBackgroundComponent()
	{
		JLabel backgroundLabel = new JLabel();
		backgroundLabel.setIcon(GuiUtils.createImageIcon(
				MessageUtils.lookupMessage("about.background.image")));
		backgroundLabel.setBorder(null);
		return backgroundLabel;
	}

	/**
	 * Sets opacity both through setOpaque and as the named client property, so code reading either
	 * one sees the same value. The panels and text components here pass false so the background
	 * image stays visible.
	 */
	private void mySetOpaque(JComponent component, boolean opaque)
	{
		component.setOpaque(opaque);
		component.putClientProperty("Synthetica.opaque", new Boolean(opaque));
	}

	private class OKActionListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			// Releases the window's resources, the same result as closing it with
			// DISPOSE_ON_CLOSE.
			AboutDialog.this.dispose();
		}
	}
}
