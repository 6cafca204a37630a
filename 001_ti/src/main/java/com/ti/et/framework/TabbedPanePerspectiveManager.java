/*
 * Presents perspectives as tabs in a JIDE tabbed pane whose selection drives perspective switching
 * in both directions. The pane is built on the first request for either component, with one tab
 * per perspective in list order, so tab index and perspective index coincide. Selecting a tab
 * calls switchPerspective through a change listener, and switchPerspective in turn selects the
 * matching tab before delegating to the base class. A global toolbar panel sits at the trailing
 * end of the tab area.
 */
package com.ti.et.framework;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

public class TabbedPanePerspectiveManager extends AbstractPerspectiveManager {
	
	protected JTabbedPane _tabbedPane;
	protected JComponent _toolBar;
	
	@Override
	public void initialize(String defaultPerspective)
	{
		if (_tabbedPane != null)
		{
			// A blank default falls back to whichever tab is selected, using the component name
			// that createComponent set to the perspective key.
			if (defaultPerspective == null || defaultPerspective.trim().length() == 0)
			{
				int index = _tabbedPane.getSelectedIndex();
				Component c = _tabbedPane.getComponentAt(index);
				this.switchPerspective(c.getName());
			}
			else
			{
				this.switchPerspective(defaultPerspective);
			}
		}
	}
	
	@Override
	public JComponent getPerspectiveSwitcher() {
		
		if (_tabbedPane == null)
			createComponent();
		
		return _tabbedPane;
		
	}
	
	@Override
	public JComponent getPerspectiveComponent() {
		
		if (_tabbedPane == null)
			createComponent();
		
		return _tabbedPane;
		
	}
	
	private JComponent createComponent()
	{
		//create tabbed pane
		_tabbedPane = createTabbedPane();

		//add perspectives
		for (IPerspective perspective : getPerspectives())
		{
			JComponent perspectiveComponent = perspective.getContent();
            // Naming the content after the key is what lets initialize map the selected tab back
            // to its perspective.
            perspectiveComponent.setName(perspective.getKey());
			_tabbedPane.addTab(perspective.getDisplayName(), null, perspectiveComponent, perspective.getDescription());
		}

		//set preferred size
		_tabbedPane.setPreferredSize(new Dimension(1024, 800));

		//bind perspectives switch event
		_tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				activateSelectedTab(TabbedPanePerspectiveManager.this, _tabbedPane);
				
			}
		});
		
		return _tabbedPane;
	}
	
	public JComponent getGlobalToolBar()
	{
		return _toolBar;
	}
	
	protected JTabbedPane createTabbedPane()
	{
		JideTabbedPane tabbedPane = new JideTabbedPane() {
			
			@Override
			public void setSelectedIndex(int index) {
				// Vetoes the tab change itself when the current perspective refuses to switch, so
				// the selected tab stays on the active perspective.
				if (_currentPerspective != null && !_currentPerspective.canSwitchPerspective())
					return;
				
				super.setSelectedIndex(index);
			}
		};
		
		tabbedPane.setDragOverDisabled(true);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(Font.BOLD, 14.0f));
		tabbedPane.setSelectedTabFont(tabbedPane.getFont().deriveFont(Font.BOLD, 14.0f));
		tabbedPane.setBoldActiveTab(true);
		tabbedPane.setFocusable(false);
		tabbedPane.setTabAreaInsets(new Insets(2, 10, 0, 10));
		tabbedPane.setName("tpaneSwitcher");
		tabbedPane.setHideOneTab(true);
		tabbedPane.setTabResizeMode(2);
		
        _toolBar = createGlobalToolBar();
		tabbedPane.setTabTrailingComponent(_toolBar);
		
		tabbedPane.setTabColorProvider(new JideTabbedPane.ColorProvider() {
			
			@Override
			public Color getForegroundAt(int tabIndex) {
				if (tabbedPane.getSelectedIndex() == tabIndex)
					return Color.BLACK;
				// Unselected tabs are drawn white unless the pane's mouse-over client property
				// holds this tab index.
				boolean _mouseover = new Integer(tabIndex).equals(tabbedPane.getClientProperty("JideTabbedPane.mouseOverTabIndex"));
				if (_mouseover)
					return Color.BLACK;
				return Color.WHITE;
			}
			
			@Override
			public Color getBackgroundAt(int tabIndex) {
				return null;
			}

			@Override
			public float getGradientRatio(int tabIndex) {
				return 0;
			}
		});
		
		return tabbedPane;
	}
	
    protected UIResourcePanel createGlobalToolBar() {
        UIResourcePanel toolBar = new UIResourcePanel();
          
        return toolBar;
    }
	
    public class UIResourcePanel extends JPanel implements UIResource{}
	
	//update the active tab and switch perspective
	private void activateSelectedTab(IPerspectiveManager perspectiveManager,  JTabbedPane tabbedPane)
	{
		int index = tabbedPane.getSelectedIndex();

		if ( index != -1)
		{	
			// find perspective.
			IPerspective perspective = perspectiveManager.getPerspective(index);
			if ( perspective != null)
			{
				perspectiveManager.switchPerspective(perspective.getKey());
			}
		}
	}

	@Override
	public boolean switchPerspective(String key) {

        // Checked here as well as in the base class so that a refused switch leaves the tab
        // selection untouched.
        if(_currentPerspective != null && !_currentPerspective.canSwitchPerspective())
            return false;
		
		int index = getIndexForPerspective(key);
		if (index != -1)
		{
			// Selecting the tab fires the change listener synchronously, which re-enters
			// switchPerspective for the same key and performs the real switch; the super call
			// below then finds that key already current and returns true. Example: with tab 0
			// selected, switching to the perspective at index 1 selects tab 1, the nested call
			// loads it, and the outer call ends at the early return.
			if (_tabbedPane.getSelectedIndex() != index)
			{
				_tabbedPane.setSelectedIndex(index);
			}
		}
		
		return super.switchPerspective(key);
	}
}
