package com.ti.et.utils.upgrade.software;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoftwareVersionTest {

    @Test
    public void ordersNumericallyPartByPart() {
        SoftwareVersion installed = new SoftwareVersion("3.2.10.1");
        SoftwareVersion offered = new SoftwareVersion("3.10.0");
        assertTrue(offered.isGreaterThan(installed));
        assertFalse(installed.isGreaterThan(offered));
        // Missing parts count as zero, so 3.2 equals 3.2.0.0.
        assertEquals(0, new SoftwareVersion("3.2").compareTo(new SoftwareVersion(3, 2, 0, 0)));
        assertEquals("3.2.10.1", installed.toString());
        assertEquals(10, installed.getPatch());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAVersionWithoutParts() {
        new SoftwareVersion("310");
    }
}
