package com.ti.et.phoenix.configPanel;

/**
 * A part of the question configuration panel that holds resources of its own; the panel
 * destroys it when it is torn down.
 */
public interface EditableStructure {

	/**
	 * Called by the panel when it is torn down, to free what this part holds.
	 */
	void destroy();
}
