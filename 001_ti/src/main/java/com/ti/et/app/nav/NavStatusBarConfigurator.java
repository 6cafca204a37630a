package com.ti.et.app.nav;

import com.ti.et.phoenix.app.controller.StatusBarConfigurator;

/**
 * The status bar configurator the classroom edition hands the main program
 * (Application.setStatusBarConfigurator).
 */
public class NavStatusBarConfigurator extends StatusBarConfigurator {
}
