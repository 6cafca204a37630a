package com.ti.et.phoenix.smartview;

import java.awt.event.KeyEvent;

/**
 * The keys of the on-screen handheld, named as the key elements of the keypad skins name them
 * (the segment after "KEY-" in an element id). Each carries the key code of the computer key
 * that types it, or 0 when none does.
 */
public enum TINspireKey {

	ESC(KeyEvent.VK_ESCAPE), HOME(KeyEvent.VK_HOME), MENU(0), DOC(0), SCRATCHPAD(0),
	TAB(KeyEvent.VK_TAB), CTRL(KeyEvent.VK_CONTROL), SHIFT(KeyEvent.VK_SHIFT), VAR(0), CATALOG(0),
	BACKSPACE(KeyEvent.VK_BACK_SPACE), ENTER(KeyEvent.VK_ENTER), RETURN(0),
	UP(KeyEvent.VK_UP), DOWN(KeyEvent.VK_DOWN), LEFT(KeyEvent.VK_LEFT), RIGHT(KeyEvent.VK_RIGHT),
	NE(0), NW(0), SE(0), SW(0), CENTERCLICK(0), TOUCHPAD(0), BORDER_TOUCHPAD(0),
	EQUAL(KeyEvent.VK_EQUALS), TRIGPOPUP(0), PUNCTUATIONPOPUP(0), FLAG(0), FLAGPOPUP(0),
	PIPOPUP(0), CARET(0), XSQUARED(0), ETOTHEX(0), TENTOTHEX(0), EE(0),
	PARENLEFT(0), PARENRIGHT(0), COMMA(KeyEvent.VK_COMMA), SPACE(KeyEvent.VK_SPACE),
	DECIMAL(KeyEvent.VK_PERIOD), NEGATIVE(0), PLUS(0), MINUS(KeyEvent.VK_MINUS),
	MULTIPLY(0), DIVIDE(KeyEvent.VK_SLASH),
	ZERO(KeyEvent.VK_0), ONE(KeyEvent.VK_1), TWO(KeyEvent.VK_2), THREE(KeyEvent.VK_3),
	FOUR(KeyEvent.VK_4), FIVE(KeyEvent.VK_5), SIX(KeyEvent.VK_6), SEVEN(KeyEvent.VK_7),
	EIGHT(KeyEvent.VK_8), NINE(KeyEvent.VK_9),
	/**
	 * The letter codes are the uppercase characters, which equal KeyEvent.VK_A to VK_Z.
	 */
	LCA('A'), LCB('B'), LCC('C'), LCD('D'), LCE('E'), LCF('F'), LCG('G'), LCH('H'), LCI('I'),
	LCJ('J'), LCK('K'), LCL('L'), LCM('M'), LCN('N'), LCO('O'), LCP('P'), LCQ('Q'), LCR('R'),
	LCS('S'), LCT('T'), LCU('U'), LCV('V'), LCW('W'), LCX('X'), LCY('Y'), LCZ('Z');

	private final int keyHashCode;

	private TINspireKey(int keyHashCode) {
		this.keyHashCode = keyHashCode;
	}

	public String getName() {
		return name();
	}

	/** The key code (a {@link KeyEvent} VK_ value) of the computer key that types this key. */
	public int getKeyHashCode() {
		return keyHashCode;
	}

	/**
	 * @return the key of that name, or null when the handheld has none
	 */
	public static TINspireKey findKey(String name) {
		// Names match case-sensitively, so "lca" finds nothing. Unlike valueOf, an unknown name
		// gives null instead of throwing.
		for (TINspireKey key : values()) {
			if (key.name().equals(name)) {
				return key;
			}
		}
		return null;
	}
}
