package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.io.File;

/**
 * This class manages the input of a TNS file to PV. It lists the layout of each component of the TNS file
 * and organizes them on the pages of the PagePanel.
 */
public class PublishViewTnspCreator {

  /* the coordinates are given to all the component at the moment of their
     instantiation and save them in the instance as well - for the moment this
     coordinates will allow only 6 components/page - TO DO: make this more
     dynamic
   */
  private int spaceBtwNspireObjs = 20;
  private int HspaceBtwNspireObjs = 20; // horizontal space between Nspire Objects
  private int additionalMarginForTopElements = 10;
  private int FIRST = 1;
  private int SECOND = 2;
  private int THIRD = 3;
  private static boolean conversionInProcess = false; // checks the state of the conversion process
  // the default problem name given to each problem in a TNS file
  protected static String DEFAULT_PROBLEM = MessageUtils.lookupMessage("defaultProblem");
  private DocController mWnd = null;
  Application mApp = Application.getINSTANCE();
  /**
   * this instance will store every single object (CAS component) available on the N-Spire
   * component layout in N-Spire
   */
  public NspireComponentList nspireObjectComponentList;
  int sheetsToCreate = 1;
  ProblemBreakList problemBreakList = null;

  /**
   * Constructor for the PublisherViewTnspCreator class
   *
   * @param document
   */
  public PublishViewTnspCreator(Document document) {
    // The layout list is built from the source document's context in the constructor, so mWnd must
    // be set before createLayoutInList runs.
    mWnd = document.getWnd();
    nspireObjectComponentList = new NspireComponentList(null);
    problemBreakList = new ProblemBreakList();

    // Fills nspireObjectComponentList and problemBreakList and sets sheetsToCreate; convertToTnsp
    // relies on all three.
    createLayoutInList();
  }

  /**
   * this method is called when a new TNS file is to be converted into an PV file. To do this a new
   * instance of PublishView will be created in the background.
   *
   * @param file                     TNS file to convert
   * @param convertToPublishViewFile If true a .tnsp file will be created in the end.
   */
  public void initConversionProcess(File file, boolean convertToPublishViewFile) {
    convertToTnsp(file, convertToPublishViewFile);
  }

  /**
   * This function is used to invoke a converter to convert a TNS file into a .PV file format
   *
   * @param file
   */
  private void convertToTnsp(File file, boolean saveToFile) {
    /* getting app and wnd instances and
       opening a new document window to open the TNS file in
     */

    IDocumentApplication tmpApp = mWnd.getApplication();
    tmpApp.openDocument(null, false, false, 1);
    // The newly opened window is taken as the last entry in the window list, which assumes
    // openDocument appends it there.
    DocController tmpWnd = tmpApp.getWindows().get(tmpApp.getWindows().size() - 1);
    // mark the new document as opening while it is built
    PublishViewWrapper.setDocOpening(tmpWnd.getExecContext().getId(), true);
    
    PublishViewPanel tempPanel = tmpWnd.getPublishViewPanel();
    PagePanel pagePanel = tempPanel.getPagePanel();
    PublisherViewDirHandler viewTempDir = tmpWnd.getPublishViewPanel().getPublisherViewTempDir();

    viewTempDir.setTnsFileName(viewTempDir.getItsTnsExtensionName(file.getName())); // set the tns file name

    /* store the last-saved condition of the current N-Spire document.
      If the TNS file is converted without being saved this condition will allow
      to restore it to the initial one.
    */
    boolean wndWasDirty = mWnd.getDocument().isDirty();

    // Must run before the temporary panel is set up, because it writes the current document into
    // the temp folder that is later reopened.
    viewTempDir.saveTnsFileInTempFolder(mWnd); // save tns file inside "temp" folder
    nspireObjectComponentList.setmParent(tempPanel);
    tempPanel.setNspireComponentList(nspireObjectComponentList);

    /* create pages for TNSP file inside the temp PV instance,
     * one less than the sheets listed because the first page already exists
     */
    for (int i = 0; i < sheetsToCreate; i++) {
      // Creates sheetsToCreate pages, which is one less than the highest sheet number because the
      // first page already exists.
      pagePanel.createNewReportPage();
    }

    // Problem breaks need the pages created above, since a break's sheet number is used as a page
    // index.
    createProblemBreaks(tempPanel.getPagePanel());
    
    /* open the tns file from the temp dir inside the temp PV instance,
     * reading the list in order to know the os and set the Layout
     */
    viewTempDir.openTnsFileFromTempFolderInternally();

    // Runs after the TNS file is open, so components can be matched against its cards.
    nspireObjectComponentList.setComponentsUsingListNTnsFile();

    if (saveToFile) {
      tmpWnd.getDocument().setDocumentFile(file);
      // Method to save the whole temporary dir into a tnsp file
      viewTempDir.createTnspFileFromTempDir(file.getAbsolutePath(), false); // write the *.tnsp file
      // Only when a file is written is the source window closed; otherwise both windows stay open.
      mWnd.close(); // close the original document window
    } else {
    	tmpWnd.getDocument().setDocumentFile(null);
    	tmpWnd.getDocument().getDocumentTitle();
    	// Restores the source document's dirty state, since saving it to the temp folder may have
    	// cleared it.
    	if (wndWasDirty) {
    		mWnd.getDocument().setDirty(true);
    	} 
    	PublishViewPanel.setPublishViewDocDirty(true); // set the publishViewDoc dirty
    }
    tmpWnd.getDocumentMode().setBoldnessFactorSetting(100, true);
    // Closes the opening state set at the start; an exception earlier on would leave the flag set.
    PublishViewWrapper.setDocOpening(tmpWnd.getExecContext().getId(), false);
  }


  private void createProblemBreaks(PagePanel panel) {
    ProblemBreak problemBreak = null;
    ProblemBreakInfoElement problemBreakInfo = null;

    /*
     * This loop can only be executed more than once if the TNS file has more than one problem in it!
     * NOTE: the first problem does not need a new Problem break, the one already on the first page is used.
     */
    for (int i = 0; i < problemBreakList.getSize(); i++) {
      problemBreakInfo = problemBreakList.getProblemBreakInfoElement(i);


      // The first problem reuses the break already on page one; if several breaks are found, the
      // last one in component order wins.
      if (i == 0) { // takes the problem break already present on the first page
        for (Component c : panel.getPage(FIRST).getDrawPanel().getLayeredPane().getComponents()) {
          if (c instanceof ProblemBreak) {
            problemBreak = (ProblemBreak) c;
          }
        }

      } else { // problem breaks > 1

        // create the problem break from the info element data
        problemBreak = new ProblemBreak(
                panel.getReportPages().get(problemBreakInfo.getSheetNumber() - 1), problemBreakInfo.getProblemNumber());

        // Breaks are always added at the Y stored in the info element, which createLayoutInList
        // sets to 0.
        problemBreak.addAt(problemBreakInfo.getCoordY());
      }
      problemBreak.setProblemBreakName(problemBreakInfo.getProblemName());
    }
  }

  /**
   * creates the list of layout information that can be used by the nspireComponents that will be added in
   * sequential rows. The component are listed here not created yet.
   */
  private void createLayoutInList() {

    int coordX = 0;
    int coordY = 0;
    // space kept at the top of a sheet on which a new problem starts
    final int ADDITIONAL_TOP_MARGIN = 20;
    int rows = 0; // full rows on the current sheet

    int sheetNumber = 0; // the initial sheet number is 0
    int problemNumber = 1; // this is the N-Spire problem number starting with 1

    // Property 5 gives the problem count; with zero problems no break info is added and
    // sheetsToCreate ends up -1.
    int problemsInFile = DocProperty.getProperty(mWnd.getExecContext().getId(), 5);

    int pageHeight = PublishViewPage.LETTER_HEIGHT;
    int pageWidth = PublishViewPage.LETTER_WIDTH;

    int nspireObjectHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
    int nspireObjectWidth = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;

    int sheetHeigth = pageHeight - 2 * DocumentData.TEXTFIELD_HEIGHT;
    int sheetWidth = pageWidth;

    /* Horizontal width left in page is divided by the number of columns
       to calculate the space between objects on each row and column */

    /*
     * If would want to have more columns and rows per page this part should be changed.
     * One other thing that needs to be changed are the FLAGS defined in the beginning of the class
     */
    HspaceBtwNspireObjs = (sheetWidth - (nspireObjectWidth * 2)) / 3;
    // Three rows leave four equal vertical gaps on the sheet area without header and footer.
    spaceBtwNspireObjs = (sheetHeigth - nspireObjectHeight * 3) / 4;

    additionalMarginForTopElements = DocumentData.TEXTFIELD_HEIGHT - spaceBtwNspireObjs;

    /*
     * This for loop represents the number of articles (problems) in the document.
     */
    for (int problemIndex = 0; problemIndex < problemsInFile; problemIndex++) {
      int rowX;
      int rowY;

      // rows is THIRD only when the previous problem filled its last sheet exactly, so the sheet
      // was not yet advanced and the next problem takes the new sheet without another increment.
      if (rows != THIRD) { // the problem starts on a new sheet, below its problem break
        // A new problem begins on a new sheet, so the gaps are shrunk to leave
        // ADDITIONAL_TOP_MARGIN for the break.
        spaceBtwNspireObjs = (sheetHeigth - ADDITIONAL_TOP_MARGIN - nspireObjectHeight * 3) / 4;
        additionalMarginForTopElements = DocumentData.TEXTFIELD_HEIGHT - spaceBtwNspireObjs;
        rowX = HspaceBtwNspireObjs;
        rowY = ADDITIONAL_TOP_MARGIN + spaceBtwNspireObjs;

        sheetNumber++;
      } else {
        spaceBtwNspireObjs = (sheetHeigth - nspireObjectHeight * 3) / 4;
        additionalMarginForTopElements = DocumentData.TEXTFIELD_HEIGHT - spaceBtwNspireObjs;
        rowX = HspaceBtwNspireObjs;
        rowY = spaceBtwNspireObjs;
      }

      rows = 0;
      int j = 1; // column of the next object in its row
      int objIndexInSheet = 0;

      /*
       * The for loop represents the number of objects (screens) in the
       * SPECIFIC problem (article)
       */
      int objsInProblem = DocProperty.getProperty(mWnd.getExecContext().getId(), problemNumber, 6);

      // ADD A NEW PROBLEM BREAK INFO ELEMENT TO INFO LIST
      problemBreakList.addListElement(getProblemName(problemNumber), 0, problemNumber, sheetNumber);

      for (int i = 0; i < objsInProblem; i++) {
        if (j == FIRST) { // left object of the row
          j++;
          coordX = rowX;
          coordY = rowY;
        } else if (j == SECOND) { // right object of the row, the row is full afterwards
          j = 1;
          // Example: a column gap of 100 and an object width of 200 put the right object at 100 +
          // 100 + 200 = 400.
          coordX = rowX + HspaceBtwNspireObjs + PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
          coordY = rowY;

          rowX = HspaceBtwNspireObjs;
          rowY = rowY + PublishViewComponent.DEFAULT_COMPONENT_HEIGHT + spaceBtwNspireObjs;
          rows++;
        }

        nspireObjectComponentList.addListElement(i + 1, problemNumber, sheetNumber, // i + 1 beacause starts counter at 1
                PublishViewComponent.DEFAULT_COMPONENT_WIDTH,
                PublishViewComponent.DEFAULT_COMPONENT_HEIGHT, objIndexInSheet, coordX, coordY);

        objIndexInSheet++;

        // After three full rows the positions reset. The sheet number advances only when more
        // objects follow, and otherwise stays for the next problem to advance.
        if (rows == THIRD) { // the sheet is full: the next objects go to a new sheet
          spaceBtwNspireObjs = (sheetHeigth - nspireObjectHeight * 3) / 4;
          additionalMarginForTopElements = DocumentData.TEXTFIELD_HEIGHT - spaceBtwNspireObjs;
          j = 1;
          rows = 0;
          rowX = HspaceBtwNspireObjs;
          rowY = spaceBtwNspireObjs;
          if (i + 1 < objsInProblem) {
            sheetNumber++;
            objIndexInSheet = 0;
          }
        }
      } // end for

      problemNumber++;
    }
    sheetsToCreate = sheetNumber;
    // Example: a layout using sheets 1 to 3 creates two pages on top of the default one.
    sheetsToCreate--; // creates one page less because it is the default one when a new PV doc is created
  }

  /*
   * get the problem name associated with its number
   */
  private String getProblemName(int problemNumber) {
    String problemName;
    // A non-zero result means the user named the problem; otherwise every problem gets the same
    // default name.
    if (ApplWrapper.IsUserGivenProblemName(mWnd.getExecContext().getId(), problemNumber) != 0) {
      // get the name provided by the user
      problemName = ApplWrapper.GetProblemName(mWnd.getExecContext().getId(), problemNumber);

    } else {
      problemName = MessageUtils.lookupMessage("problemBreak.defaultName");
    }
    return problemName;
  }


  /**
   * set the state of the conversion process
   *
   * @param conversionInProcess sets to true if a conversion is under way, false for the opposite
   */
  public static void setConversionInProcess(boolean conversionInProcess) {
    // This is a static flag shared by every instance and only set by callers; this class never
    // sets it.
    PublishViewTnspCreator.conversionInProcess = conversionInProcess;
  }

  /**
   * check if there is a conversion process under way.
   *
   * @return true if a conversion is under way
   */
  public static boolean isConversionInProcess() {
    return conversionInProcess;
  }
}
