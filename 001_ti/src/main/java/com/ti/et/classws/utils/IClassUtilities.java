package com.ti.et.classws.utils;

/**
 * What beginning a class asks about the classroom network.
 */
public interface IClassUtilities {

	/** @return whether a classroom network is there for the handhelds to log in through */
	public boolean isNetworkAvailable();

	/** @return the key of the message (with .title and .text) shown when no network is there */
	public String getNoNetworkAvailableResorceKey();
}
