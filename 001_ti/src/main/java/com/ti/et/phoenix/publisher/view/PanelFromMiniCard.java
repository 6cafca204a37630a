package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.publisher.model.Mediator;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel that appears when
 * spreading the minicard panel.
 * 
 * 
 * @see MiniCardPanel
 *
 */
public class PanelFromMiniCard extends JPanel {

    /**
     * Panel wrapping a spread minicard. The minicard panel, card viewer and mediator are not set
     * by the constructor and stay null until set.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The minicard on display.
     */
    private MiniCardPanel newMiniCardPanel;
    
    /**
     * The associated PublishViewComponent.
     */
    private PublishViewComponent resizableComponent;
    
    /**
     * A cardviewer.  Note: derived from, but separate from,
     *  the spread minicard.
     *
     */
    private CardViewer cardViewer;
    
    /**
     * The problem number of the card
     * represented by this minicard.
     */
    private int problemNumber;
    
    /**
     * The local to the problem card number.
     */
    private int cardNumber;
    
    /**
     * The master view in the publishView.
     */
    private Mediator mediator;
    
    /**
     * 
     * @param newMiniCardPanelIn  The minicard panel being spread.
     * @param publishViewComponent  The resizable publish component that called for this.
     * @param problemNumberIn  The problem number of the card
     * @param cardNumberIn    The local to the problem card number
     * @param imageWidth   The width of the card being displayed.
     * @param imageHeight   The height of the card being displayed.
     */
    public PanelFromMiniCard(
            MiniCardPanel newMiniCardPanelIn,
            PublishViewComponent publishViewComponent, 
            int problemNumberIn, 
            int cardNumberIn, 
            int imageWidth, 
            int imageHeight){
        
        // newMiniCardPanelIn, imageWidth and imageHeight are accepted but not stored, so
        // getNewMiniCardPanel returns null until its setter is called.
        this.resizableComponent = publishViewComponent;
        this.problemNumber = problemNumberIn;
        this.cardNumber = cardNumberIn;
        
        // BorderLayout is set up front so the content added later can be placed by region.
        setLayout(new BorderLayout());
    }

    public MiniCardPanel getNewMiniCardPanel() {
        return newMiniCardPanel;
    }

    public void setNewMiniCardPanel(MiniCardPanel newMiniCardPanel) {
        this.newMiniCardPanel = newMiniCardPanel;
    }

    public CardViewer getCardViewer() {
        return cardViewer;
    }

    public void setCardViewer(CardViewer cardViewer) {
        this.cardViewer = cardViewer;
    }

    public PublishViewComponent getResizableComponent() {
        return resizableComponent;
    }

    public void setResizableComponent(PublishViewComponent resizableComponent) {
        this.resizableComponent = resizableComponent;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public void setProblemNumber(int problemNumber) {
        this.problemNumber = problemNumber;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }
}
