package com.ti.education.nspirejdk.activity.model;

import com.ti.education.nspirejdk.activity.resources.NamedShape;

import java.awt.Color;

/**
 * The color and shape a participant's contributions are drawn with.
 */
public interface IParticipantDecoration
{
	Color getColor();

	/**
	 * ParticipantShapes supplies named shapes drawn around (0,0).
	 */
	NamedShape getShape();
}
