package com.ti.et.portfoliows.gui;

import com.ti.et.logManagement.SessionLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when class work is saved to the portfolio.
 */
public class ClassEventSaveToPortfolioHandler {

	/** Told after work of numStudent students was saved to a portfolio. */
	public interface SaveToPortfolioListener {
		void savedToPortfolio(String portfolioName, long startTime, int numStudent);
	}

	/** Writes each save to the session activity log. */
	public static class SaveToPortfolioLogger implements SaveToPortfolioListener {
		/**
		 * getInstance's result is cast to SessionLogger to reach logActivity.
		 */
		public void savedToPortfolio(String portfolioName, long startTime, int numStudent) {
			((SessionLogger) SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.SP, portfolioName, startTime, numStudent);
		}
	}

	/**
	 * Copy-on-write lets listeners be added or removed while others are being told. Each pass sees
	 * a snapshot.
	 */
	private static final List<SaveToPortfolioListener> listeners = new CopyOnWriteArrayList<SaveToPortfolioListener>();

	public static void addClassEventSaveToPortfolioListeners(SaveToPortfolioListener l) {
		listeners.add(l);
	}

	public static void removeClassEventSaveToPortfolioListeners(SaveToPortfolioListener l) {
		// Removing a listener that was never added does nothing.
		listeners.remove(l);
	}
}
