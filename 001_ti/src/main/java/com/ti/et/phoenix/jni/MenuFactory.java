/*
 * Connects native code to Swing menus: native code calls these static methods to build items,
 * submenus and popup menus, fill them, show and hide them and destroy them, and user actions go
 * back through the MF_ native methods. Two static tables keyed by System.identityHashCode hold the
 * state: popupMenuBin keeps popups reachable until they are hidden or destroyed, and menuItemBin
 * holds weak references to items and menus for the name-based queries at the end. Each
 * ScrollablePopupMenu carries an escape callback and a clean callback. Each one fires once at
 * most, from the shared listener, popupMenuHide or doPostCallbackAction, and is reset to 0 after
 * firing. Destroying a visible popup is deferred until the listener sees it close.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.menus.MenuCallbackAction;
import com.ti.et.phoenix.jni.menus.MenuCallbackItem;
import com.ti.et.phoenix.jni.menus.ScrollableMenu;
import com.ti.et.phoenix.jni.menus.ScrollablePopupMenu;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MenuFactory {
    /**
     * Point size applied through deriveFont when MENU_FONT is built.
     */
    public static final float FONT_SIZE = 13;
    /**
     * Built once at class load from the font named by a message key; every item, submenu and popup
     * made here is set to it.
     */
    public static final Font MENU_FONT = GrContext.loadFont(
            MessageUtils.lookupMessage("app.font.sansSerif.regular"))
            .deriveFont(FONT_SIZE);
    private static final Logger LOG = Logger.getLogger(MenuFactory.class
            .getSimpleName());
    /**
     * Strong references: an entry is added in popupMenuNew and removed by popupMenuDestroy,
     * popupMenuHide or the listener's deferred destroy, so an unhidden popup stays reachable
     * through this table.
     */
    private static Hashtable<Integer, JPopupMenu> popupMenuBin = new Hashtable<Integer, JPopupMenu>();
    /**
     * Weak references, so registration alone doesn't keep an item alive; a collected item leaves
     * an entry whose get() returns null, which the query methods skip, until menuItemDestroy
     * removes it.
     */
    private static Hashtable<Integer, WeakReference<JMenuItem>> menuItemBin = 
            new Hashtable<Integer, WeakReference<JMenuItem>>();
    /**
     * One action object shared by every item from menuItemWithImageNew; each item holds its own
     * data and callbackref.
     */
    private static MenuCallbackAction callback = new MenuCallbackAction();
    /**
     * One listener instance, added to each popup from popupMenuNew and also called by the player
     * menu's forwarding listener.
     */
    private static CallbackPopupMenuListener popupListener = new CallbackPopupMenuListener();

    // callbacks to native code
    public static native void MF_Init();

    public static native int MF_Callback(Object nspire, long data,
            long callbackref);

    public static native int MF_PopupCallback(Object nspire, long data,
            long callbackref);

    public static native int MF_PopupDestroy(Object nspire, long ref);

    // native call functions
    public static void Init() {
        MF_Init();
    }

    /**
     * Logs the ref and forwards to native code unchanged; the native return value is dropped.
     */
    public static void doCallbackAction(final Object nspire, final long data,
            final long callbackref) {
        LOG.finest("calling callback (ref: " + callbackref + ")");
        MF_Callback(nspire, data, callbackref);
    }
    
    /**
     * Runs after an item's action: it finds the outermost popup above the item and fires that
     * popup's clean callback if one is still set. Example: a clean ref of 0, or a root that isn't
     * a ScrollablePopupMenu, means nothing is called.
     */
    public static void doPostCallbackAction(final JMenuItem menuItem) {
        LOG.finest("calling postcallback");
        JPopupMenu rootPopup = getRootPopupMenupOfMenuItem(menuItem);
        if (rootPopup instanceof ScrollablePopupMenu) {
            ScrollablePopupMenu popupParent = (ScrollablePopupMenu) rootPopup;
            final long callbackref = popupParent.getCleanCallbackref();
            if (callbackref != 0) {
                doPopupCallbackAction(popupParent, popupParent.getCleanData(),
                        popupParent.getCleanCallbackref());
                // Zeroing the ref makes the `!= 0` checks in the listener and popupMenuHide skip
                // this callback later, so it can't fire twice.
                popupParent.setCleanCallbackref(0);
            }
        }
    }

    public static void doPopupCallbackAction(final Object nspire, final long data, final long callbackref) {
        LOG.finest("calling popup callback (ref: " + callbackref + ")");
        MF_PopupCallback(nspire, data, callbackref);
    }

    public static void doPopupDestroyAction(final Object nspire, final long ref) {
        LOG.finest("calling popup destroy (ref: " + ref + ")");
        MF_PopupDestroy(nspire, ref);
    }

    /**
     * A separator or another non-item at that index fails the cast, and a bad index throws; both
     * are logged and give null.
     */
    public static JMenuItem popupMenuMenuItem(JPopupMenu jpm, int index) {
        try {
            LOG.finest("popupMenuMenuItem()");
            return (JMenuItem) jpm.getComponent(index);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Like the other small wrappers, this logs any exception, such as a null menu, at WARNING and
     * continues.
     */
    public static void menuAdd(JMenu jm, JMenuItem jmi) {
        try {
            LOG.finest("menuAdd()");
            jm.add(jmi);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    public static void menuAddSeparator(JMenu jm) {
        try {
            LOG.finest("menuAddSeparator()");
            jm.addSeparator();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * The map entry is removed before the cast, so a non-MenuCallbackItem is still unregistered
     * even though its dispose is skipped and the ClassCastException is logged.
     */
    public static void menuItemDestroy(JMenuItem completionMenu) {
        try {
            LOG.finest("menuItemDestroy()");
            int idx = System.identityHashCode(completionMenu);
            menuItemBin.remove(idx);
            ((MenuCallbackItem) completionMenu).dispose();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    public static void menuItemSetEnabled(JMenuItem item, boolean enabled) {
        try {
            LOG.finest("menuItemSetEnabled()");
            item.setEnabled(enabled);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * Any failure, such as a null item, gives false, the same as a disabled item.
     */
    public static boolean menuItemIsEnabled(JMenuItem item) {
        boolean isEnabled = false;
        try {
            LOG.finest("menuItemIsEnabled()");
            isEnabled = item.isEnabled();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Passes resId 0 and iconId 0, so the icon step below is skipped and no image item is made.
     */
    public static JMenuItem menuItemNew(String text, long data,
            long callbackref, String itemName) {
        return menuItemNew(text, data, callbackref, 0, 0, itemName);
    }

    /**
     * A nonzero imageResId selects CustomizedMenuItem, which draws a trailing image and swaps in
     * the highlight image while selected; otherwise a plain MenuCallbackItem is used. Every item
     * gets the shared action, MENU_FONT and a weak entry in menuItemBin, and null is returned if
     * any step throws.
     */
    public static JMenuItem menuItemWithImageNew(final String text,
            long data, long callbackref,
            int resId, int iconId, int imageResId, int imageHLResId, String itemName) {
        try {
            MenuCallbackItem item = null;
            if (imageResId != 0) {
                final ImageIcon image = ResUtils.getIcon(iconId, imageResId);
                final ImageIcon imageHL = ResUtils.getIcon(iconId, imageHLResId);
                item = new CustomizedMenuItem(image, imageHL);
            } else {
                item = new MenuCallbackItem();
            }
            // A mouse press marks the selection globally, so when the popup closes,
            // popupMenuWillBecomeInvisible does not treat the close as an escape.
            item.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                  ScrollablePopupMenu.setWasSelected(true);
                }
            });
            // The shared action reads data and callbackref from the item itself, so both must be
            // set before the item is used.
            item.setCallbackref(callbackref);
            item.setAction(callback);
            item.setFont(MENU_FONT);
            item.setText(text);
            item.setName(itemName);
            item.setData(data);
            // The icon needs both a nonzero iconId and a resId other than -1; for example iconId 3
            // with resId -1 gives no icon.
            if ((iconId != 0) && (resId != -1))
                item.setIcon(ResUtils.getIcon(iconId, resId));
            // Registered by identity hash so the name queries and menuItemDestroy can find it.
            int idx = System.identityHashCode(item);
            LOG.finest("menuItemNew() text: " + item.getText() + " id: "
                    + System.identityHashCode(item) + " callbackref:"
                    + callbackref);
            
            WeakReference<JMenuItem> wrItem = new WeakReference<JMenuItem>(item);
            menuItemBin.put(idx, wrItem);
            
            return item;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }

    /**
     * Image ids of 0 make menuItemWithImageNew build a plain MenuCallbackItem.
     */
    public static JMenuItem menuItemNew(final String text, long data,
            long callbackref, int resId, int iconId, String itemName) {
        return menuItemWithImageNew(text, data, callbackref, resId, iconId, 0, 0, itemName);
    }

    /**
     * Builds a ScrollableMenu whose up and down keys scroll it. It is registered in menuItemBin,
     * which its JMenuItem supertype allows, so name queries also find submenus. Unlike items, the
     * icon is applied whenever iconId is nonzero, whatever resId is.
     */
    public static JMenu menuNew(String text, int resId, int iconId, String itemName) {
        try {
            LOG.finest("menuNew()");
            JMenu item = new ScrollableMenu(text);
           item.setFont(MENU_FONT);
           item.setText(text);
           item.setName(itemName);
           
            item.addMenuKeyListener(new MenuKeyListener() {
                // The cast always succeeds because item was just built as a ScrollableMenu.
                ScrollableMenu keys = (ScrollableMenu) item;

                public void menuKeyPressed(MenuKeyEvent e) {
                    switch (e.getKeyCode()) {
                    // 38, 224, 40 and 225 are the values of KeyEvent.VK_UP, VK_KP_UP, VK_DOWN and
                    // VK_KP_DOWN, the constants popupMenuNew names; scroll(true) moves up.
                    case 38: // up
                    case 224: // up
                        keys.scroll(true);
                        break;
                    case 40: // down
                    case 225: // down
                        keys.scroll(false);
                        break;
                    default:
                        break;
                    }
                }

                public void menuKeyReleased(MenuKeyEvent e) {
                }

                public void menuKeyTyped(MenuKeyEvent e) {
                }
            });

            int idx = System.identityHashCode(item);
            WeakReference<JMenuItem> wrItem = new WeakReference<JMenuItem>(item);
            menuItemBin.put(idx, wrItem);
            
            if (iconId != 0) {
                item.setIcon(ResUtils.getIcon(iconId, resId));
            }
            
            return item;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Returns a count, not an index: only JMenuItem children are counted, so item, separator, item
     * gives 2.
     */
    public static int getMenuItemIdx(JMenu menu) {
        int count = 0;
        Component component = null;
        for (int i = 0, n = menu.getComponentCount(); i < n; i++) {
            component = menu.getComponent(i);
            if (component instanceof JMenuItem) {
                count++;
            }
        }
        return count;
    }
    /**
     * Same count for popups; popupMenuAdd adds 1 to it to get the 1-based position of the item
     * being added.
     */
    public static int getMenuItemIdx(JPopupMenu menu) {
        int count = 0;
        Component component = null;
        for (int i = 0, n = menu.getComponentCount(); i < n; i++) {
            component = menu.getComponent(i);
            if (component instanceof JMenuItem) {
                count++;
            }
        }
        return count;
    }
    
    public static void popupMenuAdd(JPopupMenu jpm, JMenuItem jmi) {
        try {
            LOG.finest("popupMenuAdd() (adding \"" + jmi.getText() + "\" "
                    + System.identityHashCode(jmi) + ")");

            // Example: with two items already present, GuiUtils is asked for position 3's
            // mnemonic, and a result "m" turns "Copy" into "m:Copy"; a null or empty mnemonic
            // leaves the text unchanged.
            String mnemonic = GuiUtils.getMnemonic(getMenuItemIdx(jpm) + 1);
            if (mnemonic != null && mnemonic.length() > 0) {
                jmi.setText(mnemonic + ":" + jmi.getText());
            }
            jpm.add(jmi);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    public static void popupMenuAddSeparator(JPopupMenu jpm) {
        try {
            LOG.finest("popupMenuAddSeparator()");
            jpm.addSeparator();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * A hidden popup is torn down at once: it is unregistered, native code is told with its ref,
     * and the ref is set to -1, which the listener checks before any callback. A visible popup is
     * only flagged, and popupMenuWillBecomeInvisible finishes the destroy when it closes.
     */
    public static void popupMenuDestroy(JPopupMenu jpm) {
        try {
            if (jpm.isVisible() == false) {
                LOG.finest("popupMenuDestroy()");
                int idx = System.identityHashCode(jpm);
                popupMenuBin.remove(idx);
                JNIReferencePointer popup = (JNIReferencePointer) jpm;
                doPopupDestroyAction(popup, popup.getRef());
                popup.setRef(-1);
            } else {
                ((ScrollablePopupMenu) jpm).setDestroyLater(true);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }
    
    /**
     * Builds a ScrollablePopupMenu with arrow-key scrolling, sets MENU_FONT, registers it strongly
     * in popupMenuBin and attaches the shared listener; null is returned if any step throws.
     */
    public static JPopupMenu popupMenuNew() {
        try {
            LOG.finest("popupMenuNew()");
            ScrollablePopupMenu item = new ScrollablePopupMenu();
            item.addMenuKeyListener(new MenuKeyListener() {
                ScrollablePopupMenu keys = item;

                public void menuKeyPressed(MenuKeyEvent e) {
                    switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_KP_UP:
                        keys.scroll(true);
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_KP_DOWN:
                        keys.scroll(false);
                        break;
                    // Space and Enter choose an item, so they set the same flag as a mouse press,
                    // and the escape callback is then skipped on close.
                    case KeyEvent.VK_SPACE:
                    case KeyEvent.VK_ENTER:
                        ScrollablePopupMenu.setWasSelected(true);
                        break;
                    }

                }

                public void menuKeyReleased(MenuKeyEvent e) {
                }

                public void menuKeyTyped(MenuKeyEvent e) {
                }
            });

            item.setFont(MENU_FONT);
            int idx = System.identityHashCode(item);

            popupMenuBin.put(idx, item);
            item.addPopupMenuListener(popupListener);
            
            LOG.finest("popupMenuNew()");
            return (JPopupMenu) item;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }

    /**
     * The escape callback fires from the listener on cancel or on a close with no selection, and
     * from popupMenuHide; a popup that is not a ScrollablePopupMenu is ignored.
     */
    public static void popupMenuSetEscapeCallback(JPopupMenu jpm, long data, long callbackref) {
        try {
            LOG.finest("popupMenuSetEscapeCallback()");
            if (jpm instanceof ScrollablePopupMenu) {
                ScrollablePopupMenu popup = ((ScrollablePopupMenu) jpm);
                popup.setData(data);
                popup.setCallbackref(callbackref);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }
    
    /**
     * The clean callback fires on cancel, from popupMenuHide and from doPostCallbackAction after
     * an item's action, but not from popupMenuWillBecomeInvisible.
     */
    public static void popupMenuSetCleanCallback(JPopupMenu jpm, long data, long callbackref) {
        try {
            LOG.finest("popupMenuSetCleanCallback()");
            if (jpm instanceof ScrollablePopupMenu) {
                ScrollablePopupMenu popup = ((ScrollablePopupMenu) jpm);
                popup.setCleanData(data);
                popup.setCleanCallbackref(callbackref);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * Lays out the icon, gap, text, padding, trailing image and padding in a row. Example: icon
     * 16, gap 4, text 50, image 20 gives a width of 16+4+50+20+15 = 105; an image height of 24
     * against a font height of 17 gives a height of 24+10 = 34.
     */
    private static class CustomizedMenuItem extends MenuCallbackItem {
        private ImageIcon image;
        private ImageIcon imageHL;
        private ImageIcon currentImage;
        /**
         * Padding in pixels: used three times in the width, twice in the height, and once before
         * the image's x position.
         */
        private final int PADDING = 5;

        public CustomizedMenuItem(ImageIcon image, ImageIcon imageHL) {
            this.image = image;
            this.imageHL = imageHL;
            this.currentImage = this.image;
        }

        @Override
        public Dimension getPreferredSize() {
            int width = 0;
            int height = 0;
            width = getPreferredWidth();
            height = getPreferredHeight();
            return new Dimension(width, height);
        }

        /**
         * While the item is in the menu selection path, the next paint uses the highlight image,
         * and the normal image otherwise.
         */
        @Override
        public void menuSelectionChanged(boolean isIncluded) {
            super.menuSelectionChanged(isIncluded);
            if (isIncluded) {
                this.currentImage = this.imageHL;
            } else {
                this.currentImage = this.image;
            }
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            int x = 0;
            int y = 0;
            
            // x places the image after the icon, gap, text and one padding; y centres it. Example:
            // a preferred height of 34 and an image height of 24 give y = 5.
            x = getIconWidth() + getIconTextGap() + getStringWidth() + this.PADDING;
            y = (getPreferredSize().height -  getImageSize().height) / 2;
            ((Graphics2D) g).drawImage(this.currentImage.getImage(), x, y, null);
        }

        private int getPreferredWidth() {
            return getIconTextGap() + getIconWidth() + getStringWidth() + getImageSize().width + this.PADDING * 3;
        }
        /**
         * Takes the larger of the image height and the font line height, plus padding above and
         * below.
         */
        private int getPreferredHeight() {
            int height = 0;
            FontMetrics fontMetrics = getFontMetrics(getFont());
            height = getImageSize().height > fontMetrics.getHeight() ? currentImage
                    .getIconHeight() : fontMetrics.getHeight();
            height += this.PADDING * 2;
            return height;
        }
        private int getIconWidth() {
            int width = 0;
            if (this.getIcon() != null) {
                width = this.getIcon().getIconWidth();
            }
            return width;
        }

        /**
         * A null current image counts as 0 by 0, so it adds nothing to the width or the height
         * test.
         */
        private Dimension getImageSize() {
            
            Dimension dimension = new Dimension(); 
            if (this.currentImage == null) {
                dimension = new Dimension();
            } else {
                dimension.width = this.currentImage.getIconWidth();
                dimension.height = this.currentImage.getIconHeight();
            }
            return dimension;
        }

        /**
         * A null text counts as 0 width.
         */
        private int getStringWidth() {
            int width = 0;
            if (getText() != null) {
                width = getFontMetrics(getFont()).stringWidth(getText());
            }
            return width;
        }
    }

    /**
     * Shared by all popups. Each callback fires only while its ref is nonzero and the popup's ref
     * is not -1, and is zeroed right after, so a cancel followed by the invisible notification
     * fires the escape callback only once.
     */
    static class CallbackPopupMenuListener implements PopupMenuListener {
        /**
         * On cancel, both the escape and the clean callbacks fire, in that order.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {
            ScrollablePopupMenu menu = (ScrollablePopupMenu) e.getSource();
            
            LOG.finer("popupCanceled (ref: " + menu.getCallbackref() + ")");
            if ((menu.getCallbackref() != 0) && (menu.getRef() != -1)) {
                LOG.finer("doPopupCallback CANCEL (ref: "
                        + menu.getCallbackref() + ")");
                MenuFactory.doPopupCallbackAction(menu, menu.getData(),
                        menu.getCallbackref());
                menu.setCallbackref(0);
            }
            if ((menu.getCleanCallbackref() != 0) && (menu.getRef() != -1)) {
                LOG.finer("doPopupCallback CANCEL (ref: "
                        + menu.getCleanCallbackref() + ")");
                MenuFactory.doPopupCallbackAction(menu,
                        menu.getCleanData(), menu.getCleanCallbackref());
                menu.setCleanCallbackref(0);
            }
        }

        /**
         * On close, only the escape callback fires, and only if no item was marked selected by
         * mouse, Space or Enter; then any destroy deferred by popupMenuDestroy is finished.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            ScrollablePopupMenu menu = (ScrollablePopupMenu) e.getSource();
            LOG.finer("popupInvisible ref: " + menu.getCallbackref());
            if ((menu.getCallbackref() != 0) && (menu.getRef() != -1)
                    && (ScrollablePopupMenu.getWasSelected() == false)) {
                LOG.finer("doPopupCallback (ref: " + menu.getCallbackref()
                        + " data:" + menu.getData() + ")");
                MenuFactory.doPopupCallbackAction(menu, menu.getData(),
                        menu.getCallbackref());
                menu.setCallbackref(0);
            }

            // The ref of -1 set here stops a second native destroy, and the popup leaves
            // popupMenuBin so it is no longer reachable from there.
            if ((menu.getDestroyLater()) && (menu.getRef() != -1)) {
                LOG.finer("doPopupDestroyAction (ref: "
                        + menu.getCallbackref() + ")");
                MenuFactory.doPopupDestroyAction(menu, menu.getRef());
                menu.setRef(-1);
                int idx = System.identityHashCode(menu);
                popupMenuBin.remove(idx);
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
    }
    /**
     * The popup most recently passed to show; popupMenuHide closes it when a different popup is
     * hidden.
     */
    public static JPopupMenu currentMenu = null;
    /**
     * An id of -1 opens the popup at the mouse pointer in screen coordinates. Otherwise x and y
     * are scaled by the document zoom and mapped into the card viewer, and the popup is shown only
     * if that viewer is showing. currentMenu is still set when the viewer is hidden, but not when
     * the id matches no controller.
     */
    public static void popupMenuShow(long jnspire, JPopupMenu jpm, int x, int y) {
    	
    	// Under these platform checks a plain copy is shown instead, and that copy is also what
    	// currentMenu records.
    	if (ProductConfig.isWebplayer() && PlatformManagement.isMac() && !PlatformManagement.isMacOSXSnowLeopardOrBetter())
    		jpm = createPlayerPopupMenu(jpm);
    	LOG.finest("called popup menu show");
        try {
            LOG.finest("popupMenuShow docid:" + jnspire + ", jpm:" + System.identityHashCode(jpm) + ", x:" + x + ", y:" + y);
            final Application application = Application.getINSTANCE();
            if(application != null) {
                if (jnspire == -1) { 
                    Point point = MouseInfo.getPointerInfo().getLocation(); 
                    // A null invoker makes show take the point as screen coordinates.
                    jpm.show(null, point.x, point.y); 
                    if (jpm instanceof ScrollablePopupMenu)
                        ((ScrollablePopupMenu)jpm).setDefaultSelected();
                    currentMenu = jpm;
                    return; 
                }
                DocController controllerNspire = application.getNspireWndFromExecId(jnspire);
                if (controllerNspire != null) {
                    TIDocumentDesktopViewer cardViewer = controllerNspire.getCardViewer();
                    double zoom = cardViewer.getRenderingInfo().getMScale();
                    Point p = new Point(0, 0);
                    // Example: zoom 1.5 maps (101, 40) to (151, 60); the int cast truncates 151.5.
                    int xi = (int) (x * zoom);
                    int yi = (int) (y * zoom);
                    p.translate(xi, yi);
          
                    if(PublishViewUtilities.isCurrentDocPublishView())
                    {
                        PagePanel pagePanel = controllerNspire.getPublishViewPanel().getPagePanel();
						// In publish view the point goes through the zoom layer first, so a page
						// that is panned or zoomed still gets the menu at the right spot.
						Point newPoint = pagePanel.getZoomModel().convertPointToZoomLayer(cardViewer, p);
						// map the point from the transform layer back to the card viewer
						newPoint = SwingUtilities.convertPoint(pagePanel.getTransformLayer(), newPoint, cardViewer);
                        p.setLocation(newPoint);
                    }
                    else
                    {
		                Rectangle vr = cardViewer.getVisibleRect();
		                // Outside publish view an off-screen point snaps to the visible corner:
		                // with a visible rect at (0, 200), the point (151, 60) becomes (0, 200).
		                if(!vr.contains(p))
		                    p.setLocation(vr.getLocation());                    
                    }
                    
                    if ( controllerNspire.getCardViewer().isShowing() ) {
                        jpm.show(cardViewer, p.x, p.y);
                        jpm.repaint();
                        if (jpm instanceof ScrollablePopupMenu)
                            ((ScrollablePopupMenu)jpm).setDefaultSelected();
                    }
                    currentMenu  = jpm;
                }
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * If a different popup is still visible as currentMenu, that one is closed first. Then a null
     * jpm closes every registered popup, and any other value closes just jpm. Each callback runs
     * before setVisible(false) and is zeroed, so the listener's close handler does not repeat it.
     * The native ref is left as is, unless a destroy deferred earlier is finished by the listener
     * during the close.
     */
    public static void popupMenuHide(JPopupMenu jpm) {
    	LOG.finest("called popup menu hide");  

        try {
        	if(null != currentMenu && currentMenu != jpm && currentMenu.isVisible())
        	{
        		 if (currentMenu instanceof ScrollablePopupMenu) {
                     final ScrollablePopupMenu popup = (ScrollablePopupMenu) currentMenu;
                     final long callbackref = popup.getCallbackref();
                     if (callbackref != 0) {
                           doPopupCallbackAction(popup, popup.getData(),
                                 popup.getCallbackref());
                         popup.setCallbackref(0);
                     }
                     final long cleanCallbackref = popup.getCleanCallbackref();
                     if (cleanCallbackref != 0) {
                           doPopupCallbackAction(popup, popup.getCleanData(),
                                 popup.getCleanCallbackref());
                         popup.setCleanCallbackref(0);
                     }
                 }
        		 // currentMenu is unregistered and cleared so that a later hide doesn't close it
        		 // again.
        		 int idx = System.identityHashCode(currentMenu);  
        		 popupMenuBin.remove(idx);
        		 currentMenu.setVisible(false);
        		 currentMenu = null;
        	}
        	
            if (jpm == null) {
                Iterator<Map.Entry<Integer, JPopupMenu>> it = new Hashtable<Integer, JPopupMenu>(popupMenuBin)
                        .entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, JPopupMenu> menuPair = it.next();
                    final JPopupMenu menu = menuPair.getValue();
                    if (menu != null) {
                        if (menu instanceof ScrollablePopupMenu) {
                            final ScrollablePopupMenu popup = (ScrollablePopupMenu) menu;
                            final long callbackref = popup.getCallbackref();
                            if (callbackref != 0) {
                                doPopupCallbackAction(popup, popup.getData(),
                                        popup.getCallbackref());
                                popup.setCallbackref(0);
                            }
                            final long cleanCallbackref = popup.getCleanCallbackref();
                            if (cleanCallbackref != 0) {
                                doPopupCallbackAction(popup, popup.getCleanData(),
                                        popup.getCleanCallbackref());
                                popup.setCleanCallbackref(0);
                            }
                        }
                        menu.setVisible(false);
                    }
                    // The loop walks a copy, since the listener may remove entries from the map
                    // while a popup closes.
                    popupMenuBin.remove(menuPair.getKey());
                }
            } else {
                if (jpm instanceof ScrollablePopupMenu) {
                    final ScrollablePopupMenu popup = (ScrollablePopupMenu) jpm;
                    final long callbackref = popup.getCallbackref();
                    if (callbackref != 0) {
                        doPopupCallbackAction(popup, popup.getData(),
                                popup.getCallbackref());
                        popup.setCallbackref(0);
                    }
                    final long cleanCallbackref = popup.getCleanCallbackref();
                    if (cleanCallbackref != 0) {
                        doPopupCallbackAction(popup, popup.getCleanData(),
                                popup.getCleanCallbackref());
                        popup.setCleanCallbackref(0);
                    }
                }

                // Hiding triggers the listener's close handler, which completes a destroy that was
                // deferred while the popup was visible.
                jpm.setVisible(false);

                int idx = System.identityHashCode(jpm);
                popupMenuBin.remove(idx);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
    }

    /**
     * Climbs through JMenuItem parents and stops at the first JPopupMenu. A null parent or another
     * kind of container is logged and gives null, and a null jmi throws inside the try, which also
     * gives null.
     */
    public static JPopupMenu popupMenuGetRoot(JMenuItem jmi) {
        LOG.finest("popupMenuGetRoot");
        JPopupMenu popup = null;
        JMenuItem temp = jmi;
        try {
            while (popup == null) {
                if (temp.getParent() instanceof JPopupMenu) {
                    popup = (JPopupMenu) temp.getParent();
                } else {
                    if (temp.getParent() instanceof JMenuItem) {
                        temp = (JMenuItem) temp.getParent();
                    } else {
                        if (temp.getParent() == null) {
                            LOG.warning("MenuItem has no parent");
                        } else {
                            LOG.warning("MenuItem's parent is not a JMenuItem or JPopupMenu "
                                    + temp.getParent());
                        }
                        break;
                    }
                }
            }
            LOG.fine("returning " + popup);
            return popup;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }

    /**
     * Follows getParent up to the top. If the top is a JPopupMenu it is returned; otherwise the
     * last JPopupMenu met on the way, the outermost one, is returned, or null if there was none.
     */
    public static JPopupMenu getRootPopupMenupOfMenuItem(JMenuItem jmi) {
        LOG.finest("getRootPopupMenupOfMenuItem");
        JPopupMenu ret = null;
        Component comp = jmi;
        Component root = null;
        Container parent = null;
        try {
            do {
                root = comp;
                parent = comp.getParent();
                if (comp instanceof JPopupMenu) {
                    ret = (JPopupMenu) comp;
                }
                comp = parent;
            } while (parent != null);

            
            if (root instanceof JPopupMenu) {
                LOG.fine("returning " + root);
                return (JPopupMenu) root;
            } else {
                LOG.warning("MenuItem's root is not a JPopupMenu, returning last JPopupMenu" + ret);
            }
            return ret;
            
        } catch (Exception e) {
            LOG.log(Level.WARNING, "", e);
        }
        return null;
    }

    /**
     * Shows every registered popup at (2, 2) in the card viewer, so they pile up at the same
     * point.
     */
    public static void test_ShowAllPopupMenus(DocController controllerNspire) {
        for (JPopupMenu menu : popupMenuBin.values()) {
            if (menu != null) {
                menu.show(controllerNspire.getCardViewer(), 2, 2);
            }
        }
    }

    /**
     * Only direct children are disposed. Each child is checked as a ScrollablePopupMenu first,
     * then a ScrollableMenu, then a MenuCallbackItem, and only the first matching type's dispose
     * runs; other components are left as they are.
     */
    public static void disposeChildren(Container jm) {
        Component comp;
        for (int i = 0; i < jm.getComponentCount(); i++) {
            comp = jm.getComponent(i);
            if (comp instanceof ScrollablePopupMenu) {
                ((ScrollablePopupMenu) comp).dispose();
            } else {
                if (comp instanceof ScrollableMenu) {
                    ((ScrollableMenu) comp).dispose();
                } else {
                    if (comp instanceof MenuCallbackItem) {
                        ((MenuCallbackItem) comp).dispose();
                    }
                }
            }
        }
    }

    /**
     * True exactly when menuItemBin has any entry, including entries whose items were collected;
     * no popup's visibility is checked.
     */
    public static boolean isPopupShowing() {
        if (menuItemBin != null && menuItemBin.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the first item found, in Hashtable order, whose name matches ignoring case. Slot 0
     * is "true" if it has more than one child component, slot 1 its enabled state, slot 2 its
     * identity-hash key, slot 3 its text or "", and slot 4 its parent's name or "". If nothing
     * matches, all five slots stay null.
     */
    public static String[] getItemMenuData(String menuItemName){
        String[] ret = new String[5];
        int key = 0;
        JMenuItem menuItem;
        Enumeration<Integer> enumerator = menuItemBin.keys();
        while (enumerator.hasMoreElements()) {
            key = enumerator.nextElement();
            menuItem = menuItemBin.get(key).get();
            if (menuItem != null) {
                if (menuItemName.equalsIgnoreCase(menuItem.getName())) {
                    ret[0] = menuItem.getComponentCount() > 1 ? String
                        .valueOf(true) : String.valueOf(false);
                    ret[1] = String.valueOf(menuItem.isEnabled());
                    ret[2] = String.valueOf(key);
                    ret[3] = (menuItem.getText() != null)? menuItem.getText():"";
                    ret[4] = (menuItem.getParent().getName() != null) ? menuItem
                        .getParent().getName() : "";
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Returns the name of the first registered item whose isSelected is true, in Hashtable order,
     * or "" if none is.
     */
    public static String getSelectedItem() {
        int key = 0;
        JMenuItem menuItem;
        Enumeration<Integer> enumerator = menuItemBin.keys();
        while (enumerator.hasMoreElements()) {
            key = enumerator.nextElement();
            menuItem = menuItemBin.get(key).get();
            if (menuItem != null && menuItem.isSelected()) {
                return menuItem.getName();
            }
        }
        return "";
    }

    /**
     * Joins the names of enabled items with commas and splits them again; split drops the trailing
     * empty piece, so "a,b," gives [a, b], and an empty buffer gives a single empty string.
     */
    public static String[] getAllItemsActive() {
        StringBuffer names = new StringBuffer();
        int key = 0;
        JMenuItem menuItem;
        Enumeration<Integer> enumerator = menuItemBin.keys();
        while (enumerator.hasMoreElements()) {
            key = enumerator.nextElement();
            menuItem = menuItemBin.get(key).get();
            if (null != menuItem){
	            if (menuItem.isEnabled() == true) {
	                names.append(menuItem.getName()).append(",");
	            }
            }
        }
        return names.toString().split("[,]");
    }
    
    
    // copy items from java menu to a new player menu based on the old one
    private static JPopupMenu createPlayerPopupMenu(JPopupMenu javaMenu) {
		// Container.add takes each item from javaMenu and moves it into the new menu, so javaMenu
		// is left without them; separators and other non-items are not copied.
		Component[] menuItems = javaMenu.getComponents();
		JMenuItem menuItem = null;
		JPopupMenu playerMenu = new JPopupMenu();
		for (int i = 0; i < menuItems.length; i++) {
			if (!(menuItems[i] instanceof JMenuItem)) {
				continue;
			}
			menuItem = new JMenuItem();
			menuItem = ((JMenuItem) menuItems[i]);
			playerMenu.add(menuItem);
		}
		// The player menu is shown in place of javaMenu, so its closing runs javaMenu's escape and
		// clean callbacks.
		playerMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				popupListener.popupMenuWillBecomeInvisible(new PopupMenuEvent(javaMenu));
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
				popupListener.popupMenuCanceled(new PopupMenuEvent(javaMenu));
			}
		});
		// The copy is not put in popupMenuBin, so popupMenuHide(null) does not reach it.
		return playerMenu;
	}
  
}
