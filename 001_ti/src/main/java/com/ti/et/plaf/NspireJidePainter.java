package com.ti.et.plaf;

import com.jidesoft.plaf.basic.BasicPainter;

/**
 * The painter of the JIDE components (docking frames, tabs, command bars) under the program's
 * look and feel.
 */
public class NspireJidePainter extends BasicPainter
{
}
