package com.ti.et.app.nav;

/**
 * The status bar configurator of the laptop-enabled (networked computers) classroom edition.
 */
public class NavNCStatusBarConfigurator extends NavStatusBarConfigurator {
}
