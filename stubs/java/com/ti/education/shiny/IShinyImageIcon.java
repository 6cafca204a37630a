/*
 * Stand-in for the classroom network library (not available here): a screen image a student
 * program hands to the teacher.
 */
package com.ti.education.shiny;

import java.awt.Image;

public interface IShinyImageIcon {

	Image getImage();
}
