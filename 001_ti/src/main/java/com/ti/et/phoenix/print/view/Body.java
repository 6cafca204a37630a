/*
 * A printable element whose paint draws nothing.
 */
package com.ti.et.phoenix.print.view;

import java.awt.Graphics;

public class Body extends TIPrintable {

	public Body() {
	}

	@Override
	public void paint(final Graphics g) {
	}

}
