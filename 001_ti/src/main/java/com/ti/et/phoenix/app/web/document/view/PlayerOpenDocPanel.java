/*
 * White panel holding one centered, localized label. Releasing the mouse on the label runs the
 * player's open-document action. The label font is set to 16 points in its current face and style,
 * except for a Chinese player locale, where the font is set to null.
 */
package com.ti.et.phoenix.app.web.document.view;

import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayerOpenDocPanel extends JPanel{
	
    JLabel openDocLabel;
    DropTarget dropTarget;
    
    private static final long serialVersionUID = 1L;

    public PlayerOpenDocPanel() {
        super(new BorderLayout());
        setBackground(Color.WHITE);
        openDocLabel = new JLabel(MessageUtils.lookupMessage("player.openPanel.text" )); 
        openDocLabel.setBorder(BorderFactory.createEmptyBorder());
        openDocLabel.setBackground(Color.WHITE);
        openDocLabel.setHorizontalAlignment(JLabel.CENTER);
        Font labelfont = new Font(openDocLabel.getFont().getFontName(), openDocLabel.getFont().getStyle(), 16);
        // Only the language code is compared, so every Chinese locale variant takes this branch. A
        // null font makes the label use its parent's font.
        if (PlayerUtilities.getPlayerLocale().getLanguage().equals(Locale.CHINESE.getLanguage())){
        	openDocLabel.setFont(null);
        }else{
        	openDocLabel.setFont(labelfont);
        }        
        // One action instance is made per panel and reused for every release on the label.
        final PlayerOpenDocumentAction open = new PlayerOpenDocumentAction();
        openDocLabel.addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent e) {
            	open.execute();
        	}

        });      
        this.add(openDocLabel, BorderLayout.CENTER);     
	}

    
}
