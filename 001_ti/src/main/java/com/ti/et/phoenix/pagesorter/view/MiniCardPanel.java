package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MiniCardPanel extends JPanel implements Transferable {

  private final static Logger LOG = Logger.getLogger("MiniCardPanel");
 
  private transient VolatileImage bufferImage = null ;
  private transient VolatileImage scaledBufferImage = null;
  
  private static final transient GraphicsConfiguration CONFIGURATION = GraphicsEnvironment
  .getLocalGraphicsEnvironment().
getDefaultScreenDevice()
  .getDefaultConfiguration();
  
  private static final long serialVersionUID = 3891700485074454389L;
 
  private static int PAGE_SORTER_PANEL_TAB = 60;
  private static double MINICARD_PERCENTAJE_WIDHT = 0.9;  

  private final static Border kGreyMatteBorder = BorderFactory.createMatteBorder(
      4,
      4,
      4,
      4,
      Color.lightGray);
  private final static Border kEmptyBorder = BorderFactory.createEmptyBorder(
      8,
      8,
      8,
      8);

  public final static DataFlavor CARD_DATA_FLAVOR;

  static {
    CARD_DATA_FLAVOR = new DataFlavor(MiniCardPanel.class,
        "MiniCardPanel");
  }

  private DataFlavor mDataFlavors[] =
      {CARD_DATA_FLAVOR};


  private int mOverallCardIndex;
  private Document mDoc;
  private boolean mSelected = false;
  private boolean mActive = false;

  private JPanel mMiniCardPanel = null;
  private JLabel mMiniCardLabel = null;
  private CustomImageLabel mImageLabel = null;
  private ADocumentApplication mApp;

  /**
   * Constructor for the MiniCardPanel object
   *
   * @param mApp             the owning application
   * @param doc              the document of the card
   * @param overallCardIndex the overall index of the card
   */
  public MiniCardPanel(ADocumentApplication mApp, Document doc,
                       int overallCardIndex) {

    this.mApp = mApp;
    // These settings are overridden by init, which turns double buffering back on.
    this.setDoubleBuffered(false);
    this.setIgnoreRepaint(true);
    this.mDoc = doc;
    this.mOverallCardIndex = overallCardIndex;
    this.init();
  }

  /**
   * Sets the miniCardLabel attribute of the MiniCardPanel object
   *
   * @param label The new miniCardLabel value
   */
  public void setMiniCardLabel(String label) {
    int value = 0;

    try {
      value = Integer.parseInt(label);
    } catch (NumberFormatException e) {
      LOG.warning("setMiniCardLabel NumberFormatException" + e.toString());
      LOG.warning("card label is expected to be a number in the range of 1-30!");
    }

    // Numbers below 10 get extra padding so single and double digit labels line up. A label that
    // is not a number counts as 0 and also gets the wide padding.
    if (value < 10) {
      // to gain individual number alignment
 
     mMiniCardLabel.setText("   " + label);
    } else {
      mMiniCardLabel.setText(" " + label);
    }

    
  }

  public void setOverallCardIndex(int overallCardIndex) {
    this.mOverallCardIndex = overallCardIndex;
  }


  /**
   * Sets the miniCardBorder attribute of the MiniCardPanel object
   *
   * @param newBorder The new miniCardBorder value
   */
  private void setMiniCardBorder(Border newBorder) {

    this.mMiniCardPanel.setBorder(newBorder);
  }

  /**
   * Sets the selected attribute of the MiniCardPanel object
   *
   * @param selected The new selected value
   */
  public void setSelected(boolean selected) {

    this.mSelected = selected;
    this.repaint();
  }

  /**
   * Sets the active attribute of the MiniCardPanel object
   *
   * @param active The new active value
   */
  public void setActive(boolean active) {
    // Repaints only on a real change, because each paint re-renders the card.
    if (active != mActive) {
      mActive = active;
      this.repaint();
    }
  }

  /** One-time initialization method. */
  private void init() {
    this.setDoubleBuffered(true);
    this.setOpaque(false);
    setName("Card_" + mDoc.getProblemId() + "." + mDoc.getPageId());
    this.setBackground(PlatformManagement.getLafBackground());
    this.setBorder(kEmptyBorder);
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    mMiniCardPanel = new JPanel(new BorderLayout());

    mMiniCardPanel.setBackground(PlatformManagement.getLafBackground());

    mImageLabel = new CustomImageLabel(
        this.mApp.getResourceManager().createImageIcon("spacer16.png"),
        SwingConstants.CENTER);
    mImageLabel.setPreferredSize(getMinicardPanelDimension());
    mImageLabel.setSize(getMinicardPanelDimension());
    mMiniCardPanel.add(mImageLabel, BorderLayout.CENTER);

    mMiniCardLabel = new JLabel();
    mMiniCardLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    Box wVBox = Box.createVerticalBox();
    wVBox.add(Box.createVerticalGlue());
    wVBox.add(mMiniCardLabel);
    Box wBox = Box.createHorizontalBox();
    wBox.add(mMiniCardPanel);
    wBox.add(wVBox);
    wBox.add(Box.createHorizontalGlue());
    this.add(wBox);
  }
  
  public static BufferedImage createCompatibleImage(int width, int height)
  {
    return CONFIGURATION.createCompatibleImage(width, height);
  }

  /**
   * Gets the transferData attribute of the MiniCardPanel object
   *
   * @param flavor the requested flavor
   * @return       The transferData value
   */
  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException {

    // The panel itself is the transfer payload whatever flavor is asked for; dropping a card hands
    // over this live component.
    return this;
  }

  /**
   * Gets the transferDataFlavors attribute of the MiniCardPanel object
   *
   * @return   The transferDataFlavors value
   */
  public DataFlavor[] getTransferDataFlavors() {

    return this.mDataFlavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return CARD_DATA_FLAVOR.equals(flavor);
  }

  /**
   * Gets the imageBounds attribute of the MiniCardPanel object
   *
   * @return   The imageBounds value
   */
  public Rectangle getImageBounds() {
    // The label's bounds are relative to mMiniCardPanel, so that panel's offset is added to
    // express them in this panel's coordinates.
    Rectangle base = this.mMiniCardPanel.getBounds();
    Rectangle bounds = this.mImageLabel.getBounds();
    bounds.x += base.x;
    bounds.y += base.y;
    return bounds;
  }

  public void updateBufferImage() {
    this.mImageLabel.updateBufferedImage(true,true);
  }
  
  public void updateBufferImage(int x, int y, int width, int height){this.mImageLabel.updateBufferedImageNative(x, y, width, height);}
  
  public void addUpdateArea(int x, int y, int width, int height){this.mImageLabel.addUpdateArea(x, y, width, height);}

  public boolean isImageOld() {
    return this.mImageLabel.isImageOld();
  }
  
 
  public Image getScaledBufferedImage() {
    return this.mImageLabel.getScaledBufferedImage();
  } 
  
  public Image getUnscaledBufferedImage() {
   return this.mImageLabel.getUnscaledBufferedImage();
 }  
  
  public void clearBufferedImage() {
    // Buffers are freed only once stale, so a card that has just been painted keeps its images.
    if (this.isImageOld()) {
      if ( bufferImage != null )
      {
        bufferImage.flush();
        bufferImage = null;
      }
      if ( scaledBufferImage != null)
      {
        scaledBufferImage.flush();
        scaledBufferImage = null;
      }
    }
  }

 
     
  public Dimension getRenderingSize() {

    int posX = 0, posY = 0;
    // Get the dimensions from the buffered image
    Dimension miniCardPanelDimension = getMinicardPanelDimension();

    // Label insets and this panel's insets are counted on both sides by doubling the left or top
    // value, which assumes symmetric insets.
    int width = (int) miniCardPanelDimension.getWidth()
        + (mMiniCardLabel.getInsets().left * 2) + mMiniCardLabel.getWidth()
        + (this.getInsets().left * 2);

    int height = ((int) miniCardPanelDimension
        .getHeight() + (this.getInsets().top * 2));

    return new Dimension(width, height);
    
    

  }

  protected void paintComponent(Graphics g) {

    // A selected card paints the highlight image scaled to the whole panel before the children
    // paint over it.
    if (this.mSelected) {

      g.drawImage(this.mApp.getResourceManager().createImageIcon(
          this.mApp.getResourceManager().lookupMessage(
              "background.pagesorter.minicard")).getImage(), 0, 0, this
          .getWidth(), this.getHeight(), this);

    }
    
      super.paintComponent(g);

  }

  /**
   * Gets the minicard Panel dimension.
   * 
   * @return The minicardPanelDimension value
   */
  private Dimension getMinicardPanelDimension() {

    // the same width of each minicard
    int minicardPanelWidth = 0;
    String pgSorterRootId = this.mApp.getName() + "pagesorter";
 
    // Every minicard takes its width from the page sorter panel, so all cards share one size, and
    // a resize changes every card on its next paint.
    minicardPanelWidth = this.mApp.getPerspective().getPanel(pgSorterRootId).getWidth()
        - PAGE_SORTER_PANEL_TAB;
    
    int cardWidth =  ApplWrapper.getCardResolution().getWidth();
    
    int cardHeight = ApplWrapper.getCardResolution().getHeight()- 
        (ApplWrapper.getCardResolution().getInsetTop() + 
            ApplWrapper.getCardResolution().getInsetBottom());
    
    
    // Aspect ratio of the visible card, height without the top and bottom insets divided by width.
    // The thumbnail height is derived from it, e.g. a 320x240 card with 0 insets in a 260 px panel
    // gives (260-60)*0.9 = 180 wide and 135 high.
    double relation = (double)cardHeight/cardWidth;
    
    //we adjust the with of the minicard panel to the with of the panel minus
    //some aprox pixel to decore the minicards.
    return new Dimension((int) (minicardPanelWidth*MINICARD_PERCENTAJE_WIDHT), 
        (int) ( minicardPanelWidth*MINICARD_PERCENTAJE_WIDHT*relation ) );
  }

  /**
   * Gets the mDoc.
   * @return the mDoc
   */
  public Document getmDoc() {
      return mDoc;
  }
  /**
   * Sets the mDoc.
   * @param mDoc the mDoc to set
   */
  public void setmDoc(Document mDoc) {
      this.mDoc = mDoc;
  }
    /**
     * Gets the mOverallCardIndex.
     * @return the mOverallCardIndex
     */
    public int getmOverallCardIndex() {
        return mOverallCardIndex;
    }

    /**
     * Sets the mOverallCardIndex.
     * @param mOverallCardIndex the mOverallCardIndex to set
     */
    public void setmOverallCardIndex(int mOverallCardIndex) {
        this.mOverallCardIndex = mOverallCardIndex;
    }
  
  
  
  
  
  
  private class CustomImageLabel extends javax.swing.JPanel {

    private static final long serialVersionUID = -5752062166764337475L;
    //time out for the buffer loose the data inside it (in ms)
    private static final long  MAX_AGE = 700; //time in miliseconds for buffer time out 
    
    private long age = 0;
    private Rectangle invalidArea = null;
    
    public Image getScaledBufferedImage(){ return scaledBufferImage;  }
    
    /**
     * Each call widens the pending area to the bounding box of all requests, e.g. (0,0,10,10) plus
     * (20,20,5,5) gives (0,0,25,25). Synchronized because updateBufferedImage reads and clears the
     * same field.
     */
    public synchronized void addUpdateArea(int x, int y, int width, int height){
    if ( invalidArea == null )
       invalidArea = new Rectangle(x,y,width,height);
    else
       invalidArea = invalidArea.union(new Rectangle(x,y,width,height)); 
    }

    
  public Image getUnscaledBufferedImage(){ return bufferImage;  }  

  /**
   * Constructor for the MiniCardPanel.CustomImageLabel object
   * 
   * @param image the icon, not used
   * @param horizontalAlignment the alignment, not used
   */
  public CustomImageLabel(Icon image, int horizontalAlignment) {

    this.setDoubleBuffered(false);
    this.setIgnoreRepaint(true);

  }

  /**
   * Gets the cardViewer dimension.
   * 
   * @return The cardViewerDimension value
   */
  private Dimension getCardViewerDimension() {

    TIDocumentDesktopViewer cardViewer = mDoc.getCardViewer();
    int height = cardViewer.getHeight();
    int trim = ApplWrapper.getCardResolution().getInsetTop()
        + ApplWrapper.getCardResolution().getInsetBottom();
    // In device mode the visible card excludes the top and bottom trim. With the viewer tab active
    // that trim is scaled by the mode's scale value, otherwise it is subtracted as is.
    if (mDoc.getWnd().getDocumentMode().isDeviceMode()) {
      // if viewing through device mode (which can be with or without tab)
      if (mApp.getDocViewerManager()
          .isActiveViewerTab()) {
        // subtract the scaled trim
        height = (int) (height - trim * mDoc.getWnd().getDocumentMode()
            .getScaleValue());
      } else {
        // device mode without tab
        height -= trim;
      }
    }

    return new Dimension(cardViewer.getWidth(), height);
  }

  /**
   * Gets the width attribute of the MiniCardPanel object
   * 
   * @return The width value
   */
  public int getWidth() {

    return this.getSize().width;
  }

  /**
   * Gets the height attribute of the MiniCardPanel object
   * 
   * @return The height value
   */
  public int getHeight() {

    return this.getSize().height;
  }

  public void update(Graphics g) {

    super.paint(g);
  }

  /**
   * Gets the size attribute of the MiniCardPanel object
   * 
   * @return The size value
   */
  public Dimension getSize() {

    // Size is always computed from the page sorter panel and never comes from layout, so getWidth
    // and getHeight report the thumbnail size whatever bounds are set.
    return getMinicardPanelDimension();
  }

    /**
     * Update BufferedImage from Card Viewer
     */
  public void updateBufferedImage() {
      updateBufferedImage(true,true);
  }
  
  public boolean checkBufferAge(){
    return  isImageOld(); 
  }
  // Buffer is consider old when majors than MAX_AGE millisec 
  public boolean isImageOld() {
   // The thumbnail counts as stale once more than MAX_AGE (700 ms) has passed since the last
   // refresh; age 0 means stale from the start.
   return (age + MAX_AGE < System.currentTimeMillis());
  }
  
  public synchronized void updateBufferedImage(boolean insets, boolean invalid) {
  
    boolean deviceMode = MiniCardPanel.this.mDoc.getWnd()
    .getDocumentMode().isDeviceMode();

    // A full refresh runs when there is no buffer, when insets is true, or when no area was
    // collected and the image is stale. Paint always passes insets=true, so every paint redraws
    // the whole card.
    if (bufferImage == null || insets || invalidArea == null && isImageOld()  ) {
     
      // Copy from the viewer's live image buffer only when this card is active, the buffer holds
      // this card's page and problem ids, and the buffer has not lost its contents. Otherwise the
      // card is rendered through the native event path.
      if (MiniCardPanel.this.mActive
          && MiniCardPanel.this.mDoc.getCardViewer() != null
          && (deviceMode ? DocProperty.getProperty(
              MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(),
              3) : MiniCardPanel.this.mDoc
              .getCardViewer().getImageBufferCardNumber()) == MiniCardPanel.this.mDoc
              .getPageId()
          && (deviceMode ? DocProperty.getProperty(
              MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(),
              2) : MiniCardPanel.this.mDoc
              .getCardViewer().getImageBufferProblemNumber()) == MiniCardPanel.this.mDoc
              .getProblemId() && MiniCardPanel.this.mDoc.getCardViewer().getImageBuffer()!=null && !MiniCardPanel.this.mDoc.getCardViewer().getImageBuffer().contentsLost()) {
        // active card, the whole card is invalid
        updateBufferedImageActive(0, 0, getCardViewerDimension().width,
            getCardViewerDimension().height);
        
      } else { // inactive card
        updateBufferedImageNative(0, 0, getCardViewerDimension().width,
            getCardViewerDimension().height);
      }
      
        // The whole card was redrawn, so any collected area is already covered and is dropped.
        invalidArea = null;
    } 
    else if (invalidArea != null && isImageOld() ) {
      // have a valid area, use it
      if (MiniCardPanel.this.mActive
          && MiniCardPanel.this.mDoc.getCardViewer() != null
          && (deviceMode ? DocProperty.getProperty(
              MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(),
              3) : MiniCardPanel.this.mDoc
              .getCardViewer().getImageBufferCardNumber()) == MiniCardPanel.this.mDoc
              .getPageId()
          && (deviceMode ? DocProperty.getProperty(
              MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(),
              2) : MiniCardPanel.this.mDoc
              .getCardViewer().getImageBufferProblemNumber()) == MiniCardPanel.this.mDoc
              .getProblemId() &&  MiniCardPanel.this.mDoc.getCardViewer().getImageBuffer()!=null && !MiniCardPanel.this.mDoc.getCardViewer().getImageBuffer().contentsLost()) {
        // active card with the proper data for its image entry
        updateBufferedImageActive(invalidArea.x, invalidArea.y,
            invalidArea.width, invalidArea.height);
      } else { // inactive card
        updateBufferedImageNative(invalidArea.x, invalidArea.y,
            invalidArea.width, invalidArea.height);
      }
      
        // The area is cleared after use so the next call starts a fresh union.
        invalidArea = null;
    }
   
  }
  
  public void createVolatileBufferImage(int width, int height){
    
    if ( MiniCardPanel.this.bufferImage != null ){ 
      MiniCardPanel.this.bufferImage.flush();
      MiniCardPanel.this.bufferImage = null;
    }
      
      // The component's own configuration is used once it is displayed; before that it falls back
      // to the default screen's. Any old buffer is flushed first to free its video memory.
      GraphicsConfiguration gc = this.getGraphicsConfiguration();
      
     if(gc != null){
        
         MiniCardPanel.this.bufferImage =  gc.createCompatibleVolatileImage (width,height);
       
      } else{  
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        MiniCardPanel.this.bufferImage = ge.getDefaultScreenDevice().getDefaultConfiguration().createCompatibleVolatileImage(width,height);
      }        
    
  }

  /**
   * Update current buffered image from the active card.
   */
  public void updateBufferedImageActive(int invalidX, int invalidY, int invalidWidth, int invalidHeight) {

    Dimension newSbDim = getCardViewerDimension();
    
    // First time or if resolution has changed, reallocate Image buffer
    if (MiniCardPanel.this.bufferImage == null 
        || MiniCardPanel.this.bufferImage.getWidth(null) != newSbDim.width
        || MiniCardPanel.this.bufferImage.getHeight(null) != newSbDim.height) {
      
      createVolatileBufferImage(newSbDim.width, newSbDim.height);
      
    }   
    
    // VolatileImage contents can be lost at any moment, so validation, drawing and thumbnailing
    // repeat until the buffer survives intact and a thumbnail exists. After two tries each further
    // try is logged.
    int trys = 0;
    do{
      

      trys++;
      
      if (trys > 2) {
        LOG.warning("updateBufferedImageActive:VolatileBuffer taking " + trys + " tries for card:"
            + mOverallCardIndex);
      }
    
      // Store Graphics from Image Buffer
      int valid = MiniCardPanel.this.bufferImage.validate(this.getGraphicsConfiguration());
      
      // This check the Validation code of the Buffer. May be 0, 1(restored) or 2(incompatible), if vblm 
      //occurred or the buffer is invalid for some reason then the buffer is created again.
      //If the buffer is restored or created it need to be redraw, in that case the upArea will be the whole buffer
      if (valid == VolatileImage.IMAGE_RESTORED ) { 
        // A restored image keeps its surface but not its pixels, so the whole card must be
        // redrawn, not just the invalid area.
        invalidX = 0;
        invalidY = 0;
        invalidWidth = newSbDim.width;
        invalidHeight = newSbDim.height;
      }
      else if (valid == VolatileImage.IMAGE_INCOMPATIBLE)
        {
        
        // An incompatible image cannot be reused with this configuration; it is recreated and then
        // fully redrawn.
        createVolatileBufferImage(newSbDim.width, newSbDim.height);
       
        invalidX = 0;
        invalidY = 0;
        invalidWidth = newSbDim.width;
        invalidHeight = newSbDim.height;
        }      

      boolean deviceMode = MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isDeviceMode();
      Graphics2D g = (Graphics2D) MiniCardPanel.this.bufferImage.getGraphics();  
       
      
      if ( deviceMode )
      {
        // reuse the card viewer's gc, updated with the new graphics to paint
        MiniCardPanel.this.mDoc.getCardViewer().graphicsContext().setGraphics(g); 
        
        if (MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isInBrowsersView() || MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isInPageView()) {

          MiniCardPanel.this.mDoc.getWnd().getCardViewer().graphicsContext().setRemove23Pixels(true);
        }
    
      
      if (MiniCardPanel.this.mApp.getDocViewerManager().isActiveViewerTab()) {
        // Only when the viewer tab is active is the device rendering scaled by the document mode's
        // scale value, which matches the scaled trim in getCardViewerDimension.
        g.scale(MiniCardPanel.this.mDoc.getWnd().getDocumentMode().getScaleValue(), 
            MiniCardPanel.this.mDoc.getWnd().getDocumentMode().getScaleValue());
      }
      
      EventClass evt = new EventClass(301, invalidX, invalidY,
          ApplWrapper.getCardResolution().getWidth(), ApplWrapper.getCardResolution().getHeight(),
          MiniCardPanel.this.mDoc.getWnd().getCardViewer().graphicsContext().getGC(),
          MiniCardPanel.this.mOverallCardIndex
        );  
      
      
      ApplWrapper.ProcessEvent(MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(), evt);
      MiniCardPanel.this.mDoc.getWnd().getCardViewer().graphicsContext().setRemove23Pixels(false);
      }
      else
      {
        g.drawImage(MiniCardPanel.this.mDoc.getCardViewer().getImageBuffer(), 0, 0, newSbDim.width, newSbDim.height, null);
      }
          
     
    // The clip is set after all drawing and just before dispose, so it does not limit what was
    // drawn.
    g.setClip(invalidX, invalidY, invalidWidth, invalidHeight);
      g.dispose();

      MiniCardPanel.this.scaledBufferImage = createThumbnail(MiniCardPanel.this.bufferImage);

      // Each pass stamps age, so isImageOld is false for the next 700 ms.
      age = System.currentTimeMillis();
    }
    while ( MiniCardPanel.this.bufferImage.contentsLost() || MiniCardPanel.this.scaledBufferImage == null);
    age = System.currentTimeMillis();
  }

    /**
     * Update current buffered image, use the invalid or full window in use by the active card
     */
    public void updateBufferedImageNative(int invalidX, int invalidY, int invalidWidth, int invalidHeight) {

      // Only a CardViewer can be rendered natively; for any other viewer type this method leaves
      // both buffers unchanged.
      if (mDoc.getCardViewer() instanceof CardViewer) {
      Dimension newSbDim = getCardViewerDimension();
    
        if (MiniCardPanel.this.bufferImage == null 
            || MiniCardPanel.this.bufferImage.getWidth(null) != newSbDim.width
          || MiniCardPanel.this.bufferImage.getHeight(null) != newSbDim.height ) {

         createVolatileBufferImage(newSbDim.width,newSbDim.height);


      }

        // Areas of width or height 1 or less are skipped, as are degenerate union results.
        if (invalidWidth > 1 && invalidHeight > 1) {
          
          int trys = 0;
          do{
        
             trys++ ;
             
            if (trys > 2) {
              LOG.warning("updateBufferedImageNative:VolatileBuffer taking " + trys + " tries for card:"
                  + mOverallCardIndex);
            }
            
            // This check the Validation code of the Buffer. May be 0, 1(restored) or 2(incompatible), if vblm 
            //occurred or the buffer is invalid for some reason then the buffer is created again.
            //If the buffer is restored or created it need to be redraw, in that case the upArea will be the whole buffer
            int valid = MiniCardPanel.this.bufferImage.validate(getGraphicsConfiguration());
            
            if (valid == VolatileImage.IMAGE_RESTORED ) { 
              invalidX = 0;
              invalidY = 0;
              invalidWidth = newSbDim.width;
              invalidHeight = newSbDim.height;
            }
            else if (valid == VolatileImage.IMAGE_INCOMPATIBLE)
              {
              
              createVolatileBufferImage(newSbDim.width, newSbDim.height);
              
              invalidX = 0;
              invalidY = 0;
              invalidWidth = newSbDim.width;
              invalidHeight = newSbDim.height;
              }

            // Store Graphics from Image Buffer
            Graphics2D g = (Graphics2D) MiniCardPanel.this.bufferImage.getGraphics();
            MiniCardPanel.this.mDoc.getCardViewer().graphicsContext().setGraphics(g);
            
            if (MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isDeviceMode()) {
              
              if ((MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isInBrowsersView()) || MiniCardPanel.this.mActive ) {
                MiniCardPanel.this.mDoc.getWnd().getCardViewer().graphicsContext().setRemove23Pixels(true);
              }
              if (MiniCardPanel.this.mApp.getDocViewerManager().isActiveViewerTab()) {
               // only scale graphics when the viewer tab is active
                g.scale(MiniCardPanel.this.mDoc.getWnd().getDocumentMode().getScaleValue(), MiniCardPanel.this.mDoc.getWnd().getDocumentMode().getScaleValue());
              }
              EventClass evt = new EventClass(301, invalidX,invalidY, 
                     ApplWrapper.getCardResolution().getWidth(), 
                     ApplWrapper.getCardResolution().getHeight(),
                     MiniCardPanel.this.mDoc.getWnd().getCardViewer()
                     .graphicsContext().getGC(),
                     MiniCardPanel.this.mOverallCardIndex);
             
              ApplWrapper.ProcessEvent(MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(), evt);
              
              MiniCardPanel.this.mDoc.getWnd().getCardViewer().graphicsContext().setRemove23Pixels(false);
            } else {
     
              // Outside device mode the buffer is scaled by the viewer's own rendering scale, and
              // the event is sent with the invalid rectangle instead of the full card resolution.
              double scale = mDoc.getCardViewer().getRenderingInfo().getMScale();
              g.scale(scale, scale);
             
              EventClass evt = new EventClass(301, invalidX, invalidY,
                invalidWidth, invalidHeight,
                MiniCardPanel.this.mDoc.getCardViewer().graphicsContext().getGC(),
                  MiniCardPanel.this.mOverallCardIndex);
              
              ApplWrapper.ProcessEvent(MiniCardPanel.this.mDoc.getWnd().getExecContext().getId(), evt);
              
            }
     
            g.dispose();
       
            MiniCardPanel.this.scaledBufferImage = createThumbnail(MiniCardPanel.this.bufferImage);
         
            age = System.currentTimeMillis();
          }
          while ( MiniCardPanel.this.bufferImage.contentsLost() || MiniCardPanel.this.scaledBufferImage == null);
    
          age = System.currentTimeMillis();
        }
      }
    }
    
  /**
   * Scales the image down in steps, which gives better quality than a direct
   * scale.
   * 
   * @param invalid the image to scale
   * @return scaled image, or null if the contents were lost
   */
    public VolatileImage createThumbnail(VolatileImage invalid) {

    VolatileImage valid = null;

    int newWidth = (int)MiniCardPanel.this.getMinicardPanelDimension().getWidth();
    int newHeight = (int)MiniCardPanel.this.getMinicardPanelDimension().getHeight();

    int width = invalid.getWidth(null);
    int height = invalid.getHeight(null);

    // A zero or negative target size would make the step loop meaningless, so it is rejected; this
    // happens when the page sorter panel is narrower than the 60 px tab.
    if ( newWidth <= 0 || newHeight <= 0)
      throw new IllegalArgumentException("newWidth and newHeight must be greater than 0");

      VolatileImage current = invalid;
     
      do {

        // If the source loses its contents midway, null is returned; callers treat null as a
        // reason to redraw and retry.
        if(current.contentsLost()){return null;}
        
      // Each pass moves each side 1.5 times closer to the target and clamps to it, e.g. width 600
      // to 180 goes 400, 266, 180. Stepping like this keeps more quality than one large jump. The
      // loop ends only when both sides equal the target, and growing works the same way.
      if (width > newWidth ) {
        width = (int) (width / 1.5);
        if (width < newWidth)
          width = newWidth;
      }
      else  {
        width = (int) (width * 1.5);
        if (width > newWidth)
          width = newWidth;
      }

      if (height > newHeight) {
        height = (int) (height / 1.5);
        if (height < newHeight)
          height = newHeight;
      }
      else {
        height = (int) (height * 1.5);
        if (height > newHeight)
          height = newHeight;
      }

      // Create a new graphic context to render into
      valid = createVolatileImage(width, height);
      valid.setAccelerationPriority(1.0f);
      
      Graphics2D g = valid.createGraphics();
      // Set rendering hint to RENDER_QUALITY
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g.drawImage(current, 0, 0, valid.getWidth(), valid.getHeight(), null);
      g.dispose();
      
      current = valid; 
      }
      while(width != newWidth || height != newHeight);
      
      return valid;
  }
  
  public void paint(Graphics g) {
       
    // Nothing is painted without a card stack viewer, or while it is suspended or shut down,
    // because rendering needs the document's execution context.
    if ( mDoc.getCardStackViewer() == null  ){ 
      
      return;
      
    }
    if ( mDoc.getCardStackViewer().isSuspended() || mDoc.getCardStackViewer().isShutdown() ){ 
      
      if ( mDoc.getCardStackViewer().isShutdown()){
        
        LOG.severe("BADDDDD trying to paint minicard of doc closed " + mDoc.getDocumentFileName());
      }
      return;
    }
    
    updateBufferedImage(true,true);
   
    
    // The loop keeps going until a usable thumbnail exists. It rebuilds the full buffer when that
    // was lost, and otherwise only rescales. It stops without painting when no buffer can be made.
    boolean done = scaledBufferImage == null || scaledBufferImage.contentsLost();
    
    while(done)
    {
      if ( bufferImage == null || bufferImage.contentsLost())
      {
        updateBufferedImage(true,true);
        if ( bufferImage == null )
          return;
      }
      else
      {
        if ( scaledBufferImage != null )
          scaledBufferImage.flush();
          
        scaledBufferImage = createThumbnail(bufferImage);
      }
      done = scaledBufferImage == null || scaledBufferImage.contentsLost();
    }
    Graphics2D  g2 = (Graphics2D) g;
    if (MiniCardPanel.this.mDoc.getWnd().getDocumentMode().isDeviceMode()) {
      // In device mode the volatile thumbnail is first copied into a plain RGB image and then
      // drawn from that copy.
      BufferedImage tmpbi = new BufferedImage(getMinicardPanelDimension().width, getMinicardPanelDimension().height, BufferedImage.TYPE_INT_RGB);
      Graphics2D tmpg2 = tmpbi.createGraphics();
      tmpg2.drawImage(scaledBufferImage, 0,0, getMinicardPanelDimension().width, getMinicardPanelDimension().height, null);
      g2.drawImage(tmpbi, 0,0, getMinicardPanelDimension().width, getMinicardPanelDimension().height, null);
      tmpg2.dispose();
      tmpbi.flush(); 
      tmpbi = null;
      
     }
    else
     g2.drawImage(scaledBufferImage, 0,0, getMinicardPanelDimension().width, getMinicardPanelDimension().height, null);

    // The passed Graphics is disposed here even though the caller supplied it.
    g2.dispose();
  }
    
  }

}
