package com.ti.et.education.commproxy;

/**
 * Told when a network comm proxy has started, or failed to start.
 */
public interface NspireNetworkInterfaceAvailabilityListener {

	/**
	 * Gets the proxy that started; the failure call gets no proxy, only type codes and the cause.
	 */
	void nspireNetworkInterfaceAvailable(ICommProxy comm);

	/**
	 * @param networkInterface the type codes of the interfaces that failed.
	 */
	void nspireNetworkInterfaceInitException(byte[] networkInterface, Throwable t);
}
