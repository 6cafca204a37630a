package com.ti.et.phoenix.toolpalette;

import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;

/**
 * Holds the tool palette of the current document and shows it on the left panel of the
 * documents workspace. With no palette installed it holds an empty one.
 */
public class ToolPanel
{
    /**
     * Never null: starts as an empty bar and goes back to one after removal, so getmToolPalette
     * always returns a bar.
     */
    private ToolCommandBar mToolPalette = new ToolCommandBar();
    private boolean installed;

    public ToolCommandBar getmToolPalette()
    {
        return mToolPalette;
    }

    private NspirePerspective getPerspective()
    {
        // The cast requires the document application's perspective to be a NspirePerspective; any
        // other type throws ClassCastException.
        return (NspirePerspective) Application.getINSTANCE().getDocumentApp().getPerspective();
    }

    public void installToolPalette(ToolCommandBar toolPalette)
    {
        // The field simply takes the new palette. A palette already on the panel is not taken off
        // here, so callers remove it first when one is installed.
        mToolPalette = toolPalette;
        installed = true;
        getPerspective().installToolPaletteOnLeftPanel(toolPalette, true);
    }

    public void removeToolPalette()
    {
        // The palette must be taken off the panel while the field still refers to it, before the
        // field is reset to an empty bar.
        getPerspective().installToolPaletteOnLeftPanel(mToolPalette, false);
        mToolPalette = new ToolCommandBar();
        installed = false;
    }

    /**
     * Removes the palette only when one is installed.
     */
    public void safeRemoveToolPalette()
    {
        if (installed)
        {
            removeToolPalette();
        }
    }

    /**
     * Shows, in place of the palette, that the current application is a script application.
     */
    public void showScriptAppinPlaceMsg()
    {
        // The palette is taken off first, so the message takes its place on the panel.
        safeRemoveToolPalette();
        getPerspective().showScriptAppInPlaceMsg();
    }
}
