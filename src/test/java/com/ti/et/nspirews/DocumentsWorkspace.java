package com.ti.et.nspirews;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** The documents workspace of the running program, worked through its menus as a user does. */
public final class DocumentsWorkspace {

    private DocumentsWorkspace() {
    }

    public static NspireApplication app() {
        return (NspireApplication) RunningApplication.get().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
    }

    public static NspireActionManager actions() {
        return (NspireActionManager) app().getActionManager();
    }

    public static DocController current() {
        return app().focusManager().getCurrentDocController();
    }

    /** Picks the menu item of the action (or, off the menus, fires it as its tool bar button does), on the EDT. */
    public static void act(final String key) throws Exception {
        // The running program is fetched first, off the EDT; the job below then looks up its frame
        // and actions.
        RunningApplication.get();
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // The actions are updated first, as opening a menu does, so the enabled state
                // checked below is the one a user would see.
                menuOpened();
                MasterBaseAbstractAction action = actions().getAction(key);
                // The item is matched to the action by identity; submenus are skipped.
                JMenuItem item = item(RunningApplication.frame().getJMenuBar(), action);
                if (item != null) {
                    // With no delay, the click goes through the item's listeners as a user's pick
                    // would.
                    item.doClick(0);
                } else if (action.isEnabled()) {
                    action.actionPerformed(new ActionEvent(RunningApplication.frame(), ActionEvent.ACTION_PERFORMED, key));
                }
            }
        });
        // The checks that follow then see the effects of what the pick queued on the EDT.
        RunningApplication.flushEdt();
    }

    /** Clicks the current document (its window takes the keys) and presses Ctrl and the key, as a user does. */
    public static void pressCtrl(int key) throws Exception {
        // The click comes first so the document's window has the keyboard focus; otherwise the
        // keys land elsewhere.
        click(current().getCardViewer());
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        // Control goes down before the key and comes up after it, so the key arrives with the Ctrl
        // modifier.
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(key);
        robot.keyRelease(key);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        // The pause lets the key events reach the queue before it is flushed.
        robot.delay(300);
        RunningApplication.flushEdt();
    }

    /** Clicks the main tool bar's button of that name (its key in the strings) with the mouse; returns its bounds on screen. */
    public static Rectangle clickToolBarButton(final String nameKey) throws Exception {
        // The button is found on the EDT by its shown text. The robot then runs on the calling
        // thread, so the EDT stays free to dispatch the mouse events.
        return click(RunningApplication.onEdt(new Callable<Component>() {
            public Component call() {
                return RunningApplication.find(RunningApplication.frame(), AbstractButton.class, MessageUtils.lookupMessage(nameKey));
            }
        }));
    }

    /** Whether the main tool bar's button of that name is on, as it shows now (no menu opened). */
    public static boolean toolBarOn(final String nameKey) throws Exception {
        // This reads the button as it is now, without the menu updates that enabled() makes first.
        return RunningApplication.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return RunningApplication.find(RunningApplication.frame(), AbstractButton.class,
                        MessageUtils.lookupMessage(nameKey)).isEnabled();
            }
        });
    }

    /** Clicks the middle of the shown component with the mouse; returns its bounds on screen. */
    public static Rectangle click(final Component component) throws Exception {
        // The bounds are read on the EDT. The component must be showing, or getLocationOnScreen
        // throws.
        Rectangle button = RunningApplication.onEdt(new Callable<Rectangle>() {
            public Rectangle call() {
                return new Rectangle(component.getLocationOnScreen(), component.getSize());
            }
        });
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        // For example, bounds at (100, 200) of size 40 x 20 give a click at (120, 210).
        robot.mouseMove((int) button.getCenterX(), (int) button.getCenterY());
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(300);
        RunningApplication.flushEdt();
        return button;
    }

    /** Picks the menu item later, for a job that waits in a dialog; the latch opens when the job is done. */
    public static CountDownLatch later(final String key) {
        RunningApplication.get();
        final CountDownLatch done = new CountDownLatch(1);
        // The pick is queued rather than waited for, so the caller is not blocked while the job's
        // dialog is open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    act(key);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                } finally {
                    // The latch is released even when the pick throws; the exception surfaces on
                    // the EDT, not to the caller.
                    done.countDown();
                }
            }
        });
        return done;
    }

    /** Picks the item of the menu bar whose text ends with the given text and whose action is of that type, later on the EDT. */
    public static CountDownLatch clickItem(final Class<?> actionType, final String text) {
        final CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The first match in menu bar order is clicked. If nothing matches, this
                    // throws on the EDT, and the latch is still released.
                    item(RunningApplication.frame().getJMenuBar(), i -> actionType.isInstance(i.getAction()) && i.getText().endsWith(text)).doClick(0);
                } finally {
                    done.countDown();
                }
            }
        });
        return done;
    }

    /** The component of that type in the newest dialog showing now, waited for up to 20 s. */
    public static <C extends Component> C await(final Class<C> type) throws Exception {
        // 200 tries of 100 ms each make the 20 s wait.
        for (int i = 0; i < 200; i++) {
            C found = RunningApplication.onEdt(new Callable<C>() {
                public C call() {
                    Window[] windows = Window.getWindows();
                    // The array is scanned from its end, so a later dialog wins over an earlier
                    // one. Only showing dialogs count.
                    for (int i = windows.length - 1; i >= 0; i--) {
                        Window w = windows[i];
                        C c = w instanceof JDialog && w.isShowing() ? RunningApplication.find(w, type, null) : null;
                        if (c != null) {
                            return c;
                        }
                    }
                    return null;
                }
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        // On timeout, the message lists the class of every showing window and the title of each
        // dialog.
        StringBuilder shown = new StringBuilder();
        for (Window w : Window.getWindows()) {
            shown.append(w.isShowing() ? " " + w.getClass().getSimpleName() + (w instanceof JDialog ? ":" + ((JDialog) w).getTitle() : "") : "");
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName() + "; showing:" + shown);
    }

    /** Picks the file in the file chooser showing now (null: cancels it). */
    public static void choose(final File file) throws Exception {
        final JFileChooser chooser = await(JFileChooser.class);
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                if (file == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(file);
                    // A multi-selection chooser reports its files through getSelectedFiles, so
                    // that list is set as well.
                    if (chooser.isMultiSelectionEnabled()) {
                        chooser.setSelectedFiles(new File[] { file });
                    }
                    chooser.approveSelection();
                }
            }
        });
    }

    /** Answers the message or question showing now with the option (JOptionPane.YES_OPTION, ...); returns its text. */
    public static String answer(final int option) throws Exception {
        final JOptionPane pane = await(JOptionPane.class);
        return RunningApplication.onEdt(new Callable<String>() {
            public String call() {
                // Runs of whitespace collapse to one space, so "Save\n  changes?" reads as "Save
                // changes?". The text is read before the value is set, because setting it ends the
                // pane's dialog.
                String message = String.valueOf(pane.getMessage()).replaceAll("\\s+", " ");
                pane.setValue(option);
                return message;
            }
        });
    }

    /** Clicks the button of that text in the window that holds the component, later on the EDT (it may open a dialog). */
    public static void click(final Component in, final String text) {
        // The click is queued, because the button may open a modal dialog that would block the
        // caller. If no button has that text, this throws on the EDT.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button(SwingUtilities.getWindowAncestor(in), text).doClick(0);
            }
        });
    }

    /**
     * Depth first, in component order; the first button whose text equals the given text wins, and
     * null comes back when none does.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void await(CountDownLatch done) throws Exception {
        // This allows the same 20 s as the dialog wait, then lets the job's last EDT work finish.
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the job did not end");
        }
        RunningApplication.flushEdt();
    }

    /** Whether the action is on, as the menus show it once opened (they update the edit actions then). */
    public static boolean enabled(final String key) throws Exception {
        RunningApplication.get();
        return RunningApplication.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                // The edit actions are updated only when a menu opens, so that update is made
                // first.
                menuOpened();
                return actions().getAction(key).isEnabled();
            }
        });
    }

    /** The updates of the actions that opening a menu of the workspace makes. */
    static void menuOpened() {
        actions().updateEditableActions();
        actions().updateCardLayoutActions();
        actions().updateMultimediaActions();
        actions().updateWidgetActions();
        actions().updatePrevNextPageActions();
    }

    /** File > New: a blank document that becomes the current one. */
    public static DocController newDocument() throws Exception {
        act("action.newDocument");
        return current();
    }

    /** Closes the current document, its changes dropped. */
    public static void closeDropping() throws Exception {
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // Clearing the dirty flag first means the close has no changes to ask about.
                current().getDocument().setDirty(false);
            }
        });
        act("action.close");
    }

    /** The item of the action (not a submenu) in the menu or menu bar and its submenus, or null. */
    public static JMenuItem item(MenuElement menu, Action action) {
        // JMenu is excluded, so a submenu is never returned instead of the action's item.
        return item(menu, i -> !(i instanceof JMenu) && i.getAction() == action);
    }

    /** The item (or submenu) of that text in the menu or menu bar and its submenus, or null. */
    public static JMenuItem item(MenuElement menu, String text) {
        // Calling equals on the given text copes with items that have no text.
        return item(menu, i -> text.equals(i.getText()));
    }

    /** The first item (or submenu) the test takes in the menu or menu bar and its submenus, or null. */
    public static JMenuItem item(MenuElement menu, Predicate<JMenuItem> which) {
        // The search is depth first in menu order. A JMenu's sub-element is its popup menu, which
        // is not a JMenuItem, so the recursion passes through it to the items.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && which.test((JMenuItem) e)) {
                return (JMenuItem) e;
            }
            JMenuItem found = item(e, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
