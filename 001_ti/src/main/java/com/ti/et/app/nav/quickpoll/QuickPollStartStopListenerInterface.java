package com.ti.et.app.nav.quickpoll;

import java.util.EventListener;

/**
 * Told when a quick poll starts and when it stops.
 */
public interface QuickPollStartStopListenerInterface extends EventListener {

	public void quickPollStarted(QuickPollStartStopEvent e);

	/**
	 * Called when the poll stops, with the same event type as at the start.
	 */
	public void quickPollStoped(QuickPollStartStopEvent e);
}
