package com.ti.et.phoenix.nsdk;

import com.jidesoft.editor.tokenmarker.KeywordMap;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import javax.swing.event.EventListenerList;

/**
 * The Lua language of the script editor: its keywords, and the lines inserted and deleted in the
 * editor's document, handed on to the TokenEventListeners (the open script, whose breakpoints
 * follow them).
 */
public class LuaTokenMarker extends TokenMarker {

	/**
	 * Token type that every Lua keyword is added with.
	 */
	private static final byte KEYWORD = 6;

	private static KeywordMap luaKeywords;

	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Built on the first call and shared by every marker; synchronized so two editors opening at
	 * once don't build it twice.
	 */
	public static synchronized KeywordMap getLuaKeywords() {
		if (luaKeywords == null) {
			luaKeywords = new KeywordMap();
			for (String word : new String[] { "and", "break", "do", "else", "elseif", "end", "false",
					"for", "function", "goto", "if", "in", "local", "nil", "not", "or", "repeat",
					"return", "then", "true", "until", "while" }) {
				luaKeywords.add(word, KEYWORD);
			}
		}
		return luaKeywords;
	}

	public void addListener(TokenEventListener listener) {
		listeners.add(TokenEventListener.class, listener);
	}

	public void removeListener(TokenEventListener listener) {
		listeners.remove(TokenEventListener.class, listener);
	}

	@Override
	public void insertLines(int index, int lines) {
		// getListeners returns a new array, so a listener may remove itself while being told.
		for (TokenEventListener l : listeners.getListeners(TokenEventListener.class)) {
			l.linesInserted(index, lines);
		}
	}

	@Override
	public void deleteLines(int index, int lines) {
		// Same order and arguments as insertLines, so a listener can undo one with the other.
		for (TokenEventListener l : listeners.getListeners(TokenEventListener.class)) {
			l.linesDeleted(index, lines);
		}
	}
}
