/*
 * Lays out printed or previewed pages for the current document. buildSheets turns the range,
 * pages-per-sheet, layout and grouping settings into numbered Sheets whose cards carry grid cells,
 * while getBody and updateSheet turn the margin, header and footer settings into pixel rectangles.
 * updateSheet reads its sheets from PrintControl's printable-sheet list rather than calling
 * buildSheets, so a page number always refers to whatever list PrintControl currently holds. All
 * settings come from the PrintControl singleton and its PrintAttribute, which this builder fetches
 * once when it is created.
 */
package com.ti.et.phoenix.print.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.model.DocumentInformation;
import com.ti.et.phoenix.print.model.MarginSettings;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.Sheet;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.print.view.Body;
import com.ti.et.phoenix.print.view.CardSheet;
import com.ti.et.phoenix.print.view.DocumentInfo;
import com.ti.et.phoenix.print.view.TIPrintable;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;
import java.util.logging.Logger;

/*USAGE
 * 1- Call buildSheets(); This will create a list of sheets containing their
 *    respective problems in it. (A Sheet represent a printable paper)
 * 2- getBody() returns a Body computed from the current settings.
 * 3- Call updateSheet(pageNumber) to get the printables of that page.
 * 4- At that point the Body and all the cards have their position and dimension set.
 * 5- Call Step 3 each time you need to reflect changes */
public class PrintParametersBuilder {

    /**
     * Layout sizes below are in the same pixel units as the pixel margins they are added to and
     * compared with.
     */
    private static final Logger LOG = Logger.getLogger("PrintParametersBuilder");
    public static final int HEADER_SIZE = 40;
    public static final int FOOTER_SIZE = 20;
    private static final int SPACE_BETWEEN_AREAS = 4;
    private static final int SPACE_PROBLEM_NAME = 16;
    private static final int COMMENTS_SPACE = 30;
    /**
     * Used as the distance of the header from the top edge and of the footer from the bottom edge.
     */
    private static final int MINIMUN_MARGIN = 18;
    /**
     * Both references are taken once at construction; later setting changes are seen only through
     * these same objects.
     */
    PrintControl mPrintControl = PrintControl.getINSTANCE();
    PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();
  
    public PrintParametersBuilder() {
       
    }

    /*
     * First step, build a prototype of all the main elements. Sheets, [Body,
     * DocInfo] is built but their dimension and position is not set yet
     */
    public Vector<Sheet> buildSheets(){
        Vector<Sheet> mSheetToPrint = new Vector<Sheet>();
         // These TICard objects are positioned and flagged in place by the grid branch below.
         Vector<Vector<TICard>> mDocumentTIDescriptor = mPrintControl.getProblems();	
        RangeSettings mRange = mPrintAttribute.getRangeSettings();
        // The document id is only needed to ask PrintWrapper for each sheet's problem and card
        // number in print-all mode.
        long docID = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
        TICard firstIncludedCard = (TICard) mRange.getFirst();
        TICard lastIncludedCard = (TICard) mRange.getLast();

        // Defaults cover the whole document, from card 1 of problem 1 to the last card of the last
        // problem; a range mode other than ALL_PAGES replaces all four with the range's first and
        // last cards.
        int firstProblemToInclude =  1;
        int firstCardToInclude = 1;
        int lastProblemToInclude =  mPrintControl.getNumberOfProblems();
        int lastCardToInclude =  mPrintControl.getLastCard();
        if (mPrintAttribute.getRangeSettings().getMode() != RangeSettings.MODE.ALL_PAGES) {
            firstProblemToInclude = firstIncludedCard.getProblemID();
            firstCardToInclude = firstIncludedCard.getCardOrder();
            lastProblemToInclude = lastIncludedCard.getProblemID();
            lastCardToInclude = lastIncludedCard.getCardOrder();
        }

        int sheetsDrawn = 1;
    	
        // In print-all mode each native sheet inside the range becomes its own Sheet holding a
        // single card, and the method returns here.
        if (mPrintAttribute.getPrintAll()) {
            int problemNumber = 0;
            //each card in range gets a sheet of its own
            for (int i = 1; i <= mPrintControl.getNumberOfSheets(); i++) {
               boolean isFirstCardInList = false;
                DocumentInformation docInfo = PrintWrapper.getSheetInfo(docID, i);
                
                if (docInfo.getProblemNumber() >= firstProblemToInclude) {
                    // Cards before the first included card of the first problem are skipped.
                    if (docInfo.getProblemNumber() == firstProblemToInclude
                            && docInfo.getCardNumber() < firstCardToInclude) 
                    {
                        continue;
                    } else if ((docInfo.getProblemNumber() == lastProblemToInclude && docInfo.getCardNumber() > lastCardToInclude)
                                    || docInfo.getProblemNumber() > lastProblemToInclude) 
                    {
                      break;
                    } else {
                          Sheet  oneSheet = new Sheet(sheetsDrawn++);
                            TICard thisCard = new TICard(i, docInfo.getProblemNumber(), new Point(0, 0));
                            thisCard.setCardOrder(docInfo.getCardNumber());
                            // problemNumber holds the highest problem seen, so only the first card
                            // of each new problem is flagged; sheets from problems 1, 1, 2 give
                            // true, false, true.
                            if (docInfo.getProblemNumber() > problemNumber) {
                                problemNumber = docInfo.getProblemNumber();
                                isFirstCardInList = true;
                            }
                            thisCard.setIsFistCardInList(isFirstCardInList);
                            oneSheet.addCard(thisCard);
                            
                        	mSheetToPrint.add(oneSheet);
                       }
                }
    		}
            
            
            return mSheetToPrint;
    	}
        
        // Grid branch: cards are packed into cells of a column-by-row grid, several per sheet.
        int cardsPerSheet = mPrintAttribute.getPagesPerSheetSettings().getValue();
    	boolean groupByProblem = mPrintAttribute.getGroupPagesByProblemSettings().getValue();

    	// cardsPerColumn bounds currentCol and cardsPerRow bounds currentRow; 4 per sheet gives 2
    	// and 2, 2 per sheet gives 1 and 2, 1 gives 1 and 1.
    	int cardsPerColumn = cardsPerSheet <= 2? 1 : 2;
    	int cardsPerRow = cardsPerSheet/cardsPerColumn;
    	
    	int currentRow = 0;
    	int currentCol = 0;

        int currentProblem = 0;
    	
    	// Layout value 0 swaps the two bounds, so 2 per sheet becomes 2 columns in 1 row instead
    	// of 1 column in 2 rows.
    	if(mPrintAttribute.getLayoutSettings().getValue() == 0)
    	{
    		int tmp =  cardsPerColumn;
            cardsPerColumn = cardsPerRow;
            cardsPerRow = tmp;
    	}
        // oneSheet collects cards until its grid is full, then it is stored and a new sheet with
        // the next id is started.
        Sheet  oneSheet = new Sheet(sheetsDrawn);
    	for(Vector<TICard> problem : mDocumentTIDescriptor)
    	{
            currentProblem++;
            // currentProblem counts from 1, matching the problem ids taken from the range.
            if(currentProblem < firstProblemToInclude)
               continue;

    		int cardinProblem = 0;
            for(TICard card : problem)
    		{
               //this first if handle the first and last problems preventing
                //to add incorrect cards in them
                cardinProblem++;
                if (currentProblem==firstProblemToInclude && cardinProblem < firstCardToInclude) 
               {
                    continue;
               }

                // The flag is cleared first because these card objects are shared and may still
                // carry a flag from an earlier build.
                card.setIsFistCardInList(false);
                // The flagged card is the first included card of each problem: firstCardToInclude
                // in the first problem, card 1 in every later one.
                if(currentProblem==firstProblemToInclude && cardinProblem == firstCardToInclude)
                {
                    card.setIsFistCardInList(true);
                }
                else if(currentProblem != firstProblemToInclude && cardinProblem == 1)
                {
                    card.setIsFistCardInList(true);
                }
                // Cells fill along a row first; in a 2 by 2 grid the cards land at (0,0), (1,0),
                // (0,1), (1,1) before the sheet is stored.
                card.setCardPosition(currentCol++, currentRow);
                oneSheet.addCard(card);
                if(currentCol>=cardsPerColumn)
                {
                   currentCol = 0;
                    currentRow++;
                    // A full grid stores the sheet; the next sheet's id comes from the
                    // pre-incremented counter, so ids stay consecutive from 1.
                    if(currentRow>=cardsPerRow)
                    {
                       currentRow = 0;
                    	mSheetToPrint.add(oneSheet);
                        oneSheet = new Sheet(++sheetsDrawn);
                    }
                }
                // Both counters must reach the last included problem and card before the card loop
                // stops.
                if (currentProblem >= lastProblemToInclude  &&  cardinProblem >= lastCardToInclude)
                {
                    break;
                }
            }

            // With grouping on, a partly filled row is closed so the next problem starts on a
            // fresh row, which may also complete and store the sheet.
            if (currentProblem < lastProblemToInclude)
            {
                if ( currentCol != 0 && groupByProblem )
                {
                    currentRow++;
                    if(currentRow>=cardsPerRow)
                    {
                        currentRow = 0;
                        mSheetToPrint.add(oneSheet);
                        oneSheet = new Sheet(++sheetsDrawn);
                    }
                    currentCol = 0;
                }	
            }
            else
            {
                // After the last problem the open sheet is stored only if it holds cards; when the
                // grid had just filled, both counters are 0 and no empty sheet is added.
                if (currentCol != 0   ||  currentRow != 0)
                {
                    mSheetToPrint.add(oneSheet);
                }
                break;
            }
    	}

    	LOG.info(mSheetToPrint.size() + " printable sheets were created.");
    	
    	return mSheetToPrint;
    }

   
    /**
     * Computes the body rectangle between header and footer from the current margins,
     * independently of any built sheet.
     */
    public Body getBody() {
        MarginSettings settings = mPrintAttribute.getMarginSettings();
        int topMargin = settings.getTopPixelMargin();
        int rightMargin = settings.getRightPixelMargin();
    	int leftMargin = settings.getLeftPixelMargin();
    	int bottomMargin = settings.getBottomPixelMargin();

        Dimension size = mPrintAttribute.getSheetSizeSettings().getMediaSize(2);
    	int sheetWidth = size.width;
    	int sheetHeight = size.height;
        // sheetHeight minus particularSheetHeight is always MINIMUN_MARGIN plus FOOTER_SIZE, i.e.
        // 38.
        int particularSheetHeight = sheetHeight - MINIMUN_MARGIN - FOOTER_SIZE;
        int particularSheetWidth = sheetWidth - (rightMargin + leftMargin);
    	int bodyXPosution = leftMargin;
        int bodyYPosution = MINIMUN_MARGIN;
        // With the header on, offset is 40 + 4 = 44, so the body starts at 18 + 44 = 62 plus any
        // problem-name space.
        int offset = 0;
        if (mPrintAttribute.getHeaderSettings().getValue()) 
        {
            offset = HEADER_SIZE + SPACE_BETWEEN_AREAS;
        }
        int problemNameSpace = 0;
        // The 20 pixel problem-name strip is reserved only in print-all mode with the problem page
        // setting on.
        if (mPrintAttribute.getPrintAll() && mPrintAttribute.getProblemPageSettings().getValue()) {
            problemNameSpace = 20;
        }
        bodyYPosution += offset + problemNameSpace;
        // A top margin beyond the header area wins; a top margin of 72 with the header on moves
        // the body from 62 to 72 plus the name strip.
        if (topMargin > MINIMUN_MARGIN + offset) {
            bodyYPosution = topMargin + problemNameSpace;
        }
        // Example: sheet height 792, body top 62, no name strip gives 792 - 62 - 38 - 4 = 688.
        int bodyHeight = sheetHeight - bodyYPosution - problemNameSpace - (sheetHeight - particularSheetHeight) - SPACE_BETWEEN_AREAS;
        // A bottom margin larger than the 38 pixel footer band replaces it and the spacing: a
        // bottom margin of 72 gives 792 - 62 - 72 = 658.
        if (bottomMargin > sheetHeight - particularSheetHeight) {
            bodyHeight = sheetHeight - bodyYPosution - problemNameSpace - bottomMargin;
        }

    	Body oBody = new Body();
        oBody.setPosition(new Point(bodyXPosution, bodyYPosution));
    	oBody.setDimension(new Dimension(particularSheetWidth, bodyHeight));
    	return oBody;
    }

   
    /**
     * Do the following:
     * 		Update Position and dimension of Body
     * 		Update the Body and Cards dimension
     * Return a vector with all the objects that needs to be drawn
     * including the body and particular sheet with the position and 
     * dimension already set
     */
    public Vector<TIPrintable> updateSheet(int pageNumber) 
    {
        Vector<TIPrintable> mSheetToPrint_or_preview = null;
        // Publish view gets no printables; callers must handle null here and for page numbers past
        // the last sheet.
        if (mPrintControl.isPublishView())
            return null;
        Vector<Sheet> mSheetsToPrint = mPrintControl.getPrintableSheets();

        if (pageNumber > mSheetsToPrint.size()) {
            LOG.info("The page "+pageNumber+" is invalid, no printables were generated");
            return mSheetToPrint_or_preview;
        }

    	// pageNumber is 1-based and must be at least 1 for this lookup.
    	Sheet oSheet = mSheetsToPrint.get(pageNumber-1);
        int cardsPerSheet;

        Dimension size = mPrintAttribute.getSheetSizeSettings().getMediaSize(2);
        cardsPerSheet = mPrintAttribute.getPagesPerSheetSettings().getValue();
        // Print-all sheets each hold one card, so the grid is forced to 1 by 1.
        if (mPrintAttribute.getPrintAll()) {
             cardsPerSheet = 1;
    	}
        int pageWidth = size.width;
        int pageHeight = size.height;
    	int cardsPerColumn = cardsPerSheet <= 2? 1 : 2;
    	int cardsPerRow = cardsPerSheet/cardsPerColumn;

        MarginSettings settings = mPrintAttribute.getMarginSettings();
        int topMargin = settings.getTopPixelMargin();
        int rightMargin = settings.getRightPixelMargin();
        int leftMargin = settings.getLeftPixelMargin();
        int bottomMargin = settings.getBottomPixelMargin();
        mSheetToPrint_or_preview = new Vector<TIPrintable>();

    	int xPosition = leftMargin;
        int width = pageWidth - (rightMargin + leftMargin);
        int height = 0;
        int headerHeight = 0;
        int bodyXPosution = 0;
        int bodyYPosution = 0;
        int bodyWidth = 0;
        int bodyHeight = 0;
    	
    	if(mPrintAttribute.getLayoutSettings().getValue() == 0)
    	{
    		int tmp =  cardsPerColumn;
            cardsPerColumn = cardsPerRow;
            cardsPerRow = tmp;
    	}
    	
        // The header spans the margin-to-margin width, 40 high, MINIMUN_MARGIN from the top edge.
        if (mPrintAttribute.getHeaderSettings().getValue()) {
            DocumentInfo header = new DocumentInfo();

            bodyXPosution = xPosition;
            bodyYPosution = MINIMUN_MARGIN;
            bodyWidth = width;
            headerHeight = HEADER_SIZE;
            header.setTypeOfInfo(1);
    	    header.setLeftText(mPrintAttribute.getHeaderSettings().getHeaderText());
            header.setRightText("");
            header.setPosition(new Point(bodyXPosution, bodyYPosution));
            header.setDimension(new Dimension(bodyWidth, headerHeight));
            mSheetToPrint_or_preview.add(header);
        }
        xPosition = leftMargin;
        bodyXPosution = xPosition;
        height = FOOTER_SIZE;
        // The footer sits 38 pixels above the page bottom whether or not footer text is enabled;
        // only its left text depends on the setting.
        bodyYPosution = pageHeight - MINIMUN_MARGIN - height;
        int footerYPosition = bodyYPosution;
        bodyWidth = width;

        DocumentInfo footer = new DocumentInfo();
        footer.setTypeOfInfo(2);
        if (mPrintAttribute.getFooterSettings().getValue()) 
        {
            footer.setLeftText(mPrintControl.getDocument().getDocumentFileName());
        }
        // The right text shows the sheet's id against the total count of printable sheets, joined
        // by a localized word.
        int pageNo     = oSheet.getId();
        String ofText = MessageUtils.lookupMessage("printDialog.previewPanel.of.label");
        int allPages   = mPrintControl.getNumberOfPrintableSheets();

        footer.setRightText(pageNo + " " + ofText + " " + allPages);
        footer.setPosition(bodyXPosution, bodyYPosution);
    	footer.setDimension(bodyWidth, height);
        mSheetToPrint_or_preview.add(footer);

        bodyXPosution = leftMargin;
        // The body top is computed as in getBody, but without the problem-name strip.
        bodyYPosution = MINIMUN_MARGIN + headerHeight;
        if (mPrintAttribute.getHeaderSettings().getValue()) {
            bodyYPosution = bodyYPosution + SPACE_BETWEEN_AREAS;
        }
        if (topMargin > bodyYPosution) {
            bodyYPosution = topMargin;
        }
        bodyWidth = width;
        // pageHeight minus footerYPosition is again 38, so the body ends 4 pixels above the footer
        // unless a larger bottom margin overrides it.
        bodyHeight = pageHeight - bodyYPosution - (pageHeight - footerYPosition) - SPACE_BETWEEN_AREAS;
        if (bottomMargin > pageHeight - footerYPosition) {
            bodyHeight = pageHeight - bodyYPosution - bottomMargin;
        }
        Body oBody = new Body();
        oBody.setPosition(new Point(bodyXPosution, bodyYPosution));
    	oBody.setDimension(new Dimension(bodyWidth, bodyHeight));
    	mSheetToPrint_or_preview.add(oBody);

    	// Integer division splits the body evenly; a 576 by 688 body in a 2 by 2 grid gives 288 by
    	// 344 cells.
    	int cardWidth = oBody.getWidth()/cardsPerColumn;
    	int cardHeight = oBody.getHeight()/cardsPerRow;

        int spaceForProblemNumber = 0;
        int extraSpaceForComments = 0;

        // Unlike getBody, this reserve applies whether or not print-all mode is on.
        if (mPrintAttribute.getProblemPageSettings().getValue()) 
        {
            spaceForProblemNumber = 20;
        }
        // Comment space totals 34 pixels with the problem-number reserve: 14 extra when the number
        // is shown, 34 when it is not.
        if (mPrintAttribute.getShowCommentSettings().getValue() && !mPrintAttribute.getPrintAll()) 
        {
            extraSpaceForComments = 34 - spaceForProblemNumber;
        }
    	for(TICard aCard : oSheet.getCards())
    	{
    		Point oPos = aCard.getCardPosition();
    		int OffsetX = 0;
    	    int OffsetY = 0;
    		
            // Each card's cell origin is its grid cell times the cell size, offset by the body
            // position.
            bodyXPosution = cardWidth * oPos.x + oBody.getX();
            bodyYPosution = cardHeight * oPos.y + oBody.getY();
            bodyWidth = cardWidth;
            bodyHeight = cardHeight;

            OffsetX = bodyWidth/10;
            // In multi-column grids the width loses a tenth to leave a gap between columns; 288
            // becomes 288 - 28 = 260.
            width = bodyWidth - ((cardsPerColumn > 1)? OffsetX : 0);
            int spaceBetweenSheetAndProblemNumber = 2;
            // In multi-row grids each cell loses 2 pixels to separate rows.
            int cardSheetHeight = bodyHeight - ((cardsPerRow > 1)? spaceBetweenSheetAndProblemNumber : 0);

            OffsetY = bodyYPosution + spaceForProblemNumber;
    		// The card area starts 20 below the cell top and loses 20 above and below plus comment
    		// space; 344 - 2 = 342 gives 342 - 40 - 14 = 288.
    		height = cardSheetHeight - spaceForProblemNumber * 2 - extraSpaceForComments;

            CardSheet sheet = getNewCardSheet();
            sheet.setPosition(bodyXPosution, bodyYPosution);
            sheet.setDimension(width, cardSheetHeight);
            sheet.setCardSize(OffsetY, height);
            sheet.setCard(aCard);
            mSheetToPrint_or_preview.add(sheet);
      }
    	
    	return mSheetToPrint_or_preview;
    }

    //creates the CardSheet for a card; subclasses may override it
    protected CardSheet getNewCardSheet() {
        return new CardSheet();
    }
 
}
