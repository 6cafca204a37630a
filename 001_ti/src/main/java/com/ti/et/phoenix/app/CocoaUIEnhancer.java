package com.ti.et.phoenix.app;

import javax.swing.SwingUtilities;

/**
 * Mac OS X only: hooks the application menu (About, Quit) and the document-open events of the
 * system, through OSXAppAdapter.
 */
public class CocoaUIEnhancer
{
    /**
     * One shared Display, which holds no state.
     */
    private static final Display display = new Display();
    private final Application app;

    public CocoaUIEnhancer(Application app)
    {
        this.app = app;
    }

    /**
     * Registers for the system's open-file events before the application exists, so that a
     * document that launched the program is not lost.
     */
    public static void hookDocumentOpen()
    {
        // Only the first call creates and registers the adapter; later calls reuse it.
        if (Application.osxAppAdapter == null)
        {
            Application.osxAppAdapter = new OSXAppAdapter();
            Application.osxAppAdapter.registerMacOSXApplication();
        }
    }

    public static Display getDisplay()
    {
        return display;
    }

    public void hookApplicationMenu()
    {
        // Makes sure the adapter exists even if hookDocumentOpen never ran.
        hookDocumentOpen();
        Application.osxAppAdapter.setApplication(app);
    }

    public void handleAboutOnPrint(boolean ison)
    {
        Application.osxAppAdapter.handleAboutOnPrint(ison);
    }

    /**
     * The system's Quit item stays enabled: a quit request goes to Application.closeApp, which
     * asks every delegate first.
     */
    public void handleQuitOnPrint(boolean ison)
    {
    }

    /**
     * Runs work on the user interface thread.
     */
    public static class Display
    {
        public void asyncExec(Runnable runnable)
        {
            // Returns at once; the runnable runs later on the Swing event thread.
            SwingUtilities.invokeLater(runnable);
        }
    }
}
