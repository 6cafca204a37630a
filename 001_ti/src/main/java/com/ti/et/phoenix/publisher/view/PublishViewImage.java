package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.NspireImagesManager;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An image of a publish view page. It paints its picture over its whole size, keeps a copy of
 * the file in the document's resource folder and writes itself to Publisher.xml.
 */
public class PublishViewImage extends JLabel implements PublisherViewSerializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PublishViewImage.class.getSimpleName());

	private Image image;
	/** The file the image was read from; undo and redo read it again from there. */
	private String imagePath;
	/** The name of the copy in the resource folder. */
	private String imageGeneratedName;
	private int problemNumber;
	private PublishViewPanel publishViewPanel;

	/**
	 * An empty image, filled by domDeserializerHandler or finishSetUpOfXmlInstance.
	 */
	public PublishViewImage(PublishViewPanel publishViewPanel) {
		this.publishViewPanel = publishViewPanel;
	}

	/**
	 * An image inserted into the document's publish view: it is reduced and kept by the panel's
	 * tracker.
	 */
	public PublishViewImage(Image img, String imageFileExtWitDot, PublishViewPanel publishViewPanel) {
		this(img, imageFileExtWitDot);
		this.publishViewPanel = publishViewPanel;
		publishViewPanel.getPublishViewTracker().put(this);
	}

	public PublishViewImage(Image img, String imageFormat) {
		image = img;
		imagePath = imageFormat;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public static boolean isImage(String name) {
		if (name == null) {
			return false;
		}
		String s = name.toLowerCase();
		// The formats the document's images take.
		for (String ext : new NspireImagesManager().getSupportedImages()) {
			if (s.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The label under a gallery thumbnail: the file name, at most 45 characters.
	 */
	public static JLabel getDescriptionLabel(String fileName) {
		JLabel label = new JLabel();
		// Only the label is cut. For example, a 50-character name shows its first 45 characters,
		// while the tooltip keeps the full name. A null name throws.
		String shortName = fileName.length() > 45 ? fileName.substring(0, 45) : fileName;
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setToolTipText(fileName);
		label.setText(shortName);
		return label;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}

	public void addToSheet(Point p, DrawPanel mDesk, int width, int height) {
		PublishViewComponent wrapper = new PublishViewComponent(this, mDesk, p);
		wrapper.setSize(width, height);
		// Sent to the back of its page, as the other inserted items are.
		addObject(mDesk, wrapper, Integer.MAX_VALUE);
	}

	/**
	 * Puts the component holding this image on the page at the given z-order and gives it the
	 * focus.
	 */
	public void addObject(DrawPanel mDesk, PublishViewComponent wrapper, int zOrder) {
		wrapper.setProblemNumber(problemNumber);
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		app.getFocusManager().setCurrentFocusedComponent(wrapper);
		mDesk.add(wrapper);
		int count = mDesk.getLayeredPane().getComponentCount();
		// Clamps the index to 0..count-1. For example, with 3 components, MAX_VALUE gives 2 and -5
		// gives 0. With no components, the index is 0.
		mDesk.getLayeredPane().setComponentZOrder(wrapper, Math.max(0, Math.min(zOrder, count - 1)));
		mDesk.revalidate();
		wrapper.requestFocus();
	}

	/**
	 * Reads the image from its copy in the resource folder.
	 */
	public void finishSetUpOfXmlInstance() {
		try {
			// ImageIO.read returns null when no reader fits the file. Failures are only logged,
			// and the image then stays unregistered.
			image = ImageIO.read(new File(imagePath));
		} catch (Exception e) {
			LOG.severe("unable to read image " + imagePath + ": " + e);
		}
		if (publishViewPanel != null && image != null) {
			publishViewPanel.getPublishViewTracker().put(this);
		}
		repaint();
	}

	public Element createDOMElement(Document xmlDocument) {
		PublisherViewSerializer serializer = new PublisherViewSerializer();
		PublisherViewDirHandler dh = getDirHandler();
		// The file is copied into the resource folder only on the first serialization. Later
		// writes reuse the same name.
		if (imageGeneratedName == null) {
			imageGeneratedName = dh.addImg(imagePath);
		}
		Element root = xmlDocument.createElement("PublishViewImagePanel");
		// The absolute path is only written. On reading, the path is rebuilt from the generic name
		// and the current resource folder.
		root.appendChild(serializer.createNodeElement(xmlDocument, "MultimediaFolder_Name",
				dh.getResouceDirAbsolutePath() + File.separator + imageGeneratedName, false));
		root.appendChild(serializer.createNodeElement(xmlDocument, "PublishViewImage_GenericName", imageGeneratedName, false));
		PublisherViewDirHandler.addVisibleResource(imageGeneratedName);
		return root;
	}

	public void domDeserializerHandler(Node node) {
		if (!node.getNodeName().equalsIgnoreCase("PublishViewImagePanel")) {
			return;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equalsIgnoreCase("PublishViewImage_GenericName")) {
				// If the name appears more than once, the last child wins. Trimming drops the
				// whitespace around the text.
				imageGeneratedName = PublisherViewSerializer.getNodeValue(child).trim();
			}
		}
		// Without a generic name, nothing is loaded and image stays null.
		if (imageGeneratedName != null) {
			imagePath = getDirHandler().getResouceDirAbsolutePath() + File.separator + imageGeneratedName;
			finishSetUpOfXmlInstance();
		}
	}

	private PublisherViewDirHandler getDirHandler() {
		// An image built without a panel uses the current document's panel, which is then kept for
		// later calls.
		if (publishViewPanel == null) {
			publishViewPanel = Application.getINSTANCE().getDocumentApp().focusManager()
					.getCurrentDocController().getPublishViewPanel();
		}
		return publishViewPanel.getPublisherViewTempDir();
	}

	public void removeListeners() {
		for (MouseListener l : getMouseListeners()) {
			removeMouseListener(l);
		}
		for (MouseMotionListener l : getMouseMotionListeners()) {
			removeMouseMotionListener(l);
		}
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Undo and redo read the image again from this same path.
	 */
	public String getImageUndoPath() {
		return imagePath;
	}

	public void setImageGeneratedName(String name) {
		imageGeneratedName = name;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}
}
