package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.NspireLookAndFeelFactory;

/**
 * The player's look and feel: the one of the main program.
 */
public class PlayerLookAndFeelFactory extends NspireLookAndFeelFactory {
}
