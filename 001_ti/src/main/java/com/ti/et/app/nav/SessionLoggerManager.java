/*
 * Starts and stops classroom session logging. start opens the session log in the platform's TI
 * documents directory. Only when that succeeds does it attach one static logger to each of five
 * event sources: class sessions, screen capture, live presentation, quick poll monitoring and
 * save-to-portfolio. stop detaches the same instances and then stops the log.
 */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.ClassSessionLoggerHolder;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.screenCapture.views.presentation.PresentationViewPanel;
import com.ti.et.logManagement.SessionLogger;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.reviewws.QuickPollLogger;
import com.ti.et.reviewws.ReviewWSAPI;

import java.io.File;

public class SessionLoggerManager {
			
	/*listeners*/
	private static ScreenCaptureFrame.ScreenCaptureLogger screenCaptureListener = new ScreenCaptureFrame.ScreenCaptureLogger();
	private static ClassEventSaveToPortfolioHandler.SaveToPortfolioLogger saveToPortfolioLogger = new ClassEventSaveToPortfolioHandler.SaveToPortfolioLogger();
	private static PresentationViewPanel.LivePresenterLogger livePresenterLogger = new PresentationViewPanel.LivePresenterLogger();
	/**
	 * The class session logger is the shared instance held by ClassSessionLoggerHolder, not a new
	 * one.
	 */
	private static ClassSessionLoggerHolder.ClassSessionLogger classSessionLogger = ClassSessionLoggerHolder.classSessionListener;
	private static QuickPollLogger quickPollLogger = new QuickPollLogger();
	
	public static void start(){
		File logsFolder = NavCompLocator.getInstance().getAppUtils().getPlatformManagement().getTIDocumentsDirectory();
		// If the logger cannot start in that folder, no listeners are added and events go
		// unlogged.
		boolean sessionLoggerInitialized = SessionLogger.getInstance().start(logsFolder);
		if (sessionLoggerInitialized){
			ClassSession.addListener(classSessionLogger);
			ScreenCaptureFrame.addListener(screenCaptureListener);
			PresentationViewPanel.addPresentationListener(livePresenterLogger);
			ReviewWSAPI.addQuickPollMonitoringListener(quickPollLogger);
			ClassEventSaveToPortfolioHandler.addClassEventSaveToPortfolioListeners(saveToPortfolioLogger);
		}
	}

	/**
	 * Removes every listener without checking whether start succeeded, then stops the session
	 * logger.
	 */
	public static void stop() {
		ClassSession.removeListener(classSessionLogger);
		ScreenCaptureFrame.removeListener(screenCaptureListener);
		PresentationViewPanel.removePresentationListener(livePresenterLogger);
		ReviewWSAPI.removeQuickPollMonitoringListener(quickPollLogger);
		ClassEventSaveToPortfolioHandler.removeClassEventSaveToPortfolioListeners(saveToPortfolioLogger);
		SessionLogger.getInstance().stop();
	}	

}
