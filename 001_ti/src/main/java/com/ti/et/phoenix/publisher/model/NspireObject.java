/*
 * Shows one document card, through a CardViewer's content pane, inside a white borderless panel
 * that can sit on a publish-view sheet. One constructor takes explicit problem and card numbers.
 * The other adopts an existing PublishViewComponent and the focused document's controller. Both
 * put the viewer in publish-view mode, bind its graphics context to the execution context and
 * register it with the mediator. addToSheet or addToComponent then wraps the panel in a
 * PublishViewComponent, links it both ways with the viewer and places it at the back of a
 * DrawPanel's layered pane, while card and problem numbers round-trip through a small DOM element.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Class is a JPanel that represents a NspireApp in Publish View mode.
 */

public class NspireObject extends JPanel implements PublisherViewSerializable, DropTargetListener {

    private static final long serialVersionUID = -1173339477226220797L;
    /**
     * Taken from the DocController at construction; finishSetUpOfXmlInstance does nothing while it
     * is null.
     */
    private Mediator mediator;
    /**
     * The same viewer is handed to the wrapping PublishViewComponent in addObject, addToComponent
     * and finishSetUpOfXmlInstance.
     */
    private CardViewer cardViewer; // PV Nspire Object
    /**
     * Null after the numbered constructor until addToSheet or addToComponent runs; print reads its
     * size, so that call has to come first.
     */
    private PublishViewComponent publishViewComponent;
    private NspireDropTargetAdapter dropTargetAdapter;

    /**
     * For problem 2, card 3, both the image numbers and the viewer's own numbers are set, so the
     * drawn image and the numbers later serialized by createDOMElement agree.
     */
    public NspireObject(int problemNumber, int cardNumber, DocController dc) {
        publishViewComponent = null;
        cardViewer = getNewCardViewer(dc);
        mediator = dc.getMediator();
        cardViewer.setPublishViewMode(true);
        cardViewer.setImageCardInt(cardNumber);
        cardViewer.setImageProblemInt(problemNumber);
        cardViewer.setProblemNumber(problemNumber);
        cardViewer.setCardNumber(cardNumber);
        cardViewer.getmContentPaneBorder().setBorder(null);
        cardViewer.getmContentPane().setBackground(Color.WHITE);
        // Associates the viewer's graphics context with this document's execution-context id; both
        // constructors do this before the panel is laid out.
        PublishViewWrapper.setMyGraphicsInExecutionContext(dc.getExecContext().getId(), cardViewer.getGraphingContext().getGC());
        // A viewer built for a preview controller is not registered as a mediator colleague.
        if(!dc.isPreview()){
            mediator.registerColleague(cardViewer);
        }

        setLayout(new BorderLayout());
        add(cardViewer.getContentPane(), BorderLayout.CENTER);
        
        dropTargetAdapter = new NspireDropTargetAdapter();
    }

    /**
     * Factory used by both constructors, so an override runs during construction, before any
     * subclass fields are initialised.
     */
    public CardViewer getNewCardViewer(DocController dc)
    {
        return new CardViewer(dc.getApplication(),dc );
    }
    
    /**
     * No problem or card numbers are set here; domDeserializerHandler supplies them later and uses
     * the component passed in.
     */
    public NspireObject (PublishViewComponent pvComp) {
        publishViewComponent = pvComp;
        // The controller comes from whichever document has focus, so this constructor has to run
        // while the target document is focused.
        IDocFocusManager pvFocusMgr = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
        DocController dc = pvFocusMgr.getCurrentDocController();
        cardViewer = getNewCardViewer(dc);
        mediator = dc.getMediator();
        cardViewer.setPublishViewMode(true);
        cardViewer.getmContentPaneBorder().setBorder(null);
        cardViewer.getmContentPane().setBackground(Color.WHITE);
        PublishViewWrapper.setMyGraphicsInExecutionContext(dc.getExecContext().getId(), cardViewer.getGraphingContext().getGC());
        mediator.registerColleague(cardViewer);
        
        setLayout(new BorderLayout());
        add(cardViewer.getContentPane(), BorderLayout.CENTER);
        
        dropTargetAdapter = new NspireDropTargetAdapter();
    }

    public void addToSheet(Point insertPt, DrawPanel destinationPanel) {
        publishViewComponent = getNewPublishViewComponent(destinationPanel, insertPt);
        addObject(destinationPanel, publishViewComponent);
    }
    
    public void addToSheet(Point insertPt, DrawPanel destinationPanel, int sheetIndex) {
        publishViewComponent = getNewPublishViewComponent(destinationPanel, insertPt);
        addObject(destinationPanel, publishViewComponent,sheetIndex);
    }

    public void addToSheet(Point insertPt, DrawPanel destinationPanel, int width, int height) {
        publishViewComponent = getNewPublishViewComponent(destinationPanel, insertPt);
        publishViewComponent.setSize(width, height);
        addObject(destinationPanel, publishViewComponent);
    }

    /**
     * Every add path creates its wrapper through this method, so a subclass can substitute its own
     * PublishViewComponent.
     */
    protected PublishViewComponent getNewPublishViewComponent (DrawPanel drawPanel, Point insertPt) {
        return new PublishViewComponent(this,  drawPanel, insertPt);
    }
    
    private void addObject(DrawPanel drawPanel, PublishViewComponent publishViewComponent){
        this.addObject(drawPanel, publishViewComponent, -1);
    }
    
    /**
     * Adds the component to the draw panel, at sheetIndex when it is not negative.
     * This method keeps track of its "parent" through cardViewer.
     */
    private void addObject(DrawPanel drawPanel, PublishViewComponent publishViewComponent, int sheetIndex){
        // Focus moves to the new component first, then the viewer and component are linked both
        // ways and the page panel's current viewer becomes this one.
        this.publishViewComponent = publishViewComponent;
        ((NspireFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).setCurrentFocusedComponent(this.publishViewComponent);
        cardViewer.setPublishViewComponent(this.publishViewComponent);
        cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewer(cardViewer);
        this.publishViewComponent.setCardViewer(cardViewer);
        this.publishViewComponent.setProblemNumber(cardViewer.getProblemNumber());
        this.publishViewComponent.setCardNumber(cardViewer.getCardNumber());
        // An index of 0 or more is passed to add as the child position; the -1 from the
        // two-argument addObject appends instead.
        if(sheetIndex > -1){
            drawPanel.add(this.publishViewComponent, sheetIndex);
        }
        else{ 
            drawPanel.add(this.publishViewComponent);
        }
        // Moving the new component to the back of its layer keeps components already on the sheet
        // drawn above it.
        drawPanel.getLayeredPane().moveToBack(this.publishViewComponent);
        drawPanel.revalidate();
        // Focus is requested last, once the component is in the hierarchy, because a component
        // that has not been added cannot take focus.
        this.publishViewComponent.requestFocus();
    }
    
    /**
     * Variant of addToSheet that leaves the focus manager alone, uses the page panel's
     * deserialization setter and addCompToLayeredPane, and returns the new component to the
     * caller.
     */
    public PublishViewComponent addToComponent(Point insertPt, DrawPanel destinationPanel, int width, int height) {
        PublishViewComponent pvc = getNewPublishViewComponent(destinationPanel, insertPt);
        pvc.setSize(width, height);
        publishViewComponent = pvc;
        cardViewer.setPublishViewComponent(publishViewComponent);
        cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewerInDeserializationProcess(cardViewer);
        publishViewComponent.setCardViewer(cardViewer);
        publishViewComponent.setProblemNumber(cardViewer.getProblemNumber());
        publishViewComponent.setCardNumber(cardViewer.getCardNumber());
        destinationPanel.addCompToLayeredPane(publishViewComponent);
        destinationPanel.getLayeredPane().moveToBack(publishViewComponent);
        destinationPanel.revalidate();
        publishViewComponent.requestFocus();
        return publishViewComponent;
    } 

    public CardViewer getCardViewer(){
        return cardViewer;
    }
    
    private void setCardViewerProblemNumber(int problemNumber){
        if(cardViewer!=null){
            cardViewer.setImageProblemInt(problemNumber);
            cardViewer.setProblemNumber(problemNumber);
        }
    }

    private void setCardViewerCardNumber(int cardNumber){
        if(cardViewer!=null){
            cardViewer.setImageCardInt(cardNumber);
            cardViewer.setCardNumber(cardNumber);           
        }
    }
    
    /*
     * Prints the image of the CardViewer when printing or exporting by
     * calling cardViewer.getCardImageForPublishView() directly.
     */
    public void print(Graphics g){
        // Renders the card image at the wrapper component's current size straight into the given
        // Graphics; the panel's own children are not painted by this method.
        cardViewer.getCardImageForPublishView(publishViewComponent.getSize(), (Graphics2D)g, cardViewer.getmWnd().getExecContext().getId());
    }

    /**
     * @param cardViewer
     * Sets the cardViewer object
     */
    public void setCardViewer(CardViewer cardViewer) {
        this.cardViewer = cardViewer;
    }

    /**
     * The method serializes the NspireObject instance.
     * @return an element to be inserted
     */
    public Element createDOMElement(Document document) {
        // For card 3 of problem 2 this yields a PublishViewNspireAppPanel element with a
        // _CardNumber child holding "3" and a _ProblemNumber child holding "2", the names both
        // deserializers look for.
        Element publishViewNspireApp = null;
        Element root = null;
        PublisherViewSerializer pvSerializer = new PublisherViewSerializer();
        
        // Root Element
        root = document.createElement("PublishViewNspireAppPanel");

        // Serialize PVNspireApp Panel
        /*-------------------------------------------*/
        // Create Card Number
        publishViewNspireApp = pvSerializer.createNodeElement(document, "PublishViewNspireAppPanel_CardNumber", Integer.toString(cardViewer.getCardNumber()), false);
        root.appendChild(publishViewNspireApp);
        
        // Create Problem Number
        publishViewNspireApp = pvSerializer.createNodeElement(document, "PublishViewNspireAppPanel_ProblemNumber", Integer.toString(cardViewer.getProblemNumber()), false);
        root.appendChild(publishViewNspireApp);
        
        /*-------------------------------------------*/
        publishViewNspireApp = root;
        
        return publishViewNspireApp;
    }

    /**
     * Used for deserialization.
     * Passes control to deserialization handlers from the defined elements from createDOMElement().
     */
    public void domDeserializerHandler(Node nodeName) {
        // A child missing from the element leaves its number at 0.
        int cardNumber = 0;
        int problemNumber = 0;

        // Names match ignoring case; children with any other name are skipped.
        if (nodeName.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")) {
            NodeList nodeList = nodeName.getChildNodes();
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_CardNumber")) {
                        // parseInt throws NumberFormatException for a value that is not a decimal
                        // integer; if a child name repeats, the last value wins.
                        cardNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(node));
                    } else if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_ProblemNumber")) {
                        problemNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(node));
                    }
                }
                finishSetUpOfXmlInstance(problemNumber, cardNumber);
            }
        }

    }

    /**
     * Static form of domDeserializerHandler that needs no panel: it parses the same element and
     * passes the numbers to the list element.
     */
    public static void deserializeInNspireListElement(Node nodeName, NspireListElement NspireListElement) {
        int cardNumber = 0;
        int problemNumber = 0;
 
        if (nodeName.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")) {
            NodeList nodeList = nodeName.getChildNodes();
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_CardNumber")) {
                        cardNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(node));
                    } else if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_ProblemNumber")) {
                        problemNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(node));
                    }
                }
                // Arguments go card number first, then problem number, the reverse of
                // finishSetUpOfXmlInstance.
                NspireListElement.setCardViewerAttributes(cardNumber,problemNumber);
            }
        }
    }
    
    /**
     * Applies deserialized numbers to the viewer and wrapper and relinks them; returns early if
     * the constructor got no mediator or viewer.
     */
    private void finishSetUpOfXmlInstance(int problemNumber, int cardNumber){
        if(mediator==null || cardViewer==null){
            return;
        }
        setCardViewerProblemNumber(problemNumber);
        setCardViewerCardNumber(cardNumber);
        // This path uses the component given to the PublishViewComponent constructor; the numbered
        // constructor leaves it null until the panel is added to a sheet.
        publishViewComponent.setProblemNumber(problemNumber);
        publishViewComponent.setCardNumber(cardNumber);
        cardViewer.setPublishViewComponent(publishViewComponent);
        cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewer(cardViewer);
        publishViewComponent.setCardViewer(cardViewer);
    }


    public void dragEnter(DropTargetDragEvent dtde) {
        dropTargetAdapter.dragEnter(dtde);
    }

    public void dragOver(DropTargetDragEvent dtde) {
        dropTargetAdapter.dragOver(dtde);
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        dropTargetAdapter.dropActionChanged(dtde);
    }

    public void dragExit(DropTargetEvent dte) {
        dropTargetAdapter.dragExit(dte);
    }

    /**
     * Method is called when something is dropped on the NspireObject panel.
     */
    public void drop(DropTargetDropEvent dtde) { 
        
        // The document moves to this card and the page panel's current viewer is set before the
        // adapter handles the drop, so the drop is processed with this card current.
        cardViewer.getmWnd().getDocument().goToPVCard(cardViewer.getGlobalCardNumber());
        cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewer(cardViewer);
        dropTargetAdapter.drop(dtde);
    }
    
}
