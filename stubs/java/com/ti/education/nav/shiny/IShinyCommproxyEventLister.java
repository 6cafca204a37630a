/*
 * Stand-in for the classroom network library (not available here): told of each file the teacher
 * side sends, collects or deletes, and of the live presenter.
 */
package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.INodeID;

public interface IShinyCommproxyEventLister {

	void livePresenterStarted(String presentationName);

	void livePresenterStopped();

	void sendingFile(String fileName, INodeID nodeId);

	void fileSent(String fileName, INodeID nodeId);

	void collectingFile(String fileName, INodeID nodeId);

	void fileCollected(String fileName, INodeID nodeId);

	void deletingFile(String fileName, INodeID nodeId);

	void fileDeleted(String fileName, INodeID nodeId);
}
