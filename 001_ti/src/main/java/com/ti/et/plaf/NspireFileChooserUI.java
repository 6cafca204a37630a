package com.ti.et.plaf;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * The file chooser's look under the program's look and feel (its "FileChooserUI").
 */
public class NspireFileChooserUI extends MetalFileChooserUI
{
    public NspireFileChooserUI(JFileChooser chooser)
    {
        super(chooser);
    }

    /**
     * Swing calls this static method when the look and feel maps "FileChooserUI" to this class,
     * passing the JFileChooser.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new NspireFileChooserUI((JFileChooser) c);
    }
}
