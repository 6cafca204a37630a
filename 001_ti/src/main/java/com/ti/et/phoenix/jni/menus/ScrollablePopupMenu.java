package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.JNIReferencePointer;
import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

/**
 * JPopupMenu that can scroll up and down when hovering the arrow buttons
 *
 */
public class ScrollablePopupMenu extends JPopupMenu implements
		JNIReferencePointer {

	private static final long serialVersionUID = 1L;
	// Timers to scroll menu with delay while arrow button is hovered
	private Timer timerUp, timerDown;
	// Amount of visible submenus
	private int visibleItems = 0;
	// Index of submenu visible on top
	private int indexVisible = 0;
	// Submenu arrow buttons
	private JButton upButton, downButton;
	// Submenus contained in scrollable menu
	private Vector<JComponent> subMenus = new Vector<JComponent>();
	// Screen dimensions
	private double screenHeight;
	private double menuHeight;
	// Shared selection flag
	private static boolean wasSelected = false;
	// Resource Management reference
	private IResourceManagement mResourceManagement = ResourceManagementFactory
			.getResourceManagement("strings", "/nspireicons/");
	// JNI refs
	private long dataref = 0;
	private long callbackref = 0;
	private long cleandataref = 0;
	private long cleancallbackref = 0;
	long ref = -1;
	
	private int scrollSpeed = 150; //150ms
	
	private boolean destroyLater = false;
	
	public ScrollablePopupMenu() {
		// Timer to scroll up every given time
		timerUp = new Timer(scrollSpeed, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scrollUp(1);
			}
		});
		// Timer to scroll down every given time
		timerDown = new Timer(scrollSpeed, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scrollDown(1);
			}
		});
		
		// Only half the screen height is allowed for items, so a menu taller than that starts
		// hiding the overflow and shows the down arrow.
		screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2;
		// Create up and down arrow buttons
		createButtons();
		// Both arrows start hidden; the first add() whose running height passes the limit turns
		// the down arrow back on.
		hideButtons();
		ScrollablePopupMenu.setWasSelected(false);
	}

	// Override add items to component to control amount of items visible
	public JMenuItem add(JMenuItem menuItem) {
		// If the menuItem can be added manipulate the index to include the
		// scroll buttons
		add(menuItem, subMenus.size()+1);

		// If added keep a track
		subMenus.add(menuItem);
		// The height keeps growing after the limit is passed, so once one item overflows every
		// later item is hidden as well, and visibleItems stops counting.
		menuHeight += menuItem.getPreferredSize().getHeight();
		
		// Code to properly calculate the amount of items needed to be visible
		// depending on the amount of components added
		if (menuHeight > screenHeight) {
			menuItem.setVisible(false);
			downButton.setVisible(true);
		} else {
			visibleItems++;
		}

		return menuItem;
	}

	@Override
	public void addSeparator() {
		Separator theSeparator = new Separator();
		
		// Same slot shift as add(JMenuItem): index 0 is the up button, so separators stay between
		// the two arrows.
		add(theSeparator, subMenus.size()+1);
		// Keep a track
		subMenus.add(theSeparator);
		menuHeight += theSeparator.getPreferredSize().getHeight();

		// Code to properly calculate the amount of items needed to be visible
		// depending on the amount of components added
		if (menuHeight > screenHeight) {
			theSeparator.setVisible(false);
			downButton.setVisible(true);
		} else {
			visibleItems++;
		}

	}

	private void scrollDown(int amount) {
		int newVisibleItemIndex = 0;

		// End is already reached
		if(indexVisible + visibleItems == subMenus.size()) {
			downButton.setVisible(false);
			return;
		}
		// Test if trying to scroll more than available items
		else if (indexVisible + visibleItems > subMenus.size()) {
			return;
		}
		
		try {
			// Hide previously visible items
			for (int i = indexVisible; i < indexVisible + amount; i++) {
				subMenus.get(i).setVisible(false);
			}
			
			// Show items scrolled to
			for (int j = indexVisible + amount; j < indexVisible + visibleItems
					+ amount; j++) {
				subMenus.get(j).setVisible(true);
			}
			
			upButton.setVisible(true);
			// Change visible index
			indexVisible += amount;
	
			// Test if end is reached to disable down button
			if (indexVisible + visibleItems == subMenus.size())
			{
				downButton.setVisible(false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scrollUp(int amount) {
		int newVisibleItemIndex=0;
		// Top is already reached
		if (indexVisible == 0) {
			upButton.setVisible(false);
			return;
		}

		// Change visible index
		indexVisible -= amount;
		
		// Hide previously visible items
		for (int i = indexVisible + visibleItems; i < indexVisible
				+ visibleItems + amount; i++) {
			subMenus.get(i).setVisible(false);
		}
		// Show items scrolled to
		for (int j = indexVisible; j < indexVisible + visibleItems; j++) {
			subMenus.get(j).setVisible(true);
		}
		downButton.setVisible(true);

		// test if top is reached to disable buttonUp
		if (indexVisible == 0)
			upButton.setVisible(false);
	}
	
	/**
	 * Scrolls the visible items according to the position of the currently
	 * selected menu callback item, keeping the selection path.
	 * 
	 * @param isDown
	 *            if the scroll is down.
	 */
	public void scroll(boolean isDown) {
		// Current index
		Object selectedSubMenuButton = null;
		// The value 1 means no callback item was found in the selected path, and the wrap-around
		// branch below treats it the same as the first item.
		int newVisibleItemIndex = 1;
		// Get current selected element
		MenuSelectionManager menuSelectionManager = MenuSelectionManager.defaultManager();
		MenuElement[] mElements = menuSelectionManager.getSelectedPath();
		// if nothing is selected, set the first element selected
		if(mElements.length == 1)
		{
			setDefaultSelected();
			mElements = menuSelectionManager.getSelectedPath();
		}
		// Search for selected sub menu button
		for(int i = 0; i < mElements.length; i ++)
		{
			if(mElements[i] instanceof MenuCallbackItem)
			{
				selectedSubMenuButton = mElements[i];
				newVisibleItemIndex = getComponentIndex((JMenuItem)selectedSubMenuButton);
				break;
			}
		}

		// Special case when you are going down on the last element to the first element
		if(newVisibleItemIndex == 1 && isDown)
		{
			scrollDown(subMenus.size() - visibleItems);
			// after scrolling set the selectedItem Path
			MenuSelectionManager.defaultManager().setSelectedPath(mElements);
			return;
		}
		// Special case when going to the last element
		else if(newVisibleItemIndex == subMenus.size() && !isDown)
		{
			scrollUp(subMenus.size() - visibleItems);
			// after scrolling set the selectedItem Path
			MenuSelectionManager.defaultManager().setSelectedPath(mElements);
			return;
		}

		// Normal case
		if(newVisibleItemIndex <=  indexVisible + 1 && isDown)
		{
			scrollUp(1);
			// after scrolling set the selectedItem Path
			MenuSelectionManager.defaultManager().setSelectedPath(mElements);
		}
		else if(!isDown)
		{
			scrollDown(1);
			// after scrolling set the selectedItem Path
			MenuSelectionManager.defaultManager().setSelectedPath(mElements);
		}
	}

	/**
	 * sets the default selected item on the menu.
	 */
	public void setDefaultSelected() {
		Object selectedSubMenuButton = null;
		// Get current selected element
		MenuSelectionManager menuSelectionManager = MenuSelectionManager
				.defaultManager();
		// This reads the same one-element path check as scroll(), then appends the first tracked
		// item so the selection path becomes popup plus that item. subMenus must not be empty
		// here, or get(0) throws.
		MenuElement[] mElements = menuSelectionManager.getSelectedPath();
		// if nothing is selected, set the first sub menu button selected
		if (mElements.length == 1) {
			selectedSubMenuButton = subMenus.get(0);
			((JMenuItem) selectedSubMenuButton).setSelected(true);
			MenuElement[] mActualElements = new MenuElement[mElements.length + 1];
			System.arraycopy(mElements, 0, mActualElements, 0, mElements.length);
			mActualElements[mElements.length] = (MenuElement) selectedSubMenuButton;
			menuSelectionManager.setSelectedPath(mActualElements);
		}

	}
	
	// Creates the Up and Down arrow buttons
	private void createButtons() {
		// Create and add the up button
		ImageIcon buttonUpIcon = mResourceManagement.createImageIcon("ICN_ARROW_UP.png");
		upButton = new JButton(buttonUpIcon);
		upButton.setBorderPainted(false);
		upButton.setFocusPainted(false);
		upButton.setRolloverEnabled(true);
		upButton.setFocusable(true);

		// Mouse listener to start time and to stop if exits arrow button
		class Up extends MouseAdapter {
			@Override
			public void mouseEntered(MouseEvent e) {
				try {
					timerUp.start();
				} catch (Exception exception) {
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				try {
					timerUp.stop();
				} catch (Exception exception) {
				}
			}
		}
		Up up = new Up();
		upButton.addMouseListener(up);
		
		// Add button to component
		add(upButton);

		// Create and add the down button
		ImageIcon buttonDownIcon = mResourceManagement.createImageIcon("ICN_ARROW_DOWN.png");
		downButton = new JButton(buttonDownIcon);
		downButton.setFocusable(true);
		downButton.setBorderPainted(false);
		downButton.setFocusPainted(false);
		// Mouse listener to start time and to stop if exits arrow button
		class Down extends MouseAdapter {
			@Override
			public void mouseEntered(MouseEvent e) {
				try {
					timerDown.start();
				} catch (Exception exception) {
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				try {
					timerDown.stop();
				} catch (Exception exception) {
				}
			}
		}
		Down down = new Down();
		downButton.addMouseListener(down);
		add(downButton);
	}

	public void hideButtons() {
		upButton.setVisible(false);
		downButton.setVisible(false);
	}
	
	//	JNI GETTERS AND SETTERS
	public void setData(long data) {
		this.dataref = data;
	}

	public long getData() {
		return this.dataref;
	}

	public void setCallbackref(long callback) {
		this.callbackref = callback;
	}

	public long getCallbackref() {
		return this.callbackref;
	}

	public void setCleanData(long data) {
		this.cleandataref = data;
	}

	public long getCleanData() {
		return this.cleandataref;
	}

	public void setCleanCallbackref(long callback) {
		this.cleancallbackref = callback;
	}

	public long getCleanCallbackref() {
		return this.cleancallbackref;
	}

	public long getRef() {
		return ref;
	}

	public void setRef(long ref) {
		this.ref = ref;
	}
	
	public void setDestroyLater(boolean destroyLater){
		this.destroyLater = destroyLater;
	}
	
	public boolean getDestroyLater(){
		return destroyLater;
	}
	
	/**
	 * routes through all of the items contained in the menu to see if any of them
	 * were chosen.
	 * @return true if any contained item was clicked
	 */
	public boolean getWasClicked() {
		
		// This local shadows the static wasSelected field, which is neither read nor changed here.
		boolean wasSelected = false;
		
		for (int i = 0; i < getComponentCount(); i++){
			
			Component tester = getComponent(i);
			
			// is the item a sub menu?
			if(tester instanceof ScrollablePopupMenu) {
				ScrollablePopupMenu scrollablePopupMenu = (ScrollablePopupMenu) tester;
				if(scrollablePopupMenu.getWasClicked()){
					wasSelected = true;
					break;
				}
			}
			// is the item a menu?
			else if(tester instanceof ScrollableMenu) {
				ScrollableMenu scrollableMenu = (ScrollableMenu) tester;
				if(scrollableMenu.getWasClicked()) {
					wasSelected = true;
					break;
				}
			}
			
			// is the item a menu callback item?
			else if(tester instanceof MenuCallbackItem) {
				MenuCallbackItem menuCallbackItem = (MenuCallbackItem) tester;
				if(menuCallbackItem.getWasClicked()) {
					wasSelected = true;
					break;
				}
			}
					
		}
		return wasSelected;
	}
	
	public static void setWasSelected(boolean wasSelectedBool) {
		wasSelected = wasSelectedBool;
	}
	
	public static boolean getWasSelected()
	{
		return wasSelected;
	}
	
	/**
	 * Each cleanup step has its own try, so a failure in one does not skip the later steps,
	 * including the native destroy.
	 */
	public void dispose(){
		
		try{
			//remove the listeners on the arrow buttons
			for(MouseListener l:upButton.getMouseListeners()){
				upButton.removeMouseListener(l);
			}
			
			for(MouseListener l:downButton.getMouseListeners()){
				downButton.removeMouseListener(l);
			}
			
			
		}catch(Exception e){
		}
		
		try{
			//stop the timers
			timerDown.stop();
			timerUp.stop();
		}catch(Exception e){
			
		}
		
		try{
			//remove the listeners on the timers
			for(ActionListener l:timerDown.getActionListeners()){
				timerDown.removeActionListener(l);
			}
			for(ActionListener l:timerUp.getActionListeners()){
				timerUp.removeActionListener(l);
			}
		}catch(Exception e){
			
		}
		
		try{
			//remove the children from the submenu
			MenuFactory.disposeChildren(this);
		}catch(Exception e){
			
		}
		
		//remove the location to the jni.
		if (ref != -1) {
			try{
				MenuFactory.MF_PopupDestroy(this, ref);
			}catch(Exception e){
				
			}
		}
	}
	
	 protected void finalize() throws Throwable
	 {
		 // dispose() can run twice if it was already called by hand; each step then works on
		 // listeners that are already gone, and MF_PopupDestroy is called again if ref is still
		 // set.
		 dispose();
		 super.finalize();
	 }
}
