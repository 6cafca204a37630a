package com.ti.et.phoenix.network;

/**
 * The program's login and logout of a class, as the client modules call it.
 */
public interface ILoginLogoutHandler {

	/** Logs in to the named class, as if the user filled in the login dialog. */
	void login(String className, String userName, String password);

	/** Takes the program to the logged-out state. */
	void logout();

	/**
	 * The connection to the teacher was lost; hostBack follows when it returns.
	 */
	void hostLost();

	void hostBack();

	/** The teacher did something with this program. */
	void activity();
}
