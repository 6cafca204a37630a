/*
 * Builds, once when the class loads, a fixed table that pairs computer keystrokes with handheld
 * keys, so typing on the computer can light the matching key on the on-screen keypad. Typed
 * characters are stored as Character objects and keys that type no character are stored as
 * KeyStroke objects, all in one array that callers search for a match.
 */
package com.ti.et.phoenix.smartview;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Which handheld key a computer key stands for, so that typing lights the key on the on-screen
 * keypad. A stroke is the typed character (a {@link Character}) or, for keys that type none,
 * the {@link KeyStroke} of the key.
 */
public class KeyStrokeMapping {

	public static class Mapping {
		public final Object stroke;
		public final TINspireKey key;

		Mapping(Object stroke, TINspireKey key) {
			this.stroke = stroke;
			this.key = key;
		}
	}

	/**
	 * Filled in during static initialisation, so every handheld key it names must already exist as
	 * an enum constant.
	 */
	public static final Mapping[] normalKeyMapping = createNormalKeyMapping();

	private static Mapping[] createNormalKeyMapping() {
		List<Mapping> m = new ArrayList<Mapping>();
		for (char c = 'a'; c <= 'z'; c++) {
			// For 'q' this looks up "LCQ", and both 'q' and 'Q' then map to that same key. If a
			// name has no enum constant, findKey returns null and that null is stored.
			TINspireKey key = TINspireKey.findKey("LC" + Character.toUpperCase(c));
			m.add(new Mapping(Character.valueOf(c), key));
			m.add(new Mapping(Character.valueOf(Character.toUpperCase(c)), key));
		}
		String[] digits = { "ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE" };
		for (int i = 0; i < digits.length; i++) {
			m.add(new Mapping(Character.valueOf((char) ('0' + i)), TINspireKey.findKey(digits[i])));
		}
		// The two arrays are read side by side by index, so they must stay the same length and in
		// the same order: '\b' is paired with BACKSPACE and 27, the escape character, with ESC.
		char[] chars = { '.', '+', '-', '*', '/', '=', '^', '(', ')', ',', ' ', '\n', '\t', '\b', 27 };
		TINspireKey[] keys = { TINspireKey.DECIMAL, TINspireKey.PLUS, TINspireKey.MINUS, TINspireKey.MULTIPLY,
				TINspireKey.DIVIDE, TINspireKey.EQUAL, TINspireKey.CARET, TINspireKey.PARENLEFT,
				TINspireKey.PARENRIGHT, TINspireKey.COMMA, TINspireKey.SPACE, TINspireKey.ENTER, TINspireKey.TAB,
				TINspireKey.BACKSPACE, TINspireKey.ESC };
		for (int i = 0; i < chars.length; i++) {
			m.add(new Mapping(Character.valueOf(chars[i]), keys[i]));
		}
		m.add(new Mapping(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), TINspireKey.UP));
		m.add(new Mapping(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), TINspireKey.DOWN));
		m.add(new Mapping(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), TINspireKey.LEFT));
		m.add(new Mapping(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), TINspireKey.RIGHT));
		m.add(new Mapping(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), TINspireKey.HOME));
		// The string form gives a stroke for the shift key that also carries the shift modifier,
		// which matches how a press of that key is reported; the control line works the same way.
		m.add(new Mapping(KeyStroke.getKeyStroke("shift SHIFT"), TINspireKey.SHIFT));
		m.add(new Mapping(KeyStroke.getKeyStroke("control CONTROL"), TINspireKey.CTRL));
		return m.toArray(new Mapping[m.size()]);
	}
}
