/*
 * Mediator that tracks card viewers under a mutable (problem number, card number) key and keeps
 * those numbers consistent as cards and problems are inserted or removed. Registering into an
 * occupied slot first shifts later cards of that problem up, and removing shifts them down before
 * dropping the entry. Adding or deleting a problem renumbers whole problems. Each renumbering
 * writes the new number into the CardViewer, its image, its PublishViewComponent and the key, so
 * all four must stay in step. Keys compare by identity, since CustomDirectorIndex inherits equals
 * and hashCode from Object, so keys can be renumbered in place without rehashing.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CardViewerDirector implements Mediator {

    /**
     * Because keys compare by identity, get with a newly built index never finds an entry; lookups
     * by number scan the keys instead.
     */
    private Map<CustomDirectorIndex, Colleague> colleaguesMap;

    public Map<CustomDirectorIndex, Colleague> getColleaguesMap() {
        return colleaguesMap;
    }

    public void setColleaguesMap(Map<CustomDirectorIndex, Colleague> colleaguesMap) {
        this.colleaguesMap = colleaguesMap;
    }

    public CardViewerDirector() {
        colleaguesMap = new HashMap<CustomDirectorIndex, Colleague>();
    }

    /**
     * Every colleague must be a CardViewer, or the casts throw. Example: problem 2 holds cards 1,
     * 2, 3; registering a new card 2 renumbers the old 2 and 3 to 3 and 4, then adds the new one
     * at (2,2).
     */
    @Override
    public void registerColleague(Colleague colleague) {
        if (colleagueNumberExists(((CardViewer)colleague).getProblemNumber(), 
                ((CardViewer)colleague).getCardNumber())) {
            arrangeColleaguesOnAdd(colleague);
        }
        colleaguesMap.put( new CustomDirectorIndex(((CardViewer)colleague).getProblemNumber(),
                ((CardViewer)colleague).getCardNumber())  , colleague);
    }

    @Override
    public void removeColleague(Colleague colleague) {
        // remove and rearrange the colleagues (cards) map after a deletion.
        if (colleaguesMap.containsValue(colleague)) {
            // Renumbers before removal while the viewer still reports its old number; cards above
            // it in the same problem move down one, so removing card 2 from 1, 2, 3 leaves 1 and
            // 2.
            arrangeColleaguesOnDelete(colleague);
            for (CustomDirectorIndex key : colleaguesMap.keySet()) {
                // The entry is found by viewer identity; the break ends iteration right after the
                // map changes, since continuing over keySet would throw
                // ConcurrentModificationException.
                if (colleague == colleaguesMap.get(key)) {
                    colleaguesMap.remove(key);
                    break;
                }
            }
        }
    }

    @Override
    public void notifyColleagues(Colleague colleague) {
        // Skips colleagues that are not CardViewers, and the sender itself.
        for( Colleague tmpColleague : colleaguesMap.values() ){
            if ( tmpColleague instanceof CardViewer ){
            	CardViewer cw = (CardViewer) tmpColleague;
            	// Repaint the visible area of every other card viewer
                if( cw != colleague ) {
                    PublishViewComponent publishViewComponent = cw.getPublishViewComponent();
                    Rectangle r = publishViewComponent.getVisibleRect();
                    int  destX= r.x, destY = r.y, destW = r.width, destH = r.height;
                    // An empty visible rectangle means the card isn't showing, so no repaint is
                    // requested.
                    if( destW >0 && destH>0 ){
	                    publishViewComponent.repaint(destX, destY, destW, destH);
	                }
                }
            }
        }
    }

    /**
     * Called by registerColleague only when the slot is taken; affects cards of the same problem
     * numbered at or above the new one.
     */
    public void arrangeColleaguesOnAdd(Colleague colleague) {
        int problemNumber = ((CardViewer)colleague).getProblemNumber();
        int cardNumber = ((CardViewer)colleague).getCardNumber();
        Iterator iter = colleaguesMap.keySet().iterator();
        while( iter.hasNext() ){
        	CustomDirectorIndex key = (CustomDirectorIndex) iter.next();
            if(key.getProblemNumber() == problemNumber) {
                int actualCardNumber = ((CardViewer)colleaguesMap.get(key)).getCardNumber();
                if( actualCardNumber >= cardNumber ) {
                    ((CardViewer)colleaguesMap.get(key)).setCardNumber( actualCardNumber + 1);
                    ((CardViewer)colleaguesMap.get(key)).setImageCardInt( actualCardNumber + 1);
                    ((CardViewer)colleaguesMap.get(key)).getPublishViewComponent().setCardNumber
                        (actualCardNumber + 1);
                    // Updating the key keeps number scans consistent with the viewer; no rehash is
                    // needed because hashing is by identity.
                    key.setCardNumber(actualCardNumber + 1);
                }
            }
        }
    }

    /**
     * A linear scan, because identity-hashed keys can't be looked up by value.
     */
    private boolean colleagueNumberExists(int problemNumber, int cardNumber) {
        // problem and card numbers are considered colleague numbers
        boolean existe = false;
        Iterator iter = colleaguesMap.keySet().iterator();
        while( iter.hasNext() ){
        	CustomDirectorIndex key = (CustomDirectorIndex) iter.next();
            if (key.getProblemNumber() == problemNumber && key.getCardNumber() == cardNumber) {
               existe = true;
               break;
            }
        }
        return existe;
    }

    public void arrangeColleaguesOnDelete(Colleague colleague) {
        int problemNumber = ((CardViewer)colleague).getProblemNumber();
        int cardNumber = ((CardViewer)colleague).getCardNumber();
        Iterator iter = colleaguesMap.keySet().iterator();
        while( iter.hasNext() ){
        	CustomDirectorIndex key = (CustomDirectorIndex) iter.next();
            if(key.getProblemNumber() == problemNumber) {
                int actualCardNumber = ((CardViewer)colleaguesMap.get(key)).getCardNumber();
                // Strictly greater: the viewer being deleted keeps its number, and removeColleague
                // then removes it by identity.
                if( actualCardNumber > cardNumber) {
                    ((CardViewer)colleaguesMap.get(key)).setCardNumber(actualCardNumber - 1);
                    ((CardViewer)colleaguesMap.get(key)).setImageCardInt(actualCardNumber - 1);
                    ((CardViewer)colleaguesMap.get(key)).getPublishViewComponent().setCardNumber
                        (actualCardNumber - 1);
                    key.setCardNumber(actualCardNumber - 1);
                }
            }
        }
    }

    /**
     * Called when a problem has been deleted.
     * Manages problem number for colleagues (cards viewers).
     * @param problemNumber
     */
    public void arrangeMediatorAfterProblemDeleted(int problemNumber) {
        arrangeMediator(problemNumber, true);
    }

    /**
     * Called when a problem has been added.
     * Manages problem number for colleagues (cards viewers).
     * @param problemNumber
     */
    public void arrangeMediatorAfterProblemAdded(int problemNumber) {
        arrangeMediator(problemNumber, false);
    }

    /**
     * With delete, problems above problemNumber move down one; otherwise problems at or above it
     * move up one. Adding problem 2 to 1, 2, 3 gives 1, 3, 4; deleting 2 from 1, 2, 3 turns 3 into
     * 2. Cards of the deleted problem itself are not touched here.
     */
    private void arrangeMediator(int problemNumber, boolean delete) {
        Iterator iter = colleaguesMap.keySet().iterator();
        while( iter.hasNext() ){
        	CustomDirectorIndex key =(CustomDirectorIndex) iter.next();
            if (delete) {
                if (key.getProblemNumber() > problemNumber) {
                    int actualProblemNumber = key.getProblemNumber();
                    ((CardViewer)colleaguesMap.get(key)).setProblemNumber
                        (actualProblemNumber - 1);
                    ((CardViewer)colleaguesMap.get(key)).setImageProblemInt
                        (actualProblemNumber - 1);
                    ((CardViewer)colleaguesMap.get(key)).getPublishViewComponent().setProblemNumber
                        (actualProblemNumber - 1);
                    key.setProblemNumber(actualProblemNumber - 1);
                }
            } else {
                // Each setter reads the key before it changes, so all three get the old value plus
                // one; the key update must stay last.
                if (key.getProblemNumber() >= problemNumber) {
                    ((CardViewer)colleaguesMap.get(key)).setProblemNumber
                        (key.getProblemNumber() + 1);
                    ((CardViewer)colleaguesMap.get(key)).setImageProblemInt
                        (key.getProblemNumber() + 1);
                    ((CardViewer)colleaguesMap.get(key)).getPublishViewComponent().setProblemNumber
                        (key.getProblemNumber() + 1);
                    key.setProblemNumber(key.getProblemNumber() + 1);
                }
            }
        }
    }

    /**
     * When text bolness is changed, notifies that to ALL colleagues.<br/> 
     * Resize cards.
     */
    public void notifyBoldnessChange() {
        for( Colleague tmpCol : colleaguesMap.values() ) {
            if ( tmpCol instanceof CardViewer ){
            	CardViewer cw=(CardViewer) tmpCol;
            	// The static flag is raised around each single resize, so it is true only while
            	// resizeCard runs.
            	PublishViewWrapper.setResizeDueBoldness(true);
            	cw.resizeCard();
            	PublishViewWrapper.setResizeDueBoldness(false);
            }
        }
    }

    /**
     * Inner class, so each index holds a reference to its director; its fields are changed in
     * place during renumbering.
     */
    public class CustomDirectorIndex {
        // Defining simple indexes here (not intended as dynamic elements).

        private int problemNumber;
        private int cardNumber;

        /**
         * Constructor to set properties.
         * @param problemNumber
         * @param cardNumber
         */
        public CustomDirectorIndex(int problemNumber, int cardNumber) {
            this.problemNumber = problemNumber;
            this.cardNumber = cardNumber;
        }

        /**  This method returns the value of cardNumber. 
         * @return the value of cardNumber. */
        public int getCardNumber() {
            return cardNumber;
        }

        /** This method sets the value of cardNumber. 
         * @param cardNumber
         *  value of cardNumber. */
        public void setCardNumber(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        /**  This method returns the value of problemNumber. 
         * @return the value of problemNumber. */
        public int getProblemNumber() {
            return problemNumber;
        }

        /** This method sets the value of problemNumber. 
         * @param problemNumber
         *  value of problemNumber. */
        public void setProblemNumber(int problemNumber) {
            this.problemNumber = problemNumber;
        }
    }
    
    /**
     * Nulls each value, empties the map and drops it; afterwards the other methods that use
     * colleaguesMap fail unless setColleaguesMap supplies a new map.
     */
    public void cleanColleaguesMap(){
    	if(colleaguesMap!=null){
    		Iterator iter =colleaguesMap.entrySet().iterator();
    		while(iter.hasNext()){
    			Map.Entry  colleague =(Map.Entry) iter.next();
				colleague.setValue(null);
    		}
    		colleaguesMap.clear();
    		colleaguesMap=null;
    	}
    }
}
