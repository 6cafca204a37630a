/*
 * Identifies a USB handheld by its name, which getIDDisplayString and toString both return; as a
 * nodes key it matches only the same object, since equals is not overridden.
 */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeID;

/**
 * ID of a handheld connected on USB.
 */
public class NavNetNodeID implements INodeID {

    private final String name;

    public NavNetNodeID(String name) {
        this.name = name;
    }

    public String getIDDisplayString() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
