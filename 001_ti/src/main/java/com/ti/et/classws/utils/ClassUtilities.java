package com.ti.et.classws.utils;

import com.ti.et.education.commproxy.CommProxyMux;

/**
 * The classroom network as the class's begin action sees it: there is one when a network
 * interface (commproxy) is registered with the CommProxyMux.
 */
public class ClassUtilities implements IClassUtilities {

	/**
	 * Created once, when the class loads.
	 */
	private static final ClassUtilities INSTANCE = new ClassUtilities();

	private ClassUtilities() {
	}

	public static IClassUtilities getInstance() {
		return INSTANCE;
	}

	public boolean isNetworkAvailable() {
		// The interfaces are asked again on every call, so the answer follows commproxies as they
		// register.
		return !CommProxyMux.getInstance().getNspireNetworkInterfacesAvailable().isEmpty();
	}

	public String getNoNetworkAvailableResorceKey() {
		return "class.noNetworkAvailable";
	}
}
