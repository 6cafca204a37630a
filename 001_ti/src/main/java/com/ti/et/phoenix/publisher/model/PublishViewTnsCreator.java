package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class to support generate a tns file from a tno.
 */
public class PublishViewTnsCreator {

	private DocController mWnd = null;
	private Document mDoc = null;
	
	private List<PublishViewNspireComparableComponentList> Problemlist =
		new Vector<PublishViewNspireComparableComponentList>();
	private static final int FIRST_CARD_INDEX = 1; //Card index position should start from 1.
	
	public PublishViewTnsCreator(Document doc)
	{
		// -1 means no problem has been seen yet, so no sort runs before the first component.
		int lastProblem = -1;
		mDoc = doc;
		mWnd = doc.getWnd();
		// 5: total number of problems in the document
		int numProblems = DocProperty.getProperty(mWnd.getExecContext().getId(), 5);
		List reportPages = mWnd.getPublishViewPanel().getPagePanel().
		getReportPages();
		
		// One list per problem; problem n uses index n-1 because problem numbers start at 1.
		for (int probc = 0; probc < numProblems; probc++){
			PublishViewNspireComparableComponentList pvnspireListCmp =
				new PublishViewNspireComparableComponentList();
			Problemlist.add(probc, pvnspireListCmp);
		}
		/* We need to save each publish component with its problem and 
		   card number. We need do the following steps:
		   - Classify each nspire publish view component by its problem.
		   - Sort the list inside each problem.
		   */	
		for (int currentSheetIndexPositionInTns = 0; 
						   currentSheetIndexPositionInTns < reportPages.size(); 
						   currentSheetIndexPositionInTns++){
			
			Component[] sheetContent = ((PublishViewPage) reportPages.get(currentSheetIndexPositionInTns)).
										getDrawPanel().getLayeredPane().getComponents();
								
			for (Component comp: sheetContent){
				
				if (comp instanceof PublishViewComponent){
					Component compToResize = ((PublishViewComponent)comp).getCompToResize();
					int nspireProbNum = ((PublishViewComponent)comp).getProblemNumber();
					
					if (compToResize instanceof NspireObject){
						//We need sort the list for each modified 
						//PublishViewNspireComparableComponentList
						if (lastProblem != nspireProbNum)
						{
							if (Problemlist.size() != 0 && lastProblem !=-1)
							{
								Problemlist.get(lastProblem-1).sortList();
							}
							lastProblem = nspireProbNum;
						}
						if (Problemlist.size()!= 0)
							Problemlist.get(nspireProbNum-1).addPublishViewComponent((PublishViewComponent)comp);
					}
				}
			}
			// Sorts only the last problem's list after each sheet; other lists depend on the sort
			// when the problem changes.
			if (Problemlist.size()!= 0)
				Problemlist.get(Problemlist.size()-1).sortList();
		}
	}
	
	/**
	 * Converts the document to a tns file if it contains nspire objects,
	 * otherwise shows an error message.
	 * @return always false
	 */
	public boolean initConversionProcess(File targetFile, boolean exportfile){
		
		boolean isSaveAsNeeded = false;
		
		if (existNSpireObjectsInDocument())
		{
			convertToTns(targetFile, exportfile);
		}
		else 
		{
			String errorMsg = MessageUtils.formatMessage(
					"documentConverToTnsDialog.error.noNspireObjects", null);
			JOptionPane.showMessageDialog(mWnd.getApplication()
					.getMainFrame(), errorMsg, MessageUtils
					.lookupMessage("documentConverToTnsDialog.title"),
					JOptionPane.ERROR_MESSAGE);
		}
	
		// Nothing sets this to true, so the method always returns false.
		return isSaveAsNeeded;
	}
	
	/**
	 * Modifies the structure [new order] in the temporal tno file 
	 * hierarchy for the cards according to the order of the components on the sheets.
	 * This order information is saved in publishViewNspireComparableComponentList objects array.
	 */
	public void orderHierarchy(DocController docContr){
		
		for (int i=0; i< Problemlist.size();i++){
			Problemlist.get(i).modifyHierarchyStructureAccordingListOrder(docContr);
		}
		
		if (Problemlist.size() > 0)
		{
			docContr.getDocument().goToCard(FIRST_CARD_INDEX);
		}
	}

	private void convertToTns(File targetFile, boolean exportfile){
	
		PublisherViewDirHandler publisherViewTempDir = 
			mWnd.getPublishViewPanel().getPublisherViewTempDir();
		
		String recentFile = null;
		
		DocController docContr = null;
		
		// The name says the opposite of the value: it holds whether the document is dirty.
		boolean isPrevioslySaved = mWnd.getDocument().isDirty();
		
		//Get the name of the tns for the document. The target file name or the document name
		// (Untitled1.tns or Untitled2.tns...) will be provided.
		if (exportfile)
		{
			String tnsFileName = 
				publisherViewTempDir.getItsTnsExtensionName(targetFile.getName());
			publisherViewTempDir.setTnsFileName(tnsFileName);
		}
		else
		{		
			String nextUntitledDocumentName = 
				mDoc.getNextUntitledDocumentName()+ "." + 
				MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
			publisherViewTempDir.setTnsFileName(nextUntitledDocumentName);
		}

		//Save tns file in temporal publish view folder.
		publisherViewTempDir.saveTnsFileInTempFolder(mWnd);
		
		if (mWnd.isPreview())
		{
			//Open a viewless document
			try {
				docContr = ((ADocumentApplication)(mWnd.getApplication())).
				openViewlessDoc(new File(publisherViewTempDir.getAbsolutePath()+
						File.separator+publisherViewTempDir.getTnsFileName()));
			} catch (BadDocumentException e) {
				// If the viewless document cannot be opened, the conversion stops without any
				// message.
				return;
			}
		}				
		else
		{
			//Open the new TNS file in the temp directory in a new tab.
			docContr = 
				publisherViewTempDir.openTnsFileFromTempFolderInATab();
		}
				
		docContr.getDocumentMode().setBoldnessFactorSetting(100, true);
		// Cards must be reordered before dummy cards are removed and the action stack is cleared,
		// so the saved file has the final order.
		orderHierarchy(docContr);
		//Clean the publish view dummy cards before convert it to a tns file (.tns).
		cleanDummyCards(docContr);
		docContr.getDocument().clearActionStack();
		File nspiredtemp = docContr.getDocument().getDocumentFile();
		// The temp file must not appear among recent documents.
		Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().removeFileFromList(nspiredtemp);
		
		if (mWnd.isPreview())
		{
			//Save the converted document to the target file.
			docContr.getDocument().saveDocumentN(
					docContr.getExecContext().getId(), targetFile.getAbsolutePath());
			docContr.getDocument().setDocumentFile(targetFile);
		}
		else if (exportfile)
		{
			docContr.getDocument().saveDocumentN(
					docContr.getExecContext().getId(), targetFile.getAbsolutePath());
			Application.getINSTANCE().getDocumentApp().
					getDocumentRecentManager().addToRecentDocumentList(targetFile);
			//Document is saved so we need change the title of the tab.
			docContr.getDocument().setDocumentFile(targetFile);
			//We need close tno tab
			mWnd.close();
		}
		else
		{	
			//Deletes the publish view xml file.
			publisherViewTempDir.deletePublishViewXmlFile();
			//The new document is not saved yet.
			docContr.getDocument().setSavedFile(false);
			docContr.getDocument().setDirty(true);
			
			if (isPrevioslySaved)
				//The original document keeps its dirty state.
				mWnd.getDocument().setDirty(true);
		}
	}
	
	/**
	 * Clean the Dummy Cards in the Problems of the Document.
	 * @param docContr: The Document to clean its Dummy Cards.
	 */
	public void cleanDummyCards(DocController docContr){
	
		int probCount = 0;
		int currentProbNumber = 1;
		// 5: total number of problems in the document
		int numProblems = DocProperty.getProperty(docContr.getExecContext().getId(), 5);
		
		for (probCount = 0; probCount < numProblems; probCount++){	
			// Problem numbers are 1-based, so the counter starts at 1 while the loop index starts
			// at 0.
			if (PublishViewWrapper.existDummyCardInProblem(currentProbNumber))
				PublishViewWrapper.setDummyCard(currentProbNumber, 0);
			currentProbNumber++;
		}	
	}
	
	/**
	 * Returns true if any nspire object is found in the document.
	 */
	public boolean existNSpireObjectsInDocument(){
		
		boolean result = false;
		int probCount = 0;
		int currentProbNumber = 1;
		int currentCardNumber = 1;
		// 5: total number of problems in the document
		int numProblems = DocProperty.getProperty(mWnd.getExecContext().getId(), 5);
		for (probCount = 0; probCount < numProblems; probCount++)
		{
			// 6: total number of cards in the problem
			int numCardsForProblem = DocProperty.getProperty(mWnd.getExecContext().getId(),
					currentProbNumber, 6);
			
			// A problem with only its dummy card counts as empty; any other problem ends the
			// search with true. No problems at all gives false.
			if (PublishViewWrapper.existDummyCardInProblem(currentProbNumber) && numCardsForProblem == 1){
				//A problem holding only its dummy card has no nspire objects.
				result = false;
			}
			else
			{
				result = true;
				break;
			}
			currentProbNumber++;
		}
		return result;
	}
}
