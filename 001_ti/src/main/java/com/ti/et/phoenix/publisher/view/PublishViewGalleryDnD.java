/*
 * A single shared instance listens for drag gestures on every component registered with it, and it
 * owns a DragSource subclass. When a gesture is recognized, a new ContextTransferable is built and
 * the drag is started. The subclass then stores the drag's context in that transferable before the
 * context is returned. A drop target that asks for the local-object flavor therefore receives that
 * DragSourceContext. A component must be registered before a drag from it can start.
 */
package com.ti.et.phoenix.publisher.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceListener;
import java.util.logging.Logger;

/**
 * Lets the items of the publish view galleries (apps, document previews, images and videos) be
 * dragged onto a page. The drag carries, as a local object of this program, the drag's own
 * context; the page reads the dragged item's name from its component.
 */
public class PublishViewGalleryDnD implements DragGestureListener {

	private static final Logger LOG = Logger.getLogger(PublishViewGalleryDnD.class.getSimpleName());
	/**
	 * Created eagerly, so every gallery shares the one DragSource and the one listener.
	 */
	private static final PublishViewGalleryDnD INSTANCE = new PublishViewGalleryDnD();

	private final DragSource dragSource = new GalleryDragSource();
	/**
	 * An adapter with no overrides, so every drag-source event is ignored.
	 */
	private final DragSourceListener dragSourceListener = new DragSourceAdapter() { };

	public static PublishViewGalleryDnD getInstance() {
		return INSTANCE;
	}

	public void registerComponentDragSourceListeners(Component c) {
		// Each call makes a new recognizer, so a component registered twice gets two of them.
		dragSource.createDefaultDragGestureRecognizer(c, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		try {
			// startDrag throws, for example when a drag is already in progress. The failure is
			// only logged, and the gesture then does nothing.
			dge.startDrag(DragSource.DefaultCopyDrop, new ContextTransferable(), dragSourceListener);
		} catch (Exception e) {
			LOG.warning("drag not started: " + e);
		}
	}

	/**
	 * Hands each new drag context to its transferable.
	 */
	private static class GalleryDragSource extends DragSource {
		private static final long serialVersionUID = 1L;

		@Override
		protected DragSourceContext createDragSourceContext(DragGestureEvent dgl, Cursor dragCursor,
				Image dragImage, Point imageOffset, Transferable t, DragSourceListener dsl) {
			// The context is created first, so that it can be stored in the transferable before
			// the drag goes on.
			DragSourceContext context = super.createDragSourceContext(dgl, dragCursor, dragImage, imageOffset, t, dsl);
			// Any other transferable passes through unchanged.
			if (t instanceof ContextTransferable) {
				((ContextTransferable) t).context = context;
			}
			return context;
		}
	}

	private static class ContextTransferable implements Transferable {
		/**
		 * Stays null until GalleryDragSource sets it.
		 */
		private DragSourceContext context;
		private final DataFlavor flavor;

		ContextTransferable() {
			DataFlavor f = null;
			try {
				// If this flavor cannot be built, flavor stays null. isDataFlavorSupported is then
				// false for every flavor, and getTransferDataFlavors returns an array holding
				// null.
				f = new DataFlavor("application/x-java-jvm-local-objectref");
			} catch (ClassNotFoundException e) {
				LOG.warning("Error building flavors");
			}
			flavor = f;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { flavor };
		}

		public boolean isDataFlavorSupported(DataFlavor df) {
			return flavor != null && flavor.equals(df);
		}

		public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(df)) {
				throw new UnsupportedFlavorException(df);
			}
			// Returns the drag context itself rather than any data of the dragged item.
			return context;
		}
	}
}
