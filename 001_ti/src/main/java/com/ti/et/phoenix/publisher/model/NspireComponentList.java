package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Point;
import java.util.List;
import java.util.Vector;

/**
 * Provides the foundational data for components on an NSPIRE
 * PerspectiveSheet.
 */

public class NspireComponentList
{

    /**
     * One entry per component, in the order added; the index into this list is the i used by every
     * accessor. Indices out of range throw from List.get.
     */
    List<NspireListElement> list;

    /**
     * Starts at -1 and is bumped on each add, so after n adds it equals n-1 unless it is set
     * explicitly.
     */
    private int lastInsertedObjIndex;

    protected PublishViewPanel mParent;

    /**
     * Creator.
     * 
     * @param parent
     */
    public NspireComponentList(PublishViewPanel parent)
    {
        mParent = parent;
        list = new Vector<NspireListElement>();
        lastInsertedObjIndex = -1;
    }

    /**
     * Add a new <NspireListElement> with associated values to the end of list.
     * 
     * @param cardNumberFromCard
     * @param problemNumber
     * @param sheetNumber
     * @param width
     * @param height
     * @param ZOrder
     * @param coordX
     * @param coordY
     */
    public void addListElement(int cardNumberFromCard, int problemNumber, int sheetNumber, int width, int height,
            int ZOrder, int coordX, int coordY)
    {
        // Stores all the saved values for one component and appends it as the next index.
        NspireListElement nspireListElement = new NspireListElement(cardNumberFromCard, problemNumber, sheetNumber,
                width, height, ZOrder, coordX, coordY);

        lastInsertedObjIndex++;
        list.add(nspireListElement);
    }

    /**
     * Add a new empty <NspireListElement> to the end of list, to be filled in
     * later
     * 
     * @return the newly added <NspireListElement>
     */
    public NspireListElement addListElement()
    {
        NspireListElement nse;
        // Appends a blank entry for the caller to fill in through the setters or the returned
        // object.
        nse = new NspireListElement();
        lastInsertedObjIndex++;
        list.add(nse);

        return nse;

    }

    /**
     * Get the i<superscript>th</superscript> <NspireListElement>
     * 
     * @param i
     *            the index
     * @return the specified list element
     */
    private NspireListElement getNspireListElementIndex(int i)
    {
        return list.get(i);
    }

    public int getLastInsertedObjIndex()
    {
        return lastInsertedObjIndex;
    }

    public void setLastInsertedObjIndex(int lastInsertedObjIndex)
    {
        this.lastInsertedObjIndex = lastInsertedObjIndex;
    }

    public int getCardNumberFromCard(int i)
    {
        return getNspireListElementIndex(i).cardNumber; // Data member of
        // NspireListElement
    }

    public int getProblemNumber(int i)
    {
        return getNspireListElementIndex(i).problemNumber; // Data member of
        // NspireListElement
    }

    public int getSheetNumber(int i)
    {
        return getNspireListElementIndex(i).sheetNumber; // Data member of
        // NspireListElement
    }

    public int getWidth(int i)
    {
        return getNspireListElementIndex(i).width; // Data member of
                                                   // NspireListElement
    }

    public int getHeight(int i)
    {
        return getNspireListElementIndex(i).height; // Data member of
                                                    // NspireListElement
    }

    /**
     * Get the i<superscript>th</superscript> entry zOrder data member from list.
     */
    public int getZOrder(int i)
    {
        NspireListElement nle = getNspireListElementIndex(i);
        return nle.zOrder; // Data member of NspireListElement
    }

    public int getCoordX(int i)
    {
        return getNspireListElementIndex(i).coordX; // Data member of
                                                    // NspireListElement
    }

    public int getCoordY(int i)
    {
        return getNspireListElementIndex(i).coordY; // Data member of
                                                    // NspireListElement
    }

    public void setCardNumberFromCard(int i, int cardNumberFromCard)
    {
        list.get(i).cardNumber = cardNumberFromCard;
    }

    public void setProblemNumber(int i, int problemNumber)
    {
        list.get(i).problemNumber = problemNumber;
    }

    public void setSheetNumber(int i, int sheetNumber)
    {
        list.get(i).sheetNumber = sheetNumber;
    }

    public void setWidth(int i, int width)
    {
        list.get(i).width = width;
    }

    public void setHeight(int i, int height)
    {
        list.get(i).height = height;
    }

    public void setCoordX(int i, int coordX)
    {
        list.get(i).coordX = coordX;
    }

    public void setCoordY(int i, int coordY)
    {
        list.get(i).coordY = coordY;
    }

    public void setZOrder(int i, int zOrder)
    {
        list.get(i).zOrder = zOrder;
    }

    public void setmParent(PublishViewPanel parent)
    {
        this.mParent = parent;
    }

    /**
     * Iterate over the <NspireComponentList> and create an <NspireObject>
     * for each list entry, based on its cardNumberFromCard, problemNumber,
     * etc., placing it on the draw panel of the entry's sheet.
     * 
     */
    public void setComponentsUsingListNTnsFile()
    {
        List<PublishViewPage> reportPages = mParent.getPagePanel().getReportPages();

        NspireObject obj = null;
        PublishViewComponent comp = null;
        NspireListElement element = null;
        DrawPanel pageDrawPanel = null;

        // Create component 0 .. n
        for (int i = 0; i < list.size(); i++)
        {

            // Sheet numbers are 1-based, so sheet 1 maps to report page 0. A sheet number of 0 or
            // one past the last page throws.
            pageDrawPanel = (reportPages.get(getSheetNumber(i) - 1)).getDrawPanel();

            // A new <NspireObject>
            obj = getNewNspireObject(i);

            Point location = new Point(getCoordX(i), getCoordY(i));
            int width = getWidth(i);
            int height = getHeight(i);
            int zOrder = getZOrder(i);

            // Create a new PublishViewComponent and add this to the layout
            // indicated by pageDrawPanel.
            comp = obj.addToComponent(location, pageDrawPanel, width, height);

            // Stores the z-order on the component rather than applying it at this point.
            comp.setSavedZOrder(zOrder);

        }

    }

    /**
     * Creates a new <NspireObject> for the i<superscript>th</superscript>
     * list entry.
     * 
     * @param i
     * @return
     */
    public NspireObject getNewNspireObject(int i)
    {
        // Builds the object from the entry's problem number and card number for the parent's
        // document window.
        return new NspireObject(getProblemNumber(i), getCardNumberFromCard(i), mParent.getmWnd());

    }
}
