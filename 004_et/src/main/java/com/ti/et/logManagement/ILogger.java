/*
 * Contract for a logger that is started on a folder and then stopped.
 */
package com.ti.et.logManagement;

import java.io.File;

public interface ILogger {

	public boolean start(File logFolder);

	public void stop();
}
