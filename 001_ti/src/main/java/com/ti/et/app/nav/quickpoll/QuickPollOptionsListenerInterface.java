package com.ti.et.app.nav.quickpoll;

import java.util.EventListener;

/**
 * Told when the teacher changes the quick poll options (allow document access, allow resubmit).
 */
public interface QuickPollOptionsListenerInterface extends EventListener {

	/**
	 * Called with the new state each time the teacher changes it.
	 */
	public void statusAllowDocumentAccessState(AllowDocumentAccessState adaState);

	public void statusAllowResubmit(AllowResubmitState rState);
}
