package com.ti.et.phoenix.screenCapture;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory showing a small picture of the selected image file.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 90;

	private ImageIcon thumbnail = null;

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		fc.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			return;
		}
		thumbnail = null;
		File file = (File) e.getNewValue();
		if (file != null && file.isFile()) {
			ImageIcon icon = new ImageIcon(file.getPath());
			if (icon.getIconWidth() > SIZE || icon.getIconHeight() > SIZE) {
				icon = icon.getIconWidth() >= icon.getIconHeight()
						? new ImageIcon(icon.getImage().getScaledInstance(SIZE, -1, Image.SCALE_DEFAULT))
						: new ImageIcon(icon.getImage().getScaledInstance(-1, SIZE, Image.SCALE_DEFAULT));
			}
			thumbnail = icon.getIconWidth() > 0 ? icon : null;
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (thumbnail != null) {
			int x = Math.max(5, getWidth() / 2 - thumbnail.getIconWidth() / 2);
			int y = Math.max(5, getHeight() / 2 - thumbnail.getIconHeight() / 2);
			thumbnail.paintIcon(this, g, x, y);
		}
	}
}
