/*
 * Declares default graph settings and a getter and setter pair for each setting: the x and y
 * minimum, maximum, scale and label, and the width and height of the graph.
 */
package com.ti.education.nspirejdk;

/**
 * This interface provides a userland interface for configuring graphs
 */
public interface IWindowSettings {

    /** Default graph settings **/

    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;

    public static final String XLABEL = "X";
    public static final String YLABEL = "Y";

    /**
     * With XMIN at -10 and XMAX at 10, the default x range spans 20 units.
     */
    public static final double XMAX = 10.0;
    public static final double XMIN = -10.0;
    public static final double XSCALE = 1.0;
    public static final double YMAX = 6.7288556100;
    /**
     * YMIN is the exact negative of YMAX, so the default y range is symmetric about zero, like the
     * x range.
     */
    public static final double YMIN = -6.7288556100;
    public static final double YSCALE = 1.0;


    public double getXMin();

    public void setXMin(double xmin);

    public double getXMax();

    public void setXMax(double xmax);

    public double getXScale();

    public void setXScale(double scale);

    public String getXLabel();

    public void setXLabel(String label);

    public double getYMin();

    public void setYMin(double ymin);

    public double getYMax();

    public void setYMax(double ymax);

    public double getYScale();

    public void setYScale(double scale);

    public String getYLabel();

    public void setYLabel(String label);

    public int getWidth();

    public void setWidth(int width);

    public int getHeight();

    public void setHeight(int height);

}
