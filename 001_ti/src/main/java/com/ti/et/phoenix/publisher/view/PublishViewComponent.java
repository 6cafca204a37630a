/*
 * Wraps one item of a publish view page, a card, a text box, an image or a video, in a bordered
 * frame that can be chosen, moved, resized and saved. The inner listener drives the mouse: a press
 * picks a drag mode from the part of the border that was hit, drags move a ghost rectangle on the
 * drag layer, and the release gives the frame the ghost's bounds and fits the item inside through
 * adjustPVCompsize. Saving writes place, size, z-order, problem and the item's own element, and
 * reading rebuilds the item from that child element's name. The right-click menu offers
 * bring-to-front and send-to-back through one action pair shared by every frame, and z-order
 * changes can be recorded on the document's undo stack.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.BringToFrontAction;
import com.ti.et.phoenix.publisher.controller.SendToBackAction;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.model.NspireListElement;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The frame around one item of a publish view page (a card, a text box, an image or a video): it
 * holds the item, draws the selection border with its handles, moves and resizes the item with the
 * mouse, and writes itself to and reads itself from the Publisher.xml document.
 */
public class PublishViewComponent extends JPanel implements PublisherViewSerializable {

	private static final long serialVersionUID = 1L;

	/** A card of 320 x 240 with the border of 10 on each side. */
	public static final int DEFAULT_COMPONENT_WIDTH = 340;
	public static final int DEFAULT_COMPONENT_HEIGHT = 260;

	/**
	 * Smallest width and height in pixels: drags that would go below it are ignored, and
	 * adjustPVCompsize grows smaller frames up to it.
	 */
	private static final int MIN_SIZE = 40;

	/** How far the user has got with a component: not chosen, chosen (moved and resized), or in use. */
	public enum PublishViewComponentState { STATE_DESELECTED, STATE_SELECTED, STATE_INTERACTIVE }

	/** What a mouse drag on a chosen component does. */
	public enum PublishViewSelectedState {
		STATE_PASSIVE, STATE_MOVING, STATE_RESIZING_TOP, STATE_RESIZING_BOTTOM, STATE_RESIZING_LEFT,
		STATE_RESIZING_RIGHT, STATE_RESIZING_UPPER_LEFT, STATE_RESIZING_UPPER_RIGHT,
		STATE_RESIZING_LOWER_LEFT, STATE_RESIZING_LOWER_RIGHT
	}

	protected DrawPanel drawPanel;
	protected PublishViewComponentListener componentListener;
	private Component compToResize;
	private CardViewer cardViewer;
	private int problemNumber;
	private int cardNumber;
	private int indexInPage;
	/**
	 * Stays -1 until a saved z-order is read; createDOMElement writes it only when the frame has
	 * no draw panel to ask.
	 */
	private int savedZOrder = -1;
	private boolean componentMoved;
	private PublishViewComponentState userInteractionState = PublishViewComponentState.STATE_DESELECTED;
	private PublishViewSelectedState selectedState = PublishViewSelectedState.STATE_PASSIVE;

	private static BringToFrontAction bringToFrontAction;
	private static SendToBackAction sendToBackAction;

	/**
	 * An empty component, filled by domDeserializerHandler.
	 */
	public PublishViewComponent(DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
		setLayout(new BorderLayout());
		setBorder(new CustomBorder(10));
		setOpaque(false);
		setFocusable(true);
		// The listener must exist before addListeners registers it; initComponents builds its
		// right-click menu.
		componentListener = getNewPublishViewComponentListener();
		componentListener.initComponents();
		addListeners();
	}

	public PublishViewComponent(Component comp, DrawPanel drawPanel, Point p) {
		this(comp, new CustomBorder(10), drawPanel, p);
	}

	public PublishViewComponent(Component comp, CustomBorder border, DrawPanel drawPanel, Point p) {
		this.drawPanel = drawPanel;
		setLayout(new BorderLayout());
		setBorder(border);
		setOpaque(false);
		setFocusable(true);
		setLocation(p);
		// Every frame built this way starts at 340 x 260 at point p.
		setSize(DEFAULT_COMPONENT_WIDTH, DEFAULT_COMPONENT_HEIGHT);
		componentListener = getNewPublishViewComponentListener();
		componentListener.initComponents();
		// Runs after the listener is made, because an image item is given that listener in
		// setContent.
		setContent(comp);
		addListeners();
	}

	private void setContent(Component comp) {
		compToResize = comp;
		add(comp, BorderLayout.CENTER);
		// Only images pass their mouse events to the frame; the other items keep their own mouse
		// handling.
		if (comp instanceof PublishViewImage) {
			addImageMouseListener((PublishViewImage) comp);
		}
	}

	public PublishViewComponentListener getNewPublishViewComponentListener() {
		return new PublishViewComponentListener();
	}

	public void addListeners() {
		// Removing first means calling addListeners again doesn't register the listener twice.
		removeListeners();
		addMouseListener(componentListener);
		addMouseMotionListener(componentListener);
		addFocusListener(componentListener);
	}

	public void removeListeners() {
		removeMouseListener(componentListener);
		removeMouseMotionListener(componentListener);
		removeFocusListener(componentListener);
	}

	/**
	 * Clicks and drags on an image move and resize the component, as on its border.
	 */
	public void addImageMouseListener(PublishViewImage imageComp) {
		imageComp.addMouseListener(componentListener);
		imageComp.addMouseMotionListener(componentListener);
	}

	public PublishViewTextPane getNewPublishTextPane() {
		return new PublishViewTextPane(" ", PublishViewTextPane.TYPE_DEFAULT,
				drawPanel.getRootComponent().getPublisherViewTempDir());
	}

	public PublishViewImage getNewPublishViewImage() {
		return new PublishViewImage(drawPanel.getRootComponent());
	}

	/**
	 * Hands this component to the menu that its right click opens.
	 */
	public void setPopupResizable() {
		componentListener.getPopUp().setResizableComponent(this);
	}

	protected void updateInsertActions() {
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		if (app.getActionManager() instanceof NspireActionManager) {
			((NspireActionManager) app.getActionManager()).updateInsertActions(true);
		}
	}

	/**
	 * Fits the component into its page and the item into the component.
	 */
	public void adjustPVCompsize() {
		// Each side is first raised to MIN_SIZE and then capped by the panel, e.g. a 20 x 500
		// frame on a 600 x 400 panel becomes 40 x 400; the cap is skipped while the panel has no
		// size yet.
		int w = Math.max(MIN_SIZE, getWidth());
		int h = Math.max(MIN_SIZE, getHeight());
		if (drawPanel != null && drawPanel.getWidth() > 0 && drawPanel.getHeight() > 0) {
			w = Math.min(w, drawPanel.getWidth());
			h = Math.min(h, drawPanel.getHeight());
		}
		setSize(w, h);
		if (compToResize != null) {
			// The item gets the frame's size less the border insets, e.g. 340 x 260 with insets of
			// 10 leaves 320 x 240; both the preferred and actual size are set so the layout and
			// direct readers agree.
			Insets in = getInsets();
			Dimension inner = new Dimension(w - in.left - in.right, h - in.top - in.bottom);
			compToResize.setPreferredSize(inner);
			compToResize.setSize(inner);
		}
		revalidate();
		repaint();
	}

	/**
	 * Takes away the component of a card that the document no longer has.
	 */
	public void RemovePVComponent(int problemNumber, int cardNumber) {
		DrawPanel dp = drawPanel;
		DocController dc = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		// The card viewer stops getting the document mediator's notices before its frame leaves
		// the panel.
		if (cardViewer != null && dc != null && dc.getMediator() != null) {
			dc.getMediator().removeColleague(cardViewer);
		}
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		// The focus manager's pointer is cleared only when it points at this frame, so actions
		// working on the focused item don't reach a removed frame.
		if (app.getFocusManager().getCurrentFocusedComponent() == this) {
			app.getFocusManager().setCurrentFocusedComponent(null);
		}
		dp.remove(this);
		dp.revalidate();
		dp.repaint();
	}

	public Element createDOMElement(Document document) {
		PublisherViewSerializer util = new PublisherViewSerializer();
		Element root = document.createElement("PublishViewComponent");
		String type;
		// NspireObject is checked first; anything that is not a card, image or video is saved with
		// the type TextPane.
		if (compToResize instanceof NspireObject) {
			type = "NspireObject";
		} else if (compToResize instanceof PublishViewImage) {
			type = "Image";
		} else if (compToResize instanceof PublishViewVideo) {
			type = "Video";
		} else {
			type = "TextPane";
		}
		root.setAttribute("type", type);
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_CoordX", Integer.toString(getX()), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_CoordY", Integer.toString(getY()), false));
		// The live z-order in the layered pane is written when there is a panel; savedZOrder is
		// used only without one.
		int zOrder = drawPanel != null ? drawPanel.getLayeredPane().getComponentZOrder(this) : savedZOrder;
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_ZOrder", Integer.toString(zOrder), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_Width", Integer.toString(getWidth()), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_Height", Integer.toString(getHeight()), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_ProblemNumber", Integer.toString(problemNumber), false));
		// An item that writes itself adds its own element inside; that element's name is what
		// domDeserializerHandler matches when reading.
		if (compToResize instanceof PublisherViewSerializable) {
			root.appendChild(((PublisherViewSerializable) compToResize).createDOMElement(document));
		}
		return root;
	}

	public void domDeserializerHandler(Node node) {
		if (!node.getNodeName().equalsIgnoreCase("PublishViewComponent")) {
			return;
		}
		// Missing place or size children leave the default 340 x 260 at 0,0.
		Rectangle bounds = new Rectangle(0, 0, DEFAULT_COMPONENT_WIDTH, DEFAULT_COMPONENT_HEIGHT);
		NodeList children = node.getChildNodes();
		Component content = null;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name = child.getNodeName();
			if (name.equalsIgnoreCase("PublishViewComponent_CoordX")) {
				bounds.x = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_CoordY")) {
				bounds.y = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_ZOrder")) {
				savedZOrder = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_Width")) {
				bounds.width = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_Height")) {
				bounds.height = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_ProblemNumber")) {
				problemNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewTextPane")) {
				PublishViewTextPane textPane = getNewPublishTextPane();
				textPane.domDeserializerHandler(child);
				content = textPane;
			} else if (name.equalsIgnoreCase("PublishViewImagePanel")) {
				PublishViewImage image = getNewPublishViewImage();
				image.domDeserializerHandler(child);
				content = image;
			} else if (name.equalsIgnoreCase("PublishViewVideoPanel")) {
				// Videos are read with the publish view's temporary directory of the root
				// component.
				PublishViewVideo video = new PublishViewVideo(drawPanel.getRootComponent().getPublisherViewTempDir());
				video.domDeserializerHandler(child);
				content = video;
			}
		}
		// Bounds are set before the content so adjustPVCompsize below sizes the item from them.
		setBounds(bounds);
		if (content != null) {
			setContent(content);
			// The item gets its problem only after the loop, because the problem number child may
			// come after the item child.
			if (content instanceof PublishViewTextPane) {
				((PublishViewTextPane) content).setProblemNumber(problemNumber);
			} else if (content instanceof PublishViewImage) {
				((PublishViewImage) content).setProblemNumber(problemNumber);
			} else if (content instanceof PublishViewVideo) {
				((PublishViewVideo) content).setProblemNumber(problemNumber);
			}
		}
		// Clamps the read size and fits the item, so a saved 10 x 10 frame comes back as 40 x 40.
		adjustPVCompsize();
	}

	/**
	 * Reads a saved card component into a list element: its place and size here, its card and
	 * problem from the inner panel.
	 */
	public static void deserializeInNspireListElement(Node node, NspireListElement element) {
		// Card frames are read into a list element rather than a component; the defaults match
		// domDeserializerHandler except z-order, which starts at 0.
		int x = 0, y = 0, zOrder = 0, width = DEFAULT_COMPONENT_WIDTH, height = DEFAULT_COMPONENT_HEIGHT;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name = child.getNodeName();
			if (name.equalsIgnoreCase("PublishViewComponent_CoordX")) {
				x = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_CoordY")) {
				y = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_ZOrder")) {
				zOrder = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_Width")) {
				width = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_Height")) {
				height = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewNspireAppPanel")) {
				// The card and problem numbers come from the inner panel, read by NspireObject
				// into the same element.
				NspireObject.deserializeInNspireListElement(child, element);
			}
		}
		// Set after the loop so any missing child keeps its default value.
		element.setComponentAttributes(width, height, zOrder, x, y);
	}

	public DrawPanel getDrawPanel() {
		return drawPanel;
	}

	public void setDrawPanel(DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
	}

	public Component getCompToResize() {
		return compToResize;
	}

	public void setCompToResize(Component compToResize) {
		this.compToResize = compToResize;
	}

	public CardViewer getCardViewer() {
		return cardViewer;
	}

	public void setCardViewer(CardViewer cardViewer) {
		this.cardViewer = cardViewer;
	}

	public PublishViewComponentListener getComponentListener() {
		return componentListener;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}

	public int getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getIndexInPage() {
		return indexInPage;
	}

	public void setIndexInPage(int indexInPage) {
		this.indexInPage = indexInPage;
	}

	public int getSavedZOrder() {
		return savedZOrder;
	}

	public void setSavedZOrder(int savedZOrder) {
		this.savedZOrder = savedZOrder;
	}

	public boolean isComponentMoved() {
		return componentMoved;
	}

	public void setComponentMoved(boolean componentMoved) {
		this.componentMoved = componentMoved;
	}

	public PublishViewComponentState getUserInteractionState() {
		return userInteractionState;
	}

	public void setUserInteractionState(PublishViewComponentState state) {
		this.userInteractionState = state;
		// Repaints so the border shows the new state at once.
		repaint();
	}

	public PublishViewSelectedState getSelectedState() {
		return selectedState;
	}

	public void setSelectedState(PublishViewSelectedState selectedState) {
		this.selectedState = selectedState;
	}

	/**
	 * The menu of a component: bring it to the front or send it to the back.
	 */
	public class PublishViewComponentPopupMenu extends PublishViewPopupMenu {

		private static final long serialVersionUID = 1L;
		private PublishViewComponent resizableComponent;

		public PublishViewComponentPopupMenu() {
			// The first menu built creates both actions; later menus reuse them.
			if (bringToFrontAction == null) {
				// One pair of actions serves every component: they act on the focused one.
				ADocumentApplication app = (ADocumentApplication) Application.getINSTANCE().getDocumentApp();
				bringToFrontAction = new BringToFrontAction(app, "action.publishView.bringToFront");
				sendToBackAction = new SendToBackAction(app, "action.publishView.sendToBack");
			}
			JMenuItem front = new JMenuItem(bringToFrontAction);
			front.setText(MessageUtils.lookupMessage("action.publishView.bringToFront.text"));
			JMenuItem back = new JMenuItem(sendToBackAction);
			back.setText(MessageUtils.lookupMessage("action.publishView.sendToBack.text"));
			add(front);
			add(back);
		}

		public PublishViewComponent getResizableComponent() {
			return resizableComponent;
		}

		public void setResizableComponent(PublishViewComponent resizableComponent) {
			this.resizableComponent = resizableComponent;
		}

		/**
		 * Records the z-order change of the component as one undoable edit. The component is
		 * found again by problem and card (a card) or page and index (anything else).
		 */
		public void addUndoRedoAction(PublishViewComponent component, final int newZOrder,
				final PagePanel.CompTypeForUndoRedoSpace type, final int first, final int second) {
			// The old z-order is read when the edit is recorded, so Undo can put the frame back
			// there.
			final int oldZOrder = component.getDrawPanel().getLayeredPane().getComponentZOrder(component);
			PublishViewWrapper.AddPVSimpleGenericAction(new PublishViewUndoableEdit() {
				private long info;

				// Do does nothing; only Undo and Redo move the frame.
				public void Do() { }

				public void Undo() { setZOrder(oldZOrder); }

				public void Redo() { setZOrder(newZOrder); }

				private void setZOrder(int zOrder) {
					PagePanel pp = Application.getINSTANCE().getDocumentApp().focusManager()
							.getCurrentDocController().getPublishViewPanel().getPagePanel();
					// The frame is found anew on each undo or redo through the current document's
					// page panel: cards by first and second as problem and card, other items as
					// page and index.
					PublishViewComponent pvc = type == PagePanel.CompTypeForUndoRedoSpace.NSPIRE_OBJECT
							? pp.getPVComponentOfCard(first, second) : pp.getPVComponentOfMM(first, second);
					if (pvc != null) {
						JLayeredPane lp = pvc.getDrawPanel().getLayeredPane();
						// The index is capped at the last slot, e.g. a saved 7 with 5 components
						// becomes 4, because setComponentZOrder throws for an index past the end.
						lp.setComponentZOrder(pvc, Math.min(zOrder, lp.getComponentCount() - 1));
						pvc.getDrawPanel().arrangeZOrder();
						pvc.getDrawPanel().repaint();
					}
					// The undo and redo commands are refreshed even when no frame was found.
					PublishViewWrapper.enableUndoRedoCmds();
				}

				public void setInfoToKeep(long infoToKeep) { info = infoToKeep; }

				public long getInfoToKeep() { return info; }
			});
		}
	}

	/**
	 * Chooses, moves and resizes the component with the mouse and keeps the focus state of its
	 * border.
	 */
	public class PublishViewComponentListener extends MouseInputAdapter implements FocusListener {

		private PublishViewComponentPopupMenu popUp;
		private PublishViewGhost ghost;
		private Point pressPoint;
		private Rectangle pressBounds;

		public void initComponents() {
			popUp = new PublishViewComponentPopupMenu();
		}

		public PublishViewComponentPopupMenu getPopUp() {
			return popUp;
		}

		public void setPopUp(PublishViewComponentPopupMenu popUp) {
			this.popUp = popUp;
		}

		protected void removeToolPalette() {
			PublishViewUtilities.safeRemoveToolPalette();
		}

		protected void updateEditableActions() {
			IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
			if (app.getActionManager() instanceof NspireActionManager) {
				((NspireActionManager) app.getActionManager()).updateEditableActions();
			}
			updateInsertActions();
		}

		protected void setBorderFocused(PublishViewComponent pvc, boolean focused) {
			((CustomBorder) pvc.getBorder()).setFocused(focused);
			pvc.repaint();
		}

		public void removeGhosts() {
			if (ghost != null && ghost.getParent() != null) {
				ghost.getParent().remove(ghost);
			}
			// Cleared even when the ghost had no parent, so the next drag builds a fresh one.
			ghost = null;
		}

		public void focusGained(FocusEvent e) {
			PublishViewComponent pvc = PublishViewComponent.this;
			IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
			app.getFocusManager().setCurrentFocusedComponent(pvc);
			removeToolPalette();
			// Only a deselected frame becomes selected here; a frame in use keeps its interactive
			// state when it regains focus.
			if (userInteractionState == PublishViewComponentState.STATE_DESELECTED) {
				setUserInteractionState(PublishViewComponentState.STATE_SELECTED);
			}
			DocController dc = app.focusManager().getCurrentDocController();
			if (dc != null && dc.getPublishViewPanel() != null) {
				PagePanel pp = dc.getPublishViewPanel().getPagePanel();
				// Page numbers start at 1 and the page panel's index at 0, so page 2 becomes index
				// 1.
				pp.setCurrentReportPageIndex(drawPanel.getPageNumber() - 1);
				pp.updateItemFocused(pvc);
			}
			setBorderFocused(pvc, true);
			updateEditableActions();
		}

		public void focusLost(FocusEvent e) {
			Component to = e.getOppositeComponent();
			// Focus moving into a child of the frame, such as the text of a text box, keeps the
			// border focused; a null opposite means focus left the window.
			if (to == null || !SwingUtilities.isDescendingFrom(to, PublishViewComponent.this)) {
				setBorderFocused(PublishViewComponent.this, false);
			}
		}

		private MouseEvent toComponent(MouseEvent e) {
			// Events from an image come in the image's coordinates and are converted to the
			// frame's before the border hit test.
			return e.getComponent() == PublishViewComponent.this ? e
					: SwingUtilities.convertMouseEvent(e.getComponent(), e, PublishViewComponent.this);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			MouseEvent me = toComponent(e);
			requestFocusInWindow();
			// A right press or popup trigger opens the menu and starts no drag.
			if (SwingUtilities.isRightMouseButton(me) || me.isPopupTrigger()) {
				showPopUp(me);
				return;
			}
			// A press on the frame (or on an image) chooses the component, also out of use.
			setUserInteractionState(PublishViewComponentState.STATE_SELECTED);
			// The border part that was hit picks the drag mode; any other spot moves the frame.
			selectedState = stateForLocation(((CustomBorder) getBorder()).getLocation(me));
			// The press point is kept in draw panel coordinates, the same space as getBounds and
			// the ghost, so drag offsets apply directly to the bounds.
			pressPoint = SwingUtilities.convertPoint(PublishViewComponent.this, me.getPoint(), drawPanel);
			pressBounds = getBounds();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			MouseEvent me = toComponent(e);
			if (me.isPopupTrigger()) {
				showPopUp(me);
				return;
			}
			// The frame takes the ghost's bounds only on release; a press and release with no drag
			// leaves it where it was.
			if (ghost != null) {
				Rectangle r = ghost.getBounds();
				removeGhosts();
				setBounds(r);
				setComponentMoved(true);
				adjustPVCompsize();
				// Marks the publish view document as changed so the new place is saved.
				PublishViewPanel.setPublishViewDocDirty(true);
				drawPanel.revalidate();
				drawPanel.repaint();
			}
			selectedState = PublishViewSelectedState.STATE_PASSIVE;
			// Clearing the press point stops further drags until the next press.
			pressPoint = null;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (pressPoint == null || selectedState == PublishViewSelectedState.STATE_PASSIVE) {
				return;
			}
			MouseEvent me = toComponent(e);
			Point p = SwingUtilities.convertPoint(PublishViewComponent.this, me.getPoint(), drawPanel);
			// Offsets are measured from the press, not from the last drag event; dragging the
			// upper left handle by (-20, -10) from 100,100 at 340 x 260 gives 80,90 at 360 x 270.
			int dx = p.x - pressPoint.x;
			int dy = p.y - pressPoint.y;
			Rectangle r = new Rectangle(pressBounds);
			switch (selectedState) {
			case STATE_MOVING:
				r.translate(dx, dy);
				break;
			case STATE_RESIZING_TOP:
				r.y += dy; r.height -= dy;
				break;
			case STATE_RESIZING_BOTTOM:
				r.height += dy;
				break;
			case STATE_RESIZING_LEFT:
				r.x += dx; r.width -= dx;
				break;
			case STATE_RESIZING_RIGHT:
				r.width += dx;
				break;
			case STATE_RESIZING_UPPER_LEFT:
				r.x += dx; r.width -= dx; r.y += dy; r.height -= dy;
				break;
			case STATE_RESIZING_UPPER_RIGHT:
				r.width += dx; r.y += dy; r.height -= dy;
				break;
			case STATE_RESIZING_LOWER_LEFT:
				r.x += dx; r.width -= dx; r.height += dy;
				break;
			case STATE_RESIZING_LOWER_RIGHT:
				r.width += dx; r.height += dy;
				break;
			default:
			}
			// A drag that would make either side smaller than MIN_SIZE is dropped, and the ghost
			// keeps its last good bounds.
			if (r.width < MIN_SIZE || r.height < MIN_SIZE) {
				return;
			}
			// Keeps the ghost inside the panel, e.g. a 340-wide ghost on a 600-wide panel dragged
			// to x = 300 is held at 260, and a negative x becomes 0.
			r.x = Math.max(0, Math.min(r.x, drawPanel.getWidth() - r.width));
			r.y = Math.max(0, Math.min(r.y, drawPanel.getHeight() - r.height));
			if (ghost == null) {
				// The ghost goes on the drag layer so it draws above every item of the page.
				ghost = new PublishViewGhost();
				drawPanel.getLayeredPane().add(ghost, JLayeredPane.DRAG_LAYER);
			}
			ghost.setBounds(r);
			drawPanel.repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			MouseEvent me = toComponent(e);
			// Resize cursors show only while the frame is selected; in any other state the default
			// cursor is used.
			if (userInteractionState == PublishViewComponentState.STATE_SELECTED) {
				setCursor(((CustomBorder) getBorder()).getCursor(me));
			} else {
				setCursor(null);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			CustomBorder border = (CustomBorder) getBorder();
			// The hover flag is set once, so the border repaints only on the first entry.
			if (!border.getMouseIsHoveringFlag()) {
				border.setMouseHoveringFlag(true);
				repaint();
			}
		}

		private void showPopUp(MouseEvent me) {
			if (popUp != null) {
				// Hands this frame to the menu before showing it, so the menu works on the frame
				// that was clicked.
				setPopupResizable();
				popUp.show(PublishViewComponent.this, me.getX(), me.getY());
			}
		}

		/**
		 * Maps the border part from CustomBorder's SwingConstants value to a drag mode; a value
		 * that names no edge or corner means moving.
		 */
		private PublishViewSelectedState stateForLocation(int location) {
			switch (location) {
			case SwingConstants.NORTH: return PublishViewSelectedState.STATE_RESIZING_TOP;
			case SwingConstants.SOUTH: return PublishViewSelectedState.STATE_RESIZING_BOTTOM;
			case SwingConstants.WEST: return PublishViewSelectedState.STATE_RESIZING_LEFT;
			case SwingConstants.EAST: return PublishViewSelectedState.STATE_RESIZING_RIGHT;
			case SwingConstants.NORTH_WEST: return PublishViewSelectedState.STATE_RESIZING_UPPER_LEFT;
			case SwingConstants.NORTH_EAST: return PublishViewSelectedState.STATE_RESIZING_UPPER_RIGHT;
			case SwingConstants.SOUTH_WEST: return PublishViewSelectedState.STATE_RESIZING_LOWER_LEFT;
			case SwingConstants.SOUTH_EAST: return PublishViewSelectedState.STATE_RESIZING_LOWER_RIGHT;
			default: return PublishViewSelectedState.STATE_MOVING;
			}
		}
	}
}
