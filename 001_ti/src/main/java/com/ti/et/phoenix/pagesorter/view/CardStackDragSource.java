/*
 * Acts as the drag source for the card stack tree. When a drag gesture starts, it finds the row
 * under the drag origin. A leaf row drags its MiniCardPanel as the transferable. Any other row
 * drags a ProblemItem built from the execution context id and the problem's 1-based position. Card
 * drags are refused while any modal dialog is open, and the tree is repainted after a successful
 * move drop.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class CardStackDragSource implements DragGestureListener, DragSourceListener {

	private final CardStackViewer cardStackViewer;

	CardStackDragSource(CardStackViewer cardStackViewer) {
		this.cardStackViewer = cardStackViewer;
	}

	/**
	 * The MiniCardPanel itself is the transferable. Its scaled image is used as the drag image
	 * only where the platform supports drag images.
	 */
	private void dragCard(DragGestureEvent gestureEvent, TreePath path, DefaultMutableTreeNode cardNode) {
		// Ignore drag request if ANY modal dialog exists
		int modalDialogCount = ApplWrapper.getModalDialogCount();
		if (modalDialogCount == 0) {
			MiniCardPanel transferableCard = (MiniCardPanel) cardNode.getUserObject();

			if (DragSource.isDragImageSupported()) {
				gestureEvent.startDrag(DragSource.DefaultMoveDrop, transferableCard.getScaledBufferedImage(),
						new Point(0, 0), transferableCard, this);
			} else {

				gestureEvent.startDrag(DragSource.DefaultMoveDrop, null, // no
																			// drag image
						new Point(0, 0), transferableCard, this);
			}
		}
	}

	private void dragProblem(DragGestureEvent gestureEvent, TreePath path, DefaultMutableTreeNode problemNode) {
		// The problem's position is made 1-based, so the first problem is sent as 1.
		ProblemItem item = new ProblemItem(cardStackViewer.getDocument().getWnd().getExecContext().getId(), problemNode
				.getParent().getIndex(problemNode) + 1);
		// A null cursor leaves the choice of drag cursor to the drag system; the image offset is
		// (5,5).
		gestureEvent.startDrag(null, // no custom cursor!
				null, new Point(5, 5), item, this);
	}

	/*
	 * Fires when the drag gesture happens on the tree. Packages the selected card or problem into a
	 * transferable object and gives it to the drag gesture event to transport to a target.
	 * 
	 */
	public void dragGestureRecognized(DragGestureEvent gestureEvent) {
		java.awt.Point pt = gestureEvent.getDragOrigin();

		// Get the selected path
		TreePath path = cardStackViewer.cardStackTree.getPathForLocation(pt.x, pt.y);
		// A press outside every row starts no drag.
		if (path == null) {
			return;
		}

		DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode) path.getLastPathComponent();

		// Leaf nodes are taken as cards, and all other nodes as problems.
		if (nodeSelected.isLeaf()) {
			dragCard(gestureEvent, path, nodeSelected);

		} else {
			dragProblem(gestureEvent, path, nodeSelected);
		}

		// The card viewer is repainted after every gesture that reaches this line, whether or not
		// a drag was started.
		cardStackViewer.mDoc.getCardViewer().repaint();
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Only a successful move repaints the tree; a copy or a failed drop leaves it as it is.
		if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
			cardStackViewer.cardStackTree.repaint();
		}
	}
}
