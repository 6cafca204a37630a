/*
 * Builds JIDE Alert popups for screen capture. The popup shows an icon, a message and a close
 * button. getCaptureScreenAlert creates a new Alert and fills it with the panel from
 * createScreenCaptureAlert. That call first writes effect, speed and smoothness into the two
 * shared animation holders. Only after that are the holders cloned into per-alert show and hide
 * animations, clipped to the local screen bounds.
 */
package com.ti.et.app.nav.alerts;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;
import com.jidesoft.utils.PortingUtils;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScreenCaptureAlert {

	// animation types: 0 = entrance, 1 = exit
	public AlertAnimationCustomization _entranceAnimation = new AlertAnimationCustomization(0);
	public AlertAnimationCustomization _exitAnimation = new AlertAnimationCustomization(1);

	private IResourceManagement mResourceManager;
	
	public ScreenCaptureAlert(IResourceManagement resourceManagement) {
		mResourceManager = resourceManagement;
	}

	/**
	 * Lays out the icon on the leading side, the message in the centre and the close button at the
	 * top of the trailing side. Hovering over the message swaps it to the highlight text and back
	 * again, and clicking it opens the screenshot window.
	 */
	private JComponent createScreenCaptureAlert(final Alert alert, final ActionListener actionListener) {



		// Entrance and exit get identical effect, speed and smoothness values. These must be
		// written before getCaptureScreenAlert clones the animations.
		_entranceAnimation.setEffectAnimation(201);
        _entranceAnimation.setSpeedAnimation(10);
        _entranceAnimation.setSmoothnessAnimation(20);

        _exitAnimation.setEffectAnimation(201);
		_exitAnimation.setSpeedAnimation(10);
        _exitAnimation.setSmoothnessAnimation(20);

		JPanel paintPanel = new JPanel(new BorderLayout(6, 6));
	
		paintPanel.add(new JLabel(mResourceManager.getImageIcon("alert.screenCapture.mediumIcon")));
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 0, 0));
		JideButton closeButton = createButton(mResourceManager.getImageIcon("alert.screenCapture.closeIcon"));
		// Closes the popup at once, skipping the hide animation.
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				alert.hidePopupImmediately();
			}
		});
		
		buttonPanel.add(closeButton);

		final String text = mResourceManager.lookupMessage("alert.screenCapture.text");
		final String highlightText = mResourceManager.lookupMessage("alert.screenCapture.text.highlightText");
		final JLabel message = new JLabel(text);
		message.addMouseListener(new MouseAdapter() {
			
			public void mouseEntered(MouseEvent e) {
				message.setText(highlightText);
			}
			
			public void mouseExited(MouseEvent e) {
				message.setText(text);
			}
			
			public void mouseClicked(MouseEvent e) {
				ScreenShotWindow.getInstance().showWindow();
			}
			
		});
		
		PaintPanel content = new PaintPanel(new BorderLayout(7, 7));
		content.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		content.add(message, BorderLayout.CENTER);
		content.add(JideSwingUtilities.createTopPanel(buttonPanel), BorderLayout.LINE_END);
		content.add(paintPanel, BorderLayout.LINE_START);
		
		// Each child is made non-opaque, down through its own children, so the PaintPanel's
		// gradient background shows through.
		for (int i = 0; i < content.getComponentCount(); i++) {
			JideSwingUtilities.setOpaqueRecursively(content.getComponent(i), false);
		}
		
		
		// The gradient runs from transparent light grey at the top to opaque white at the panel's
		// preferred height. It is computed after all children are added, so that height already
		// covers the content.
		content.setBackgroundPaint(new GradientPaint(0, 0, new Color(240, 240, 240, 0), 0, (int) content.getPreferredSize().getHeight(), new Color(255, 255, 255, 255), true));

		return content;

	}

	private JideButton createButton(Icon icon) {
		return new JideButton(icon);
	}

	/**
	 * Each call returns a fresh Alert with its own cloned animations.
	 */
	public Alert getCaptureScreenAlert() {
		final Alert alert = new Alert();
		alert.getContentPane().setLayout(new BorderLayout());
		
		alert.getContentPane().add(createScreenCaptureAlert(alert, new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				CustomAnimation exitAnimation = _exitAnimation.getAnimation();
				exitAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());                                                   
				alert.setHideAnimation(exitAnimation);
				alert.hidePopup();
			}

		}));
		alert.setResizable(false);
		// The popup is non-resizable and non-transient, with a 10000 ms timeout.
		alert.setTimeout(10000);
		alert.setTransient(false);
		alert.setPopupBorder(BorderFactory.createLineBorder(new Color(189, 189, 189)));
		
		CustomAnimation animation = _entranceAnimation.getAnimation();
        animation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
        alert.setShowAnimation(animation);
        
        
        
        CustomAnimation exitAnimation = _exitAnimation.getAnimation();
        exitAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());                                                   
        alert.setHideAnimation(exitAnimation);
        
        return alert;
	}

	

	


}
