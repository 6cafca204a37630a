package com.ti.et.phoenix.publisher.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The gallery of multimedia of the publish view: a text box, a link, an image or a video to drag
 * onto a page, and the images and videos of a folder the user browses to. The page knows each
 * item by the name of the dragged component.
 */
public class PublishViewMultimediaAppPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Name the page reads, and the key of the text the item shows. */
	private static final String[][] ITEMS = {
		{ "draggedTextBox", "action.publishView.insertText.text" },
		{ "draggedHyperlink", "action.publishView.link.text" },
		{ "showImageDialog", "action.insertImage.text" },
		{ "showVideoDialog", "action.publishView.insertVideo.text" },
	};

	private final ImageAndVideoPanel imageAndVideoPanel;

	public PublishViewMultimediaAppPanel(IResourceManagement rm) {
		setLayout(new BorderLayout());
		// Zero rows with one column gives one full-width row per item, however many ITEMS holds.
		JPanel items = new JPanel(new GridLayout(0, 1, 2, 2));
		items.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		for (String[] item : ITEMS) {
			JLabel label = new JLabel(rm.lookupMessage(item[1]), SwingConstants.LEFT);
			// The page identifies the dropped item only by this name, so each name in ITEMS must
			// match what the page expects.
			label.setName(item[0]);
			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(label);
			items.add(label);
		}
		add(items, BorderLayout.NORTH);
		// Kept in a field so getImageAndVideoPanel can hand out the folder browser below the
		// items.
		imageAndVideoPanel = new ImageAndVideoPanel();
		add(imageAndVideoPanel, BorderLayout.CENTER);
	}

	public ImageAndVideoPanel getImageAndVideoPanel() {
		return imageAndVideoPanel;
	}
}
