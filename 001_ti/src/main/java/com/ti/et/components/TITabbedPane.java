/*
 * Builds a tabbed pane on JideTabbedPane that tells GenericPanel tabs when they gain or lose
 * selection. The constructor sets a color provider that reads the current selection and hover
 * state each time a tab is painted. setSelectedIndex deactivates the old panel and activates the
 * new one before the base class switches tabs. removeTabAt deactivates the panel only when the
 * selected tab is removed. Null components and components that are not GenericPanel are skipped.
 */
package com.ti.et.components;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class TITabbedPane extends JideTabbedPane {
	private static final Logger LOG = Logger.getLogger(TITabbedPane.class.getSimpleName());
	private static final long serialVersionUID = -4748831226477568979L;

	public TITabbedPane(String name) {
		LOG.log(Level.FINEST, "TITabbedPane.setName(" + name + ")");
		setName(name);
		setHideOneTab(true);
		setTabResizeMode(3);
		setTabAlignment(SwingConstants.CENTER);
		setTabColorProvider(new ColorProvider() {
			public Color getForegroundAt(int index) {
				// Selection is checked before hover, so a hovered selected tab stays black; a tab
				// is gray only when its index equals the hover client property, and any other tab
				// is white.
				if (TITabbedPane.this.getSelectedIndex() == index) {
					return Color.BLACK;
				} else if (new Integer(index).equals(TITabbedPane.this.getClientProperty("JideTabbedPane.mouseOverTabIndex"))) {
					return Color.GRAY;
				} else {
					return Color.WHITE;
				}
			}

			public Color getBackgroundAt(int index) {
				return null;
			}

			public float getGradientRatio(int index) {
				return 0;
			}
		});
	}

	/**
	 * The tab gets no text; the panel's icon is shown and its title is passed as the tooltip.
	 */
	public void addGenericPanelAsTab(GenericPanel panel) {
		super.addTab(null, panel.getIcon(), panel, panel.getTitle());
	}

	public void insertGenericPanelAsTab(GenericPanel panel, int index) {
		super.insertTab(null, panel.getIcon(), panel, panel.getTitle(), index);
	}

	@Override
	public void removeTabAt(int index) {
		// Call deactivate for current tab so panel can potentially
		// clean up for tab removal.
		if (index == getSelectedIndex()) {
			this.deactivatePanel(getSelectedIndex());
		}
		super.removeTabAt(index);
	}

	@Override
	public void setSelectedIndex(int index) {
		// A panel is deactivated only when the index actually changes and a tab was selected; -1
		// means nothing is selected. Activation runs before the super call, so getSelectedIndex
		// still returns the old index while the new panel activates.
		if ((index != getSelectedIndex()) && (getSelectedIndex() != -1)) {
			this.deactivatePanel(getSelectedIndex());
		}
		if (index != getSelectedIndex()) {
			this.activatePanel(index);
		}
		super.setSelectedIndex(index);
	}

	private void deactivatePanel(int index) {
		Component c = getComponentAt(index);
		if ((c != null) && (c instanceof GenericPanel)) {
			((GenericPanel) c).deactivate();
		}
	}

	private void activatePanel(int index) {
		Component c = getComponentAt(index);
		if ((c != null) && (c instanceof GenericPanel)) {
			((GenericPanel) c).activate();
		}
	}
}
