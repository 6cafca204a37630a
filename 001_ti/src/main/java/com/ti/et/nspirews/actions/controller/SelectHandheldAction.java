package com.ti.et.nspirews.actions.controller;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.NspireApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A wrapper for the {@link com.ti.eps.pxconnect.ext.SelectHandheldAction}. It lets the NSpire
 * Application use the PX Connect selectHandheldAction.
 * 
 *
 */
public class SelectHandheldAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;

	private com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = null;
	private PropertyChangeListener listener = null;

	/**
	 * Creates an action to select/load(send) the appropriate application to the handheld.
	 * 
	 * @param application
	 *            Reference to the current application.
	 * @param strKey
	 *            The action name.
	 */
	public SelectHandheldAction(NspireApplication application, final String strKey) {
		super(application, strKey);
		// Returns null until PX Connect is initialized. In that case the action keeps its default
		// enabled state, and the overridden isEnabled reports false.
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction == null) {
			return;
		}

		super.setEnabled(innerAction.isEnabled());
	}

	/**
	 * Pushes the inner action's current enabled state to the action manager under the fixed key
	 * "action.selectHandheldAction".
	 */
	public void init() {
		informNewEnableState();
	}

	/**
	 * Forwards the action to the PX Connect action, if it is available.
	 * 
	 * @param e
	 *            The action event.
	 */
	public void actionPerformed(ActionEvent e) {
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction != null) {
			innerAction.actionPerformed(e);
		}
	}

	/**
	 * Every property, icon and name included, comes from the inner action, so this wrapper's own
	 * resource values are never returned.
	 */
	public Object getValue(String key) {
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction == null)
			return null;
		return innerAction.getValue(key);
	}

	public ImageIcon getToolBarIcon() {
		return (ImageIcon) getValue(Action.SMALL_ICON);
	}

	/**
	 * @return true if the PX Connect action is available and enabled, false otherwise
	 */
	public boolean isEnabled() {
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction == null)
			return false;
		return innerAction.isEnabled();
	}

	public JLabel getLabel() {
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction == null)
			return null;
		return innerAction.getSelectHandheldStatusLabel();
	}

	private void informNewEnableState() {
		com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = getInnerAction();
		if (innerAction == null)
			return;
		String[] actions = { "action.selectHandheldAction" };
		boolean[] enabledFlags = { innerAction.isEnabled() };
		mApp.getActionManager().updateActions(actions, enabledFlags);
	}

	/**
	 * The inner action is fetched lazily and then cached for good. The listener is attached
	 * exactly once; the synchronized guard keeps concurrent callers from adding it twice.
	 */
	private synchronized com.ti.eps.pxconnect.ext.SelectHandheldAction getInnerAction() {
		if (innerAction == null && PXConnectExternalAPI.getInstance().wasInitialized())
			innerAction = PXConnectExternalAPI.getInstance().getSelectHandheldAction();
		if (null != innerAction && listener == null) {
			listener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					// Only "enabled" changes are forwarded to the action manager.
					if (e.getPropertyName().equals("enabled"))
						informNewEnableState();
				}
			};
			innerAction.addPropertyChangeListener(listener);
		}
		return innerAction;
	}
}
