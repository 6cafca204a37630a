/*
 * Lazily builds a single output window whose constructor redirects System.out and System.err
 * through Tee streams. Each write goes on to the former stream and the same text is appended to
 * the window's text area on the event thread.
 */
package com.ti.et.phoenix.utils;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Debug window that shows what the program writes to standard output and error from the moment
 * it is first opened.
 */
public class OutputWatcher extends JFrame
{
    private static final long serialVersionUID = 1L;
    private static OutputWatcher instance;
    private final JTextArea text = new JTextArea(25, 80);

    private OutputWatcher()
    {
        super("Output");
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text));
        pack();
        // Autoflush is on; only output written after this redirection reaches the window.
        System.setOut(new PrintStream(new Tee(System.out), true));
        System.setErr(new PrintStream(new Tee(System.err), true));
    }

    public static void showInstance()
    {
        if (instance == null)
        {
            instance = new OutputWatcher();
        }
        // The window is built once, so the streams are wrapped only on the first call; later calls
        // just show it again.
        instance.setVisible(true);
        instance.toFront();
    }

    private class Tee extends OutputStream
    {
        private final PrintStream original;

        Tee(PrintStream original)
        {
            this.original = original;
        }

        public void write(int b)
        {
            // Single bytes go through the array form, so both paths copy to the original stream
            // and to the window.
            write(new byte[] { (byte) b }, 0, 1);
        }

        public void write(byte[] b, int off, int len)
        {
            original.write(b, off, len);
            final String s = new String(b, off, len);
            // Appending through invokeLater changes the text area only on the event thread,
            // whichever thread printed.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    text.append(s);
                }
            });
        }
    }
}
