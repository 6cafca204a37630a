/*
 * Lets native code draw through Java2D: each instance gets a native handle from CreateGrContext
 * and then takes drawing calls (lines, polygons, arcs, text, packed-ARGB pixel blocks, icons) that
 * it applies to its current Graphics2D. Drawing is bracketed by begin, which saves the transform
 * and turns on antialiasing, and end, which restores that transform; setWindow translates from the
 * saved transform, so it needs begin first. Fonts arrive as packed integer codes that makeFont
 * splits into family index, style and size, resolved through the static family tables filled by
 * InitFonts and a per-instance cache. Static helpers choose which context to return for text
 * metrics, preferring the shared instance made by CreateStaticGRContext.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import sun.font.FontDesignMetrics;

public class GrContext {

	private static final Logger LOG = Logger.getLogger("GrContext");
	/**
	 * Public and mutable. FONT_MEDIUM is the size used when a font code's size field is 0,
	 * FONT_SIZE_ADJUSTMENT is added to every requested size in getFont, and
	 * HEIGHT_GRADIENT_ADJUSTMENT shortens vertical gradients in fillRectGradient.
	 */
	public static int FONT_SMALL = 10, FONT_MEDIUM = 11, FONT_LARGE = 12, HEIGHT_GRADIENT_ADJUSTMENT = 2, FONT_SIZE_ADJUSTMENT = 6,
			FONT_SIZE_ADJUSTMENT_DEVICE = 4;

	/**
	 * Maps a family index (the bits of a font code from bit 10 up) to a family name; getFont
	 * resolves families only through this map, with indices 0 and 1 reserved for the built-in
	 * families.
	 */
	private static HashMap<Integer, String> fontListNormalView = new HashMap<Integer, String>();
	/**
	 * Holds only the two built-in families at indices 0 and 1.
	 */
	private static HashMap<Integer, String> fontListHHView = new HashMap<Integer, String>();
	private static String[] fontsSizesNormalView;
	private static String[] fontsSizesHHView;
	/**
	 * Set and read only through the static accessors below; no drawing code here consults it.
	 */
	private static HashMap<Integer, String> currentFontList;
	private static String[] currentFontSizeList;
	private static final String FONT_PHOENIX = "TI-Nspire Sans";
	private static final String FONT_PARK_CENTRAL = "TI-Nspire";

	public static native void GCManagerInit();

	/**
	 * The returned int is kept in mGCJava and handed out by getGC as the native side's handle for
	 * this context.
	 */
	private native int CreateGrContext(long wrapPtr);

	public static void DrawPixelBuffer(GrContext src_gc, int src_x, int src_y, int src_width, int src_height, GrContext dst_gc, int xform, int dst_x,
			int dst_y, int depth) {

	}

	public static void InitFonts() {
		InitFontsNormalView();
		InitFontsHHView();

	}

	public static void InitFontsSizes() {
		InitFontsSizesNormalView();
		InitFontsSizesHHView();

	}

	/**
	 * Fills the map once; later calls return early because the map is non-empty. System families
	 * get indices from 2 upward in the order the environment reports them, so 0 and 1 stay free
	 * for the built-ins. For example, system families A and B give 0=FONT_PHOENIX,
	 * 1=FONT_PARK_CENTRAL, 2=A, 3=B, and in the web player the four key fonts then take 4 to 7.
	 */
	public static void InitFontsNormalView() {
		String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		int i = 2;
		if (fontListNormalView.size() > 0)
			return;

		// system fonts, skipping the built-in ones
		for (String fontName : fontNames) {
			// This also drops FONT_PHOENIX, because that name begins with FONT_PARK_CENTRAL, so
			// neither built-in gets a second, system-numbered slot.
			if (fontName.startsWith(FONT_PARK_CENTRAL))
				continue;
			fontListNormalView.put(i, fontName);
			i++;
		}
		// built-in fonts take the first two slots
		fontListNormalView.put(0, FONT_PHOENIX);
		fontListNormalView.put(1, FONT_PARK_CENTRAL);

		if (ProductConfig.isWebplayer()) {
			// i continues from the last system slot, so these entries never overwrite a system
			// family.
			fontListNormalView.put(i++, "TINspireKeys");
			fontListNormalView.put(i++, "TINspireKeysChinese");
			fontListNormalView.put(i++, "TINspireKeysCX");
			fontListNormalView.put(i++, "TINspireKeysTouch");
		}

	}

	/**
	 * No early-return guard is needed, since putting the same two keys again leaves the map
	 * unchanged.
	 */
	public static void InitFontsHHView() {

		fontListHHView.put(0, FONT_PHOENIX);
		fontListHHView.put(1, FONT_PARK_CENTRAL);

	}

	/**
	 * Replaces the array on each call; callers that kept the old array reference keep the old
	 * contents.
	 */
	public static void InitFontsSizesNormalView() {
		fontsSizesNormalView = new String[] { "7", "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "44", "48", "54",
				"60", "66", "72", "78", "84", "90", "96" };
	}

	public static void InitFontsSizesHHView() {
		fontsSizesHHView = new String[] { "7", "9", "10", "11", "12", "16", "24" };
	}

	/**
	 * Gives the new context a 3-byte BGR offscreen image and a Graphics2D that draws into it. A
	 * non-null mOffscreenImage makes setWindow subtract the card insets, and StretchBlit copies
	 * out of this image when the context is the source.
	 */
	public static void CreateOffscreenGrContext(int wrapPtr, int width, int height) {
		GrContext gc = new GrContext(wrapPtr);
		gc.mOffscreenImage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		gc.mGraphics = gc.mOffscreenImage.createGraphics();
	}

	/**
	 * The native call receives wrapPtr widened to long; fontCache is per instance, so contexts do
	 * not share derived fonts.
	 */
	public GrContext(int wrapPtr) {
		mGCJava = CreateGrContext(wrapPtr);
		fontCache = new HashMap<String, Font>();
	}

	public long getGC() {
		return mGCJava;
	}

	public void copyGraphics() {

	}

	/**
	 * Copies a rectangle of the source's offscreen image into a destination rectangle. Unless
	 * PrintControl has an instance, the sub-image is first resampled to dst size times boldness
	 * times zoom, for example 100x50 with bold 1.5 and scale 2 becomes 300x150, and drawImage then
	 * fits it into the 100x50 destination. The source must have an offscreen image, and the
	 * rectangle must lie inside it, or getSubimage throws.
	 */
	public static void StretchBlit(GrContext src_gc, int src_x, int src_y, int src_width, int src_height, GrContext dst_gc, int dst_x, int dst_y,
			int dst_width, int dst_height) {
		// With no document controller in focus the source is drawn at boldness and scale 1.
		DocController current = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();

		double bold = current != null ? current.getDocumentMode().getBoldnessValue() : 1;
		double scale = 1;

		BufferedImage sub = src_gc.mOffscreenImage.getSubimage(src_x, src_y, src_width, src_height);

		// Publish-view zoom takes precedence over the device-mode scale; when neither applies,
		// scale stays 1.
		if (current != null && current.isPublishView()) {
			scale = current.getPublishViewPanel().getPagePanel().getZoomModel().getScale();
		} else if (current != null && current.getDocumentMode().isDeviceMode()) {
			scale = current.getDocumentMode().getScaleValue();
		}

		Image scaledInstance = PrintControl.getINSTANCE() != null ? sub : sub.getScaledInstance((int) Math.round(dst_width * bold * scale),
				(int) Math.round(dst_height * bold * scale), Image.SCALE_SMOOTH);

		dst_gc.mGraphics.drawImage(scaledInstance, dst_x, dst_y, dst_width, dst_height, null);
	}

	/**
	 * Only the first call does anything. The Graphics copy gets an identity transform so that
	 * metrics taken later do not depend on the caller's scaling, and the instance is created with
	 * native handle 0.
	 */
	public static void CreateStaticGRContext(Graphics g) {
		if (StaticInstanceForMetrics == null) {
			Graphics2D mg = (Graphics2D) g.create();
			mg.setTransform(new AffineTransform());
			StaticInstanceForMetrics = new GrContext(0);
			StaticInstanceForMetrics.setGraphics(mg);
			mg.dispose();
		}
	}

	/**
	 * Returns a native handle in this order: the shared metrics instance; with no focused
	 * document, the document context; in publish view, the page's current card viewer, or else the
	 * document context after giving it a temporary Graphics if it has none; otherwise the focused
	 * card viewer's context. Any exception along the way is printed and 0 is returned.
	 */
	public static long GetStaticGRContext() {
		try {
			if (StaticInstanceForMetrics != null) {
				return StaticInstanceForMetrics.mGCJava;
			}
			IDocumentApplication docapp = Application.getINSTANCE().getDocumentApp();

			DocController current = docapp.focusManager().getCurrentDocController();
			if (current == null) {
				return docapp.getCurrentDocContext().getGC();
			} else if (current.getCardViewer().getContentPane() instanceof PublishViewPanel) {
				PublishViewPanel publishViewPanel = current.getPublishViewPanel();

				if (publishViewPanel.getPagePanel().getCurrentCardViewer() != null) {
					return publishViewPanel.getPagePanel().getCurrentCardViewer().getGraphingContext().getGC();
				}
				GrContext docCtx = docapp.getCurrentDocContext();
				if (docCtx.getGraphics() == null) {
					docCtx.setGraphics(createTempGraphics());
				}

				return docapp.getCurrentDocContext().getGC();
			}
			return current.getCardViewer().graphicsContext().getGC();
		} catch (Exception e) {
			System.out.println("ERROR: Exception getting static Gr Context.");
			return 0;
		}
	}

	/**
	 * A fresh 320x240 RGB image each call; it only supplies a Graphics2D for font metrics when a
	 * context has none.
	 */
	public static Graphics2D createTempGraphics() {
		return new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB).createGraphics();
	}

	/**
	 * Same precedence as GetStaticGRContext without the publish-view branch, and it returns the
	 * context itself; exceptions from the lookups propagate to the caller.
	 */
	public static GrContext getStaticInstanceForMetrics() {
		if (StaticInstanceForMetrics != null) {
			return StaticInstanceForMetrics;
		} else {
			IDocumentApplication docapp = Application.getINSTANCE().getDocumentApp();
			DocController current = docapp.focusManager().getCurrentDocController();
			if (current == null) {
				return docapp.getCurrentDocContext();
			}
			return current.getCardViewer().graphicsContext();
		}
	}

	/**
	 * Returns 1 only when a Graphics2D is attached. The transform saved here is the base that
	 * setWindow translates from and that end restores.
	 */
	public int begin() {
		if (mGraphics != null) {
			mSavedTransform = mGraphics.getTransform();
			setAntialiasing(1);
			return 1;
		}
		return 0;
	}

	/**
	 * Restoring the saved transform keeps setWindow translations from leaking into later users of
	 * the same Graphics2D; sync flushes pending drawing to the display.
	 */
	public void end() {
		if (mGraphics != null) {
			mGraphics.setTransform(mSavedTransform);
			Toolkit.getDefaultToolkit().sync();
		}
	}

	/**
	 * The translation is applied to the saved transform, not to the current one, so calls do not
	 * add up: setWindow(10,0,...) then setWindow(20,0,...) leaves a translation of 20, not 30.
	 * With an offscreen image or remove23Pixels set, ty is first reduced by the card's top plus
	 * bottom inset.
	 */
	public void setWindow(int tx, int ty, int tw, int th) {
		if (mOffscreenImage != null || this.isRemove23Pixels())
			ty -= ApplWrapper.getCardResolution().getInsetTop() + ApplWrapper.getCardResolution().getInsetBottom();

		mGraphics.setTransform(mSavedTransform);
		mGraphics.translate(tx, ty);
	}

	/**
	 * enable 1 and 2 both set the given rectangle; any other value sets an empty clip, so nothing
	 * drawn afterwards shows until the clip is set again.
	 */
	public void setClipRect(int x, int y, int w, int h, int enable) {
		if (enable == 1)
			mGraphics.setClip(x, y, w, h);
		else if (enable == 2)
			mGraphics.setClip(x, y, w, h);
		else
			mGraphics.setClip(0, 0, 0, 0);
	}

	public void setColorRGB(int r, int g, int b) {
		mGraphics.setColor(new Color(r, g, b));
	}

	/**
	 * Maps 0 to 255 onto 0.0 to 1.0, for example 128 gives about 0.502; a value outside 0 to 255
	 * gives a fraction outside that range, which AlphaComposite.getInstance rejects with
	 * IllegalArgumentException.
	 */
	public void setAlpha(int alpha) {
		float a = (float) ((float) alpha / 255.0);
		AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a);
		mGraphics.setComposite(alphaComp);
	}

	public void setAntialiasing(int on) {
		if (on > 0) {
			mGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			mGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	/**
	 * The code is kept in mCurrentFont because drawString rebuilds its font from it rather than
	 * reading the font set on the Graphics2D.
	 */
	public void setFont(int type) {
		this.mCurrentFont = type;
		mGraphics.setFont(makeFont(type));
	}

	public void setDocumentFontAdjustment(int adj) {
		iDocumentFontAdjustment = adj;
	}

	/**
	 * Width codes 0 to 3 give 1, 3, 5 and 7 pixels, and any other code keeps 1. Mode 1 dashes with
	 * on = width and off = 2×width (code 1 gives 3 on, 6 off), mode 2 with 3×width on and 2×width
	 * off (9 on, 6 off), and other modes draw solid. The BasicStroke arguments 0, 0, 1 are
	 * CAP_BUTT, JOIN_MITER and a miter limit of 1.
	 */
	public void setPen(int width, int mode) {
		float strokeWidth = 1;
		switch (width) {
		case 0:
			strokeWidth = 1;
			break;
		case 1:
			strokeWidth = 3;
			break;
		case 2:
			strokeWidth = 5;
			break;
		case 3:
			strokeWidth = 7;
			break;
		}

		switch (mode) {
		default:
			mGraphics.setStroke(new BasicStroke(strokeWidth));
			break;
		case 1:
			// dotted
			float[] dot = new float[2];
			dot[0] = strokeWidth * 1;
			dot[1] = strokeWidth * 2;
			mGraphics.setStroke(new BasicStroke(strokeWidth, 0, 0, 1, dot, 0));
			break;
		case 2:
			float[] dash = new float[2];
			dash[0] = strokeWidth * 3;
			dash[1] = strokeWidth * 2;
			mGraphics.setStroke(new BasicStroke(strokeWidth, 0, 0, 1, dash, 0));
			break;
		}
	}

	/**
	 * In device mode the icon comes as bytes: a 20-byte header with width in bytes 0 to 3, height
	 * in 4 to 7, plane size in 12 to 15 and bits per pixel in 16 and 17, all little-endian. Pixel
	 * data starts at byte 20, and the alpha data begins plane_size*height bytes further on.
	 * Decoding is skipped when the icon lies outside the clip. Otherwise the resource icon is
	 * painted if it exists and intersects the clip.
	 */
	public void drawIcon(int id1, int id2, int x, int y, int flags) {
		if (ApplWrapper.isDeviceMode()) {

			int siz = 0, idx = 0;
			byte[] img = null;
			int img_header[] = new int[20];
			img = ApplWrapper.GetIcon(id1, id2);
			for (int idy = 0; idy < 20; idy++) {
				// Masking with 0xff turns each signed byte into 0 to 255 before the shifts.
				img_header[idy] = img[idy] & 0xff;
			}
			int image_width = (img_header[3] << 24 | img_header[2] << 16 | img_header[1] << 8 | img_header[0] << 0);
			int image_height = (img_header[7] << 24 | img_header[6] << 16 | img_header[5] << 8 | img_header[4] << 0);
			int bit_per_pixel = (img_header[17] << 8 | img_header[16] << 0);
			int plane_size = (img_header[15] << 24 | img_header[14] << 16 | img_header[13] << 8 | img_header[12] << 0);
			if (mGraphics.hitClip(x, y, image_width, image_height)) {

				int pixels[] = new int[image_width * image_height];
				DataBuffer db = new DataBufferInt(pixels, (image_width * image_height));
				ColorModel cm = ColorModel.getRGBdefault();

				int data_idx = 20, pix = 0;
				idx = 0;
				for (int i = 0; i < image_height; i++) {
					for (int j = 0; j < image_width; j++) {
						// Each byte holds two pixels, high nibble first, so j is advanced once
						// more inside the loop. A nibble is scaled from 0 to 15 up to 0 to 255,
						// for example 0xA gives 10*255/15 = 170. The first pixel is grey; the
						// second has its low and high channel bytes scaled by 9/10.
						if (bit_per_pixel == 4) {
							int r = (img[(data_idx) + 0]) & 0xf0;
							r = (r / 16) * 255 / 15;
							int a = (img[(data_idx) + (plane_size * image_height)]) & 0xf0;
							a = (a / 16) * 255 / 15;
							pix = (a << 24) | (r & 0xFF) | ((r & 0xFF) << 8) | ((r & 0xFF) << 16);
							db.setElem(idx++, pix);

							int r2 = (img[(data_idx) + 0]) & 0x0f;
							r2 = (r2) * 255 / 15;
							int a2 = (img[(data_idx) + (plane_size * image_height)]) & 0x0f;
							a2 = (a2) * 255 / 15;
							pix = (a2 << 24) | ((r2 * 9 / 10) & 0xFF) | ((r2 & 0xFF) << 8) | ((r2 * 9 / 10 & 0xFF) << 16);
							db.setElem(idx++, pix);
							data_idx++;
							j++;
						} else if (bit_per_pixel == 16) {
							int green = (img[(data_idx) + 1]) & 0xf8;
							int red = (img[(data_idx) + 1]) & 0x07;
							int blue = (img[(data_idx) + 0]) & 0xe0;
							red = (red << 3 | blue >> 5);
							int blu = (img[(data_idx) + 0]) & 0x1f;
							green >>= 3;
							green *= 255;
							green /= 31;
							red *= 255;
							red /= 63;
							blu *= 255;
							blu /= 31;
							int alpha = 0;
							if (data_idx == 20) {
								alpha = img[(data_idx) + (plane_size * image_height)];
							} else {
								alpha = img[((data_idx - 20) / 2) + (plane_size * image_height) + 20];
							}

							pix = (alpha << 24) | ((green & 0xFF) << 16) | ((red & 0xFF) << 8) | (blu & 0xFF);
							db.setElem(idx++, pix);
							data_idx += 2;
						} else if (bit_per_pixel == 32) {
							int blue = img[data_idx] & 0xff;
							int green = img[data_idx + 1] & 0xff;
							int red = img[data_idx + 2] & 0xff;
							int alpha = img[data_idx + 3] & 0xff;
							pix = (alpha << 24) | (red & 0xFF) | ((green & 0xFF) << 8) | ((blue & 0xFF) << 16);
							db.setElem(idx++, pix);
							data_idx += 4;

						}
					}
				}

				int bitMasks[] = new int[4];
				bitMasks[0] = 0x00ff0000; // red
				bitMasks[1] = 0x0000ff00; // green
				bitMasks[2] = 0x000000ff; // blue
				bitMasks[3] = 0xff000000; // alpha

				// The raster wraps the pixels array with a scanline stride equal to the width, and
				// the masks match the default ARGB model, so each int is read as 0xAARRGGBB.
				WritableRaster raster = Raster.createPackedRaster(db, image_width, image_height, image_width, bitMasks, null);
				Image img2 = new BufferedImage(cm, raster, false, null);
				mGraphics.drawImage(img2, x, y, null);
			}
		} else {
			ImageIcon icon = ResUtils.getIcon(id1, id2);
			if (icon != null && mGraphics.hitClip(x, y, icon.getIconWidth(), icon.getIconHeight())) {
				icon.paintIcon(null, mGraphics, x, y);
			}
		}

	}

	/**
	 * Same header parsing and decoding as drawIcon, except that every colour channel becomes 255
	 * minus its value while alpha is kept. In 4-bit mode the low and high channel bytes use 255 -
	 * v*9/10, so a 0xF nibble (v = 255) gives 0 in the middle channel and 255 - 229 = 26 in the
	 * outer two.
	 */
	public void drawIconInverse(int id1, int id2, int x, int y, int flags) {
		if (ApplWrapper.isDeviceMode()) {

			int siz = 0, idx = 0;
			byte[] img = null;
			img = ApplWrapper.GetIcon(id1, id2);
			// As in drawIcon, these header bytes are masked with 0xff so that sign extension
			// cannot set the upper bits of the combined value.
			int image_width = ((img[3] & 0xff) << 24 | (img[2] & 0xff) << 16 | (img[1] & 0xff) << 8 | (img[0] & 0xff) << 0);
			int image_height = ((img[7] & 0xff) << 24 | (img[6] & 0xff) << 16 | (img[5] & 0xff) << 8 | (img[4] & 0xff) << 0);
			int bit_per_pixel = ((img[17] & 0xff) << 8 | (img[16] & 0xff) << 0);
			int plane_size = ((img[15] & 0xff) << 24 | (img[14] & 0xff) << 16 | (img[13] & 0xff) << 8 | (img[12] & 0xff) << 0);
			if (mGraphics.hitClip(x, y, image_width, image_height)) {

				int pixels[] = new int[image_width * image_height];
				DataBuffer db = new DataBufferInt(pixels, (image_width * image_height));
				ColorModel cm = ColorModel.getRGBdefault();

				int data_idx = 20, pix = 0;
				idx = 0;
				for (int i = 0; i < image_height; i++) {
					for (int j = 0; j < image_width; j++) {
						if (bit_per_pixel == 4) {
							int r = (img[(data_idx) + 0]) & 0xf0;
							r = (r / 16) * 255 / 15;
							int a = (img[(data_idx) + (plane_size * image_height)]) & 0xf0;
							a = (a / 16) * 255 / 15;
							int r2 = 255 - r * 9 / 10;
							int g = 255 - r;
							int b = 255 - r * 9 / 10;
							pix = (a << 24) | (r2 & 0xFF) | ((g & 0xFF) << 8) | ((b & 0xFF) << 16);
							db.setElem(idx++, pix);

							r2 = (img[(data_idx) + 0]) & 0x0f;
							r2 = (r2) * 255 / 15;
							a = (img[(data_idx) + (plane_size * image_height)]) & 0x0f;
							a = (a) * 255 / 15;
							int r3 = 255 - r2 * 9 / 10;
							g = 255 - r2;
							b = 255 - r2 * 9 / 10;
							pix = (a << 24) | (r3 & 0xFF) | ((g & 0xFF) << 8) | ((b & 0xFF) << 16);
							db.setElem(idx++, pix);
							data_idx++;
							j++;
						} else if (bit_per_pixel == 16) {
							int green = (img[(data_idx) + 1]) & 0xf8;
							int a = (img[(data_idx) + 1]) & 0x07;
							int b = (img[(data_idx) + 0]) & 0xe0;
							a = (a << 3 | b >> 5);
							b = (img[(data_idx) + 0]) & 0x1f;
							green >>= 3;
							green *= 255;
							green /= 31;
							int r = 255 - green;
							a *= 255;
							a /= 63;
							int g = 255 - a;
							b *= 255;
							b /= 31;
							b = 255 - b;
							int alpha = 0;
							if (data_idx == 20) {
								alpha = img[(data_idx) + (plane_size * image_height)];
							} else {
								alpha = img[((data_idx - 20) / 2) + (plane_size * image_height) + 20];
							}
							pix = (alpha << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
							db.setElem(idx++, pix);
							data_idx += 2;
						} else if (bit_per_pixel == 32) {
							int b = 255 - (img[data_idx] & 0xff);
							int g = 255 - (img[data_idx + 1] & 0xff);
							int r = 255 - (img[data_idx + 2] & 0xff);
							int alpha = img[data_idx + 3] & 0xff;
							pix = (alpha << 24) | (r & 0xFF) | ((g & 0xFF) << 8) | ((b & 0xFF) << 16);
							db.setElem(idx++, pix);
							data_idx += 4;

						}
					}
				}

				int bitMasks[] = new int[4];
				bitMasks[0] = 0x00ff0000; // red
				bitMasks[1] = 0x0000ff00; // green
				bitMasks[2] = 0x000000ff; // blue
				bitMasks[3] = 0xff000000; // alpha

				WritableRaster raster = Raster.createPackedRaster(db, image_width, image_height, image_width, bitMasks, null);
				Image img2 = new BufferedImage(cm, raster, false, null);
				mGraphics.drawImage(img2, x, y, null);
			}
		} else {
			ImageIcon icon = ResUtils.getIcon(id1, id2);
			if (icon != null && mGraphics.hitClip(x, y, icon.getIconWidth(), icon.getIconHeight())) {
				icon.paintIcon(null, mGraphics, x, y);
			}
		}

	}

	/**
	 * Type 0, 1 and 2 select red, green and blue of the current colour; any other type returns 0.
	 */
	public int getPenColor(int type) {
		switch (type) {
		case 0:
			return mGraphics.getColor().getRed();
		case 1:
			return mGraphics.getColor().getGreen();
		case 2:
			return mGraphics.getColor().getBlue();
		default:
			return 0;
		}
	}

	/**
	 * Bits 8 to 11 of flags select a rotation about (center_x, center_y); x and y are then taken
	 * relative to that centre so the rotated transform places them correctly. pixels holds packed
	 * ARGB in rows of width, and it must have at least width*height entries.
	 */
	public void drawShape(int x, int y, int width, int height, int[] pixels, int flags, int center_x, int center_y) {
		Image img = null;
		AffineTransform transform = null;
		double degrees = 0.0;

		int new_x = x;
		int new_y = y;
		int drw_type = flags & 0x0f00;

		if (drw_type != 0) {
			transform = mGraphics.getTransform();

			AffineTransform at = (AffineTransform) mGraphics.getTransform().clone();

			switch (drw_type) {
			case ROTATE_CW_90:
				degrees = 90;
				break;
			case ROTATE_CW_180:
				degrees = 180;
				break;
			case ROTATE_CW_270:
				degrees = 270;
				break;
			}

			at.translate(center_x, center_y);
			at.rotate(Math.toRadians(degrees));
			mGraphics.setTransform(at);

			new_x = x - center_x;
			new_y = y - center_y;
		}

		if (mGraphics.hitClip(new_x, new_y, width, height)) {

			// Shapes of at most 9 pixels without rotation are plotted one pixel at a time: a 3x3
			// shape takes this path, a 2x5 one (10 pixels) does not. Pixels equal to 0 are
			// skipped, the others are drawn with new Color(pix), which ignores the alpha byte, and
			// the colour is changed only when the value differs from the previous pixel.
			if (((width * height) <= 9) && drw_type == 0) {
				Color old = mGraphics.getColor();
				int oldPix = 0;
				int last_x = x, last_y = y;

				for (int k = 0; k < width; k++) {
					for (int m = 0; m < height; m++) {
						int pix = pixels[k + m * width];
						if (pix != 0) {
							if (pix != oldPix) {
								oldPix = pix;
								mGraphics.setColor(new Color(pix));
							}
							int x2 = x + k;
							int y2 = y + m;

							mGraphics.drawLine(x2, y2, x2, y2);
						}
					}
				}
				mGraphics.setColor(old);
			} else {
				// DataBufferInt wraps the caller's array, so later changes to pixels could affect
				// this image.
				DataBuffer db = new DataBufferInt(pixels, pixels.length);
				ColorModel cm = ColorModel.getRGBdefault();

				int bitMasks[] = new int[4];
				bitMasks[0] = 0x00ff0000; // red
				bitMasks[1] = 0x0000ff00; // green
				bitMasks[2] = 0x000000ff; // blue
				bitMasks[3] = 0xff000000; // alpha

				WritableRaster raster = Raster.createPackedRaster(db, width, height, width, bitMasks, null);
				Image img2 = new BufferedImage(cm, raster, false, null);
				mGraphics.drawImage(img2, new_x, new_y, null);
			}
		}

		// The original transform is restored whether or not the shape hit the clip.
		if (transform != null) {
			mGraphics.setTransform(transform);
		}

	}

	/**
	 * Draws a packed-ARGB block with the same raster layout as drawShape, without rotation, and
	 * only when it intersects the clip.
	 */
	public void displayImage(int x, int y, int width, int height, int[] pixels, int iDepth) {

		if (mGraphics.hitClip(x, y, width, height)) {

			DataBuffer db = new DataBufferInt(pixels, pixels.length);
			ColorModel cm = ColorModel.getRGBdefault();

			int bitMasks[] = new int[4];
			bitMasks[0] = 0x00ff0000; // red
			bitMasks[1] = 0x0000ff00; // green
			bitMasks[2] = 0x000000ff; // blue
			bitMasks[3] = 0xff000000; // alpha

			WritableRaster raster = Raster.createPackedRaster(db, width, height, width, bitMasks, null);
			Image img = new BufferedImage(cm, raster, false, null);
			mGraphics.drawImage(img, x, y, null);

		}

	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		mGraphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * points is interleaved x, y and needs 2*num entries: num 2 with {0,0,10,5} gives x {0,10} and
	 * y {0,5}.
	 */
	public void drawPolyLine(int num, int[] points) {
		int xPoints[] = new int[num];
		int yPoints[] = new int[num];
		for (int i = 0; i < num; i++) {
			xPoints[i] = points[2 * i];
			yPoints[i] = points[2 * i + 1];
		}

		mGraphics.drawPolyline(xPoints, yPoints, num);
	}

	public void fillPolygon(int num, int[] points) {

		int xPoints[] = new int[num];
		int yPoints[] = new int[num];
		for (int i = 0; i < num; i++) {
			xPoints[i] = points[2 * i];
			yPoints[i] = points[2 * i + 1];
		}

		mGraphics.fillPolygon(xPoints, yPoints, num);
	}

	public void fillRect(int x, int y, int width, int height) {
		mGraphics.fillRect(x, y, width, height);
	}

	/**
	 * The gradient is anchored at (0,0) of the current user space, not at (x,y).
	 * FILL_LEFT_TO_RIGHT spans width horizontally; any other mode spans height minus
	 * HEIGHT_GRADIENT_ADJUSTMENT vertically, so height 20 ends the gradient at y=18. The paint
	 * stays set until the next setColor or setPaint.
	 */
	public void fillRectGradient(int x, int y, int width, int height, int color1, int color2, int mode) {
		int sizeX = 0;
		int sizeY = height - HEIGHT_GRADIENT_ADJUSTMENT;
		if (mode == FILL_LEFT_TO_RIGHT) {
			sizeX = width;
			sizeY = 0;
		}
		GradientPaint pattern = new GradientPaint(0, 0, new Color(color1), sizeX, sizeY, new Color(color2));
		mGraphics.setPaint(pattern);
		mGraphics.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		mGraphics.drawRect(x, y, width, height);
	}

	/**
	 * Angles arrive in tenths of a degree and are integer-divided, so 455 becomes 45 and fractions
	 * are dropped.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if (mGraphics.hitClip(x, y, width, height)) {
			mGraphics.fillArc(x, y, width, height, startAngle / 10, arcAngle / 10);
		}
	}

	/**
	 * Same tenths-of-a-degree conversion and clip test as fillArc.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if (mGraphics.hitClip(x, y, width, height)) {
			mGraphics.drawArc(x, y, width, height, startAngle / 10, arcAngle / 10);
		}
	}

	/**
	 * Characters the current font cannot display are first shifted by 0xF000 through validateFont.
	 * A rotated string is drawn at the origin of a transform translated to (x,y) and rotated, then
	 * the old transform is restored, and vertical alignment is not applied on that path.
	 */
	public void drawString(String str, int x, int y, int flags) {
		str = validateFont(makeFont(mCurrentFont), str);
		mGraphics.setFont(makeFont(mCurrentFont));
		FontMetrics fm;
		Image img = null;
		AffineTransform transform = null;
		int drw_type = flags & 0x0f00;

		if (drw_type != 0) {
			transform = mGraphics.getTransform();

			AffineTransform at = (AffineTransform) mGraphics.getTransform().clone();
			double degrees = 0.0;

			switch (drw_type) {
			case ROTATE_CW_90:
				degrees = 90;
				break;
			case ROTATE_CW_180:
				degrees = 180;
				break;
			case ROTATE_CW_270:
				degrees = 270;
				break;
			}
			at.translate(x, y);
			at.rotate(Math.toRadians(degrees));
			mGraphics.setTransform(at);
			mGraphics.drawString(str, 0, 0);
			mGraphics.setTransform(transform);
			transform = null;
			img = null;

		} else {
			if (ApplWrapper.isDeviceMode()) {
				// Moves the baseline up by descent minus 3, since font height minus ascent is the
				// descent: with descent 4, y drops by 1.
				y -= (getFontHeight(mCurrentFont) - getBaselinePosition(mCurrentFont) - 3);
			}
			if (flags != 0) {
				fm = mGraphics.getFontMetrics();
				// ALIGN_TOP adds the ascent; ALIGN_MIDDLE adds ascent minus half the height, so
				// ascent 12 and descent 4 add 12 - 8 = 4; ALIGN_BOTTOM subtracts the descent;
				// ALIGN_BASELINE and other values leave y as is.
				int drawVal = flags & 0x00f0;
				if (drawVal == ALIGN_TOP) {
					y += fm.getAscent();
				} else if (drawVal == ALIGN_MIDDLE) {
					y = (y + (fm.getAscent() - ((fm.getAscent() + fm.getDescent()) / 2)));
				} else if (drawVal == ALIGN_BOTTOM) {
					y -= fm.getDescent();
				}
			}

			TextLayout textLayout = new TextLayout(str, makeFont(mCurrentFont), mGraphics.getFontRenderContext());
			textLayout.draw(mGraphics, x, y);
		}

	}

	/**
	 * A null argument is logged but still stored, so later drawing calls on this context would
	 * fail.
	 */
	public void setGraphics(Graphics g) {
		if (g == null) {
			LOG.log(Level.SEVERE, "graphics is null");
		}
		mGraphics = (Graphics2D) g;
	}

	/**
	 * Writes width to size[0] and height to size[1], so size needs two entries. Returns 0 only
	 * when the non-device icon is missing and 1 otherwise; the device path reads the same
	 * little-endian header fields as drawIcon.
	 */
	public int getIconSize(int type, int id2, int[] size) {
		if (ApplWrapper.isDeviceMode()) {
			byte[] img = ApplWrapper.GetIcon(type, id2);
			int image_width, img_header[] = new int[20];

			for (int idx = 0; idx < 20; idx++) {
				img_header[idx] = img[idx] & 0xff;
			}

			image_width = (img_header[3] << 24 | img_header[2] << 16 | img_header[1] << 8 | img_header[0] << 0);
			size[0] = image_width;

			image_width = (img_header[7] << 24 | img_header[6] << 16 | img_header[5] << 8 | img_header[4] << 0);
			size[1] = image_width;

		} else {
			ImageIcon icon = ResUtils.getIcon(type, id2);
			if (icon == null) {
				return 0;
			}
			size[0] = icon.getIconWidth();
			size[1] = icon.getIconHeight();
		}
		return 1;
	}

	/**
	 * Measures n characters from startChar after the same character remapping as drawString. A
	 * range past the end is clamped to the end: "hello" from 3 with n 5 measures "lo", and a
	 * startChar beyond the length measures an empty string. Returns 0 for a null string or a
	 * missing Graphics2D. When PrintControl's print-all attribute is set, design metrics are used
	 * instead of the Graphics2D's metrics.
	 */
	int getCharsWidth(int font, String str, int startChar, int n) {
		String str2 = null;
		int width = 0;
		Font font2 = null;
		if (str != null) {
			font2 = makeFont(font);
			str = validateFont(font2, str);
			if (mGraphics != null) {
				FontMetrics fontMetric = PrintControl.getINSTANCE() != null && PrintControl.getINSTANCE().getPrintAttribute().getPrintAll()
						? FontDesignMetrics.getMetrics(font2) : mGraphics.getFontMetrics(font2);

				int len = str.length();
				// a negative count means the rest of the string
				if (n < 0) {
					n = len - startChar;
				}

				if (n > 0) {
					if ((n + startChar) <= len) {
						str2 = str = str.substring(startChar, (startChar + n));
					} else {
						str2 = str.substring(Math.min(startChar, len));
					}
					width = fontMetric.stringWidth(str2);
				}
				str2 = null;
				fontMetric = null;
			}
		}
		if (LOG.isLoggable(Level.FINEST))
			LOG.finest("NoStat gc getCharsWidth <" + str + "> font:" + font + " -> " + width);
		str2 = null;
		font2 = null;
		return width;
	}

	/**
	 * A missing Graphics2D is only warned about; the resulting exception is caught and 0 is
	 * returned. A character the font cannot display is measured at its 0xF000-shifted code,
	 * matching validateFont.
	 */
	int getCharWidth(int font, char ch) {
		int len = 0;
		try {
			if (mGraphics == null) {
				LOG.warning("null graphics object");
			}
			Font f2 = makeFont(font);
			if (!f2.canDisplay(ch))
				ch = (char) (0XF000 + ch); // add offset for symbol font range
			len = mGraphics.getFontMetrics(f2).charWidth(ch);
			if (LOG.isLoggable(Level.FINEST))
				LOG.finest("getCharWidth (single char) '" + ch + "' -> " + len);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "getCharWidth(font: " + font + ", char: " + ch + ")", e);
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * Returns the ascent, or 0 when there is no Graphics2D or metrics fail.
	 */
	int getBaselinePosition(int font) {
		int ascent = 0;
		try {
			if (mGraphics == null) {
				throw new Exception("null graphics object");
			}
			Font f2 = makeFont(font);
			FontMetrics fontMetric;
			fontMetric = mGraphics.getFontMetrics(f2);
			ascent = fontMetric.getAscent();

		} catch (Exception e) {
			LOG.log(Level.SEVERE, "getBaselinePosition(font: " + font + ")", e);
			e.printStackTrace();
		}
		return ascent;
	}

	/**
	 * Height is ascent plus descent, without leading; 0 on failure.
	 */
	int getFontHeight(int font) {
		int result = 0;
		try {
			if (mGraphics == null) {
				throw new Exception("null graphics object");
			}
			Font f2 = makeFont(font);
			FontMetrics fontMetric;
			fontMetric = mGraphics.getFontMetrics(f2);
			result = fontMetric.getAscent() + fontMetric.getDescent();

		} catch (Exception e) {
			LOG.log(Level.SEVERE, "getFontHeight(font: " + font + ")", e);
			e.printStackTrace();
		}
		return result;
	}

	int getFont() {
		return mCurrentFont;
	}

	/**
	 * Bits 0 to 7 are the size, bits 8 and 9 the style, and the rest the family index:
	 * (2<<10)|(1<<8)|12 decodes to family 2, bold, size 12, which getFont turns into 18. The shift
	 * is arithmetic, so a negative code gives a negative index that is absent from the map and
	 * falls back to the default family.
	 */
	Font makeFont(int fontcode) {
		Font f = null;
		// Decode the font so that it can be used
		int size = fontcode & 0xff;
		int style = (fontcode >> 8) & 0x3;
		int font = (fontcode >> 10);
		return getFont(fontcode, font, style, size);
	}

	public static Font loadFont(String fileName) {
		return Application.getResourceLoader().loadFont(fileName);
	}

	/**
	 * The cache key is built from family index, AWT style and adjusted size; the first parameter
	 * is only logged. A cache hit returns the stored font and ignores f.
	 */
	private Font lookupFont(int font, Font f, int font2, int style, int size) {
		String baseFontKey = "Font-" + font2 + "-" + style + "-" + size;
		if (fontCache.containsKey(baseFontKey)) {
			return fontCache.get(baseFontKey);
		} else {
			LOG.finer("Deriving font:" + font);
		}

		Font derivedFont = f.deriveFont(style, size);
		fontCache.put(baseFontKey, derivedFont);
		return derivedFont;
	}

	/**
	 * The size field 0 becomes FONT_MEDIUM, and FONT_SIZE_ADJUSTMENT is then always added, so 0
	 * yields 17 and 12 yields 18. Families are looked up in the normal-view map only, and an
	 * unknown index uses getDefaultFont. In the web player the built-in and key families are
	 * loaded from bundled font files through the resource loader and cached under the same key
	 * form that lookupFont uses; any other family falls through to new Font and lookupFont.
	 */
	public Font getFont(int fontcode, int font, int style, int size) {
		int awtStyle = 0;
		String fname = "";
		switch (style) {
		case 0:
			awtStyle = Font.PLAIN;
			break;
		case 1:
			awtStyle = Font.BOLD;
			break;
		case 2:
			awtStyle = Font.ITALIC;
			break;
		case 3:
			awtStyle = Font.ITALIC | Font.BOLD;
			break;
		}

		if (size == 0) {
			size = FONT_MEDIUM;
		}
		size += FONT_SIZE_ADJUSTMENT;

		fname = fontListNormalView.get(font);
		if (fname == null) {
			fname = GrContext.getDefaultFont();
		}

		Font f;
		if (ProductConfig.isWebplayer()) {
			String baseFontKey = "Font-" + font + "-" + awtStyle + "-" + size;
			if (fontCache.containsKey(baseFontKey)) {
				return fontCache.get(baseFontKey);
			} else {
				LOG.finer("Deriving font:" + fontcode);
			}

			String fontFileName = "";
			if (fname.equalsIgnoreCase("TI-Nspire")) {
				fontFileName = "TI-Nspire.ttf";
			} else if (fname.equalsIgnoreCase("TI-Nspire Sans")) {
				fontFileName = "TINSSaRG.TTF";
			} else if (fname.equalsIgnoreCase("TINspireKeys")) {
				fontFileName = "TINspireKeys.ttf";
			} else if (fname.equalsIgnoreCase("TINspireKeysChinese")) {
				fontFileName = "TINspireKeysChinese.ttf";
			} else if (fname.equalsIgnoreCase("TINspireKeysCX")) {
				fontFileName = "TINspireKeysCX.ttf";
			} else if (fname.equalsIgnoreCase("TINspireKeysTouch")) {
				fontFileName = "TINspireKeysTouch.ttf";
			}

			if (!fontFileName.equalsIgnoreCase("")) {
				Font derivedFont = loadFont(fontFileName).deriveFont(awtStyle, size);
				fontCache.put(baseFontKey, derivedFont);
				return derivedFont;
			} else
				f = new Font(fname, awtStyle, size);

		} else {
			f = new Font(fname, awtStyle, size);
		}

		return lookupFont(fontcode, f, font, awtStyle, size);
	}

	/**
	 * Target of every drawing call; several methods use it without a null check, so setGraphics
	 * must come first.
	 */
	private Graphics2D mGraphics;
	/**
	 * Written only by begin and read by setWindow and end.
	 */
	private AffineTransform mSavedTransform;
	private long mGCJava;
	private int mCurrentFont;
	private int iDocumentFontAdjustment;
	/**
	 * Package-private because StretchBlit reads it from the source context; it is set only by
	 * CreateOffscreenGrContext.
	 */
	BufferedImage mOffscreenImage;
	private boolean remove23Pixels;
	private HashMap<String, Font> fontCache;
	/**
	 * Shared context for metrics; once set, the static lookups always return it.
	 */
	private static GrContext StaticInstanceForMetrics = null;

	/**
	 * Mode values for fillRectGradient; only FILL_LEFT_TO_RIGHT is tested, so any other mode fills
	 * top to bottom.
	 */
	private final int FILL_TOP_TO_BOTTOM = 0;
	private final int FILL_LEFT_TO_RIGHT = 1;

	public Graphics2D getGraphics() {
		return mGraphics;
	}

	/**
	 * Rotation codes occupy bits 8 to 11 of the flags passed to drawShape and drawString, which
	 * both mask with the same 0x0F00 value as ROTATE_MASK.
	 */
	public static final int ROTATE_CW_90 = 0x0100;
	public static final int ROTATE_CW_180 = 0x0200;
	public static final int ROTATE_CW_270 = 0x0300;
	public static final int ROTATE_MASK = 0x0F00;

	/**
	 * Vertical alignment codes occupy bits 4 to 7 of drawString flags; ALIGN_BASELINE changes
	 * nothing.
	 */
	public static final int ALIGN_BASELINE = 0x0010;
	public static final int ALIGN_BOTTOM = 0x0020;
	public static final int ALIGN_MIDDLE = 0x0030;
	public static final int ALIGN_TOP = 0x0040;
	public static final int ALIGN_V_MASK = 0x00F0;

	/**
	 * Read by setWindow to decide whether to subtract the card insets for an on-screen context.
	 */
	public void setRemove23Pixels(boolean remove23Pixels) {
		this.remove23Pixels = remove23Pixels;
	}

	public boolean isRemove23Pixels() {
		return remove23Pixels;
	}

	/**
	 * Also the fallback family in getFont for an index missing from the map.
	 */
	public static String getDefaultFont() {
		return FONT_PHOENIX;
	}

	/**
	 * Returns the live map, so changes a caller makes alter how getFont resolves family indices.
	 */
	public static HashMap<Integer, String> getFontListNormalView() {
		return fontListNormalView;
	}

	public static HashMap<Integer, String> getFontListHHView() {
		return fontListHHView;
	}

	public static String[] getFontsSizesNormalView() {
		return fontsSizesNormalView;
	}

	public static String[] getFontsSizesHHView() {
		return fontsSizesHHView;
	}

	public static void setCurrentFontList(HashMap<Integer, String> currentFontList) {
		GrContext.currentFontList = currentFontList;
	}

	public static HashMap<Integer, String> geCurrentFontList() {
		return currentFontList;
	}

	public static void setCurrentFontSizeList(String[] currentFontSizeList) {
		GrContext.currentFontSizeList = currentFontSizeList;
	}

	public static String[] getCurrentFontSizeList() {
		return currentFontSizeList;
	}

	/**
	 * canDisplayUpTo returns -1 when the whole string can be shown, and then the input is returned
	 * unchanged. Otherwise each character the font lacks gets 0xF000 added, for example 0x41
	 * becomes 0xF041. The compound assignment wraps within 16 bits, so 0x2000 becomes 0x1000.
	 */
	private String validateFont(Font font, String str) {
		String strnew = str;
		if ((font.canDisplayUpTo(str) != -1)) {
			char chars[] = str.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (!font.canDisplay(chars[i]))
					chars[i] += 0XF000;
			}
			strnew = String.copyValueOf(chars);
		}
		return strnew;

	}

}
