/*
 * Maps the two custom drag flavors, for problems and for mini cards, to the native names
 * "ProblemItem" and "MiniCardPanel" and back, so a drop target can work with just these two types.
 */
package com.ti.et.phoenix.pagesorter.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorMap;
import java.util.HashMap;
import java.util.Map;

public class CardStackFlavorMap implements FlavorMap {

    private Map<String, DataFlavor> flavorsForNatives;

    private Map<DataFlavor, String> nativesForFlavors;

    /**
     * The two maps must stay exact inverses; a new flavor has to be added to both.
     */
    public CardStackFlavorMap() {
        flavorsForNatives = new HashMap<String, DataFlavor>();
        flavorsForNatives.put("ProblemItem", ProblemItem.PROBLEM_FLAVOR);
        flavorsForNatives.put("MiniCardPanel", MiniCardPanel.CARD_DATA_FLAVOR);
        nativesForFlavors = new HashMap<DataFlavor, String>();
        nativesForFlavors.put(ProblemItem.PROBLEM_FLAVOR, "ProblemItem");
        nativesForFlavors.put(MiniCardPanel.CARD_DATA_FLAVOR, "MiniCardPanel");
    }

    /* Returns the whole map, ignoring the requested natives. */
    public Map<String, DataFlavor> getFlavorsForNatives(String[] natives) {
        return flavorsForNatives;
    }

    /* Returns the whole map, ignoring the requested flavors. */
    public Map<DataFlavor, String> getNativesForFlavors(DataFlavor[] flavors) {
        return nativesForFlavors;
    }
}
