package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.ShinyNodeID;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.network.client.IAppClientHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's classroom network: loads the network interface into {@link CommProxyMux}, tells
 * the availability listeners about it, keeps the client handler that gets the teacher's events on
 * a student program, and the users logged in on a teacher program.
 */
public class Network {

	private static final Logger LOG = Logger.getLogger("Network");
	private static final byte SHINY_NODE = 1;
	private static Network instance;

	private final List<NspireNetworkInterfaceAvailabilityListener> listeners = new LinkedList<NspireNetworkInterfaceAvailabilityListener>();
	private final List<ICommProxy> available = new LinkedList<ICommProxy>();
	/**
	 * A synchronizedMap locks each call on its own, but copying it iterates, so getUsers copies
	 * under the map's lock.
	 */
	private final Map<INodeID, INodeInfo> users = Collections.synchronizedMap(new HashMap<INodeID, INodeInfo>());
	private ClientShinyCommProxy clientProxy;
	private IAppClientHandler clientModule;

	public static synchronized Network getInstance() {
		if (instance == null) {
			instance = new Network();
		}
		return instance;
	}

	private Network() {
		// Registered once, since only getInstance creates the single instance and it is
		// synchronized.
		CommProxyMux.getInstance().addNodeConnectionListener(new UsersListener());
	}

	/** The listener is told at once of interfaces already loaded. */
	public void addNspireNetworkInterfaceAvailabilityListener(NspireNetworkInterfaceAvailabilityListener listener) {
		// The listener list is copied under the lock and the listener is called outside it, so a
		// listener that calls back into Network cannot deadlock on this monitor.
		List<ICommProxy> loaded;
		synchronized (this) {
			listeners.add(listener);
			loaded = new LinkedList<ICommProxy>(available);
		}
		for (ICommProxy comm : loaded) {
			listener.nspireNetworkInterfaceAvailable(comm);
		}
	}

	/** Starts the classroom network interface and hands it to the mux and the listeners. */
	public void loadNspireNetworkInterfaces() {
		List<NspireNetworkInterfaceAvailabilityListener> toTell;
		ShinyCommProxy comm;
		try {
			comm = ShinyCommProxy.getInstance();
			CommProxyMux.getInstance().addCommProxy(comm, ShinyNodeID.class);
		} catch (Throwable t) {
			LOG.log(Level.SEVERE, "The classroom network interface failed to start", t);
			synchronized (this) {
				toTell = new LinkedList<NspireNetworkInterfaceAvailabilityListener>(listeners);
			}
			for (NspireNetworkInterfaceAvailabilityListener l : toTell) {
				// The array names the one node type that failed.
				l.nspireNetworkInterfaceInitException(new byte[] { SHINY_NODE }, t);
			}
			return;
		}
		synchronized (this) {
			// Only the student-side proxy is kept; on a teacher program clientProxy stays null.
			if (comm instanceof ClientShinyCommProxy) {
				clientProxy = (ClientShinyCommProxy) comm;
			}
			// Loading again does not add the same proxy twice, but the listeners are told on every
			// call.
			if (!available.contains(comm)) {
				available.add(comm);
			}
			toTell = new LinkedList<NspireNetworkInterfaceAvailabilityListener>(listeners);
		}
		for (NspireNetworkInterfaceAvailabilityListener l : toTell) {
			l.nspireNetworkInterfaceAvailable(comm);
		}
	}

	/**
	 * Callers get the mux, which reaches every loaded interface, not the classroom proxy itself.
	 */
	public ICommProxy getCommProxy() {
		return CommProxyMux.getInstance();
	}

	/** The student side's proxy, or null before it is loaded or on a teacher program. */
	public synchronized ClientShinyCommProxy getClientShinyCommProxyIfAvailable() {
		return clientProxy;
	}

	public synchronized IAppClientHandler getClientModule() {
		return clientModule;
	}

	/** The handler that gets what the teacher sends from now on. */
	public synchronized void setEventProcessingClientHandler(IAppClientHandler handler) {
		clientModule = handler;
		// Before the student proxy is loaded, the handler is only stored here.
		if (null != clientProxy) {
			clientProxy.setClientHandler(handler);
		}
	}

	/** The nodes logged in to this teacher program, with what they reported at login. */
	public Map<INodeID, INodeInfo> getUsers() {
		synchronized (users) {
			return new HashMap<INodeID, INodeInfo>(users);
		}
	}

	public void shutdown() {
		CommProxyMux.getInstance().shutdown();
	}

	private class UsersListener implements INodeConnectionListener {

		public void nodeConnected(INodeID id) {
			// The node's info is taken from the mux's cache when it connects.
			users.put(id, CommProxyMux.getInstance().getNodeInfoCached(id));
		}

		public void nodeDisconnected(INodeID id) {
			users.remove(id);
		}
	}
}
