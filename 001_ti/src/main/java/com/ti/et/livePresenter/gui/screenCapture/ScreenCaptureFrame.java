/*
 * Shows a grid of the current class's student screens, read through the comm proxy, and lets the
 * teacher make a picked student the presenter. refresh rebuilds the screens map and the tiles,
 * then tells the static capture listeners. startPresentation and stopPresentation add or remove a
 * PresentationViewPanel at the bottom, keep both presentation actions' enabled states in step and
 * tell ScreenCaptureFrameManager to update state. closingClass and closeWholeApplication ask
 * whether to save, write the captured screens as PNG files on Yes, stop any presentation and
 * dispose the window. The listener list is static, so every frame shares it.
 */
package com.ti.et.livePresenter.gui.screenCapture;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.livePresenter.actions.PresentationViewAction;
import com.ti.et.livePresenter.gui.screenCapture.views.presentation.PresentationViewPanel;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.logManagement.SessionLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The teacher's window of the students' screens: one tile per logged-in student of the current
 * class, read from each handheld through the class's comm proxy. A student picked on the side
 * can be made the presenter. Closing the class or the program asks whether to save the
 * captured screens to the stacks save folder.
 */
public class ScreenCaptureFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(ScreenCaptureFrame.class.getName());

	/** Told each time the students' screens are captured. */
	public interface ScreenCaptureListener {
		void screensCaptured(long startTime, int numStudents);
	}

	/** Writes each capture to the session activity log. */
	public static class ScreenCaptureLogger implements ScreenCaptureListener {
		public void screensCaptured(long startTime, int numStudents) {
			((SessionLogger) SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.SC, null, startTime, numStudents);
		}
	}

	/**
	 * Static and copy-on-write, so a listener added once hears from every frame. A listener may
	 * also add or remove listeners while refresh is looping over them.
	 */
	private static final List<ScreenCaptureListener> listeners = new CopyOnWriteArrayList<ScreenCaptureListener>();

	/**
	 * Keyed by the student's formatted name, in the order the session lists them; the value is
	 * null when that student's capture failed. A later student with the same formatted name
	 * replaces the earlier entry, so only one screen per name is counted and saved.
	 */
	private final Map<String, Image> screens = new LinkedHashMap<String, Image>();
	/**
	 * Zero rows lets the rows grow with the tiles: four columns, so 10 students give 3 rows.
	 */
	private final JPanel tiles = new JPanel(new GridLayout(0, 4, 8, 8));
	private final ParticipantPickerPanel picker;
	/**
	 * Starts disabled and stays so until refresh has seen a class session and no presentation is
	 * showing.
	 */
	private final PresentationViewAction presentationAction = new PresentationViewAction(this);
	private final Action stopPresentation;
	private PresentationViewPanel presentationView;
	private String stacksSaveFolder;

	public ScreenCaptureFrame(ParticipantPickerPanel picker) {
		super(MessageUtils.lookupMessage("screenCapture.title"));
		this.picker = picker;
		// Starts disabled and is enabled only while a presentation panel is showing.
		// getStopPresentation hands the same Action out.
		stopPresentation = new AbstractAction(MessageUtils.lookupMessage("screenCapture.stopPresenting.text")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				stopPresentation();
			}
		};
		stopPresentation.setEnabled(false);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JButton(new AbstractAction(MessageUtils.lookupMessage("screenCapture.refresh.text")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		}));
		buttons.add(new JButton(presentationAction));
		buttons.add(new JButton(stopPresentation));
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tiles), BorderLayout.CENTER);
		// Without a picker no side panel is shown, and getSelectedUserSession returns null, so
		// presenting does nothing.
		if (picker != null) {
			getContentPane().add(picker, BorderLayout.EAST);
		}
		// Disposing makes isRunning false, so the next screen capture action builds a new frame.
		// windowClosing stops a running presentation first so its listeners hear it end;
		// windowClosed runs after the dispose.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				stopPresentation();
			}

			public void windowClosed(WindowEvent e) {
				ScreenCaptureFrameManager.fireWindowClosing(e);
			}
		});
		setSize(800, 600);
	}

	public static void addListener(ScreenCaptureListener l) {
		listeners.add(l);
	}

	public static void removeListener(ScreenCaptureListener l) {
		listeners.remove(l);
	}

	public void setStacksSaveFolder(String stacksSaveFolder) {
		this.stacksSaveFolder = stacksSaveFolder;
	}

	/** Reads the screen of each logged-in student of the current class and shows them. */
	public void refresh() {
		// Taken before any screen is read, so listeners get the time the capture began, not the
		// time it ended.
		long start = System.currentTimeMillis();
		// Both are cleared so students who have logged out since the last capture leave no screen
		// or tile behind.
		screens.clear();
		tiles.removeAll();
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			// Only ever set to true here; a later refresh with no class session leaves it true.
			presentationAction.setClassStarted(true);
			for (UserSession us : session.getUserSessions()) {
				String name = us.getPerson().getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
				// A failed read gives null, and the tile then shows only the name.
				Image screen = readScreen(us);
				screens.put(name, screen);
				JLabel tile = new JLabel(name, screen == null ? null : new ImageIcon(screen), JLabel.CENTER);
				tile.setVerticalTextPosition(JLabel.BOTTOM);
				tile.setHorizontalTextPosition(JLabel.CENTER);
				tile.setBorder(BorderFactory.createEtchedBorder());
				tiles.add(tile);
			}
		}
		tiles.revalidate();
		tiles.repaint();
		// Runs even when no class session exists, so the action reflects the rebuilt state.
		presentationAction.updateEnableState();
		for (ScreenCaptureListener l : listeners) {
			// The count is the map's size. It includes failed captures, but students sharing a
			// formatted name count once; for example, 5 students with one failure and no shared
			// names give 5.
			l.screensCaptured(start, screens.size());
		}
	}

	private static Image readScreen(UserSession us) {
		try {
			// Any exception, whether from locating the proxy or from reading the screen, is logged
			// and turned into null, so one handheld's failure does not stop refresh or
			// startPresentation.
			return NavCompLocator.getInstance().getCommProxy().getScreen(us.getNodeID(), false);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Screen capture failed for " + us.getUserName(), e);
			return null;
		}
	}

	/** @return the logged-in student picked on the side, or null */
	public UserSession getSelectedUserSession() {
		ClassSession session = ClassSession.getCurrent();
		if (picker == null || session == null) {
			return null;
		}
		// The first picked person with a logged-in session wins, in the order
		// getBiasedPersonSelection returns them. For example, if A is picked but not logged in and
		// B is logged in, B is returned.
		for (Person p : picker.getBiasedPersonSelection(session)) {
			UserSession us = session.findUserSessionByUserName(p.getUserInfo().getUserName());
			if (us != null) {
				return us;
			}
		}
		return null;
	}

	public void startPresentation(UserSession presenter) {
		// Ending the current presentation first keeps a single panel at the bottom. Its listeners
		// also hear it stop before the new panel's constructor reports a start.
		stopPresentation();
		// The presenter's screen is read afresh rather than taken from the map, and is null if the
		// read fails.
		presentationView = new PresentationViewPanel(presenter, readScreen(presenter));
		getContentPane().add(presentationView, BorderLayout.SOUTH);
		stopPresentation.setEnabled(true);
		// The frame may already be showing, so it has to be laid out again for the new panel to
		// appear.
		validate();
		ScreenCaptureFrameManager.fireShouldUpdateState();
	}

	/**
	 * Does nothing when no presentation is showing, so windowClosing and askSaveAndClose may call
	 * it at any time.
	 */
	private void stopPresentation() {
		if (presentationView != null) {
			presentationView.stop();
			getContentPane().remove(presentationView);
			presentationView = null;
			stopPresentation.setEnabled(false);
			// Re-enables presenting only if a class session was seen by refresh.
			presentationAction.updateEnableState();
			validate();
			ScreenCaptureFrameManager.fireShouldUpdateState();
		}
	}

	public boolean isPresentationActive() {
		return presentationView != null;
	}

	public Action getStopPresentation() {
		return stopPresentation;
	}

	public PresentationViewAction getPresentationAction() {
		return presentationAction;
	}

	/** The class is ending: asks whether to save the screens; closes the window unless cancelled. */
	public int closingClass() {
		return askSaveAndClose("screenCapture.closingClass.message");
	}

	/** The program is quitting: asks whether to save the screens; closes the window unless cancelled. */
	public int closeWholeApplication() {
		return askSaveAndClose("screenCapture.closingApplication.message");
	}

	private int askSaveAndClose(String messageKey) {
		int answer = JOptionPane.showConfirmDialog(this, MessageUtils.lookupMessage(messageKey), getTitle(),
				JOptionPane.YES_NO_CANCEL_OPTION);
		// Closing the dialog counts as Cancel: CANCEL_OPTION is returned and the window stays open
		// with its screens.
		if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
			return JOptionPane.CANCEL_OPTION;
		}
		// Only Yes saves. Yes and No both go on to stop the presentation and dispose the frame,
		// and the answer is returned to the caller.
		if (answer == JOptionPane.YES_OPTION) {
			saveScreens();
		}
		stopPresentation();
		dispose();
		return answer;
	}

	/** Writes each captured screen as a PNG named after the student into the stacks save folder. */
	private void saveScreens() {
		// Falls back to the user's home folder when no folder was set. The result of mkdirs is not
		// checked; a write that then fails is logged per file.
		File folder = new File(stacksSaveFolder == null ? System.getProperty("user.home") : stacksSaveFolder);
		folder.mkdirs();
		for (Map.Entry<String, Image> e : screens.entrySet()) {
			Image screen = e.getValue();
			// Students whose capture failed get no file.
			if (screen == null) {
				continue;
			}
			// The screen is drawn into an RGB BufferedImage because ImageIO writes RenderedImages.
			// getWidth and getHeight return -1 while the size is still unknown, and Math.max(1, …)
			// keeps the size valid for BufferedImage.
			BufferedImage img = new BufferedImage(Math.max(1, screen.getWidth(null)), Math.max(1, screen.getHeight(null)),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.drawImage(screen, 0, 0, null);
			g.dispose();
			try {
				// Each of the characters \ / : * ? " < > | becomes an underscore, so the name
				// "A/B" is saved as "A_B.png".
				ImageIO.write(img, "png", new File(folder, e.getKey().replaceAll("[\\\\/:*?\"<>|]", "_") + ".png"));
			} catch (IOException ex) {
				// A failed write is logged, and the loop goes on to the next student.
				LOG.log(Level.WARNING, "Could not save the screen of " + e.getKey(), ex);
			}
		}
	}
}
