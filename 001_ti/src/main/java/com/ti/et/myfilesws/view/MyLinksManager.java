package com.ti.et.myfilesws.view;

/**
 * The user's links of the files panel. Their reading is paused while a quick poll runs
 * (NavNCQuickPollStartStopListenerInterface).
 */
public class MyLinksManager
{
    private volatile boolean mPaused;

    public void pauseLinksReader()
    {
        mPaused = true;
    }

    public void unPauseLinksReader()
    {
        mPaused = false;
    }
}
