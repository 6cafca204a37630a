package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.utils.TIDimension;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * This class contains the Preview Area, including 
 * the preview sheet area and the toolbar.
 */
public class PreviewArea extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger("ShowPagePanel");

	/** Panel that show the pages of the eDoc. */
	private PreviewSheetArea mPreviewSheetArea = null;

	/** Toolbar shown below the preview sheet area. */
	private PreviewToolBar mPreviewToolBar = null;

	/**
	 * Constructor for PreviewArea.
	 */
	public PreviewArea() {
		super(new BorderLayout());
		// A 1x1 minimum lets an enclosing split pane shrink this area almost to nothing.
		this.setMinimumSize(new TIDimension(1, 1));
		initializeComponents();
		addComponents();
	}

	// getPreviewToolBar -------------------------------------------
	public PreviewToolBar getPreviewToolBar() {

		return mPreviewToolBar;

	}

	// addComponents
	// -----------------------------------------------
	public void addComponents() {

		try {

			// The sheet area takes the remaining space in CENTER, while the toolbar keeps its
			// preferred height at the bottom.
			add(mPreviewSheetArea, BorderLayout.CENTER);
			add(mPreviewToolBar, BorderLayout.SOUTH);

		} catch (Exception exc) {

			LOG.warning("Issue adding sheet comps " + exc);

		}
	}

	// getter
	// ---------------------------------------
	public PreviewSheetArea getPreviewSheetArea() {

		return mPreviewSheetArea;

	}

	private void initializeComponents() {

		mPreviewSheetArea = new PreviewSheetArea();
		mPreviewSheetArea.setMinimumSize(new TIDimension(1, 1));
		mPreviewToolBar = new PreviewToolBar();

	}

}
