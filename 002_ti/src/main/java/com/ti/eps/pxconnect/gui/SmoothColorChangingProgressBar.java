/*
 * Battery gauge whose setValue takes a battery state instead of a fill amount, and sets the fill,
 * color and label from that state.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;

import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

class SmoothColorChangingProgressBar 
	extends JProgressBar 
{
	public SmoothColorChangingProgressBar(int minimum, int maximum) 
	{
		super(minimum, maximum);
		this.setForeground(Color.GREEN);
		this.setStringPainted(true);

		// We must set our own UI so as not to change the progress bar selection color, etc:
		this.setUI(new BasicProgressBarUI() 
		{
			  // Zero spacing paints the fill as one solid block rather than separate cells.
			  protected int getCellSpacing()
		      {
		        return 0;
		      }
		    
			  // Both selection colors are black, so the label text stays black over both the
			  // filled and unfilled parts of the bar.
			  protected Color getSelectionBackground() 
			  { 
				  return Color.BLACK; 
			  } 
			  protected Color getSelectionForeground() 
			  { 
				  return Color.BLACK; 
			  } 
			  
		});	

	}
	/**
	 * For n = 1 the fill is 2; the model clamps results outside the constructor's minimum and
	 * maximum. Any state other than the three named ones keeps the previous color and only shows
	 * the unknown label.
	 */
	@Override
    public void setValue(int n)
    {
    	// The bar is filled inversely to the battery state.
    	super.setValue(3 - n);
    	if (n == BatteryIndicator.BATTERY_FULL)
    	{
			this.setForeground(GUIConstants.INDICATOR_GREEN);
			this.setString(ResourceManagement.getRes().getString("BatteryLevel.Good"));
    	}
    	else if (n == BatteryIndicator.BATTERY_LOW)
    	{
			this.setForeground(GUIConstants.INDICATOR_YELLOW);
			this.setString(ResourceManagement.getRes().getString("BatteryLevel.Low"));
    	}
    	else if (n == BatteryIndicator.BATTERY_VERYLOW)
    	{
			this.setForeground(GUIConstants.INDICATOR_RED);
			this.setString(ResourceManagement.getRes().getString("BatteryLevel.VeryLow"));
    	}
    	else 
       		this.setString(ResourceManagement.getRes().getString("BatteryLevel.Unknown"));
    }	
}
