/*
 * Stand-in for the classroom network library (not available here). This is its student side: it
 * looks for teacher programs at the addresses of the setting "shiny.hosts" ("host:port" entries
 * separated by ';', default localhost:45003) about once a second, reports the classes they run,
 * logs in, sends files and poll answers, and hands what the teacher sends to the client handler.
 */
package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.imageio.ImageIO;

public class ClientShinyCommProxy extends ShinyCommProxy {

	private static final long DISCOVERY_PERIOD = 1000;

	private volatile IClientHandler clientHandler;
	private volatile ShinyNodeID loggedInHost;
	private volatile boolean hostReachable = true;
	/** The classes last seen at each host of the setting. */
	private final Map<ShinyNodeID, String> classes = new LinkedHashMap<ShinyNodeID, String>();
	private final Thread discovery;

	public ClientShinyCommProxy(String hosts) {
		super(0);
		addHosts(hosts);
		discovery = new Thread(this::discover, "ClientShinyCommProxy discovery");
		discovery.setDaemon(true);
		discovery.start();
	}

	/** The handler that receives what the teacher sends. */
	public void setClientHandler(IClientHandler handler) {
		clientHandler = handler;
	}

	private void addHosts(String hosts) {
		for (String h : hosts.split(";")) {
			if (!h.trim().isEmpty() && !classes.containsKey(ShinyNodeID.parse(h, DEFAULT_PORT, true))) {
				classes.put(ShinyNodeID.parse(h, DEFAULT_PORT, true), null);
			}
		}
	}

	private void discover() {
		while (!Thread.currentThread().isInterrupted()) {
			// hosts added to the setting while the program runs are looked at too
			addHosts(System.getProperty("shiny.hosts", ""));
			for (ShinyNodeID host : classes.keySet()) {
				String name;
				try {
					name = askClass(host);
				} catch (Exception e) {
					name = null;
				}
				String old = classes.put(host, name);
				if (old != null && !old.equals(name)) {
					fireClassSessionLost(old, old, host);
				}
				if (name != null && !name.equals(old)) {
					fireClassSessionFound(name, name, host);
				}
			}
			checkLoggedInHost();
			try {
				Thread.sleep(DISCOVERY_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Tells the handler when the teacher's program stops answering, and when it is back. */
	private void checkLoggedInHost() {
		ShinyNodeID host = loggedInHost;
		IClientHandler handler = clientHandler;
		if (host == null || handler == null) {
			return;
		}
		boolean reachable;
		try {
			askClass(host);
			reachable = true;
		} catch (Exception e) {
			reachable = false;
		}
		if (reachable != hostReachable) {
			hostReachable = reachable;
			if (reachable) {
				handler.hostBack();
			} else {
				handler.hostLost();
			}
		}
	}

	private String askClass(ShinyNodeID host) throws NodeNotResponsiveException, NodeCommException {
		return request(host, "class", null).args[0];
	}

	/**
	 * Asks the teacher program at "host:port" for its class; a class found is reported to the
	 * class session listeners like the discovered ones.
	 */
	public String findHost(String hostAddrAndPort) throws NodeNotResponsiveException, NodeCommException {
		ShinyNodeID host;
		try {
			host = ShinyNodeID.parse(hostAddrAndPort, DEFAULT_PORT, false);
		} catch (NumberFormatException e) {
			throw new NodeNotResponsiveException(e);
		}
		String name = askClass(host);
		if (name != null) {
			fireClassSessionFound(name, name, host);
		}
		return name;
	}

	/** Logs in to the class; returns the session handle, or throws the teacher side's refusal. */
	public int login(INodeID host, String className, String userName, String password) throws NodeNotResponsiveException, NodeCommException {
		int result = Integer.parseInt(request(host, "login", null, className, userName, password).args[0]);
		if (result <= 0) {
			throw new ClientLoginException("Login to " + className + " refused: " + result, result);
		}
		loggedInHost = (ShinyNodeID) host;
		hostReachable = true;
		return result;
	}

	public void logout(INodeID host) throws NodeNotResponsiveException, NodeCommException {
		loggedInHost = null;
		request(host, "logout", null);
	}

	/** Sends a file to the teacher, who gets it as an unprompted send from its folder. */
	public void sendFileToNode(INodeID host, String localPath, String remotePath, IProgressListener listener)
			throws NodeNotResponsiveException, NodeCommException {
		File f = new File(localPath);
		byte[] data = readFile(localPath);
		String folder = f.getAbsoluteFile().getParentFile().getName();
		request(host, "file", data, folder, remotePath != null ? remotePath : f.getName());
		if (listener != null) {
			listener.progressUpdate(data.length, data.length);
		}
	}

	public void reportResponseChange(INodeID host, String responseUuid, String responseValue, boolean submit)
			throws NodeNotResponsiveException, NodeCommException {
		request(host, "response", null, responseUuid, responseValue, String.valueOf(submit));
	}

	public void shutdown() {
		discovery.interrupt();
		ShinyNodeID host = loggedInHost;
		if (host != null) {
			try {
				logout(host);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Logout at shutdown failed", e);
			}
		}
		super.shutdown();
	}

	/** Hands what the teacher sends to the client handler. */
	protected Message handle(ShinyNodeID from, Message m) throws Exception {
		IClientHandler h = clientHandler;
		if (h == null) {
			throw new NodeCommException("No client handler", NodeCommException.UNKNOWN_ERROR);
		}
		String[] a = m.args;
		if ("autologin".equals(m.op)) {
			h.login(a[0], a[1], a[2]);
			return ok();
		}
		if (!h.isLoggedIn()) {
			throw new NodeCommException("Not logged in", NodeCommException.INVALID_CONNECTION_ERROR);
		}
		if ("file".equals(m.op)) {
			File f = incoming(h, a[0]);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), m.data);
			h.fileReceived(f.getPath());
		} else if ("collect".equals(m.op)) {
			File f = incoming(h, a[0]);
			h.fileAbout2BeCollected(f.getPath());
			byte[] data = Files.readAllBytes(f.toPath());
			h.fileCollected(f.getPath());
			return new Message("ok", data);
		} else if ("delete".equals(m.op)) {
			File f = incoming(h, a[0]);
			h.fileDeleted(a[0]);
			f.delete();
		} else if ("fs".equals(m.op)) {
			return ok(fs(incoming(h, a[1]), a[0]));
		} else if ("info".equals(m.op)) {
			ShinyNodeInfo i = h.getNodeInfo();
			return ok(i.getName(), i.getElectronicId(), i.getFileSeparator(), String.valueOf(i.getStorage()),
					String.valueOf(i.getStorageAvailable()), String.valueOf(i.getRam()), String.valueOf(i.getRamAvailable()));
		} else if ("screen".equals(m.op)) {
			IShinyImageIcon icon = h.getScreen(Boolean.parseBoolean(a[0]), 0);
			return new Message("ok", icon == null ? null : png(icon));
		} else if ("call".equals(m.op)) {
			if ("endSession".equals(a[0])) {
				loggedInHost = null;
			}
			call(h, a);
		} else {
			throw new NodeCommException("Unknown request " + m.op, NodeCommException.UNKNOWN_ERROR);
		}
		return ok();
	}

	private static File incoming(IClientHandler h, String hostPath) throws NodeCommException {
		String path = h.getPath4IncomingFile(hostPath);
		if (path == null) {
			throw new NodeCommException("No place for " + hostPath, NodeCommException.DEVICE_FILE_ERROR);
		}
		return new File(path);
	}

	private static String fs(File f, String what) {
		if ("exists".equals(what)) return String.valueOf(f.exists());
		if ("isFile".equals(what)) return String.valueOf(f.isFile());
		if ("isFolder".equals(what)) return String.valueOf(f.isDirectory());
		if ("mkdirs".equals(what)) return String.valueOf(f.mkdirs());
		String[] names = f.list();
		return names == null ? "" : String.join("/", names);
	}

	private static byte[] png(IShinyImageIcon icon) throws java.io.IOException {
		java.awt.Image img = icon.getImage();
		BufferedImage b = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(img, 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(b, "png", out);
		return out.toByteArray();
	}

	private static void call(IClientHandler h, String[] a) {
		String what = a[0];
		if ("identify".equals(what)) h.identify(Boolean.parseBoolean(a[1]));
		else if ("queue".equals(what)) h.workTheQueue();
		else if ("queueEmpty".equals(what)) LOGGER.fine("Teacher's queue is empty");
		else if ("endSession".equals(what)) h.endSession();
		else if ("startQuickPoll".equals(what)) h.startQuickPoll(Integer.parseInt(a[1]), Boolean.parseBoolean(a[2]), Boolean.parseBoolean(a[3]));
		else if ("stopQuickPoll".equals(what)) h.stopQuickPoll();
		else if ("startMonitoring".equals(what)) h.startMonitoring();
		else if ("stopMonitoring".equals(what)) h.stopMonitoring();
		else if ("pause".equals(what)) h.pause();
		else if ("resume".equals(what)) h.resume();
	}
}
