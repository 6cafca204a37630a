/*
 * AWT event signalling a quick poll start or stop; the type id passes unchanged to AWTEvent.
 */
package com.ti.et.app.nav.quickpoll;

import java.awt.AWTEvent;

public class QuickPollStartStopEvent extends AWTEvent{

	private static final long serialVersionUID = 5430977458925211673L;

	public QuickPollStartStopEvent(Object source, int eventType) {
		super(source, eventType);
	}
	

}
