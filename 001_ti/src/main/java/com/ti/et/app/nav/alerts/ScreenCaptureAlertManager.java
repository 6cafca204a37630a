/*
 * Keeps one alert on screen at a time using static state shared by all callers. Adding an alert
 * queues it and immediately shows the next alert in the queue, replacing whatever alert is
 * current. On Mac the screenshot window is opened before each alert is shown.
 */
package com.ti.et.app.nav.alerts;

import com.jidesoft.alert.Alert;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Logger;

public class ScreenCaptureAlertManager {
	private static Logger LOG = Logger.getLogger("ScreenCaptureAlertManager");
	private static Queue<Alert> alerts = new LinkedList<Alert>();
	private static Alert currentAlert;
	// popup location passed to Alert.showPopup
	private static int _displayLocation = 4;

	public static void addScreenCaptureAlert(Alert alert) {
		alerts.add(alert);
		startProcessingAlerts();
	}

	/**
	 * Each call follows an add, so the queue holds at least one alert when polled. If the current
	 * alert is still showing, it is hidden immediately and the newly polled alert is shown in its
	 * place.
	 */
	private static void startProcessingAlerts() {
		LOG.info("Initial Size of Queue :"+alerts.size());

		if(currentAlert == null){
			if (PlatformManagementFactory.isMac())
				ScreenShotWindow.getInstance().showWindow();
			currentAlert = alerts.poll();
			currentAlert.showPopup(_displayLocation);
		}else{
			if(currentAlert.isShowing() && alerts.peek() != null){

				if (PlatformManagementFactory.isMac())
					ScreenShotWindow.getInstance().showWindow();
				currentAlert.hidePopupImmediately();
				currentAlert = alerts.poll();
				currentAlert.showPopup(_displayLocation);
			}else{
				if (PlatformManagementFactory.isMac())
					ScreenShotWindow.getInstance().showWindow();
				currentAlert = null;
				currentAlert = alerts.poll();
				currentAlert.showPopup(_displayLocation);
			}
		}
	}

}
