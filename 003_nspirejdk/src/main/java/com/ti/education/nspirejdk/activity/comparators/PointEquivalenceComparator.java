/*
 * Orders point contributions by x coordinate, then by y coordinate. Each value is split by
 * ParseTools into coordinate expressions, and entries 0 and 1 are turned into numbers by
 * RichCoordinate before comparing.
 */
package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.activity.comparators.utils.ParseTools;
import com.ti.education.nspirejdk.activity.comparators.utils.RichCoordinate;
import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.Comparator;

public class PointEquivalenceComparator implements Comparator<IContribution>
{
    public int compare(String v1, String v2) {
        String[] xYLabelPair1 = ParseTools.getCoordinateExpressionsFromContributionValue(v1);
        String[] xYLabelPair2 = ParseTools.getCoordinateExpressionsFromContributionValue(v2);

        int result = RichCoordinate.calculateDoubleValue(xYLabelPair1[0])
                     .compareTo(RichCoordinate.calculateDoubleValue(xYLabelPair2[0]));
        // Ties on x are settled by y: (1,5) against (1,3) has equal x, so y gives 5 versus 3, a
        // positive result.
        if(result != 0)
            return result;
        else {
            return RichCoordinate.calculateDoubleValue(xYLabelPair1[1])
                     .compareTo(RichCoordinate.calculateDoubleValue(xYLabelPair2[1]));
        }
    }

    /**
     * Compares the raw contribution values through the string overload.
     */
    public int compare(IContribution c1, IContribution c2)
    {
        String x1 = c1.getValue();
        String x2 = c2.getValue();
        return compare(x1, x2);
    }
}
