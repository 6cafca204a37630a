package com.ti.et.phoenix.utilities.view;

import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.MathTemplateEvent;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Catalog button shown inside a CatalogToolbar that inserts its item into the owning J2DEditor;
 * its parent must be a CatalogToolbar, since focus and arrow-key handling cast getParent() to one.
 */
public class PopupButton extends CatalogButton {
	private J2DEditor editorOwner;
	private static final long serialVersionUID = -8767069439782464182L;
	private MathFloatingEditorManager manager;

	public PopupButton(int toolTip, GridLayoutPanel.GridType gType, String image,
			int stringID, int id, int tab, GridLayoutPanel parent,
			int index, J2DEditor _editorOwner , MathFloatingEditorManager _manager) {
		super(toolTip, gType, image, stringID, id, tab, parent, index);
		manager = _manager;
		editorOwner = _editorOwner;
		addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				// Gaining focus records this button with the manager and scrolls the toolbar so
				// the button stays visible.
				manager.setCurrentFocusedButton(PopupButton.this);
				CatalogToolbar component = (CatalogToolbar) getParent();
				component.scrollToItem(PopupButton.this);
			}
		});
	}

	@Override
	public void sendCommand() {
		int resGType = 0, resGID = 0;
		int resUWiz = 0, pxFlags = 0;
		// If the wizard option is selected send wizard flag true to Console
		if (1 == useWizard)
			resUWiz = 1;
		
		// The editor's execution context is made current for the duration of the command, and the
		// previous one is restored at the end of this method; no branch returns early, so the
		// restore always runs unless a call throws.
		long oldContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(editorOwner.getExecutionContextId());
		
		// Process click on tree item: pick the catalog type from the
		// category to which this text item belongs
		if (Gadget_Type.TREE_TYPE == this.gadgetType) {
			boolean dataSet = false;
			TreeLayoutPanel.TreeType treeCat = this.treeType;

			switch (treeCat) {
			case All:
				resGType = 0;
				resGID = this.stringID;
				dataSet = true;
				break;
			case Math:
				resGType = 1;
				resGID = this.stringID;
				dataSet = true;
				break;
			case Units:
				resGType = 2;
				resGID = this.stringID;
				dataSet = true;
				break;
			default:
				break;
			}
			if (true == dataSet) {
				// Store button pressed
				if (null != mParent)
					mParent.setLastFocused(this);
				MathTemplateEvent eventM = new MathTemplateEvent(resGID, 11);
				// Templates go through the catalog event call together with the type, id and
				// wizard flag.
				editorOwner.getD2widget().Widget_catalogEventN(eventM, resGType, resGID, resUWiz);
				// Listeners are told only after the editor has marked its contents changed, and
				// only when a notifiable parent exists.
				if( editorOwner.getNotifiableParent() != null ){
					NotifiableComponent component = new NotifiableComponent() {
						
						@Override
						public Object getNotificationData() {
							// The same notification code is sent by every branch of this method.
							return new Integer(85012);
						}
						
						@Override
						public JComponent getComponent() {
							return editorOwner;
						}
					};
					editorOwner.contentsChanged();
					editorOwner.getNotifiableParent().notifyChange(component);
				}
				
			}
		} else // Check grid status and allocate double click command accordingly
		switch (gridType) {
		// Math templates use catalog type 4 and the catalog event call.
		case Math_Templates: // G3
			// Send the pressed tool icon and state info to the
			// console
			resGType = 4;
			resGID = this.stringID;

			// Store button pressed
			if (null != mParent)
				mParent.setLastFocused(this);

			// Position the cursor
			MathTemplateEvent event = new MathTemplateEvent(resGID, 11);
			editorOwner.getD2widget().Widget_catalogEventN(event, resGType, resGID, resUWiz);
			if( editorOwner.getNotifiableParent() != null ){
				NotifiableComponent component = new NotifiableComponent() {
					
					@Override
					public Object getNotificationData() {
						return new Integer(85012);
					}
					
					@Override
					public JComponent getComponent() {
						return editorOwner;
					}
				};
				editorOwner.contentsChanged();
				editorOwner.getNotifiableParent().notifyChange(component);
			}
			break;
		// General symbols use event code 13 and go straight to processEvent, with no catalog type
		// or wizard flag.
		case General_Symbols: // G2
			// Send the pressed tool icon and state info to the
			// console
			resGType = 3;
			resGID = this.stringID;

			// Store button pressed
			if (null != mParent)
				mParent.setLastFocused(this);

			// Position the cursor
			MathTemplateEvent eventMt = new MathTemplateEvent(resGID, 13);
			editorOwner.getD2widget().processEvent(eventMt);
			if( editorOwner.getNotifiableParent() != null ){
				NotifiableComponent component = new NotifiableComponent() {
					
					@Override
					public Object getNotificationData() {
						return new Integer(85012);
					}
					
					@Override
					public JComponent getComponent() {
						return editorOwner;
					}
				};
				editorOwner.contentsChanged();
				editorOwner.getNotifiableParent().notifyChange(component);
			}
			break;
		default:
			// Other grids are ignored
		}
		// Repaint happens whether or not anything was inserted, including for ignored grids.
		editorOwner.repaint();
		ApplWrapper.setCurrentExecutionContextN(oldContext);
	}

	/**
	 * Overrides CatalogButton
	 */
	@Override
	public void mouseReleased(MouseEvent me) {
		int mouseClicks;

		// Get amount of mouseClicks
		mouseClicks = me.getClickCount();

		// Check only left mouse button events
		if (SwingUtilities.isLeftMouseButton(me)) {

			this.requestFocus();
			if (null != mParent) {
				// Since mouse was released over this button update helpbox
				mParent.updateHelpBox(getToolTipText());
				// Store button pressed
				mParent.setLastFocused(this);
			}

			// Only a double click inserts; a single click just focuses the button and updates the
			// help box.
			if (2 == mouseClicks) {
				sendCommand();
			}

		}
	}

	/**
	 * Overrides CatalogButton
	 */
	@Override
	public void keyPressed(KeyEvent e) {

		switch (e.getKeyCode()) {
		case KeyEvent.VK_TAB:
			// Move Focus to the wizard selector - consume() the event, and
			// then tell the parent panel to shift the focus.
			if (null != mParent) {
				// Tab is consumed only when a parent panel exists to take focus; otherwise normal
				// traversal applies.
				e.consume();
				mParent.focusWizard();
			}
			break;

		case KeyEvent.VK_ENTER:
			this.requestFocus();
			// Store button pressed
			if (null != mParent)
				mParent.setLastFocused(this);
			sendCommand();
			break;

		// Left and right are not consumed, unlike up and down.
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			CatalogToolbar component = (CatalogToolbar) getParent();
			component.actionRightKey(mIndex);
	
			break;

		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			component = (CatalogToolbar) getParent();
			component.actionLeftKey(mIndex);

			break;

		case KeyEvent.VK_UP:
		case KeyEvent.VK_KP_UP:
			component = (CatalogToolbar) getParent();
			component.actionUpKey(mIndex);
			e.consume();
			break;

		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_KP_DOWN:
			component = (CatalogToolbar) getParent();
			component.actionDownKey(mIndex);
			e.consume();
			break;

		default:
		}
	}
}
