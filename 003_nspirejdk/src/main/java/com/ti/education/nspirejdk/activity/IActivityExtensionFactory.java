package com.ti.education.nspirejdk.activity;

/**
 * Registered with NspireJDK.registerActivityExtension to make activity extensions.
 */
public interface IActivityExtensionFactory {
}
