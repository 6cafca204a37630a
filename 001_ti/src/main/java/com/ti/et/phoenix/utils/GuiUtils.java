package com.ti.et.phoenix.utils;

import com.apple.eio.FileManager;

import java.awt.Color;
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
import java.awt.geom.Path2D;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * GUI-related utilities, client code should use this class for GUI-related utilities
 */
public final class GuiUtils {
    private static final Logger LOG      = Logger.getLogger("GuiUtils");
    private static Font         headingFont     = null;

    /**
     * Minimum font size (pt) for all application fonts.
     */
    public final static float   MIN_FONT_SIZE   = 12.0f;

    public static final Color DONE_COLOR = new Color(0,204,0);               // Done color
    public static final Color WARNING_COLOR = new Color(255, 204, 0);        // Warning color
    public static final Color ERROR_COLOR = new Color(255,0, 0);             // Error color

    /**
     * Minimum row height for table widget.
     */
    public final static int MIN_TABLE_ROW_HEIGHT = 18;

    private static Toolkit tk = Toolkit.getDefaultToolkit();

    private static HashMap<URL, ImageIcon> imageIconHashMap = new HashMap<URL, ImageIcon>();

    /**
     * No icon image
     * Used when no icon found
     */
    private static final byte[] NO_ICON_24 = {
        -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 24, 0, 0, 0, 
        24, 1, 3, 0, 0, 0, -38, -71, -81, -69, 0, 0, 0, 6, 80, 76, 84, 69, 1, 3, 0, 0, 0, 0, 41, 
        -101, 16, -70, 0, 0, 0, 1, 116, 82, 78, 83, 0, 64, -26, -40, 102, 0, 0, 0, 1, 98, 75, 71, 
        68, 0, -120, 5, 29, 72, 0, 0, 0, 20, 73, 68, 65, 84, 120, -38, 99, 96, -128, 2, 118, -122, 
        7, 100, 99, 108, 102, 64, 1, 0, 40, 59, 16, 63, -20, 66, 52, 56, 0, 0, 0, 0, 73, 69, 78, 
        68, -82, 66, 96, -126
    };
    
    private static ArrayList<Object> fontDefaults;
    
    /**
     * Converts the given resource key into a ImageIcon object associated with the resource.
     *
     * @param key The resource key.
     * @return The icon found at the URL pointed by the value of the properties file associated with the
     * given key.
     */
    public static final ImageIcon getImageIcon(String key) {
        Object obj = null;
        return createImageIcon(MessageUtils.lookupMessage(key));
    }

    /**
     * Creates an <code>ImageIcon</code> from the specified icon image, using the icon cache.
     * By default this method uses {@link #createImageIcon(java.lang.String, boolean)} to create the icon.
     *
     * @param iconName The name of the icon image
     * @return the icon image, or the null icon if the image was not found
     */
    public static final ImageIcon createImageIcon(String iconName) {
        return createImageIcon(iconName, true);
    }

    /**
     * Creates an <code>ImageIcon</code> from the specified icon image.
     *
     * @param iconName The name of the icon image
     * @param useCache Use the cache of icon images to avoid multiple loading
     * @return the icon image, or the null icon if the image was not found
     */
    public static final ImageIcon createImageIcon(String iconName, boolean useCache) {
        // Icons are looked up on the classpath under /appicons/, so iconName is a path relative to
        // that folder, for example "blank.png" resolves to /appicons/blank.png.
        URL url = GuiUtils.class.getResource("/appicons/"+iconName);  // Local path to the icon

        if (url != null) {
            ImageIcon result = null;
            // A cache hit returns the same ImageIcon instance every time, so callers that mutate
            // the icon affect every other holder of it; pass useCache false to get a private copy.
            if (useCache && (result = imageIconHashMap.get(url)) != null) {
                if (LOG.isLoggable(Level.FINEST)) {
                    LOG.finest("Returning icon from cache..."+url);
                }
                return result;
            }
            // Toolkit.getImage loads asynchronously, so the icon may not yet know its size when
            // returned.
            result = new ImageIcon(loadImage(url), iconName);
            if (useCache) {
                imageIconHashMap.put(url, result);
            }
            return result;
        } else {
            LOG.finest("unable to find icon resource: " + iconName);
            // A missing resource never yields null; callers always get the shared placeholder icon
            // instead.
            return createNullIcon();
        }
    }

    /**
     * Creates and <code>ImageIcon</code> with the specified icon
     * name and a specific size.
     * 
     * @param iconName The name of the icon image
     * @param size width and height of the scaled icon, must be greater than 0
     * @return the scaled icon image, or the null icon if the image was not found
     */
    public static final ImageIcon createImageIcon(String iconName, int size) {
        // A zero or negative size would be rejected by getScaledInstance in a less clear way, so
        // it is checked before any lookup.
        if (size <= 0) {
            throw new IllegalArgumentException("size must be > 0");
        }
        URL url = GuiUtils.class.getResource("/appicons/"+iconName);  // Local path to the icon
        
        if (url != null) {
            Image img = loadImage(url);
            // Scaling ignores the aspect ratio: the result is always size by size, so a non-square
            // image is stretched.
            img = img.getScaledInstance(size, size, Image.SCALE_SMOOTH);
            return new ImageIcon(img, iconName);
        }
        else {
            return createNullIcon();
        }
    }

    public static final ImageIcon getBlankIcon(int size) {
        return createImageIcon("blank.png", size);
    }

    /**
     * Creates a cursor given an image and hotspot.
     * @param image a valid image (can have transparent background)
     * @param hotSpot cannot be null
     * @param name optional name of the cursor
     * @return the custom cursor
     */
    public static final Cursor createCursor(Image image, Point hotSpot, String name) {
        Object obj = null;
        return tk.createCustomCursor(image, hotSpot, name);
    }

    static final Image loadImage(URL url) {
        return tk.getImage(url);
    }

    /**
     * Returns the heading font using the given font as base.
     *
     * @param baseFont Base font to derive font
     * @return A derived font from baseFont with Font.BOLD style and increased size by a factor of 1.25
     */
    public final static Font getHeadingFont(Font baseFont) {
        // The factor 1.25 turns a 12 pt font into 15 pt; getSize is an int, so a 12.5 pt base is
        // treated as 12 before scaling.
        return baseFont.deriveFont(Font.BOLD, baseFont.getSize() * 1.25f);
    }

    /**
     * Returns the heading font using the default <code>JLabel</code> font as base font.
     *
     * @return A derived font from baseFont with Font.BOLD style and increased size by a factor of 1.25
     */
    public final static Font getHeadingFont() {
        // The result is computed once from a fresh JLabel and cached, so later look-and-feel or
        // scaleAllFonts changes do not affect it.
        if (headingFont == null) {
            Font baseFont = new JLabel().getFont();
            headingFont = baseFont.deriveFont(Font.BOLD, baseFont.getSize() * 1.25f);
        }
        return headingFont;
    }

    /**
     * Derive the font passed if the font size is bigger than the given min size.
     * Otherwise, derive a new font from the given one with minSize..
     *
     * @param font to derive.  If null, creates a new one with Font.DIALOG style,
     * Font.PLAIN and minSize
     *
     * @return font passed derive from minSize if font is smaller than minSize
     */
    public final static Font deriveFont(Font font) {
        if (font == null) {
            // With no font given, the fallback uses the minimum size of 12 pt.
            return new Font("dialog", Font.PLAIN, (int)MIN_FONT_SIZE);
        }
        if (font.getSize() < MIN_FONT_SIZE) {
            // Raising to MIN_FONT_SIZE keeps family and style; fonts at or above 12 pt are
            // returned unchanged, not copied.
            return font.deriveFont(MIN_FONT_SIZE);
        }
        return font;
    }

    /**
     * Derive a new font by scalling the given font's size by the given aScalingFactor.
     *
     * @param font to scale
     * @param aScalingFactor value to scale the font size in order to create a new font
     *
     * @return a new derived font of font by scalling it's size with aScalingFactor
     */
    public final static Font scaleFont(Font font, float aScalingFactor) {
        // getSize2D keeps fractional sizes, so repeated scaling does not lose precision to int
        // rounding.
        float scaledFontSize = font.getSize2D() * aScalingFactor;
        return font.deriveFont(scaledFontSize);
    }

    /**
     * Returns the frame ancestor of the given component.
     *
     * @param component The component whose ancestor we are looking for
     * @return The first <code>Frame</code> ancestor of <code>component</code>
     */
    public final static Frame getFrameAncestor(JComponent component) {
        Frame foundFrame = null;
        Window window = SwingUtilities.getWindowAncestor(component);
        // Walks owner links because a dialog's window ancestor may itself be a dialog; returns
        // null if no Frame is found in the chain.
        while (window != null) {
            if (window instanceof Frame) {
                foundFrame = (Frame) window;
                break;
            }
            window = window.getOwner();
        }
        return foundFrame;
    }

    /**
     * This method changes the location of the dialog passed so that it is
     * centered on the frame passed, or on the screen if there is no frame.
     *
     * @param dialog Dialogue window
     * @param frame Frame window
     */
    public final static void adjustLocation(JDialog dialog, JFrame frame) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        if (frame == null) {
            dialog.setLocation((screenSize.width - dialog.getWidth()) / 2, (screenSize.height - dialog.getHeight()) / 2);
        } else {
            Point location = frame.getLocation();
            Dimension frameSize = frame.getSize();
            Dimension dialogSize = dialog.getSize();

            // Centring on the frame is used only when the frame lies fully within the screen or is
            // maximized; otherwise the dialog could be centred off screen.
            if ((location.x + frameSize.width <= screenSize.width &&
                location.y + frameSize.height <= screenSize.height) ||
                (frame.getExtendedState() == Frame.MAXIMIZED_BOTH)) {
                int centerX = location.x + (frameSize.width / 2 - dialogSize.width / 2);
                int centerY = location.y + (frameSize.height /2 - dialogSize.height /2);
                dialog.setLocation(centerX, centerY );
            } else { //frame is offscreen
                // The frame is partly off screen; if the dialog still fits from the frame origin
                // it is offset by half its own size from that corner.
                if (location.x + dialogSize.width < screenSize.width &&
                    location.y + dialogSize.height < screenSize.height) {
                    int upLeftX = location.x + dialogSize.width /2;
                    int upLeftY = location.y + dialogSize.height /2;
                    dialog.setLocation(upLeftX, upLeftY);
            }
            else {
                // Otherwise the dialog falls back to the screen centre, for example 1920x1080 with
                // a 400x300 dialog gives 760,390.
                int upleftX = screenSize.width /2 - dialogSize.width /2;
                int upleftY = screenSize.height /2 - dialogSize.height /2;
                dialog.setLocation(upleftX, upleftY);
            }
            }
        }
    } // adjustLocation()

    /**
     * Creates a <code>Shape</code> from the points passed.
     *
     * @param xs X coordinates of points
     * @param ys Y coordinates of points
     * @return The closed shape created with all points.
     */
    public final static Shape createShapeFromPoints(int[] xs, int[] ys) {
        // xs and ys must be non-empty and ys at least as long as xs, or indexing throws; even-odd
        // winding makes self-crossing outlines leave holes.
        GeneralPath generalPath = new GeneralPath(Path2D.WIND_EVEN_ODD, xs.length);
        generalPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            generalPath.lineTo(xs[i], ys[i]);
        }
        generalPath.closePath();
        return generalPath;
    }

    /**
     * Creates a label which is anti-aliased
     *
     * @param aText Text in the label
     * @return JLabel object
     */
    public final static JLabel createAaLabel(String aText) {
        JLabel newLabel = new JLabel(aText) {
            private static final long serialVersionUID = 5343111626806338869L;

            protected void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                // The hint is set on the passed Graphics before the superclass paints, so it
                // applies to the text drawn in this call.
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                super.paintComponent(g2d);
            }
        };
        return newLabel;
    }

    /**
     * Configures the given button to be used in a toolbar button by setting the
     * text and position in the button.
     *
     * @param button
     *            The button to be configured
     * @param text
     *            The text to be written on the button
     * @return the configured button.
     */
    public final static JButton configureToolbarButtonWithText(JButton button, String text) {
        button.setText(text);
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        return button;
    }

    /**
     * This will scale all the fonts on the system.  This is intended to be
     * used as an exceptional case when typically fonts are scaled directly.
     * The original fonts are captured on the first call so that they can be
     * restored by resetAllFonts.
     * @param scale the scale factor
     */
    public synchronized static void scaleAllFonts(float scale) {
        // A scale of exactly 1 is a no-op and does not capture the original fonts.
        if(scale == 1.0f) {
            return;
        }

        ArrayList olddefaults = null;
        // Entries are stored as alternating key, value pairs so the list matches the layout
        // putDefaults expects.
        ArrayList newdefaults = new ArrayList();
        
        // Originals are captured only on the first call after startup or reset, so scaling twice
        // and then resetting restores the unscaled fonts, not the first scaled set.
        if(fontDefaults == null) {
            olddefaults = new ArrayList();
        }
        
        UIDefaults defaults = UIManager.getDefaults();
        
        for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            // Any UIDefaults key ending in ".font" or "Font" is treated as a font entry;
            // defaults.getFont returns null for a matching key whose value is not a Font.
            if ((key.toString().endsWith(".font") || key.toString().endsWith("Font"))) {
                Font font = defaults.getFont(key);
                if(olddefaults != null) {
                    olddefaults.add(key);
                    olddefaults.add(font);
                }
                
                // Each call scales the current values, so two calls with 1.5 give a factor of 2.25
                // overall.
                float newsize = font.getSize2D() * scale;
                newdefaults.add(key);
                newdefaults.add(font.deriveFont(newsize));
            }
        }
        
        if(olddefaults != null && fontDefaults == null) {
            fontDefaults = olddefaults;
        }
        
        // New values are written after the enumeration ends, so the defaults are not modified
        // while their keys are being iterated.
        Iterator i = newdefaults.iterator();
        while(i.hasNext()) {
            defaults.put(i.next(), i.next());
        }
    }
    
    /**
     * This will restore the fonts captured by scaleAllFonts, if a call
     * there took place.  Otherwise, this call does nothing.
     */
    public synchronized static void resetAllFonts() {
        if(fontDefaults != null) {
            // Clearing the capture lets a later scaleAllFonts take a fresh snapshot.
            UIManager.getDefaults().putDefaults(fontDefaults.toArray());
            fontDefaults = null;
        }
    }
    
    /**
     * Adjusts 'table' row height to fonts in use.
     * @param table
     */
    public static void setRowHeight(JTable table) {
        int height = table.getFontMetrics(table.getFont()).getHeight();
        // Rows never go below 18 pixels even with small fonts.
        table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, height));
     }

    /**
     * Detects if the OS is XP
     * @return true if you are running the app on an OS that supports XP icons
     */
    public static boolean isXP() {
        // The desktop property is absent on non-Windows systems, in which case this reports false.
        Boolean active = (Boolean)Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        return (active != null) ? active.booleanValue() : false;
    }

    private GuiUtils() {
    }
    
    // Cached instance of null icon
    private static ImageIcon NULL_ICON = null;
    
    /**
     * Creates an icon that should be used when the image was not found. 
     * 
     * @return the shared null icon
     */
    public static ImageIcon createNullIcon() {
        // The placeholder is built lazily once from the embedded image bytes and shared by every
        // caller.
        if (NULL_ICON == null) NULL_ICON = new ImageIcon(NO_ICON_24, "null");
        return NULL_ICON;
    }        

    /**
     * Insert Application Accelerator in InputMap and ActionMap of the Document
     * Frame
     */
    public static void addAcceleratorToWindow(Action action, RootPaneContainer window) {
        KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (keyStroke != null) {
            // The action is bound by its NAME value in both maps, so two actions with the same
            // name overwrite each other; actions without an accelerator are not registered.
            window.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, action.getValue(Action.NAME));
            window.getRootPane().getActionMap().put(action.getValue(Action.NAME), action);
        }
    }

    public static void showTNSPInBrowser(String location) {
        launchDefaultBrowser(location);
    }

    public static Process launchDefaultBrowser(String url) {

        Process process = null;

        // A null url returns null at once and launches nothing.
        if (url == null) return process;

        boolean status = false;
        if(PlatformManagement.isJava16OrBetter())
        {
            Class[] paramTypes1 = {URI.class};
            Class[] paramTypes2 = {File.class};

            Method isSupportedMethod = null;
            Method browseMethod = null;
            Method openMethod = null;
            
            Method getDesktopMethod = null;
            
            Object desktopObject = null;
            Object isSupported = null;

            try 
            {
                // Desktop is reached by reflection so the class loads on runtimes without
                // java.awt.Desktop; any lookup failure only logs and leaves isSupported null.
                Class desktopClass = Class.forName("java.awt.Desktop");
                isSupportedMethod = desktopClass.getMethod("isDesktopSupported");
                getDesktopMethod = desktopClass.getMethod("getDesktop");
                browseMethod = desktopClass.getMethod("browse", paramTypes1);
                openMethod = desktopClass.getMethod("open", paramTypes2);
                isSupported = isSupportedMethod.invoke(null, null);
            }
            catch (SecurityException e1) 
            {
                LOG.finest("security exception " + e1.getMessage());
            }
            catch (NoSuchMethodException e1) 
            {
                LOG.finest("No such method " + e1.getMessage());
            }
            catch (ClassNotFoundException e1)
            {
                LOG.finest("Class not found "+e1.getMessage());
            } 
            catch (IllegalArgumentException e1) 
            {
                LOG.finest("Illegal argument "+e1.getMessage());
            } 
            catch (IllegalAccessException e1) 
            {
                LOG.finest("Illegal access "+e1.getMessage());
            } 
            catch (InvocationTargetException e1) 
            {
                LOG.finest("Invocation target exception "+e1.getMessage());
            }

            // When Desktop is unusable, status stays false and the platform command fallback below
            // runs.
            if(isSupported != null && ((Boolean)isSupported).booleanValue()) 
            {
                try 
                {
                    desktopObject = getDesktopMethod.invoke(null,null);

                    Object[] params = {((Object)(new URI(url)))};
                    browseMethod.invoke(desktopObject, params);
                    status = true;
                } 
                catch (Exception e) 
                {
                    status = false;
                    if(LOG.isLoggable(Level.FINE))
                    {
                        LOG.fine(getStackTrace(e));
                    }
                    // An IOException from browse is detected in the stack text because reflection
                    // wraps it in InvocationTargetException; the url is then retried as a file
                    // path.
                    if(getStackTrace(e).contains("IOException"))
                    {
                        try 
                        {
                            URI uri = convertFilePathToURI(url);
                            
                            if(LOG.isLoggable(Level.FINE))
                            {
                                LOG.fine("uri.getScheme() "+uri.getScheme());
                            }
                            if(uri.getScheme()!= null)
                            {
                                Object[] params = {((Object)(new URI(url)))};
                                browseMethod.invoke(desktopObject, params);
                                status = true;
                            }
                            else
                            {
                                // A URI without a scheme is treated as a local file and opened
                                // with the associated application.
                                Object[] params = {((Object)(new File(uri.getPath())))};
                                openMethod.invoke(desktopObject, params);
                                status = true;
                            }
                        }
                        catch (Exception e2) 
                        {
                            status = false;
                            LOG.log(java.util.logging.Level.WARNING, "Could not launch web browser");
                            e2.printStackTrace();
                        }
                    }
                    else if (e instanceof URISyntaxException) 
                    {
                        try 
                        {
                            URI uri = convertFilePathToURI(url);
                            
                            if(LOG.isLoggable(Level.FINE))
                            {
                                LOG.fine("uri.getScheme() "+uri.getScheme());
                            }
                            
                            if(uri.getScheme()!= null)
                            {                                                       
                                Object[] params = {((Object)uri)};

                                try 
                                {
                                    browseMethod.invoke(desktopObject, params);
                                    status = true;
                                }
                                catch (IllegalArgumentException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                }
                                catch (IllegalAccessException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                }
                                catch (InvocationTargetException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                }
                            }
                            else
                            {
                                Object[] params = {((Object)(new File(uri.getPath())))};
                                try 
                                {
                                    openMethod.invoke(desktopObject, params);
                                    status = true;
                                }
                                catch (IllegalArgumentException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                }
                                catch (IllegalAccessException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                } 
                                catch (InvocationTargetException ex) 
                                {
                                    status = false;
                                    ex.printStackTrace();
                                }
                            }                        
                        } 
                        catch (Exception ue) 
                        {
                            LOG.log(java.util.logging.Level.WARNING, "Could not launch web browser");
                            ue.printStackTrace();
                            status = false;
                        }
                    }
                }
            }
        }
        // The command fallback runs whenever Desktop was unavailable or every Desktop attempt
        // failed.
        if(!status)
        {
            LOG.finest("Try to launch browser from command...");
            if (PlatformManagement.isMac()) 
            {
                try 
                {
                    URI uri = new URI(url);
                    if(uri.getScheme()!=null)
                    {
                        FileManager.openURL(url);
                    }
                    else
                    {
                        uri = convertFilePathToURI(url);
                        if(LOG.isLoggable(Level.FINE))
                        {
                            LOG.fine(uri.toString().replace(" ", "%20"));
                        }
                        // Spaces are encoded as %20 so the file URI passed to openURL stays well
                        // formed.
                        FileManager.openURL(uri.toString().replace(" ", "%20"));
                    }
                }
                catch (URISyntaxException e) 
                {
                    if(LOG.isLoggable(Level.FINE))
                    {
                        LOG.fine(getStackTrace(e));
                    }
                    // If the url is not a valid URI, the Mac path falls back to AppleScript with
                    // the converted file URI.
                    openUrlInBrowser(convertFilePathToURI(url).toString().replace(" ", "%20"));
                } 
                catch (IOException e) 
                {
                    status = false;
                    LOG.log(java.util.logging.Level.WARNING, "Could not launch web browser "+url);
                    e.printStackTrace();
                }
            } 
            else if (PlatformManagement.isWindows()) 
            {
                // On Windows the url is handed to the shell handler, and only this branch returns
                // a Process; all other paths return null.
                String cmd[] = new String[3];
                cmd[0] = "rundll32";
                cmd[1] = "url.dll,FileProtocolHandler";
                cmd[2] = url;

                try 
                {
                    process = Runtime.getRuntime().exec(cmd);
                } 
                catch (Exception e) 
                {
                    status = false;
                    LOG.log(java.util.logging.Level.WARNING, "Could not launch web browser "+process);
                    e.printStackTrace();
                }
            } 
            else 
            {
                // Other platforms hand the url to the desktop's opener, as the help does.
                try 
                {
                    process = Runtime.getRuntime().exec(new String[] { "xdg-open", url });
                } 
                catch (Exception e) 
                {
                    LOG.log(java.util.logging.Level.WARNING, "Could not launch web browser on this platform "+System.getProperty("os.name")+System.getProperty("os.version"));
                }
            }
        }
        return process;
    }

    private static void openUrlInBrowser(String url) {
        Runtime runtime = Runtime.getRuntime();
        String cmd[] = new String[3];
        cmd[0] = "osascript";
        cmd[1] = "-e";
        // The url is inserted inside the AppleScript string literal as given, and any failure to
        // start osascript is ignored.
        cmd[2] = "open location \"" + url + "\"";
        try 
        {
            runtime.exec(cmd);
        } 
        catch (IOException e) 
        {
        }
    }

    /**
     * Renders the full stack trace into a String, for logging and for matching on exception names.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    public static URI convertFilePathToURI(String url) {
        URI uri = null;
        if (url.startsWith("www.")) { //$NON-NLS-1$
            uri = URI.create("http://" + url); //$NON-NLS-1$
        } else if (url.startsWith("ftp://")) { //$NON-NLS-1$
            uri = URI.create(url);
        } else if (url.startsWith("//") || url.startsWith("\\")) {
            uri = new File(url).getAbsoluteFile().toURI();
        } else {
            // Anything else is read as a local file path, giving a file: URI with spaces already
            // encoded.
            uri = new File(url).toURI();
        }
        if(LOG.isLoggable(Level.FINE))
        {
            LOG.fine("convertFilePathToURI "+uri);
        }
        return uri;
    }
    
    /** 
     * Return a mnemonic string which can be used as a keyboard accelerator
     * for a toolbutton given the index of the button in a toolbar.
     * Index number 1 to 9 will return the same number(as mnemonic key),
     * 10 to 35(inclusive) will return 'A' to 'Z' (as mnemonic key),
     * other index will return the empty string ""
     * 
     * @param index of the toolbutton
     * @return a mnemonic string, to be use as a keyboard accelerator
     */
    public static String getMnemonic(int index) {
        String mnemonic = "";
        // The offset of the start of 'A'
        int A = 65;
        
        // Indexes 1 to 9 give the digit; 10 to 35 give letters, for example 10 gives "A" and 35
        // gives "Z"; anything else, including 0 and negatives, gives "".
        if(index>0 && index<10) {
            mnemonic += index;
        } else if(index>9 && index<36) {
            
            char offset[] = new char[1];
            offset[0] = (char)(A + index - 10);
            mnemonic = new String(offset);
        }
        return mnemonic;
    }

}
