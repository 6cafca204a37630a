package com.ti.et.phoenix.app;

import java.awt.Component;
import java.awt.Container;

/**
 * Installs the program's look and feel and finds the components it names inside a container.
 */
public interface ILookAndFeelFactory
{
    /**
     * Installs the look and feel of the program.
     */
    void setLookAndFeel();

    /**
     * Finds the component named by id within the given container.
     */
    Component findComponent(String id, Container container);
}
