/*
 * Provides an icon button that opens a new MathFloatingEditorManager for its Scrollable2DEditor on
 * each click and keeps the latest one for getMathEditor. When the button loses focus, it checks
 * whether focus left the parent editor's group. If so, it notifies the inner 2D editor's
 * notifiable parent through a NotifiableComponent carrying a fixed integer code and naming the 2D
 * editor as source.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.TIBalloonTip;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * {@code MathFloatingEditorButton }
 * A Swing button that supports opening a {@link MathFloatingEditorManager } menu
 * 
 *
 */
public class MathFloatingEditorButton extends JideButton implements ActionListener, FocusListener {
	private static final long serialVersionUID = -302324361969323233L;
	private Scrollable2DEditor parentEditor;
	private MathFloatingEditorManager popup = null;
	
	
	
	/**
	 * default constructor
	 *
	 */
	public MathFloatingEditorButton(Scrollable2DEditor parentEditor) {
		this.addActionListener(this);
		
		Object r = null;
		
		// The icon path is looked up as a message and then loaded through the application's
		// resource manager.
		IResourceManagement re = Application.getINSTANCE().getApp().getResourceManager();
		this.setMargin(new Insets(5,5,5,5));
		this.setIcon(re.createImageIcon(MessageUtils.lookupMessage("configpanel.mathFloatingEditorButton.icon")));
		
		this.parentEditor = parentEditor;
		this.addFocusListener(this);
	}
	
	/**
	 * @param event 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Each click builds a fresh manager, and the field then refers only to the newest one.
		popup = new MathFloatingEditorManager(parentEditor);
		popup.setVisible( true );
	}
	
	/**
	 * @return current {@link MathFloatingEditorManager}, null if not initialized
	 */
	public MathFloatingEditorManager getMathEditor(){
		return popup;
	}

	/**
	 * @return parent {@link Scrollable2DEditor} on which this palette is based
	 */
	public Scrollable2DEditor getParentEditor(){
		return this.parentEditor;
	}

	@Override
	public void focusGained(FocusEvent event) {
		
		
	}

	@Override
	public void focusLost(FocusEvent event) {
		
		
		// No notification is sent when focus moves to a balloon tip owned by the parent, to the
		// parent itself or to its own 2D editor. Any other target, such as an unrelated text
		// field, takes the else branch and triggers one.
		boolean sendNotification = false;
		
		if ( event.getOppositeComponent( ) instanceof TIBalloonTip || event.getOppositeComponent( ) instanceof J2DEditor || event.getOppositeComponent( ) instanceof Scrollable2DEditor)
		{
			if ( event.getOppositeComponent( ) instanceof TIBalloonTip && ((TIBalloonTip)event.getOppositeComponent( )).getOwner( ) != parentEditor )
				sendNotification = true;
			
			if ( event.getOppositeComponent( ) instanceof Scrollable2DEditor && (Scrollable2DEditor)event.getOppositeComponent( ) != parentEditor )
				sendNotification = true;
			
			if ( event.getOppositeComponent( ) instanceof J2DEditor && (J2DEditor)event.getOppositeComponent( ) != parentEditor.get2DEditor() )
				sendNotification = true;					
		}
		else
		{
			sendNotification = true;
		}
		
		// The notification is skipped when the parent has no 2D editor or that editor has no
		// notifiable parent.
		if ( sendNotification && this.parentEditor.get2DEditor( ) != null &&  this.parentEditor.get2DEditor().getNotifiableParent( ) != null)
		{
			NotifiableComponent nc = new NotifiableComponent( )
			{
				public Object getNotificationData( )
				{
					// This fixed code is the data the notifiable parent receives; getComponent
					// reports the parent's 2D editor as the source.
					return new Integer( 0x14c0a );
				}
				
				public JComponent getComponent( )
				{
					return parentEditor.get2DEditor();
				}
				
			};		
			
			this.parentEditor.get2DEditor().getNotifiableParent( ).notifyChange( nc );
		}
	}

}
