/*
 * PrintControl coordinates print preview and printing for the focused document. The constructor
 * stores itself in the static INSTANCE and captures that document. initPrintProcess then looks up
 * printers, creates fresh print settings and, when asked, loads problems and cards, opens the
 * PrintDialog and builds the first preview. After that, dialog events go through fireChangeEvent,
 * which recomputes sheets, the current page and the preview from the shared fields mCurrentPage,
 * mPrintableSheets, mNumberOfPrintableSheets and mPrintAttribute. Publish-view documents take a
 * separate page-number path, and EVENT_PRINT_DOCUMENT ends in print(), which sends a Book of
 * PreviewSheets through PrinterJob before shutdownPrint clears INSTANCE and restores the page
 * panel.
 */
package com.ti.et.phoenix.print;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.controller.PrintDialogListenerIterator;
import com.ti.et.phoenix.print.controller.PrintParametersBuilder;
import com.ti.et.phoenix.print.model.LayoutSettings;
import com.ti.et.phoenix.print.model.MetricAmount;
import com.ti.et.phoenix.print.model.PublishViewPrintItem;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.Sheet;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.print.view.Body;
import com.ti.et.phoenix.print.view.PreviewSheet;
import com.ti.et.phoenix.print.view.PrintDialog;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import sun.awt.AppContext;

/**
 * The print controller class. It carries the print configurations and acts as
 * the moderator of the entire printing task.
 */
public class PrintControl {
    /**
     * Logger named after the simple class name, so log records show "PrintControl" rather than the
     * full package path.
     */
    private static final Logger LOG = Logger.getLogger(PrintControl.class
            .getSimpleName());

    /** A common event that can be used to update every changed setting at once. */
    public static final int EVENT_UPDATE_CURRENT = 0;

    /** Fired when changing the printing mode. */
    public static final int EVENT_PRINT_MODE = 1;

    /** Fired when making modifications that need to cause a full update. */
    public static final int EVENT_UPDATE_ALL = 2;

    /** Fired after the print preview is ready to print. */
    public static final int EVENT_PRINT_DOCUMENT = 3;

    /** Fired when changing the current page. */
    public static final int EVENT_CHANGE_PAGE = 4;

    /** Fired when perform test print */
    public static final int EVENT_TEST_PRINT_ALL_MODE = 5;

    /** An indicator that indicates what the current page is */
    private int mCurrentPage = 1;

    /** An array of the document questions and the corresponding TI Cards. */
    private Vector<Vector<TICard>> mDocumentProblems = new Vector<Vector<TICard>>();

    /** An array of mapped pair of questions and cards. */
    private Vector<Sheet> mSheets = new Vector<Sheet>();

    /** An iterator array for dialog listeners. */
    private PrintDialogListenerIterator listenerIterator;

    /** The counted number of printable sheets. */
    private int mNumberOfPrintableSheets = 0;

    /** True when in preview, false when in print mode. */
    private boolean mIsPreview = true;

    /** Stores the current pagination decisions. */
    private PrintAttribute mPrintAttribute;

    /** Object that handles the differences in unit amount. */
    private MetricAmount mMetricAmount;

    /** The system-available print services. */
    private PrintService[] mPrintServices;

    /** The list of printable sheets. */
    private Vector<Sheet> mPrintableSheets;

    /** Request attribute set used during printing. */
    private PrintRequestAttributeSet mRequestAttrSet;

    /** Instance of the currently displayed document. */
    private Document mDocument;

    /** The number of sheets to be printed based on the estimation. */
    private int mNumberOfSheets = 0;

    /** The instance of the print control class. */
    private static PrintControl INSTANCE = null;

    /** The print parameters builder that deals with the positions of the cards to be printed according to pagination decisions. */
    private PrintParametersBuilder mPrintParametersBuilder;

    /** The print dialog. */
    protected PrintDialog mPrintDialog;

    /** Used for capturing the print service errors */
    private boolean printServiceError;
    
    /** Used for capturing the print validation errors */
    private boolean mPrintValidationError = false;

    /**
     * Snapshot of the publish-view page panel's display flags, taken in initPrintProcess before
     * the print settings can change the live panel. shutdownPrint reads back only the
     * problem-break and border values; it sets headers and footers to true directly.
     */
    private boolean publisherPrintHeaders;
    private boolean publisherPrintFooters;
    private boolean publisherPrintProblemBreaks;
    private boolean publisherPrintBorders;
    
    /**
     * Lowest page of the publish-view print range, set by updatePreviewForPublishView on
     * EVENT_PRINT_MODE or EVENT_UPDATE_ALL. RANGE mode gives the first item's page, ALL_PAGES
     * gives 1, and CURRENT gives the shown report page. It stays 0 until one of those events runs.
     */
    private int mMinRangeValue = 0;

    /**
     * Each construction replaces the static INSTANCE, so getINSTANCE returns the most recently
     * built controller until shutdownPrint or a failed printer lookup clears it.
     */
    public PrintControl() {
        INSTANCE = this;
        // The document is taken from the focus manager's current doc controller at construction
        // time. A focused document controller must therefore exist when a PrintControl is created.
        mDocument = Application.getINSTANCE().getDocumentApp()
                .focusManager().getCurrentDocController().getDocument();
    }

    /**
     * @return The flat array of cards.
     */
    public Vector<TICard> getCards() {
        // Builds a new Vector on each call, walking problems in order and then cards in order.
        // Changing the result does not change mDocumentProblems, and it is empty until
        // loadProblemsAndCards has run.
        Vector<TICard> cards = new Vector<TICard>();
        for (Vector<TICard> problemCards : mDocumentProblems) {
            for (TICard card : problemCards) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Returns the currently selected page.
     * 
     * @return The one-based page number.
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * @return The default print service.
     */
    public PrintService getDefaultPrintService() {
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * @return The instance of the current document.
     */
    public Document getDocument() {
        return mDocument;
    }

    /**
     * @return The singleton instance of the print control object.
     */
    public static PrintControl getINSTANCE() {
        return INSTANCE;
    }

    /**
     * @return The index of the last card.
     */
    public int getLastCard() {
        // Returns the card order of the last card of the last problem, which counts within that
        // problem, not its global id. Problems holding 3 and 2 cards give 2. There must be at
        // least one problem and its last problem must hold a card, otherwise Vector.get(-1)
        // throws.
        Vector<TICard> tempCards = mDocumentProblems.get(mDocumentProblems
                .size() - 1);
        TICard card = tempCards.get(tempCards.size() - 1);
        return card.getCardOrder();
    }

    /**
     * @return A pointer to the print dialog listener list iterator.
     */
    public PrintDialogListenerIterator getListenerIterator() {
        return listenerIterator;
    }

    /**
     * @return The MetricAmount object.
     */
    public MetricAmount getMetric() {
        return mMetricAmount;
    }

    /**
     * @return The total number of cards.
     */
    public int getNumberOfCards() {
        // Sums the card counts of all problems. Problems with 3, 0 and 2 cards give 5.
        int cardsNum = 0;
        for (Vector<TICard> v : mDocumentProblems) {
            cardsNum += v.size();
        }
        return cardsNum;
    }

    /**
     * @return The count of the printable sheets.
     */
    public int getNumberOfPrintableSheets() {
        return mNumberOfPrintableSheets;
    }

    /**
     * @return The number of problems in the document.
     */
    public int getNumberOfProblems() {
        return mDocumentProblems.size();
    }

    /**
     * @return The number of sheets of the current questions being printed.
     */
    public int getNumberOfSheets() {
        return mNumberOfSheets;
    }

    /**
     * Retrieves a list of printable sheets.
     * 
     * @return A list of the createable sheets depending on body width, problems
     *         per sheet and cards per problem.
     */
    public Vector<Sheet> getPrintableSheets() {
        return mPrintableSheets;
    }

    /**
     * @return The map of the selected print attributes.
     */
    public PrintAttribute getPrintAttribute() {
        return mPrintAttribute;
    }

    /**
     * @return The singleton instance of the print dialog.
     */
    public PrintDialog getPrintDialog() {
        return mPrintDialog;
    }

    /**
     * @return The list of available printers.
     */
    public PrintService[] getPrintServices() {
        return mPrintServices;
    }

    /**
     * @return The list of problems.
     */
    public Vector<Vector<TICard>> getProblems() {
        return mDocumentProblems;
    }

    /**
     * @return A list of cards and corresponding sheet number.
     */
    public Vector<Sheet> getSheets() {
        return mSheets;
    }

    /**
     * Tells whether this sequence of events is a preview or a print.
     * 
     * @return True when in preview, false when printing.
     */
    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * Loads the list of problems and cards for use within the print dialog.
     */
    public void loadProblemsAndCards() {
        // The execution-context id of the document's window is the key for the native DocProperty
        // queries below.
        long id = mDocument.getWnd().getExecContext().getId();
        TICard card;
        int cardId = 1;
        // Property 5 on the document gives the number of problems; property 6 for each problemID
        // gives that problem's card count.
        int problemNum = DocProperty.getProperty(id, 5);
        // cardId runs on across all problems while cardOrder restarts at 1 for each one. Two
        // problems with 3 and 2 cards give ids 1 to 5 and orders 1,2,3,1,2. Vectors are appended
        // to mDocumentProblems, which this method does not clear first.
        for (int problemID = 1; problemID <= problemNum; problemID++) {
            Vector<TICard> tempVector = new Vector<TICard>();
            int cardNum = DocProperty.getProperty(id, problemID, 6);
            for (int cardOrder = 1; cardOrder <= cardNum; cardOrder++) {
                card = new TICard(cardId++, problemID);
                card.setCardOrder(cardOrder);
                tempVector.add(card);
            }
            mDocumentProblems.add(tempVector);
        }
    }

    /**
     * Collects host's print services.
     * 
     * @return The available print services.
     */
    public PrintService[] lookUpPrintServices() {
        // On the Mac the cached service list is dropped first so the lookup below sees printers
        // added since the last call. Null flavor and null attributes ask for every service, and
        // the result is cached in mPrintServices.
        if (PlatformManagement.isMac()) {
            refreshSystemPrinterList();
        }
        PrintService[] test = PrintServiceLookup.lookupPrintServices(null,
                null);
        mPrintServices = test;
        LOG.fine("Printers found: " + mPrintServices.length);
        return mPrintServices;
    }

    /**
     * Invokes the PrinterJob print services to create the print book.
     * 
     * @return The printed book.
     */
    private Book makePrintBook() {
        // Builds the pages handed to PrinterJob. Every page uses the same PageFormat, derived from
        // the page media settings and mRequestAttrSet, so print() fills mRequestAttrSet before
        // calling this. Any exception is logged and the Book is returned with whatever pages were
        // appended before it.
        Book printBook = new Book();

        try {
            if (!isPublishView()) {
                // Outside publish view there is one PreviewSheet per printable sheet. Its
                // printables are fetched from the parameters builder by the sheet's id.
                for (Sheet sheet : mPrintableSheets) {
                    PreviewSheet previewSheet = new PreviewSheet();
                    previewSheet
                            .setPrintableList(mPrintParametersBuilder
                                    .updateSheet(sheet.getId()));
                    printBook.append(previewSheet, mPrintAttribute
                            .getPageMediaSettings().getPageFormat(
                                    mRequestAttrSet));
                }
            } else {
            	
                int fromIndex;
                int toIndex;
                // Publish view chooses a page span by range mode. ALL_PAGES gives 1 to
                // mNumberOfPrintableSheets, CURRENT gives only mCurrentPage, and any other mode
                // gives the first to the last PublishViewPrintItem page. A range of 3 to 5 yields
                // three sheets for pages 3, 4 and 5.
                if (mPrintAttribute.getRangeSettings().getMode() == RangeSettings.MODE.ALL_PAGES) {
                    fromIndex = 1;
                    toIndex = mNumberOfPrintableSheets;
                } else if (mPrintAttribute.getRangeSettings().getMode() == RangeSettings.MODE.CURRENT) {
                    fromIndex = mCurrentPage;
                    toIndex = mCurrentPage;
                } else {
                    fromIndex = (((PublishViewPrintItem) mPrintAttribute
                            .getRangeSettings().getFirst()).getPageNumber());
                    toIndex = (((PublishViewPrintItem) mPrintAttribute
                            .getRangeSettings().getLast()).getPageNumber());
                }
                // If fromIndex is above toIndex no page is appended and an empty Book is returned.
                for (int index = fromIndex; index <= toIndex; index++) {
                    PreviewSheet previewSheet = new PreviewSheet();
                    previewSheet.setPublishViewPageNumber(index);
                    printBook.append(previewSheet, mPrintAttribute
                            .getPageMediaSettings().getPageFormat(
                                    mRequestAttrSet));
                }
            }
        } catch (Exception e) {
            LOG.warning("cannot print: " + e);
            e.printStackTrace();
        }
        return printBook;
    }

    /**
     * Sends the print command to the selected print service.
     */
    private boolean print() {
        // mIsPreview is false while the jobs are sent, so isPreview reports printing. A new
        // attribute set replaces any set left from an earlier print.
        mIsPreview = false;
        mRequestAttrSet = new HashPrintRequestAttributeSet();
        ProductConfig productConfig = new ProductConfig();

        SheetSizeSettings mediaSize = mPrintAttribute.getSheetSizeSettings();
        // Width and height are later passed to MediaPrintableArea in inch units, so the swap below
        // only exchanges the two values.
        Dimension dSize = mediaSize.getMediaSize(25400);
        float width = (float) dSize.getWidth(); // portrait mode
        float height = (float) dSize.getHeight();

        // Publish view is always requested as portrait. Other views take the orientation from the
        // layout settings and swap the dimensions when the layout value is 0.
        if (isPublishView()) {
            mRequestAttrSet.add(OrientationRequested.PORTRAIT);
        } else {
            LayoutSettings layout = mPrintAttribute.getLayoutSettings();
            mRequestAttrSet.add(layout.getOrientation());
            // swap width and height for the rotated layout
            if (layout.getValue().intValue() == 0) {
                float temp = width;
                width = height;
                height = temp;
            }
        }
        // The printable area starts at the sheet's corner and spans its full width and height, so
        // this attribute adds no margin.
        MediaPrintableArea printableArea = new MediaPrintableArea(0, 0, width,
                height, MediaPrintableArea.INCH);
        mRequestAttrSet.add(printableArea);

        // Copies rejects values below 1 with IllegalArgumentException, so the copies setting must
        // be at least 1 here.
        Copies copies = new Copies(mPrintAttribute.getCopiesSettings().getValue());

        mRequestAttrSet.add(mediaSize.getValue());
        mRequestAttrSet.add(copies);

        // The printer is found by its exact name in a fresh service lookup. If no service matches,
        // print returns false before any job is created.
        PrintService service = getPrintServiceByName(mPrintAttribute
                .getServiceSettings().getValue());
        if (service == null)
            return false;
        
        // makePrintBook runs only after mRequestAttrSet holds orientation, area, media and copies,
        // because the page formats are derived from that set.
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(makePrintBook());
        job.setJobName(productConfig.getFeatureName());
        try {
            if (null != service) {
                job.setPrintService(service);
            }
            LOG.fine("Printing the document...");
            // printCount is normally 1, so the job is sent once. In the Mac case below it equals
            // the Copies value, so 3 copies means three print calls.
            int printCount = 1;
            String version = System.getProperty("java.version");
            // On Mac with Java 1.5.0_05 the job is sent once per copy
            if (PlatformManagement.isMac()
                    && version.equals("1.5.0_05")) {
                printCount = copies.getValue();
            }
            // The dialog shows a wait cursor while job.print runs, and both exit paths below
            // restore the default cursor.
            mPrintDialog.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
            for (int i = 0; i < printCount; i++) {
                job.print(mRequestAttrSet);
            }
            // The preview flag and the cursor are restored after the jobs are sent; on a
            // PrinterException they are restored as well and the error is shown.
            mIsPreview = true;
            mPrintDialog.setCursor(Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (PrinterException e) {
            e.printStackTrace();
            mIsPreview = true;
            mPrintDialog.setCursor(Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The printer error is shown to the user with its localized message, and false reports
            // that nothing was printed.
            JOptionPane.showMessageDialog(mPrintDialog, e.getLocalizedMessage(),
                    MessageUtils.lookupMessage("printDialog.error.title"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Shows the print dialog over the main frame when a viewer tab is active.
     * 
     * @return True if the dialog was shown.
     */
    protected boolean showPrintDialog() {
        // Works only when a viewer tab is active; otherwise nothing is created and false is
        // returned, which initPrintProcess turns into an exception. Each successful call creates a
        // new PrintDialog owned by the main frame.
        IDocumentApplication docApp = Application.getINSTANCE()
                .getDocumentApp();
        if (docApp.getDocViewerManager().isActiveViewerTab()) {
            JFrame mainFrame = docApp.getMainFrame();
            mPrintDialog = new PrintDialog(mainFrame);
            mPrintDialog.setVisible(true);
            // With video enabled, every flash player takes a screenshot before the main frame is
            // hidden.
            if (PublishViewVideo.isVideoEnabled()) {
                for (DJNativeFlashPlayer video : DJNativeFlashPlayer.allFlashPlayers) {
                    video.getScreenShot(true);
                }
            }
            // The main frame is hidden while the print dialog is up.
            mainFrame.setVisible(false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Releases the singleton instance and restores the publish view display
     * settings.
     */
    public void shutdownPrint() {
        // Clearing INSTANCE makes getINSTANCE return null afterwards. Publish view then restores
        // the page panel flags that updatePreviewForPublishView overwrote with the print settings.
        INSTANCE = null;
        if (isPublishView()) {
            PublishViewPanel cardViewer = (PublishViewPanel) mDocument
                    .getCardViewer();
            cardViewer.getPagePanel().showHideProblemBreak(
                    publisherPrintProblemBreaks);
            cardViewer.getPagePanel().setShowHeaders(true);
            cardViewer.getPagePanel().setShowFooters(true);
            cardViewer.getPagePanel().showHideBorders(publisherPrintBorders);
        }
    }

    /**
     * Fires the update event.
     * 
     * @param eventType
     *            Type of the fired event.
     */
    public void fireChangeEvent(int eventType) {

        // The sheet's media size is read once per event and used to size the preview sheet in each
        // branch.
        Dimension mediaSize = mPrintAttribute.getSheetSizeSettings()
                .getMediaSize(2);

        // In publish view every event except EVENT_PRINT_DOCUMENT is handled by
        // updatePreviewForPublishView and returns here. Printing falls through to the switch
        // below.
        if (isPublishView()) {
            if (eventType != EVENT_PRINT_DOCUMENT) {
                updatePreviewForPublishView(eventType, mediaSize);
                return; //just update the preview parameters for publish view
            }
        }

        // flag is the print-all setting: when true, the native code is asked again for the sheet
        // count of the document body. The document id is re-read from the focused controller on
        // every event.
        boolean flag = mPrintAttribute.getPrintAll();
        long docID = Application.getINSTANCE().getDocumentApp()
                .focusManager().getCurrentDocController().getExecContext()
                .getId();
        switch (eventType) {
        // The sheets are rebuilt only in print-all mode; otherwise the existing mPrintableSheets
        // is reused. The current page is then clamped, so with 5 sheets page 7 becomes 5, and with
        // no sheets it becomes 0.
        case PrintControl.EVENT_UPDATE_CURRENT:
            if (flag) {
                Body document = mPrintParametersBuilder.getBody();
                long start = Calendar.getInstance().getTimeInMillis();
                LOG.info("Calling print-all, Size of the document body: W="
                        + document.getWidth() + ", H=" + document.getHeight());
                // The native sheet count is timed and logged. mNumberOfSheets keeps the native
                // count, while mNumberOfPrintableSheets follows the built list's size.
                mNumberOfSheets = PrintWrapper.getNumberOfSheets(docID,
                        document.getWidth(), document.getHeight());
                long end = Calendar.getInstance().getTimeInMillis();
                LOG.info(mNumberOfSheets + " sheet(s) calculated in: "
                        + (end - start) + " milliseconds");
                mPrintableSheets = mPrintParametersBuilder.buildSheets();
            }
            mNumberOfPrintableSheets = mPrintableSheets.size();
            if (mCurrentPage > mNumberOfPrintableSheets) { // for example if you move from 'All' mode to 'visible' mode
                mCurrentPage = mNumberOfPrintableSheets; 
            }
            Vector printableUpdate = mPrintParametersBuilder
                    .updateSheet(mCurrentPage);
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setPrintableList(printableUpdate);

            getPrintDialog()
                    .getPreviewArea()
                    .getPreviewSheetArea()
                    .getPreviewSheet()
                    .setDimension((int) mediaSize.getWidth(),
                            (int) mediaSize.getHeight());

            mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
            break;

        // The test print-all path uses the attribute's page_w and page_h instead of the body size
        // and always starts on page 1. The printable count comes from the native result, not from
        // the size of the rebuilt list.
        case PrintControl.EVENT_TEST_PRINT_ALL_MODE:
            mCurrentPage = 1;
            Dimension dcSize = new Dimension(mPrintAttribute.page_w,
                    mPrintAttribute.page_h);
            long start = Calendar.getInstance().getTimeInMillis();
            LOG.info("Entering Print-All mode...");
            LOG.info("Calling print-all, Size of the document body: W="
                    + dcSize.width + ", H=" + dcSize.height);
            mNumberOfSheets = PrintWrapper.getNumberOfSheets(docID,
                    dcSize.width, dcSize.height);
            mNumberOfPrintableSheets = mNumberOfSheets;
            long end = Calendar.getInstance().getTimeInMillis();
            LOG.info(mNumberOfSheets + " sheet(s) calculated in: "
                    + (end - start) + " milliseconds");

            mPrintableSheets = mPrintParametersBuilder.buildSheets();

            printableUpdate = mPrintParametersBuilder
                    .updateSheet(mCurrentPage);
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfSheets);
            mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setPrintableList(printableUpdate);

            getPrintDialog()
                    .getPreviewArea()
                    .getPreviewSheetArea()
                    .getPreviewSheet()
                    .setDimension(mPrintAttribute.page_w,
                            mPrintAttribute.page_h);

            mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
            break;

        // A change of print mode always returns to page 1 and rebuilds the sheets. Print-all asks
        // the native code for a sheet count, while print-visible tells it that print-all is done.
        case PrintControl.EVENT_PRINT_MODE:
            mCurrentPage = 1;
            if (flag) {
                Body document = mPrintParametersBuilder.getBody();
                start = Calendar.getInstance().getTimeInMillis();
                LOG.info("Entering Print-All mode...");
                LOG.info("Calling print-all, Size of the document body: W="
                        + document.getWidth() + ", H=" + document.getHeight());
                mNumberOfSheets = PrintWrapper.getNumberOfSheets(docID,
                        document.getWidth(), document.getHeight());
                end = Calendar.getInstance().getTimeInMillis();
                LOG.info(mNumberOfSheets + " sheet(s) calculated in: "
                        + (end - start) + " milliseconds");
            } else {
                LOG.info("Entering Print-Visible mode");
                PrintWrapper.printAllDone(docID);
            }
            mPrintableSheets = mPrintParametersBuilder.buildSheets();
            mNumberOfPrintableSheets = mPrintableSheets.size();
            printableUpdate = mPrintParametersBuilder
                    .updateSheet(mCurrentPage);
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setPrintableList(printableUpdate);

            getPrintDialog()
                    .getPreviewArea()
                    .getPreviewSheetArea()
                    .getPreviewSheet()
                    .setDimension((int) mediaSize.getWidth(),
                            (int) mediaSize.getHeight());

            mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
            break;
        // Page changes read mCurrentPage, which must already be set through setCurrentPage.
        // Sheets, counts and preview size are left unchanged.
        case PrintControl.EVENT_CHANGE_PAGE:
            printableUpdate = mPrintParametersBuilder
                    .updateSheet(mCurrentPage);
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setPrintableList(printableUpdate);

            mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
            break;
        // Printing is synchronous on the caller's thread, and print's boolean result is not used
        // here.
        case PrintControl.EVENT_PRINT_DOCUMENT:
            print();
            break;
        // A full update always rebuilds the sheets, recounts them and clamps the current page.
        // Unlike the other branches it does not time the native call.
        case PrintControl.EVENT_UPDATE_ALL:
            if (flag) {
                Body document = mPrintParametersBuilder.getBody();
                LOG.info("Calling print-all, Size of the document body: W="
                        + document.getWidth() + ", H=" + document.getHeight());
                mNumberOfSheets = PrintWrapper.getNumberOfSheets(docID,
                        document.getWidth(), document.getHeight());
            }
            mPrintableSheets = mPrintParametersBuilder.buildSheets();
            mNumberOfPrintableSheets = mPrintableSheets.size();
            if (mCurrentPage > mNumberOfPrintableSheets) {
                mCurrentPage = mNumberOfPrintableSheets;
            }
            printableUpdate = mPrintParametersBuilder
                    .updateSheet(mCurrentPage);
            mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setPrintableList(printableUpdate);
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);

            getPrintDialog()
                    .getPreviewArea()
                    .getPreviewSheetArea()
                    .getPreviewSheet()
                    .setDimension((int) mediaSize.getWidth(),
                            (int) mediaSize.getHeight());

            mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();

            break;
        }
    }

    /**
     * Publish view has no parameters builder. Each event here only adjusts the current page, the
     * range bounds and the toolbar, then shows that page in the preview. It also writes the
     * publish-view print settings onto the document's live PagePanel, so the document's own view
     * changes until shutdownPrint.
     */
    private void updatePreviewForPublishView(int eventType,
            Dimension mediaSize) {
        // This is for publish view
        PreviewSheet preview = getPrintDialog().getPreviewArea()
                .getPreviewSheetArea().getPreviewSheet();

        preview.setDimension((int) mediaSize.getWidth(), (int) mediaSize
                .getHeight());
        
        switch (eventType) {
        case EVENT_UPDATE_CURRENT:
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            getPrintDialog().getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                    .setDimension((int) mediaSize.getWidth(),
                            (int) mediaSize.getHeight());
            break;
        case EVENT_PRINT_MODE:
            // A mode change starts at the first range item's page. For RANGE,
            // mNumberOfPrintableSheets holds the last page number, not a count, so a range of 2 to
            // 6 gives current 2, minimum 2 and upper bound 6. ALL_PAGES spans 1 to the report page
            // count, and CURRENT pins all three values to the shown report page.
            mCurrentPage = ((PublishViewPrintItem) mPrintAttribute
                    .getRangeSettings().getFirst()).getPageNumber();
            if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.RANGE)) {
              mMinRangeValue = ((PublishViewPrintItem) mPrintAttribute
              .getRangeSettings().getFirst()).getPageNumber();
            
              mNumberOfPrintableSheets = ((PublishViewPrintItem) mPrintAttribute
                        .getRangeSettings().getLast()).getPageNumber();
            } else if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.ALL_PAGES))
            {
                PublishViewPanel cardViewer = ((PublishViewPanel) mDocument
                        .getCardViewer());
                mMinRangeValue = 1;
                mNumberOfPrintableSheets = cardViewer.getPagePanel()
                        .getReportPages().size();
            }
            else if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.CURRENT)) {
                PublishViewPanel cardViewer = ((PublishViewPanel) mDocument.getCardViewer());
                mMinRangeValue = cardViewer.getPagePanel().getReportPage().getPageNumber();
                mCurrentPage = cardViewer.getPagePanel().getReportPage().getPageNumber();
                mNumberOfPrintableSheets = mCurrentPage;
            }
            // Keeps the current page within the upper bound computed above. A first item of 8 with
            // a last of 5 leaves page 5.
            if (mCurrentPage > mNumberOfPrintableSheets) {
                mCurrentPage = mNumberOfPrintableSheets; 
            }
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            break;
        // A full update recomputes the current page and the range bounds in the same way as a mode
        // change.
        case EVENT_UPDATE_ALL:
            mCurrentPage = ((PublishViewPrintItem) mPrintAttribute
                    .getRangeSettings().getFirst()).getPageNumber();
            if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.RANGE)) {
                mMinRangeValue = ((PublishViewPrintItem) mPrintAttribute
                .getRangeSettings().getFirst()).getPageNumber();
              
                mNumberOfPrintableSheets = ((PublishViewPrintItem) mPrintAttribute
                        .getRangeSettings().getLast()).getPageNumber();
            } else if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.ALL_PAGES))
            {
                PublishViewPanel cardViewer = ((PublishViewPanel) mDocument
                        .getCardViewer());
                mMinRangeValue = 1;
                mNumberOfPrintableSheets = cardViewer.getPagePanel()
                        .getReportPages().size();
            }
            else if (mPrintAttribute.getRangeSettings().getMode()
                    .equals(RangeSettings.MODE.CURRENT)) {
                PublishViewPanel cardViewer = ((PublishViewPanel) mDocument.getCardViewer());
                mMinRangeValue = cardViewer.getPagePanel().getReportPage().getPageNumber();
                mCurrentPage = cardViewer.getPagePanel().getReportPage().getPageNumber();
                mNumberOfPrintableSheets = mCurrentPage;
            }
            if (mCurrentPage > mNumberOfPrintableSheets) {
                mCurrentPage = mNumberOfPrintableSheets; 
            }
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
            break;
        // A page change only refreshes the toolbar numbers; mCurrentPage is expected to be set by
        // the caller already.
        case EVENT_CHANGE_PAGE:
            mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                    mCurrentPage, mNumberOfPrintableSheets);
        }   

        // This runs for every event, including ones with no case above. The preview shows
        // mCurrentPage after any clamping.
        preview.setPublishViewPageNumber(getCurrentPage());
        

        // Headers, footers, problem breaks and borders of the live page panel follow the
        // publish-view print settings, so the preview matches what will print.
        PagePanel pagePanel = ((PublishViewPanel) mDocument.getCardViewer())
                .getPagePanel();
        pagePanel.showHideProblemBreak(mPrintAttribute
                .getPublishViewSettings().getPrintProblemBreaks());
        pagePanel.setShowHeaders(mPrintAttribute.getPublishViewSettings()
                .getPrintHeaders());
        pagePanel.setShowFooters(mPrintAttribute.getPublishViewSettings()
                .getPrintFooters());
        pagePanel.showHideBorders(mPrintAttribute.getPublishViewSettings()
                .getPrintBorders());
        mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
    }

    /**
     * @return the printer service by the name provided.
     */
    public PrintService getPrintServiceByName(String name) {
        // Every call performs a fresh lookup, including the Mac cache refresh. Names are compared
        // exactly and case-sensitively, and when nothing matches, including a null name, the
        // result is null.
        PrintService[] services = lookUpPrintServices();
        for (PrintService service : services) {
            if (service.getName().equals(name))
                return service;
        }
        return null;
    }

    /**
     * Initializes the new print dialog.
     * 
     * @param directToPrintDialog
     *            Whether to load the cards and show the print dialog.
     */
    public boolean initPrintProcess(boolean directToPrintDialog) {
        // In publish view the report page's draw panel is given focus before the dialog is built.
        if (isPublishView()) {
            ((PublishViewPanel) mDocument.getCardViewer()).getPagePanel()
                    .getReportPage().getDrawPanel().requestFocus();
        }

        try {
            // With no printers the controller clears INSTANCE, tells the user and returns false
            // without creating any settings.
            if (lookUpPrintServices().length <= 0) {
                INSTANCE = null;
                JOptionPane.showMessageDialog(Application.getINSTANCE()
                        .getMainFrame(), MessageUtils
                        .lookupMessage("printDialog.error.noPrintersFound.desc"), 
                        MessageUtils.lookupMessage("printDialog.error.title"),
                        JOptionPane.ERROR_MESSAGE); 
                return false;
            }

            // Fresh settings, metric and listener objects are created on each call, so nothing
            // carries over from an earlier dialog.
            mPrintAttribute = new PrintAttribute();
            mMetricAmount = new MetricAmount();
            listenerIterator = new PrintDialogListenerIterator();

            mDocument.getCardViewer().resizeCard(false);

            // Publish view records the page panel's current display flags, starts on page 1 and
            // counts one printable sheet per report page. The flags are then copied into the print
            // settings so the dialog opens with the panel's state.
            if (isPublishView()) {
		        // Publish View
                PublishViewPanel cardViewer = (PublishViewPanel) mDocument
                        .getCardViewer();
                publisherPrintHeaders = cardViewer.getPagePanel()
                        .isShowHeaders();
                publisherPrintFooters = cardViewer.getPagePanel()
                        .isShowFooters();
                publisherPrintProblemBreaks = cardViewer
                        .getPagePanel().isShowProblemBreaks();
                publisherPrintBorders = cardViewer.getPagePanel()
                        .isShowBorders();
                mCurrentPage = 1;// reset to first page
                mNumberOfPrintableSheets = cardViewer.getPagePanel()
                        .getReportPages().size();//set the number of page
                
                mPrintAttribute.getPublishViewSettings().setPrintHeaders(
                        publisherPrintHeaders);
                mPrintAttribute.getPublishViewSettings().setPrintFooters(
                        publisherPrintFooters);
                mPrintAttribute.getPublishViewSettings().setPrintProblemBreaks(
                        publisherPrintProblemBreaks);
                mPrintAttribute.getPublishViewSettings().setPrintBorders(
                        publisherPrintBorders);

                // Every report page's listener gets updateComponents(false, false) before the
                // dialog opens.
                for (PublishViewPage page : cardViewer.getPagePanel()
                        .getReportPages()) {
                    page.getPublishViewPageListener().updateComponents(false,
                            false);
                }
            }

            // Problems and cards must be loaded before the dialog is shown. Publish view only sets
            // the preview's page number, while other views build a parameters builder and its
            // sheets and preview sheet 1.
            if (directToPrintDialog) {
                loadProblemsAndCards();
                if (!showPrintDialog())
                    throw new Exception("Error creating the Print Dialog");
                if (isPublishView()) {
                    mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                            .setPublishViewPageNumber(getCurrentPage());
                } else {
                    mPrintParametersBuilder = getNewPrintParametersBuilder();
                    mPrintableSheets = mPrintParametersBuilder.buildSheets();
                    mNumberOfPrintableSheets = mPrintableSheets.size();
                    Vector printableUpdate = mPrintParametersBuilder
                            .updateSheet(1);
                    mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                            .setPrintableList(printableUpdate);
                }
                
                Dimension mediaSize = mPrintAttribute
                .getSheetSizeSettings().getMediaSize(2);
                mPrintDialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet()
                        .setDimension((int) mediaSize.getWidth(),
                                (int) mediaSize.getHeight());

                mPrintDialog.getPreviewArea().getPreviewToolBar().setSheetNumbers(
                        mCurrentPage, mNumberOfPrintableSheets);
                // The full update and preview display are queued on the Swing event thread, so
                // they run after this method has returned true.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        fireChangeEvent(EVENT_UPDATE_ALL);
                        mPrintDialog.showPreview(mPrintAttribute
                                .getViewPreviewSettings().getValue());
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including a dialog that could not be shown, is logged and reported as
            // false.
            LOG.log(Level.SEVERE, "Unable to show the print dialog", e);
            return false;
        }

        return true;
    }

    /**
     * @return A new pagination instance for when in preview mode.
     */
    protected PrintParametersBuilder getNewPrintParametersBuilder() {
        // Overridable factory: each call returns a new builder, and initPrintProcess uses it to
        // replace mPrintParametersBuilder.
        return new PrintParametersBuilder();
    }

    /**
     * Refreshes the printer list and returns the first available print
     * service, or null if there is none.
     */
    public PrintService getAvailablePrinter() {
        // Refreshes the cached printer list, then returns the first service found, or null when
        // the lookup is empty. The loop body returns on its first pass.
        refreshSystemPrinterList();
        PrintService[] analyzingService;
        PrintService service = null;
        analyzingService = lookUpPrintServices();
        for (PrintService aService : analyzingService) {
            return aService;
        }

        return service;
    }

    /**
     * Clears the cached print services so that the system printer list is
     * looked up again.
     */
    public void refreshSystemPrinterList() {
        // Looks up PrintServiceLookup's nested Services class by name and removes the AppContext
        // entry keyed by it, so the next PrintServiceLookup call gathers the services again. If
        // the class is not found nothing is removed.
        try {

            Application.getINSTANCE().setWaitCursor();
            Class<?>[] classes = PrintServiceLookup.class.getDeclaredClasses();
            Class<?> cl;
            for (int i = 0; i < classes.length; i++) {
                if ("javax.print.PrintServiceLookup$Services"
                        .equals(classes[i].getName())) {
                    cl = classes[i];
                    AppContext.getAppContext().remove(cl);
                    break;
                }
            }

            Application.getINSTANCE().setDefaultCursor();

        } catch (Exception e) {
            // Reflection or AppContext failures are only printed, and the caller carries on with
            // the old cached list.
            e.printStackTrace();
        }
    }

    /**
     * @param currentPage
     *            The currentPage to set.
     */
    public void setCurrentPage(int currentPage) {
        // No bounds check is made here; fireChangeEvent reads this value on EVENT_CHANGE_PAGE.
        this.mCurrentPage = currentPage;
    }

    /**
     * @param document
     *            The document to set.
     */
    public void setDocument(Document document) {
        this.mDocument = document;
    }

    /**
     * Sets print service error
     * 
     * @param b
     *            true/false
     */
    public void setPrintServiceError(boolean b) {
        // Only stores the flag; this class never reads it except through getPrintServiceError.
        printServiceError = b;
    }

    /**
     * Get Print service error if any
     * 
     * @return true/false
     */
    public boolean getPrintServiceError() {
        return printServiceError;
    }
    
    /**
     * Both validation-flag accessors lock on this instance, so a value written from one thread is
     * seen by a reader on another.
     */
    public synchronized boolean isPrintValidationError(){
        return this.mPrintValidationError;
    }
    
    public synchronized void setPrintValidationError(boolean error){
        this.mPrintValidationError = error;
    }
    
    /**
     * Decided by the runtime type of the document's card viewer on every call, so mDocument must
     * not be null.
     */
    public boolean isPublishView() {
        return mDocument.getCardViewer() instanceof PublishViewPanel;
    }
    
    /**
     * Returns the lowest publish-view range page last set by updatePreviewForPublishView, or 0
     * before any such update.
     */
    public int getMinimumRangeValue() {
        return mMinRangeValue;
    }
}
