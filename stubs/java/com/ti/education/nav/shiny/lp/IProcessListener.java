/*
 * Stand-in for the classroom network library (not available here): told when a live presenter
 * process starts and exits.
 */
package com.ti.education.nav.shiny.lp;

public interface IProcessListener {

	void processStarted(String presenter);

	void processExited(int exitValue);
}
