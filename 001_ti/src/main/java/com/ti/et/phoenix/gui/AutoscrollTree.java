/*
 * A JTree that also implements drag-and-drop autoscroll; each constructor only forwards to the
 * matching JTree constructor.
 */
package com.ti.et.phoenix.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * This JTree extension scrolls automatically while an element is dragged near its edges, so the user can drag a
 * list element beyond the visible area.
 */
public class AutoscrollTree extends JTree implements Autoscroll
{

	private static final long serialVersionUID = -3841563277761364816L;

	public AutoscrollTree()
	{

    }

    public AutoscrollTree(Object[] value)
    {

        super(value);

    }

    public AutoscrollTree(Vector<?> value)
    {

        super(value);

    }

    public AutoscrollTree(Hashtable<?, ?> value)
    {

        super(value);

    }

    public AutoscrollTree(TreeNode root)
    {

        super(root);

    }

    public AutoscrollTree(TreeModel newModel)
    {

        super(newModel);

    }

    public AutoscrollTree(TreeNode root, boolean asksAllowsChildren)
    {

        super(root, asksAllowsChildren);

    }

    /**
     * Scrolls so that a 10 by 400 strip starting 200 pixels above the cursor is visible. For
     * example, a cursor at y 500 brings y 300 to 700 into view, keeping the area around the
     * pointer visible.
     */
    @Override
	public void autoscroll(Point cursorLocation)
    {

        Dimension scrollSize = new Dimension(10, 400);
        Point currentPoint = new Point(0, cursorLocation.y - 200);
        scrollRectToVisible(new Rectangle(currentPoint, scrollSize));

    }

    /**
     * Autoscroll applies while the drag cursor is within 200 pixels of any edge of the tree.
     */
    @Override
	public Insets getAutoscrollInsets()
    {
        return new Insets(200, 200, 200, 200);
    }

}
