package com.ti.et.phoenix.app.controller;

import javax.swing.JPanel;

/**
 * Every panel getter returns null, so callers must treat null as "no panel".
 */
public class StatusBarConfigurator implements IStatusBarConfigurator {

	/**
	 * Get Student Logged Panel
	 * @return student panel
	 */
	@Override
	public  JPanel getStudentsLoggedPanel(){
		return null;
	}
	
	/**
	 * Get Connected Clients Panel
	 * @return client panel
	 */
	@Override
	public  JPanel getConnectedClientsPanel() {
		return null;
		
	}

	/**
	 * Both arguments are ignored; this always returns null.
	 */
	public JPanel getDatabaseStatus(String ip, String classname) {
		return null;
	}
}
