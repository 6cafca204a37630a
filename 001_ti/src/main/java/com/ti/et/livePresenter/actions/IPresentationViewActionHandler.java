package com.ti.et.livePresenter.actions;

import com.ti.et.education.commproxy.INodeID;

/**
 * Starts the live presenter on a student's device: the presentation action hands it the
 * presenting student and the node to show.
 */
public interface IPresentationViewActionHandler {

	/**
	 * Called just before startPresenter with the presenting student's user ID.
	 */
	void setUserID(int userID);

	void startPresenter(INodeID viewerID);
}
