/*
 * Stand-in for the classroom network library (not available here): the student program's side of
 * a class. The student-side proxy (ClientShinyCommProxy) hands it what the teacher sends.
 */
package com.ti.education.nav.shiny.client;

import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;

public interface IClientHandler {

	INodeID getHostConnected2();

	/** Asked by the teacher (an autologin event): log in to that class with that name and password. */
	void login(String className, String userName, String password);

	boolean workUnAuthenticadedQueue();

	String getUserName();

	void identify(boolean freezeScreen);

	boolean workTheQueue();

	File getIncommingRoot();

	void fileDeleted(String hostPath);

	void fileReceived(String calcPath);

	void fileAbout2BeCollected(String calcPath);

	void fileCollected(String calcPath);

	void fileSent(String hostPath);

	void updateAndShowErrorDialog(String title, String text);

	void hostLost();

	void hostBack();

	void pause();

	void startQuickPoll(int noOfSec, boolean hostInitiated, boolean stopCalls);

	void stopQuickPoll();

	void resume();

	void endSession();

	void startMonitoring();

	void stopMonitoring();

	int getSessionHandle();

	IShinyImageIcon getScreen(boolean forceNonCached, int screenDelay);

	ShinyNodeInfo getNodeInfo();

	String getHostClassName();

	boolean isLoggedIn();

	/** The local path a file the teacher sends under hostPath is kept at, or null to refuse it. */
	String getPath4IncomingFile(String hostPath);

	void deleteAllFiles(String fileName);
}
