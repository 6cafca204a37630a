package com.ti.et.phoenix.screenCapture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One capture of the capture window: the captured image, shown zoomed with a black (or, without
 * border, white) frame and its name below. A click makes it the current shot, a ctrl-click adds
 * it to or takes it from the selection, a shift-click selects the range up to it; each is handed
 * to the capture window (its ScreenShotObserver).
 */
public class ScreenShot extends JLabel implements ScreenShotWindowObserver, ActionListener, DragSourceListener {

	private static final long serialVersionUID = 1L;

	private static final int BORDER_WIDTH = 1;

	private static final int MAX_CHARACTER_NUMBER = 35;

	/** counter of the default names, shared by all captures. */
	private static int index = 1;

	private BufferedImage m_screen;

	private BufferedImage biNew;

	private final GraphicsConfiguration gc;

	private double zoomfactor = 1.0;

	private double thumbnailsZoomFactor = 1.0;

	Color m_colorBorder = Color.black;

	private final Color m_selectedColor = new Color(0x3875d7);

	boolean f_selected = false;

	private boolean singleView = false;

	private String defaultName = "";

	private String givenName = "";

	private String filePath = "";

	private boolean saved = false;

	private ScreenShotObserver observer;

	private final MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			// A popup-trigger press leaves the selection alone, so a context menu acts on the
			// current selection.
			if (observer == null || e.isPopupTrigger()) {
				return;
			}
			// In single view, ctrl and shift count as a plain click.
			if (e.isControlDown() && !singleView) {
				// The next selected shot is looked up before this one is deselected. The observer
				// is then handed a shot that is still selected.
				ScreenShot current = f_selected ? observer.FindNextSelectedScreenShot(ScreenShot.this) : null;
				f_selected = !f_selected;
				displayScreen();
				observer.ctrlSelected(current != null ? current : ScreenShot.this);
			} else if (e.isShiftDown() && !singleView) {
				observer.shiftSelected(ScreenShot.this);
			} else {
				observer.selected(ScreenShot.this);
			}
		}
	};

	public ScreenShot(BufferedImage image, GraphicsConfiguration gc) {
		super();
		this.gc = gc;
		this.m_screen = image;
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFocusable(true);
		// Drags go to the capture window when there is one; otherwise the shot starts the drag
		// itself.
		new DragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, new DragGestureListener() {
			public void dragGestureRecognized(DragGestureEvent dge) {
				if (observer != null) {
					observer.dragGestureRecognized(dge);
				} else {
					ScreenShot.this.dragGestureRecognized(dge);
				}
			}
		});
	}

	/**
	 * The mouse listener is added only here, so clicks are ignored until this is called.
	 */
	public void addListeners() {
		addMouseListener(mouseListener);
	}

	/**
	 * The capture window is told of the clicks and drags; its shift selection is followed.
	 */
	public void addScreenShotObserver(ScreenShotObserver observer) {
		this.observer = observer;
		// Follows the window's shift-selection broadcasts; dispose removes this listener.
		if (observer instanceof ScreenShotWindow) {
			((ScreenShotWindow) observer).shiftSelectedScreenShotSourceForScreenShot.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (Utils.SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT.equals(e.getActionCommand()) && observer != null) {
			f_selected = observer.isScreenShotInSelectedRange(this);
			showSelection();
		}
	}

	public void SelectionChanged(ScreenShot shot) {
		// Only the given shot stays selected; every other shot clears its selection.
		f_selected = (shot == this);
		showSelection();
	}

	public void SingleViewWindow(boolean singleView) {
		this.singleView = singleView;
	}

	/**
	 * The image drawn at the given zoom inside its frame of the border color.
	 */
	public BufferedImage renderScreen(BufferedImage scrn, double zoom) {
		int w = Math.max(1, (int) (scrn.getWidth() * zoom));
		int h = Math.max(1, (int) (scrn.getHeight() * zoom));
		// Each side gets the border plus a 2-pixel white gap. For example, 200x100 at zoom 0.5
		// draws 100x50 inside a 106x56 image.
		int pad = BORDER_WIDTH + 2;
		// A TYPE_CUSTOM image cannot be created directly, so RGB is used.
		int type = scrn.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : scrn.getType();
		BufferedImage img = gc != null ? gc.createCompatibleImage(w + 2 * pad, h + 2 * pad)
				: new BufferedImage(w + 2 * pad, h + 2 * pad, type);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setStroke(new BasicStroke(BORDER_WIDTH));
		g.setColor(m_colorBorder);
		// The -1 keeps the 1-pixel frame inside the image.
		g.drawRect(0, 0, img.getWidth() - 1, img.getHeight() - 1);
		AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(zoom, zoom), AffineTransformOp.TYPE_BILINEAR);
		g.drawImage(scrn, op, pad, pad);
		g.dispose();
		return img;
	}

	/**
	 * Shows the image at the current zoom, framed as selected or not.
	 */
	public void displayScreen() {
		if (m_screen == null) {
			return;
		}
		// The rendered image is cached. addBorder, noBorder and setZoomfactor clear it so the next
		// display redraws it.
		if (biNew == null) {
			biNew = renderScreen(m_screen, zoomfactor);
		}
		setIcon(new ImageIcon(biNew));
		showSelection();
	}

	private void showSelection() {
		if (f_selected) {
			displaySelectedBorder();
		} else {
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
	}

	public void displaySelectedBorder() {
		setBorder(BorderFactory.createLineBorder(m_selectedColor, 2));
	}

	public void addBorder() {
		// Takes effect only at the next displayScreen.
		m_colorBorder = Color.black;
		biNew = null;
	}

	public void noBorder() {
		m_colorBorder = Color.white;
		biNew = null;
	}

	public void setZoomfactor(double factor) {
		zoomfactor = factor;
		biNew = null;
		displayScreen();
	}

	public double getZoomfactor() {
		return zoomfactor;
	}

	/**
	 * The zoom at which a thumbnail shows the capture at the card's own size.
	 */
	public void setThumbnailsZoomFactor(double factor) {
		thumbnailsZoomFactor = factor;
	}

	public double getThumbnailsZoomFactor() {
		return thumbnailsZoomFactor;
	}

	/**
	 * The zoom at which the capture fits on the screen it was taken on (at most 1).
	 */
	public double getSingleZoomFactor() {
		if (gc == null || m_screen == null) {
			return 1.0;
		}
		Rectangle screen = gc.getBounds();
		// For example, a 2400x1000 capture on a 1920x1080 screen gives min(0.8, 1.08) = 0.8.
		return Math.min(1.0, Math.min(screen.getWidth() / m_screen.getWidth(), screen.getHeight() / m_screen.getHeight()));
	}

	public BufferedImage getScreenShot() {
		return m_screen;
	}

	public BufferedImage getBiNew() {
		return biNew;
	}

	public void setBiNew(BufferedImage biNew) {
		this.biNew = biNew;
	}

	/**
	 * Releases the cached resources of both images; the shot keeps its references to them.
	 */
	public void flush() {
		if (biNew != null) {
			biNew.flush();
		}
		if (m_screen != null) {
			m_screen.flush();
		}
	}

	/**
	 * Lets go of the images and of the capture window.
	 */
	public void dispose() {
		setIcon(null);
		biNew = null;
		m_screen = null;
		if (observer instanceof ScreenShotWindow) {
			((ScreenShotWindow) observer).shiftSelectedScreenShotSourceForScreenShot.removeActionListener(this);
		}
		observer = null;
	}

	/**
	 * Names the capture "date root nnn", numbering all captures in turn.
	 */
	public void setDefaultName(String rootName) {
		// Numbers are padded to three digits, so 7 becomes "007" and 1234 stays as it is.
		String num = Integer.toString(index++);
		while (num.length() < 3) {
			num = "0" + num;
		}
		defaultName = CalcScreen.getDateFormat().format(new Date()) + " " + rootName + " " + num;
	}

	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * The name shown below the capture: the file name without its extension, cut to 35
	 * characters and "..." when longer.
	 */
	public void setGivenName(String name) {
		String temp = name;
		int dot = temp.lastIndexOf('.');
		// Requiring dot > 0 leaves a name that starts with its only dot, such as ".png", whole. A
		// trailing dot is kept too.
		if (dot > 0 && dot < temp.length() - 1) {
			temp = temp.substring(0, dot);
		}
		if (temp.length() > MAX_CHARACTER_NUMBER) {
			// A longer name becomes 35 characters plus "...", 38 in all.
			temp = temp.substring(0, MAX_CHARACTER_NUMBER) + "...";
		}
		givenName = temp;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setFileNamePath(String path) {
		filePath = path;
	}

	public String getFileNamePath() {
		return filePath;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isSaved() {
		return saved;
	}

	/**
	 * Drags the capture (at full size, with its frame) and puts it on the clipboard as well.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// The capture goes at full size, framed in the current border color, both onto the
		// clipboard and into the drag.
		ImageSelection selection = new ImageSelection(renderScreen(m_screen, 1));
		Clipboard clipboard = getToolkit().getSystemClipboard();
		clipboard.setContents(selection, selection);
		dge.startDrag(DragSource.DefaultCopyDrop, selection, this);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}
}
