package com.ti.et.phoenix.app.web.refresh;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Refreshes the desktop once the player's install has changed its shortcuts and file types, so that
 * the desktop shows their icons as they now are. It runs the system's own refresh program: the
 * icon cache refresh on Windows, the freedesktop menu update elsewhere.
 */
public class PlayerRefreshDesktop
{
    private static final Logger LOG = Logger.getLogger("PlayerRefreshDesktop");

    /**
     * the longest wait for the refresh program, in seconds
     */
    private static final long kRefreshTimeout = 30;

    public PlayerRefreshDesktop()
    {
        // The command is chosen per platform once, at construction; its exit code is never looked
        // at.
        final String[] command = PlayerRefreshUtil.isWindows()
            ? new String[] { "ie4uinit.exe", "-ClearIconCache" }
            : new String[] { "xdg-desktop-menu", "forceupdate" };
        try
        {
            // The child shares this process's streams, so its output needs no reading here and
            // cannot fill an unread pipe.
            Process process = new ProcessBuilder(command).inheritIO().start();
            // On timeout the program is left running and the constructor returns anyway; only a
            // warning is logged.
            if ( ! process.waitFor(kRefreshTimeout, TimeUnit.SECONDS) )
            {
                LOG.warning("Desktop refresh still running: " + command[0]);
            }
        }
        catch( final IOException e )
        {
            // Starting fails when the program is not installed; the refresh is then skipped, not
            // retried.
            LOG.warning("Desktop refresh not available: " + e.getMessage());
        }
        catch( final InterruptedException e )
        {
            // The interrupt flag is set again so that callers still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
