/*
 * Handles expression(...) contributions, wrapping the response in a math box for rich text;
 * evaluable text comes from the base converter.
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public class ExpressionConverter extends GenericActivityTypeConverter {
	public static final String NAME = "expression";
	public static final String NULL_EXPRESSION = NAME + CONTRIBUTION_PREFIX + CONTRIBUTION_SUFFIX;

	/**
	 * Only the exact string "expression()" is null; "expression( )" is wrapped as an empty math
	 * box.
	 */
	public boolean isNullContribution( String contributionedText ) {
		if( NULL_EXPRESSION.equals(contributionedText))  
			return true;
		else
			return false;
	}

	@Override
	public String contributionToNspireRichText(IActivityModel iam, String nativeContribution) throws InvalidContributionException {
		if (isNullContribution(nativeContribution)) {
			return null;
		} else {
			return formatIntoMathBox( getResponseTextFromString( nativeContribution ) );
		}
	}
	
	

	@Override
	public String getActivityType() {
		return NAME;
	}
	
	
}
