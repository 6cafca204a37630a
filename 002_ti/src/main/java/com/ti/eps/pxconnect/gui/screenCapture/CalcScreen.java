/*
 * A Swing label that shows a captured screen image, scaled by a zoom factor and framed by a drawn
 * border, and lets the user drag it out as an image. setScreenShot stores the raw image.
 * displayScreen rebuilds the scaled, framed copy through renderScreen and sets it as the label's
 * icon, and the zoom, border width and border colour setters each re-render at once. Starting a
 * drag puts a rendered copy on the system clipboard and begins a copy drag. The class also holds
 * naming data for saving (default, given and file names and a saved flag), with one static counter
 * numbering default names across all instances.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.et.phoenix.screenCapture.ImageSelection;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public  class CalcScreen extends JLabel 
						  implements MouseListener, KeyListener, 
						  FocusListener, ActionListener,
						  DragGestureListener, DragSourceListener {
	        
    /**
     * m_screen is the raw capture. m_screenRendered is derived from it and rebuilt on every
     * displayScreen call.
     */
    protected BufferedImage m_screen;
    protected BufferedImage m_screenRendered;
    protected double zoomfactor = 1.0;
    
    protected DragSource dragSource = new DragSource();
    protected DragGestureRecognizer recognizer;
    
    
    protected Color m_colorBorder = Color.black;
    protected Color m_selectedColor = Color.RED;
    protected int m_widthBorder = 1;
    /**
     * When another CalcScreen sends a "Selected Screen Shot" action, actionPerformed clears this
     * flag and re-renders.
     */
    boolean f_selected = false;
    
     //Default Name of slot
    private String DefaultName = "";
    
    //Name of snapShot for saving purposes
    private String ScreenShotName = "";
    
    //Name of the snapShot that was given by the user as well as its file path 
    private String GivenName = "";
    private String FilePath = "";
    /**
     * The longest given name kept before setGivenName truncates it and appends "...".
     */
    private final int MAX_CHARACTER_NUMBER = 35;
    
    //counter used to number default names
    static int index = 1;
    
    //flag for saved
    private boolean saved = false;
    
    //Copy/Paste
    protected Clipboard clipboard = getToolkit().getSystemClipboard();
    
    /**
     * Guarded by the synchronized accessors. It is true only while setScreenShot is storing and
     * rendering an image.
     */
    private boolean m_busy = false;
    
    
    public CalcScreen( BufferedImage scrn ) {
        super();
        Init( scrn );
    }
        
    /**
     * Field initializers have already run, so the first render uses zoom 1.0 and a 1-pixel black
     * border. Registering as the drag gesture listener for copy or move is what lets
     * dragGestureRecognized fire.
     */
    protected void Init( BufferedImage scrn ) {
        setVerticalTextPosition( SwingConstants.BOTTOM );
        setHorizontalTextPosition( SwingConstants.CENTER );
        setBackground( Color.blue );        
        setFocusable( true );
        recognizer = dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

        setScreenShot( scrn );
        setFocusable( true  );
    
    }
    

	/**
	 * Creates a rendered copy of the specified <code>BufferedImage</code>. The new
	 * image is zoomed accroding to the current zoomfactor and has a border
	 * specifiec by current width and color.
	 * 
	 * @param scrn <code>BufferedImage</code>
	 * @return Rendered <code>BufferedImage</code>
	 */    
    public BufferedImage renderScreen(BufferedImage scrn) {
        // Scaled size, truncated to an int. A 96x64 image at zoom 2.0 gives 192x128. With a
        // 1-pixel border the canvas is 192+2+4 = 198 wide and 128+2+4 = 134 high.
        int w = (int)(scrn.getWidth() * getZoomfactor());
        int h = (int)(scrn.getHeight() * getZoomfactor());
  
		
		// Set up zoom. 
		AffineTransform at = AffineTransform.getScaleInstance(zoomfactor, zoomfactor);
		// Nearest-neighbour scaling copies pixels without blending, so enlarged screen pixels keep
		// hard edges.
		AffineTransformOp atOp = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		
        BufferedImage img = null;
        if (m_widthBorder > 0) {
			// Image inside border.
			int xImage=0, yImage=0;
			// Image enlarged to accomodate border.
			img = new BufferedImage(w + m_widthBorder * 2 + 4, h + m_widthBorder * 2 + 4, scrn.getType());  

            // Pouring the colour...
            Graphics2D g = img.createGraphics();
            // White fill makes the 2-pixel gap between the border and the image white, not the
            // image type's default.
            g.setColor(Color.white);
            g.fill(new Rectangle2D.Double(0, 0, img.getWidth(), img.getHeight()));

			// Draw border.
            Rectangle2D.Double rect= new Rectangle2D.Double(m_widthBorder  / 2 ,
                                             m_widthBorder / 2, 
                                             w +  m_widthBorder + 4, 
                                             h +  m_widthBorder + 4);
            
            // The stroke is centred on the rectangle's path. Offsetting it by m_widthBorder/2 (0
            // for width 1) keeps it inside the canvas: with the example above it spans 0 to 197 on
            // a 198-wide canvas.
            Stroke stroke =  new BasicStroke(m_widthBorder);
			g.setStroke(stroke);
			g.setColor(m_colorBorder);
            g.draw(rect);
            // Write the bitmap inside the border.
            g.drawImage( scrn, atOp, xImage + m_widthBorder + 2, yImage + m_widthBorder + 2);
            g.dispose();
            
        } else {
            // With no border, filter with a null destination returns a new image of just the
            // scaled size.
            img = atOp.filter(scrn, null); 
        }
        
        return img;
    }
    
    synchronized public void setBusy( boolean stat) {
        m_busy = stat;
    }
    
    synchronized public boolean isBusy() {        
        return m_busy;
    }
    
    public void setScreenShot(BufferedImage screen) {
        setBusy(true);

        // A null screen becomes a 25x15 white placeholder, so rendering always has an image to
        // work with.
        if (screen == null) {
            screen = new BufferedImage(25, 15, BufferedImage.TYPE_BYTE_BINARY);
            Graphics2D g = screen.createGraphics();
            g.setColor(Color.white);
            g.fill(new Rectangle2D.Double(0, 0, screen.getWidth(), screen.getHeight()));
            g.dispose();
        }
        this.m_screen = screen;
        displayScreen();
        setBusy(false);
        
    }
    
    
    
    public BufferedImage getScreenShot(){
      return m_screen;
    }

    public void displayScreen() {
        m_screenRendered = renderScreen( m_screen );
        this.setIcon( new ImageIcon( m_screenRendered ) );
        this.setBorder( javax.swing.BorderFactory.createLineBorder( Color.WHITE ));
    }
    
    //	----------------	-------------------	----------	----------
    // The following section implement the necessary part to make
    // only one screenShot seleted at a time
    public void actionPerformed(ActionEvent ae) {
        String act = ae.getActionCommand();
        // Only reacts to the named command sent by another CalcScreen. The sender ignores its own
        // event so it keeps its selection, while every other selected screen deselects and
        // re-renders.
        if ( "Selected Screen Shot".equals( act ))
        {
            Object obj = ae.getSource();
            if (obj instanceof CalcScreen) {
                CalcScreen scr = ( CalcScreen )obj;
                if ( this == scr )
                {
                    return;
                }
                if (f_selected) {
                    f_selected = false;
                    displayScreen();
                }
            }
        }
    }
    
    //--------------- ---------------when doing a drag.... ----------------------------------------------------
    public void dragGestureRecognized(DragGestureEvent dge) {        
        // Exports the rendered image, with zoom and border, rather than the raw capture. The
        // selection is placed on the system clipboard as its own owner and also used as the drag
        // data.
        BufferedImage imageToCapture = renderScreen(m_screen );
        
        ImageSelection selection = new ImageSelection(imageToCapture);
        
        
        clipboard.setContents(selection, selection);
                 
        dge.startDrag( DragSource.DefaultCopyDrop,     selection      , this);               
        
    }//dragGestureRecognized
    
    public  void dragEnter(DragSourceDragEvent dsde) {
       
    }
    
    public  void dragOver(DragSourceDragEvent dsde) {
       
    }
    
    public  void dropActionChanged(DragSourceDragEvent dsde) {
        if (dsde.getDropAction() == DnDConstants.ACTION_NONE) {

        } else {

        }//else
    }
    
    public void dragDropEnd(DragSourceDropEvent dsde) {
        
    }//dragDropEnd
    
    public  void dragExit(DragSourceEvent dse) {
       
    }
    
	// ----------------------------------------
    // Misc Access Methods 
	
	
	/**
	 * Sets the zoom factor for rendering the image.
	 */
    public void setZoomfactor(double factor) {
        // Each setter renders a new image immediately, so changing both zoom and border renders
        // twice.
        zoomfactor = factor;
        displayScreen();
    }
    
    /**
     * Returns the zoom factor for rendering the image.
     */
    public double getZoomfactor() {
        return zoomfactor;
    }
    
    public void setBorderWidth(int width) {
        m_widthBorder = width;
        displayScreen();
    }
    
    public void setBorderColor(Color col) {
        m_colorBorder = col;
        displayScreen();
    }
    
    public Color getBorderColor() {
        return m_colorBorder;
    }
    
    //---------------------------------------------------------------------------    
   
    public void keyPressed(KeyEvent e)  {              
    }
    
    public void keyTyped(KeyEvent ke) {
       
    }
    
    public void keyReleased(KeyEvent e) {        
        
    }    
    
    public void mousePressed(java.awt.event.MouseEvent e) {
        
    }
    
    public void mouseReleased(java.awt.event.MouseEvent e) {
        
    }
    
    public void mouseEntered(java.awt.event.MouseEvent e) {
        
    }
    
    public void mouseExited(java.awt.event.MouseEvent e) {
        
    }
        
    public void mouseClicked(java.awt.event.MouseEvent e) {
        
    }
        
    public void focusGained(FocusEvent event) {        
                
    }
    
    public void focusLost(FocusEvent event) {
                
    }
    
    
    /**
     * All three handlers are empty, so registering them has no visible effect. removeListeners
     * undoes the mouse and focus registrations.
     */
    public void addListeners(){
        addMouseListener( this );        
        addKeyListener( this );
        addFocusListener( this );
    }
    
    public void removeListeners(){
        removeMouseListener( this );
        removeFocusListener( this );
    }   
    
    
    
    /**
     * Pads the shared counter to three digits: 7 becomes "007", 42 becomes "042", and 123 or 1000
     * stay as they are. DefaultName becomes the date, the root name and that number separated by
     * spaces, and ScreenShotName becomes "Image" plus the number. The counter is incremented on
     * every call, so numbering continues across instances.
     */
    public void setDefaultName(String rootName){
        String indexString = Integer.toString(index);
        if(indexString.length()==1){
            indexString = "00"+indexString;
        }else if(indexString.length()==2){
            indexString = "0"+indexString;
        }
        DefaultName = getStrDate()+" "+rootName+" "+indexString;
        
        ScreenShotName = "Image"+indexString;
        index++;
    }//setDefaultName
    
    public String getScreenShotName(){
        return ScreenShotName;
    }//getScreenShotName
    
    /**
     * Formats the current date as month-day-year with dashes.
     */
    public static String getStrDate() {
	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd-yyyy");
	return formatDate.format(calendar.getTime());
    }//getStrDate
    
    
    
    public String getDefaultName(){
        return DefaultName;
    }//getDefaultName
    
    /**
     * Drops an extension only when a dot exists after the first character and is not the last
     * character. "Screenshot.png" becomes "Screenshot", while ".hidden" and "name." stay as they
     * are. The result is then cut to 35 characters plus "...", so a 40-character name is stored as
     * 38.
     */
    public void setGivenName(String name){
    	boolean truncated = false;
    	String temp = name; // Need to use the name without extension
    	Object obj = null;
		int extensionPos = temp.lastIndexOf('.'); // Finds the postion of the . before the extension
		if (extensionPos > 0 && extensionPos < temp.length() - 1) { // If a . is found, un a non-empty screenshot name that is not end with . , extract the name without the . or extension (for example Screenshot.png become Screenshot)
			temp = temp.substring(0, extensionPos);
		}
        // Names longer than the limit are cut and marked with "..."
        if(temp.length() > MAX_CHARACTER_NUMBER) {
        	temp = temp.substring(0, MAX_CHARACTER_NUMBER); // Need to truncate the name manipulated above
        	truncated = true;
        }
        if (truncated)
        	temp = temp + "..."; // place the ... only if truncated
        
        GivenName = temp;
        
    }//setGivenName
    
    public String getGivenName(){
        return GivenName;
    }//getGivenName
    
    public String getFileNamePath(){
        return FilePath;
    }//getFileNamePath
    
    public void setFileNamePath(String filePath){
        FilePath = filePath;
    }//setFileNamePath
    
    public void setSaved(boolean bool){
        saved = bool;
    }//setSaved
    
    public boolean isSaved(){
        return saved;
    }//isSaved
}
