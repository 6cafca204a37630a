package com.ti.et.phoenix.publisher.model;

import java.util.List;
import java.util.Vector;

/**
 * 
 * This class contains a List containing the information of all the ProblemBreaks
 * in a document by pulling from the ProblemBreakInfoElement class.  This class
 * keeps track of its size and has a convenience method to retrieve an 
 * Element, given its index.
 *
 */


public class ProblemBreakList {
    
    /**
     * size is kept separately from list.size(), so elements should only be added through
     * addListElement.
     */
    List<ProblemBreakInfoElement> list;
    int size;
    
    public ProblemBreakList() {
        super();
        this.size = 0;
        list = new Vector<ProblemBreakInfoElement>();
    }

    public void addListElement(String agentListStr, int problemNumber,
            int cardNumber, int position_y){
        ProblemBreakInfoElement listElement = new ProblemBreakInfoElement(agentListStr, problemNumber,
                cardNumber, position_y);
        // Keep track of the size
        size++;
        // Add element
        list.add(listElement);
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns null for an index below 0 or past the last element; this includes every index when
     * the list is empty.
     */
    public ProblemBreakInfoElement getProblemBreakInfoElement(int index){
        ProblemBreakInfoElement element = null;
        if(!(index < 0) && !(index > (size - 1)))
            element = list.get(index);
        return element;
    }

}
