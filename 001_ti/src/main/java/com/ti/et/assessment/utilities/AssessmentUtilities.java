package com.ti.et.assessment.utilities;

import java.util.ArrayList;
import java.util.List;

public class AssessmentUtilities {

	/**
	 * Split responses string by ';' delimiter but ignore text between quotes
	 * 
	 * @param contribution
	 * @return Array [clientResponse, serverResponse1, ..., serverResponseN]
	 */
	public static String[] splitResponseIntoContributionStrings(
			String contribution) {

		// Null or empty input yields an empty array, but any non-empty input yields at least one
		// element, e.g. "a;b;" gives ["a", "b", ""].
		if (contribution == null || contribution.length() == 0)
			return new String[] {};

		// Split contribution in responses
		List<String> res = new ArrayList<>();

		boolean inQuote = false;
		int start = 0;
		for (int i = 0; i < contribution.length(); i++) {
			final char c = contribution.charAt(i);

			switch (c) {
			case '\"':
				// Quotes only toggle the state and stay in the output; an unbalanced quote keeps
				// every later ';' inside the last element.
				inQuote = !inQuote;
				break;
			case ';':
				if (!inQuote) {
					// End of current contribution
					res.add(contribution.substring(start, i));
					// Semicolons inside quotes never split, so "x;\"a;b\";y" gives three elements.
					start = i + 1;
				}
				break;
			}
		}

		// Last contribution
		res.add(contribution.substring(start));

		return res.toArray(new String[res.size()]);

	}

}
