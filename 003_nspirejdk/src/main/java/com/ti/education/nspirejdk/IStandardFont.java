package com.ti.education.nspirejdk;

/**
 * The standard font that plugins share through NspireJDK.
 */
public interface IStandardFont {
}
