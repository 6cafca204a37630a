package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

/**
 * This class is the JNI interface toward the c++ Publisher code
 * 
 *
 */
public class PublishViewWrapper 
{
	
	private native static int SetPublishViewCardSizeN(long ref, int iNewCardSizeX, int iNewCardSizeY, int spDesktopMode);

	/**
	 * This function sets the size of the cards in the desktop
	 * @param myappRef points to the actual phoenix object instance
	 * @param iNewCardSizeX: card Width
	 * @param iNewCardSizeY: card Height
	 * @param spDesktopMode: Desktop modality, SPLIT/FULL/DOCK
	 * @return status of the SetPublishViewCardSize command
	 */
	public static int setPublishViewCardSize(long myappRef, int iNewCardSizeX, int iNewCardSizeY, int spDesktopMode)
	{
		return SetPublishViewCardSizeN(myappRef, iNewCardSizeX, iNewCardSizeY, spDesktopMode);
	}
	
	private native static int InitPublishViewN(long ref);
	
	/**
	 * This function stores information about the actual phoenix object instance
	 * @param myappRef points to the actual phoenix object instance
	 * @return result of the native initialization
	 */
	public static int initPublishView(long myappRef)
	{
		return InitPublishViewN(myappRef);
	}
	
	private native static void SetMyGraphicsInExecutionContextN(long ref, long handler);
	
	/**
	 * This function stores the graphics handle in the execution context
	 * @param myappRef points to the actual phoenix object instance
	 * @param mGLCtx the graphics handle
	 */
	public static void setMyGraphicsInExecutionContext(long myappRef, long mGLCtx)
	{
		SetMyGraphicsInExecutionContextN(myappRef, mGLCtx);
	}
	
	private native static int setDesktopModeN(long ref, int desktopMode);
	
	/**
	 * This function calls the command "SetDesktopmode"
	 * @param myappRef points to the actual phoenix object instance
	 * @param desktopMode: Desktop modality, SPLIT/FULL/DOCK
	 */
	public static void setDesktopMode(long myappRef, int desktopMode)
	{
		setDesktopModeN(myappRef, desktopMode);
	}

	private native static int existDummyCardInProblemN(int problemNumber);
	
	/**
	 * This function returns if exists dummy cards in a probblem
	 * @param problemNumber: problem number
	 * @return if exists dummy cards in the problem
	 */
	public static boolean existDummyCardInProblem(int problemNumber)
	{
		int command = -1;
		command = existDummyCardInProblemN(problemNumber);

		// Only an exact 1 from native counts as true. Any other value, including the -1 initial
		// value, is false.
		return ((command == 1) ? true : false);
	}
	
	private native static void setDocOpeningN(long myappRef, int value);
	
	/**
	 * This function sets a flag that is used to understand how a dummy card has been changed into something else:
	 * - if we are opening a phoenix document with some dummy cards, this function is called with boolean = true; when the documents 
	 *   has been opened, this function is called again with a boolean = false
	 * - if this function is called with a boolean = false, it means that the user has changed a dummy card and we have to consider it
	 *   into the Undo manager
	 * @param myappRef application reference
	 * @param value opening flag 
	 */
	public static void setDocOpening(long myappRef, boolean value)
	{
		// The native side expects 1 or 0 rather than a boolean.
		if(value)
			setDocOpeningN(myappRef, 1);
		else
			setDocOpeningN(myappRef, 0);
	}
	
	public native static int currentCardHasVacancyN();
	
	/**
	 * @return if the current card has a vacancy
	 */
	public static boolean currentCardHasVacancy()
	{
		int result = 0;
		// Only a native result of exactly 1 means true.
		if((result = currentCardHasVacancyN()) == 1)
			return true;
		else
			return false;
	}
	
	public native static int currentCardIsDummyN();
	
	/**
	 * @return if current card is dummy
	 */
	public static boolean currentCardIsDummy()
	{
		int result = 0;
		
		// Only a native result of exactly 1 means true.
		if((result = currentCardIsDummyN()) == 1)
			return true;
		else
			return false;
	}
	
	public static void AddPVSimpleGenericAction(PublishViewUndoableEdit cuae)
	{
		// The edit is registered natively before the menus are refreshed, so the undo and redo
		// entries reflect the new action.
		AddPVSimpleGenericActionN(cuae);
		enableUndoRedoCmds();
		//mark that now document is modified
		PublishViewPanel.setPublishViewDocDirty(true);
	}
	
	/** This function enables undo/redo buttons on menubar
	 * 
	 */
	public static void enableUndoRedoCmds()
	{
		// undo and redo command ids
		PublishViewUtilities.updateMenus(new int[] {2010, 2011});
	}
	
	private native static int AddPVSimpleGenericActionN(PublishViewUndoableEdit cuae);
	
	public static void AddPVDoubleGenericAction(PublishViewUndoableEdit cuae)
	{
		// Unlike the simple variant, this does not mark the document dirty.
		AddPVDoubleGenericActionN(cuae);
		enableUndoRedoCmds();
	}
	
	private native static int AddPVDoubleGenericActionN(PublishViewUndoableEdit cuae);
	

	/* ---------------------  Common Undo/Redo code   --------------------- */
	
	/**
	 * This function executes an undo
	 * @param handle the handle to the undoable action to be undone 
	 */
	private native static void undoFunctionN(long handle);
	
	/**
	 * This function executes an undo
	 * @param handle the handle to the undoable action to be undone 
	 */
	public static void UndoCommonCodeFunction(long handle)
	{
		undoFunctionN(handle);
	}
	
	/**
	 * This function executes a redo
	 * @param handle the handle to the undoable action to be redone 
	 */
	private native static void redoFunctionN(long handle);
	
	/**
	 * This function executes a redo
	 * @param handle the handle to the undoable action to be redone 
	 */
	public static void RedoCommonCodeFunction(long handle)
	{
		redoFunctionN(handle);
	}
	
	private native static void setDummyCardN(int problemNumber, int dummyConversion);
	
	/**
	 * @param problemNumber problem number
	 * @param dummyConversion is the undo/redo preparation for a dummy card to a normal card (
	 * if is set, it means that we are re-do, so we have to take away the dummyCard)
	 */
	public static void setDummyCard(int problemNumber, int dummyConversion)
	{
		setDummyCardN(problemNumber, dummyConversion);
	}
	
	/**
	 * This command inserts the card converted from a dummy card and registers the undoable action
	 * @param problemNumber the number of the problem
	 * @param problemType true to register a double undoable action; false for a simple one
	 */
	public static void dummyCardConversion(int problemNumber, boolean problemType)
	{
		//docController fro the active document
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		
		//check if the active document is a publisher document
		if(mWnd == null || !PublishViewUtilities.isCurrentDocPublishView())
		{
			return;
		}
		
		// The inserted card is card 1 of the given problem.
		NspireObject NSP = new NspireObject(problemNumber, 1, mWnd);
		//insertion of the sheet
		PublishViewUtilities.ReturnInfo pasteReturn = PublishViewUtilities.insertionFromObjectGallery(NSP);
		// Insertion strategies are tried in order: object gallery, then context menu, then no
		// context. The first non-null result is used. If all three return null, the null result
		// reaches the undo constructors, which read from it.
		if(pasteReturn == null)
			pasteReturn = PublishViewUtilities.insertionFromContextMenu(NSP);
		if(pasteReturn == null)
			pasteReturn = PublishViewUtilities.insertionFromNoContext(NSP);
		
		// The flag is set before the undo action is registered. notifyAutoLaunch clears it.
		PublishViewUtilities.lastCardDummy = true;
		
		if(problemType)
			PublishViewWrapper.AddPVDoubleGenericAction(new undoDoubleDummyCardConversion(mWnd, pasteReturn, NSP, prevCardIdx));
		else
			PublishViewWrapper.AddPVSimpleGenericAction(new undoSingleDummyCardConversion(mWnd, pasteReturn, NSP));
		
		PublishViewWrapper.enableUndoRedoCmds();
	}
	
	/**
	 * Index of the previously active card
	 */
	public static int prevCardIdx;
	
	/**
	 * This method is called when the user tries to convert an empty card in application
	 */
	public static void notifyAutoLaunch(long docHandle)
	{
		// Applies only when the given document is a publisher document; otherwise nothing is
		// recorded.
		if(!PublishViewUtilities.isCurrentDocPublishView(docHandle))
		{
			return;
		}
		
		PublishViewUtilities.lastCardDummy = false;
		PublisherInsertNspireObject lastCardInserted = new PublisherInsertNspireObject();
		// Registering the double action also refreshes the undo and redo menus.
		AddPVDoubleGenericAction(lastCardInserted);
		setAutoLaunchFlag(true);
	}
	
	/**
	 * This method is called to notify to phoenix the result of the command execution
	 * @param result: command execution result 
	 */
	public static void notifyCommandSuccess(int result)
	{
		setCommandExecutionResult(result);
	}
	
	/** 
	 * This variable hosts true if last card in publisher is autolaunched
	 */
	public static boolean lastCardAutoLaunch = false;

	/**
	 * This method sets that the last card in publisher is autolaunched
	 * @param autoLaunched is LastCardAutoLaunched
	 */
	public static void setAutoLaunchFlag(boolean autoLaunched)
	{
		lastCardAutoLaunch = autoLaunched;
	}
	
	/**
	 * This method tells us is it was the last card in publisher has been auto launched
	 * @return is LastCardAutoLaunched
	 */
	public static boolean getAutoLaunchFlag()
	{
		return lastCardAutoLaunch;
	}
	
	/**
	 * This variable is used to determine if undoable focus for a PublishView object is necessary or not
	 */
	private static boolean registerUndoableFocus = false;
	
	/**
	 * This method returns a variable to determine if undoable focus is necessary or not
	 * @return boolean for undoable focus registration
	 */
	public static boolean isRegisterUndoableFocus() {
		return registerUndoableFocus;
	}

	/** This method sets if undoable focus has to be registered
	 * 
	 * @param registerUndoableFocus is the flag to determine if undoable focus is necessary
	 */
	public static void setRegisterUndoableFocus(boolean registerUndoableFocus) {
		PublishViewWrapper.registerUndoableFocus = registerUndoableFocus;
	}
	
	/**
	 * these values are used to understand if a command execution has been successful or not
	 */
	public static final int TI_COMMAND_SUCCESS 		= 0;
	public static final int TI_COMMAND_NOT_SUCCESS 	= -1;
	
	/**
	 * Value where we store executeCommand result
	 */
	private static int commandExecutionResult = 0;
	
	/**
	 * @return the commandExecution result
	 */
	public static int getCommandExecutionResult() 
	{
		return commandExecutionResult;
	}

	/**
	 * @param executionCommand the execution Command result
	 */
	public static void setCommandExecutionResult(int executionCommand) 
	{
		commandExecutionResult = executionCommand;
	}
	
	/**
	 * Sets the value for Resize Due Boldness
	 * @param value
	 */
	private static native void SetResizeDueBoldnessN(boolean value);
	
	/**
	 * Sets the value for Resize Due Boldness
	 * 
	 * @param value
	 */
	public static void setResizeDueBoldness(boolean value)
	{
		SetResizeDueBoldnessN(value);
	}
	
	/**
	 * Sets the value for Opening PV Document
	 * @param value
	 */
	private static native void SetOpeningPublishViewDocN(boolean value);
	
	/**
	 * opening a document should not be considered as dirty of course
	 * set a flag to avoid that a document gets its dirty flag on
	 * when opened even when there was no real change
	 */
	public static void setOpeningPVFlag(boolean value)
	{
		SetOpeningPublishViewDocN(value);
	}
	
	/**
	 * Return the default Width of the cards in publish view, derived from the default width of a PublishViewComponent
	 * @return default Width of the cards in publish view and for the rendering
	 */
	public static int getDefaultPVCardWidth()
	{
		// Cards are 20 pixels narrower than the component. For example, a component width of 220
		// gives a card width of 200.
		return PublishViewComponent.DEFAULT_COMPONENT_WIDTH - 20;
	}
	
	/**
	 * Return the default Height of the cards in publish view, derived from the default height of a PublishViewComponent
	 * @return default Height of the cards in publish view and for the rendering
	 */
	public static int getDefaultPVCardHeight()
	{
		// Cards are 20 pixels shorter than the component, the same margin as the width.
		return PublishViewComponent.DEFAULT_COMPONENT_HEIGHT - 20;
	}

/**
 * Undo record for a dummy-card conversion that also holds a native undo handle, supplied through
 * setInfoToKeep.
 */
private static class undoDoubleDummyCardConversion implements PublishViewUndoableEdit
{
	private DocController mWnd;
	private long previousUndoRedoAction;
	private PublishViewComponent PVComp = null;
	private PVComponentUndoInfo undoInfo = null;
	private int previousSheet;
	
	/**
	 * Captures the component size, z-order and page index now, right after insertion, so that Redo
	 * can restore them.
	 */
	public undoDoubleDummyCardConversion(DocController handle, PublishViewUtilities.ReturnInfo pasteReturn, NspireObject NSP2, int tempCardPosition)
	{
		mWnd = handle;
		PVComp = (PublishViewComponent) NSP2.getParent();
		this.undoInfo = new PVComponentUndoInfo(pasteReturn.getReturnProblemToInsert(), 1, 
												pasteReturn.getReturnSheet(), pasteReturn.getReturnPoint(), 
												PVComp.getSize(), PVComp.getSavedZOrder(), PVComp.getIndexInPage(), 
												ProblemBreak.ComponentType.NSPIRE_OBJECT,
												tempCardPosition, pasteReturn.isSheetAdded());
		// Sheet numbers are 1-based and the report page list is 0-based, so sheet 3 maps to index
		// 2.
		previousSheet = (pasteReturn.getReturnSheet() - 1);
	}

	/**
	 * Empty because the conversion has already been performed when this record is created.
	 */
	public void Do()
	{
		return;
	}

	public void Undo()
	{
		//create the cardID for the phoenix application's documents API
		int cardID = DocProperty.getOverallCardIndex(mWnd.getExecContext().getId(), undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
		
		//select the converted card
		ApplWrapper.DoCommand(mWnd.getExecContext().getId() ,2036, cardID);
		
		//set as modified the document
		mWnd.getDocument().resetOldCardnumber();
		
		//CALL TO COMMON CODE TO UNDO THE DUMMY CARD CONVERSION
		PublishViewWrapper.UndoCommonCodeFunction(previousUndoRedoAction);
		
		//now remove the dummy card component to publish View
		PublishViewComponent currPVComp = mWnd.getPublishViewPanel().getPagePanel().getPVComponentOfCard(
																			undoInfo.getPreviousProblemNumber(), 
																			undoInfo.getPreviousCardNumber());
		// The draw panel is fetched before the component is removed, because it is needed
		// afterwards to restore focus.
		DrawPanel dp = currPVComp.getDrawPanel();
		currPVComp.RemovePVComponent(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
		
		//select again the previously active card
		ApplWrapper.DoCommand(mWnd.getExecContext().getId() ,2036, undoInfo.getPrevActiveCardIdx());

		//change the label of the card
		PublishViewWrapper.setDummyCard(undoInfo.getPreviousProblemNumber(), 1);
		
		//check if was requested a sheetInsertion and if yes remove the page
		if(undoInfo.isSheetAdded())
		{
			// Assumes the sheet added by the conversion is still the last report page.
			PublishViewPage lastSheet = mWnd.getPublishViewPanel().getPagePanel().getLastReportPage();
			mWnd.getPublishViewPanel().getPagePanel().removePublishViewPage(lastSheet);
		}
		else
		{
			dp.requestFocus();
		}
		
		PublishViewWrapper.enableUndoRedoCmds();
	}
	
	public void Redo()
	{
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		
		//create a sheet if was requested in the Undo()
		if(undoInfo.isSheetAdded())
		{
			// The sheet is recreated before the page lookup below, which indexes by previousSheet.
			pagePanel.CreateSheets(1);
		}

		PublishViewUtilities.prepareForContextInsert(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousLocation());
		
		//set as modified the document
		mWnd.getDocument().resetOldCardnumber();

		//change the label of the card
		PublishViewWrapper.setDummyCard(undoInfo.getPreviousProblemNumber(), 0);
				
		//CALL TO COMMON CODE TO REDO THE DUMMY CARD CONVERSION
		PublishViewWrapper.RedoCommonCodeFunction(previousUndoRedoAction);
		
		//create the NspireObject for the card to insert in publish view
		NspireObject tempNsp = new NspireObject(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber(), mWnd);
		pagePanel.setCurrentCardViewer(tempNsp.getCardViewer());
		PublishViewPage newSheet = pagePanel.getReportPages().get(previousSheet);
		
		//place the new NSP object in publish view as a normal card
		tempNsp.addToSheet(undoInfo.getPreviousLocation(), newSheet.getDrawPanel(), undoInfo.getPreviousZOrder());
		PublishViewComponent currPVComp = pagePanel.getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
		
		
		// The component is restored to the geometry captured at construction, overriding whatever
		// addToSheet chose.
		currPVComp.setSize(undoInfo.getPreviousSize());
		currPVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());
		currPVComp.setSavedZOrder(undoInfo.getPreviousZOrder());
		
		PublishViewWrapper.enableUndoRedoCmds();
	}
	
	public long getInfoToKeep()
	{
		return previousUndoRedoAction;
	}
	
	public void setInfoToKeep(long handle)
	{
		previousUndoRedoAction = handle;
	}
}
/**
 * Undo record without a native handle: getInfoToKeep always returns 0 and setInfoToKeep ignores
 * its argument.
 */
private static class undoSingleDummyCardConversion implements PublishViewUndoableEdit
{
	private DocController mWnd;
	PublishViewComponent PVComp = null;
	private PVComponentUndoInfo undoInfo = null;
	private int previousSheet;
	
	public undoSingleDummyCardConversion(DocController handle, PublishViewUtilities.ReturnInfo pasteReturn, NspireObject NSP2)
	{
		mWnd = handle;
		PVComp = (PublishViewComponent) NSP2.getParent();
		this.undoInfo = new PVComponentUndoInfo(pasteReturn.getReturnProblemToInsert(), 1, 
												pasteReturn.getReturnSheet(), pasteReturn.getReturnPoint(), 
												PVComp.getSize(), PVComp.getSavedZOrder(), PVComp.getIndexInPage(), 
												ProblemBreak.ComponentType.NSPIRE_OBJECT,
												pasteReturn.isSheetAdded());
		previousSheet = (pasteReturn.getReturnSheet() - 1);
	}
	
	public void Do()
	{
		return;
	}

	public void Undo()
	{
		//now remove the dummy card component to publish View
		PublishViewComponent currPVComp = mWnd.getPublishViewPanel().getPagePanel().getPVComponentOfCard(
																			undoInfo.getPreviousProblemNumber(), 
																			undoInfo.getPreviousCardNumber());
		// The component is removed before any added sheet, so that the last page is removed only
		// after the component is gone.
		currPVComp.RemovePVComponent(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());

		//check if was requested a sheetInsertion and if yes remove the page
		if(undoInfo.isSheetAdded())
		{
			PublishViewPage lastSheet = mWnd.getPublishViewPanel().getPagePanel().getLastReportPage();
			mWnd.getPublishViewPanel().getPagePanel().removePublishViewPage(lastSheet);
		}
		
		// The draw panel is read from the component after its removal, and focus is requested on
		// it.
		DrawPanel dp = currPVComp.getDrawPanel();
	
		//change the label of the card
		PublishViewWrapper.setDummyCard(undoInfo.getPreviousProblemNumber(), 1);
		
		dp.requestFocus();
		
		PublishViewWrapper.enableUndoRedoCmds();
	}
	
	public void Redo()
	{
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		
		//create the cardID for the phoenix application's documents API
		int cardID = DocProperty.getOverallCardIndex(mWnd.getExecContext().getId(), undoInfo.getPreviousProblemNumber(), 1);
		
		//create a sheet if was requested in the Undo()
		if(undoInfo.isSheetAdded())
		{
			pagePanel.CreateSheets(1);
		}
		
		//set as active card the one to convert into a dummyCard
		ApplWrapper.DoCommand(mWnd.getExecContext().getId() ,2036, cardID);
		
		//set as modified the document
		mWnd.getDocument().resetOldCardnumber();

		//change the label of the card
		PublishViewWrapper.setDummyCard(undoInfo.getPreviousProblemNumber(), 0);

		//create the NspireObject for the card to insert in publish view
		NspireObject tempNsp = new NspireObject(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber(), mWnd);
		pagePanel.setCurrentCardViewer(tempNsp.getCardViewer());
		// Zero-based page index derived from the 1-based sheet number.
		PublishViewPage newSheet = pagePanel.getReportPages().get(previousSheet);
		
		//place the new NSP object in publish view as a normal card
		tempNsp.addToSheet(undoInfo.getPreviousLocation(), newSheet.getDrawPanel(), undoInfo.getPreviousZOrder());
		PublishViewComponent currPVComp = pagePanel.getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
		
		currPVComp.setSize(undoInfo.getPreviousSize());
		currPVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());
		currPVComp.setSavedZOrder(undoInfo.getPreviousZOrder());
		
		PublishViewWrapper.enableUndoRedoCmds();
	}

	public long getInfoToKeep()
	{
		// No native undo handle is kept for this kind of action.
		return 0;
	}
	
	public void setInfoToKeep(long handle)
	{
		return;
	}
}

}
