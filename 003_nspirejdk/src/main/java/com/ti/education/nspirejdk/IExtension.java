package com.ti.education.nspirejdk;

/**
 * Marks an extension that plugs into the host program.
 */
public interface IExtension {
}
