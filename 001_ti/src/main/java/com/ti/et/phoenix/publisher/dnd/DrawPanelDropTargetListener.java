package com.ti.et.phoenix.publisher.dnd;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.NspireImagesManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewVideoObject;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.ProblemBreakAddUndoRedo;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewMultimediaAppPanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.CatalogLabelItem;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * Drop target listener for the draw panels of the publish view pages.
 */
public class DrawPanelDropTargetListener implements DropTargetListener {

	private DrawPanel drawPanel;
	/** The drop target. */
	private DropTarget dropTarget;

	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger("DrawPanelDropTargetListener");

	/** The drop point. */
	private Point dropPoint;

	/** The drop page. */
	private int dropPage;

	/** The drop accepted. */
	// esta true solo si soltamos sobre esta area
	private boolean dropAccepted;

	/** The chooser. */
	private TIFileChooser chooser;

	/** The images manager. */
	private NspireImagesManager mImagesManager;

	/** The Nspire drop. */
	private NspireDropTargetAdapter nspireDrop = new NspireDropTargetAdapter();

	/** The DragGhost component */
	private static Component dragGhost;

	/** The transformation between screen and layout coordinates */
	private AffineTransform transform;

	/**
	 * The following variables are used to locate objects being dragged over the
	 * draw panel.
	 */
	private PagePanel pagePanel;
	private boolean lastPointContained;
	private boolean lastPointInComponent;
	private DropTargetListener dropListenerChild;

	/**
	 * Should the listener propagate events to Nspire objects?
	 */
	private boolean propagateToNspireObjects = true;
	
	
	/**
	 * Should the listener propagate events to Nspire objects?
	 */
	public boolean isPropagateToNspireObjects() {
		return propagateToNspireObjects;
	}
	
	/**
	 * Set whether the listener should propagate events to Nspire objects.
	 * When this method is set to false, because it wraps a Nspire object,
	 * the Nspire object should propagate the events itself.
	 *
	 * @param propagateToNspireObjects  true to propagate events to Nspire objects
	 */
	public void setPropagateToNspireObjects(boolean propagateToNspireObjects) {
		this.propagateToNspireObjects = propagateToNspireObjects;
	}
	
	/** Constant for the Flavor of the draggedObject. */
	static final DataFlavor[] supportedFlavors = {null };

	// Flavor of objects dragged within this JVM
	static {
		try {
			supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
		} catch (Exception e) {
			LOG.warning( "Error building flavors");
		}

	}

	/**
	 * Instantiates a new draw panel drop target listener.
	 * 
	 * @param pagePanel
	 *            the pagePanel to which this dragTarget is attached.
	 */
	public DrawPanelDropTargetListener(PagePanel pagePanel) {
		this.pagePanel = pagePanel;
		this.dropTarget = new DropTarget(pagePanel.getTransformLayer(), this);
		this.mImagesManager = new NspireImagesManager();
		this.transform = pagePanel.getZoomModel().getTransform();
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dragEnter(DropTargetDragEvent event) {
		// Reset tracking flags so the first dragOver after entry sends a fresh enter to the panel
		// or child.
		lastPointContained = false;
		lastPointInComponent = false;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	@Override
	public void dragExit(DropTargetEvent event) {}

	/**
	 * Entry handling for the bare draw panel area: rejects unacceptable drags, hands file lists to
	 * the shared adapter, and otherwise moves the static ghost onto the current draw panel.
	 */
	private void fixedDragEnter(DropTargetDragEvent event) {
		if (!isDragAcceptable(event)) {
			event.rejectDrag();
			return;
		}

		if (event.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			nspireDrop.dragEnter(event);
		} else {
			event.acceptDrag(event.getDropAction());
			
			// If we are dragging a Nspire component, display the ghost mold
			if (dragGhost != null) {
				// The ghost is a single static component shared by all listeners, so it is
				// detached from whichever panel held it before being added here.
				if (dragGhost.getParent() != null) {
					dragGhost.getParent().remove(dragGhost);
				}
				drawPanel.add(dragGhost);
				dragGhost.setLocation(event.getLocation());
				dragGhost.setVisible(true);
			}
		}
	}

	private void fixedDragExit() {
		if (dragGhost != null) dragGhost.setVisible(false);
	}

	/**
	 * Depth-first search for the first descendant of the container that implements
	 * DropTargetListener and contains the drop point; on success it records that child in
	 * dropListenerChild and writes the child-local point into parentPoint.
	 */
	private boolean findDropTargetChild(Container container, Point parentPoint) {
		for (Component child : container.getComponents()) {
			// The point is always converted from drawPanel, not from the container being walked,
			// so nested levels still test against the same drop location.
			Point point = SwingUtilities.convertPoint(drawPanel, dropPoint, child);
			
			// Check if the child is interested in accepting drop events
			if ((child instanceof DropTargetListener) && child.contains(point)) { // Found a DropTarget!
				// Special case:
				// When dealing with Nspire objects that have embedded children
				// (Text boxes with links, Flash panels with embedded images and text)
				// We want to propagate the event to the children, not the wrapper.
				// To do this, we turn off the allowPropagation by calling
				// setPropagateToNspireObjects(false), which assumes that the
				// NspireObject is responsible for propagating the event
				if ((child instanceof NspireObject) && !propagateToNspireObjects) {
					// Returning false here stops the whole search, including siblings and deeper
					// levels, so the wrapper's own drag handling takes over.
					return false;
				}
				dropListenerChild = (DropTargetListener) child;
				parentPoint.x = point.x;
				parentPoint.y = point.y;
				return true;
			}
			
			// Recursively explore the child container, looking for valid drop targets
			if ((child instanceof Container)) {
				if (findDropTargetChild((Container) child, parentPoint))
					return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dragOver(DropTargetDragEvent event) {
		
		// Image-flavored transfers are rejected before any hit testing, matching isDragAcceptable,
		// so no ghost or child listener ever sees them.
		for (DataFlavor df : event.getCurrentDataFlavorsAsList()) {
			if (df.equals(DataFlavor.imageFlavor)) {
				event.rejectDrag();
				return;
			}
		}		

		// Convert the drag event's coordinates into page coordinates
		Point layoutPoint = new Point();
		// The layout point is used unchanged if the zoom transform cannot be inverted, so page
		// lookup then runs on raw screen coordinates.
		try {
			transform.inverseTransform(event.getLocation(), layoutPoint);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}

		// Find the page that is under the mouse
		boolean pageContainsPoint = false;
		// The first page whose draw panel contains the point wins, and drawPanel keeps its old
		// value when no page matches.
		for (PublishViewPage page : pagePanel.getReportPages()) {
			DrawPanel candidateDrawPanel = page.getDrawPanel();
			// dropPoint is overwritten on every candidate page, so after a miss it holds the point
			// relative to the last page checked.
			dropPoint = SwingUtilities.convertPoint(pagePanel.getTransformLayer(), layoutPoint, candidateDrawPanel);

			if (candidateDrawPanel.contains(dropPoint)) { // Found it
				drawPanel = candidateDrawPanel;
				pageContainsPoint = true;
				break;
			}
		}

		if (pageContainsPoint) { // Mouse is over the draw panel
			
			// Locate the child that is under the mouse
			if (findDropTargetChild(drawPanel, event.getLocation())) { // Mouse over an object in the draw panel
				event.acceptDrag(event.getDropAction());
				// The child gets dragEnter on the first move into it and dragOver afterwards; the
				// page ghost is hidden first so only the child shows feedback.
				if (!lastPointInComponent) {
					fixedDragExit();
					dropListenerChild.dragEnter(event);
				} else {
					dropListenerChild.dragOver(event);
				}
				lastPointInComponent = true;
				return;
			}
			
			// We just moved out of an object
			if (lastPointInComponent) {
				dropListenerChild.dragExit(event);
				lastPointInComponent = false;
				fixedDragEnter(event);
				return;
			}

			// Mouse is over uncontained drawing panel
			event.acceptDrag(event.getDropAction());
			// lastPointContained makes fixedDragEnter run once per entry into a page, not on every
			// move.
			if (!lastPointContained) fixedDragEnter(event);
			lastPointContained = true;
		} else {
			// Mouse is somewhere else
			event.rejectDrag();
			if (lastPointContained) {
				fixedDragExit();
			}
			lastPointContained = false;
		}

		// Finally check if we are dragging a Catalog Item
		try {
			Object catalogItem = event.getTransferable().getTransferData(supportedFlavors[0]);
			if (catalogItem instanceof CatalogButton || catalogItem instanceof CatalogLabelItem) {
				event.rejectDrag();
			}
		} catch (UnsupportedFlavorException | IOException e) {
			// Not a local object, nothing to reject
		}

		// Continue moving the drag ghost
		if (dragGhost != null) dragGhost.setLocation(dropPoint);
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	@Override
	public void drop(DropTargetDropEvent drop) {
		this.drop(drop, true);
	}

	/**
	 * Drop.
	 * 
	 * @param drop
	 *            the drop
	 * @param isDropAccepted
	 *            whether the drop has to be accepted here
	 */
	public void drop(DropTargetDropEvent drop, boolean isDropAccepted) {

		// Remove the drag ghost mold
		if (dragGhost != null) {
			// The ghost is removed from the panel found by the last dragOver; drawPanel must have
			// been set by then.
			drawPanel.remove(dragGhost);
			drawPanel.repaint();
		}

		long idDoc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController().getExecContext().getId();
		
		Transferable trans = drop.getTransferable();
		Object draggedObject = null;

		// File lists and transferables accepted by PXConnectExternalAPI go to the shared adapter
		// before any child routing, so a child under the mouse never receives them.
		if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || PXConnectExternalAPI.getInstance().isTransferableValid(trans)) {
			nspireDrop.drop(drop);
			return;
		}
		
		// If we reach here, we are dropping something from the PublishView
		// Catalog or a dragged Nspire object
		
		if (lastPointInComponent) { // We are dropping on a child that wants to handle the drop event.
			lastPointInComponent = false;
			dropListenerChild.drop(drop);
			return;
		}
		
		// Finish the drag event
		if (isDropAccepted) drop.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		
		try {
			draggedObject = trans.getTransferData(supportedFlavors[0]);
			DragSourceContext dragCtx = null;
			Component dragFrom = null;
			String componentName = "";

			// Only drags whose local object is a DragSourceContext from a named component are
			// handled; the component name selects the insert action.
			if (draggedObject instanceof DragSourceContext) {

				dragCtx = (DragSourceContext) draggedObject;
				dragFrom = dragCtx.getComponent();

				if ((dragFrom != null) && (dragFrom.getName() != null)) {
					setDropAccepted(true);
					componentName = dragFrom.getName();
					// Lets create the component according to component name.

					int curPageIdx;
					DocController docControllerWithInsertingNSpire = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
					PublishViewPanel pvp = docControllerWithInsertingNSpire.getPublishViewPanel();
					PagePanel representedPv = pvp.getPagePanel();
					
					try {
						// getPageNumber is one-based, hence the minus one; on any failure the
						// current report page number is used instead, and that page is not
						// selected.
						curPageIdx = drawPanel.getPageNumber(); // This returns a page number, not index....
						representedPv.setCurrentReportPageIndex(curPageIdx - 1);
					} catch (Exception e) {
						curPageIdx = representedPv.getReportPage().getPageNumber();
					}
					setDropPage(curPageIdx);
					int appId = 2200;
					
					// Must run before any insertion command below so the insert targets the right
					// card.
					PublishViewUtilities.setCurCardIdxForInsert();
					
					int funcId = 0;

					if (componentName.equalsIgnoreCase("menuInsertGraphs")) {
						funcId = 2201;

					} else if (componentName.equalsIgnoreCase("menuInsertGeometry")) {

						funcId = 2214;
					} else if (componentName.equalsIgnoreCase("menuInsertCalculator")) {

						funcId = 2200;

					} else if (componentName.equalsIgnoreCase("menuInsertNotes")) {

						funcId = 2203;
					} else if (componentName.equalsIgnoreCase("menuInsertListsSpreadsheet")) {
						funcId = 2202;

					} else if (componentName.equalsIgnoreCase("menuInsertDataStatistics")) {
						funcId = 2204;

					} else if (componentName.equalsIgnoreCase("menuInsertVernierDataQuest")) {
						funcId = 2209;

					} else if (componentName.equalsIgnoreCase("showQuestionPickerDialog")) {
						// Draw the question picker dialog window
						QuestionPickerDialog QPD = new QuestionPickerDialog(Application.getINSTANCE().getDocumentApp());
						QPD.showDialog();
						setDropAccepted(false);
						setDropPoint(null);
						return;

					} else if (componentName.equalsIgnoreCase("menuProgramEditorOpen")) {
						funcId = 2211;

					} else if (componentName.equalsIgnoreCase("menuInsertDataCollection")) {
						funcId = 2805;
						appId = 2800;

					} else if (componentName.startsWith("previewThumbnail")) {
						// Name format is comma separated with the problem number at index 3 and
						// the application id at index 4, e.g. "previewThumbnail,a,b,3,7" gives
						// problem 3 in application 7; fewer fields throw and land in the outer
						// catch.
						String[] bits = componentName.split(",");
						int problemNum = Integer.parseInt(bits[3]);
						int apl = Integer.parseInt(bits[4]);
						ApplWrapper.DoCommand(apl, 2008, problemNum);
						ApplWrapper.DoCommand(apl, 2021, problemNum);

						int problemWhereInsert = representedPv.getProblemFromLocation(curPageIdx, new Point(getDropPoint()));
						int currentTNSProblemNumber = DocProperty.getProperty(docControllerWithInsertingNSpire.getExecContext().getId(), 2);

						// The document is moved to the drop problem invisibly before pasting, so
						// the paste lands in that problem.
						if (problemWhereInsert != currentTNSProblemNumber) {
							int cardWhereOddy = DocProperty.getOverallCardIndex(idDoc, problemWhereInsert, 1);
							docControllerWithInsertingNSpire.getDocument().noVisibleGoToPVCard(cardWhereOddy);
						}

						// The result is reset to 0 first so the check below reflects only this
						// paste command.
						PublishViewWrapper.setCommandExecutionResult(0);
						ApplWrapper.DoCommand(idDoc, 2022, 0);

						if (PublishViewWrapper.getCommandExecutionResult() == 0) { // OK

							PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
						} else { // Error paste, clean clipboard
							Application.getINSTANCE().getClipboardManager().clearClipboardContents();
						}
						docControllerWithInsertingNSpire.getMediator().notifyBoldnessChange();

						setDropAccepted(false);
						setDropPoint(null);
						return;

					} else if (componentName.startsWith("previewProblem")) {
						// Name format puts the problem number at index 1 and the application id at
						// index 2.
						String[] bits = componentName.split(",");
						int problemNum = Integer.parseInt(bits[1]);
						int apl = Integer.parseInt(bits[2]);
						ApplWrapper.DoCommand(apl, 2008, DocProperty.getStartingCardIndexForProblem(apl, problemNum));

						ApplWrapper.DoCommand(apl, 2024, problemNum);

						// The drop coordinates are stored statically on ProblemBreak before the
						// insert command, which reads them during insertion.
						ProblemBreak.setContextInsertion(true);
						ProblemBreak.setLastY(getDropPoint().y);
						ProblemBreak.setLastX(getDropPoint().x);

						// Find page to paste and go to. We need that before
						// paste.
						// Force that we are in the good problem.
						int problemWhereInsert = representedPv.getProblemFromLocation(curPageIdx, getDropPoint());
						// Se activa la carta al comienzo del problema en el que
						// se insertara el libro.
						int cardWhereOddy = DocProperty.getStartingCardIndexForProblem(idDoc, problemWhereInsert);
						docControllerWithInsertingNSpire.getDocument().goToPVCard(cardWhereOddy);

						// inicio el estado de la pag vista
						ArrayList initialStateAllComponentsList = representedPv.createInitialStateListOfComponents();
						// si es el final del libro entonces creo una carta
						// nueva
						int problemBreakPageNumberIni = representedPv.getReportPages().size();
						ApplWrapper.DoCommand(idDoc, 2026, 0);
						int problemBreakPageNumberEnd = representedPv.getReportPages().size();

						// rearrange z order for components in inserted problem
						int insertedProblem = problemWhereInsert + 1;
						PublishViewUtilities.rearrangeZorderInProblem(insertedProblem);

						representedPv.updateFinalStateOfComponents(initialStateAllComponentsList);

						PublishViewWrapper.AddPVDoubleGenericAction(new ProblemBreakAddUndoRedo(insertedProblem, initialStateAllComponentsList, (problemBreakPageNumberEnd > problemBreakPageNumberIni), cardWhereOddy));

						cardWhereOddy = DocProperty.getStartingCardIndexForProblem(idDoc, insertedProblem);
						docControllerWithInsertingNSpire.getDocument().goToPVCard(cardWhereOddy);

						docControllerWithInsertingNSpire.getMediator().notifyBoldnessChange();

						setDropAccepted(false);
						setDropPoint(null);
						return;

					} else if (componentName.startsWith("video")) {
						String[] bits = componentName.split(",");
						final String path = bits[1];
						// Video insertion is deferred to the event queue so the drop can finish
						// first; the preview is saved one more event later, after the component is
						// laid out.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								PublishViewVideo aVideo = showVideo(new File(path));
								setDropAccepted(false);
								setDropPoint(null);
								if (aVideo != null) {
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											aVideo.savePreview();
										}
									});
								}
							}
						});
						return;

					} else if (componentName.equalsIgnoreCase("showVideoDialog")) {

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								PublishViewVideo aVideo = showVideoDialog(drop.getLocation());
								setDropAccepted(false);
								setDropPoint(null);
								if (aVideo != null) {
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											aVideo.savePreview();
										}
									});
								}
							}
						});
						return;

					} else if (componentName.startsWith("image")) {
						// The path is the second comma field, so a path that itself contains a
						// comma is cut short.
						String[] bits = componentName.split(",");
						final String path = bits[1];
						showImage(new File(path), path);
						setDropAccepted(false);
						setDropPoint(null);
						return;

					} else if (componentName.equalsIgnoreCase("showImageDialog")) {

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								showImageDialog(drop.getLocation());
								setDropAccepted(false);
								setDropPoint(null);
							}
						});
						return;
					} else if (componentName.equalsIgnoreCase("draggedTextBox")) {

						createTextBox(drop.getLocation(), false);

						setDropAccepted(false);
						setDropPoint(null);
						return;
					} else if (componentName.equalsIgnoreCase("draggedHyperlink")) {

						createTextBox(drop.getLocation(), true);

						setDropAccepted(false);
						setDropPoint(null);
						return;
					}

					// Locate the problem in which we are inserting.
					int problemWhereInsert = representedPv.getProblemFromLocation(curPageIdx, new Point(getDropPoint()));
					int currentTNSProblemNumber = DocProperty.getProperty(docControllerWithInsertingNSpire.getExecContext().getId(), 2);

					if (problemWhereInsert != currentTNSProblemNumber) {
						int overallCardNumber = DocProperty.getOverallCardIndex(idDoc, problemWhereInsert, 1);
						docControllerWithInsertingNSpire.getDocument().noVisibleGoToPVCard(overallCardNumber);
					}

					DoCommand(appId, funcId);

					// Undo is registered only when the insert did not leave a dummy last card and
					// the focused document is a publish view.
					if (!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView()) {
						PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
					}
					docControllerWithInsertingNSpire.getMediator().notifyBoldnessChange();

					// Every handled branch clears the accepted flag and drop point so no state
					// carries into the next drop.
					setDropAccepted(false);
					setDropPoint(null);
					return;
				}
			}

		} catch (Exception e) {
			LOG.warning( "Error on drop. Cause: "+e);
		}


	}

	/**
	 * Runs an application command on the focused document after closing any open popup; returns 0
	 * when the call throws.
	 */
	protected int DoCommand(int idApl, int idFun) {
		int retCode = 0;
		try {
			long idDoc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController().getExecContext().getId();
			PopupWindow.hidePopup(); // Hide previous popup
			retCode = ApplWrapper.DoCommand(idDoc, idApl, idFun);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "DoCommand:", e);
		}
		return retCode;
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent drag) {
		if (isDragAcceptable(drag)) {
			drag.acceptDrag(drag.getDropAction());
		} else {
			drag.rejectDrag();
		}
	}

	/**
	 * Checks if is drag acceptable.
	 * 
	 * @param drag
	 *            the drag
	 * 
	 * @return true, if is drag acceptable
	 */
	public boolean isDragAcceptable(DropTargetDragEvent drag) {
		boolean isAccept = false;
		
        for (DataFlavor df : drag.getCurrentDataFlavorsAsList()) {
			if (df.equals(DataFlavor.imageFlavor)) {
				// Images are never accepted here
				return false;
			}
		}		

		// Any drop action that includes copy or move is accepted, e.g. ACTION_COPY_OR_MOVE or
		// plain ACTION_MOVE.
		if ((drag.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
			isAccept = true;
		}
		return isAccept;
	}

	/**
	 * Checks if is drop acceptable.
	 * 
	 * @param event
	 *            the event
	 * 
	 * @return true, if is drop acceptable
	 */
	public boolean isDropAcceptable(DropTargetDropEvent event) {
		boolean isAccept = false;
		if ((event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
			isAccept = true;
		}
		return isAccept;
	}

	/**
	 * Show image.
	 * 
	 * @param file
	 *            the image file
	 * @param path
	 *            the path
	 */
	public void showImage(File file, String path) {
		PublishViewImage imageToInsert = null;
		try {

			// A missing file shows a notice and refreshes the multimedia browse panel on a
			// separate thread so the stale entry goes away.
			if (!file.exists()) {
				JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("publishView.dialog.imageNoLongerAvailable.text"));
				new Thread() {
					public void run() {
						String configPanelId = Application.getINSTANCE().getResourceManager().lookupMessage("app.panel.configuration.name");
						ConfigPanel configPanel = (ConfigPanel) Application.getINSTANCE().getPerspective().getPanel(configPanelId);
						((PublishViewMultimediaAppPanel) configPanel.getMultimediaPanel()).getImageAndVideoPanel().getBrowsePanel().updateParentPanel();
					}
				}.start();
				return;
			}
			Image image = null;
			// Create image from file
			try {
				image = ImageIO.read(new File(path));
			} catch (Exception e) {
				image = GuiUtils.createImageIcon("noimage.png").getImage();
			}
			if (image == null) throw new NullPointerException("Invalid Image. Unavailable icon will be shown instead");
			
			ImageObserver observer = new ImageObserver() {
				public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
					return false;
				}
			};

			// Width is scaled to keep the aspect ratio at the default component height, e.g.
			// 400x200 with a height of 100 gives 200x100.
			int width = image.getWidth(observer);
			int height = image.getHeight(observer);
			int w = (int) (width * ((double) PublishViewComponent.DEFAULT_COMPONENT_HEIGHT / (double) height));
	
			// The precalculated size is static shared state read during insertion and is cleared
			// afterwards in every case.
			PublishViewUtilities.sizeForInsertionPrecalculated = true;
			PublishViewUtilities.precalculatedSize = new Dimension(w, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);
			PublishViewPanel pvp = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel();
			imageToInsert = new PublishViewImage(image, path, pvp);
			WeakReference<Image> imageWR = new WeakReference<Image>(image);
			image = null;
			System.gc();
		} catch (Exception e) {
			LOG.severe("error while adding image.\n" + e);
		}
		// This still runs when image creation failed, with a null component.
		registerUndoable(imageToInsert, PublishViewUtilities.insertionFromObjectGallery(imageToInsert));
		PublishViewUtilities.sizeForInsertionPrecalculated = false;
		PublishViewUtilities.precalculatedSize = null;

	}

	/**
	 * Builds a video component from the file and inserts it into the gallery; returns null when
	 * video is disabled or the player cannot be created.
	 */
	public PublishViewVideo showVideo(File file) {
		if (PublishViewVideo.isVideoEnabled()) {
			PublishViewVideo vContainer = null;
			try {
				DocController docController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
				vContainer = new PublishViewVideo(file, docController.getPublishViewPanel().getPublisherViewTempDir());
			} catch (NoPlayerException e) {
				LOG.severe("error creating video.\n" + e);
			} catch (CannotRealizeException e) {
				LOG.severe("error creating video.\n" + e);
			} catch (IOException e) {
				LOG.severe("error creating video.\n" + e);
			}
			PublishViewUtilities.ReturnInfo returnInfo = null;
			if (vContainer != null) {
				returnInfo = PublishViewUtilities.insertionFromObjectGallery(vContainer);
				vContainer.setBackground(Color.BLACK);
				vContainer.setLayout(new BorderLayout());
				vContainer.add(vContainer.getVisualComponent(), BorderLayout.CENTER);
				if (vContainer.getControlPanel() != null) {
					vContainer.add(vContainer.getControlPanel(), BorderLayout.SOUTH);
				}
				registerUndoable(vContainer, returnInfo);
				return vContainer;
			}
			
		}
		return null;
	}

	/**
	 * Gets the drop target.
	 * 
	 * @return the drop target
	 */
	public DropTarget getDropTarget() {
		return dropTarget;
	}

	/**
	 * Sets the drop target.
	 * 
	 * @param dropTarget
	 *            the new drop target
	 */
	public void setDropTarget(DropTarget dropTarget) {
		this.dropTarget = dropTarget;
	}

	/**
	 * Checks if is drop accepted.
	 * 
	 * @return true, if is drop accepted
	 */
	public boolean isDropAccepted() {
		return dropAccepted;
	}

	/**
	 * Sets the drop accepted.
	 * 
	 * @param dropAccepted
	 *            the new drop accepted
	 */
	public void setDropAccepted(boolean dropAccepted) {
		this.dropAccepted = dropAccepted;
	}

	/**
	 * Gets the drop point.
	 * 
	 * @return the drop point
	 */
	public Point getDropPoint() {
		return dropPoint;
	}

	/**
	 * Sets the drop point.
	 * 
	 * @param dropPoint
	 *            the new drop point
	 */
	public void setDropPoint(Point dropPoint) {
		this.dropPoint = dropPoint;
	}

	/**
	 * Sets the drop page.
	 * 
	 * @param startDropPage
	 *            the new drop page
	 */
	public void setDropPage(int startDropPage) {
		this.dropPage = startDropPage;
	}

	/**
	 * Gets the drop page.
	 * 
	 * @return the drop page
	 */
	public int getDropPage() {
		return dropPage;
	}

	/**
	 * Show the image dialog.
	 * 
	 * @param dropPoint
	 *            the drop location
	 */
	public void showImageDialog(Point dropPoint) {

		chooser = new TIFileChooser(Application.getINSTANCE().getParentApp().getOpenSaveDirLocation(), TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), Application.getINSTANCE().getMainFrame());

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle(MessageUtils.lookupMessage("action.insertImage.dialog.title"));
		chooser.setApproveButtonText(MessageUtils.lookupMessage("action.insertImage.dialog.approveText"));
		chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("action.insertImage.dialog.approveTooltip"));

		for (String s : mImagesManager.getSupportedImages()) {
			if (mImagesManager.isInputValid(s)) {
				chooser.addImageFileFilter(s);
			}
		}

		IUserPropertyManagement iupm = Application.getINSTANCE().getApp().getUserPropertyManager();

		File defaultDirectory = new File(PlatformManagement.getPreLoadedImagesFolder());
		String lastfolder = iupm.getUserProperty("publishView.image.lastFolder");
		if (lastfolder == null) {
			lastfolder = defaultDirectory.getAbsolutePath();
		}
		File f = new File(lastfolder);

		// When the remembered folder is gone, its parent is used instead.
		if (f.exists()) chooser.setParentDir(lastfolder);
		else chooser.setParentDir(f.getParentFile().toString());

		int returnVal = showDialog();
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}

		iupm.setUserProperty("publishView.image.lastFolder", chooser.getSelectedDirectory());
		File file = chooser.getSelectedFile();
		if (!PublishViewImage.isImage(file.getName())) {
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("insertImagedialog.notSupportedImage"));
			return;
		}
		
		Image image = null;
		try {
			// Create image from file
			try {
				image = ImageIO.read(file);
			} catch (Exception e) {
				image = GuiUtils.createImageIcon("noimage.png").getImage();
			}
			if (image == null) throw new NullPointerException("Invalid Image. Unavailable icon will be shown instead");

			// Resize image to default dimensions
			ImageObserver observer = new ImageObserver() {
				public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
					return false;
				}
			};

			int width = image.getWidth(observer);
			int height = image.getHeight(observer);
			int w = (int) (width * ((double) PublishViewComponent.DEFAULT_COMPONENT_HEIGHT / (double) height));

			PublishViewUtilities.sizeForInsertionPrecalculated = true;
			PublishViewUtilities.precalculatedSize = new Dimension(w, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);

			String path = file.getPath();

			PublishViewPanel pvp = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel();
			PublishViewImage pvi = new PublishViewImage(image, path, pvp);
			PublishViewUtilities.ReturnInfo returnInfo = PublishViewUtilities.insertionFromObjectGallery(pvi);
			registerUndoable(pvi, returnInfo);
			// These statics are reset only on success; an exception leaves the precalculated size
			// set.
			PublishViewUtilities.sizeForInsertionPrecalculated = false;
			PublishViewUtilities.precalculatedSize = null;
		} catch (Exception e) {
			LOG.severe("error while adding image.\n" + e);
		}
	}

	private PublishViewVideo showVideoDialog(Point dropPoint) {
		PublishViewVideo vContainer = null;
		if (PublishViewVideo.isVideoEnabled()) {
			chooser = new TIFileChooser(Application.getINSTANCE().getParentApp().getOpenSaveDirLocation(), TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), Application.getINSTANCE().getMainFrame());

			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogTitle(MessageUtils.lookupMessage("action.insertVideo.dialog.title"));
			chooser.setApproveButtonText(MessageUtils.lookupMessage("action.insertVideo.dialog.approveText"));
			chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("action.insertVideo.dialog.approveTooltip"));
			chooser.addFilter("*.flv", "flv");
			chooser.addFilter(PublishViewVideo.videos_dsc, ".flv");

			IUserPropertyManagement iupm = Application.getINSTANCE().getApp().getUserPropertyManager();

			String lastfolder = iupm.getUserProperty("publishView.video.lastFolder");
			if (lastfolder == null) {
				lastfolder = PlatformManagement.getVideosFolder();
			}
			chooser.setParentDir(lastfolder);

			int returnVal = showDialog();
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return null;
			}

			iupm.setUserProperty("publishView.video.lastFolder", chooser.getSelectedDirectory());
			File file = chooser.getSelectedFile();
			if (!PublishViewVideo.isVideo(file.getName())) {
				JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("insertVideodialog.notSupportedVideo"));
				return null;
			}

			try {
				DocController docController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
				vContainer = new PublishViewVideo(file, docController.getPublishViewPanel().getPublisherViewTempDir());
			} catch (NoPlayerException e) {
				LOG.severe("error creating video.\n" + e);
			} catch (CannotRealizeException e) {
				LOG.severe("error creating video.\n" + e);
			} catch (IOException e) {
				LOG.severe("error creating video.\n" + e);
			}
			PublishViewUtilities.ReturnInfo returnInfo = null;
			if (vContainer != null) {
				returnInfo = PublishViewUtilities.insertionFromObjectGallery(vContainer);

				vContainer.setBackground(Color.BLACK);
				vContainer.setLayout(new BorderLayout());
				vContainer.add(vContainer.getVisualComponent(), BorderLayout.CENTER);
				if (vContainer.getControlPanel() != null) {
					vContainer.add(vContainer.getControlPanel(), BorderLayout.SOUTH);
				}

				registerUndoable(vContainer, returnInfo);
				return vContainer;
			}
		}
		return null;
	}

	/**
	 * Show dialog.
	 * 
	 * @return the int
	 */
	private int showDialog() {

		// The menu bar is disabled while the chooser is open so menu actions cannot run during the
		// modal dialog.
		Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(false);
		int rv = chooser.showDialog(Application.getINSTANCE().getMainFrame());
		Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(true);
		return rv;
	}

	private void createTextBox(Point point, boolean hyperLink) {
		// Drop a text box.
		PublishViewTextPane pvtp = new PublishViewTextPane(MessageUtils.lookupMessage("publishView.textPane.defaultText"), 1, drawPanel.getRootComponent().getPublisherViewTempDir());

		PublishViewUtilities.ReturnInfo returnInfo = null;
		// A hyperlink box starts empty and is inserted only if the user confirms the link dialog
		// with OK.
		if (hyperLink) {
			LinkAction linkAction = (LinkAction) Application.getINSTANCE().getDocumentApp().actionManager().getAction("action.publishView.link");
			linkAction.setPublishViewTextPane(pvtp);
			pvtp.setText(null);
			linkAction.actionPerformed(null);
			linkAction.getLinksDialog();
			if (linkAction.getLinksDialog().getChoise() == JOptionPane.OK_OPTION) returnInfo = PublishViewUtilities.insertionFromObjectGallery(pvtp);
		} else {
			returnInfo = PublishViewUtilities.insertionFromObjectGallery(pvtp);
		}

		// Try to register as undoable, only when the text box was inserted.
		if (returnInfo != null) {
			registerUndoable(pvtp, returnInfo);
		}
	}

	/**
	 * Records an undo action for an inserted text, video or image component; it needs the
	 * component already placed inside a PublishViewComponent, whose size, index and saved z-order
	 * go into the undo record.
	 */
	private void registerUndoable(Component pvc, PublishViewUtilities.ReturnInfo returnInfo) {
		int zOrder = 0;
		PublishViewComponent parentPanelInsertion = null;
		if (pvc.getParent() instanceof PublishViewComponent) {
			parentPanelInsertion = ((PublishViewComponent) pvc.getParent());
			zOrder = parentPanelInsertion.getSavedZOrder();
		}

		if (pvc instanceof PublishViewTextPane) { // Text insertion
			PublishViewTextPane pvtp = ((PublishViewTextPane) pvc);
			// The document is cloned before registering so the undo action keeps the text as
			// inserted.
			Document clone = pvtp.getDocumentClone();
			pvtp.setPreviousSheet(returnInfo.getReturnSheet());
			PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(returnInfo.getReturnProblemToInsert(), returnInfo.getReturnSheet(), returnInfo.getReturnPoint(), parentPanelInsertion.getSize(), zOrder, parentPanelInsertion.getIndexInPage(), (StyledDocument) clone, returnInfo.isSheetAdded()));
		} else if (pvc instanceof PublishViewVideo) { // Video insertion
			URL url = ((PublishViewVideo) pvc).getUrlPlayer();
			PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewVideoObject(returnInfo.getReturnProblemToInsert(), returnInfo.getReturnSheet(), returnInfo.getReturnPoint(), parentPanelInsertion.getSize(), zOrder, parentPanelInsertion.getIndexInPage(), url, returnInfo.isSheetAdded()));
		} else if (pvc instanceof PublishViewImage) { // Image insertion
			PublishViewImage pvi = ((PublishViewImage) pvc);
			PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(returnInfo.getReturnProblemToInsert(), returnInfo.getReturnSheet(), returnInfo.getReturnPoint(), parentPanelInsertion.getSize(), zOrder, parentPanelInsertion.getIndexInPage(), pvi.getImageUndoPath(), returnInfo.isSheetAdded()));
		}
	}

	public static Component getDragGhost() {
		return dragGhost;
	}
	
	/**
	 * Set the DragGhost component present while dragging over the drawing area
	 * @param dragGhost
	 */
	public static void setDragGhost(Component dragGhost) {
		DrawPanelDropTargetListener.dragGhost = dragGhost;
	}

	public DropTargetListener getDropListenerChild() {
		return dropListenerChild;
	}
}
