package com.ti.et.phoenix.print;

import com.ti.et.phoenix.print.model.CopiesSettings;
import com.ti.et.phoenix.print.model.FooterSettings;
import com.ti.et.phoenix.print.model.GroupPagesByProblemSettings;
import com.ti.et.phoenix.print.model.HeaderSettings;
import com.ti.et.phoenix.print.model.LayoutSettings;
import com.ti.et.phoenix.print.model.MarginSettings;
import com.ti.et.phoenix.print.model.PageMediaSettings;
import com.ti.et.phoenix.print.model.PagesPerSheetSettings;
import com.ti.et.phoenix.print.model.PrintServiceSettings;
import com.ti.et.phoenix.print.model.ProblemPageSettings;
import com.ti.et.phoenix.print.model.PublishViewSettings;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.print.model.ShowCommentsSettings;
import com.ti.et.phoenix.print.model.ViewPreviewSettings;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.logging.Logger;

/**
 * Holds one settings object per print option, plus the page format and the print-all flag, for a
 * single print job.
 */
public class PrintAttribute {
	
	private static final Logger LOG = Logger.getLogger(PrintAttribute.class.getSimpleName());

	/**
	 * Page height and width, public and 0 until set by callers.
	 */
	public int page_h = 0;
	public int page_w = 0;
	
	/** Show comment GUI and print attributes*/
	private ShowCommentsSettings mCommentSettings;
	/** Layout GUI and print attributes*/
	private LayoutSettings mLayoutSettings;
	/** Margin GUI and print attribute*/
	private MarginSettings mMarginSettings;
	/** Sheet Size GUI and print attribute*/
	private SheetSizeSettings mSheetSize;
	/** Page Media GUI and print attribute*/
	private PageMediaSettings mPageMediaSettings;
	/** Pages Per Sheet GUI and print attribute*/
	private PagesPerSheetSettings mPagesSettings;
	/** Problem page GUI and print attribute*/
	private ProblemPageSettings mAddProblemPageSettings;
	/** Group Pages By Problem GUI and print attribute*/
	private GroupPagesByProblemSettings mGroupPagesByProblemSettings;
	/** View preview GUI and print attribute*/
	private ViewPreviewSettings mViewPreview;
	/** Container for storing print attributes*/
	private PageFormat mPrintPageFormat;
	
	/** Flag for print all, selection print, current page print option*/
	private boolean mPrintAll;
	
	/** Header GUI and print attribute*/
	private HeaderSettings mAddHeaderSettings;
	/** Footer GUI and print attribute*/
	private FooterSettings mAddFooterSettings;
	/** Page Range GUI and print attribute*/
	private RangeSettings mRangeSettings;
	/** Copies GUI and print attribute*/
	private CopiesSettings mCopiesSettings;
	/** Print service GUI and print attribute*/
	private PrintServiceSettings mServiceSettings;
	/** Publish view GUI and print attribute*/
	private PublishViewSettings mPublishViewSettings;
	
	/**
	 * Constructor
	 */
	public PrintAttribute(){
		// All settings are built eagerly; if one constructor throws, that one and every later
		// field stay null.
		initializeSettings();
	}
	
	/**
	 * Method for initializing print settings 
	 */
	private void initializeSettings(){
		
		// One try covers every setting, so an exception is only logged and the object is still
		// returned partly filled.
		try{
			mServiceSettings = new PrintServiceSettings();
		
			// Sheet size depends on whether publish view is on when this object is created; later
			// changes to that mode do not update it.
			mSheetSize = new SheetSizeSettings(PrintControl.getINSTANCE().isPublishView());
		
			mRangeSettings = new RangeSettings();		
			mCopiesSettings = new CopiesSettings();
			
			mLayoutSettings = new LayoutSettings();		
			mPagesSettings = new PagesPerSheetSettings();
		
			mCommentSettings = new ShowCommentsSettings();
		
			// Set here, so the lazy default in getCurrentPageFormat is only used when
			// initialization failed before this line.
			mPrintPageFormat = new PageFormat();
		
			mPageMediaSettings = new PageMediaSettings();
			mMarginSettings = new MarginSettings();
			mAddProblemPageSettings = new ProblemPageSettings();
			mGroupPagesByProblemSettings = new GroupPagesByProblemSettings();
		
			mViewPreview = new ViewPreviewSettings();
		
			mAddHeaderSettings = new HeaderSettings();		
			mAddFooterSettings = new FooterSettings();
			
			mPublishViewSettings = new PublishViewSettings();
		}
		catch(Exception ex){
			// Only a warning is logged; callers may receive null from the getters for settings
			// that were never built.
			LOG.warning("Error while initializing print settings: "+ex);
		}		
	}
	
	/**
	 * Access to Print Attribute PageFormat
	 * @return Print Attribute PageFormat
	 */
	public PageFormat getCurrentPageFormat(){
		
		//Check if PageFormat has been defined for Print Attributes
		if(null==mPrintPageFormat){
			//Create a default PageFormat from default printer
			mPrintPageFormat = PrinterJob.getPrinterJob().defaultPage();
			//Apply orientation from the layout settings
			mPrintPageFormat.setOrientation(this.getLayoutSettings().getValue());
		}
		// With the lazy path, orientation comes from the layout settings, which throws if
		// mLayoutSettings is also null.
		return mPrintPageFormat;
	}
	
	/**
	 * Access to Sheet Size GUI and attribute
	 * @return SheetSizeSettings Sheet Size object
	 */
	public SheetSizeSettings getSheetSizeSettings(){
		return mSheetSize;
	}
	
	/**
	 * Access to Margin GUI and attribute
	 * @return MarginSettings Margin object
	 */
	public MarginSettings getMarginSettings(){
		return mMarginSettings;
	}
	
	/**
	 * Access to Layout GUI and attribute
	 * @return LayoutSettings Layout object
	 */
	public LayoutSettings getLayoutSettings(){
		return mLayoutSettings;
	}
	
	/**
	 * Access to Pages Per Sheet GUI and attribute
	 * @return PagesPerSheetSettings Pages Per Sheet object
	 */
	public PagesPerSheetSettings getPagesPerSheetSettings(){
		return mPagesSettings;
	}
	
	/**
	 * Access to Show Comments GUI and attribute
	 * @return ShowCommentsSettings Show Comments object
	 */
	public ShowCommentsSettings getShowCommentSettings(){
		return mCommentSettings;
	}
	
	/**
	 * Access to Problem Page GUI and attribute
	 * @return ProblemPageSettings Problem Page object
	 */
	public ProblemPageSettings getProblemPageSettings(){
		return mAddProblemPageSettings;
	}
	
	/**
	 * Access to Group Page by Problem GUI and attribute
	 * @return GroupPagesByProblemSettings Group Page by Problem object
	 */
	public GroupPagesByProblemSettings getGroupPagesByProblemSettings(){
		return mGroupPagesByProblemSettings;
	}
	
	/**
	 * Access to View Preview GUI and attribute
	 * @return ViewPreviewSettings View Preview object
	 */
	public ViewPreviewSettings getViewPreviewSettings(){
		return mViewPreview;
	}
	
	/**
	 * Access to Print Service GUI and attribute
	 * @return PrintServiceSettings Print Service object
	 */
	public PrintServiceSettings getServiceSettings(){
		return mServiceSettings;
	}
	
	/**
	 * Access to Footer GUI and attribute
	 * @return FooterSettings Footer object
	 */
	public FooterSettings getFooterSettings(){
		return mAddFooterSettings;
	}
	
	/**
	 * Access to Copies GUI and attribute
	 * @return CopiesSettings Copies object
	 */
	public CopiesSettings getCopiesSettings(){
		return mCopiesSettings;
	}
	
	/**
	 * Access to Page Media GUI and attribute
	 * @return PageMediaSettings Page Media object
	 */
	public PageMediaSettings getPageMediaSettings(){
		return mPageMediaSettings;
	}
	
	/**
	 * Access to Page Range GUI and attribute
	 * @return RangeSettings Page Range object
	 */
	public RangeSettings getRangeSettings(){
		return mRangeSettings;
	}
		
	/**
	 * Access to Header GUI and attribute
	 * @return HeaderSettings Header object
	 */
	public HeaderSettings getHeaderSettings(){
		return mAddHeaderSettings;
	}
	
	/**
	 * Access to Publish View GUI and attribute
	 * @return PublishViewSettings Publish View object
	 */
	public PublishViewSettings getPublishViewSettings(){
		return mPublishViewSettings;
	}
	
	/**
	 * Method for setting Print All flag: All Pages, Selected Pages, Current Page
	 */
	public void setPrintAll(boolean _printAll){
		
		// A single boolean, so the three choices in the comment cannot all be told apart from this
		// flag.
		mPrintAll = _printAll;
	}
	
	/**
	 * Accessor for Print All flag: All Pages, Selected Pages, Current Page
	 * @return boolean Print All 
	 */
	public boolean getPrintAll(){
		
		return mPrintAll;
	}
}
