package com.ti.education.nspirejdk;

/**
 * An on-screen math or styled text editor handed out by the activity model.
 */
public interface INspireEditor {
}
