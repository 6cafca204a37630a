/*
 * Lays out one gallery thumbnail for a card: a PreviewLabel image in the center plus either a
 * problem header or a numeric identifier. Card 1 of a problem gets a 240 by 180 image and a
 * ProblemPanel on top with the problem's name. Every other card gets 200 by 150 and a
 * "problem.card" label on the left. The preview and the header both carry comma-separated ids in
 * their names and are registered with the shared PublishViewGalleryDnD as drag sources.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The PV preview thumbnail panel.
 *  Used for PublishView thumbnail previews.
 * 
 * 
 * @see PreviewLabel
 *
 */
public class PreviewThumbnail extends JPanel {

    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = -6848916832806642844L;

    /**
     * The PV card preview on display.
     */
    private PreviewLabel previewLabel;

    /**
     * The identifier label attached to this thumbnail.
     */
    private JLabel identifier;

    /**
     * Integer representing the card's number 
     * relative to other cards in the same problem.
     */
    private int cardNumberInProblem;

    /**
     * Integer representing the problem the card belongs to.
     */
    private int problemNumber;

    /**
     * Chosen in the constructor and also read by the inner ProblemPanel to size its spacer, so
     * these must be set before that panel is built.
     */
    private int imageWidth;
    private int imageHeight;

    public PreviewThumbnail(ExecutionContext contextIn,
            int globalCardNumber, 
            DocController docController,
            int cardNumberInProblem,
            int problemNumberIn) {

        this.cardNumberInProblem = cardNumberInProblem;
        this.problemNumber = problemNumberIn;

        // Only card 1 gets the larger image, matching the header added further down; any other
        // value, including 0 or a negative one, gets the smaller size.
        if(cardNumberInProblem == 1){
            this.imageWidth = 240;
            this.imageHeight = 180;
        }else{
            this.imageWidth = 200;
            this.imageHeight = 150;
        }

        // The preview renders immediately in its own constructor, so the size has to be decided
        // before this line.
        previewLabel = new PreviewLabel(contextIn, globalCardNumber, docController, imageWidth, imageHeight);

        identifier = new JLabel();
        // For problem 3, card 2 the text is "3.2"; this label is always created but only added
        // when the card is not card 1.
        identifier.setText(problemNumberIn + "." + cardNumberInProblem); 
        identifier.setHorizontalTextPosition(JLabel.RIGHT);
        identifier.setVerticalTextPosition(JLabel.CENTER);

        setLayout(new BorderLayout());

        // The name packs the problem number, the card number in the problem, the global card
        // number and the context id, separated by commas; the problem panel below carries only the
        // problem number and context id.
        previewLabel.setName("previewThumbnail,"+problemNumberIn + "," + cardNumberInProblem + "," + globalCardNumber + "," + contextIn.getId());
        PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(previewLabel);
        add(previewLabel, BorderLayout.CENTER);

        if (cardNumberInProblem == 1) {

            ProblemPanel problemPanel = null;
            String problemName;

            // A result of 0 means the user gave no name, so the default message text is followed
            // by the problem number; any other result fetches the stored name.
            if (ApplWrapper.IsUserGivenProblemName(contextIn.getId(),problemNumberIn) == 0) {
                problemName = MessageUtils.lookupMessage("defaultProblem") + " " + problemNumberIn;
            }else{
                problemName = ApplWrapper.GetProblemName(contextIn.getId(),problemNumberIn);
            }

            problemPanel = new ProblemPanel(problemName);
            problemPanel.setName("previewProblem," + problemNumberIn + "," + contextIn.getId());
            PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(problemPanel);

            add(problemPanel,BorderLayout.NORTH);
        } else {
            add(identifier, BorderLayout.WEST);
        }
    }

    public PreviewLabel getPreviewLabel() {
        return previewLabel;
    }

    public void setPreviewLabel(PreviewLabel previewLabel) {
        this.previewLabel = previewLabel;
    }

    public JLabel getIdentifier() {
        return identifier;
    }

    public void setIdentifier(JLabel identifier) {
        this.identifier = identifier;
    }

    public int getCardNumberInProblem() {
        return cardNumberInProblem;
    }

    /**
     * These setters only change stored values; the layout, identifier text and preview built in
     * the constructor stay as they were.
     */
    public void setCardNumberInProblem(int cardNumberInProblem) {
        this.cardNumberInProblem = cardNumberInProblem;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public void setProblemNumber(int problemNumber) {
        this.problemNumber = problemNumber;
    }

    /**
     * The panel that appears at the top of the thumbnail with the name
     * of the problem that the card belongs to.
     *
     */
    public class ProblemPanel extends JPanel {

        /**
         * Generated serial version id.
         */
        private static final long serialVersionUID = 3163384743464711171L;

        /**
         * The label displaying the problem's name.
         */
        private JLabel nameLabel;

        /**
         * Label padding to make panel fit reverse-L-shape.
         */
        private JLabel spacer;

        /**
         * String representing the problem's name.
         */
        private String problemName;

        /**
         * As an inner class it reads the enclosing thumbnail's imageWidth, so the spacer makes the
         * header as wide as the image and adds a fixed 16-pixel strip below the name.
         */
        public ProblemPanel(String problemNameIn){

            this.problemName = problemNameIn;

            spacer = new JLabel();
            spacer.setPreferredSize(new Dimension(imageWidth,16));

            nameLabel = new JLabel(problemNameIn);
            nameLabel.setIcon(GuiUtils.createImageIcon("Problem16.PNG"));

            setLayout(new BorderLayout());
            add(nameLabel, BorderLayout.CENTER);
            add(spacer, BorderLayout.SOUTH);
        }

        public String getProblemName() {
            return problemName;
        }

        /**
         * Changes only the stored string; the name label keeps the text it was built with.
         */
        public void setProblemName(String problemName) {
            this.problemName = problemName;
        }
    }
}
