package com.ti.education.nspirejdk;

/**
 * An on-screen editor for entering coordinate points.
 */
public interface IPointEditor {
}
