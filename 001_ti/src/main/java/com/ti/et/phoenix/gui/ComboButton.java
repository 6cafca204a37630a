/*
 * Builds a toolbar-style split control: a JToolBar holding a drop-arrow button that opens a popup
 * menu of actions, optionally preceded by a button for one of those actions. Items added through
 * addItem go both into the popup and into a list of child items. When the toolbar icon option is
 * on, the first item added, and afterwards each item chosen from the menu, becomes that leading
 * button. Text and text positions must be set before the leading button is created, since they are
 * read only then. A static counter numbers each instance so its child components get distinct
 * names.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ComboButton extends JComponent {

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Class Data
	//
	// ///////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 7311677842392082135L;
	/**
	 * One popup per instance, filled by addItem, addSubMenu, addSubJMenu and addSeparator, and
	 * shown by DropAction.
	 */
	final JPopupMenu m_popupMenu = new JPopupMenu("Select");
	/**
	 * While null, addDefaultButton leaves the leading button's text and text positions as
	 * addToolbarItem set them.
	 */
	protected String m_text = null;
	protected int m_hTextPos = SwingConstants.RIGHT;
	protected int m_vTextPos = SwingConstants.CENTER;

	protected JToolBar m_actionPanel;
	protected JButton m_dropButton;

	protected List<ComboButtonMenuItem> m_childMenuItems = new ArrayList<ComboButtonMenuItem>();

	protected String m_iconString = "SmallIcon";
	protected Action m_dropAction;
	/**
	 * Shared across instances: each constructor takes the current value and advances it, so the
	 * first ComboButton is numbered 1 and the next 2.
	 */
	private static int popupCount = 1;
	protected int popupNumber;
	/**
	 * Whether a leading action button appears before the drop arrow.
	 */
	private boolean mShowIconOnToolBar = false;

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	// ///////////////////////////////////////////////////////////////////////////

	public ComboButton() {
		// Empty drop-button text and no leading action button.
		this("",false);
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 */
	public ComboButton(String text, boolean showIconOnQuickAccess) {
		popupNumber = popupCount++;
		mShowIconOnToolBar = showIconOnQuickAccess;
		m_popupMenu.setName("ComboButtonPopup" + popupNumber);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		 
		setBorder(BorderFactory.createEmptyBorder());
				
		m_actionPanel = new JToolBar();
		m_actionPanel.setName("ComboButtonToolBar" +popupNumber);
		m_actionPanel.setRollover(true);
		m_actionPanel.setFloatable(false);
		m_actionPanel.setBorder(BorderFactory.createEmptyBorder());

		createDropAction(text);

		m_dropButton = new JButton(m_dropAction);
		m_dropButton.setName("DownArrow" + popupNumber);
		// Mac gets 2-pixel side margins and other platforms get none; the top and bottom margins
		// are 4 pixels either way.
		if (PlatformManagement.isMac() ) { 
		m_dropButton.setMargin(new Insets(4,2,4,2));
		} else {
		m_dropButton.setMargin(new Insets(4,0,4,0));
		}
		m_dropButton.setHorizontalTextPosition(SwingConstants.LEFT);
		m_dropButton.setVerticalTextPosition(SwingConstants.CENTER);
		m_dropButton.setBorderPainted(false);

		add(m_actionPanel);
		m_actionPanel.add(m_dropButton);
		
		// None of the three parts takes focus, so clicking them leaves keyboard focus where it
		// was.
		setFocusable(false);
		m_actionPanel.setFocusable(false);
		m_dropButton.setFocusable(false);
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Class Interface
	//
	// ///////////////////////////////////////////////////////////////////////////

	private void createDropAction(String text) {
		m_dropAction = new DropAction(text, GuiUtils
				.createImageIcon("DownArrow24.gif"));
	}

	public void setText(String text) {
		m_text = text;
	}

	public void setHorizontalTextPosition(int position) {
		m_hTextPos = position;
	}

	public void setVerticalTextPosition(int position) {
		m_vTextPos = position;
	}

	public JMenu addSubMenu(String text) {
		JMenu menu = new JMenu(text);
		m_popupMenu.add(menu);
		return menu;

	}

	public void addSubJMenu(JMenu menu) {
		if (menu != null) {
			m_popupMenu.add(menu);
		}
	}

	public JMenuItem addItem(NspireAbstractAction action) {

		final ComboButtonMenuItem menuItem = new ComboButtonMenuItem(action);
		ListenerUtils.copyMouseListeners(this, menuItem);
		menuItem.addActionListener(new ComboButtonMenuItemSelectAction());
		m_popupMenu.add(menuItem);
		m_childMenuItems.add(menuItem);
		
		// the first item added becomes the default toolbar button
		if (m_actionPanel.getComponentCount() == 1 && mShowIconOnToolBar){
			addDefaultButton(action);
		}

		return menuItem;
	}

	public void addSeparator() {
		m_popupMenu.addSeparator();
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Implementation
	//
	// ///////////////////////////////////////////////////////////////////////////

	private void addDefaultButton(final NspireAbstractAction action) {
		// addToolbarItem first places the button in a throwaway toolbar; adding it to
		// m_actionPanel below moves it, since a Swing component has only one parent.
		final JButton button = addToolbarItem((new JToolBar()), action);
		button.setName("ComboButtonIcon" + popupNumber);
		if (m_text != null) {
			button.setText(m_text);
			button.setHorizontalTextPosition(m_hTextPos);
			button.setVerticalTextPosition(m_vTextPos);
		}

		ListenerUtils.copyMouseListeners(this, button);
		// Index 0 puts the action button before the drop arrow.
		m_actionPanel.add(button, 0);
	}

	public void setIconString(String string) {
		m_iconString = string;
	}

	public JButton getDropButton() {
		return m_dropButton;
	}

	public List<ComboButtonMenuItem> getChildMenuItems() {
		return m_childMenuItems;
	}

	protected JButton addToolbarItem(JToolBar toolbar,
			NspireAbstractAction action) {
		// The text and tooltip come from the action's NAME and SHORT_DESCRIPTION values, and the
		// icon comes from getToolBarIcon.
		String text = (String) action.getValue(Action.NAME);
		ImageIcon icon = action.getToolBarIcon();
		JButton btn = new JButton(text, icon);
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		// With an icon present, hideActionText stops setAction from showing the action's name on
		// the button; without an icon the text stays visible.
		if (icon != null)
			btn.putClientProperty("hideActionText", Boolean.TRUE);
		btn.setEnabled(action.isEnabled());
		// setAction refreshes the button's properties from the action, so the toolbar icon is set
		// again afterwards to take precedence.
		btn.setAction(action);
		btn.setIcon(icon);
		btn.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
		btn.setMargin(new Insets(1, 1, 1, 1));
		toolbar.add(btn);

		return btn;
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Nested Classes
	//
	// ///////////////////////////////////////////////////////////////////////////
	class ComboButtonMenuItem extends JMenuItem {
		private static final long serialVersionUID = -4072205923821093163L;

		public ComboButtonMenuItem(Action action) {
			super(action);
		}
	}

	protected class ComboButtonMenuItemSelectAction extends AbstractAction {
		private static final long serialVersionUID = 4627054131162393543L;

		public ComboButtonMenuItemSelectAction() {
		}

		public void actionPerformed(ActionEvent e) {
			// Rebuilds the toolbar from scratch. The old leading button is dropped, the chosen
			// item's action becomes the new one, and the drop button is added last so it stays on
			// the right. revalidate then lays out the new children.
			m_actionPanel.removeAll();

			// This listener is attached only in addItem, so the source is always one of those
			// items, and its action is the NspireAbstractAction passed there.
			JMenuItem source = (JMenuItem) e.getSource();

			// show the selected action as the default button
			if (mShowIconOnToolBar)
				addDefaultButton((NspireAbstractAction) source.getAction());

			// add drop button
			m_actionPanel.add(m_dropButton);

			// finish
			m_actionPanel.revalidate();
		}
	}

	protected class DropAction extends AbstractAction {
		private static final long serialVersionUID = -7424263610954697830L;

		public DropAction(String text, Icon icon) {
			super(text, icon);
		}

		public void actionPerformed(ActionEvent e) {
			// The popup is added to the toolbar and then shown left-aligned just below it, at a y
			// offset equal to the toolbar's height.
			m_actionPanel.add(m_popupMenu);
			m_popupMenu.show(m_actionPanel, 0, m_actionPanel.getHeight());
		}
	}
}
