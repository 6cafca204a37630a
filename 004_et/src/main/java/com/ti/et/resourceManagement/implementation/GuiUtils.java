package com.ti.et.resourceManagement.implementation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * @title GuiUtils
 * @description The GUI Utils class implements utilities for dealing with GUI components
 * 
 */

public final class GuiUtils
{

    private static final Logger LOG = Logger.getLogger(GuiUtils.class.getSimpleName());

    // Global GUI constants
    public static final float MIN_FONT_SIZE = (float)12;

    public static final int MIN_TABLE_ROW_HEIGHT = 18;

    public static final Color DONE_COLOR = new Color(0, 204, 0);
    public static final Color WARNING_COLOR = new Color(255, 204, 0);
    public static final Color ERROR_COLOR = new Color(255, 0, 0);

    public static final int NO_MNEMONIC_VALUE = 0;


    private static Toolkit tk = Toolkit.getDefaultToolkit();
    /**
     * The cache is static and keyed by resolved URL, so every GuiUtils instance shares it and
     * entries are never evicted.
     */
    private static HashMap<URL, ImageIcon> imageIconHashMap = new HashMap<URL, ImageIcon>();


    // Use the friend resource utilities class
    private ResourceBundleUtils rscUtils;
    
	//Path for Icons and Images... "icons_and_images"
	private String iconsAndImagesPath;


    public GuiUtils(ResourceBundleUtils microRscUtils, String iconsAndImagesFolder)
    {
        this.rscUtils = microRscUtils;
        this.iconsAndImagesPath = iconsAndImagesFolder; 
    }

    /**
     * Lookups an image icon from the declared resource bundle
     */
    public final ImageIcon getImageIcon(String rscName)
    {
        ImageIcon ii = null;
        String sImageName = rscUtils.lookupMessage(rscName);
        ii = createImageIcon(sImageName);
        return ii;
    }

    /**
     * Creates an ImageIcon using a URL to an image file.  This method makes use of a cache storage and searches there for an image if one has been loaded already.
     * Default is to search the cache.
     *
     * @param imageName The string identifying a resource file located by the class, relative to the base package.
     * @return an ImageIcon
     */
    public final ImageIcon createImageIcon(String imageName)
    {
        return createImageIcon(imageName, true);
    }

    /**
     * Creates an ImageIcon using a URL to an image file.  This method makes use of a cache storage and searches there for an image if one has been loaded already.
     *
     * @param imageName The string identifying a resource file located by the class, relative to the base package.
     * @param bIsUseCache true if the cache storage should be checked
     * @return an ImageIcon
     */
    public final ImageIcon createImageIcon(String imageName, boolean bIsUseCache)
    {
        ImageIcon ii = null;
        // The lookup is relative to this class unless the path starts with "/"; prefix and name
        // are concatenated with no separator added.
        URL url = GuiUtils.class.getResource(iconsAndImagesPath + imageName);
        if (null != url)
        {
        	if(bIsUseCache) {
	            ii = imageIconHashMap.get(url);
	        	if (null != ii)
	        	{
	                if (LOG.isLoggable(Level.FINEST))
	                {
	                    LOG.finest("Returning icon from cache..." + url);
	                }
	                return ii;
	            }	//else, do the expensive code below. 
        	}
            Image something = loadImage(url);
            // Toolkit images may load asynchronously, so the icon can have no size until loading
            // completes.
            ii = new ImageIcon(something, imageName);
            if(bIsUseCache)
            	imageIconHashMap.put(url, ii);
        }
        else
        {
            LOG.finest("unable to find icon resource: " + imageName);
            // A missing resource yields the shared placeholder icon instead of null.
            ii = createNullIcon();
        }
        return ii;
    }
    
    /**
     * Creates an ImageIcon using a URL to an image file, scaled to a square of the given size.
     *
     * @param imageName The string identifying a resource file located by the class, relative to the base package.
     * @param size width and height of the icon, must be > 0
     * @return an ImageIcon
     */
    public final ImageIcon createImageIcon(String imageName, int size)
    {
    	// Scaled icons bypass the cache, so each call loads and scales again.
    	if(size <= 0)
    		throw new IllegalArgumentException("size must be > 0");
    	
        ImageIcon ii = null;
        URL url = GuiUtils.class.getResource(iconsAndImagesPath + imageName);

        if (null != url)
        {
            Image temp = loadImage(url);
            temp = temp.getScaledInstance(size, size, BufferedImage.SCALE_SMOOTH);
            ii = new ImageIcon(temp, imageName);
        	
        }
        else
            ii = createNullIcon();
        
        return ii;
    }

    /**
     * Creates a cursor using an image
     */
    public static final Cursor createCursor(Image cursor, java.awt.Point hotPoint, String cursName)
    {
        return tk.createCustomCursor(cursor, hotPoint, cursName);
    }

    /**
     * Load an image based on the url object
     */
    public static final Image loadImage(URL imageUrl)
    {
        return tk.getImage(imageUrl);
    }

    /**
     * Centers the dialog over its parent frame, or on the screen.
     * @param dlg the dialog to position
     * @param parent the parent frame, may be null
     */
    public final static void adjustLocation(JDialog dlg, JFrame parent)
    {
        //create a temp dim to hold the parent dim
 		Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
 		
 		if(parent == null)
 		{
 			// With no parent the dialog is centred on the screen, e.g. screen 1920, dialog 400
 			// gives x = 760.
 			dlg.setLocation((scrDim.width - dlg.getWidth())/2, (scrDim.height - dlg.getHeight())/2);
 		}
 		else
 		{
 			Point p = parent.getLocation();
 			Dimension parentSize = parent.getSize();
 			Dimension dialogSize = dlg.getSize();
 			// A parent fully on screen, or maximized, gets the dialog centred over it; otherwise
 			// the dialog is kept near the parent's corner or centred on the screen.
 			if (((p.x + parentSize.width) <= scrDim.width && (p.y + parentSize.height) <= scrDim.height) ||
 	                parent.getExtendedState() == Frame.MAXIMIZED_BOTH)
 			{
 		         //if parent is within screen, position parent in the middle
 				dlg.setLocation(
 		                 p.x + (parentSize.width / 2 - dialogSize.width / 2),
 		                 p.y + (parentSize.height / 2 - dialogSize.height / 2));
 		    } 
 			else 
 			{
 		        if ((p.x + dialogSize.width < scrDim.width) && (p.y + dialogSize.height < scrDim.height))
 		            dlg.setLocation(p.x + dialogSize.width / 2, p.y + dialogSize.height / 2);
 		        else
 		            dlg.setLocation(scrDim.width / 2 - dialogSize.width / 2, scrDim.height / 2 - dialogSize.height / 2);
 		    }
 		}
    }

    /**
     * Embedded image bytes, so the placeholder needs no resource file.
     */
    private static final byte[] NO_ICON_24 =
        new byte[] {
            // This is the 24x24 no 'button' icon
            (byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d,
            0x49, 0x48, 0x44, 0x52, 0x00, 0x00, 0x00, 0x18, 0x00, 0x00, 0x00, 0x18,
            0x01, 0x03, 0x00, 0x00, 0x00, (byte)0xda, (byte)0xb9, (byte)0xaf, (byte)0xbb, 0x00, 0x00, 0x00,
            0x06, 0x50, 0x4c, 0x54, 0x45, 0x01, 0x03, 0x00, 0x00, 0x00, 0x00,
            0x29, (byte)0x9b, 0x10, (byte)0xba, 0x00, 0x00, 0x00, 0x01, 0x74, 0x52, 0x4e, 0x53,
            0x00, 0x40, (byte)0xe6, (byte)0xd8, 0x66, 0x00, 0x00, 0x00, 0x01, 0x62, 0x4b, 0x47,
            0x44, 0x00, (byte)0x88, 0x05, 0x1d, 0x48, 0x00, 0x00, 0x00, 0x14,
            0x49, 0x44, 0x41, 0x54, 0x78, (byte)0xda, 0x63, 0x60,
            (byte)0x80, 0x02, 0x76, (byte)0x86, 0x07, 0x64, 0x63, 0x6c,
            0x66, 0x40, 0x01, 0x00, 0x28, 0x3b, 0x10, 0x3f,
            (byte)0xec, 0x42, 0x34, 0x38, 0x00, 0x00, 0x00, 0x00,
            0x49, 0x45, 0x4e, 0x44, (byte)0xae, 0x42, 0x60, (byte)0x82,
        };
    
    private static ImageIcon NULL_ICON;

    /**
     * Creates a null icon
     */
    public static ImageIcon createNullIcon()
    {
        // The placeholder is created lazily without synchronization, so two threads may each build
        // one; any of them is equivalent.
        if (NULL_ICON == null)
            NULL_ICON = new ImageIcon(NO_ICON_24, "null");
        return NULL_ICON;
    }

    public static String getMnemonic(int nMnemonic)
    {
        String sMnemonic = "";
        int nStartLetter = 'A';

        // 1 to 9 give the digit and 10 to 35 give 'A' to 'Z', e.g. 12 gives "C"; 0, negatives and
        // 36 or more give "".
        if (nMnemonic > 0 && nMnemonic < 10)
            sMnemonic += nMnemonic;
        else if (nMnemonic > 9 && nMnemonic < 36)
        {
            char[] sChar = {(char)(nStartLetter + (nMnemonic - 10))};
            sMnemonic = new String(sChar);
        }
        return sMnemonic;
    }

    public static final JTextField[] getTextFields(JFileChooser fileChooser)
    {
        Vector<JTextField> vec = new Vector<JTextField>();
        Stack<Component> stack = new Stack<Component>();
        Container container = null;
        Component comp = null;
        // Depth-first walk with an explicit stack; text fields are collected but not descended
        // into.
        stack.push(fileChooser); // Add the searching container to the stack

        while (!stack.isEmpty()) {
            comp = stack.pop();
            if (comp instanceof Container) {
                container = (Container)comp;
                for (int i = 0; i < container.getComponentCount(); i++) {
                    if (container.getComponent(i) instanceof JTextField)
                        vec.add((JTextField)container.getComponent(i));
                    else
                        stack.push(container.getComponent(i));
                }
            }
        }

        JTextField[] textFields = new JTextField[vec.size()];
        for (int i = 0; i < textFields.length; i++)
            textFields[i] = vec.get(i);
        return textFields;
    }

    /**
     * Load an image based on the classes resource and path
     */
    public final Image loadImage(String imageName)
    {
        return loadImage(GuiUtils.class.getResource(iconsAndImagesPath + imageName));
    }

    /**
     * Load an image based on the classes resource and path
     */
    public final BufferedImage loadBufferedImage(String imageName)
    {
        URL url = GuiUtils.class.getResource(iconsAndImagesPath+ imageName);
        BufferedImage bi = null;
        try
        {
            // A missing resource gives a null URL, which ImageIO.read rejects with an exception
            // that is not an IOException.
            bi = ImageIO.read(url);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bi;
    }


    /**
     * Utility to derive a heading font from a given font
     */
    public static final Font getHeadingFont(Font f1)
    {
        // Bold at 1.25 times the integer size, e.g. 12 pt becomes 15 pt.
        return f1.deriveFont(Font.BOLD, f1.getSize() * (float)1.25);
    }

    /**
     * Utility to scale the font
     */
    public final static Font deriveFont(Font f1)
    {
        Font _fnt = f1;
        if (_fnt == null)
            _fnt = new Font("dialog", Font.PLAIN, 12);

        // Global minimum font size is MIN_FONT_SIZE pt.
        if (_fnt.getSize() < MIN_FONT_SIZE)
            _fnt = _fnt.deriveFont(MIN_FONT_SIZE);

        return _fnt;
    }

    /**
     * Scales the font
     */
    public final static Font scaleFont(Font f1, float scale)
    {
        return f1.deriveFont(f1.getSize2D() * scale);
    }

    public final static Frame getFrameAncestor(JComponent comp)
    {
        Window w = SwingUtilities.getWindowAncestor(comp);
        Frame result = null;
        while (w != null) {
            if (w instanceof Frame) {
                result = (Frame)w;
                break;
            } else
                w = w.getOwner();
        }
        return result;
    }

    public static final Shape createShapeFromPoints(int[] x, int[] y)
    {
        // x and y must be the same length and hold at least one point, or indexing fails.
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x.length);
        path.moveTo(x[0], y[0]);
        for (int i = 1; i < x.length; i++)
            path.lineTo(x[i], y[i]);
        path.closePath();
        return path;
    }

    public static final JLabel createAaLabel(String sText)
    {
        JLabel jLabel = new JLabel(sText) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics graphics)
            {
                Graphics2D g2d = (Graphics2D)graphics;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                super.paintComponent(g2d);
            }
        };


        return jLabel;
    }

    public static final JButton configureToolbarButtonWithText(JButton jb, String sText)
    {
        jb.setText(sText);
        jb.setHorizontalTextPosition(SwingConstants.RIGHT);
        jb.setVerticalTextPosition(SwingConstants.CENTER);

        return jb;
    }

	/**
	 * Returns the widest of two dimensions
	 */
	public static final Dimension getWidest(Dimension dim, Dimension wiestDim)
	{
		Dimension dimReturn = dim;	
		if(wiestDim.width > dim.width)
			dimReturn = wiestDim;	
		
		return dimReturn;
	}
	
	/**
	 * Sets the row height of the table to the greater of MIN_TABLE_ROW_HEIGHT pixels or the font's current height
	 * @param table the table to update
	 */
	public static void setRowHeight(JTable table) {
		int fontHeight = table.getFontMetrics(table.getFont()).getHeight();
		table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, fontHeight));
	}

	public static void updateTableRowHeight(JTable table)
	{
		int maxHeight;
		for (int row = 0; row < table.getRowCount(); row++)
		{
			maxHeight = 0;

			// Change the row height to max of all cell heights
			for (int col = 0; col < table.getColumnCount(); col++)
			{

				TableCellRenderer renderer = table.getCellRenderer(row, col);
				if (renderer != null)
				{
					// The cell is rendered as selected and focused, so the height reflects the
					// tallest look the renderer gives it.
					Component comp = renderer.getTableCellRendererComponent (
                                            table, table.getValueAt(row, col), true, true, row, col );

                                        int compPreferredHeight = comp.getPreferredSize().height;
					maxHeight = Math.max(maxHeight,compPreferredHeight);
				}
			}
			// Rows are at least MIN_TABLE_ROW_HEIGHT; a single-row table sets the default row height
			if(table.getRowCount() == 1)
				table.setRowHeight(Math.max(maxHeight, GuiUtils.MIN_TABLE_ROW_HEIGHT));
			else
				table.setRowHeight(row,Math.max(maxHeight, GuiUtils.MIN_TABLE_ROW_HEIGHT));
		}
	}

    /**
     * Returns a version of the string that is HTML sanitized.
     */
	public static String forHTMLTag(String aText){
		final StringBuffer result = new StringBuffer();
		final StringCharacterIterator iterator = new StringCharacterIterator(aText);
		char character =  iterator.current();

		while (character != CharacterIterator.DONE ){
		  if (character == '<') {
		    result.append("&lt;");
		  }
		  else if (character == '>') {
		    result.append("&gt;");
		  }
		  else if (character == '\"') {
		    result.append("&quot;");
		  }
		  else if (character == '\'') {
		    result.append("&#039;");
		  }
		  else if (character == '\\') {
		    result.append("&#092;");
		  }
		  else if (character == '&') {
		     result.append("&amp;");
		  }
		  else if (character == '\n') {
			     // Newlines become <BR> tags, so the result is meant for an HTML body.
			     result.append("<BR>");
		  }
		  else{
		    result.append(character);
		  }

		  character = iterator.next();
		}
		return result.toString();
	}

    /**
     * To execute the Runnable interface in the EDT (Event Dispatch Thread)
     * @param doRun the task to run
     * @param bInvokeAndWait true to wait for the task to finish
     */
    public static void executeInEventDispatchThread(Runnable doRun, boolean bInvokeAndWait)
    {
        // Already on the EDT the task runs inline, which also prevents invokeAndWait from being
        // called on the EDT.
        if (SwingUtilities.isEventDispatchThread())
            doRun.run();
        else {
            if(bInvokeAndWait) {
                // Perform this synchronously
                try {
                    SwingUtilities.invokeAndWait(doRun);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else { // Perform it asynchronously
                SwingUtilities.invokeLater(doRun);
            }
        }
    }

}
