/*
 * Provides one page of the publisher view as a fixed-size white Swing panel with no layout
 * manager, holding a single JLayeredPane that covers it and contains the page's components,
 * problem breaks and ghosts. The inner DrawPanelListener passes mouse and key events on empty
 * areas to the owning PagePanel, and the focus listener records this page as the current page.
 * Adding a component first restores each component's saved z-order, then re-sorts so moved
 * components come to the front, and saves the new positions. createDOMElement and
 * domDeserializerHandler write and read the page number, size and serializable children as XML.
 * doPaste turns clipboard XML into components on this page after a native command succeeds.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardObject;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.NspireListElement;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DrawPanel extends JPanel implements PublisherViewSerializable, EditableInterface {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("DrawPanel");
    
    private DrawPanelListener drawPanelListener;
    private DrawPanelPopupMenu drawPanelPopUpMenu;

    /**
     * Static, so one flag is shared by every DrawPanel: switching the grid on or off changes all
     * pages the next time each one paints.
     */
    private static boolean gridPainted;
    /**
     * drawAxis draws its guide lines around this component, so it must be a JComponent and be set
     * whenever drawAxis is true.
     */
    private Component currentComponent;
    private boolean drawAxis;
    
    /**
     * Spacing in pixels between grid lines: a page 600 wide gets vertical lines at x = 0, 10, …,
     * 600, which is 61 lines.
     */
    public static final int GRID_SIZE = 10;

    private int pageNumber;
    private JLayeredPane layeredPane;
    private PublishViewPage mParent;//parent is publish view page
    private PagePanel pagePanel;

    /**
     * Each component inserted through add or addCompToLayeredPane gets this value, then it is
     * incremented. It is never decremented here, so indices stay distinct within the page even
     * after removals.
     */
    private int indexOfItemsInserted = 0;

    /**
     * The layered pane must exist before setDrawPanelSize runs, because that method also sizes the
     * pane. The listener must exist before addListeners registers it.
     */
    public DrawPanel(int pageNumber, int width, int height, PublishViewPage parent) {
        this.pageNumber = pageNumber;
        mParent = parent;
        pagePanel = parent.getmParent();

        // The DrawPanelListener constructor may also set drawPanelPopUpMenu as a side effect, so
        // the menu is ready once this line returns.
        drawPanelListener  = this.getNewDrawPanelListener();

        this.setLayout(null);

        this.setBackground(Color.WHITE);
        this.setDoubleBuffered(true);

        this.setFont(new Font("Calibri", Font.PLAIN, 18));

        layeredPane = new JLayeredPane();
        setDrawPanelSize(width, height);
        layeredPane.setLocation(0, 0);
        // Calls the two-argument add, which this class does not override, so the layered pane
        // becomes a direct child of this panel rather than of itself. With the same size and
        // origin it covers the whole page.
        this.add(layeredPane, 0);
        addListeners();

        this.addFocusListener(new DrawPanelFocusListener());
    }

    /**
     * Builds a page without a page panel, listener or focus listener, so this class attaches no
     * mouse, key or focus handling to it. The boolean only selects this overload.
     */
    protected DrawPanel(int pageNumber, int width, int height, PublishViewPage parent, boolean getDrawPanelForCopy) {
        this.pageNumber = pageNumber;
        mParent = parent;
        pagePanel = null;
        drawPanelListener = null;

        this.setLayout(null);

        this.setBackground(Color.WHITE);
        this.setDoubleBuffered(true);

        this.setFont(new Font("Calibri", Font.PLAIN, 18));

        layeredPane = new JLayeredPane();
        setDrawPanelSize(width, height);
        layeredPane.setLocation(0, 0);
        this.add(layeredPane, 0);
    }

    public DrawPanelListener getNewDrawPanelListener(){
    	return new DrawPanelListener();
    }
    
    public PublishViewPage getmParent() {
        return mParent;
    }

    public void addListeners(){
    	this.addMouseListener(drawPanelListener);
        this.addMouseMotionListener(drawPanelListener);
        this.addKeyListener(drawPanelListener);
    }
    
    /**
     * Sets size, preferred, minimum and maximum to the same value so that any containing layout
     * keeps the page at exactly this size. The layered pane is resized to match so it keeps
     * covering the page.
     */
    public void setDrawPanelSize(int width, int height){

        this.setSize(width, height);
        this.setPreferredSize(new Dimension(width, height));
        this.setMinimumSize(new Dimension(width,height));
        this.setMaximumSize(new Dimension(width,height));

        layeredPane.setSize(new Dimension(width, height));
    }
    
    public void removeListeners(){
    	this.removeMouseListener(drawPanelListener);
        this.removeMouseMotionListener(drawPanelListener);
        this.removeKeyListener(drawPanelListener);
    }
    /**
     * Does the same as setDrawPanelSize but takes a Dimension. Deserialization uses it once the
     * stored width and height are known.
     */
    private void changeSize(Dimension size){
        this.setSize((int)size.getWidth(), (int)size.getHeight());
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);

        layeredPane.setSize(size);
    }

    /**
     * Passes the enabled state down to every child of the layered pane. For page components that
     * have a card viewer, it also attaches or detaches the listeners of both the component and its
     * viewer. Swing keeps duplicate listeners, so calling this with true twice in a row registers
     * them twice.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // This panel's direct children are normally just the layered pane added in the
        // constructor; the instanceof test picks it out.
        Component[] layeredPaneList = this.getComponents();
        for (Component layer : layeredPaneList) {
            if (layer instanceof JLayeredPane) {
                Component[] drawPanelList = ((JLayeredPane)layer).getComponents();

                Component drawPanel;
                for (int i = 0; i < drawPanelList.length; i++){
                    drawPanel = drawPanelList[i];
                    drawPanel.setEnabled(enabled);
                    if (drawPanel instanceof PublishViewComponent) {
                        if(((PublishViewComponent)drawPanel).getCardViewer()!=null)
                        {
                            if (enabled){
                                ((PublishViewComponent)drawPanel).addListeners();
                                ((PublishViewComponent)drawPanel).getCardViewer().addListeners();
                            }else{
                                ((PublishViewComponent)drawPanel).removeListeners();
                                ((PublishViewComponent)drawPanel).getCardViewer().removeListeners();
                            }
                        }
                    }
                }
            }
        }

        if (enabled){
            this.addListeners();
        }else{
        	this.removeListeners();
        }
    }


    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        // The grid is painted first so the axis lines are drawn on top of it.
        if (isGridPainted()){
            drawGrid(g);
        }
    	if (isDrawAxis()) {
            drawAxis(g);
            this.repaint();
        }
    }

    /**
     * Draws light grey full-height lines every GRID_SIZE pixels across, then full-width lines
     * every GRID_SIZE pixels down. Both loops include the far edge when the size is a multiple of
     * GRID_SIZE.
     */
    public void drawGrid(Graphics g){
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;

        g.setColor(new Color (211, 211, 211));
        startY = 0;
        endY = this.getHeight();
        for (int x = 0; x <= this.getWidth(); x+= GRID_SIZE){
            g.drawLine(x, startY, x, endY);
        }
        startX = 0;
        endX = this.getWidth();
        for (int y = 0; y <= this.getHeight(); y+= GRID_SIZE){
            g.drawLine(startX, y, endX, y);
        }
    }

    /**
     * Draws two full-height and two full-width blue lines that bracket currentComponent, shifted
     * inward by its right and bottom border insets. For example, x=100, width 50 and right inset 5
     * put the lines at 145 and 145-50+10 = 105. The horizontal pair is computed the same way from
     * y, height and the bottom inset.
     */
    public void drawAxis(Graphics g) {
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        int rightBorder = 0;
        int bottomBorder = 0;

        JComponent c = (JComponent) currentComponent;
        if ( c.getBorder() != null ) {
            rightBorder = c.getBorder().getBorderInsets(c).right;
            bottomBorder = c.getBorder().getBorderInsets(c).bottom;
        }

        Point componentlocation = currentComponent.getLocation();
        g.setColor(new Color (135, 206, 250));

        startX = endX = (int) (currentComponent.getWidth() - rightBorder+componentlocation.getX());
        startY = 0;
        endY = this.getHeight();

        g.drawLine(startX, startY, endX, endY);
        // The right inset is used twice here, so the second line lands at the component's x plus
        // one right inset.
        g.drawLine((startX - currentComponent.getWidth()+2*rightBorder), startY, (endX - currentComponent.getWidth()+2*rightBorder), endY);

        startX = 0;
        endX = this.getWidth();
        startY = endY = (int) (currentComponent.getHeight() - bottomBorder + componentlocation.getY());

        g.drawLine(startX, startY, endX, endY);
        g.drawLine(startX , (startY - currentComponent.getHeight()+2*bottomBorder), endX, (endY - currentComponent.getHeight()+2*bottomBorder));
    }

    public void setDrawAxis( boolean drawAxis ){
        this.drawAxis = drawAxis;
    }

    public boolean isDrawAxis() {
        return drawAxis;
    }

    public DrawPanelListener getDrawPanelListener() {
        return drawPanelListener;
    }

    public void setDrawPanelListener(DrawPanelListener drawPanelListener) {
    	this.drawPanelListener = drawPanelListener;
    }

    /**
     * Nothing is repainted here; callers must trigger a repaint for the change to show.
     */
    public static void setGridPainted( boolean gridPainted ){
    	DrawPanel.gridPainted = gridPainted;
    }

    public static boolean isGridPainted() {
        return gridPainted;
    }

    public void setCurrentComponent(Component component) {
        this.currentComponent = component;
    }

    public Component getCurrentComponent() {
        return currentComponent;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Finds the problem break closest above p, meaning its top y is at most p.y with the smallest
     * gap, and returns its problem number. Returns -1 when no break is above p. With breaks at y=0
     * (problem 1) and y=300 (problem 2), a point at y=350 gives gaps of 350 and 50, so the result
     * is 2. Because of <=, an equal gap goes to the break later in component order.
     */
    public int getProblemFromLocation(Point p) {

        int pointY = p.y;
        int minDistance = this.getHeight();
        int problemNo = -1;

        Component comp;
        int compCount = this.getLayeredPane().getComponentCount();
        for (int i = 0; i < compCount; i++ ) {
            comp = this.getLayeredPane().getComponent(i);
            if (comp instanceof ProblemBreak) {

                if (comp.getY() <= pointY && (pointY - ((ProblemBreak)comp).getY()) <= minDistance) {
                    minDistance = pointY - ((ProblemBreak)comp).getY();
                    problemNo = ((ProblemBreak)comp).getProblemNumber();
                }
            }
        }

        return problemNo;
    }

    /**
     * Clips a page component vertically, first to the page and then to the problem breaks. With
     * calledFromAdjustCompSize false, the component's top moves below a break whose bottom edge
     * falls inside it. With it true, the component's bottom is cut at a break whose top edge falls
     * inside it.
     */
    public void adjustPVCompsize(PublishViewComponent comp,boolean calledFromAdjustCompSize) {
    int compCount = this.getLayeredPane().getComponentCount();
    // Overflow at the bottom: on a page 800 high, a component at y=700 with height 150 loses 50
    // and ends with height 100.
    if (comp.getLocation().y + comp.getHeight() > this.getHeight()) {
        int change = comp.getLocation().y + comp.getHeight() - this.getHeight();
        int newHeight = comp.getHeight() - change;
        comp.setSize(comp.getWidth(), newHeight);
    }
    else if (comp.getLocation().y < 0) {
        // Overflow at the top: y=-20 with height 100 becomes y=0 with height 80, so the bottom
        // edge stays where it was.
        int change = -comp.getLocation().y;
        int newHeight = comp.getHeight() - change;
        int newY = comp.getY() + change;
        comp.setLocation(comp.getX(), newY);
        comp.setSize(comp.getWidth(), newHeight);
    }
    Component att;
    for (int i = 0; i < compCount; i++) {
        att = this.getLayeredPane().getComponent(i);
        if (att instanceof ProblemBreak) {
            if (att.getLocation().y + att.getHeight() > comp.getLocation().y
                    && att.getLocation().y + att.getHeight() < comp.getLocation().y
                            + comp.getHeight() && !calledFromAdjustCompSize) {
                // The top moves down to the break's bottom edge and the height shrinks by the same
                // amount. A component at y=100, height 200, against a break at y=140, height 20,
                // becomes y=160, height 140.
                int newHeight = comp.getHeight() - (att.getLocation().y + att
                        .getHeight())+ comp.getLocation().y;
                int newY = comp.getY()
                        + (att.getLocation().y + att.getHeight() - comp
                                .getLocation().y);
                comp.setSize(comp.getWidth(), newHeight);
                comp.setLocation(comp.getX(), newY);
            } else if (att.getLocation().y < comp.getLocation().y
                            + comp.getHeight()
                    && att.getLocation().y > comp.getLocation().y
                            && calledFromAdjustCompSize) {
                // Only the height changes, so the bottom lands on the break's top. A component at
                // y=100, height 200, with a break at y=250 becomes height 150.
                int newHeight = comp.getHeight() - (comp
                        .getLocation().y + comp.getHeight() - att
                        .getLocation().y);
                comp.setSize(comp.getWidth(), newHeight);
            }
        }
    }
}
    
    /**
     * Returns the distance from currentY to the nearest problem break in the chosen direction.
     * Going down it measures to the break's top edge; going up it measures to the break's bottom
     * edge. Breaks whose top is exactly at currentY are skipped in both directions. On a page 1000
     * high, with currentY=400 and breaks at y=600 and y=100 (each 20 high), down gives 200 and up
     * gives 400-120 = 280.
     */
    public int getDistanceToNextProblem(int currentY, boolean directionDown) {

        int result = currentY;
        int minDistance = this.getHeight();
        int compCount = this.getLayeredPane().getComponentCount();
        Component att;
        for (int i = 0; i < compCount; i++) {
            att = this.getLayeredPane().getComponent(i);

            if ((att instanceof ProblemBreak) &&  directionDown && (att.getLocation().y > currentY)) {
                // if this way, take only those PVs below current pv;
                if (att.getLocation().y - currentY < minDistance) {
                    minDistance = att.getLocation().y - currentY;
                    result = att.getLocation().y;
                }
            } else if ((att instanceof ProblemBreak) && !directionDown && (att.getLocation().y < currentY)
                    ) {
                // if other way, take only those PV above current PV
                if (currentY - (att.getLocation().y + att.getHeight()) < minDistance) {
                    minDistance = currentY - (att.getLocation().y + att.getHeight());
                    result = att.getLocation().y + att.getHeight();
                }
            }
        }

        // No break was found, so the distance runs to the page edge instead: down from 400 on a
        // 1000 page gives 600, up gives 400. minDistance is 0 only when an upper break's bottom is
        // exactly at currentY; that case falls through and returns 0.
        if ((result == currentY) && (minDistance != 0)) {
            if (directionDown) {
                return this.getHeight() - currentY;
            } else {
                return currentY;
            }
        } else {
            return Math.abs(result - currentY);
        }
    }

    public DrawPanelPopupMenu getDrawPanelPopUpMenu() {
        return drawPanelPopUpMenu;
    }

    public void setDrawPanelPopUpMenu(DrawPanelPopupMenu drawPanelPopUpMenu) {
        this.drawPanelPopUpMenu = drawPanelPopUpMenu;
    }

    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

    public void setLayeredPane(JLayeredPane layeredPane) {
        this.layeredPane = layeredPane;
    }


    /**
     * Pairs a page component with the sort key for one ordering pass. The key is either its
     * current z-order or its saved one.
     */
    public class zOrderArrangement {
        int zOrder;
        PublishViewComponent pvComp;
    }

    /**
     * Reorders the page components so moved ones come first, keeping existing z-order among
     * equals. In Swing, z-order 0 is painted last and appears on top, so this brings moved
     * components to the front. Each component's new index is stored so setOriginalZOrder can
     * restore it.
     */
    public void arrangeZOrder() {
        Component att = null;
        PublishViewComponent pvComp;
        int compCount = layeredPane.getComponentCount();
        List<zOrderArrangement> sortedComponents = new ArrayList<zOrderArrangement>();

        zOrderArrangement pvz;
        for (int i = 0; i < compCount; i++) {
            att = layeredPane.getComponent(i);
            if (att instanceof PublishViewComponent) {
                pvComp = (PublishViewComponent) att;
                pvz = new zOrderArrangement();
                pvz.pvComp = pvComp;
                pvz.zOrder = layeredPane.getComponentZOrder(pvComp);
                sortedComponents.add(pvz);
            }
        }

        // Subtracting is enough for this comparison because z-order values are small non-negative
        // child indices.
        Collections.sort(sortedComponents, new Comparator<zOrderArrangement>() {
            public int compare(zOrderArrangement a1, zOrderArrangement a2) {
                if (a1.pvComp.isComponentMoved() && !a2.pvComp.isComponentMoved()) {
                    return -1;
                }
                else if (a2.pvComp.isComponentMoved() && !a1.pvComp.isComponentMoved()) {
                    return 1;
                }
                else
                    return a1.zOrder - a2.zOrder;
            }
        });

        PublishViewComponent att1 = null;
        for (int i = 0; i < sortedComponents.size(); i++) {
            att1 = sortedComponents.get(i).pvComp;
            layeredPane.setComponentZOrder(att1, i);
            att1.setSavedZOrder(i);
        }
    }

    /**
     * Puts every page component back at the position given by its saved z-order, from lowest to
     * highest. For saved values 2, 0, 1, the component saved as 0 goes to index 0, and so on.
     */
    public void setOriginalZOrder() {
        Component att = null;
        PublishViewComponent pvComp;
        int compCount = layeredPane.getComponentCount();
        List<zOrderArrangement> sortedComponents = new ArrayList<zOrderArrangement>();

        zOrderArrangement pvz;
        for (int i = 0; i < compCount; i++) {
            att = layeredPane.getComponent(i);
            if (att instanceof PublishViewComponent) {
                pvComp = (PublishViewComponent) att;
                pvz = new zOrderArrangement();
                pvz.pvComp = pvComp;
                pvz.zOrder = pvComp.getSavedZOrder();
                sortedComponents.add(pvz);
            }
        }

        Collections.sort(sortedComponents, new Comparator<zOrderArrangement>() {
            public int compare(zOrderArrangement a1, zOrderArrangement a2) {
                return a1.zOrder - a2.zOrder;
            }
        });
        PublishViewComponent att1 = null;
        for (int i = 0; i < sortedComponents.size(); i++) {
            att1 = sortedComponents.get(i).pvComp;
            layeredPane.setComponentZOrder(att1, i);
        }

    }

    /**
     * Used when loading from XML. Each component is appended and then sent to the back, so the
     * first one read ends on top. This matches createDOMElement, which writes children from index
     * 0, the topmost, down. The cast means only page components may be passed.
     */
    public Component addCompToLayeredPane(Component comp) {
        Component att = layeredPane.add(comp);

        ((PublishViewComponent) att).setIndexInPage(indexOfItemsInserted++);

        layeredPane.moveToBack(comp);
        return att;
    }

    /**
     * Overrides JPanel.add, so single-argument adds go into the layered pane, placed at the front.
     */
    @Override
    public Component add(Component comp) {
        Component att = layeredPane.add(comp);

        layeredPane.setComponentZOrder(att, 0);
        return att;
    }

    public Component add(PublishViewComponent comp) {
        return add(comp, true, -1);
    }

    public Component add(PublishViewComponent comp, int index) {
        return add(comp, true, index);
    }

    public Component add(PublishViewComponent comp, boolean addToTop) {
        return add(comp, addToTop, -1);
    }

    /**
     * Places a page component on this page. If index is not -1 it goes to that z-order index;
     * otherwise it goes to the top or the bottom. The source page is read before the drawPanel
     * back-reference is overwritten. Swing removes a component from its old container when it is
     * added to a new one, so the source page then re-sorts what remains.
     */
    public Component add(PublishViewComponent comp, boolean addToTop, int index) {
        Component att = null;

        // Ghosts are cleared first so they do not take part in the z-order sorting below.
        removeGhosts();

        DrawPanel fromParent = comp.getDrawPanel();

        // Restoring the saved order first means arrangeZOrder below starts from the last stable
        // arrangement rather than from temporary drag positions.
        setOriginalZOrder();

        att = layeredPane.add(comp);

        if (att == null) {
            LOG.severe("Already added to layered pane:\n");
            return att;
        }

        ((PublishViewComponent) att).drawPanel = this;
        ((PublishViewComponent) att).setIndexInPage(indexOfItemsInserted++);

        if (index != -1) {
            layeredPane.setComponentZOrder(att, index);

        }
        else {
            if (addToTop) {
                layeredPane.setComponentZOrder(att, 0);
            }
            else {
                // The last index is the bottommost position in Swing's z-order.
                layeredPane.setComponentZOrder(att, layeredPane.getComponentCount() - 1);
            }
        }
        // The explicit placement above only decides order among components with the same moved
        // state, because this re-sort still brings moved components to the front.
        arrangeZOrder();
        if (fromParent != this) {
            fromParent.arrangeZOrder();
        }

        return att;
    }

    /**
     * Clears the ghosts tied to the component before detaching it, then re-sorts so the saved
     * z-orders of the remaining components are numbered in sequence again.
     */
    public void remove(PublishViewComponent pvc) {

        pvc.getComponentListener().removeGhosts();
        layeredPane.remove(pvc);
        arrangeZOrder();
    }
    
    /**
     * This path skips both ghost cleanup and z-order re-sorting.
     */
    @Override
    public void remove(Component comp) {
    	layeredPane.remove(comp);
    }
    /**
     * Removes every PublishViewGhost from the layered pane and turns off axis drawing.
     */
    private void removeGhosts() {
        this.setDrawAxis(false);
        Component att;
        int count = layeredPane.getComponentCount();
        for (int i = 0; i < count; i++) {
            att = layeredPane.getComponent(i);
            if (att instanceof PublishViewGhost) {
                layeredPane.remove(att);
                att = null;
                System.gc();
                count--;
                // the next component has shifted into this index
                i--;
            }
        }
    }

    /**
     * Writes a DrawPanel element with page number, height and width children, then one element for
     * each serializable child in layered-pane order. Non-serializable children are left out.
     */
    public Element createDOMElement(Document document) {
        Element domElement = null;
        Element pageNumber = null;
        Element height = null;
        Element width = null;
        PublisherViewSerializer util = new PublisherViewSerializer();

        domElement = document.createElement("DrawPanel");

        // serialize pageNumber
        pageNumber = util.createNodeElement(document,"DrawPanel_PageNumber",Integer.toString(this.pageNumber),false);
        domElement.appendChild(pageNumber);


        Dimension size = getSize();
        // serialize height
        height = util.createNodeElement(document,"DrawPanel_Height",Integer.toString(size.height),false);
        domElement.appendChild(height);

        // serialize width
        width = util.createNodeElement(document,"DrawPanel_Width",Integer.toString(size.width),false);
        domElement.appendChild(width);

        // serialize the children of drawPanel
        for(Component child : layeredPane.getComponents()) {
            if(child instanceof PublisherViewSerializable) {
                domElement.appendChild(((PublisherViewSerializable) child).createDOMElement(document));
            }
        }
        return domElement;
    }

    /**
     * Rebuilds the page from a DrawPanel element and ignores other node names. Number fields are
     * read with Integer.parseInt, so a value that is not a number throws NumberFormatException.
     * Width and height start at 0, so a missing field gives a zero size.
     */
    public void domDeserializerHandler(Node rootElement) {

        NodeList rootChildren = null;

        int pageNumber = 0;
        int height = 0;
        int width =0;
        ProblemBreak problemBreak = null;
        PublishViewComponent comp = null;

        if (rootElement.getNodeName().equalsIgnoreCase("DrawPanel")) {
            rootChildren = rootElement.getChildNodes();

            if (rootChildren != null) {
                // process the children of DrawPanel
                Node child;
                for (int i = 0; i < rootChildren.getLength(); i++) {
                    child = rootChildren.item(i);

                    if (child.getNodeName().equalsIgnoreCase("DrawPanel_PageNumber")) {
                        pageNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(child));
                        this.setPageNumber(pageNumber);
                    } else if (child.getNodeName().equalsIgnoreCase("DrawPanel_Height")) {
                        height = Integer.parseInt(PublisherViewSerializer.getNodeValue(child));
                    } else if (child.getNodeName().equalsIgnoreCase("DrawPanel_Width")) {
                        width = Integer.parseInt(PublisherViewSerializer.getNodeValue(child));
                    } else if (child.getNodeName().equalsIgnoreCase("PublishViewProblemBreak")) {
                        // The children are captured before the new break is created, so the search
                        // below only sees breaks that already exist.
                        Component[] components = this.layeredPane.getComponents();
                        ProblemBreak pb = null;
                        problemBreak = this.getNewProblemBreak(getmParent());

                        problemBreak.domDeserializerHandler(child);
                        // Page 1 already has a break for problem 1, so that break only takes the
                        // stored name; every other break is added as a new one.
                        if (this.getPageNumber() == 1 && problemBreak.getProblemNumber() == 1) {
                            for(Component c:components) {
                                if (c instanceof PublisherViewSerializable && c instanceof ProblemBreak) {
                                    if (((ProblemBreak)c).getProblemNumber() == 1) {
                                        pb = (ProblemBreak)c;
                                    }
                                }
                            }
                            pb.setProblemBreakName(problemBreak.getProblemBreakName());
                        }
                        else {
                            problemBreak.addAt();
                        }
                    } else if (child.getNodeName().equalsIgnoreCase("PublishViewComponent")) {
                        // The first attribute of the node decides the kind. Nspire objects go into
                        // the root panel's list with this page number instead of into the layered
                        // pane.
                        if (((Attr)child.getAttributes().item(0)).getValue().equalsIgnoreCase("NspireObject")) {
                            NspireListElement nspireListElement = getRootComponent().getNspireComponentList().addListElement();
                            nspireListElement.setDrawPanelAttributes(this.pageNumber);
                            PublishViewComponent.deserializeInNspireListElement(child, nspireListElement);
                        }
                        else {
                            comp = this.getNewPublishViewComponent();
                            comp.domDeserializerHandler(child);
                            this.addCompToLayeredPane(comp);
                        }
                    }
                }

                // The size is applied after all children are read, so where the size fields appear
                // in the XML does not matter.
                changeSize(new Dimension(width, height));
                this.revalidate();
            }
        }
    }
    
    /**
     * Factory methods that subclasses can override to supply their own break or component types
     * during deserialization.
     */
    public ProblemBreak getNewProblemBreak(PublishViewPage parent){
        return new ProblemBreak(parent);
    }

    public PublishViewComponent getNewPublishViewComponent(){
        return new PublishViewComponent(this);
    }

    /**
     * Walks up three parents from the page to reach the PublishViewPanel.
     */
    public PublishViewPanel getRootComponent() {
        return getmParent().getmParent().getmParent();
    }
    
    /**
     * When the page gains focus, this clears the focused page component and the tool palette and
     * resets the document's old card number if a document exists. It then records this panel with
     * the page panel and focus manager. Pages are numbered from 1, so page 1 becomes report page
     * index 0.
     */
    public class DrawPanelFocusListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();

            //To make currently Focused PublishViewComponent null
            PublishViewUtilities.publishViewFocusChanged();

            //removing the tool palette drawn on PV when focus shifts to DrawPanel
            PublishViewUtilities.safeRemoveToolPalette();

            DocController docController = ((IDocFocusManager) focusManager).getCurrentDocController();
            if (docController.getDocument() != null)
                docController.getDocument().resetOldCardnumber();

            pagePanel.updateItemFocused(DrawPanel.this);

            focusManager.setCurrentFocusedComponent(DrawPanel.this);
            pagePanel.setCurrentReportPageIndex(getPageNumber() - 1);
        }

        @Override
        public void focusLost(FocusEvent e) {
            if (!(e.getSource() instanceof DrawPanel)) {
                pagePanel.killSpaceBar();
            }
        }
    }

    /**
     * Passes coordinates in this panel's space, plus the event source, to the page panel. Press,
     * release and drag also repaint the page panel.
     */
    public class DrawPanelListener implements MouseListener, MouseInputListener, KeyListener  {
        public DrawPanelListener(){
            // The popup menu is created only under NspireApplication, and maybeShowPopUp uses it
            // whenever a popup trigger arrives.
            if(Application.getINSTANCE().getDocumentApp() instanceof NspireApplication == true)
            {
                drawPanelPopUpMenu = getNewDrawPanelPopupMenu();
            }
        }

        public DrawPanelPopupMenu getNewDrawPanelPopupMenu(){
            return new DrawPanelPopupMenu();
        }
        
        public void mouseClicked(MouseEvent e) {
            //requesting focus when DrawPanel's empty area is clicked.
            DrawPanel.this.requestFocus();
        }


        public void mouseEntered(MouseEvent e) {
        }


        public void mouseMoved(MouseEvent e) {
            pagePanel.processMouseMovedAction(e.getX(), e.getY(), e.getSource());
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * The popup check runs on both press and release because platforms differ in which of the
         * two reports isPopupTrigger. Focus is requested before the page panel handles the press.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopUp(e);
            DrawPanel.this.requestFocus();
            pagePanel.processMousePressedAction(e.getX(), e.getY(), e.getSource());
            pagePanel.repaint();
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopUp(e);
            pagePanel.processMouseReleasedAction(e.getX(), e.getY(), e.getSource());
            pagePanel.repaint();
        }

        public void mouseDragged(MouseEvent e) {
            maybeShowPopUp(e);
            pagePanel.processMouseDraggedAction(e.getX(), e.getY(), e.getSource());
            pagePanel.repaint();
            
        }

        protected void maybeShowPopUp(MouseEvent e) {
            // The current page index is updated on every press, release and drag, even when no
            // popup is shown.
            pagePanel.setCurrentReportPageIndex(pageNumber-1);
            if (e.isPopupTrigger()) {
                pagePanel.killSpaceBar();
                // Stores the click point so menu actions can act at the place where the menu was
                // opened.
                drawPanelPopUpMenu.setLastLocation(e.getPoint());
                drawPanelPopUpMenu.show(e.getComponent(), e.getX(),
                        e.getY());
            }
        }


        public void keyPressed(KeyEvent arg0) {
            pagePanel.processKeyPressedAction(arg0);
        }

        public void keyReleased(KeyEvent arg0) {

        }

        public void keyTyped(KeyEvent arg0) {

        }
    }

    @Override
    public void doCopy() {

    }

    @Override
    public void doCut() {

    }

    @Override
    public void doDelete() {

    }

    /**
     * Sets the insertion card and activates the problem, then reads clipboard data of the
     * page-component type. If there is data, it parses the XML, works out the insert size and sets
     * the precalculated flag. It then runs native command 2022. If the command reports 0, the
     * parsed XML is added to the page noted before the command, or, with no data, a generic Nspire
     * insert action is queued. Otherwise the flag is cleared. Notifying about boldness changes
     * runs in every case.
     */
    @Override
    public void doPaste() {
        DocController docController = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
        PublishViewUtilities.setCurCardIdxForInsert();
        PublishViewUtilities.activateProblemForPublishView();

        ClipboardObject ob = Application.getINSTANCE().getClipboardManager().getClipboardContents("desktop/x-ti-pvcomponet");
        Document doc = null;

        if (ob != null) {
            PublisherViewSerializer pvs = new PublisherViewSerializer();
            doc = pvs.createDomFromXml(ob.toString());
            PublishViewUtilities.precalculatedSize = PublishViewUtilities.domDeserializerForSize(doc);
            PublishViewUtilities.sizeForInsertionPrecalculated = true;
            PublishViewWrapper.setCommandExecutionResult(0);
        }
        PagePanel tPagePanel = docController.getPublishViewPanel().getPagePanel();
        // The page number is read before the command runs, and the paste later targets this page.
        int currentPageSelected = tPagePanel.getLastReportPage().getPageNumber();
        ApplWrapper.DoCommand(docController.getExecContext().getId(), 2022, 0);
        if (PublishViewWrapper.getCommandExecutionResult() == 0) {
            if (ob != null) {
                PublishViewUtilities.domDeserializerForPaste(doc,DrawPanel.this,PublishViewUtilities.precalculatedSize,currentPageSelected);
                PublishViewUtilities.sizeForInsertionPrecalculated = false;
            } else {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }
        else {
            PublishViewUtilities.sizeForInsertionPrecalculated = false;
        }
        docController.getMediator().notifyBoldnessChange();
    }

    @Override
    public void doRename() {

    }

    /**
     * Copy, cut, delete and rename are always disabled here and their do methods do nothing; only
     * paste is active, and it depends on PublishViewUtilities.
     */
    @Override
    public boolean isCopyEnabled() {
        return false;
    }

    @Override
    public boolean isCutEnabled() {
        return false;
    }

    @Override
    public boolean isDeleteEnabled() {
        return false;
    }

    @Override
    public boolean isPasteEnabled() {
        return PublishViewUtilities.isPasteEnabled();
    }

    @Override
    public boolean isRenameEnabled() {
        return false;
    }

    /**
     * Converts the transform layer's visible area into unzoomed page coordinates. The origin goes
     * through the inverse zoom transform and the size is divided by the scale, so at scale 2 a
     * visible 800x600 area becomes 400x300. The result is then converted from the transform layer
     * into this panel's coordinates. If the transform cannot be inverted, it falls back to Swing's
     * default visible rectangle.
     */
    @Override
    public Rectangle getVisibleRect() {
        Rectangle rect = pagePanel.getTransformLayer().getVisibleRect();
        Point location = rect.getLocation();
        try {
            pagePanel.getZoomModel().getTransform().inverseTransform(location, location);
        }
        catch (NoninvertibleTransformException e) {
            return super.getVisibleRect();
        }
        rect.setLocation(location);
        rect.width = (int)Math.round(rect.width / pagePanel.getZoomModel().getScale());
        rect.height = (int)Math.round(rect.height / pagePanel.getZoomModel().getScale());
        
       return SwingUtilities.convertRectangle(pagePanel.getTransformLayer(), rect, this);
    }
}
