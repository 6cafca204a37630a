/*
 * Builds the libraries scroll pane: a collapsible pane for the current problem and one for each
 * further library with items, each listing CatalogLabelItem rows fetched from ApplWrapper. Each
 * item is stored in the parent MyLibrariesGadget's aElements with a running index, and numElements
 * gets the total so the parent can move focus by index. Drag gestures on items go to a separate
 * instance of this class, which exports the dragged label as a JVM-local object reference. The
 * gadget listens for document changes in every document application and rebuilds when focus
 * reaches a different window.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CatalogLibraryGadget extends JideScrollPane implements DragGestureListener, DragSourceListener, Transferable, DocumentListenerInterface{
	private static final long serialVersionUID = 5513548828646367787L;
	private Application mApp;
	private NspireFocusManager mFocusManager;
	private DocController mWindow = null;
	private final int CURRENT_PROBLEM = 0;
	/**
	 * Module ID given to every item; items pair it with their string ID to fetch their drag text.
	 */
	private final int MODULE_ID = 0x63746c67;
	private JCheckBox selectWizard;
	/**
	 * Source of the last change event that caused a refresh; later events from the same source are
	 * ignored.
	 */
	private Object lastModified = null;
    
	/**
	 * A single flavour for in-process object transfer, filled in by the static block.
	 */
	static final DataFlavor[] supportedFlavors =
		{
			null		// <- will be the DataFlavor for the Java type
		};
	static{
		try{
		// If this constructor throws, the slot stays null and the error is only printed.
		supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The label being dragged, captured in dragOver and returned by getTransferData.
	 */
	CatalogLabelItem object;
	/**
	 * Owner whose aElements, numElements, path and help box this gadget fills.
	 */
	MyLibrariesGadget mParent;
	
	/**
	 * Builds an empty pane with no parent; populateLibraries uses one as the drag listener and
	 * Transferable.
	 */
	public CatalogLibraryGadget(){}
	public CatalogLibraryGadget(JCheckBox selectWizard, MyLibrariesGadget parent){
	    super();
	    this.selectWizard = selectWizard;
	    mParent = parent;
	    populateLibraries();
	    
	}
	/**
	 * Asks the native layer to reinitialise and refresh its library data and resets the parent's
	 * path and help box. populateLibraries runs last so it reads the refreshed data.
	 */
	public void refreshLibraries(){
		ApplWrapper.LibsNotifyUtilitiesPanelFocus();
		ApplWrapper.LibsInitLibraryManager();
		ApplWrapper.refreshLibrary();
		mParent.updatePath();
		mParent.updateHelpBox("");
		populateLibraries();
	}
	private void populateLibraries(){
		IApplication app = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		IResourceManagement resMgr = app.getResourceManager();
		int paneIndex = 0;
		int numLibs = 0;
		CatalogLibraryGadget temp = new CatalogLibraryGadget();
	    DragSource ds = new DragSource();
	    CollapsiblePanes cp = new CollapsiblePanes();
	    CatalogLabelItem[] aTempElements;
	    cp.setBackground(Color.CYAN);
	    
	    // Library 0 is the current problem; its items are numbered from 1.
	    numLibs=ApplWrapper.LibsGetLibraryItems(0);
	    int totalLibs=numLibs;
	    int extraLibs = ApplWrapper.LibsGetNumberLibraries();
	    // The current-problem pane is always added, even with no items, and starts collapsed.
	    CatalogCategory curProblem = new CatalogCategory(mParent, resMgr.lookupMessage("utilities.myLibraries.CurrProblem"));
	    curProblem.setStyle(0);
	    curProblem.setFocusable(true);
	    try
	    {
	    	curProblem.setCollapsed(true);
	    }
	    catch (PropertyVetoException exception)
	    {
	    	exception.printStackTrace();
	    }
	    JPanel problemInner = new JPanel();
	    problemInner.setLayout(new GridLayout(0,1,1,1));
	    if(numLibs>0){
	    	mParent.aElements = new CatalogLabelItem[numLibs];
	    	// Item i gets string ID i+1 and element index i, so the first block of aElements
	    	// follows the pane order.
	    	for(int i=0; i<numLibs; i++){
	    		String title = ApplWrapper.LibsGetLibraryItemLabel(0,i+1);
	    		// Only the text before the first newline is kept as the label.
	    		int end = title.indexOf("\n");
	    		if(-1==end)
	    		{
	    			title = ApplWrapper.LibsGetLibraryItemLabel(0,i+1);
	    		}
	    		else
	    		{
	    			title = title.substring(0, end);
	    		}
	    		boolean isFunction = false;
	    		if(1==ApplWrapper.LibsGetLibraryItemFunctionN(0,i+1)){
	    			isFunction = true;
	    		}
	    		// Library number 0 marks the current problem; this constructor also stores it as
	    		// the category.
	    		CatalogLabelItem lib = new CatalogLabelItem(TreeLayoutPanel.TreeType.Libraries, title, i+1, MODULE_ID, i, 0, isFunction, 0, mParent);
	    		String help = ApplWrapper.LibsGetLibraryItemHelp(0,i+1);
	    		// Without help text the full label, including any lines cut from the title,
	    		// becomes the tooltip.
	    		if("".equals(help)){
		    		lib.setToolTipText(ApplWrapper.LibsGetLibraryItemLabel(0,i+1));
	    		}else{
		    		lib.setToolTipText(help);
	    		}
	    		lib.assignWizard(selectWizard);
	    		lib.addFocusListener(mParent);
	            lib.setIcon(resMgr.getImageIcon("utilities.noWizard.icon"));
	    		mParent.aElements[i] = lib;
	    		// Drag gestures on the label go to the helper instance, not to this gadget.
	    		ds.createDefaultDragGestureRecognizer(lib, DnDConstants.ACTION_COPY, temp);
	    		problemInner.add(lib, i);
	    	}
	    }else{
	    	// With no items, a grey placeholder row is shown and aElements is cleared.
	    	JLabel empty = new JLabel(" " + resMgr.lookupMessage("utilities.myLibraries.NoSymbols"));
	    	empty.setPreferredSize(new Dimension(220,16));
	    	empty.setForeground(Color.GRAY);
	    	problemInner.add(empty);
	    	mParent.aElements = null;
	    }
	    curProblem.add(problemInner);
	    cp.add(curProblem, paneIndex++);
	    // items of the other libraries are numbered after those of the current problem
	    int outerElementIndex = totalLibs;
	    if(extraLibs>0){
	    	// Further libraries are numbered from 1; a library with no items gets no pane.
	    	for(int i=0;i<extraLibs;i++){
	    		numLibs=ApplWrapper.LibsGetLibraryItems(i+1);
	    		if(0<numLibs){
		    		if(totalLibs>0){
		    			// aElements is reallocated and the existing entries are copied so this
		    			// library's items follow them; for example, 3 current-problem items and a
		    			// 2-item library give indices 3 and 4.
		    			aTempElements = new CatalogLabelItem[totalLibs+numLibs+1];
		    			System.arraycopy(mParent.aElements, 0, aTempElements, 0, totalLibs);
		    			mParent.aElements = aTempElements;
		    			totalLibs = totalLibs + numLibs;
		    		}else{
		    			// With no earlier items, a new array holds just this library's items,
		    			// starting at index 0.
		    			totalLibs = numLibs;
		    			mParent.aElements = new CatalogLabelItem[totalLibs];
		    		}
		    		CatalogCategory curLib = new CatalogCategory(mParent, ApplWrapper.LibsGetLibraryName(i+1));
		    		curLib.setStyle(0);
		    		try
		    		{
		    			curLib.setCollapsed(true);
		    		}
		    		catch (PropertyVetoException exception)
		    		{
		    			exception.printStackTrace();
		    		}
		    		JPanel inner = new JPanel();
		    		inner.setLayout(new GridLayout(0,1,1,1));
		    		for(int j=0;j<numLibs;j++){
			    		String title = ApplWrapper.LibsGetLibraryItemLabel(i+1,j+1);
			    		int end = title.indexOf("\n");
			    		if(-1==end)
			    		{
			    			title = title;
			    		}
			    		else
			    		{
			    			title = title.substring(0, end);
			    		}
			    		boolean isFunction = false;
			    		if(1==ApplWrapper.LibsGetLibraryItemFunctionN(i+1,j+1))
			    		{
			    			isFunction = true;
			    		}
			            // The running index becomes the item's indexID, and the library number i+1
			            // is both its libraryID and its category.
			            CatalogLabelItem item = new CatalogLabelItem(TreeLayoutPanel.TreeType.Libraries, 
			            				title, 
			            				j+1, 
			            				MODULE_ID, 
			            				outerElementIndex, 
			            				i+1, 
			            				isFunction, 
			            				0, 
			            				mParent);
			            
			    		String help = ApplWrapper.LibsGetLibraryItemHelp(i+1,j+1);
			    		if("".equals(help)){
				    		item.setToolTipText(ApplWrapper.LibsGetLibraryItemLabel(i+1,j+1));
			    		}else{
				    		item.setToolTipText(help);
			    		}
			    		item.assignWizard(selectWizard);
			    		item.addFocusListener(mParent);
			    		mParent.aElements[outerElementIndex] = item;
						ds.createDefaultDragGestureRecognizer(item, DnDConstants.ACTION_COPY, temp);
			    		inner.add(item,j);
			    		outerElementIndex++;
		    		}
		    		curLib.add(inner);
		    		cp.add(curLib, paneIndex++);
	    		}
	    	}
	    }
	    // The running index after the last item equals the number of items, such as 5 in the
	    // example above.
	    mParent.numElements = outerElementIndex;
	    JPanel panel = new JPanel();
	    cp.addExpansion();
	    cp.setBackground(Color.LIGHT_GRAY);
	    panel.add(cp);
	    this.setViewportView(panel);
	    mApp = Application.getINSTANCE();
		// Registration comes after building, so later document changes can trigger refreshes.
		registerForDocumentListenerEvents();
	    addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent arg0)
			{
			}

			public void mouseEntered(MouseEvent arg0)
			{
	    		// Moving the pointer into the pane updates the parent's path display.
	    		mParent.updatePath();
			}

			public void mouseExited(MouseEvent arg0)
			{
			}

			public void mousePressed(MouseEvent arg0)
			{
			}

			public void mouseReleased(MouseEvent arg0)
			{
			}
	    	
	    });
	}
	
	/**
	 * Adds this gadget as a document listener on the focus manager of each delegate that is a
	 * document application.
	 */
	private void registerForDocumentListenerEvents() {
		Application app = com.ti.et.phoenix.app.Application.getINSTANCE();
		
		for (String standardApp : app.getAppDelegateManager().getAppDelegates()) {
			IApplication myApp = app.getAppDelegateManager().getDelegate(standardApp);
			if (myApp instanceof IDocumentApplication) {
				((IDocFocusManager) ((IDocumentApplication) myApp).getFocusManager()).getDocumentListenerIterator().addDocumentListenerInterface(this);
			}
		}
	}
	
	/**
	 * Stores the window that documentChanged compares against; while that window stays current, no
	 * refresh happens.
	 */
	public void registerWindow(DocController window){
		mWindow = window;
	}
	public void dragGestureRecognized(DragGestureEvent arg0)
	{
		// Starts the drag with the default cursor, using this object as both the Transferable and
		// the source listener.
		arg0.startDrag(null, this, this);
		
	}
	public void dragDropEnd(DragSourceDropEvent arg0)
	{
	}
	public void dragEnter(DragSourceDragEvent arg0)
	{
	}
	public void dragExit(DragSourceEvent arg0){
	}
	public void dragOver(DragSourceDragEvent arg0){
		// Records the dragged label while the drag moves, so getTransferData can return it.
		if(arg0.getDragSourceContext().getComponent()instanceof CatalogLabelItem){
			object = (CatalogLabelItem)arg0.getDragSourceContext().getComponent();
		}
	}
	public void dropActionChanged(DragSourceDragEvent arg0){
	}
	
	
	/**
	 * Returns the captured label for the object-reference MIME type and null for any other
	 * flavour, without throwing.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException{
			if(flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")){
				return object;	
			}
		return null;
		
	}
	
	
	public DataFlavor[] getTransferDataFlavors(){
		
		return supportedFlavors;

	}
	public boolean isDataFlavorSupported(DataFlavor flavor){
		// Matches on MIME type only, so any flavour with that MIME type is accepted.
		if(flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")){
			return true;
		}else{
			return false;}
	}
	
	public void documentChanged(DocumentChangedEvent e) {
		// Refreshes only for a new event source, a window other than the stored one, and a
		// non-null window whose card viewer reports getFirstFocusGained as false. A second event
		// from the same source is ignored even if the window changed.
		if (lastModified != e.getSource()){
			if (mWindow != e.getCurrentNspireWindow()) {
				if ((e.getCurrentNspireWindow() != null) && 
					!(e.getCurrentNspireWindow().
							getCardViewer().getFirstFocusGained())) {
					
					lastModified = e.getSource();
					mWindow = e.getCurrentNspireWindow();
					refreshLibraries();
				}
			}
		}
	}
	
	/**
	 * Opening or closing a document does not cause a refresh.
	 */
	public void documentClosed(DocumentClosedEvent e) {}
	
	public void documentOpened(DocumentOpenedEvent e) {}
	
}
