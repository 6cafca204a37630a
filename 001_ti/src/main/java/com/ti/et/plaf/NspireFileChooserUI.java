package com.ti.et.plaf;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * The file chooser of the program's look and feel (set as "FileChooserUI" by NspireLookAndFeelFactory).
 */
public class NspireFileChooserUI extends MetalFileChooserUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new NspireFileChooserUI((JFileChooser) c);
    }

    public NspireFileChooserUI(JFileChooser chooser)
    {
        super(chooser);
    }
}
