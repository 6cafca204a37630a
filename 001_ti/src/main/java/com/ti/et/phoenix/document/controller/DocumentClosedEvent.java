package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Event for when a document window was closed.
 *
 */
public class DocumentClosedEvent extends AWTEvent
{
	private static final long serialVersionUID = -4657548445123071506L;

    private DocController mCurrentNspireWindow;
    private DocController mLastNspireWindow;
    private boolean mKeepingDocComp;
    
    /**
     * Constructor
     * @param source The source window.
     * @param id Event id.
     * @param currentWnd The closed window.
     * @param lastWnd The last active window.
     * @param keeping Indicates if the window is being hidden, but will be used again.
     */
    public DocumentClosedEvent(Object source, int id, DocController currentWnd, DocController lastWnd, boolean keeping) {
        // AWTEvent requires a non-null source; DocController passes itself as both source and
        // closed window.
        super(source, id);
        mCurrentNspireWindow = currentWnd;
        mLastNspireWindow    = lastWnd;
        // DocController always passes false here, so its close events never report the component
        // as kept for reuse.
        mKeepingDocComp      = keeping;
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
    
    /**
     * Indicates whether the window is being hidden, but will be used again.
     * @return true if the doc component is kept
     */
    public boolean keepingDocComp()
    {
        return mKeepingDocComp;
    }
}
