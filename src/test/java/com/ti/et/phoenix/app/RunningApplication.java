package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shared test fixture: the main program started in-process once per JVM through its own
 * {@link Application#main}, in the student edition (the engine stand-in's default), with temp folders
 * for its preferences, documents and home. The first-start documents-folder dialog is answered with
 * the temp documents folder through its own OK button, as a user would. The temp folders stay the
 * program's folders for the life of the JVM (the program runs until the JVM ends); nothing here exits.
 */
public final class RunningApplication
{
    /**
     * Static: one program per JVM, with one set of folders.
     */
    private static File root;
    private static File documents;
    /**
     * Once set, every later call throws at once instead of trying another start.
     */
    private static Throwable failure;

    private RunningApplication()
    {
    }

    /** Starts the program on the first call (later calls return at once) and waits for its main window. */
    public static Application get()
    {
        return get(null, new String[0]);
    }

    /**
     * Starts the program on the first call with its folders under the given one (a new temp folder
     * when null) and the given command line; later calls return the running program.
     */
    public static synchronized Application get(File folder, String[] args)
    {
        // Synchronized, so calls made at the same time start the program once.
        if (failure != null)
        {
            throw new IllegalStateException("The program did not start", failure);
        }
        // Also starts when the program exists but this fixture has not set its folders.
        if (Application.getINSTANCE() == null || root == null)
        {
            try
            {
                // The start waits on work done on the event thread; run on that thread, it would
                // wait for itself.
                if (SwingUtilities.isEventDispatchThread())
                {
                    startFromEdt(folder, args);
                }
                else
                {
                    start(folder, args);
                }
            }
            catch (Throwable t)
            {
                failure = t;
                throw new IllegalStateException("The program did not start", t);
            }
        }
        // On later calls the folder and arguments are ignored.
        return Application.getINSTANCE();
    }

    public static MainFrame frame()
    {
        return get().getMainFrame();
    }

    public static IActionManager actions()
    {
        return get().getActionManager();
    }

    /** The temp folder that holds home/, appdata/ and documents/ of the running program. */
    public static File folder()
    {
        get();
        return root;
    }

    /** The documents folder given to the first-start dialog. */
    public static File documentsFolder()
    {
        get();
        return documents;
    }

    /** Runs the code on the event dispatch thread, waits for it and returns its result. */
    public static <T> T onEdt(final Callable<T> code) throws Exception
    {
        // invokeAndWait throws when called on the event thread, so the code runs directly there.
        if (SwingUtilities.isEventDispatchThread())
        {
            return code.call();
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        // Any exception from the code is caught on the event thread and thrown again on the
        // caller's thread.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(code.call());
                }
                catch (Exception e)
                {
                    error.set(e);
                }
            }
        });
        if (error.get() != null)
        {
            throw error.get();
        }
        // Null when the code returned null.
        return result.get();
    }

    /** Runs the code on the event dispatch thread and waits for it. */
    public static void onEdt(final Runnable code) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                code.run();
                return null;
            }
        });
    }

    /** Waits until all events queued so far have been handled. */
    public static void flushEdt() throws Exception
    {
        // The empty task runs after every event queued before it; events those events queue may
        // still be pending.
        onEdt(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /** Runs the code on the event dispatch thread until it returns neither null nor false, for up to 20 s; returns what it returned. */
    public static <T> T waitFor(Callable<T> condition) throws Exception
    {
        // 400 tries, 50 ms apart, plus the time taken on the event thread: about 20 s.
        for (int i = 0; i < 400; i++)
        {
            T t = onEdt(condition);
            // Null and Boolean.FALSE mean "not yet"; any other value is returned.
            if (t != null && !Boolean.FALSE.equals(t))
            {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain");
    }

    /** The first showing window that the test accepts, waited for. */
    public static Window window(final Predicate<Window> which) throws Exception
    {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && which.test(w))
                {
                    return w;
                }
            }
            return null;
        });
    }

    /** The first showing window of that type whose component tree holds a component of that name, or null. */
    public static <W extends Window> W findWindow(final Class<W> type, final String componentName) throws Exception
    {
        return onEdt(new Callable<W>()
        {
            public W call()
            {
                for (Window w : Window.getWindows())
                {
                    if (type.isInstance(w) && w.isShowing()
                        && (componentName == null || find(w, Component.class, componentName) != null))
                    {
                        return type.cast(w);
                    }
                }
                return null;
            }
        });
    }

    /** The first component of that type (and name, unless null) in the tree under the container. */
    public static <C extends Component> C find(Container container, Class<C> type, String name)
    {
        // Depth first, each component before its children; the container itself is not tested.
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c) && (name == null || name.equals(c.getName())))
            {
                return type.cast(c);
            }
            if (c instanceof Container)
            {
                C found = find((Container) c, type, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The components of that type in the tree under the container (a menu's items included), in order. */
    public static <C extends Component> List<C> findAll(Container container, Class<C> type)
    {
        List<C> found = new ArrayList<C>();
        // A menu's items live in its popup rather than among its children, so getMenuComponents is
        // used instead.
        for (Component c : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents())
        {
            if (type.isInstance(c))
            {
                found.add(type.cast(c));
            }
            if (c instanceof Container)
            {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /** The start needs the event dispatch thread: called on it, it runs from another thread while events go on. */
    private static void startFromEdt(final File folder, final String[] args) throws Throwable
    {
        // The secondary loop keeps handling events while this event-thread call waits for the
        // start.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        new Thread("RunningApplication start")
        {
            public void run()
            {
                try
                {
                    RunningApplication.start(folder, args);
                }
                catch (Throwable t)
                {
                    error.set(t);
                }
                // exit() ends the loop only once it has been entered
                while (!loop.exit())
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        }.start();
        // Blocks until the start thread ends the loop; events are handled meanwhile.
        loop.enter();
        if (error.get() != null)
        {
            throw error.get();
        }
    }

    private static void start(File folder, String[] args) throws Exception
    {
        // With no folder given, a new temporary one.
        root = folder != null ? folder : Files.createTempDirectory("phoenix-app").toFile();
        File home = new File(root, "home");
        File appdata = new File(root, "appdata");
        documents = new File(root, "documents");
        home.mkdirs();
        appdata.mkdirs();
        documents.mkdirs();
        // Set before Application.main, so the program reads and writes only these temporary
        // folders.
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.appdata.path", appdata.getPath());
        System.setProperty("ti.app.user.home", documents.getPath());
        // Java preferences also go under the temporary home.
        System.setProperty("java.util.prefs.userRoot", new File(home, ".java").getPath());
        // A handheld folder already set for this JVM is kept.
        if (System.getProperty("navnet.simulatedHandheld") == null)
        {
            // the USB handheld link is chosen once per JVM: the simulated handheld, as the handheld tests use it
            File handheld = new File(root, "handheld");
            handheld.mkdirs();
            System.setProperty("navnet.simulatedHandheld", handheld.getPath());
        }

        Application.main(args);

        // Waits up to 120 s for the main window.
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            // Checked on every round, because the documents-folder dialog can appear at any point
            // of the start and blocks it until answered.
            answerDocumentsFolderDialog();
            Boolean shown = onEdt(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    Application app = Application.getINSTANCE();
                    // Started means both: initialization is done and the main window is showing.
                    return app != null && !app.isAppInitializing() && app.getMainFrame() != null
                        && app.getMainFrame().isShowing();
                }
            });
            if (shown)
            {
                break;
            }
            if (System.currentTimeMillis() > deadline)
            {
                throw new IllegalStateException("No main window within 120 s");
            }
            Thread.sleep(100);
        }
        // Events queued during the start are handled before any test goes on.
        flushEdt();
    }

    /** Clicks OK in the first-start documents-folder dialog with the temp documents folder in its field. */
    private static void answerDocumentsFolderDialog() throws Exception
    {
        final String okName = MessageUtils.lookupMessage("NspireFolderDialog._okButton");
        // The dialog is recognized by its OK button's name.
        final JDialog dialog = findWindow(JDialog.class, okName);
        if (dialog == null)
        {
            return;
        }
        onEdt(new Runnable()
        {
            public void run()
            {
                find(dialog, JTextField.class, null).setText(documents.getPath());
                find(dialog, AbstractButton.class, okName).doClick();
            }
        });
    }
}
