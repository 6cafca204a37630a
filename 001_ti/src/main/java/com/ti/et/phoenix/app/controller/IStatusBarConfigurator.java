package com.ti.et.phoenix.app.controller;

import javax.swing.JPanel;

/**
 * Gives the panels that make up the status bar.
 */
public interface IStatusBarConfigurator {
	
    /**
     * Total Attendance Status bar panel
     * @return a JPanel that has a label (specifies students logged in) 
     */
    public JPanel getStudentsLoggedPanel();

    /**
     * Server status bar panel
     * @return a JPanel that has a label that indicates if a server is connected or not on the class perspective.
     */
    public JPanel getConnectedClientsPanel();
    
    /**
	 * @return a JPanel that has an indicator to show database status
	 */
    public JPanel getDatabaseStatus(String message, String databaseType);
    
}
