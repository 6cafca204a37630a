package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.web.event.WebLocationStateEvent;
import com.ti.et.web.event.WebLocationStateListener;
import com.ti.et.web.handler.WebHandler;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The user's links of the files panel: once the web content has read its feeds, the links reader
 * reads the web locations and their activities and hands them to the places. Its reading is paused
 * while a quick poll runs (NavNCQuickPollStartStopListenerInterface).
 */
public class MyLinksManager implements WebLocationStateListener
{
    private static final Logger LOG = Logger.getLogger(MyLinksManager.class.getSimpleName());

    /**
     * Written by the Swing thread through pause and unpause and polled by the reader thread, so
     * volatile is needed for the reader to see the change.
     */
    private volatile boolean mPaused;
    private MyFilesLeftViewer mViewer;

    /**
     * Starts reading the links for the places once the feeds are read (at once when they are).
     */
    public void readLinks(MyFilesLeftViewer viewer)
    {
        // Set before the listener is added, so an event that comes at once already finds the
        // viewer.
        mViewer = viewer;
        WebHandler.instance.addWebListener(this);
    }

    /**
     * The feeds are read (state 2): the links are read on a thread of their own.
     */
    public void stateChanged(WebLocationStateEvent event)
    {
        if (event.getState() != 2)
        {
            return;
        }
        // Each state-2 event starts its own reader, so a second event reads every location again.
        new Thread("MyLinksReader")
        {
            public void run()
            {
                waitWhilePaused();
                final IDevice[] locations = FileManagementFactory.getFileManagement().enumerateWebLocations();
                // Without locations nothing is handed to the viewer.
                if (locations == null)
                {
                    return;
                }
                // Runs parallel to locations: activities[i] is the listing of locations[i].
                final IFile[][] activities = new IFile[locations.length][];
                for (int i = 0; i < locations.length; i++)
                {
                    // A pause takes effect between locations, never in the middle of one listing.
                    waitWhilePaused();
                    activities[i] = locations[i].getRoot().listFiles(false, null);
                }
                LOG.info("Read " + locations.length + " web locations");
                // The viewer gets both arrays on the event dispatch thread, only after every
                // location is listed.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        mViewer.addWebLocations(locations, activities);
                    }
                });
            }
        }.start();
    }

    private void waitWhilePaused()
    {
        // Polls every 500 ms. An interrupt ends the wait, and reading goes on even while still
        // paused.
        while (mPaused)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    public void pauseLinksReader()
    {
        mPaused = true;
    }

    public void unPauseLinksReader()
    {
        mPaused = false;
    }
}
