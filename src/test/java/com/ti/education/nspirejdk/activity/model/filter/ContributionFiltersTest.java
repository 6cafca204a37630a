/*
 * Checks the contribution filters on three answers from two students: ann answers at times 1000
 * and 3000, bob at 2000, and the list is given out of time order. Each filter's output is compared
 * with the contributions it should keep, and one chain runs a participant filter before a latest
 * filter.
 */
package com.ti.education.nspirejdk.activity.model.filter;

import static org.junit.Assert.*;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.TestContribution;
import com.ti.education.nspirejdk.activity.model.TestContribution.Student;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ContributionFiltersTest {

    /**
     * ann and bob are separate objects with the same flag, so the filters can only tell them apart
     * by identity.
     */
    private final IParticipant ann = new Student(false);
    private final IParticipant bob = new Student(false);
    private final IContribution ann0 = new TestContribution(ann, 0, "choice(1)", 1000);
    private final IContribution ann1 = new TestContribution(ann, 1, "choice(2)", 3000);
    private final IContribution bob0 = new TestContribution(bob, 0, "choice(3)", 2000);
    private final List<IContribution> all = Arrays.asList(ann1, bob0, ann0);

    @Test
    public void filtersKeepTheRightContributions() {
        // Compared as sets because the order the latest filter returns is not checked; ann's later
        // answer ann1 and bob's only answer bob0 remain.
        assertEquals(new HashSet<>(Arrays.asList(ann1, bob0)),
                new HashSet<>(new LatestContributionFilter().filterContributions(all)));
        // ann's two answers are kept in the order of the input list.
        assertEquals(Arrays.asList(ann1, ann0), new ParticipantFilter(ann).filterContributions(all));
        assertEquals(Arrays.asList(bob0, ann0), new ContributionIndexFilter(0).filterContributions(all));

        // The chain applies its filters in list order: ann's two answers first, then the latest of
        // those, ann1.
        Collection<IContribution> annsLatest = new ChainedDataFilter(Arrays.<IContributionFilter>asList(
                new ParticipantFilter(ann), new LatestContributionFilter())).filterContributions(all);
        assertEquals(Arrays.asList(ann1), annsLatest);
    }
}
