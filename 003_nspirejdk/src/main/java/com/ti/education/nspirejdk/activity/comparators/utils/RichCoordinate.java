/*
 * Pairs an expression string with the number the math engine gives for approx() of it. The number
 * is recomputed whenever the string is set, so the two fields stay in step.
 */
package com.ti.education.nspirejdk.activity.comparators.utils;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RichCoordinate 
{	
	private static final Logger LOG = Logger.getLogger( RichCoordinate.class.getSimpleName() );
	private Double doubleValue;
	private String stringValue;
						
	public Double getDoubleValue()
	{
		return doubleValue;
	}
	
	public String getStringValue()
	{
		return stringValue;
	}
	
	public void setStringValue( String strVal )
	{
		this.stringValue = strVal;
		this.doubleValue = calculateDoubleValue( strVal );
	}

	public RichCoordinate( String coordFormula )
	{
		this.stringValue = coordFormula;
		this.doubleValue = calculateDoubleValue( this.stringValue );
	}
	
	/**
	 * Falls back to 0.0 when the engine throws, returns null, or returns text Double.valueOf
	 * cannot read, and gives NaN when the result is "_". A null input is evaluated as approx().
	 */
	public static Double calculateDoubleValue( String retval )
	{
		String approxVal = null;
		Double dblVal = new Double( 0.0 );
        
        if ( retval == null ) retval = "";

        try 
        {
			approxVal = NspireJDK.getMathEngine().eval( "approx(" + retval + ")" );
		
			if ( approxVal != null )
			{
				// Double.valueOf reads neither U+2212 nor U+F000, so they become '-' and 'E'.
				approxVal = approxVal.replace('\u2212', '-');
				approxVal = approxVal.replace( '\uf000', 'E' );
			}
		} 
        catch ( TIMathException e ) 
        {
			e.printStackTrace();
			return dblVal;
		} 
        
        
        if( approxVal != null )
        {
            // an underscore means the result is undefined
            if( approxVal.equals( "_" ) )
            {
                dblVal = Double.NaN;
            }
            else
            {
		        try
		        {
		            dblVal = Double.valueOf( approxVal );
		        }
		        catch ( NumberFormatException nfx )
		        {
		        	nfx.printStackTrace();
		            LOG.log( Level.SEVERE, "NON-NUMERIC (STRING) value - assigning 0" );
		        } 	        	
            }
        }

        return dblVal;
	}
			
}
