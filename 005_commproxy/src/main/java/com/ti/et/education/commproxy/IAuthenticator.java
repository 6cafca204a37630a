package com.ti.et.education.commproxy;

/**
 * The host's side of a class session: names the class and decides who may log in.
 */
public interface IAuthenticator {

	String getName();

	/**
	 * DummyDeviceDialog calls authenticate first and calls login only if it passes.
	 */
	boolean authenticate(String user, String pass);

	int login(String user, INodeID nid);

	void logout(String user, INodeID nid);

	boolean validateSession(String user, int zoneid, INodeID nid);

	boolean isTeacher(String user);

	boolean isNodeInSession(INodeID nid);

	boolean isSessionActive();

	int getSeatsAvailable();
}
