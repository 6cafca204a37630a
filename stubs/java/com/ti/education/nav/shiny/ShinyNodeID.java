/*
 * Stand-in for the classroom network library (not available here): a program on the classroom
 * network, named by the address and port its stand-in server listens on.
 */
package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.INodeID;

public class ShinyNodeID implements INodeID {

	private final String host;
	private final int port;
	private final boolean autoDiscovered;

	public ShinyNodeID(String host, int port, boolean autoDiscovered) {
		this.host = host;
		this.port = port;
		this.autoDiscovered = autoDiscovered;
	}

	/** Reads "host:port"; without a port, the default teacher port. */
	static ShinyNodeID parse(String hostAndPort, int defaultPort, boolean autoDiscovered) {
		String s = hostAndPort.trim();
		int colon = s.lastIndexOf(':');
		if (colon < 0) {
			return new ShinyNodeID(s, defaultPort, autoDiscovered);
		}
		return new ShinyNodeID(s.substring(0, colon), Integer.parseInt(s.substring(colon + 1).trim()), autoDiscovered);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/** False for a host the user named by hand (find host). */
	public boolean autoDiscovered() {
		return autoDiscovered;
	}

	public String getIDDisplayString() {
		return host + ":" + port;
	}

	public String toString() {
		return getIDDisplayString();
	}

	public boolean equals(Object o) {
		return o instanceof ShinyNodeID && ((ShinyNodeID) o).host.equalsIgnoreCase(host) && ((ShinyNodeID) o).port == port;
	}

	public int hashCode() {
		return host.toLowerCase().hashCode() * 31 + port;
	}
}
