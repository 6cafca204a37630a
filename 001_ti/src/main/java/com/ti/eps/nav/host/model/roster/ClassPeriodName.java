/*
 * Holds a class's name as a fixed string, returned unchanged by getName.
 */
package com.ti.eps.nav.host.model.roster;

public class ClassPeriodName {

    private final String name;

    public ClassPeriodName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
