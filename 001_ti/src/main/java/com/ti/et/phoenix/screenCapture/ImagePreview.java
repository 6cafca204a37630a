/*
 * A 150-by-150 file chooser accessory. It listens to the chooser's property changes, loads the
 * newly selected file through ImageIcon, and repaints. Painting centers the image, shrinking it to
 * fit inside a 5-pixel margin but never enlarging it.
 */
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
 * The accessory of a file chooser that shows the selected image file, scaled to fit.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener
{
    private static final long serialVersionUID = 1L;
    private static final int SIZE = 150;

    private Image mImage = null;

    public ImagePreview(JFileChooser chooser)
    {
        setPreferredSize(new Dimension(SIZE, SIZE));
        chooser.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Every other chooser property change is ignored.
        if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
            return;
        File file = (File) e.getNewValue();
        // The image is cleared first, so a folder, no selection or an undecodable file leaves the
        // preview blank instead of showing the previous image.
        mImage = null;
        if (file != null && file.isFile()) {
            ImageIcon icon = new ImageIcon(file.getPath());
            // A width not above zero means ImageIcon could not load the file as an image.
            if (icon.getIconWidth() > 0)
                mImage = icon.getImage();
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (mImage == null)
            return;
        int w = mImage.getWidth(this);
        int h = mImage.getHeight(this);
        // Worked example: a 300×200 image in a 150×150 component gives min(140/300, 140/200) =
        // 0.467. It is drawn at 140×93 from (5, 28).
        double scale = Math.min(1.0, Math.min((getWidth() - 10) / (double) w, (getHeight() - 10) / (double) h));
        int sw = (int) (w * scale);
        int sh = (int) (h * scale);
        g.drawImage(mImage, (getWidth() - sw) / 2, (getHeight() - sh) / 2, sw, sh, this);
    }
}
