/*
 * Stand-in for the classroom network library (not available here): statistics of the connections
 * the stand-in server took so far (one request per connection; durations in milliseconds).
 */
package com.ti.education.nav.shiny;

public class ShinyNetworkInfoHolder {

	private long connections;
	private long connectionsOpen;
	private long closed;
	private long connectionsOpenMax;
	private long connectionsOpenMin;
	private long durationTotal;
	private long durationMax;
	private long durationMin;

	synchronized void connectionOpened() {
		connections++;
		connectionsOpen++;
		connectionsOpenMax = Math.max(connectionsOpenMax, connectionsOpen);
	}

	synchronized void connectionClosed(long duration) {
		connectionsOpen--;
		closed++;
		connectionsOpenMin = closed == 1 ? connectionsOpen : Math.min(connectionsOpenMin, connectionsOpen);
		durationMin = closed == 1 ? duration : Math.min(durationMin, duration);
		durationMax = Math.max(durationMax, duration);
		durationTotal += duration;
	}

	synchronized ShinyNetworkInfoHolder copy() {
		ShinyNetworkInfoHolder c = new ShinyNetworkInfoHolder();
		c.connections = connections;
		c.connectionsOpen = connectionsOpen;
		c.closed = closed;
		c.connectionsOpenMax = connectionsOpenMax;
		c.connectionsOpenMin = connectionsOpenMin;
		c.durationTotal = durationTotal;
		c.durationMax = durationMax;
		c.durationMin = durationMin;
		return c;
	}

	public long getConnections() { return connections; }
	public long getConnectionsOpen() { return connectionsOpen; }
	public long getConnectionsOpenMax() { return connectionsOpenMax; }
	public long getConnectionsOpenMin() { return connectionsOpenMin; }
	public long getConnectionsRequestAve() { return connections == 0 ? 0 : 1; }
	public long getConnectionsRequestMax() { return connections == 0 ? 0 : 1; }
	public long getConnectionsRequestMin() { return connections == 0 ? 0 : 1; }
	public long getConnectionsDurationTotal() { return durationTotal; }
	public long getConnectionsDurationAve() { return connections == 0 ? 0 : durationTotal / connections; }
	public long getConnectionsDurationMax() { return durationMax; }
	public long getConnectionsDurationMin() { return durationMin; }
	public long getRequests() { return connections; }
}
