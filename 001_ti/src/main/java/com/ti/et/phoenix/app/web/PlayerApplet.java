package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.web.actions.PlayerAboutAction;
import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.app.web.actions.PlayerPrintAction;
import com.ti.et.phoenix.app.web.actions.PlayerRedoAction;
import com.ti.et.phoenix.app.web.actions.PlayerResetAction;
import com.ti.et.phoenix.app.web.actions.PlayerSaveAction;
import com.ti.et.phoenix.app.web.actions.PlayerShareDocumentAction;
import com.ti.et.phoenix.app.web.actions.PlayerUndoAction;
import com.ti.et.phoenix.app.web.document.controller.PlayerDropDocumentListener;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The document player's start and its window's content: a toolbar over the document area of the
 * player (PlayerApplication). The player puts its document area into its main frame, which stays
 * hidden (printing hides it too); this panel shows that area in the player's own window. Until the
 * licence agreement has been accepted the panel shows the agreement instead. The player's actions
 * share the state kept here: the open document, the card asked for at start, and the undo and redo
 * state the native side reports.
 *
 * Arguments: the document to open, then the number of the card to show.
 */
public class PlayerApplet extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * These statics are shared by the player's actions, and start sets them once per process.
     */
    private static Application player;
    private static JFrame window;
    private static PlayerApplet applet;

    private static File document;
    /**
     * While this is true the Open button stays off; updateButtons reads it.
     */
    private static boolean docPresent;
    /**
     * cardIdParameter has meaning only while this is true.
     */
    private static boolean cardIdSet;
    private static int cardIdParameter;
    private static boolean undoState;
    /**
     * Reported by the native side through setUndoState and setRedoState; each change refreshes the
     * toolbar.
     */
    private static boolean redoState;
    private static boolean loadNativeCodeFile;

    private final JToolBar toolbar = new JToolBar();
    private final JButton openButton;
    private final JButton saveButton;
    private final JButton printButton;
    private final JButton undoButton;
    private final JButton redoButton;
    private final JButton resetButton;
    private final JButton shareButton;
    private final JButton aboutButton;

    private PlayerApplet() {
        super(new BorderLayout());
        toolbar.setFloatable(false);
        openButton = addButton(new PlayerOpenDocumentAction(), "player.open.button.title");
        saveButton = addButton(new PlayerSaveAction(), "player.save.button.title");
        printButton = addButton(new PlayerPrintAction(), "player.toolbar.print");
        toolbar.addSeparator();
        undoButton = addButton(new PlayerUndoAction(), "player.toolbar.undo");
        redoButton = addButton(new PlayerRedoAction(), "player.toolbar.redo");
        resetButton = addButton(new PlayerResetAction(), "player.toolbar.reset");
        toolbar.addSeparator();
        shareButton = addButton(new PlayerShareDocumentAction(), "player.toolbar.share");
        aboutButton = addButton(new PlayerAboutAction(), "player.toolbar.about");
        // Documents dropped on the player are opened in it.
        new DropTarget(this, new PlayerDropDocumentListener());
    }

    private JButton addButton(Action action, String key) {
        // The button text comes from the message key, and the key also becomes the button's name
        // so the button can be found by it.
        action.putValue(Action.NAME, MessageUtils.lookupMessage(key));
        JButton button = toolbar.add(action);
        button.setName(key);
        return button;
    }

    private void updateButtons(boolean enabled) {
        // Save, print, reset and share need an open document; undo and redo also need the state
        // the native side reports.
        boolean doc = enabled && document != null;
        saveButton.setEnabled(doc);
        printButton.setEnabled(doc);
        resetButton.setEnabled(doc);
        shareButton.setEnabled(doc);
        undoButton.setEnabled(doc && undoState);
        redoButton.setEnabled(doc && redoState);
        // About stays usable without a document.
        aboutButton.setEnabled(enabled);
        // A document given at start keeps Open off until it has been opened.
        openButton.setEnabled(enabled && !docPresent);
    }

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Start runs on the event thread, because it builds Swing components.
                start(args);
            }
        });
    }

    /**
     * Creates the player and shows its window. The player runs once the licence agreement is
     * accepted; rejecting it ends the program.
     */
    public static void start(String[] args) {
        // The player's native engine, from the library path (the player copies no file of its
        // own, see isLoadNativeCodeFile); the player's start uses it before anything else does.
        System.loadLibrary("phoenix");
        // The player opens a document given at start when it is a .tns or .tnsp file.
        File given = new File(args.length > 0 ? args[0] : "");
        // Only a case-sensitive test of the name's suffix; an empty or missing path gives false.
        docPresent = given.isFile() && (given.getName().endsWith(".tns") || given.getName().endsWith(".tnsp"));
        // The card number is taken only when it is all digits; otherwise cardIdSet stays false.
        if (args.length > 1 && args[1].matches("\\d+")) {
            cardIdParameter = Integer.parseInt(args[1]);
            cardIdSet = true;
        }
        // The player is created after the library load that its start needs.
        player = PlayerApplication.createPlayer(args);
        // The player's windows are laid out for the locale the player has set.
        PlayerUtilities.setPlayerLocale(Locale.getDefault());
        new PlayerRegisteredInstance();
        if (PlatformManagement.isWindows()) {
            // A document opened from Windows comes on the process command line.
            new PlayerInstanceMonitor();
        }

        // The panel is made after the player, whose main frame supplies the window title and the
        // content.
        applet = new PlayerApplet();
        window = new JFrame(player.getMainFrame().getTitle());
        window.setContentPane(applet);
        // The size the player has in a web page.
        window.setSize(Integer.parseInt(MessageUtils.lookupMessage("player.width")),
                Integer.parseInt(MessageUtils.lookupMessage("player.height")));
        window.setLocationRelativeTo(null);
        // Closing goes through player.closeApp rather than disposing the window directly.
        window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                player.closeApp();
            }
        });
        // When the agreement was accepted before, the player runs at once; otherwise the agreement
        // fills the panel until OK is pressed.
        if (PlayerEULA.isAlreadyAccepted()) {
            applet.play();
        } else {
            applet.showLicence();
        }
        // Shown last, once its content is either the player or the agreement.
        window.setVisible(true);
    }

    private void showLicence() {
        final JPanel eula = PlayerEULA.showEULA();
        add(eula, BorderLayout.CENTER);
        PlayerEULA.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Records the acceptance in the user properties before the player starts.
                UserPropertyManagement.setUserProperty("lcnf", "acp");
                PlayerEULA.saveLicense();
                remove(eula);
                play();
            }
        });
        PlayerEULA.rejectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                window.dispose();
                // Rejecting the agreement ends the whole process.
                System.exit(0);
            }
        });
    }

    private void play() {
        add(toolbar, BorderLayout.NORTH);
        // Adding the main frame's content pane here takes it out of that frame, which stays
        // hidden.
        add(player.getMainFrame().getContentPane(), BorderLayout.CENTER);
        // Sets the buttons for the current document before the player's queued start runs.
        updateToolbar();
        PlayerApplication.invokeLater();
        // The player has put its document area into that content by then.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                revalidate();
                repaint();
            }
        });
    }

    public static Application getPlayer() {
        return player;
    }

    public static Frame getParentFrame() {
        return window;
    }

    public static String getVersion() {
        return ProductConfig.getVersionString();
    }

    public static File getDocument() {
        return document;
    }

    public static void setDocument(File file) {
        document = file;
    }

    public static boolean isDocPresent() {
        return docPresent;
    }

    public static void setDocPresent(boolean present) {
        docPresent = present;
    }

    public static void setOpenEnabled() {
        // Does nothing before start has built the panel.
        if (applet != null) {
            // Turns Open on whatever docPresent is; the next toolbar update applies docPresent
            // again.
            applet.openButton.setEnabled(true);
        }
    }

    public static boolean isCardIdSet() {
        return cardIdSet;
    }

    public static void setCardIdSet(boolean set) {
        cardIdSet = set;
    }

    public static int getCardIdParameter() {
        return cardIdParameter;
    }

    public static boolean isUndoAvailable() {
        return undoState;
    }

    public static void setUndoState(boolean available) {
        undoState = available;
        // Refreshes the buttons at once, so call this on the event thread.
        updateToolbar();
    }

    public static void setRedoState(boolean available) {
        redoState = available;
        updateToolbar();
    }

    /**
     * Turns the buttons on and off after the open document or the undo state has changed.
     */
    public static void updateToolbar() {
        if (applet != null) {
            // Passing true turns the toolbar back on, ending an earlier setPlayerEnabled(false).
            applet.updateButtons(true);
        }
    }

    /**
     * Turns the whole toolbar off while a window of the player (print) works on the document.
     */
    public static void setPlayerEnabled(boolean enabled) {
        if (applet != null) {
            // With false, every button goes off, About and Open included.
            applet.updateButtons(enabled);
        }
    }

    /**
     * Whether the native engine is loaded from a file that the player copied itself; then a
     * failed load from the library path does not end the program.
     */
    public static boolean isLoadNativeCodeFile() {
        return loadNativeCodeFile;
    }
}
