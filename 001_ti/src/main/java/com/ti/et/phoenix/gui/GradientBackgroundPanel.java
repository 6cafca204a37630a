/*
 * Paints the panel's whole area with a gradient from LIGHT to DARK through
 * JideSwingUtilities.fillGradient. Every constructor calls init, which loads both colours from
 * PlatformManagement and uses DARK as the background. makeLight and makeDark swap the colours
 * afterwards. Both colours are static, so a change made through one panel shows in every panel at
 * its next repaint, and constructing any panel resets them.
 */
package com.ti.et.phoenix.gui;

import com.jidesoft.swing.JideSwingUtilities;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JPanel;

/** Panel that paints a gradient background. */
public class GradientBackgroundPanel extends JPanel {

    private static final long serialVersionUID = 236290883567444957L;

    /**
     * These starting values hold only until the first panel is constructed, because init
     * overwrites both colours.
     */
    private static Color LIGHT = new Color(20, 20, 20);
    private static Color DARK = SystemColor.window;

    public GradientBackgroundPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        init();
    }

    public GradientBackgroundPanel(LayoutManager layout) {
        super(layout);
        init();
    }

    public GradientBackgroundPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        init();
    }

    public GradientBackgroundPanel() {
        init();
    }

    /**
     * Method to reset the light and dark color for LAFs that do not follow a
     * shadow/background/light convention.
     */
    public void makeLight() {
        // Takes effect at the next repaint of each panel, since no repaint is requested here.
        LIGHT = SystemColor.WHITE;
        DARK = SystemColor.controlShadow;
    }

    /**
     * Method to switch back to the look-and-feel background colors.
     */
    public void makeDark() {

        LIGHT = PlatformManagement.getLafBackgroundLight();
        DARK = PlatformManagement.getLafBackground();

    }
    
    void init() {
        LIGHT = PlatformManagement.getLafBackgroundLight();
        DARK = PlatformManagement.getLafBackground();
        setBackground(DARK);
    }

    /**
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        int width = getWidth();
        int height = getHeight();
        // Fills the full bounds without calling super.paintComponent, so the gradient takes the
        // place of the usual background fill.
        JideSwingUtilities.fillGradient(g2d, new Rectangle(0, 0, width, height), LIGHT, DARK, true);
    }
}
