package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.view.NspireFormatToolBar;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.FooterPanel;
import com.ti.et.phoenix.publisher.view.HeaderPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * <code>PublishViewPageListener</code> handles the mouse and keyboard input
 * for the Publish View Header, Footer, and their contained PublishViewTextPanes
 */
public class PublishViewPageListener implements MouseListener, KeyListener, FocusListener {

	/** The Border with a LIGHT_GRAY 1 pixel line */
	private static Border textCompBorder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
	
	/** The Border of the header */
	private static Border headerBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.DARK_GRAY);

	/** The Border of the footer */
	private static Border footerBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.DARK_GRAY);

	/** The EmptyBorder used for visual tricks */
	private static Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	/** The reference to the most recently used PublishViewTextPane */
	private PublishViewTextPane textPane;

	/** The reference to the associated PublishViewPage */
	private PublishViewPage publishViewPage;

	/** The AWTEventListener used to gobble up edit clicks */
	private AWTEventListener globalMouseListener;
	
	/**
	 * Stays null unless the document app is an NspireApplication. Every use checks for null.
	 */
	private NspireFormatToolBar formatToolBar;
	
	/**
	 * Constructs an instance of <code>PublishViewPageListener</code>.
	 * @param thePage (PublishViewPage) the page the listener belongs to
	 */
	public PublishViewPageListener(PublishViewPage thePage) {
		publishViewPage = thePage;
		
		if(Application.getINSTANCE().getDocumentApp() instanceof NspireApplication){
			NspirePerspective perspective = (NspirePerspective)Application.getINSTANCE().getDocumentApp().getPerspective();
			formatToolBar = perspective.getFormatToolBar();
		}
		
		// A toolkit-wide listener, registered only while the header and footer are active. A press
		// outside the page panel, not on a toolbar edit button and with no font combo popup open
		// ends editing and gives focus to the draw panel.
		globalMouseListener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent theEvent) {
				// Only presses count. Releases and clicks are ignored.
				if(theEvent.getID() != MouseEvent.MOUSE_PRESSED){
					return;
				}
				
				MouseEvent mouseEvent = (MouseEvent)theEvent;
				if(mouseEvent.getSource() instanceof Component){
					Component comp = (Component)mouseEvent.getSource();
					
					boolean fontComboOpen = false;
					if(formatToolBar != null){
						fontComboOpen = formatToolBar.getFontToolBar().getTextFontCombos().getFontTypeCombo().isPopupVisible() 
								|| formatToolBar.getFontToolBar().getTextFontCombos().getFontSizeCombo().isPopupVisible();
					}
					
					if(!SwingUtilities.isDescendingFrom(comp, publishViewPage.getmParent()) && 
							!isToolBarEditButton(comp) &&
								!fontComboOpen && textPane.hasFocus())
					{
						updateComponents(false, false);
						publishViewPage.getDrawPanel().requestFocus();
					}
				}
			}
		};
	}

	/**
	 * Updates the child components and intializes its members.
	 * @param editEnabled (boolean) if the components should become/are editable
	 * @param active (boolean) if the components are in an active state
	 * @param pvPage (PublishViewPage) the containing page
	 */
	public static void updateComponents(boolean editEnabled, boolean active, PublishViewPage pvPage) {
		// Applies to every page in the panel, not only pvPage, so all headers and footers switch
		// state together.
		PagePanel pagePanel = pvPage.getmParent();
		List<PublishViewPage> pages = pagePanel.getReportPages();

		for (PublishViewPage page : pages) {
			HeaderPanel header = page.getHeaderPanel();
			FooterPanel footer = page.getFooterPanel();

			header.getHeaderTextField().setEditable(editEnabled);
			footer.getFooterTextField().setEditable(editEnabled);

			if (active) {
				header.setBorder(headerBorder);
				footer.setBorder(footerBorder);
				header.getHeaderTextField().setBorder(textCompBorder);
				footer.getFooterTextField().setBorder(textCompBorder);
			}else{
				header.setBorder(emptyBorder);
				footer.setBorder(emptyBorder);
				header.getHeaderTextField().setBorder(null);
				footer.getFooterTextField().setBorder(null);
			}
		}
	}

	/**
	 * Updates the child components.
	 * @param editEnabled (boolean) if the components should become/are editable
	 * @param active (boolean) if the components are in an active state
	 */
	public void updateComponents(boolean editEnabled, boolean active) {
		updateComponents(editEnabled, active, publishViewPage);

		// Caret, toolbar status and the global listener are only touched once a text pane has been
		// pressed.
		if (textPane != null) {
			textPane.getCaret().setVisible(editEnabled);
			if(textPane.hasFocus() && editEnabled && formatToolBar != null){
				formatToolBar.getFontToolBar().setEnableStatus(NspireFontToolBar.EnableStatus.PUBLISH_VIEW);
			}
			
			if(active){
				addFullMouseListener();
			}else{
				removeFullMouseListener();
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		PagePanel pagePanel = publishViewPage.getmParent();
		// While the space bar state is alive or zombie, a press changes neither focus nor the
		// current page.
		if(pagePanel.isSpaceBarAlive() || pagePanel.isSpaceBarZombie()){
			return;
		}
		
		Object source = e.getSource();

		if (source instanceof DocumentData) {
			((DocumentData) source).requestFocus();
		} else if (source instanceof PublishViewTextPane) {
			textPane = (PublishViewTextPane) source;

			// Stays 0 when the parent is neither header nor footer, which sets the current page
			// index to -1.
			int publishPageNumber = 0;
			if(textPane.getParent() instanceof HeaderPanel){
				publishPageNumber = ((HeaderPanel)textPane.getParent()).getPublishPageNumber();
			}else if(textPane.getParent() instanceof FooterPanel){
				publishPageNumber = ((FooterPanel)textPane.getParent()).getPublishPageNumber();
			}
			((NspireFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController().getPublishViewPanel().getPagePanel().setCurrentReportPageIndex(publishPageNumber-1);

			// Editing is switched on only for a pane that lacks focus. focusGained then makes it
			// active.
			if(!textPane.hasFocus()){
				updateComponents(true, false);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		char key = e.getKeyChar();

		// The Escape key char equals VK_ESCAPE (27), so comparing the char works.
		if (key == KeyEvent.VK_ESCAPE) {
			updateComponents(false, false);
			publishViewPage.getDrawPanel().requestFocus();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		// A DocumentData gaining focus makes the header and footer active but read-only. A
		// PublishViewTextPane gaining focus makes them active and editable.
		Component comp = e.getComponent();
		if (comp instanceof DocumentData) {
			updateComponents(false, true);
		} else if (comp instanceof PublishViewTextPane) {
			updateComponents(true, true);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Adds the full mouse listener to the toolkit.
	 */
	private void addFullMouseListener(){
		Toolkit.getDefaultToolkit().addAWTEventListener(globalMouseListener, AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Removes the full mouse listener from the toolkit.
	 */
	private void removeFullMouseListener(){
		Toolkit.getDefaultToolkit().removeAWTEventListener(globalMouseListener);
	}

	
	/**
	 * @param comp (Component) the component to check
	 * @return (boolean) if that auxiliary component was clicked
	 */
	private boolean isToolBarEditButton(Component comp){
		boolean buttonSelected = false;
		
		if(formatToolBar != null){
			buttonSelected = SwingUtilities.isDescendingFrom(comp, formatToolBar) && !(comp instanceof PhxToolBar);
		}
		// cut, copy and paste buttons are recognized by their names
		IResourceManagement resourceManager = Application.getINSTANCE().getDocumentApp().getResourceManager();
		String compName = comp.getName();
		
		buttonSelected |= (resourceManager.lookupMessage("nspire.toolbar.cut24.name").equals(compName) ||
							resourceManager.lookupMessage("nspire.toolbar.copy24.name").equals(compName) ||
							resourceManager.lookupMessage("nspire.toolbar.paste24.name").equals(compName)); 
		
		return buttonSelected;
	}
}
