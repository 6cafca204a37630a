/*
 * Handles contributions of the form chemistry("..."), returning the trimmed response as rich text
 * and no evaluable text.
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public class ChemistryConverter extends GenericActivityTypeConverter {
	public static final String NAME = "chemistry";

	@Override
	public String getActivityType() {
		return NAME;
	}

	public boolean isNullContribution( String simpleContribution ) {
		// Case-sensitive prefix test for chemistry("") with nothing between the quotes; anything
		// after that prefix is ignored.
		if( simpleContribution.startsWith( getActivityType() + getContributionPrefix() + getContributionSuffix() ))  
			return true;
		else
			return false;
	}

	@Override
	public String contributionToNspireRichText( IActivityModel model,
			String simpleContribution ) throws InvalidContributionException {
		String justMyResponseString = getResponseTextFromString( simpleContribution );

		if( justMyResponseString.length() == 0 )
			return null;
		
		return justMyResponseString;
	}

	@Override
	protected String getContributionSuffix() {
		return "\")";
	}

	@Override
	protected String getContributionPrefix() {
		return "(\"";
	}

	@Override
	public String contributionToEvaluableText( 
			IActivityModel model,
			String simpleContribution  
	) throws InvalidContributionException 
	{
		// Chemistry responses have no evaluable form, so this is null for every input, valid or
		// not.
		return null;
	}
	
	/**
	 * Removes all whitespace from the contribution and rebuilds it around
	 * the trimmed response text. If the contribution cannot be parsed, the
	 * contribution without whitespace is returned.
	 */
	@Override
	public String getSimplifiedContribution(String simpleContribution) {
		// Whitespace is removed before parsing, so chemistry( "H2 O" ) becomes chemistry("H2O").
		// If parsing then fails, the whitespace-free string is returned.
		String interim = simpleContribution.replaceAll( "\\s", "" );
		try {
			interim = this.getActivityType() + this.getContributionPrefix() + 
				this.getResponseTextFromString( interim ).trim() + 
			this.getContributionSuffix();
		} catch ( InvalidContributionException e ) {
			e.printStackTrace();
		}
		return interim;
	}		
}
