/*
 * Collects the cards placed on one printed sheet, identified by the id given at construction, with
 * an optional pages-per-sheet setting. A dirty flag turns true when the cards are cleared or a
 * card is added, and no method here sets it back to false.
 */
package com.ti.et.phoenix.print.model;

import java.util.Vector;

/**
 * A sheet (a page with several cards) definition where only cards should be registered
 *
 *
 */
public class Sheet {
    private Integer mSheetID;
    /**
     * getCards returns this vector itself, so additions made through it skip the null check and
     * leave the dirty flag unchanged.
     */
    private Vector<TICard> mCards = new Vector<TICard>();
    private Boolean mCardsDirty=false;
    private PagesPerSheetSettings mPagesXSheet;
    
    public Sheet (Integer id) { 
        mSheetID=id;
    }
    
    public void resetCards(){
    	mCards.clear();
    	mCardsDirty = true;
    }

    public boolean hasCards() {
        return mCards.size()>0;
    }
        
    public void addCard(TICard card){
    	if(null!=card) {
            mCardsDirty=true;
            mCards.add(card);
    	}  
    }
    
    public Vector<TICard> getCards() {
        return mCards;
    }    
    
    public PagesPerSheetSettings getPagesXSheet() {
        return mPagesXSheet;
    }
    
    public void setPagesXSheet(PagesPerSheetSettings pagesXSheet) {
        if (null!=pagesXSheet) mPagesXSheet=pagesXSheet;
    }
    
    public boolean hasPagesXSheet () {
        return null!=mPagesXSheet;
    }
    
    public Integer getId() {
        return mSheetID;
    }   
    
    public Boolean isCardDirty() {
        return mCardsDirty;
    }
}
