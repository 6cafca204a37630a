package com.ti.et.phoenix.publisher.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The gallery of images and videos of the publish view, from a folder the user browses to.
 */
public class PublishViewMultimediaAppPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ImageAndVideoPanel imageAndVideoPanel;

	public PublishViewMultimediaAppPanel(IResourceManagement rm) {
		setLayout(new BorderLayout());
		imageAndVideoPanel = new ImageAndVideoPanel();
		add(imageAndVideoPanel, BorderLayout.CENTER);
	}

	public ImageAndVideoPanel getImageAndVideoPanel() {
		return imageAndVideoPanel;
	}
}
