/*
 * Builds a cache of cursors at construction time. Id -1 is a fully transparent cursor, and ids 0
 * through 37 are each loaded from a resource under /cursors named by a message property, with
 * hotspot coordinates taken from matching properties. The getters then return a cursor, its image
 * or its hotspot by id.
 */
package com.ti.et.phoenix.utils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads and caches all of the cursors defined in Phoenix.
 * The properties file define:
 * cursor.N.file=file
 * cursor.N.x=X hotspot coord
 * cursor.N.y=Y hotspot coord
 *
 */
public class CustomCursors
{
	private static final Logger LOG = Logger.getLogger("CustomCursors");
	/**
	 * This is the highest id loaded; the loop is inclusive, so 38 image cursors are created.
	 */
	private static int LAST_CURSOR = 37; 
	private static String PREFIX = "cursor.";
	private static String SUFFIX = ".file";

	private HashMap<Integer,CursorData> cursorCache = new HashMap<Integer,CursorData>();
	
	public CustomCursors()
	{
		//  Setup the transparent cursor (id -1)
		cursorCache.put(-1, new CursorData(getTransparentCursor(), null, null));
		
		// Create the rest of the cursors
		for (int x = 0; x <= LAST_CURSOR; x++)
		{
			Image img;
			Point point = new Point(); //  hotspot
						
			final String cursorFile = MessageUtils.lookupMessage(PREFIX + x + SUFFIX);
			final URL url = GuiUtils.class.getResource("/cursors/" + cursorFile);
			if (url != null)
			{
				img = GuiUtils.loadImage(url);
				// The hotspot values must parse as integers, or the constructor throws
				// NumberFormatException.
				point.x = Integer.parseInt(MessageUtils.lookupMessage(PREFIX + x + ".x"));
				point.y = Integer.parseInt(MessageUtils.lookupMessage(PREFIX + x + ".y"));
			}
			else
			{
				// A missing resource still gets an entry, with an empty icon image and hotspot
				// 0,0, so every id in range has a cursor.
				img = GuiUtils.createNullIcon().getImage();
				point.x = 0;
				point.y = 0;
			}
			CursorData cursorData = new CursorData(GuiUtils.createCursor(img, point, cursorFile), img, point);
			cursorCache.put(x, cursorData );			
			if (LOG.isLoggable(Level.FINEST))
			{
				LOG.finest("Loaded custom cursor:" + MessageUtils.lookupMessage(PREFIX +  x + SUFFIX) 
						+ " Hotspot x=" + point.x
						+ " y=" + point.y);
			}
			
		}
				
		
	}

	private Cursor getTransparentCursor()
	{
	    int curOffset = 0;
	    // The zero-filled pixel array gives every pixel alpha 0 in the default ARGB model, so
	    // nothing is drawn.
	    int[] data = new int[16 * 16];
	    
	    Image ii = Toolkit.getDefaultToolkit().createImage(
	            new MemoryImageSource(16, 16, data, curOffset, 16));
	    return Toolkit.getDefaultToolkit().createCustomCursor(
	            ii, new Point(0, 0), "invisiblecursor");
	}	
	
	/**
	 * Ids outside -1 to 37 have no entry, so the lookup yields null and this throws
	 * NullPointerException; id -1 has a null image and a null hotspot.
	 */
	public Cursor getCursor(int cursorId)
	{
		return cursorCache.get(cursorId).cursor;
	}

	public Image getImage(int cursorId)
	{
		return cursorCache.get(cursorId).image;
	}

	public Point getHotspot(int cursorId)
	{
		return cursorCache.get(cursorId).point;
	}
	
}
