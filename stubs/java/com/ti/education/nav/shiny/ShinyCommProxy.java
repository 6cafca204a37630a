/*
 * Stand-in for the classroom network library (not available here). This is its teacher side: a
 * comm proxy for the student programs on the classroom network. It listens on a loopback port
 * (setting "shiny.port", default 45003); student programs (ClientShinyCommProxy) ask it for its
 * class, log in, send files and poll answers, and it reaches them back on their own ports with
 * files and events. Each request is one connection carrying one Message each way.
 */
package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.education.nav.shiny.lp.IProcessListener;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.education.commproxy.exceptions.NotSupportedException;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ShinyCommProxy extends CommProxy {

	static final Logger LOGGER = Logger.getLogger("ShinyCommProxy");
	public static final int DEFAULT_PORT = 45003;
	/** Login results: no seat left, wrong name or password, no such class running. */
	public static final int NO_SEATS = -1, WRONG_CREDENTIALS = -2, CLASS_NOT_AVAILABLE = -3;
	private static final int CONNECT_TIMEOUT = 3000;
	private static final int READ_TIMEOUT = 60000;

	private static ShinyCommProxy instance;
	private static IShinyCommproxyEventLister eventListener;

	private final ServerSocket server;
	private final ShinyNetworkInfoHolder networkInfo = new ShinyNetworkInfoHolder();
	private final List<IProcessListener> processListeners = new CopyOnWriteArrayList<IProcessListener>();
	private volatile IAuthenticator authenticator;
	private volatile boolean loginService = true;
	private int lastHandle;
	/** Logged-in student programs and their user names. */
	private final Map<ShinyNodeID, String> users = new ConcurrentHashMap<ShinyNodeID, String>();
	private final Map<ShinyNodeID, INodeInfo> nodeInfos = new ConcurrentHashMap<ShinyNodeID, INodeInfo>();
	/** Student programs that asked for the class and have not logged in. */
	private final Set<ShinyNodeID> unauthenticated = ConcurrentHashMap.newKeySet();

	/**
	 * The program's proxy: the teacher side in the classroom edition (PHOENIX_EDITION, the
	 * edition setting of the engine stand-in), the student side in the others.
	 */
	public static synchronized ShinyCommProxy getInstance() {
		if (instance == null) {
			String edition = System.getenv("PHOENIX_EDITION");
			if (edition != null && edition.contains("classroom")) {
				instance = new ShinyCommProxy(Integer.getInteger("shiny.port", DEFAULT_PORT));
			} else {
				instance = new ClientShinyCommProxy(System.getProperty("shiny.hosts", "localhost:" + DEFAULT_PORT));
			}
		}
		return instance;
	}

	public static void setShinyCommproxyEventListener(IShinyCommproxyEventLister listener) {
		eventListener = listener;
	}

	/** Listens on the given loopback port (0: any free port). */
	public ShinyCommProxy(int port) {
		try {
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot listen on port " + port, e);
		}
		Thread t = new Thread(this::acceptLoop, getClass().getSimpleName() + " server " + getPort());
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** This stand-in carries everything over the loopback interface. */
	public boolean isUsingLocalHost() {
		return server.getInetAddress().isLoopbackAddress();
	}

	public void addIProcessListener(IProcessListener listener) {
		processListeners.add(listener);
	}

	public ShinyNetworkInfoHolder getNetworkInfo() {
		return networkInfo.copy();
	}

	public INodeID[] getUnAuthenticatedNodes() {
		return unauthenticated.toArray(new INodeID[0]);
	}

	/** No live presenter program is installed here. */
	public void startLivePresenterViewer(INodeID viewerID, String user) throws IOException {
		throw new IOException("No live presenter is installed for " + user + " on " + viewerID);
	}

	// ---- transport

	/** One request or reply: an operation, its text arguments and optional bytes. */
	static final class Message {
		final String op;
		final String[] args;
		final byte[] data;

		Message(String op, byte[] data, String... args) {
			this.op = op;
			this.data = data;
			this.args = args;
		}

		void write(DataOutputStream out) throws IOException {
			out.writeUTF(op);
			out.writeInt(args.length);
			for (String a : args) {
				out.writeBoolean(a != null);
				if (a != null) {
					out.writeUTF(a);
				}
			}
			out.writeInt(data == null ? -1 : data.length);
			if (data != null) {
				out.write(data);
			}
			out.flush();
		}

		static Message read(DataInputStream in, int maxSize) throws IOException {
			String op = in.readUTF();
			String[] args = new String[in.readInt()];
			for (int i = 0; i < args.length; i++) {
				args[i] = in.readBoolean() ? in.readUTF() : null;
			}
			int n = in.readInt();
			if (n > maxSize) {
				throw new IOException("Message of " + n + " bytes refused");
			}
			byte[] data = null;
			if (n >= 0) {
				data = new byte[n];
				in.readFully(data);
			}
			return new Message(op, data, args);
		}
	}

	static Message ok(String... args) {
		return new Message("ok", null, args);
	}

	/** Sends one request to the program behind the id and returns its reply. */
	protected Message request(INodeID id, String op, byte[] data, String... args) throws NodeNotResponsiveException, NodeCommException {
		if (!(id instanceof ShinyNodeID)) {
			throw new NodeCommException("Not a classroom network node: " + id, NodeCommException.INVALID_CONNECTION_ERROR);
		}
		ShinyNodeID to = (ShinyNodeID) id;
		Message reply;
		try (Socket s = connect(to)) {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			out.writeInt(getPort());
			new Message(op, data, args).write(out);
			reply = Message.read(new DataInputStream(new BufferedInputStream(s.getInputStream())), getMaxFileSize());
		} catch (IOException e) {
			throw new NodeNotResponsiveException(e);
		}
		if ("error".equals(reply.op)) {
			throw new NodeCommException(reply.args[0], NodeCommException.UNKNOWN_ERROR);
		}
		return reply;
	}

	private static Socket connect(ShinyNodeID to) throws IOException {
		IOException last = null;
		for (InetAddress a : InetAddress.getAllByName(to.getHost())) {
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(a, to.getPort()), CONNECT_TIMEOUT);
				s.setSoTimeout(READ_TIMEOUT);
				return s;
			} catch (IOException e) {
				s.close();
				last = e;
			}
		}
		throw last;
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				new Thread(() -> serve(s), getClass().getSimpleName() + " request").start();
			} catch (IOException e) {
				if (!server.isClosed()) {
					LOGGER.log(Level.WARNING, "accept failed", e);
				}
			}
		}
	}

	private void serve(Socket s) {
		long start = System.currentTimeMillis();
		networkInfo.connectionOpened();
		try (Socket socket = s) {
			socket.setSoTimeout(READ_TIMEOUT);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			int port = in.readInt();
			Message m = Message.read(in, getMaxFileSize());
			ShinyNodeID from = new ShinyNodeID(socket.getInetAddress().getHostAddress(), port, true);
			Message reply;
			try {
				reply = handle(from, m);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Request " + m.op + " from " + from + " failed", e);
				reply = new Message("error", null, String.valueOf(e.getMessage()));
			}
			reply.write(new DataOutputStream(new BufferedOutputStream(socket.getOutputStream())));
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Connection failed", e);
		} finally {
			networkInfo.connectionClosed(System.currentTimeMillis() - start);
		}
	}

	/** Answers a student program's request. */
	protected Message handle(ShinyNodeID from, Message m) throws Exception {
		IAuthenticator auth = authenticator;
		if ("class".equals(m.op)) {
			if (!users.containsKey(from)) {
				unauthenticated.add(from);
			}
			return ok(auth != null && auth.isSessionActive() ? auth.getName() : null);
		}
		if ("login".equals(m.op)) {
			return ok(String.valueOf(login(auth, from, m.args[0], m.args[1], m.args[2])));
		}
		String user = users.get(from);
		if (user == null) {
			throw new NodeCommException("Not logged in: " + from, NodeCommException.INVALID_CONNECTION_ERROR);
		}
		if ("logout".equals(m.op)) {
			users.remove(from);
			nodeInfos.remove(from);
			if (auth != null) {
				auth.logout(user, from);
			}
			fireNodeDisconnected(from);
		} else if ("file".equals(m.op)) {
			File folder = new File(getTmpRootLocation() != null ? getTmpRootLocation() : System.getProperty("java.io.tmpdir"));
			folder.mkdirs();
			File f = File.createTempFile("shiny", "-" + new File(m.args[1]).getName(), folder);
			Files.write(f.toPath(), m.data);
			fireNodeRequestEvent(new UnpromptedSendEvent(from, m.args[0], m.args[1], f.getAbsolutePath()));
		} else if ("response".equals(m.op)) {
			if (Boolean.parseBoolean(m.args[2])) {
				fireResponseSubmit(from, m.args[0], m.args[1]);
			} else {
				fireResponseChange(from, m.args[0], m.args[1]);
			}
		} else {
			throw new NodeCommException("Unknown request " + m.op, NodeCommException.UNKNOWN_ERROR);
		}
		return ok();
	}

	/** The teacher's class decides; a positive result is the new session's handle. */
	private int login(IAuthenticator auth, ShinyNodeID from, String className, String user, String password) {
		if (auth == null || !loginService || !auth.isSessionActive() || !auth.getName().equalsIgnoreCase(className)) {
			return CLASS_NOT_AVAILABLE;
		}
		if (auth.getSeatsAvailable() <= 0 && !user.equals(users.get(from))) {
			return NO_SEATS;
		}
		if (!auth.authenticate(user, password)) {
			return WRONG_CREDENTIALS;
		}
		int result = auth.login(user, from);
		if (result < 0) {
			return result;
		}
		users.put(from, user);
		unauthenticated.remove(from);
		nodeInfos.put(from, new ShinyNodeInfo(user, from.getIDDisplayString(), "/", 0, 0, 0, 0));
		fireNodeConnected(from);
		synchronized (this) {
			return ++lastHandle;
		}
	}

	private void logOut(ShinyNodeID id) {
		String user = users.remove(id);
		nodeInfos.remove(id);
		if (user != null) {
			IAuthenticator auth = authenticator;
			if (auth != null) {
				auth.logout(user, id);
			}
			fireNodeDisconnected(id);
		}
	}

	private static void notify(String what, String fileName, INodeID id) {
		IShinyCommproxyEventLister l = eventListener;
		if (l == null) {
			return;
		}
		if ("sending".equals(what)) l.sendingFile(fileName, id);
		else if ("sent".equals(what)) l.fileSent(fileName, id);
		else if ("collecting".equals(what)) l.collectingFile(fileName, id);
		else if ("collected".equals(what)) l.fileCollected(fileName, id);
		else if ("deleting".equals(what)) l.deletingFile(fileName, id);
		else l.fileDeleted(fileName, id);
	}

	// ---- ICommProxy: the teacher's calls on student programs

	public INodeID[] getConnectedNodes() {
		return users.keySet().toArray(new INodeID[0]);
	}

	public boolean isConnected(INodeID id) {
		return users.containsKey(id);
	}

	public INodeInfo getNodeInfo(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		Message r = request(id, "info", null);
		INodeInfo info = new ShinyNodeInfo(r.args[0], r.args[1], r.args[2], Long.parseLong(r.args[3]),
				Long.parseLong(r.args[4]), Long.parseLong(r.args[5]), Long.parseLong(r.args[6]));
		nodeInfos.put((ShinyNodeID) id, info);
		return info;
	}

	public INodeInfo getNodeInfoCached(INodeID id) {
		return nodeInfos.get(id);
	}

	public byte[] getSupportedNodesTypeCodes() {
		return new byte[] { ShinyNodeInfo.NODE_TYPE };
	}

	public Image getScreen(INodeID id, boolean migrate) throws NodeNotResponsiveException, NodeCommException {
		Message r = request(id, "screen", null, String.valueOf(migrate));
		try {
			return r.data == null ? null : ImageIO.read(new ByteArrayInputStream(r.data));
		} catch (IOException e) {
			throw new NodeCommException(e);
		}
	}

	public void identifyNode(INodeID id, boolean enableMassStorage) throws NodeNotResponsiveException, NodeCommException {
		request(id, "call", null, "identify", String.valueOf(enableMassStorage));
	}

	/** Ends the student program's session with this class. */
	public void releaseConnection(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		sendSessionEndMessage(id);
	}

	public void shutdown() {
		endClassSession();
		try {
			server.close();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "close failed", e);
		}
	}

	public String getRoot(INodeID id) {
		return "/";
	}

	public String getFileSeparator(INodeID id) {
		return "/";
	}

	public int getMaxPathLength(INodeID id) {
		return 255;
	}

	public int getFolderMaxPathLength(INodeID id) {
		return 255;
	}

	private String fs(INodeID id, String what, String path) throws NodeNotResponsiveException, NodeCommException {
		return request(id, "fs", null, what, path).args[0];
	}

	public boolean doesPathExist(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		return Boolean.parseBoolean(fs(id, "exists", path));
	}

	public boolean isFile(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		return Boolean.parseBoolean(fs(id, "isFile", path));
	}

	public boolean isFolder(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		return Boolean.parseBoolean(fs(id, "isFolder", path));
	}

	public String[] listChildren(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		String list = fs(id, "list", path);
		return list == null || list.isEmpty() ? new String[0] : list.split("/");
	}

	public void mkDir(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException {
		fs(id, "mkdirs", folderPath);
	}

	public void mkDirs(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException {
		fs(id, "mkdirs", folderPath);
	}

	public void sendFileToNode(INodeID id, String localPath, String remotePath) throws NodeNotResponsiveException, NodeCommException {
		sendFileToNode(id, localPath, remotePath, null);
	}

	public void sendFileToNode(INodeID id, String localPath, String remotePath, IProgressListener listener)
			throws NodeNotResponsiveException, NodeCommException {
		byte[] data = readFile(localPath);
		notify("sending", remotePath, id);
		request(id, "file", data, remotePath);
		notify("sent", remotePath, id);
		if (listener != null) {
			listener.progressUpdate(data.length, data.length);
		}
	}

	protected byte[] readFile(String localPath) throws NodeCommException {
		try {
			File f = new File(localPath);
			if (f.length() > getMaxFileSize()) {
				throw new NodeCommException("File too large: " + localPath, NodeCommException.HOST_FILE_ERROR);
			}
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new NodeCommException(e.toString(), NodeCommException.HOST_FILE_ERROR, e);
		}
	}

	public void receiveFileFromNode(INodeID id, String remotePath, String localPath) throws NodeNotResponsiveException, NodeCommException {
		notify("collecting", remotePath, id);
		Message r = request(id, "collect", null, remotePath);
		try {
			Files.write(new File(localPath).toPath(), r.data);
		} catch (IOException e) {
			throw new NodeCommException(e.toString(), NodeCommException.HOST_FILE_ERROR, e);
		}
		notify("collected", remotePath, id);
	}

	public void deleteFileFromNode(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		notify("deleting", path, id);
		request(id, "delete", null, path);
		notify("deleted", path, id);
	}

	/** A student program keeps its files in folders of any depth. */
	public void validateFolderStructureOnNode(INodeID id, String rootFolderOnNode) {
	}

	/** Transfers are single requests here: there is no transfer state to hand on. */
	public void updateTransferState(INodeID id, int stateCode) {
	}

	public void startClassSession(IAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	/** Tells every logged-in student program that the class ended and logs it out. */
	public void endClassSession() {
		for (ShinyNodeID id : new ArrayList<ShinyNodeID>(users.keySet())) {
			try {
				sendSessionEndMessage(id);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Cannot end the session of " + id, e);
			}
			logOut(id);
		}
		authenticator = null;
	}

	/** The teacher logs a student program in by asking it to (an autologin event). */
	public int login(INodeID id, String userName, String password) throws NodeNotResponsiveException, NodeCommException {
		IAuthenticator auth = authenticator;
		if (auth == null) {
			throw new NotSupportedException("No class is running", NodeCommException.UNKNOWN_ERROR);
		}
		sendEventToNode(id, new AutologinEvent(auth.getName(), userName, password));
		return 0;
	}

	public void logout(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		sendSessionEndMessage(id);
		logOut((ShinyNodeID) id);
	}

	/** The teacher side serves requests as long as it runs; this one has no separate sync service. */
	public int startSyncService() {
		return 0;
	}

	public int stopSyncService() {
		return 0;
	}

	public int startLoginService() {
		loginService = true;
		return 0;
	}

	public int stopLoginService() {
		loginService = false;
		return 0;
	}

	public void sendEventToNode(INodeID id, IEvent e) throws NodeNotResponsiveException, NodeCommException {
		if (!(e instanceof AutologinEvent)) {
			throw new NotSupportedException("Event not carried: " + e, NodeCommException.UNKNOWN_ERROR);
		}
		AutologinEvent a = (AutologinEvent) e;
		request(id, "autologin", null, a.getClassName(), a.getUsername(), a.getPassword());
	}

	public void sendPendingQueuedItemsNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		request(id, "call", null, "queue");
	}

	public void sendQueueEmptyNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		request(id, "call", null, "queueEmpty");
	}

	public void sendSessionEndMessage(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		request(id, "call", null, "endSession");
	}

	/** Answers flow from student programs to the teacher only. */
	public void reportResponseChange(INodeID id, String responseUuid, String responseValue, boolean submit)
			throws NodeNotResponsiveException, NodeCommException {
		throw new NotSupportedException("The teacher side does not answer polls", NodeCommException.UNKNOWN_ERROR);
	}

	public void startQuickPoll(INodeID id, boolean classSession, boolean lessonPlayer, int frequency)
			throws NodeNotResponsiveException, NodeCommException {
		request(id, "call", null, "startQuickPoll", String.valueOf(frequency), String.valueOf(classSession), String.valueOf(lessonPlayer));
	}

	public void stopQuickPoll(INodeID id) throws NodeCommException, NodeNotResponsiveException {
		request(id, "call", null, "stopQuickPoll");
	}

	public void startMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException {
		request(id, "call", null, "startMonitoring");
	}

	public void stopMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException {
		request(id, "call", null, "stopMonitoring");
	}

	public void pauseNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException {
		request(id, "call", null, "pause");
	}

	public void resumeNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException {
		request(id, "call", null, "resume");
	}

	/** Network names are for handhelds on USB; a program on the network already has one. */
	public void sendNetworkNameToNode(INodeID id, String strNetworkName) {
	}

	public void clearNetworkNameFromNode(INodeID id) {
	}
}
