/*
 * Starts a teacher-side ShinyCommProxy with a class session on a local port, and a student Network
 * pointed at it through shiny.hosts. It then walks one student through discovery, login, file
 * transfer, poll answers, teacher events and logout. The teacher's listeners and the student's
 * login handler all append to heard, and the test takes entries from its front one at a time, so
 * each step must produce exactly the entries asserted, in that order. The algebra authenticator
 * decides each login, and its answer depends on the shared seats count. After the single test, the
 * class teardown shuts down both the student's proxy and the teacher.
 */
package com.ti.et.phoenix.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.phoenix.network.client.INavClientUIDismissible;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.phoenix.network.support.DiscoveredClassHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A teacher side (the network stand-in's host, running a class) and a student program (Network,
 * ClientShinyCommProxy and the client modules, as the student's Login, Send to Teacher and poll
 * actions join them) talk over loopback.
 */
public class ClassroomNetworkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Everything the teacher side and the student's login handler were told, in order. */
	private static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private static ShinyCommProxy teacher;
	/**
	 * Read by getSeatsAvailable at every login, so the test can set it to 0 to refuse a login and
	 * then back to 30.
	 */
	private static int seats = 30;
	private static Network network;
	private static ICommProxy available;

	/**
	 * Accepts only ann with secret and records each login and logout in heard; validateSession and
	 * isSessionActive always answer true.
	 */
	private static final IAuthenticator algebra = new IAuthenticator() {
		public String getName() { return "Algebra"; }
		public boolean authenticate(String user, String pass) { return "ann".equals(user) && "secret".equals(pass); }
		public int login(String user, INodeID nid) { heard.add("login " + user); return 0; }
		public void logout(String user, INodeID nid) { heard.add("logout " + user); }
		public boolean validateSession(String user, int zoneid, INodeID nid) { return true; }
		public boolean isTeacher(String user) { return false; }
		public boolean isNodeInSession(INodeID nid) { return false; }
		public boolean isSessionActive() { return true; }
		public int getSeatsAvailable() { return seats; }
	};

	/**
	 * The student side's handler: each call becomes one line in heard, so the order of its calls
	 * against the teacher's calls shows there.
	 */
	private static final ILoginLogoutHandler student = new ILoginLogoutHandler() {
		public void login(String className, String userName, String password) { heard.add("asked to log in " + className + " " + userName); }
		public void logout() { heard.add("logged out"); }
		public void hostLost() { heard.add("host lost"); }
		public void hostBack() { heard.add("host back"); }
		public void activity() { heard.add("activity"); }
	};

	@BeforeClass
	public static void startTeacherAndStudent() throws Exception {
		// Port 0 is passed, and the port in use is read back with getPort for the host list below.
		teacher = new ShinyCommProxy(0);
		teacher.startClassSession(algebra);
		teacher.addNodeRequestListener(new INodeRequestListener() {
			public void requestFromDevice(NodeRequestEvent e) {
				UnpromptedSendEvent u = (UnpromptedSendEvent) e;
				// Records the folder and file name the student sent, along with the received
				// content; the cast assumes every request is an UnpromptedSendEvent.
				heard.add("got " + u.getOriginalFolderName() + "/" + u.getOriginalFilename() + " " + read(u.getActualFilepath()));
			}
		});
		teacher.addReponseChangeListener(new IResponseChangeListener() {
			public void responseChanged(INodeID id, String uuid, String response) { heard.add("answer " + uuid + "=" + response); }
			public void responseSubmitted(INodeID id, String uuid, String response) { heard.add("submitted " + uuid + "=" + response); }
		});

		// Set before Network.getInstance and loadNspireNetworkInterfaces, so the student side is
		// given the teacher's port when its interfaces load.
		System.setProperty("shiny.hosts", "localhost:" + teacher.getPort());
		network = Network.getInstance();
		network.addNspireNetworkInterfaceAvailabilityListener(new NspireNetworkInterfaceAvailabilityListener() {
			// Added before the interfaces load; the test later checks that it was handed the same
			// proxy.
			public void nspireNetworkInterfaceAvailable(ICommProxy comm) { available = comm; }
			public void nspireNetworkInterfaceInitException(byte[] networkInterface, Throwable t) { }
		});
		// The holder is registered for class sessions so that discovered classes appear in
		// getAvailablesClassesNow.
		CommProxyMux.getInstance().addClassSessionListener(DiscoveredClassHolder.getInstance());
		network.addNspireNetworkInterfaceAvailabilityListener(new ShinyCommproxyAvailabilityListener());
		network.loadNspireNetworkInterfaces();
	}

	@AfterClass
	public static void stop() {
		network.getClientShinyCommProxyIfAvailable().shutdown();
		teacher.shutdown();
	}

	private static String read(String path) {
		// Returns the exception text instead of throwing, so a failed read shows up as a
		// mismatching heard entry or assertion rather than as an exception inside a listener.
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Checks up to 200 times, 50 ms apart, about 10 seconds in all, then makes one last check that
	 * fails the test if the condition still does not hold.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/**
	 * Expects the login to be refused and returns the refusal code carried by
	 * ClientLoginException; a successful login fails the test through fail, whose AssertionError
	 * the catch does not take.
	 */
	private static int loginCode(ClientShinyCommProxy proxy, DiscoveredClass c, String user, String pass) throws Exception {
		try {
			proxy.login(c.getNodeID(), c.getClassName(), user, pass);
			fail("login accepted");
		} catch (ClientLoginException e) {
			return e.getResult();
		}
		return 0;
	}

	@Test(timeout = 30000)
	public void aStudentFindsTheClassLogsInSendsAnswersReceivesAndIsLoggedOutAtTheEnd() throws Exception {
		// the network interface is available, to listeners added before and after it loaded
		final ClientShinyCommProxy proxy = network.getClientShinyCommProxyIfAvailable();
		// Identity, not equality: the listener added before loading got this very proxy.
		assertTrue(available == proxy);
		final List<ICommProxy> told = new ArrayList<ICommProxy>();
		network.addNspireNetworkInterfaceAvailabilityListener(new NspireNetworkInterfaceAvailabilityListener() {
			public void nspireNetworkInterfaceAvailable(ICommProxy comm) { told.add(comm); }
			public void nspireNetworkInterfaceInitException(byte[] networkInterface, Throwable t) { }
		});
		// A listener added after loading is told at once, during the add call, and with the same
		// proxy.
		assertEquals(Collections.singletonList(proxy), told);
		assertArrayEquals(new byte[] { 1 }, proxy.getSupportedNodesTypeCodes());

		// the student program waits, not logged in; the class running on localhost is found
		NotLoggedInClientModude notLoggedIn = new NotLoggedInClientModude();
		notLoggedIn.setLoginLogoutHandler(student);
		network.setEventProcessingClientHandler(notLoggedIn);
		// Discovery happens in the background, so it is polled for.
		waitFor(() -> !DiscoveredClassHolder.getInstance().getAvailablesClassesNow().isEmpty());
		DiscoveredClass algebraClass = DiscoveredClassHolder.getInstance().getAvailablesClassesNow().get(0);
		assertEquals("Algebra", algebraClass.getClassName());
		assertTrue(algebraClass.wasAutoDiscovered());
		assertEquals("Algebra", proxy.findHost("localhost:" + teacher.getPort()));

		// the teacher asks the waiting program to log in (autologin)
		INodeID waiting = teacher.getUnAuthenticatedNodes()[0];
		teacher.sendEventToNode(waiting, new AutologinEvent("Algebra", "ann", "secret"));
		// Taken at once without waiting, so the autologin has reached the handler by the time
		// sendEventToNode returns; the handler only records the request and does not log in.
		assertEquals("asked to log in Algebra ann", heard.remove(0));
		try {
			// A node that has not logged in yet must refuse files.
			teacher.sendFileToNode(waiting, tmp.newFile().getPath(), "a.tns");
			fail("file taken before login");
		} catch (NodeCommException expected) {
		}

		// wrong password, no seats, and a class not running are refused with their codes
		assertEquals(ShinyCommProxy.WRONG_CREDENTIALS, loginCode(proxy, algebraClass, "ann", "wrong"));
		seats = 0;
		assertEquals(ShinyCommProxy.NO_SEATS, loginCode(proxy, algebraClass, "ann", "secret"));
		seats = 30;
		// The same node, but with a class name the teacher is not running.
		assertEquals(ShinyCommProxy.CLASS_NOT_AVAILABLE, loginCode(proxy, new DiscoveredClass(algebraClass.getNodeID(), "Geometry", null), "ann", "secret"));
		// Refused attempts reach neither the authenticator's login nor the student handler.
		assertTrue(heard.isEmpty());

		// right password: logged in, the teacher sees the student
		int handle = proxy.login(algebraClass.getNodeID(), "Algebra", "ann", "secret");
		// A successful login returns a positive handle, which the logged-in module keeps.
		assertTrue(handle > 0);
		assertEquals("login ann", heard.remove(0));
		LoggedInClientModule loggedIn = new LoggedInClientModule("ann", "secret", algebraClass.getNodeID(), "Algebra", handle);
		// Files from the teacher are stored under this root, in a folder named after the class.
		loggedIn.setIncommingRoot(tmp.getRoot());
		loggedIn.setLoginLogoutHandler(student);
		network.setEventProcessingClientHandler(loggedIn);
		assertEquals(1, teacher.getConnectedNodes().length);
		INodeID ann = teacher.getConnectedNodes()[0];
		assertEquals("ann", teacher.getNodeInfo(ann).getName());

		// send the document to the teacher (as SendFile2TeacherRunnable does)
		File doc = new File(tmp.newFolder("mine"), "homework.tns");
		Files.write(doc.toPath(), "x = 2".getBytes("UTF-8"));
		// No target name is given, so the teacher hears the source folder and file name,
		// mine/homework.tns.
		network.getClientShinyCommProxyIfAvailable().sendFileToNode(loggedIn.getHostConnected2(), doc.getAbsolutePath(), null);
		assertEquals("got mine/homework.tns x = 2", heard.remove(0));

		// answer a poll: changed, then submitted (as ApplWrapper hands answers on)
		loggedIn.reportResponseChange("q1", "42", false);
		loggedIn.reportResponseChange("q1", "43", true);
		// false reports a change and true a submission, and they are heard in the order sent: 42
		// changed, then 43 submitted.
		assertEquals("answer q1=42", heard.remove(0));
		assertEquals("submitted q1=43", heard.remove(0));

		// the teacher's files land in the class folder, and nowhere outside it
		File lesson = tmp.newFile("lesson.tns");
		Files.write(lesson.toPath(), "page".getBytes("UTF-8"));
		teacher.sendFileToNode(ann, lesson.getPath(), "unit1/lesson.tns");
		// The target path is kept under the class folder, giving root/Algebra/unit1/lesson.tns,
		// and the student handler also records activity.
		assertEquals("page", read(new File(tmp.getRoot(), "Algebra/unit1/lesson.tns").getPath()));
		assertEquals("activity", heard.remove(0));
		try {
			teacher.sendFileToNode(ann, lesson.getPath(), "../../escaped.tns");
			fail("file placed outside the class folder");
		} catch (NodeCommException expected) {
		}
		// From root/Algebra, the path ../../escaped.tns would resolve to the parent of the root,
		// which must stay without that file.
		assertFalse(new File(tmp.getRoot().getParentFile(), "escaped.tns").exists());

		// the teacher's events: a quick poll, a pause that closes open dialogs
		teacher.startQuickPoll(ann, true, false, 30);
		// The quick poll reaches the student handler only as activity.
		assertEquals("activity", heard.remove(0));
		final List<String> dismissed = new ArrayList<String>();
		loggedIn.addUIDismissible(new INavClientUIDismissible() {
			public void dismiss() { dismissed.add("chooser"); }
		});
		teacher.pauseNodes(ann);
		// The pause has called the registered dismissible by the time pauseNodes returns.
		assertEquals(Collections.singletonList("chooser"), dismissed);

		// log out, log in again, and the class ends: the student is logged out
		proxy.logout(algebraClass.getNodeID());
		assertEquals("logout ann", heard.remove(0));
		// After logout, the teacher no longer counts the node as connected.
		assertEquals(0, teacher.getConnectedNodes().length);
		proxy.login(algebraClass.getNodeID(), "Algebra", "ann", "secret");
		assertEquals("login ann", heard.remove(0));
		teacher.endClassSession();
		// Ending the class reaches the student handler first and the authenticator's logout
		// second.
		assertEquals("logged out", heard.remove(0));
		assertEquals("logout ann", heard.remove(0));
		// The class drops out of discovery some time later, so it is polled for; the client module
		// is still set afterwards.
		waitFor(() -> DiscoveredClassHolder.getInstance().getAvailablesClassesNow().isEmpty());
		assertNotNull(network.getClientModule());
	}
}
