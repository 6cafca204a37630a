/*
 * Handles the teacher's classroom events for one student login. Callbacks for received files,
 * quick poll start and stop, pause and end of session log the event and report activity to the
 * login/logout handler. Swing work is queued on the event thread. The last received path becomes
 * the poll document when a poll starts, and the poll flags, the open poll document and the
 * received-file dialog are shared between those callbacks. setLoginLogoutHandler and
 * setIncommingRoot must run before the callbacks that use them, as those callbacks do not check
 * for null.
 */
package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.app.actions.controller.SubmitResponseAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.network.client.IAppClientHandler;
import com.ti.et.phoenix.network.client.INavClientUIDismissible;
import com.ti.et.phoenix.network.support.IClientResponseChangedListener;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Client handler of a student logged in to a class: keeps the session, places the teacher's files
 * in the class folder under the incoming root, tells the student of each, opens the teacher's quick
 * poll (the last file received) for the Submit button, and sends the student's answers to the teacher.
 */
public class LoggedInClientModule implements IAppClientHandler, IClientResponseChangedListener, IQuickPollManagerAdapterController {

	private static final Logger LOG = Logger.getLogger("LoggedInClientModule");

	private final String userName;
	private final INodeID host;
	private final String className;
	private final int handle;
	/**
	 * Stays null until setIncommingRoot; getNodeInfo, getPath4IncomingFile and deleteAllFiles all
	 * resolve paths against it.
	 */
	private File incommingRoot;
	private ILoginLogoutHandler loginLogoutHandler;
	private final List<INavClientUIDismissible> dismissibles = new LinkedList<INavClientUIDismissible>();
	/**
	 * Overwritten by each received file, so a poll opens only the newest one. Volatile makes the
	 * write in fileReceived visible to startQuickPoll on another thread.
	 */
	private volatile String lastReceived;
	/**
	 * Only assigned and read inside event-thread runnables. It holds the newest dialog only, so
	 * older dialogs are not disposed when a poll starts.
	 */
	private FileInfoDialog receivedDialog;
	/**
	 * Non-null only between a poll being opened and closeQuickPoll. getQPExecutionContextID
	 * dereferences it without a check.
	 */
	private Document poll;
	/**
	 * Both flags are set by startQuickPoll on the caller's thread and read on the event thread,
	 * hence volatile.
	 */
	private volatile boolean documentAccess;
	private volatile boolean resubmit;

	/**
	 * The password is not kept; later logins take credentials through login.
	 */
	public LoggedInClientModule(String userName, String password, INodeID host, String className, int handle) {
		this.userName = userName;
		this.host = host;
		this.className = className;
		this.handle = handle;
	}

	public void setIncommingRoot(File root) {
		incommingRoot = root;
	}

	public void setLoginLogoutHandler(ILoginLogoutHandler aLoginLogoutHandler) {
		loginLogoutHandler = aLoginLogoutHandler;
	}

	@Override
	public synchronized void addUIDismissible(INavClientUIDismissible dismissible) {
		dismissibles.add(dismissible);
	}

	@Override
	public synchronized void removeUIDismissible(INavClientUIDismissible dismissible) {
		dismissibles.remove(dismissible);
	}

	/** Closes the open dialogs that the teacher's action takes over. */
	private void dismissAll() {
		// The list is copied and cleared under the lock, and dismissed outside it. A dismiss that
		// calls removeUIDismissible then cannot change the list during iteration, and each
		// registered dismissible is dismissed once.
		List<INavClientUIDismissible> copy;
		synchronized (this) {
			copy = new LinkedList<INavClientUIDismissible>(dismissibles);
			dismissibles.clear();
		}
		for (INavClientUIDismissible d : copy) {
			d.dismiss();
		}
	}

	@Override
	public void reportResponseChange(String guid, String response, boolean finalResponse) {
		// Null before the client proxy loads. Any failure of the send lands in the catch and is
		// logged, so the student's editing is never interrupted by an exception.
		ClientShinyCommProxy proxy = Network.getInstance().getClientShinyCommProxyIfAvailable();
		try {
			proxy.reportResponseChange(host, guid, response, finalResponse);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot send the answer to " + guid + " to the teacher", e);
		}
	}

	@Override
	public INodeID getHostConnected2() {
		return host;
	}

	@Override
	public void login(String className, String userName, String password) {
		loginLogoutHandler.login(className, userName, password);
	}

	@Override
	public boolean workUnAuthenticadedQueue() {
		return false;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void identify(boolean freezeScreen) {
		LOG.info("Teacher identifies " + userName + (freezeScreen ? " (screen frozen)" : ""));
		loginLogoutHandler.activity();
	}

	@Override
	public boolean workTheQueue() {
		loginLogoutHandler.activity();
		return true;
	}

	@Override
	public File getIncommingRoot() {
		return incommingRoot;
	}

	@Override
	public void fileDeleted(String hostPath) {
		LOG.info("Teacher deletes " + hostPath);
	}

	@Override
	public void fileReceived(final String calcPath) {
		LOG.info("Received from the teacher: " + calcPath);
		// Stored before the dialog is queued, so a poll started right after this file already sees
		// it.
		lastReceived = calcPath;
		loginLogoutHandler.activity();
		// Dialogs are built on the event thread; the network callback returns without waiting for
		// the student.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Application app = Application.getINSTANCE();
				// With no application instance the dialog gets no owner frame.
				receivedDialog = new FileInfoDialog(null == app ? null : app.getMainFrame(), MessageUtils.lookupMessage("dialog.fileReceived.title"),
						MessageUtils.formatMessage("dialog.fileReceived.msg", new File(calcPath).getName()), calcPath);
				receivedDialog.setVisible(true);
			}
		});
	}

	@Override
	public void fileAbout2BeCollected(String calcPath) {
		LOG.info("Teacher collects " + calcPath);
	}

	@Override
	public void fileCollected(String calcPath) {
		LOG.info("Teacher collected " + calcPath);
	}

	@Override
	public void fileSent(String hostPath) {
		LOG.info("Sent to the teacher: " + hostPath);
	}

	@Override
	public void updateAndShowErrorDialog(final String title, final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The null parent centres the error on the screen rather than on the main window.
				JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	@Override
	public void hostLost() {
		loginLogoutHandler.hostLost();
	}

	@Override
	public void hostBack() {
		loginLogoutHandler.hostBack();
	}

	@Override
	public void pause() {
		// Pausing closes every registered dialog, and registrations start over.
		dismissAll();
	}

	/** The teacher's poll options come as the two flags (QuickPollManager): document access, resubmit. */
	@Override
	public void startQuickPoll(int noOfSec, boolean hostInitiated, boolean stopCalls) {
		LOG.info("Quick poll started by the teacher: " + lastReceived);
		loginLogoutHandler.activity();
		// Per the flag mapping above, hostInitiated becomes document access and stopCalls becomes
		// resubmit.
		documentAccess = hostInitiated;
		resubmit = stopCalls;
		// Captured now, so a file arriving before the runnable runs does not change which document
		// opens.
		final String pollFile = lastReceived;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != receivedDialog) {
					receivedDialog.dispose();
				}
				NspireApplication docs = documentsApp();
				// Without the documents application or any received file, no poll opens and no
				// Submit button appears.
				if (null == docs || null == pollFile) {
					return;
				}
				poll = docs.openDocumentInStudentQuickPollMode(new File(pollFile));
				// Other documents stay disabled until closeQuickPoll re-enables them under the
				// same flag.
				if (!documentAccess) {
					docs.setEnableAllDocsExceptActive(false);
				}
				((SubmitResponseAction) docs.getActionManager().getAction("action.submitresponse")).setQPHandler(LoggedInClientModule.this);
				toolBar(docs).showSubmit();
			}
		});
	}

	@Override
	public void stopQuickPoll() {
		LOG.info("Quick poll stopped by the teacher");
		// Queued so the poll closes on the event thread, like the opening in startQuickPoll.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeQuickPoll();
			}
		});
	}

	private static NspireApplication documentsApp() {
		Application app = Application.getINSTANCE();
		return null == app ? null : (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
	}

	private static NspireToolBar toolBar(NspireApplication docs) {
		return (NspireToolBar) docs.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar();
	}

	@Override
	public boolean getResubmit() {
		return resubmit;
	}

	@Override
	public long getQPExecutionContextID() {
		// Requires an open poll: before a poll starts or after closeQuickPoll, poll is null and
		// this throws.
		return poll.getWnd().getExecContext().getId();
	}

	/** Takes the Submit button away and closes the poll's document. */
	@Override
	public void closeQuickPoll() {
		NspireApplication docs = documentsApp();
		// The early return makes repeated or stray closes harmless; clearing poll at the end sends
		// a second call here.
		if (null == docs || null == poll) {
			return;
		}
		toolBar(docs).hideSubmit();
		if (!documentAccess) {
			docs.setEnableAllDocsExceptActive(true);
		}
		poll.getWnd().close(true);
		poll = null;
	}

	@Override
	public void submitted() {
		LOG.info("Poll answer submitted");
	}

	@Override
	public void resume() {
		LOG.info("Class resumed");
	}

	/** The teacher ended the class: the student is logged out. */
	@Override
	public void endSession() {
		// The poll close is only queued, so logout runs before the poll document closes on the
		// event thread.
		dismissAll();
		stopQuickPoll();
		loginLogoutHandler.logout();
	}

	@Override
	public void startMonitoring() {
		LOG.info("Teacher monitors " + userName);
	}

	@Override
	public void stopMonitoring() {
		LOG.info("Teacher stops monitoring " + userName);
	}

	@Override
	public int getSessionHandle() {
		return handle;
	}

	/** The program's main window as it is drawn now, or null while none shows. */
	@Override
	public IShinyImageIcon getScreen(boolean forceNonCached, int screenDelay) {
		// Takes the first showing frame in Frame.getFrames order and paints it into a new image on
		// every call.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				final BufferedImage img = new BufferedImage(f.getWidth(), f.getHeight(), BufferedImage.TYPE_INT_RGB);
				f.paint(img.getGraphics());
				return new IShinyImageIcon() {
					public Image getImage() {
						return img;
					}
				};
			}
		}
		return null;
	}

	@Override
	public ShinyNodeInfo getNodeInfo() {
		String machine;
		try {
			// Any failure to resolve the local host name falls back to "localhost".
			machine = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			machine = "localhost";
		}
		Runtime rt = Runtime.getRuntime();
		// Free memory counts what the heap may still grow by: max 512 MB, total 256 MB and free
		// 100 MB give 356 MB.
		return new ShinyNodeInfo(userName, machine, File.separator, incommingRoot.getTotalSpace(),
				incommingRoot.getUsableSpace(), rt.maxMemory(), rt.maxMemory() - rt.totalMemory() + rt.freeMemory());
	}

	@Override
	public String getHostClassName() {
		return className;
	}

	@Override
	public boolean isLoggedIn() {
		return true;
	}

	/** The teacher's files go to the class folder under the incoming root, and nowhere outside it. */
	@Override
	public String getPath4IncomingFile(String hostPath) {
		try {
			// Canonical paths resolve ".." and links. With class "Algebra", the host path
			// "../x.tns" resolves beside the class folder and yields null.
			File classFolder = new File(incommingRoot, className).getCanonicalFile();
			File f = new File(classFolder, hostPath).getCanonicalFile();
			// Path.startsWith compares whole name elements, so a sibling folder such as "Algebra2"
			// does not count as inside "Algebra".
			return f.toPath().startsWith(classFolder.toPath()) ? f.getPath() : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes every copy of the named file in the class folder. */
	@Override
	public void deleteAllFiles(String fileName) {
		// Searches the class folder and all its subfolders, matching the exact file name.
		deleteAll(new File(incommingRoot, className), fileName);
	}

	private void deleteAll(File folder, String fileName) {
		File[] children = folder.listFiles();
		// listFiles gives null for a missing folder or a plain file, which ends that branch of the
		// search.
		if (null == children) {
			return;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				deleteAll(f, fileName);
			} else if (f.getName().equals(fileName)) {
				f.delete();
			}
		}
	}
}
