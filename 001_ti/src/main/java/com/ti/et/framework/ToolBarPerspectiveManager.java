/*
 * Lays out perspective contents as cards in a CardLayout panel and offers a toolbar with one
 * button per perspective. A card is shown only after switchPerspective succeeds, so a vetoed or
 * failed switch keeps the current card.
 */
package com.ti.et.framework;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ToolBarPerspectiveManager extends AbstractPerspectiveManager {
	
	protected CardLayout _layout;
	protected JPanel _panel;
	protected JComponent _toolBar;
	
	@Override
	public void initialize(String defaultPerspective)
	{
		// getPerspectiveComponent has to run before this, since it creates _panel and _layout; the
		// first card belongs to the first perspective in list order.
		if (_panel.getComponentCount() > 0)
		{
			if (defaultPerspective == null || defaultPerspective.trim().length() == 0)
			{
				Component c = _panel.getComponent(0);
				if (this.switchPerspective(c.getName()))
				{
					_layout.show(_panel, c.getName());
				}
			}
			else
			{
				if (this.switchPerspective(defaultPerspective))
				{
					_layout.show(_panel, defaultPerspective);
				}
			}
		}
	}
	
	@Override
	public JComponent getPerspectiveSwitcher() {
		
		//create tool bar
		final JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		
		// Each call builds a new toolbar and replaces _toolBar, so getGlobalToolBar returns the
		// panel from the latest switcher.
		_toolBar = new JPanel();
		_toolBar.setOpaque(false);
		toolbar.add(_toolBar);
		toolbar.add(Box.createGlue());
		
		//add perspectives
		for (IPerspective perspective : getPerspectives())
		{
			final String key = perspective.getKey();
			JButton button = new JButton(new AbstractAction(perspective.getDisplayName()) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					if (switchPerspective(key))
					{
						_layout.show(_panel, key);
					}
				}
			});
			toolbar.add(button);
		}
		
		return toolbar;
		
	}
	
	@Override
	public JComponent getPerspectiveComponent() {
		
		_layout = new CardLayout();
		_panel = new JPanel(_layout);
		
		//add perspectives
		for (IPerspective perspective : getPerspectives())
		{
			JComponent perspectiveComponent = perspective.getContent();
            perspectiveComponent.setName(perspective.getKey());
			// Cards are named by key, which both the buttons and initialize pass to show.
			_panel.add(perspectiveComponent, perspective.getKey());
		}
		
		//set preferred size
		_panel.setPreferredSize(new Dimension(1024, 800));

		return _panel;
		
	}
	
	public JComponent getGlobalToolBar()
	{
		return _toolBar;
	}

}
