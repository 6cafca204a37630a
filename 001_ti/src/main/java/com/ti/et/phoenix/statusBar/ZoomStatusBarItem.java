package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

/**
 * The zoom of the publish view, as a percentage the user picks or types.
 */
public class ZoomStatusBarItem extends AdjustableStatusBarItem
{
    private static final long serialVersionUID = 1L;
    /**
     * Preset percentages offered to the user. All of them lie inside the 25 to 400 range set
     * below.
     */
    private static final int[] ZOOM_VALUES = new int[] { 50, 75, 100, 150, 200 };

    public ZoomStatusBarItem(IDocumentApplication app)
    {
        super(app, MessageUtils.lookupMessage("statusBar.zoomItem.zoomLabel"));
        setMinimum(25);
        setMaximum(400);
        setValues(ZOOM_VALUES);
        // The view starts at 100%, which reaches listeners as a factor of 1.0.
        setAdjustableValue(100, false);
    }

    @Override
    protected void valueChanged(int value)
    {
        // The percentage is sent as a factor; 150 gives 1.5.
        focusManager.getStatusBarItemListenerIterator().fireStatusBarZoomItemUpdate(
                new StatusBarZoomItemUpdated(value / 100.0));
    }
}
