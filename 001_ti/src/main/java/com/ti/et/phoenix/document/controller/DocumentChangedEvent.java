package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Event for when the active document window was changed.
 *
 */
public class DocumentChangedEvent extends AWTEvent
{
	private static final long serialVersionUID = -4726331722112088144L;
     
    private DocController mCurrentNspireWindow;
    private DocController mLastNspireWindow;
    
    /**
     * Constructor
     * @param source The source window.
     * @param id Event id.
     * @param currentWnd The new active window.
     * @param lastWnd The last active window.
     */
    public DocumentChangedEvent(Object source, int id, DocController currentWnd, DocController lastWnd) {
        // AWTEvent requires a non-null source; the id is always passed as 0 by DocController.
        super(source, id);
        // The windows are stored as passed. lastWnd can be null when no window was active before.
        mCurrentNspireWindow = currentWnd;
        mLastNspireWindow    = lastWnd;
    }
    
    /**
     * Gets the current active window.
     * @return the current active window.
     */
    public DocController getCurrentNspireWindow() {
        return mCurrentNspireWindow;
    }
    
    /**
     * Gets the last active  window.
     * @return the last active window.
     */
    public DocController getLastNspireWindow() {
        return mLastNspireWindow;
    }
}
