/*
 * Acts as the client handler used before a user has logged in. Login is the only call with an
 * effect, and it is passed unchanged to the login/logout handler given through
 * setLoginLogoutHandler. Every other callback does nothing, and every query answers null, false or
 * zero, except workUnAuthenticadedQueue, which answers true. setLoginLogoutHandler has to be
 * called before login, since the handler field starts out null.
 */
package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.network.client.IAppClientHandler;
import com.ti.et.phoenix.network.client.INavClientUIDismissible;

import java.io.File;

public class NotLoggedInClientModude implements IAppClientHandler {

	/**
	 * Null until setLoginLogoutHandler runs; a later call replaces the handler, so the last one
	 * set receives every login.
	 */
	private ILoginLogoutHandler loginLogoutHandler ;
	
	public void setLoginLogoutHandler( ILoginLogoutHandler aLoginLogoutHandler ){
		loginLogoutHandler=aLoginLogoutHandler;
	}
	
	
	
	@Override
	public void addUIDismissible(INavClientUIDismissible dismissible) {
		
	}

	@Override
	public void removeUIDismissible(INavClientUIDismissible dismissible) {
		
	}

	@Override
	public INodeID getHostConnected2() {
		
		return null;
	}

	@Override
	public void login(String userName, String password, String relayPath) {
		// With no handler set, this dereferences null and throws NullPointerException.
		loginLogoutHandler.login(userName, password, relayPath);
	}

	@Override
	public boolean workUnAuthenticadedQueue() {
		
		// Answers true, unlike workTheQueue, which answers false.
		return true;
	}

	@Override
	public String getUserName() {
		
		return null;
	}

	@Override
	public void identify(boolean freezeScreen) {
		

	}

	@Override
	public boolean workTheQueue() {
		
		return false;
	}

	@Override
	public File getIncommingRoot() {
		
		return null;
	}

	@Override
	public void fileDeleted(String hostPath) {
		

	}

	@Override
	public void fileReceived(String calcPath) {
		

	}

	@Override
	public void fileAbout2BeCollected(String calcPath) {
		

	}

	@Override
	public void fileCollected(String calcPath) {
		

	}

	@Override
	public void fileSent(String hostPath) {
		

	}

	@Override
	public void updateAndShowErrorDialog(String title, String text) {
		

	}

	@Override
	public void hostLost() {
		

	}

	@Override
	public void hostBack() {
		

	}

	@Override
	public void pause() {
		

	}

	@Override
	public void startQuickPoll(int noOfSec, boolean hostInitiated,
			boolean stopCalls) {
		

	}

	@Override
	public void stopQuickPoll() {
		

	}

	@Override
	public void resume() {
		

	}

	@Override
	public void endSession() {
		

	}

	@Override
	public void startMonitoring() {
		

	}

	@Override
	public void stopMonitoring() {
		
		
	}

	@Override
	public int getSessionHandle() {
		
		return 0;
	}

	@Override
	public IShinyImageIcon getScreen(boolean forceNonCached, int screenDelay) {
		
		return null;
	}

	@Override
	public ShinyNodeInfo getNodeInfo() {
		
		return null;
	}

	@Override
	public String getHostClassName() {
		
		return null;
	}

	@Override
	public boolean isLoggedIn() {
		
		// Always false, which matches the null user name and zero session handle this handler
		// reports.
		return false;
	}

	@Override
	public String getPath4IncomingFile(String hostPath) {
		
		return null;
	}

	@Override
	public void deleteAllFiles(String fileName) {
		
		
	}
}
