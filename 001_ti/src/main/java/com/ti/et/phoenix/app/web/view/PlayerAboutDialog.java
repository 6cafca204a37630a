package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.actions.PlayerOpenBrowserAction;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.app.web.utils.TINspireWebResources;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class PlayerAboutDialog extends JDialog {
    
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(PlayerAboutDialog.class.getSimpleName());

    public PlayerAboutDialog() {
        // Passes the applet's parent frame to JDialog as owner, so the dialog belongs to that
        // window.
        super(PlayerApplet.getParentFrame());
        
        setModal(true);
        // With no decorations there is no title bar to drag, which is why the constructor ends by
        // calling addDragginFrame.
        setUndecorated(true);
        setSize(new Dimension(410, 420));
        // Centers the dialog on the screen; it must come after setSize so the centering uses the
        // 410 by 420 size.
        setLocationRelativeTo(null);
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));

        // player logo icon
        ImageIcon icon = TINspireWebResources.getPlayerIcon("playerlogo.png", 0.15);
        JLabel playerIconlabel = new JLabel(icon);
        playerIconlabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // application title
        JLabel applicationTitleLabel = new JLabel(MessageUtils.lookupMessage("player.about.application.title"));
        applicationTitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Title uses the label's font at a larger size
        Font font = new Font(applicationTitleLabel.getFont().getFontName(),
                             applicationTitleLabel.getFont().getStyle(), 16);
        // For Chinese the font is set to null, so the title keeps the inherited font
        Locale playerLocale = PlayerUtilities.getPlayerLocale();
        // new Locale("zh", "", "").getLanguage() is "zh", so every Chinese locale, whatever its
        // country, takes this branch.
        if (playerLocale.getLanguage().equals(new Locale("zh", "", "").getLanguage())) {
            applicationTitleLabel.setFont(null);
        }
        else {
            applicationTitleLabel.setFont(font);
        }
        // version      
        JLabel versionLabel = new JLabel(MessageUtils.lookupMessage("player.about.version.title") + ":" + MessageUtils.lookupMessage("version"));
        versionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // web site link, embedded in the surrounding text
        JPanel tiLinkPanel = new JPanel();
        tiLinkPanel.setLayout(new FlowLayout());
        String url = MessageUtils.lookupMessage("about.link.url").replace("http://", "");
        String text = MessageUtils.lookupMessage("player.about.visitSiteForinfo");
        // Precondition: if the message lacks the URL, indexOf returns -1 and substring(0, -1)
        // throws. Example: text "Go to site now" with url "site" gives index 6, so the text before
        // is "Go to " and the text after is " now".
        int urlIndex = text.indexOf(url);
        String textBeforeUrl = text.substring(0, urlIndex);
        String textAfterUrl = text.substring(urlIndex + url.length(), text.length());
        JLabel textBeforeLinkLabel = new JLabel(textBeforeUrl);

        JLabel tiLinkLabel = new JLabel(MessageUtils.lookupMessage("about.link.text"));
        tiLinkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tiLinkLabel.setVerticalAlignment(SwingConstants.CENTER);
        tiLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        tiLinkLabel.setBackground(Color.red);
        tiLinkLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent me) {
                LOG.finest("launching browser on edtech page...");
                new PlayerOpenBrowserAction(MessageUtils.lookupMessage("about.link.url")).execute();
            };
        });
        JLabel textAfterLinkLabel = new JLabel(textAfterUrl);

        tiLinkPanel.add(textBeforeLinkLabel);
        tiLinkPanel.add(tiLinkLabel);
        tiLinkPanel.add(textAfterLinkLabel);
        tiLinkPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        infoPanel.add(Box.createVerticalStrut(8));
        infoPanel.add(playerIconlabel);
        infoPanel.add(Box.createVerticalStrut(8));
        infoPanel.add(applicationTitleLabel);
        infoPanel.add(Box.createVerticalStrut(9));
        infoPanel.add(versionLabel);
        infoPanel.add(Box.createVerticalStrut(10));
        infoPanel.add(tiLinkPanel);
        infoPanel.add(Box.createVerticalStrut(5));
        
        JScrollPane copyrightPanel = createCopyrightComponent();
        infoPanel.add(copyrightPanel);
        

        // create button for exiting dialog
        JButton exitButton = new JButton(MessageUtils.lookupMessage("player.about.ok.text"));
        exitButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        JPanel buttonGlue = new JPanel();
        buttonGlue.setLayout(new BoxLayout(buttonGlue, BoxLayout.Y_AXIS));
        buttonGlue.add(new JSeparator(SwingConstants.HORIZONTAL));
        buttonGlue.add(Box.createVerticalStrut(4));
        buttonGlue.add(exitButton);
        buttonGlue.add(Box.createVerticalStrut(4));
        
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        
        contentPanel.add(infoPanel, BorderLayout.CENTER);
        contentPanel.add(buttonGlue, BorderLayout.SOUTH);

        // A 1-pixel top and left and 2-pixel bottom and right dark border outlines the undecorated
        // window.
        contentPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.DARK_GRAY));

        this.add(contentPanel);
        
        // OK only disposes the dialog; because it is modal, the code that showed it resumes once
        // it closes.
        exitButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        
        addDragginFrame();
    }

    /**
     * Makes the dialog draggable by its own surface. The press listener records where inside the
     * dialog the mouse went down, and each drag moves the dialog by the pointer's offset from that
     * spot, which keeps the grabbed point under the cursor. Example: a dialog at (100,100),
     * pressed at (20,10) and then dragged to event point (25,14) moves to (105,104).
     */
    private void addDragginFrame(){

        /** Location of the mouse press, used to move the dialog while dragging */
        final Point cursorLocation = new Point();
        // moving frame feature
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                cursorLocation.x = e.getX();
                cursorLocation.y = e.getY();
            }

      
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
                Point loc = getLocation();
                PlayerAboutDialog.this.setLocation(loc.x + mouseEvent.getX()  - cursorLocation.x, loc.y + mouseEvent.getY() - cursorLocation.y );
            }
        });
    }

    private JScrollPane createCopyrightComponent() {
        // create text pane for the copyright text
        JEditorPane copyrightTextArea = new JEditorPane();
        
        copyrightTextArea.setContentType("text/html");
        copyrightTextArea.setEditable(false);
        copyrightTextArea.setForeground(Color.BLACK);
        copyrightTextArea.setBackground(Color.white);
        copyrightTextArea.setPreferredSize(new Dimension(8, 200));

        copyrightTextArea.setText(MessageUtils.lookupMessage("about.copyright"));

        // create scroll pane and make it text area's view
        JScrollPane copyrightPanel = new JScrollPane(copyrightTextArea);
        copyrightPanel.setPreferredSize(new Dimension(8, 200));
        copyrightPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        copyrightPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return copyrightPanel;
    }

}
