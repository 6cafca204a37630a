package com.ti.et.phoenix.utilities.view;

import javax.swing.JToolTip;

/**
 * A tool tip that shows each line of its text (catalog entries carry their syntax and
 * description on separate lines) as a line of its own.
 */
public class CatalogMultiLineToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	@Override
	public void setTipText(String tipText) {
		// Only text that has several lines and is not already HTML is converted. & is escaped
		// before < so that the &lt; is not escaped again. "a<b\nc" becomes
		// "<html>a&lt;b<br>c</html>".
		if (tipText != null && tipText.indexOf('\n') >= 0 && !tipText.startsWith("<html>")) {
			tipText = "<html>" + tipText.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\n", "<br>")
					+ "</html>";
		}
		super.setTipText(tipText);
	}
}
