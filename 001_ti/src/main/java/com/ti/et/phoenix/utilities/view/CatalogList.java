/*
 * A list whose tooltips are built as CatalogMultiLineToolTip instances and which handles no key
 * bindings of its own.
 */
package com.ti.et.phoenix.utilities.view;

import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;

public class CatalogList extends JList
{
	public CatalogList( Object[] elements )
	{
		super( elements );
	}

	/**
	 * overrides JComponent@createToolTip to customize multi-line tool tip.
	 * 
	 * @see CatalogMultiLineToolTip
	 */
	public JToolTip createToolTip()
	{
		return new CatalogMultiLineToolTip();
	}

	private static final long	serialVersionUID	= -6323709138704825627L;

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// Returning false reports that no binding handled the keystroke, so keys never move this
		// list's selection or trigger its actions.
		return false;
	}
}
