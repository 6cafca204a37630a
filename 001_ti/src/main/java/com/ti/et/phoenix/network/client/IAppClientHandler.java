package com.ti.et.phoenix.network.client;

import com.ti.education.nav.shiny.client.IClientHandler;

/**
 * Extends {@link IClientHandler} with methods ({@link #addUIDismissible(INavClientUIDismissible)}
 * and {@link #removeUIDismissible(INavClientUIDismissible)}) to add/remove a UI which may be dismissed.
 */
public interface IAppClientHandler extends IClientHandler {

	/**
	 * Add a UI object to the collection for which {@link INavClientUIDismissible#dismiss()} methods are called.
	 */
	void addUIDismissible(INavClientUIDismissible dismissible);
	
	/**
	 * Remove a UI object from the collection for which {@link INavClientUIDismissible#dismiss()} methods are called.
	 */
	void removeUIDismissible(INavClientUIDismissible dismissible);
}
