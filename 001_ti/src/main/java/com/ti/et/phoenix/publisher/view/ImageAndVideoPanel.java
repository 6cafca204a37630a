/*
 * Builds a gallery panel with a browse bar on top and, below it, a vertical list of image and
 * video thumbnail tiles for the files in a chosen directory. updateImagesAndVideoList does the
 * file loading on the calling thread. It hands every Swing change to the event thread through
 * invokeLater, so those changes run in the order they were queued: clearing the list, then the
 * tiles, then closing the video dialog. Each tile is registered as a drag source and named with
 * its kind and absolute path. A static flag marks when a list update is in progress.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ImageAndVideoPanel extends JPanel {
	private static final long serialVersionUID = 2842785332621258026L;
	/**
	 * Public static and mutable, so a change affects every panel; the width sets the scaled image
	 * width, and both values size the video tiles.
	 */
	public static int THUMBNAIL_WIDTH = 240;
    public static int THUMBNAIL_HEIGTH = 200;
    private JPanel filesPanel;
    private BrowsePanel browsePanel = null;
    
    private static final Logger LOG = Logger.getLogger("ImageAndVideoPanel");
    /**
     * Shared by all instances; it is true only between the start and end of
     * updateImagesAndVideoList.
     */
    public  static boolean updatingImageAndVideoList;

    /**
     * The browse bar goes at the top and the files list fills the center. filesPanel is assigned
     * by createFilesPanel here, before any update can use it.
     */
    public ImageAndVideoPanel() {


        // set layout
        setLayout(new BorderLayout());

        // create and add other components
        browsePanel = new BrowsePanel(this,false);
        add(browsePanel.createBrowsePanel(), BorderLayout.PAGE_START);

        add(createFilesPanel(), BorderLayout.CENTER);

    }

    /**
     * A vertical BoxLayout stacks the tiles one per row, in the order they are added.
     */
    private JPanel createFilesPanel() {
        filesPanel = new JPanel();
        filesPanel.setLayout(new BoxLayout(filesPanel, BoxLayout.Y_AXIS));


        return filesPanel;

    }


    /**
     * Clears the list, then walks the directory's entries and turns each image or video into a
     * tile. Image tiles are built on this thread and queued for adding. Video thumbnails are built
     * by runnables on the event thread, with a pause after each one. Other files get no tile. If
     * the path is not a directory, the list is only cleared.
     */
    public void updateImagesAndVideoList(String path) {
        PublishViewUtilities.startWaitCursor(this);
        setUpdatingImageAndVideoList(true);
        // Queued first, so the event thread clears the old tiles before any tile queued later is
        // added.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                filesPanel.removeAll();
            }
        });
        final File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Dispatch the dialog on the swing event thread before we start
            // loading the videos
            try
            {
            // Blocks until the dialog exists, so it is shown before any video loads. invokeAndWait
            // throws an Error when called on the event thread, so this method must run off it. An
            // interruption or a failure in createDialog is only logged, and loading goes on.
            javax.swing.SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    PublishViewVideo.createDialog();

                    LOG.info("done creating dialog...");
                }
            });
            }
            catch (InterruptedException e)
            {
                LOG.warning(e.toString());
            }
            catch (InvocationTargetException e)
            {
                LOG.warning(e.toString());
            }

            // One empty border, shared by every tile, gives 10 pixels of padding on each side.
            final Border lBor = BorderFactory.createEmptyBorder(10, 10, 10, 10);
            for (final File curFile : files) {
                LOG.info("for loop processing " + curFile);
                String name_ = curFile.getName();
                Image img;
                JLabel label;
                // The image test comes first, so a name that passes both tests becomes an image
                // tile.
                if (PublishViewImage.isImage(name_)){
                    ImageIcon icon;
                    try {
                            img = ImageIO.read(curFile);
                            // ImageIO.read returns null when no reader accepts the file; the
                            // noimage icon then stands in and is scaled like a real image.
                            if (img == null) {
                                img = GuiUtils.createImageIcon("noimage.png").getImage();
                            }
                            ImageObserver obs = new ImageObserver() {
                                public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
                                    return false;
                                }
                            };
                            int w = img.getWidth(obs);
                            int h = img.getHeight(obs);
                            // Keeps the aspect ratio at a fixed width. For example, a 480x300
                            // image gives h = 300 * (240 / 480) = 150, so the thumbnail is
                            // 240x150.
                            h = (int) (h * ((double) THUMBNAIL_WIDTH / w));
                            img = scaleImage(img, THUMBNAIL_WIDTH, h);
                            icon = new ImageIcon(img);
                            label = new JLabel(icon);
                    } catch (Exception ee) {
                        label = new JLabel(GuiUtils.createImageIcon("noimage.png"));
                    }
                    JPanel lpanel = new JPanel(new BorderLayout());
                    lpanel.add(label, BorderLayout.CENTER);
                    lpanel.add(PublishViewImage.getDescriptionLabel(curFile.getName()), BorderLayout.SOUTH);

                    lpanel.setToolTipText(curFile.getAbsolutePath());
                    // The name holds the kind and the absolute path, separated by a comma; video
                    // tiles use the "video," prefix.
                    lpanel.setName("image," + curFile.getAbsolutePath());
                    PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(lpanel);
                    lpanel.setBorder(lBor);
                    addToFilesPanel(lpanel);

                } else if (PublishViewVideo.isVideo(name_) && PublishViewVideo.isVideoEnabled()) {
                    try {
                        boolean videoCopy = DJNativeFlashPlayer.copyPlayerToVideoLib(curFile.getParentFile());
                        // When copying the player into the file's folder reports false, a
                        // fixed-size novideo placeholder replaces the thumbnail.
                        if (!videoCopy) {
                            label = new JLabel(GuiUtils.createImageIcon("novideo.png"));
                            label.setPreferredSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                            label.setMaximumSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                            label.setSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));

                            JPanel lpanel = new JPanel(new BorderLayout());
                            PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(lpanel);

                            lpanel.add(label, BorderLayout.CENTER);
                            lpanel.add(PublishViewVideo.getDescriptionLabel(curFile), BorderLayout.SOUTH);

                            lpanel.setName("video," + curFile.getAbsolutePath());
                            lpanel.setBorder(lBor);
                            addToFilesPanel(lpanel);
                        } else {
                            // The loading thread is captured here so that getThumbnail, which runs
                            // on the event thread, receives it.
                            final Thread wThread = Thread.currentThread();
                            LOG.info("starting video thumbNails for "+ curFile);
                            // The video component is built on the event thread. If any of the four
                            // caught exceptions occurs, it is logged and the file gets no tile.
                            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    
                                    PublishViewVideo video = null;
                                    try{
                                        video = new PublishViewVideo(curFile.toURI().toURL(), true);
                                    }catch(NoPlayerException e1){
                                       LOG.warning(e1.toString());
                                    }catch(CannotRealizeException e1){
                                        LOG.warning(e1.toString());
                                    }catch(MalformedURLException e1){
                                        LOG.warning(e1.toString());
                                    }catch(IOException e1){
                                        LOG.warning(e1.toString());
                                    }
                                    if (video == null) {
                                        return;
                                    }
                                            
                                    video.setName("video," + curFile.getAbsolutePath());
                                    video.setPreferredSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    video.setMaximumSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    video.setSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(video);
                                    video.setBorder(lBor);
                                    // Added directly rather than through addToFilesPanel, because
                                    // this code already runs on the event thread.
                                    filesPanel.add(video.getThumbnail(curFile, wThread));
                                    LOG.info("getThumbnail..called.");
                                }
                            });
                            // Pause so the event thread is not flooded while the thumbnail loads
                            try
                            {
                                LOG.info("Thread..into sleep....");
                                // Waits PublishViewVideo.WAIT_TIME * 2000 milliseconds before the
                                // next file. If this thread is interrupted, the wait ends early
                                // and the catch logs that the video is done.
                                Thread.sleep(PublishViewVideo.WAIT_TIME * 2000);
                            }
                            catch (InterruptedException e)
                            {
                                LOG.info("done video thumbNails for "+ curFile);
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        JPanel lpanel = new JPanel(new BorderLayout());
                        lpanel.setBackground(Color.WHITE);
                        PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(lpanel);
                        lpanel.add(PublishViewVideo.getUnsupportedImage(curFile.getAbsolutePath()), BorderLayout.CENTER);
                        lpanel.add(PublishViewVideo.getDescriptionLabel(curFile), BorderLayout.SOUTH);

                        lpanel.setName("video," + curFile.getAbsolutePath());
                        lpanel.setBorder(lBor);
                        addToFilesPanel(lpanel);
                    }
                }
            }

            // Queued after every tile and thumbnail runnable, so the dialog closes only once those
            // have run.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PublishViewVideo.closeDialog();
                }
            });
        }
        // Reset as soon as the loop ends, while tile additions queued on the event thread may
        // still be waiting to run.
        setUpdatingImageAndVideoList(false);
        PublishViewUtilities.stopWaitCursor(this);
    }


    /**
     * Swing components must be changed on the event thread, so the add is queued there, in call
     * order.
     */
    private void addToFilesPanel(final Component c) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                filesPanel.add(c);
            }
        });
    }

    /**
     * Draws the image into a new RGB buffer of exactly width x height; the aspect ratio is kept
     * only if the caller passes a matching height.
     */
    public BufferedImage scaleImage(Image img, int width, int height) {
        // The buffer has no alpha channel and starts with every pixel black, so transparent parts
        // of the source come out black.
        BufferedImage dbi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dbi.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawImage(img, 0, 0, width, height, null);
        // Frees the graphics context; the finished buffer is still usable afterwards.
        g.dispose();
        return dbi;
    }

    public BrowsePanel getBrowsePanel() {
        return browsePanel;
    }

    public void setBrowsePanel(BrowsePanel browsePanel) {
        this.browsePanel = browsePanel;
    }

    public static boolean isUpdatingImageAndVideoList() {
        return updatingImageAndVideoList;
    }

    public static void setUpdatingImageAndVideoList(boolean updatingImageAndVideoList) {
        ImageAndVideoPanel.updatingImageAndVideoList = updatingImageAndVideoList;
    }

    
}
