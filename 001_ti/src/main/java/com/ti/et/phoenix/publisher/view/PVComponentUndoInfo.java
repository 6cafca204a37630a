/*
 * Stores the state a publish-view component had before an edit, so that an undo can put it back:
 * its problem, card, sheet, location, size, z-order, index in the page and component type. It can
 * also hold one kind-specific item: an image path, a video URL or a styled text document. Every
 * other constructor delegates to the ten-argument one. Those that take no active card index pass
 * 0. getSheet turns the stored sheet number into a page of the current document, creating pages
 * when there are too few.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.List;

import javax.swing.text.StyledDocument;

public class PVComponentUndoInfo
{
	private int previousProblemNumber;
	private int previousCardNumber;
	/**
	 * A 1-based sheet number, because getSheet reads list index previousSheet - 1.
	 */
	private int previousSheet;
	private Point previousLocation;
	private Dimension previousSize;
	private int previousZOrder;
	private int previousIndexInPage;
	private ProblemBreak.ComponentType compType;
	/**
	 * Set to 0 by the constructors that take no card index.
	 */
	private int prevActiveCardIdx;
	/**
	 * Fixed at construction; there is a getter but no setter.
	 */
	private boolean sheetAdded=false;
	/**
	 * Filled by the path constructors and read and written through getImgPath and setImgPath.
	 */
	private String path;
	private URL videoUrl;
	/**
	 * Holds a text component's document; only the StyledDocument constructors and the setter fill
	 * it.
	 */
	private StyledDocument PvTextPaneDoc;
	public int getPrevActiveCardIdx() {
		return prevActiveCardIdx;
	}

	public void setPrevActiveCardIdx(int prevActiveCardIdx) {
		this.prevActiveCardIdx = prevActiveCardIdx;
	}

	public int getPreviousProblemNumber() {
		return previousProblemNumber;
	}

	public void setPreviousProblemNumber(int previousProblemNumber) {
		this.previousProblemNumber = previousProblemNumber;
	}

	public int getPreviousCardNumber() {
		return previousCardNumber;
	}

	public void setPreviousCardNumber(int previousCardNumber) {
		this.previousCardNumber = previousCardNumber;
	}

	public int getPreviousSheet() {
		return previousSheet;
	}

	public void setPreviousSheet(int previousSheet) {
		this.previousSheet = previousSheet;
	}

	public Point getPreviousLocation() {
		return previousLocation;
	}

	public void setPreviousLocation(Point previousLocation) {
		this.previousLocation = previousLocation;
	}

	public Dimension getPreviousSize() {
		return previousSize;
	}

	public void setPreviousSize(Dimension previousSize) {
		this.previousSize = previousSize;
	}

	public int getPreviousIndexInPage() {
		return previousIndexInPage;
	}
	public boolean isSheetAdded() {
		return sheetAdded;
	}


	public void setPreviousIndexInPage(int previousIndexInPage) {
		this.previousIndexInPage = previousIndexInPage;
	}

	public ProblemBreak.ComponentType getCompType() {
		return compType;
	}

	public void setCompType(ProblemBreak.ComponentType compType) {
		this.compType = compType;
	}

	/**
	 * The base constructor that all the others call. Every common field is set here, and a
	 * payload-specific constructor then sets its own item afterwards.
	 */
	public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
			int previousSheet, Point previousLocation, Dimension previousSize,
			int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType , int prevActiveCardIdx,boolean sheetAdded){
		this.previousProblemNumber=previousProblemNumber;
		this.previousCardNumber=previousCardNumber;
		this.previousSheet=previousSheet;
		this.previousLocation=previousLocation;
		this.previousSize=previousSize;
		this.previousZOrder=previousZOrder;
		this.previousIndexInPage=previousIndexInPage;
		this.compType = compType;
		this.prevActiveCardIdx=prevActiveCardIdx;
		this.sheetAdded = sheetAdded;
	}
	
	
	/**
	 * Used for a component with no extra item; the active card index defaults to 0.
	 */
	public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,boolean sheetAdded){
		this(previousProblemNumber,previousCardNumber,previousSheet, previousLocation,previousSize,
		previousZOrder,previousIndexInPage,compType,0,sheetAdded);		
	}
	
	public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,String path,boolean sheetAdded ){
	  // The path is set after delegation, because a call to this(...) has to be the constructor's
	  // first statement.
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,0,sheetAdded);	 
	   this.path=path;
	        
	}
	
	 public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,String path, int prevActiveCardIdx,boolean sheetAdded ){
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,prevActiveCardIdx,sheetAdded);	 
	   this.path=path;
	        
	}

	 /**
	  * Records a video component by its URL; the active card index defaults to 0.
	  */
	 public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,URL videoUrl,boolean sheetAdded ){
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,0,sheetAdded);	 
	 this.videoUrl = videoUrl;   
	 }
	 public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,URL videoUrl,int prevActiveCardIdx,boolean sheetAdded ){
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,prevActiveCardIdx, sheetAdded);	 
	 this.videoUrl = videoUrl;   
	 }

	 /**
	  * Keeps a reference to the given document, not a copy made here.
	  */
	 public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,StyledDocument document,boolean sheetAdded ){
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,0, sheetAdded);	 
	 PvTextPaneDoc=document;   
	 }

	 public PVComponentUndoInfo(int previousProblemNumber, int previousCardNumber,
	         int previousSheet, Point previousLocation, Dimension previousSize,
	         int previousZOrder, int previousIndexInPage,ProblemBreak.ComponentType compType,StyledDocument document,int prevActiveCardIdx,boolean sheetAdded ){
	  this(previousProblemNumber,previousCardNumber,previousSheet,previousLocation,previousSize,previousZOrder,previousIndexInPage,compType,prevActiveCardIdx, sheetAdded);	 
	 PvTextPaneDoc=document;   
	 }


	 public String getImgPath(){
	        return path;
	 }
	        
	 public void setImgPath(String path){
	        this.path=path;
	 }

	public URL getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(URL videoUrl) {
		this.videoUrl = videoUrl;
	}

	public StyledDocument getPvTextPaneDoc() {
		return PvTextPaneDoc;
	}

	public void setPvTextPaneDoc(StyledDocument pvTextPaneDoc) {
		PvTextPaneDoc = pvTextPaneDoc;
	}
	
	/**
	 * Looks up the page for previousSheet in the document controller that currently has focus, not
	 * the one current when this object was built.
	 */
	public PublishViewPage getSheet(){
		PagePanel pagePanel = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
		List reportPages = pagePanel.getReportPages();
		PublishViewPage pvPanel = null;
		try{
		 // A sheet number past the end of the list throws IndexOutOfBoundsException, which is
		 // caught below.
		 pvPanel = (PublishViewPage)reportPages.get(previousSheet - 1);
		}catch (IndexOutOfBoundsException ex){
			// recreate the missing pages up to the previous sheet
			for(int i=reportPages.size(); i<previousSheet; i++){
				pagePanel.createNewReportPage();
			}
			// The retry reads the same list object, so it finds the page only if the new pages
			// appear in that list. If previousSheet is below 1, the loop creates nothing and this
			// second get throws.
			pvPanel = (PublishViewPage)reportPages.get(previousSheet - 1);
		}
		return (pvPanel);
	}
	
	public void setPreviousZOrder(int previousZOrder) {
		this.previousZOrder = previousZOrder;
	}

	public int getPreviousZOrder() {
		return previousZOrder;
	}

}
