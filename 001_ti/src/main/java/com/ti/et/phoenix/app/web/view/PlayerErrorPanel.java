/*
 * Builds a white error panel with a red 5-pixel bottom rule. It stacks an icon, a large title and
 * a message, with any non-null buttons right-aligned along the bottom. The shorter constructors
 * fill in default texts, wrap string messages in html tags and lead to the JComponent-and-buttons
 * constructor. The title and any JLabel message text are also printed to standard output.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.web.utils.TINspireWebResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PlayerErrorPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    JLabel errorIconLabel = new JLabel(TINspireWebResources.getPlayerIcon("error.png"));
   
    public PlayerErrorPanel() {
        this("default message");
    }
    
    public PlayerErrorPanel(String message) {
        this("default title", message);
    }
    
    public PlayerErrorPanel(String title, String message) {
        // Passing (JButton)null makes a one-element array holding null, which the button loop
        // skips.
        this(title, "<html>" + message + "</html>", (JButton)null);  
    }
    
    public PlayerErrorPanel(String title, String message, JButton... buttons) {
        this(title, new JLabel(message), buttons);  
    }
    
    public PlayerErrorPanel(String title, JComponent message) {
        this(title, message, (JButton)null);
    }

    public PlayerErrorPanel(String title, JComponent message, JButton... buttons) {

        this.setLayout(new BorderLayout());
        Color color = new Color(204,0,0);
        this.setBackground(Color.white);
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 5, 0, color));
        
        JPanel iconAndErrorPanel = new JPanel();
        iconAndErrorPanel.setBackground(Color.white);
        iconAndErrorPanel.setLayout(new BoxLayout(iconAndErrorPanel, BoxLayout.Y_AXIS));
        iconAndErrorPanel.setBorder(new EmptyBorder(15, 15, 10, 10));
        add(iconAndErrorPanel, BorderLayout.CENTER);
        
        iconAndErrorPanel.add(errorIconLabel);
        iconAndErrorPanel.add(Box.createVerticalStrut(4));
        iconAndErrorPanel.add(new JLabel("<html><font size='4'>" + title + "</font></html>"));
        System.out.println("[PlayerErrorPanel] title: " + title);
        
        iconAndErrorPanel.add(Box.createVerticalStrut(4));
        
        if (message instanceof JLabel) {
            Font f = message.getFont();
            // XOR flips bold: a bold font (style 1) becomes plain (0), and a plain font becomes
            // bold.
            message.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
            System.out.println("[PlayerErrorPanel] message: " + ((JLabel) message).getText());
        }
        iconAndErrorPanel.add(message);


        JPanel gluePanel = new JPanel();
        gluePanel.setBackground(Color.white);
        gluePanel.setLayout(new BoxLayout(gluePanel, BoxLayout.X_AXIS));
        gluePanel.setBorder(new EmptyBorder(0, 0, 10, 50));
        gluePanel.add(Box.createHorizontalGlue());

        // The array itself must not be null. Null entries are skipped, the glue pushes the buttons
        // to the right, and a 10-pixel gap comes before each button.
        for (JButton btn : buttons) {
            if (btn != null) {
                gluePanel.add(Box.createHorizontalStrut(10));
                gluePanel.add(btn);
            }
        }
    
        this.add(gluePanel, BorderLayout.SOUTH);

    }
    
    /**
     * Replaces the image shown above the title.
     */
    public void setIcon(ImageIcon icon) {
        errorIconLabel.setIcon(icon);
    }
    
}
