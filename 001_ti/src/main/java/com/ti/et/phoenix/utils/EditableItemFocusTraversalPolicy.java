/*
 * Focus traversal policy that follows container order but skips canvases, labels, panels, root and
 * layered panes, scroll parts and windows, so Tab moves only between the other focusable controls.
 */
package com.ti.et.phoenix.utils;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Policy that extends the ContainerOrderFocusTraversalPolicy but rejects non-editable items from
 * FocusTraversal
 */
public class EditableItemFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{

	private static final long serialVersionUID = 1L;
	Class<?>[] rejectedTypes =
	{ Canvas.class, JLabel.class, JRootPane.class, JLayeredPane.class, JPanel.class, JScrollBar.class, JScrollPane.class, Window.class };

	@Override
	protected boolean accept(Component component)
	{
		if (super.accept(component))
		{
			// Rejection uses isInstance, so subclasses of any listed type are skipped as well,
			// such as any JPanel subclass.
			for (Class<?> classType : rejectedTypes)
			{
				if (classType.isInstance(component))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
