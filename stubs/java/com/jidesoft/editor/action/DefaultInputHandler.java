/*
 * Stand-in for com.jidesoft.editor.action.DefaultInputHandler of the commercial JIDE code editor,
 * which no registry serves: binds the keys of a shortcut schema to the editor's actions (the
 * built-in ones and those added by name), on the editor's text component. A shortcut cleared from
 * the schema no longer does what it did, so the key goes on to menus and windows.
 */
package com.jidesoft.editor.action;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultInputHandler extends InputHandler {

    private static final Map<String, ActionListener> ACTIONS = new LinkedHashMap<String, ActionListener>();

    static {
        ACTIONS.put("UNDO", UNDO);
        ACTIONS.put("REDO", REDO);
        ACTIONS.put("CLIP_COPY", CLIP_COPY);
        ACTIONS.put("CLIP_CUT", CLIP_CUT);
        ACTIONS.put("CLIP_PASTE", CLIP_PASTE);
        ACTIONS.put("SELECT_WORD", SELECT_WORD);
        ACTIONS.put("SELECT_TO_MATCHING_BRACKET", SELECT_TO_MATCHING_BRACKET);
        ACTIONS.put("GOTO_LINE", GOTO_LINE);
        ACTIONS.put("FIND", FIND);
        ACTIONS.put("REPLACE", REPLACE);
    }

    private final CodeEditor editor;
    private final ShortcutSchemaManager shortcutSchemaManager;
    private final InputMap baseInputMap;
    private final ActionMap baseActionMap;

    public DefaultInputHandler(CodeEditor editor) {
        this.editor = editor;
        JComponent target = editor.getTextComponent();
        baseInputMap = target.getInputMap();
        baseActionMap = target.getActionMap();
        ShortcutSchema schema = new ShortcutSchema("Default");
        int menu = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        add(schema, UNDO, KeyStroke.getKeyStroke('Z', menu));
        add(schema, REDO, KeyStroke.getKeyStroke('Y', menu));
        add(schema, CLIP_COPY, KeyStroke.getKeyStroke('C', menu));
        add(schema, CLIP_CUT, KeyStroke.getKeyStroke('X', menu));
        add(schema, CLIP_PASTE, KeyStroke.getKeyStroke('V', menu));
        add(schema, SELECT_WORD, KeyStroke.getKeyStroke('W', menu));
        add(schema, SELECT_TO_MATCHING_BRACKET, KeyStroke.getKeyStroke('B', menu));
        add(schema, GOTO_LINE, KeyStroke.getKeyStroke('G', menu));
        add(schema, FIND, KeyStroke.getKeyStroke('F', menu));
        add(schema, REPLACE, KeyStroke.getKeyStroke('R', menu));
        shortcutSchemaManager = new ShortcutSchemaManager(schema);
        schema.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                install();
            }
        });
        install();
    }

    private static void add(ShortcutSchema schema, ActionListener action, KeyStroke key) {
        schema.addShortcut(getActionName(action), new KeyboardShortcut(key));
    }

    public ShortcutSchemaManager getShortcutSchemaManager() {
        return shortcutSchemaManager;
    }

    /** The name the action is known by, or null. */
    public static String getActionName(ActionListener action) {
        synchronized (ACTIONS) {
            for (Map.Entry<String, ActionListener> e : ACTIONS.entrySet()) {
                if (e.getValue() == action) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    public static ActionListener getAction(String name) {
        synchronized (ACTIONS) {
            return ACTIONS.get(name);
        }
    }

    /** Makes the action known by its name (Action.NAME), for shortcuts to run it. */
    public static void addAction(Action action) {
        synchronized (ACTIONS) {
            ACTIONS.put((String) action.getValue(Action.NAME), action);
        }
    }

    /** Puts the schema's bindings on the editor's text component, over its own. */
    private void install() {
        JComponent target = editor.getTextComponent();
        ShortcutSchema schema = shortcutSchemaManager.getActiveShortcutSchema();
        InputMap im = new InputMap();
        im.setParent(baseInputMap);
        ActionMap am = new ActionMap();
        am.setParent(baseActionMap);
        for (KeyStroke ks : schema.getClearedKeyStrokes()) {
            im.put(ks, "none");
        }
        for (final String name : schema.getActionNames()) {
            final ActionListener action = getAction(name);
            if (action == null) {
                continue;
            }
            for (KeyboardShortcut s : schema.getShortcuts(name)) {
                im.put(s.getKeyStroke(), name);
            }
            am.put(name, new AbstractAction(name) {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    executeAction(action, editor, name);
                }
            });
        }
        target.setInputMap(JComponent.WHEN_FOCUSED, im);
        target.setActionMap(am);
    }
}
