/*
 * Defines how one activity type turns a contribution string, read against an activity model, into
 * Nspire rich text or into text the math engine can evaluate; both conversions throw
 * InvalidContributionException when the contribution cannot be converted. Callers such as
 * GeneralComparator catch that exception and fall back to comparing raw values.
 */
package com.ti.education.nspirejdk.activity;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public interface IActivityTypeConverter {
    public String contributionToNspireRichText(IActivityModel activityModel, String contribution) throws InvalidContributionException;
    public String contributionToEvaluableText(IActivityModel activityModel, String contribution) throws InvalidContributionException;

    public String getActivityType();
    
    public boolean canParse(String contribution);
    public boolean isNullContribution(String contribution);
    
    public String getSimplifiedContribution(String contribution);

    public class InvalidContributionException extends Exception
    {
        private static final long serialVersionUID = 1L;
        
        private String error;

        public InvalidContributionException()
        {
            super();

            // The no-arg constructor calls super() with no message, so getMessage() returns null,
            // while getError() still returns this default text.
            this.error = "Invalid contribution";
        }

        public InvalidContributionException(String error)
        {
            super(error);

            this.error = error;
        }

        public String getError()
        {
            return error;
        }
    }
}
