package com.ti.et.phoenix.nsdk;

import java.util.EventListener;

/**
 * Told by the LuaTokenMarker when lines of the script are inserted or deleted, so that
 * breakpoints can follow their lines.
 */
public interface TokenEventListener extends EventListener {

	/**
	 * startLine and numLines are passed on unchanged from the marker's insertLines and
	 * deleteLines.
	 */
	void linesInserted(int startLine, int numLines);

	void linesDeleted(int startLine, int numLines);
}
