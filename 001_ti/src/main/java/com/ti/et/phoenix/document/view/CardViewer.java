/*
 * Builds a small component tree at construction: the card goes inside mContentPane, which goes
 * inside the bordered mContentPaneBorder that getContentPane hands out. Its size is the engine's
 * card resolution times the scaling. Painting, cached thumbnails, capture and print images all
 * render through mRenderingInfo with an execution context id. Mouse input is converted from
 * component pixels to card coordinates before it reaches the engine. Edit actions ask the engine
 * whether each command is available and run it on the same context. mImageBuffer caches the last
 * drawing and is dropped on every resize and invalidation.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.publisher.model.Colleague;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The card of a document window: a panel the native engine draws the current page into through
 * the viewer's graphics context (event 300 with the clip rectangle), and that hands the mouse to
 * the engine (616 press, 617 release, 102 move). The engine asks it back to repaint parts of the
 * card (invalRect) and to show its cursor. It is the focused component for the edit actions, which
 * it carries out as engine commands.
 */
public class CardViewer extends TIDocumentDesktopViewer implements Colleague, EditableInterface, MouseListener, MouseMotionListener, FocusListener {

    private static final long serialVersionUID = 1L;

    /** Engine commands of the edit actions on the card */
    private static final int CMD_CUT = 2012, CMD_COPY = 2013, CMD_PASTE = 2014, CMD_DELETE = 2009;

    /**
     * Shared by every card viewer. setMousePosition builds the custom cursor from it and uses the
     * default cursor while it is null.
     */
    private static Image cursorImage;
    /**
     * Hotspot of that cursor image; it stays 0, 0 until set.
     */
    private static Point cursorHotspot = new Point(0, 0);

    protected IDocumentApplication mApp;
    protected DocController mWnd;
    protected JPanel mContentPane;
    protected JPanel mContentPaneBorder;
    /**
     * When true, the card has no gray border; setPublishViewBorder and unhighlightBorder read it.
     */
    protected boolean isPublishViewMode;

    /**
     * The context the engine draws with. setGraphingContext must keep it and mRenderingInfo's copy
     * in step, because painting reads only mRenderingInfo.
     */
    private GrContext mGraphingContext;
    private final RenderingInfo mRenderingInfo = new RenderingInfo();
    private BufferedImage mTempImage;
    /**
     * Cached drawing of the card. getImageBuffer builds it lazily, and every resize and
     * invalidation sets it to null so the next request redraws it.
     */
    private VolatileImage mImageBuffer;
    /**
     * Card and problem numbers recorded for the cached image; only their setters change them here.
     */
    private int mImageCardInt, mImageProblemInt;
    private int mProblemNumber, mCardNumber;
    /**
     * Multiplies the device card resolution in calculateCardDimension; changed through
     * setScalingAndResize.
     */
    private double mScaling = 1.0;
    /**
     * True until the card first gains focus; focusGained clears it.
     */
    private boolean mFirstFocusGained = true;
    private boolean mMouseIn;
    /**
     * Holds card coordinates, not component pixels: sendMouse stores the position already divided
     * by the rendering scale.
     */
    private Point mMousePosition = new Point(0, 0);
    /**
     * Guards addListeners so a second call does not register this viewer twice, which would
     * deliver each mouse and focus event twice.
     */
    private boolean mListening;
    private boolean mFocused;
    private PublishViewComponent mPublishViewComponent;

    public CardViewer(IDocumentApplication app, DocController wnd) {
        super();
        mApp = app;
        mWnd = wnd;
        setName("javaCardViewer");
        setLayout(new BorderLayout());
        setFocusable(true);
        mGraphingContext = new GrContext(0);
        // The new context is handed to mRenderingInfo at once, so paintCard draws through it from
        // the first paint.
        mRenderingInfo.setGrContext(mGraphingContext);
        setBackground(Color.WHITE);
        mContentPane = new JPanel(new BorderLayout());
        // The card fills mContentPane. createPreviewPanel must run before the border panel is used
        // just below, since it creates that panel, and setPublishViewBorder needs it too.
        mContentPane.add(this, BorderLayout.CENTER);
        createPreviewPanel();
        mContentPaneBorder.add(mContentPane, BorderLayout.CENTER);
        setPublishViewBorder();
        // Preferred sizes come from the engine's card resolution at the initial scaling of 1.0.
        setSize();
        addListeners();
    }

    /**
     * The border around the card.
     */
    protected void createPreviewPanel() {
        mContentPaneBorder = new JPanel(new BorderLayout());
        mContentPaneBorder.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    protected void setPublishViewBorder() {
        if (isPublishViewMode) {
            mContentPaneBorder.setBorder(null);
        }
    }

    protected void paintComponent(Graphics g) {
        // The superclass paints the white background first, and the engine then draws the card
        // over it.
        super.paintComponent(g);
        paintCard(g);
    }

    /**
     * The engine draws the card into the clip of g.
     */
    protected void paintCard(Graphics g) {
        // Drawing needs the execution context to name the document to the engine, and it needs a
        // clip because the engine draws only within the clip of g. This is why the image helpers
        // set a clip before calling here.
        if (mWnd == null || mWnd.getExecContext() == null || g.getClipBounds() == null)
            return;
        mRenderingInfo.renderContent(mWnd.getDocumentMode(), mWnd.getExecContext().getId(), g);
    }

    public void addListeners() {
        if (!mListening) {
            addMouseListener(this);
            addMouseMotionListener(this);
            addFocusListener(this);
            mListening = true;
        }
    }

    /**
     * Resets the guard so addListeners can register again later.
     */
    public void removeListeners() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeFocusListener(this);
        mListening = false;
    }

    public void loadProperties() {
    }

    public void createProperties(Properties outProps) {
    }

    public void unhighlightBorder() {
        // Restores the normal look: a gray line border, or no border in publish view mode.
        mContentPaneBorder.setBorder(isPublishViewMode ? null : BorderFactory.createLineBorder(Color.GRAY));
    }

    public JPanel getContentPane() {
        // Returns the outermost panel, which holds mContentPane and the card. Adding the card
        // itself to another container would take it out of this tree.
        return mContentPaneBorder;
    }

    public JPanel getmContentPane() {
        return mContentPane;
    }

    public JPanel getmContentPaneBorder() {
        return mContentPaneBorder;
    }

    public void setmContentPaneBorder(JPanel contentPaneBorder) {
        mContentPaneBorder = contentPaneBorder;
    }

    /**
     * The publish-view component that shows this card on a publish-view page, or null.
     */
    public PublishViewComponent getPublishViewComponent() {
        return mPublishViewComponent;
    }

    public void setPublishViewComponent(PublishViewComponent publishViewComponent) {
        mPublishViewComponent = publishViewComponent;
    }

    /**
     * This card changed: the document's mediator has the other cards of the publish view redrawn.
     */
    public void changed() {
        if (mWnd != null && mWnd.getMediator() != null) {
            mWnd.getMediator().notifyColleagues(this);
        }
    }

    /**
     * Whether this card is the selected object of its publish-view page.
     */
    public void setFocused(boolean focused) {
        mFocused = focused;
    }

    public DocController getmWnd() {
        return mWnd;
    }

    public void setPublishViewMode(boolean publishViewMode) {
        // Reapplies the border, but setPublishViewBorder only removes it; unhighlightBorder is
        // what puts the gray border back.
        isPublishViewMode = publishViewMode;
        setPublishViewBorder();
    }

    // ------------------------------------------------------------------ size

    /**
     * The card's size on the device screen, as the engine reports it.
     */
    public Dimension getCardResolution() {
        CardResolution res = ApplWrapper.getCardResolution();
        // Falls back to 320 x 240 when the engine reports no resolution. Otherwise the insets come
        // off the height: a 320 x 240 resolution with a top inset of 20 and no bottom inset gives
        // 320 x 220.
        if (res == null)
            return new Dimension(320, 240);
        return new Dimension(res.getWidth(), res.getHeight() - res.getInsetTop() - res.getInsetBottom());
    }

    /**
     * The size the card takes at the current scaling: the card resolution, scaled.
     */
    public Dimension calculateCardDimension() {
        Dimension res = getCardResolution();
        // Rounded to whole pixels: 320 x 220 at scaling 1.5 gives 480 x 330, and at 1.25 gives 400
        // x 275.
        return new Dimension((int) Math.round(res.width * mScaling), (int) Math.round(res.height * mScaling));
    }

    public Dimension getCardDimension() {
        return calculateCardDimension();
    }

    public Dimension getDocCardSize() {
        return calculateCardDimension();
    }

    protected void setSize() {
        // Sets only the preferred sizes and does not tell the engine; resizeCard does both.
        Dimension d = calculateCardDimension();
        setPreferredSize(d);
        mContentPane.setPreferredSize(d);
    }

    public void resizeCard() {
        resizeCard(false);
    }

    public void resizeCard(boolean bForceResize) {
        // Recomputes the size from resolution and scaling. Unless forced, nothing happens when it
        // matches the current preferred size.
        Dimension d = calculateCardDimension();
        resizeCard(d.width, d.height, bForceResize);
    }

    /**
     * Sets the card to width x height and tells the engine the new size of the document's view.
     */
    public void resizeCard(int width, int height, boolean bForceResize) {
        Dimension d = new Dimension(width, height);
        // Skips the work when the size is already set and unchanged, unless forced. A forced
        // resize still re-sends the size to the engine and redraws.
        if (!bForceResize && isPreferredSizeSet() && d.equals(getPreferredSize()))
            return;
        setPreferredSize(d);
        mContentPane.setPreferredSize(d);
        mContentPane.setSize(d);
        setSize(d);
        // The cached image has the old size, so it is dropped for getImageBuffer to rebuild.
        mImageBuffer = null;
        // Tells the engine the new view size through integer property 7 of the document's context;
        // this is skipped when there is no context.
        if (mWnd != null && mWnd.getExecContext() != null)
            ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 7, width, height);
        // Revalidating the border panel lays out the whole card tree again at the new preferred
        // size.
        mContentPaneBorder.revalidate();
        repaint();
    }

    public void setScalingAndResize(double newScaling) {
        mScaling = newScaling;
        // Forced, so the engine and the layout follow the new scaling even when the rounded size
        // comes out the same.
        resizeCard(true);
    }

    public void setBoldnessAndResize(double boldness) {
        // The engine takes boldness in hundredths: 1.25 becomes 125, and 0.996 rounds to 100.
        if (mWnd != null && mWnd.getExecContext() != null)
            ApplWrapper.SetBoldnessFactor(mWnd.getExecContext().getId(), (int) Math.round(boldness * 100));
        resizeCard(true);
    }

    protected boolean isInTabView() {
        return true;
    }

    // ------------------------------------------------------------------ drawing

    public GrContext graphicsContext() {
        // Returns the same context as getGraphingContext.
        return mGraphingContext;
    }

    public GrContext getGraphingContext() {
        return mGraphingContext;
    }

    public void setGraphingContext(GrContext graphingContext) {
        mGraphingContext = graphingContext;
        // Passed on to mRenderingInfo as well, since painting reads the context only from there.
        mRenderingInfo.setGrContext(graphingContext);
    }

    public RenderingInfo getRenderingInfo() {
        return mRenderingInfo;
    }

    public BufferedImage getTempImage() {
        return mTempImage;
    }

    public void setTempImage(BufferedImage image) {
        mTempImage = image;
    }

    public Graphics2D createTempGraphics() {
        Dimension d = calculateCardDimension();
        // Reuses the temp image while it matches the current card size and makes a new one
        // otherwise. It is at least 1 x 1 because BufferedImage rejects a zero width or height.
        // Each call returns a fresh Graphics2D that the caller should dispose of.
        if (mTempImage == null || mTempImage.getWidth() != d.width || mTempImage.getHeight() != d.height)
            mTempImage = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
        return mTempImage.createGraphics();
    }

    /**
     * The engine asks for a part of the card to be drawn again.
     */
    public void invalRect(int left, int top, int right, int bottom) {
        invalRectHelper(left, top, right, bottom);
    }

    public void invalRectHelper(int left, int top, int right, int bottom) {
        // The cached image is dropped first so thumbnails pick up the change. The engine gives
        // edges while Swing wants width and height: left 10, top 20, right 50, bottom 80 becomes a
        // 40 x 60 area at 10, 20.
        mImageBuffer = null;
        mRenderingInfo.invalidateRect(this, left, top, right - left, bottom - top);
    }

    public void invalPCL() {
        // Drops the cached image and repaints the whole card, not just a part of it.
        mImageBuffer = null;
        repaint();
    }

    public void paintCardImmediately(int left, int top, int right, int bottom) {
        // Paints the area now, within this call, instead of queueing a repaint; right and bottom
        // become width and height as in invalRectHelper.
        paintImmediately(left, top, right - left, bottom - top);
    }

    /**
     * The card as drawn last, kept for the page sorter's thumbnails.
     */
    public VolatileImage getImageBuffer() {
        // Built only when the card has a size and a graphics configuration, so it is null before
        // the card is first shown. After that, the same image is returned until a resize or
        // invalidation drops it.
        if (mImageBuffer == null && getWidth() > 0 && getHeight() > 0 && getGraphicsConfiguration() != null) {
            mImageBuffer = getGraphicsConfiguration().createCompatibleVolatileImage(getWidth(), getHeight());
            Graphics2D g = mImageBuffer.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, mImageBuffer.getWidth(), mImageBuffer.getHeight());
            // The clip is required here, because paintCard draws nothing when the clip of g is
            // null.
            g.setClip(0, 0, mImageBuffer.getWidth(), mImageBuffer.getHeight());
            paintCard(g);
            g.dispose();
        }
        return mImageBuffer;
    }

    public int getImageBufferCardNumber() {
        return mImageCardInt;
    }

    public int getImageBufferProblemNumber() {
        return mImageProblemInt;
    }

    public void setImageCardInt(int cardNumber) {
        mImageCardInt = cardNumber;
    }

    public void setImageProblemInt(int problemNumber) {
        mImageProblemInt = problemNumber;
    }

    public int getProblemNumber() {
        return mProblemNumber;
    }

    public void setProblemNumber(int problemNumber) {
        mProblemNumber = problemNumber;
    }

    public int getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(int cardNumber) {
        mCardNumber = cardNumber;
    }

    public int getGlobalCardNumber() {
        return mCardNumber;
    }

    /**
     * The card drawn by the engine into an image of the given size (a thumbnail, a copy at 100%).
     */
    public BufferedImage getCardImage(int scaling, Dimension bitmapRect, boolean doLayout) {
        // At least 1 x 1; without a window or context, the image is returned without the card
        // drawn into it.
        BufferedImage image = new BufferedImage(Math.max(1, bitmapRect.width), Math.max(1, bitmapRect.height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if (mWnd != null && mWnd.getExecContext() != null) {
            getCardImageForPublishView(bitmapRect, g, mWnd.getExecContext().getId());
        }
        g.dispose();
        return image;
    }

    public void getCardImage(int cardNumber, Dimension size, boolean drawPopup, Graphics2D g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        // Clears the area to white and clips to the full size, then draws the window's own context
        // through paintCard.
        g.setClip(0, 0, size.width, size.height);
        paintCard(g);
    }

    public void getCardImage(int cardNumber, Dimension size, boolean drawPopup, Graphics2D g, long contextId) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.setClip(0, 0, size.width, size.height);
        // Same as above, but draws the given context id rather than the window's own, still in the
        // window's document mode.
        mRenderingInfo.renderContent(mWnd.getDocumentMode(), contextId, g);
    }

    /**
     * The card of the given context drawn into g at the size of its publish-view component, for
     * printing and export.
     */
    public void getCardImageForPublishView(Dimension size, Graphics2D g, long contextId) {
        Dimension card = getDocCardSize();
        // A copy of g carries the scale, so the caller's graphics keep their transform. The card
        // is drawn at full card size and shrunk: a 480 x 330 card into 240 x 165 scales by 0.5
        // each way.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(size.width / (double) card.width, size.height / (double) card.height);
        getCardImage(mCardNumber, card, false, g2, contextId);
        g2.dispose();
    }

    public Image getFullCardImage100pct(int cardNumber) {
        // Draws the card at device resolution: at scaling 1.5, the 480 x 330 card is scaled to a
        // 320 x 220 image, a factor of about 0.667.
        return getCardImage(cardNumber, getCardResolution(), false);
    }

    public JPanel getCapturablePanel() {
        return this;
    }

    public BufferedImage getCapturableImage() {
        // Drawn at the component's current size, the same way as a thumbnail.
        return getCardImage(mCardNumber, getSize(), false);
    }

    // ------------------------------------------------------------------ cursor and mouse

    public static void setCursorImage(Image image) {
        cursorImage = image;
    }

    public static void setCursorHotspot(Point hotspot) {
        cursorHotspot = hotspot;
    }

    /**
     * Shows the engine's cursor at the given position of the card.
     */
    public void setMousePosition(Point location) {
        // Stores a copy, so later changes to the caller's Point do not move the stored position.
        // The cursor is built anew on each call from the shared static image and hotspot, and the
        // system pointer is not moved.
        mMousePosition = new Point(location);
        if (cursorImage != null) {
            setCursor(Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, cursorHotspot, "card"));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** The engine's pointer on the card, as last set or clicked. */
    public Point getMousePosition() {
        // Returns a copy, so callers cannot change the stored position.
        return new Point(mMousePosition);
    }

    public boolean isMouseIn() {
        return mMouseIn;
    }

    public boolean getFirstFocusGained() {
        return mFirstFocusGained;
    }

    public void setFirstFocusGained(boolean firstFocusGained) {
        mFirstFocusGained = firstFocusGained;
    }

    private void sendMouse(int what, MouseEvent e) {
        if (mWnd == null || mWnd.getExecContext() == null)
            return;
        // Divides by the rendering scale and drops the fraction, so x 151 at scale 1.5 becomes
        // 100. Only Shift and Ctrl pass in the modifiers; the long event time is cast to int.
        double scale = mRenderingInfo.getMScale();
        int x = (int) (e.getX() / scale), y = (int) (e.getY() / scale);
        mMousePosition = new Point(x, y);
        ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                new EventClass(what, x, y, e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), (int) e.getWhen()));
    }

    public void mousePressed(MouseEvent e) {
        // Focus is requested first so the card becomes the focused component for edit actions (see
        // focusGained).
        requestFocusInWindow();
        if (e.isAltDown()) {
            // Alt clicks also go to setAltClickEvent, a hook that does nothing here, before the
            // normal press.
            setAltClickEvent(e.getButton());
        }
        sendMouse(616, e);
    }

    public void mouseReleased(MouseEvent e) {
        sendMouse(617, e);
        // Runs after the release has reached the engine; it calls handlePopUpsAndRefreshLibs,
        // which does nothing here unless a subclass overrides it.
        setKeyReleased(e);
    }

    public void mouseMoved(MouseEvent e) {
        sendMouse(102, e);
    }

    public void mouseDragged(MouseEvent e) {
        // Drags are sent with the move code, just like plain moves.
        sendMouse(102, e);
    }

    public void mouseEntered(MouseEvent e) {
        mMouseIn = true;
    }

    public void mouseExited(MouseEvent e) {
        mMouseIn = false;
    }

    public void mouseClicked(MouseEvent e) {
    }

    protected void setAltClickEvent(int keyCode) {
    }

    protected void setKeyReleased(MouseEvent e) {
        handlePopUpsAndRefreshLibs();
    }

    protected void handlePopUpsAndRefreshLibs() {
    }

    /**
     * The card takes the focus of its document window.
     */
    public void focusGained(FocusEvent e) {
        // Registers with the application's focus manager only when the card belongs to a window;
        // the first-focus flag is cleared either way.
        if (mWnd != null && mApp.focusManager() != null) {
            mApp.focusManager().setCurrentFocusedComponent(this);
        }
        mFirstFocusGained = false;
    }

    public void focusLost(FocusEvent e) {
    }

    // ------------------------------------------------------------------ edit actions

    private boolean isCmdAvailable(int cmd) {
        // Any nonzero answer from the engine means the command is available. Without a window or
        // context, every edit action reads as disabled.
        return mWnd != null && mWnd.getExecContext() != null
                && ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), cmd, 0) != 0;
    }

    private void doCmd(int cmd) {
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), cmd, 0);
        // Repaints after each command, because cut, paste and delete change what the card shows.
        repaint();
    }

    public void doCut() {
        doCmd(CMD_CUT);
    }

    public void doCopy() {
        doCmd(CMD_COPY);
    }

    public void doPaste() {
        doCmd(CMD_PASTE);
    }

    public void doDelete() {
        doCmd(CMD_DELETE);
    }

    public void doRename() {
    }

    public boolean isCutEnabled() {
        return isCmdAvailable(CMD_CUT);
    }

    public boolean isCopyEnabled() {
        return isCmdAvailable(CMD_COPY);
    }

    public boolean isPasteEnabled() {
        return isCmdAvailable(CMD_PASTE);
    }

    public boolean isDeleteEnabled() {
        return isCmdAvailable(CMD_DELETE);
    }

    public boolean isRenameEnabled() {
        return false;
    }
}
