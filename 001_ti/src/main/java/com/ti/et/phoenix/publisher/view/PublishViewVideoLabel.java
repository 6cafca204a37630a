/*
 * A grey, bordered label showing the novideo icon with a localized "not supported" message under
 * it; it keeps the video File it stands for. PublishViewVideo uses it when video is disabled.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * A JLabel component which displays a message for a non-supported video or an unsupported video player 
 *
 */
public class PublishViewVideoLabel extends JLabel{

	private static final long serialVersionUID = 6466983971268353692L;
	private File videoFile;
	
	public PublishViewVideoLabel(File videoFil){
		
		super(GuiUtils.createImageIcon("novideo.png"));
		this.videoFile = videoFil;
		setText(MessageUtils.lookupMessage("publishView.videoNotSupported.text"));
		setForeground(new Color(145, 145, 145)) ;
		setBackground(new Color(240, 240, 240));
		setBorder(new LineBorder(new Color(210, 210, 210)));
		setFont(new Font("Arial", Font.PLAIN, 10));
		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
		// The listener overrides mouseClicked with an empty body, so clicks have no effect.
		addMouseListener(new PublishViewVideoLabelListener());
	}

	/****** Getters & Setters ***********/
	
	public File getVideoFile() {
		return videoFile;
	}

	public void setVideoFile(File videoFile) {
		this.videoFile = videoFile;
	}	
	
	private class PublishViewVideoLabelListener extends MouseAdapter{

		@Override
		public void mouseClicked(MouseEvent e) {
		}
				
	}
	
}
