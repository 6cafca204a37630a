package com.ti.et.nspirews.view;

import com.ti.et.phoenix.app.view.IFocusManager;

/**
 * The font face and font size combos of the font tool bar, which apply their choice to the
 * focused text: the notes text of the document or a publish-view text pane.
 */
public class FontToolBarCombo {

	private final FontFamilyCombo fontTypeCombo;
	private final FontSizeCombo fontSizeCombo;

	/**
	 * Both combos share the one focus manager. Each is created once and always returned by its
	 * getter.
	 */
	public FontToolBarCombo(IFocusManager focusManager) {
		fontTypeCombo = new FontFamilyCombo(focusManager);
		fontSizeCombo = new FontSizeCombo(focusManager);
	}

	public FontFamilyCombo getFontTypeCombo() {
		return fontTypeCombo;
	}

	public FontSizeCombo getFontSizeCombo() {
		return fontSizeCombo;
	}
}
