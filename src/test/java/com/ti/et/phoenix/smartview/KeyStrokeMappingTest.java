/*
 * Checks the table that maps the computer keyboard onto handheld keys, and checks that the
 * emulator skins only name real keys. The map helper folds KeyStrokeMapping.normalKeyMapping into
 * one lookup and fails as soon as a stroke maps to two different keys. The first test looks up
 * typed characters and key strokes in that lookup. The second test parses every skin SVG named in
 * the strings bundle and resolves each key group's id through TINspireKey.findKey.
 */
package com.ti.et.phoenix.smartview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KeyStrokeMappingTest {

	/**
	 * HashMap.put returns the key already stored for that stroke. Null, or the very same key
	 * again, is accepted; any other key means the stroke is mapped twice with conflicting targets.
	 */
	private static Map<Object, TINspireKey> map() {
		Map<Object, TINspireKey> m = new HashMap<Object, TINspireKey>();
		for (KeyStrokeMapping.Mapping k : KeyStrokeMapping.normalKeyMapping) {
			TINspireKey before = m.put(k.stroke, k.key);
			assertTrue("stroke mapped twice: " + k.stroke, before == null || before == k.key);
		}
		return m;
	}

	@Test
	public void typedKeysLightTheirHandheldKeys() {
		Map<Object, TINspireKey> m = map();
		// Both 'a' and 'A' are expected to reach LCA, so upper and lower case share one handheld
		// key.
		assertEquals(TINspireKey.LCA, m.get(Character.valueOf('a')));
		assertEquals(TINspireKey.LCA, m.get(Character.valueOf('A')));
		assertEquals(TINspireKey.SEVEN, m.get(Character.valueOf('7')));
		assertEquals(TINspireKey.ENTER, m.get(Character.valueOf('\n')));
		assertEquals(TINspireKey.UP, m.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)));
		// the stroke KeysHandling builds for shift alone: modifiersEx + modifiers
		assertEquals(TINspireKey.SHIFT, m.get(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT,
				KeyEvent.SHIFT_DOWN_MASK + KeyEvent.SHIFT_MASK)));
		// a shifted letter flashes shift first: its key code must count as a letter
		assertTrue(Character.isLetter(TINspireKey.LCQ.getKeyHashCode()));
	}


	@Test
	public void everySkinKeyIsAHandheldKey() throws Exception {
		ResourceBundle strings = ResourceBundle.getBundle("strings");
		// Covers 5 types by 3 colours, 15 bundle keys from "keypad.1.1" to "keypad.5.3". Each key
		// names a file under /emulatorSkins/, and getString throws if a key is absent.
		for (int type = 1; type <= 5; type++) {
			for (int color = 1; color <= 3; color++) {
				String skin = strings.getString("keypad." + type + "." + color);
				InputStream in = getClass().getResourceAsStream("/emulatorSkins/" + skin);
				assertNotNull(skin, in);
				NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("g");
				for (int i = 0; i < groups.getLength(); i++) {
					String id = ((Element) groups.item(i)).getAttribute("id");
					// Only "KEY-" groups are keys, and drag areas are skipped. The part after the
					// first dash must resolve, e.g. "KEY-SEVEN" gives "SEVEN".
					if (id.startsWith("KEY-") && !id.startsWith("KEY-DRAGAREA")) {
						assertNotNull(skin + " " + id, TINspireKey.findKey(id.split("-")[1]));
					}
				}
			}
		}
	}
}
