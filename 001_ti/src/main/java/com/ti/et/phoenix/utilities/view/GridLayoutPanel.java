/*
 * Serves as the base panel for catalog gadgets: it holds the help box, the wizard checkbox and the
 * last focused button, which subclasses fill in, and it keeps exactly one button highlighted. It
 * is its own drag gesture listener, drag source listener and Transferable, so a drag started on a
 * registered button carries the CatalogButton object itself as a JVM-local reference. dragOver
 * records the dragged button, getTransferData returns it, and dragDropEnd sends focus back to the
 * current document's card viewer.
 */
package com.ti.et.phoenix.utilities.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Generic underlying class for selection and display of character icons
 * Provides access to update and cope with the helpbox 
 * Also provides drag and drop methods
 *
 */
public class GridLayoutPanel extends JPanel implements DragGestureListener, DragSourceListener, Transferable {
    
	private static final long serialVersionUID = -4606188104920430182L;
	/**
	 * Filled by the static block; if the DataFlavor cannot be built, the single entry stays null.
	 */
	final static DataFlavor supportedFlavors[] = { null };
    CatalogButton object;
    protected CatalogHelpBox mHelpBox;
    protected CatalogButton lastFocused;
    protected JCheckBox mSelectWizard;

    static {
        try {
            supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }

    /**
     * convertID
     * @param StrID
     * @return String value of a number assumed to be a character code
     */
    public static String convertID(int StrID) {
        // The int is cast to a 16-bit char, so 65 gives "A" and higher bits are dropped.
        return "" + (char) StrID;
    }
    
    public enum GridType {Math_Symbols, Math_Templates, General_Symbols, Generic}
    
    /**
     * Update the helpbox contents
     * @param newDetails  Description of targeted insertion point
     */
    public void updateHelpBox(String newDetails) {
        mHelpBox.changeContent(newDetails);   
    }

    /**
     * @param cb the last focused button to set
     */
    public void setLastFocused(CatalogButton cb) {

        // Clears the old button's selection and white-fills it before the new one is tinted light
        // blue; cb must be non-null.
        if (null != lastFocused) {
            lastFocused.setSelected(false);
            lastFocused.setBackground(Color.white);
        }

        lastFocused = cb;
        lastFocused.setBackground(new Color(220, 240, 255));
    }

    public void focusHelpBox() {
        mHelpBox.requestFocusInWindow();
        mHelpBox.requestFocusInWindow();
    }

    public void focusWizard() {
        mSelectWizard.requestFocusInWindow();
    }
    
    
    //implementation of DragGestureListener
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // A null cursor lets the drag system choose the default, and this panel is passed as both
        // the data and the listener.
        dge.startDrag(null, this, this);
    }

    //implementation of DragSourceListener
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    	this.repaint();
    	IDocFocusManager focusManager = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp( ).getFocusManager( ));
    	DocController docController = focusManager.getCurrentDocController();
    	// Focus is not moved in publish view or when no document controller is current.
    	if (!PublishViewUtilities.isCurrentDocPublishView( ) && null != docController) 
    	{
    		docController.getCardViewer().requestFocusInWindow();
    	}
    	
    }
    

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
       
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
       
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        // Each drag-over event re-records the source button, so that button is focused and
        // highlighted while it is dragged.
        if (dsde.getDragSourceContext().getComponent() instanceof CatalogButton) {
            object = (CatalogButton) dsde.getDragSourceContext().getComponent();
            object.requestFocus();
            setLastFocused(object);
        }
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    //implementation of Transferable
    @Override
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
        
        // Returns the button last stored by dragOver, or null if none has been stored; other
        // flavors yield null rather than an exception.
        if (df.isMimeTypeEqual("application/x-java-jvm-local-objectref")) 
        {
           
            return object;
            
        }
        
        return null;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
       
        return supportedFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df) {
       
        return df.isMimeTypeEqual("application/x-java-jvm-local-objectref");
    }   
}
