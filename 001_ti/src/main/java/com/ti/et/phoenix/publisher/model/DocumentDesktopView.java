/*
 * Holds which desktop view a document shows as one of three int constants, starting at PAGE_VIEW;
 * the setter accepts any int unchecked.
 */
package com.ti.et.phoenix.publisher.model;

public class DocumentDesktopView {
	
	public static final int PAGE_VIEW			= 0;
	public static final int PUBLISH_VIEW 	= 1;
	public static final int QUICK_POLL_VIEW = 2;
	
	public int currentDocDesktopView;
	
	public DocumentDesktopView () {
		currentDocDesktopView = PAGE_VIEW;
	}

	
	public int getCurrentDocDesktopView() {
		return currentDocDesktopView;
	}

	public void setCurrentDocDesktopView(int currentDocDesktopView) {
		this.currentDocDesktopView = currentDocDesktopView;
	}

}
