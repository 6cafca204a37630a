/*
 * Drives the running application's on-screen handheld from end to end. The first test selects the
 * keypad tab and waits until the key handler and the canvas's update manager exist. It then
 * dispatches SVG DOM mouse events on key groups and checks the key the handler records, a typed
 * keyboard key, touchpad pointer movement, and a switch to the classic keypad. The second test
 * picks another faceplate colour in the view options dialog and toggles always-on-top. Swing work
 * runs on the EDT, while DOM events run on the canvas's update queue through mouse().
 */
package com.ti.et.phoenix.smartview;

import static com.ti.et.phoenix.app.RunningApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.smartview.actions.ChangeKeypadModeAction;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.view.ClassicPanel;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.utils.EscapeDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.apache.batik.dom.events.DOMMouseEvent;
import org.apache.batik.swing.JSVGCanvas;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.EventTarget;

/** The documents toolbox's on-screen handheld: clicked keys go to the engine as the keys they show. */
public class SmartViewJobTest {

	@Test
	public void clickTypeAndChangeKeypad() throws Exception {
		final NspireApplication app = (NspireApplication) RunningApplication.get().getDocumentApp();
		final NspireEmulatorDevice device = app.getEmulatorDevice();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				DocumentsToolbox toolbox = (DocumentsToolbox) app.getPerspective().getLeftPanel();
				EmulatorKeypadPanel keypad = RunningApplication.find(toolbox, EmulatorKeypadPanel.class, null);
				toolbox.getTabbedPane().setSelectedComponent(keypad);
			}
		});
		// The handler is returned only once SEVEN has a button and the canvas has an update
		// manager; mouse() needs that manager's queue. Otherwise the callable returns null.
		final KeysHandling keys = waitFor(new Callable<KeysHandling>() {
			public KeysHandling call() {
				KeysHandling k = device.getKeysHandler();
				return k != null && k.getButton(TINspireKey.SEVEN) != null
						&& device.getCurrentKeypad().svgCanvas.getUpdateManager() != null ? k : null;
			}
		});
		final JSVGCanvas canvas = device.getCurrentKeypad().svgCanvas;
		mouse(canvas, "KEY-SEVEN", "mousedown");
		// The current key id is read while the key is still held, before the mouseup.
		String pressed = waitFor(new Callable<String>() {
			public String call() {
				return keys.getCurrentKeyId();
			}
		});
		mouse(canvas, "KEY-SEVEN", "mouseup");
		assertTrue(pressed, pressed.startsWith("KEY-SEVEN"));
		// The second dash-separated part of the id, "SEVEN" in "KEY-SEVEN", must map to the
		// character '7'.
		assertEquals('7', keys.findKeyChar(pressed.split("-")[1]));

		// A KEY_PRESSED event for VK_8 carrying '8' goes straight to the keyboard manager on the
		// EDT. The handler is then expected to show KEY-EIGHT as its current key.
		final KeyEvent typed = new KeyEvent(app.getMainFrame(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_8, '8');
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				app.getNspireKeyboardManager().keyPressed(typed);
			}
		});
		assertTrue(keys.getCurrentKeyId(), keys.getCurrentKeyId().startsWith("KEY-EIGHT"));

		// the touchpad: the finger moving over it moves the engine's pointer by as much
		final long exec = app.focusManager().getCurrentDocController().getExecContext().getId();
		final java.awt.Point before = keys.getMousePosition(exec);
		// Only the distance between the two moves counts: going from 100 to 103 must move the
		// pointer 3 to the right of where it started.
		mouse(canvas, "KEY-TOUCHPAD", "mouseover", 0);
		mouse(canvas, "KEY-TOUCHPAD", "mousemove", 100);
		mouse(canvas, "KEY-TOUCHPAD", "mousemove", 103);
		assertEquals(before.x + 3, keys.getMousePosition(exec).x);

		// the options button's menu: classic keypad, high contrast
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				// The 2 given here shows up again in the expected file name classic_2.svg.
				new ChangeKeypadModeAction(app, "", 2, 1).actionPerformed(null);
			}
		});
		// The keypad swap replaces the panel, so the wait lasts until a ClassicPanel is current
		// and SEVEN is bound again.
		waitFor(new Callable<KeysHandling>() {
			public KeysHandling call() {
				KeysHandling k = device.getKeysHandler();
				return device.getCurrentKeypad() instanceof ClassicPanel && k.getButton(TINspireKey.SEVEN) != null ? k : null;
			}
		});
		assertTrue(device.getCurrentKeypad().svgCanvas.getURI().endsWith("classic_2.svg"));
	}

	@Test
	public void viewOptionsAndAlwaysOnTop() throws Exception {
		final NspireApplication app = (NspireApplication) RunningApplication.get().getDocumentApp();
		final NspireEmulatorDevice device = app.getEmulatorDevice();
		// Moves to the next colour in 1 to 3 (1→2, 2→3, 3→1), so the choice always differs from
		// the current one.
		final int colour = device.getSwitchingPanel().getColor() % 3 + 1;
		// Queued with invokeLater and not awaited, so the test thread goes on to look for the
		// dialog while the action runs.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.getActionManager().getAction("action.smartViewOptions").actionPerformed(null);
			}
		});
		final JDialog dialog = waitFor(new Callable<JDialog>() {
			public JDialog call() throws Exception {
				return RunningApplication.findWindow(EscapeDialog.class, null);
			}
		});
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				// Combo indexes start at 0 and colours at 1, so colour 2 selects index 1.
				faceplate(dialog).setSelectedIndex(colour - 1);
				dialog.getRootPane().getDefaultButton().doClick();
			}
		});
		waitFor(new Callable<String>() {
			public String call() {
				String uri = device.getCurrentKeypad().svgCanvas.getURI();
				// Done once the dialog is hidden and the keypad file ends in "_" plus the colour,
				// e.g. "_2.svg".
				return !dialog.isVisible() && uri != null && uri.endsWith("_" + colour + ".svg") ? uri : null;
			}
		});

		RunningApplication.onEdt(new Runnable() {
			public void run() {
				device.getAlwaysOnTopController().setAlwaysOnTop(true);
				assertTrue(app.getMainFrame().isAlwaysOnTop());
				device.getAlwaysOnTopController().setAlwaysOnTop(false);
				assertTrue(!app.getMainFrame().isAlwaysOnTop());
			}
		});
	}

	/**
	 * Searches depth-first for the combo box whose first item equals KeypadMode.COLOR_TYPES[0].
	 * Returns the first match, or null if there is none.
	 */
	private static JComboBox faceplate(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JComboBox && KeypadMode.COLOR_TYPES[0].equals(((JComboBox) child).getItemAt(0))) {
				return (JComboBox) child;
			}
			JComboBox found = child instanceof Container ? faceplate((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void mouse(JSVGCanvas canvas, String idPrefix, String type) throws Exception {
		mouse(canvas, idPrefix, type, 0);
	}

	/**
	 * Runs through invokeAndWait on the canvas's update queue, so the DOM is touched on its own
	 * thread and the event has been handled when this returns. The first "g" whose id starts with
	 * the prefix gets a bubbling, cancelable mouse event with detail 1 and screen x set to x. If
	 * no group matches, an AssertionError is thrown inside the runnable.
	 */
	private static void mouse(final JSVGCanvas canvas, final String idPrefix, final String type, final int x) throws Exception {
		canvas.getUpdateManager().getUpdateRunnableQueue().invokeAndWait(new Runnable() {
			public void run() {
				org.w3c.dom.NodeList groups = canvas.getSVGDocument().getElementsByTagName("g");
				for (int i = 0; i < groups.getLength(); i++) {
					Element g = (Element) groups.item(i);
					if (g.getAttribute("id").startsWith(idPrefix)) {
						DOMMouseEvent e = (DOMMouseEvent) ((DocumentEvent) canvas.getSVGDocument()).createEvent("MouseEvents");
						e.initMouseEvent(type, true, true, null, 1, x, 0, 0, 0, false, false, false, false, (short) 0, null);
						((EventTarget) g).dispatchEvent(e);
						return;
					}
				}
				throw new AssertionError("no key " + idPrefix);
			}
		});
	}
}
