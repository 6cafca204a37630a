/*
 * Builds the format tool bar panel: a document-menu split button, the fill, line and text color
 * split buttons, and the font controls, with a thin arrow strip underneath that collapses or
 * expands the tool bar and keeps that choice as a user property. The constructor only lays out the
 * tool bar and the arrow strip. init() must run afterwards, because setColorSelection,
 * shutdownToolbar, updateColorMenus4PV and setPVColorPicker all use the button and picker fields
 * it fills. updateDocumentMenu rebuilds the document menu as mirrors of the tool palette's menus
 * and moves their items across while the popup is showing. The text button holds either
 * textColorPicker or publishVTextColorPicker, and setPVColorPicker swaps between them.
 */
package com.ti.et.phoenix.document.view;

import com.jidesoft.action.Chevron;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.phoenix.toolpalette.ToolCommandBar;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NspireFormatToolBar extends JPanel {
	
	private static final long serialVersionUID      = 2091457535812873502L;
	/**
	 * Fixed pixel height of the arrow strip; its width follows the arrow icon's preferred width.
	 */
	private static final int  COLLAPS_HEIGHT        = 8;
	
	private NspireApplication        mApp;
	private PhxToolBar            toolBar;
	private JPopupMenu            documentMenu;
	private JideSplitButton       documentMenuButton;
	private JideSplitButton       toolBarFillColorPicker;
	private JideSplitButton       toolBarLineColorPicker;
	private JideSplitButton       toolBarTextColorPicker;
	private NspireFontToolBar fontToolBar;
	/**
	 * Clickable strip in the SOUTH region. It shows the up arrow while the tool bar is expanded
	 * and the down arrow while it is collapsed, and setToolBarCollapsed keeps the arrow in step.
	 */
	private JLabel                collapsIcon = new JLabel();
	private ImageIcon             upArrowIcon;
	private ImageIcon             downArrowIcon;
	private IResourceManagement   mResourceMgr;
	private NspireFocusManager mFocusManager;
	
	/**
	 * Mirrors the tool bar's visibility and is changed only through setToolBarCollapsed.
	 */
	private boolean toolBarCollapsed=false;
	private ColorPicker textColorPicker ;
	private ColorPicker publishVTextColorPicker ;
	/**
	 * When true, the text color button holds and applies publishVTextColorPicker instead of
	 * textColorPicker; only setPVColorPicker changes it.
	 */
	private boolean PVColorPicker =false;
	
	// used to remove duplicate listener
	private PopupMenuListener currentPopupMenuListener = null;
	
	/**
	 * User property holding "true" or "false". init reads any other value, including an absent
	 * one, as expanded.
	 */
	private static final String FORMAT_TOOLBAR_COLLAPSED_KEY = "formattoolbar.collapsed";
	
	public NspireFormatToolBar(NspireApplication app){
		super(new BorderLayout());
		mApp = app;
		mFocusManager = (NspireFocusManager)mApp.getFocusManager();
		mResourceMgr = mApp.getResourceManager();
		toolBar = new PhxToolBar(mResourceMgr.lookupMessage("jFontToolBar.name"));
		
		upArrowIcon = mResourceMgr.createImageIcon("ICN_ARROW_UP.png");
		downArrowIcon = mResourceMgr.createImageIcon("ICN_ARROW_DOWN.png");
		
		collapsIcon.setIcon(upArrowIcon);
		collapsIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		collapsIcon.setHorizontalAlignment(SwingConstants.CENTER);
		
		// The height is pinned at COLLAPS_HEIGHT while the width keeps the icon's own preferred
		// width, so the strip stays thin but still fits the arrow.
		Dimension dimension = new Dimension((int)collapsIcon.getPreferredSize().getWidth(),COLLAPS_HEIGHT);
		collapsIcon.setMinimumSize(dimension);
		collapsIcon.setPreferredSize(dimension);
		
		collapsIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Toggles and persists the state, so the next init restores it.
				setToolBarCollapsed(!isToolBarCollapsed() );
				}
		});
		
		
		// Created here but filled only by fontToolBar.init() at the end of init(), after the color
		// buttons, so the font controls sit to their right.
		fontToolBar = new NspireFontToolBar(mApp, toolBar);
		add(toolBar,BorderLayout.CENTER);
		add(collapsIcon,BorderLayout.SOUTH);
		
		setName(mResourceMgr.lookupMessage("jFontToolBar.name"));

		// Off the Mac the tool bar takes the shared default PhxToolBar size; on the Mac it keeps
		// its own preferred size.
		if (!PlatformManagementFactory.isMac())			
			toolBar.setPreferredSize(PhxToolBar.defualtToolBarDimension);		


	}
	
	/**
	 * The order of steps sets the left-to-right layout: document menu, separator, fill, line,
	 * text, separator, font controls. The text pickers are fetched before the text button is built
	 * because initToolBarColorPickerComboButtonText adds textColorPicker to it. setColorSelection
	 * needs all three buttons to exist. The last step restores the saved collapsed state, which
	 * also writes that state back.
	 */
	public void init() {

		documentMenuButton= 
				new JideSplitButton(mResourceMgr.getImageIcon("app.panel.configuration.icon"));
		documentMenuButton.setToolTipText(mResourceMgr.lookupMessage("action.showApplicationMenu.text"));
		// Always-dropdown makes a click anywhere on the button open its popup. That popup is kept
		// in documentMenu and filled later by updateDocumentMenu.
		documentMenuButton.setAlwaysDropdown(true);
		documentMenu=documentMenuButton.getPopupMenu();
		
		toolBar.add(documentMenuButton);
		toolBar.addSeparator();
		
		JideSplitButton toolBarColorPickerComboButton = initToolBarColorPickerComboButtonFill();
		toolBarColorPickerComboButton.setMargin(new Insets(4,4,4,4));
		toolBarFillColorPicker = toolBarColorPickerComboButton;
		toolBar.add(toolBarColorPickerComboButton);

		toolBarColorPickerComboButton = initToolBarColorPickerComboButtonLine();
		toolBarColorPickerComboButton.setMargin(new Insets(4,4,4,4));
		toolBarLineColorPicker = toolBarColorPickerComboButton;
		toolBar.add(toolBarColorPickerComboButton);
		
		textColorPicker= mApp.colorPickerManager().getColorPickerTextInstance();
		publishVTextColorPicker= mApp.colorPickerManager().getColorPickerPVTextInstance();
		// Both text pickers drop their none item, and the line picker does the same in its own
		// init, while the fill picker keeps it.
		textColorPicker.removeNoneItem();
		publishVTextColorPicker.removeNoneItem();

		
		toolBarColorPickerComboButton = initToolBarColorPickerComboButtonText();
		toolBarColorPickerComboButton.setMargin(new Insets(4,4,4,4));
		toolBarTextColorPicker = toolBarColorPickerComboButton;
		toolBar.add(toolBarColorPickerComboButton);

		setColorSelection();
		
		toolBar.addSeparator();
		fontToolBar.init();
		
		boolean isCollapsed= ("true".equals( 
				(UserPropertyManagement.getUserProperty(FORMAT_TOOLBAR_COLLAPSED_KEY))));
		this.setToolBarCollapsed(isCollapsed);

	}
	
	/**
	 * Sets the field, writes the user property, and swaps the tool bar's visibility and the arrow
	 * icon in one step. The arrow strip stays visible either way, so the bar can always be
	 * expanded again.
	 */
	public void setToolBarCollapsed (boolean isCollapsed)
	{
		toolBarCollapsed=isCollapsed;
		if (isCollapsed)
		{
			UserPropertyManagement.setUserProperty(FORMAT_TOOLBAR_COLLAPSED_KEY,
											"true");
			toolBar.setVisible(false);
			collapsIcon.setIcon(downArrowIcon);
		}
		else{
			UserPropertyManagement.setUserProperty(FORMAT_TOOLBAR_COLLAPSED_KEY,
					"false");
			toolBar.setVisible(true);
			collapsIcon.setIcon(upArrowIcon);
		}
	}
	
	public boolean isToolBarCollapsed(){
		return toolBarCollapsed;
	}
	
	/**
	 * Rebuilds documentMenu with one empty JMenu for each JMenu on the tool palette, skipping
	 * Chevron overflow menus, and copies text, icon, mnemonic, enabled state and name. Index i in
	 * menuItems pairs with index i in dupItems. The items are moved rather than copied, because a
	 * Swing component has only one parent: they go into the duplicates when the popup opens and
	 * back to the palette menus when it closes. Replacing the stored listener keeps repeated calls
	 * from stacking movers.
	 */
	public void updateDocumentMenu(){
		// destructively move the sub-items from the document's menu to the application menu
		
		ToolCommandBar toolPalette= mApp.getToolPanel().getmToolPalette();

		// pair up the menu items
		final List<JMenu> menuItems  = new ArrayList<JMenu>();
		final List<JMenu> dupItems = new ArrayList<JMenu>();
		// Clears the duplicates from an earlier call before the new ones are added.
		documentMenu.removeAll();
		
		if (currentPopupMenuListener!=null)
			documentMenu.removePopupMenuListener(currentPopupMenuListener);
		
		for(Component menu : toolPalette.getComponents()){
			if(menu instanceof JMenu && !(menu instanceof Chevron)){
				final JMenu m = (JMenu)menu;
				final JMenu dup = new JMenu();
				dup.setText(m.getText());
				dup.setIcon(m.getIcon());
				dup.setMnemonic(m.getMnemonic());
				dup.setEnabled(m.isEnabled());
				dup.setName(m.getName());
				dup.addMenuListener(new MenuListener(){
					public void menuCanceled(MenuEvent e) {}
					public void menuDeselected(MenuEvent e){}
					public void menuSelected(MenuEvent e) {
						
						// Runs each time a duplicate opens, so its moved items get the palette's
						// enabled state.
						NspirePerspective.ensureToolPaletteEnabledState(dup.getPopupMenu());
					}});
				menuItems.add(m);
				dupItems.add(dup);
				documentMenu.add(dup);
			}
		}
		
		currentPopupMenuListener = new PopupMenuListener(){
			public void popupMenuCanceled(PopupMenuEvent arg0) {}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
				// Walks dupItems in order while i tracks the matching palette menu; for example,
				// the third duplicate returns its items to the third palette menu.
				int i=0;
				for(final JMenu dup : dupItems){
					// destructive move
					for(final Component item : dup.getMenuComponents())
					{
						dup.remove(item);
						menuItems.get(i).add(item);					
					}
					++i;
				}
			}
			
			public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
				int i=0;
				for(final JMenu menu : menuItems){
					// destructive move
					for(final Component item : menu.getMenuComponents())
					{
						menu.remove(item);
						dupItems.get(i).add(item);	
					}
					++i;
				}
			}
		};
		documentMenu.addPopupMenuListener(currentPopupMenuListener);
	}
	
	public void setDocumentMenuEnabled(boolean enabled){
		documentMenuButton.setEnabled(enabled);
	}
	
	public JideSplitButton getToolBarFillColorPicker() {
		return toolBarFillColorPicker;
	}
	
	public JideSplitButton getToolBarLineColorPicker() {
		return toolBarLineColorPicker;
	}

	public JideSplitButton getToolBarTextColorPicker() {
		return toolBarTextColorPicker;
	}
	
	/**
	 * Returns the first ColorPicker found in the button's popup, or null if there is none. Every
	 * component checked on the way, up to and including the picker, gets a new MouseOverComponent
	 * listener, so each call adds another listener to those components.
	 */
	private ColorPicker getColorPicker(JideSplitButton toolBarColorPicker) {
		Component[] components = toolBarColorPicker.getPopupMenu().getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];			
			component.addMouseListener(new MouseOverComponent());
			if (component instanceof ColorPicker) { return (ColorPicker)component;
			}
		}
		return null;
	}
	
	public NspireFontToolBar getFontToolBar() {
		return fontToolBar;
	}
	
	
	/**
	 * Loads each picker's selection. The fill and line pickers are found through their buttons'
	 * popups and skipped if absent. Both text pickers are used directly, whichever one the text
	 * button currently holds. init must have run first.
	 */
	public void setColorSelection(){
		ColorPicker colorPicker = getColorPicker( getToolBarFillColorPicker() );
		if (null!= colorPicker)colorPicker.setColorSelection(); 
		colorPicker = getColorPicker( getToolBarLineColorPicker() );
		if (null!= colorPicker)colorPicker.setColorSelection(); 
		textColorPicker.setColorSelection();
		publishVTextColorPicker.setColorSelection();

	}
	
	/**
	 * Counterpart of setColorSelection: the same four pickers, but each one stores its selection
	 * instead of loading it.
	 */
	public void shutdownToolbar()
	{
		ColorPicker colorPicker = getColorPicker( getToolBarFillColorPicker() );
		if (null!= colorPicker)colorPicker.storeColorSelection(); 
		colorPicker = getColorPicker( getToolBarLineColorPicker() );
		if (null!= colorPicker)colorPicker.storeColorSelection(); 
		textColorPicker.storeColorSelection(); 
		publishVTextColorPicker.storeColorSelection();

	}
	
	/**
	 * Clicking the main part of the button dismisses any handheld popups when the focused document
	 * is in device mode, then applies the fill picker's latest color. The arrow part opens the
	 * popup that holds the picker.
	 */
	private JideSplitButton initToolBarColorPickerComboButtonFill() {

		final ColorPicker colorPicker = mApp.colorPickerManager().getColorPickerFillInstance();
		
		final JideSplitButton fillColorPickerComboButton =
			new JideSplitButton(mResourceMgr.createImageIcon(mResourceMgr.lookupMessage("menu.color.fill.Black.icon")));
		
		fillColorPickerComboButton.setName(mResourceMgr.lookupMessage("menu.color.fill.name"));
		fillColorPickerComboButton.setToolTipText(mResourceMgr.lookupMessage("menu.color.fill.desc"));
		
		fillColorPickerComboButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final DocController view = mFocusManager.getCurrentDocController();
				if(view != null && view.getDocumentMode().isDeviceMode()) {
					ApplWrapper.dismissPopupsInHandheld(view.getExecContext().getId());
				}	
				colorPicker.applyLatestColor();
			}
		});

		// ColorChooserPopupAdapter syncs the picker's selection when the popup opens and may
		// revert a hovered preview when it closes.
		fillColorPickerComboButton.getPopupMenu().addPopupMenuListener(new ColorChooserPopupAdapter());


		// HACK : there is only one colorPicker component for a ToolBarColorPickerComboButton
		fillColorPickerComboButton.add(colorPicker);
		
		return fillColorPickerComboButton;
	}

	/**
	 * Same wiring as the fill button, but with the line picker, whose none item is removed first.
	 */
	private JideSplitButton initToolBarColorPickerComboButtonLine() {
		final ColorPicker colorPicker = mApp.colorPickerManager().getColorPickerLineInstance();
		colorPicker.removeNoneItem();
		final JideSplitButton lineColorPickerComboButton=
			new JideSplitButton(mResourceMgr.createImageIcon(mResourceMgr.lookupMessage("menu.color.line.Black.icon")));
		
		lineColorPickerComboButton.setName(mResourceMgr.lookupMessage("menu.color.line.name"));
		lineColorPickerComboButton.setToolTipText(mResourceMgr.lookupMessage("menu.color.line.desc"));
		
		lineColorPickerComboButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final DocController view = mFocusManager.getCurrentDocController();
				if(view != null && view.getDocumentMode().isDeviceMode()) {
					ApplWrapper.dismissPopupsInHandheld(view.getExecContext().getId());
				}
				colorPicker.applyLatestColor();
			}
		});

		lineColorPickerComboButton.getPopupMenu().addPopupMenuListener(new ColorChooserPopupAdapter());


		// HACK : there is only one colorPicker component for a ToolBarColorPickerComboButton
		lineColorPickerComboButton.add(colorPicker);
		
		return lineColorPickerComboButton;
	}
	
	/**
	 * Same wiring for text, except that the click handler reads PVColorPicker at click time. In
	 * that mode publishVTextColorPicker applies its color directly, without dismissing handheld
	 * popups; otherwise the popups are dismissed and textColorPicker applies. The popup starts out
	 * holding textColorPicker.
	 */
	private JideSplitButton initToolBarColorPickerComboButtonText() {


		final JideSplitButton lineColorPickerComboButton =
			new JideSplitButton(mResourceMgr.createImageIcon(mResourceMgr.lookupMessage("menu.color.text.Black.icon")));
		
		lineColorPickerComboButton.setName(mResourceMgr.lookupMessage("menu.color.text.name"));
		lineColorPickerComboButton.setToolTipText(mResourceMgr.lookupMessage("menu.color.text.desc"));
		
		lineColorPickerComboButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (PVColorPicker)
				{
					publishVTextColorPicker.applyLatestColor();
				}
				else
				{
					final DocController view = mFocusManager.getCurrentDocController();
					if(view != null && view.getDocumentMode().isDeviceMode()) {
						ApplWrapper.dismissPopupsInHandheld(view.getExecContext().getId());
					}
					textColorPicker.applyLatestColor();
				}
			}
		});

		lineColorPickerComboButton.getPopupMenu().addPopupMenuListener(new ColorChooserPopupAdapter());


		// HACK : there is only one colorPicker component for a ToolBarColorPickerComboButton
		lineColorPickerComboButton.add(textColorPicker);
		
		return lineColorPickerComboButton;
	}
	
	public void updateColorMenus4PV(boolean isEnabled) {

		if (isEnabled){
			getToolBarFillColorPicker().setEnabled(((ADocumentActionManager)mApp.getActionManager()).isCmdEnabled(2708));

			getToolBarLineColorPicker().setEnabled(((ADocumentActionManager)mApp.getActionManager()).isCmdEnabled(2707));
			getToolBarTextColorPicker().setEnabled(((ADocumentActionManager)mApp.getActionManager()).isCmdEnabled(2709));

		}else{
			getToolBarFillColorPicker().setEnabled(isEnabled);
			getToolBarLineColorPicker().setEnabled(isEnabled);
			getToolBarTextColorPicker().setEnabled(isEnabled);
		}

	}
	
	/**
	 * Shared by all three color buttons. It finds the ColorPicker among the popup's own
	 * components, so it works for whichever picker the text button currently holds. The static
	 * ColorPicker.colorOvered flag is cleared on open, so on close it tells whether a color was
	 * hovered during this opening.
	 */
	class ColorChooserPopupAdapter implements PopupMenuListener{

		public void popupMenuWillBecomeVisible(PopupMenuEvent event) {

			ColorPicker.colorOvered=false;
			final DocController view = mFocusManager.getCurrentDocController();
			if(view != null && view.getDocumentMode().isDeviceMode()) {
				ApplWrapper.dismissPopupsInHandheld(view.getExecContext().getId());
			}	
			selectColor( event);

		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
			
			// On close, a picker that recorded a change only has its flag reset and keeps the new
			// color. A picker with no change but a hovered color reverts to its latest color. With
			// neither, nothing happens.
			if(event.getSource() instanceof JPopupMenu){
				final JPopupMenu popupMenu = (JPopupMenu)event.getSource();
				final Component[] comp = popupMenu.getComponents();
				for(int i = 0; i<comp.length; i++){
					if(comp[i] instanceof ColorPicker){
						final ColorPicker cp = (ColorPicker)comp[i];
						if(cp.isColorChanged()){
							cp.setColorChanged(false);
						}else{
							if(ColorPicker.colorOvered){
								cp.revertToLatestColor();	
							}
						}
					}
				}
			}
		}

		public void popupMenuCanceled(PopupMenuEvent arg0) {}

		/**
		 * Marks the picker's active color as selected, or clears the selection when the picker
		 * reports no active color.
		 */
		public void selectColor(PopupMenuEvent event) {
			if (event.getSource() instanceof JPopupMenu) {
				final JPopupMenu popupMenu = (JPopupMenu) event.getSource();
				final Component[] comp = popupMenu.getComponents();
				for (int i = 0; i < comp.length; i++) {
					if (comp[i] instanceof ColorPicker) {
						final ColorPicker cp = (ColorPicker) comp[i];
						cp.disableBorderPainted();
						Color activeColor = cp.getActiveColor();
						if (activeColor != null)
							cp.selectColorFromColorPicker(activeColor);
						else
							cp.unselectColorFromColorPicker();
					}
				}
			}
		}

	}

	public boolean isPVColorPicker() {
		return PVColorPicker;
	}

	/**
	 * Swaps the picker inside the text button's popup and refreshes the button icon from the new
	 * picker. Turning PV mode on enables both the button and the "action.color.text" menu item.
	 * Turning it off disables both, whatever their state was before.
	 */
	public void setPVColorPicker(boolean isPVColorPicker) {
		this.PVColorPicker = isPVColorPicker;
		if (isPVColorPicker){
			// Removing before adding keeps exactly one text picker in the popup.
			toolBarTextColorPicker.remove(textColorPicker);
			toolBarTextColorPicker.add(publishVTextColorPicker);
			publishVTextColorPicker.refreshToolbarIcon();
			toolBarTextColorPicker.setEnabled(true);
			NspireMenuBar.nspireMenuItemMap.get("action.color.text").setEnabled(true);
		}
		else{		
			toolBarTextColorPicker.remove(publishVTextColorPicker);
			toolBarTextColorPicker.add(textColorPicker);
			textColorPicker.refreshToolbarIcon();
			toolBarTextColorPicker.setEnabled(false);
			NspireMenuBar.nspireMenuItemMap.get("action.color.text").setEnabled(false);
		}
	}

	
}
