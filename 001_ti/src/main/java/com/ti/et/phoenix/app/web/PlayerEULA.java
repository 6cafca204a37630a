/*
 * Builds the license-agreement panel, fills its viewer with bundled RTF text chosen by the
 * language selector, and can write that text to a per-version file under the user data path.
 * showEULA must run first, because it creates the static editor, RTF kit and language combo box
 * that loadDocument, saveLicense and getPlayerLicenseStream read; each later call to showEULA
 * replaces them. Both loadDocument and saveLicense rebuild the document from the selected player
 * license followed by the optional open-source license. isAlreadyAccepted reports acceptance only
 * when the "lcnf" user property equals "acp" and the file written by saveLicense exists. The
 * accept and reject buttons are public, and no listeners are attached to them here.
 */
package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.web.utils.TINspireWebResources;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * EULA panel that shows the license agreement and lets the user accept or reject it
 */

public class PlayerEULA
{
    /**
     * Shared height for the language row and the combo box, so both stay on one fixed-height line.
     */
    private static int CBX_PANEL_HEIGHT = 20;
    static boolean alreadyAccepted=false;      //if user has already accepted the EULA

    public static Logger LOG = Logger.getLogger(PlayerEULA.class.getSimpleName());

    private static JPanel eulaPanel;        //master panel holding all EULA components
    private static JLabel language;         //label shown next to the language selector
    private static JEditorPane editor;      //editor that displays the document
    public static JButton okButton;              //accept button
    public static JButton rejectButton;          //reject button
    private static RTFEditorKit rtf;
    private static JComboBox languagesCBox;     //holds languages in which the EULA was translated

    /**
     * Resource prefix with a leading and a trailing slash, so a stem and an extension can be
     * appended directly, as in "/license_player/" + stem + ".rtf".
     */
    public static String licenseFolderName="/license_player/";

    /**
     * The user data path plus a subfolder named after PlayerApplet.getVersion(), so each version
     * keeps its own saved copy of the agreement.
     */
    private static final String eulaFolder =  UserPropertyManagement.getUserDataPath()
        + File.separatorChar +
        PlayerApplet.getVersion();
    /**
     * Full path of the saved agreement: isAlreadyAccepted checks that it exists and saveLicense
     * writes it.
     */
    private static final String licenseFile = eulaFolder + File.separatorChar +
        "License Agreement.rtf";

    /**
     * Return true if the EULA has already been accepted and the saved license file
     * exists; otherwise, return false.
     */
    public static boolean isAlreadyAccepted()
        {
        // An absent property is set to "rjc" and yields false. "acp" in any letter case still
        // needs the saved file on disk, and every other value yields false.
        String isA  = UserPropertyManagement.getUserProperty("lcnf");
        if (isA == null)
            UserPropertyManagement.setUserProperty
                ("lcnf", "rjc");
        else if (isA.equalsIgnoreCase("acp"))
            {
            File eulaFile = new File (licenseFile);
            if  (!eulaFile.exists())
                return false;
            else
                    return true;
            }
        return false;
        }


    /**
     * Builds the panel from top to bottom: the language row in the north, the read-only RTF viewer
     * in the center and the accept/reject buttons in the south. It then fills the selector and
     * loads the text for the default entry, and returns the new panel without placing it in any
     * window.
     */
    public static JPanel showEULA()
        {

    // create and set the panel that will hold the panel's components
        eulaPanel = new JPanel(new BorderLayout());

        //panel that holds the language selector and the editor pane
        JPanel contentPanel = new JPanel(new BorderLayout());

    //north panel holds the language selector
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new GridLayout (2, 1));
        northPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 2, 2));
        northPanel.setOpaque(false);
            JPanel labelPanel = new JPanel();
            labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
            labelPanel.setOpaque(false);
            labelPanel.setPreferredSize(new Dimension(250, 25));
            labelPanel.setMaximumSize(new Dimension(250, 25));
                language = new JLabel(MessageUtils.lookupMessage("player.eula.language.button"));

                JPanel languagePanel = new JPanel();
                languagePanel.setLayout(new BoxLayout(languagePanel, BoxLayout.X_AXIS));
                languagePanel.setOpaque(false);
                languagePanel.setPreferredSize(new Dimension(250,CBX_PANEL_HEIGHT));
                languagePanel.setMaximumSize(new Dimension(250, CBX_PANEL_HEIGHT));

                okButton = new JButton(MessageUtils.lookupMessage("player.eula.agree.button"));
                // The mnemonic is the first letter of the English literal ('A'), not of the
                // localized button text returned by MessageUtils.
                okButton.setMnemonic("Accept".toCharArray()[0]);
                okButton.setMargin(new Insets(2, 4, 2, 4));
                okButton.setEnabled(true);
                rejectButton = new JButton(MessageUtils.lookupMessage("player.eula.reject.button"));
                // Same rule here: the mnemonic is 'R' whatever the localized label says.
                rejectButton.setMnemonic("Reject".toCharArray()[0]);
                rejectButton.setMargin(new Insets(2, 4, 2, 4));
                rejectButton.setEnabled(true);

                JPanel southPanel = new JPanel ();
                southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
        //add separator to create visual space between this panel and the document viewer
                southPanel.add(new JSeparator());
                // A fixed size of 393 by 60 keeps the separator and the button row from growing
                // with the window.
                southPanel.setPreferredSize(new Dimension (393, 60));
                southPanel.setMaximumSize(new Dimension(393, 60));
                    JPanel buttonPanel = new JPanel(new FlowLayout());
                    buttonPanel.add(okButton);
                    buttonPanel.add(Box.createHorizontalStrut(10));
                    buttonPanel.add(rejectButton);
                    southPanel.add(buttonPanel);
                eulaPanel.add(
                        southPanel, BorderLayout.SOUTH
                        );

                // Item 0 is a placeholder and the translated languages start at index 1, which
                // getPlayerLicenseStream maps back to locale keys by subtracting one.
                languagesCBox = new JComboBox();
                languagesCBox.setOpaque(false);

                languagesCBox.setPreferredSize(new Dimension(150, CBX_PANEL_HEIGHT));
                languagesCBox.setMaximumSize(new Dimension(150, CBX_PANEL_HEIGHT));

                languagesCBox.setVisible(true);
                language.setVisible(true);

                languagePanel.add(Box.createHorizontalStrut(10));
                languagePanel.add(language);
                languagePanel.add(Box.createHorizontalStrut(10));
                languagePanel.add(languagesCBox);
                languagePanel.add(Box.createHorizontalStrut(10));
                languagePanel.add(Box.createHorizontalGlue());

                northPanel.add(languagePanel);

            contentPanel.add (northPanel, BorderLayout.NORTH);

    //editor panel holds the editor, which holds the document
        rtf = new RTFEditorKit();
        // The anonymous subclass fixes the preferred viewport at 295 by 222 pixels, so the scroll
        // pane asks for that size however long the loaded document is.
        editor = new JEditorPane()
            {
            private static final long serialVersionUID = 1L;
    //fixed preferred viewport size for the document viewer
            @Override
            public Dimension getPreferredScrollableViewportSize () {
                    return new Dimension (295, 222);
            }
        };
        editor.setEditorKit(rtf);
        editor.setBackground(Color.white);
        editor.setEditable(false);  //user shouldn't be able to edit document

        //put editor in a viewport (scroll pane)
        JScrollPane scrollPane = new JScrollPane ();
        // An always-visible vertical scroll bar keeps the viewer width constant whether or not the
        // text overflows.
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
            );
        scrollPane.getViewport().add(editor);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel editorPanel = new JPanel (new GridLayout (1, 1));
        editorPanel.setOpaque(false);
        editorPanel.add(scrollPane);
        editorPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 2, 10));
        contentPanel.add(editorPanel, BorderLayout.CENTER);


    //add contentPanel to eulaPanel
        eulaPanel.add(contentPanel, BorderLayout.CENTER);

        // The list is filled before the listener is registered, so adding these items triggers no
        // document loads.
        loadLanguagesCBX();

        languagesCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
                {
                // Index 0 is the placeholder, so choosing it again keeps the text already shown.
                // The load is queued with invokeLater, so it runs after the combo box finishes its
                // own event handling.
                if (languagesCBox.getSelectedIndex() > 0)
                    SwingUtilities.invokeLater(new Runnable()
                        {
                        public void run()
                            {
                            loadDocument();
                            }
                        });
                }
        });

        // now show the panel
        eulaPanel.setVisible(true);
        // At this point the placeholder is selected, so getPlayerLicenseStream uses locale key
        // index 0.
        loadDocument ();

            return eulaPanel;
        }


    /**
     * Rebuilds the selector from messages: first the placeholder, then "player.eula.language.0" up
     * to languageCount − 1. For example, a count of 3 gives 4 items at indexes 0 to 3, and a count
     * of 0 leaves only the placeholder. A non-numeric count throws NumberFormatException out of
     * showEULA.
     */
    private static void loadLanguagesCBX()
        {
    //first item is the default selection, followed by the translated languages
        int languageCount = Integer.valueOf(MessageUtils.lookupMessage("player.eula.languageCount"));

        languagesCBox.removeAllItems();
        languagesCBox.addItem(MessageUtils.lookupMessage("player.eula.languages.defaultSelection"));

        for (int i=0 ; i < languageCount ; i++)
            languagesCBox.addItem(MessageUtils.lookupMessage("player.eula.language." + i));

        languagesCBox.setVisible(true);
        language.setVisible(true);

        }


    /**
     * Both streams are opened before the wait cursor is set. If there is no player stream, the
     * method only logs and leaves the current text in place. Otherwise it clears the document,
     * reads the player license at offset 0 and, when present, inserts the open-source license at
     * the editor's caret offset. Every opened stream is closed in the finally block, and read
     * errors are logged, not thrown.
     */
    private static void loadDocument ()
        {
        InputStream playerInputStream=getPlayerLicenseStream();
        InputStream openSourceInputStream=getOpenSourceLicenseStream();
        eulaPanel.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (playerInputStream==null)
            LOG.severe("License files are missing...");
        else
            try
                {
                Document doc = editor.getDocument();
                // Clearing first makes a language switch replace the text rather than add to it.
                doc.remove(0, doc.getLength());
                rtf.read(playerInputStream, doc, 0);
                if (openSourceInputStream!=null)
                    rtf.read(openSourceInputStream, doc, editor.getCaretPosition());
                editor.setCaretPosition(0);  //set cursor to starting point
                }
            catch (FileNotFoundException fnfe)
                {
                LOG.severe(fnfe.getMessage());
                }
            catch (IOException ioe)
                {
                LOG.severe(ioe.getMessage());
                }
            catch (BadLocationException ble)
                {
                LOG.severe(ble.getMessage());
                }
            finally
                {
                if (playerInputStream!=null)
                    {
                    try
                        {
                        playerInputStream.close();
                        }
                    catch (IOException ioe)
                        {
                        LOG.severe(ioe.getMessage());
                        }
                    }
                if (openSourceInputStream!=null)
                    {
                    try
                        {
                        openSourceInputStream.close();
                        }
                    catch (IOException ioe)
                        {
                        LOG.severe(ioe.getMessage());
                        }
                    }
                }
        eulaPanel.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }


    /**
     * Rebuilds the document as loadDocument does for the current selection, then writes all of it
     * as RTF to licenseFile, creating the version folder first if needed, so isAlreadyAccepted can
     * find the file. Errors are logged rather than thrown. A null player stream is passed to the
     * RTF reader, and the resulting NullPointerException is logged as missing license files, so
     * nothing is written.
     */
    public static void saveLicense ()
        {
        InputStream playerInputStream=getPlayerLicenseStream();
        InputStream openSourceInputStream=getOpenSourceLicenseStream();
        try
            {
            Document doc = editor.getDocument();
            doc.remove(0, doc.getLength());
            rtf.read(playerInputStream, doc, 0);
            if (openSourceInputStream!=null)
                rtf.read(openSourceInputStream, doc, editor.getCaretPosition());

            //save license file
            String filePath = licenseFile;
            FileOutputStream out = null;
            File parentDir = new File(eulaFolder);
            try
                {
                if (doc != null)
                    {
                    if (!parentDir.exists())
                        {
                        // Creates the version folder together with any missing parent folders.
                        parentDir.mkdirs();
                        }
                    out = new FileOutputStream(new File(filePath));
                    // Writes from offset 0 through doc.getLength(), so both license sections go
                    // into the one file.
                    rtf.write(out, doc, 0, doc.getLength());
                    }
                }
            catch (FileNotFoundException fnfe)
                {
                LOG.severe("Cannot find license agreement file " + filePath + "\n" +
                    fnfe.getMessage());
                }
            catch (IOException ioe)
                {
                LOG.severe("Cannot write to file " + filePath + "\n" +
                    ioe.getMessage());
                }
            catch (BadLocationException ble)
                {
                LOG.severe(ble.getMessage());
                }
            finally
                {
                if (out!= null)
                    {
                    // An IOException from this close escapes the inner handlers and is logged by
                    // the outer IOException catch, which also skips the caret reset below.
                    out.close();
                    }
                }
            editor.setCaretPosition(0);     //set cursor to starting point
            }
        catch (FileNotFoundException fnfe)
            {
            LOG.severe(fnfe.getMessage());
            }
        catch (IOException ioe)
            {
            LOG.severe(ioe.getMessage());
            }
        catch (BadLocationException ble)
            {
            LOG.severe(ble.getMessage());
            }
        catch (NullPointerException npe)
            {
            LOG.severe("License files were not found... \n" +
                npe.getMessage());
            }
        finally
        {
        if (playerInputStream!=null)
            {
            try
                {
                playerInputStream.close();
                }
            catch (IOException ioe)
                {
                LOG.severe(ioe.getMessage());
                }
            }
        if (openSourceInputStream!=null)
            {
            try
                {
                openSourceInputStream.close();
                }
            catch (IOException ioe)
                {
                LOG.severe(ioe.getMessage());
                }
            }
        }

        }


    /**
     * The file stem comes from the message "player.eula.openSource.filename". A null result means
     * there is no open-source section, and both callers then skip it.
     */
    private static InputStream getOpenSourceLicenseStream()
        {
        String stem = "";
        String extension=".rtf";

        stem = MessageUtils.lookupMessage("player.eula.openSource.filename");
        return TINspireWebResources.getResourceAsStream(licenseFolderName+stem+extension);
        }


    /**
     * Picks the player license for the selected language. The combo index becomes the locale
     * section: an index of 0 or less gives 0, and index k gives k − 1. The locale from
     * "player.eula.language.locale.<section>" is tried whole, then its language part, then an
     * "AllOther" file, then the "en" file. For example, index 3 with locale "fr_CA" tries
     * <prefix>_fr_CA.rtf and then <prefix>_fr.rtf. The method returns null only if the last file
     * it tries is also absent.
     */
    private static InputStream getPlayerLicenseStream()
        {
        String stem = "";
        String extension=".rtf";
        String resource="";
        String language="";
        String locale_key="";
        String prefix = "";
        String default_language = "en";

        int section = languagesCBox.getSelectedIndex();
        if (section <= 0)
            section = 0;
        else
            section = section - 1;

        locale_key="player.eula.language.locale."+section;

        prefix = MessageUtils.lookupMessage("player.eula.singleUser.filename");
        // try the full locale first, then the language only, then the fallback files
        String locale_value=MessageUtils.lookupMessage(locale_key);
        // A locale without an underscore, such as "de", gives the same name for the first and
        // second attempts.
        language = locale_value.split("_")[0]; // takes "en" out of "en_US", "en_GB", etc
        stem = prefix + "_";
        InputStream in_stream = TINspireWebResources.getResourceAsStream(licenseFolderName+stem+locale_value+extension);

        if (in_stream==null)
            {
            in_stream = TINspireWebResources.getResourceAsStream(licenseFolderName+stem+language+extension);

            if (in_stream==null)
                {
                resource = licenseFolderName+stem+"AllOther"+extension;
                // The "AllOther" file is used when it exists; otherwise the English file is the
                // last resort.
                if (TINspireWebResources.getResourceAsStream(resource)==null)
                    {
                    resource = licenseFolderName+stem+default_language+extension;
                    }
                LOG.finest("Defaulting to English "+resource);
                in_stream = TINspireWebResources.getResourceAsStream(resource);
                }
            }
        return in_stream;
        }

    }
