package com.ti.et.phoenix.publisher.view;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.swtimpl.components.FlashPluginOptions;
import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import com.sun.jna.examples.WindowUtils;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Uses DJNative Swing library to play flash.
 */
public class DJNativeFlashPlayer extends JPanel implements Player, StatusBarItemListenerInterface {

	public static List<DJNativeFlashPlayer> allFlashPlayers = new ArrayList<DJNativeFlashPlayer>();
	
	private static final long	serialVersionUID	= 1L;

	
	private static final Logger	LOG		= Logger.getLogger( DJNativeFlashPlayer.class.getSimpleName() );

	private JFlashPlayer		flashPlayer;
	private BufferedImage		previewImage;
	private JLabel previewLabel;
	
	private static File	playerFolder;	// Record the folder into which a latest player.swf has been copied.
	
	public static final String	PLAYER_SWF	= "player.swf";

	private static File	flvPlayerSWFFile;	// player.swf in temp dir


	private String		fileName;

	private boolean		preview;

	private URL url;
	private File mediaFolder;
	private boolean isPreview;

	private PagePanel pagePanel;

	private double zoomValue;
	
	private boolean documentGroupChanged = false;

	private final static boolean IS_MAC = PlatformManagement.isMac();
	public boolean isShowingAsImage = false;

	private static int showAsVideoCount;
	
	/**
	 * This static block extracts player.swf from a resources folder and
	 * creates a temporary file from it. The temporary file is later copied
	 * next to the loaded media file.
	 */
	static {
		// If this fails, flvPlayerSWFFile may still point at an empty or partial temp file; the
		// code only checks it for null. A missing resource throws NullPointerException, which this
		// catch does not handle.
		try {
			flvPlayerSWFFile = File.createTempFile( "player", "swf" );
			flvPlayerSWFFile.deleteOnExit();
			InputStream inputStream = DJNativeFlashPlayer.class.getResourceAsStream("/videoplayer/" + PLAYER_SWF);
			OutputStream out = new FileOutputStream( flvPlayerSWFFile );
			byte[] buf = new byte[1024];
			int len;
			while ( (len = inputStream.read( buf )) > 0 ) {
				out.write( buf, 0, len );
			}
			inputStream.close();
			out.close();
		} catch ( IOException e ) {
			LOG.warning( e.toString() );
		}
	}

	public DJNativeFlashPlayer( final URL url, final boolean isPreview ) {
		
		if(isPreview){
			setLayout( new BorderLayout() );
		} else {
			setLayout( null );
			
		}

		this.url = url;
		this.isPreview = isPreview;
		
		// init builds Swing and native components, so it runs on the event thread. Off that thread
		// it runs later, and the constructor returns before flashPlayer exists.
		if(SwingUtilities.isEventDispatchThread()){
			
			this.init( url, isPreview );
			
		} else {
			
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					DJNativeFlashPlayer.this.init( url, isPreview );					
				}
			} );
		}
		
		// Only non-preview players are registered globally and for status bar zoom events, so
		// showAsVideo and showAsThumbNail never touch preview players.
		if(!isPreview){
			DJNativeFlashPlayer.allFlashPlayers.add(this);			
			Application.getINSTANCE().getDocumentApp().focusManager().getStatusBarItemListenerIterator()
			.addStatusBarItemListenerInterface(this);
		}
	}

	protected void init( final URL url, final boolean isPreview ) {

		File playerFileFolder = null;
		try {
			// If the URI is malformed the folder is taken from the URL path with %20 turned back
			// into spaces.
			playerFileFolder = new File( url.toURI() ).getParentFile();
		} catch ( URISyntaxException e ) {
			e.printStackTrace();
			playerFileFolder = new File( url.getPath().replaceAll( "%20", " " ) ).getParentFile();
		}
		LOG.info( "Player path = " + DJNativeFlashPlayer.playerFolder );
		
		this.preview = isPreview;

		// Ensure that the latest version of the player is copied in the folder.
		copyPlayerToVideoLib( playerFileFolder );
		this.mediaFolder = playerFileFolder;

		this.flashPlayer = new JFlashPlayer( JFlashPlayer.destroyOnFinalization() );
		FlashPluginOptions lOptions = new FlashPluginOptions();

		this.fileName = new File( url.getFile() ).getName();

		LOG.info( "DJNativeFlashPlayer " + this.fileName );

		// Video files are played through player.swf copied next to the media, so "file" can be a
		// bare file name relative to it. Other files are loaded directly by path with %20 turned
		// back into spaces.
		if ( isVideoFile() ) {

			final String fileToLoad = this.fileName;

			lOptions.setVariables( new HashMap<String, String>() {
				private static final long	serialVersionUID	= 1L;

				{
					put( "file", fileToLoad );
					put( "repeat", "none" );
					put( "icons", "none" );
					if ( isPreview ) {
						LOG.finer( "isPreview " + isPreview );
						// Preview starts silent and without controls at offset 5, so the thumbnail
						// shows a frame from inside the clip.
						put( "start", "5" );
						put( "controlbar", "none" );
						put( "volume", "0" );
						put( "autostart", "true" );
					}
				}
			} );

			LOG.info( "flvPlayerSWFFile() " + flvPlayerSWFFile );
			if ( flvPlayerSWFFile != null ) {
				this.flashPlayer.load( playerFileFolder.getAbsolutePath() + File.separator + PLAYER_SWF, lOptions );
			}
		} else {
			flashPlayer.load( url.getPath().replaceAll( "%20", " " ), lOptions );
		}
		
		// init can run again from showAsVideo, so old children are removed before the new player
		// is added.
		removeAll();
		add( this.flashPlayer, BorderLayout.CENTER );

		this.addHierarchyBoundsListener(
				new HierarchyBoundsListener() {
					
					@Override
					public void ancestorResized(HierarchyEvent e) {						
						applyZoom();
					}
					
					@Override
					public void ancestorMoved(HierarchyEvent e) {
						applyZoom();
						
					}
				}
		);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		// Zoom is reapplied on every paint except on Mac and in preview, so the native window mask
		// follows repaints of the Swing components around it.
		if (!IS_MAC && !isPreview) {
			applyZoom();			
		}
	}

	private PublishViewComponent getParentPublishViewComponent(){
		Container parent = this.getParent();
		while(parent != null){
			if(parent instanceof PublishViewComponent){
				return ((PublishViewComponent)parent);
			}
			parent = parent.getParent();			
		}
		return null;
	}

	public boolean isDocumentGroupChanged() {
		return documentGroupChanged;
	}

	public void setDocumentGroupChanged(boolean documentGroupChanged) {
		this.documentGroupChanged = documentGroupChanged;
	}


	@Override
	public void addNotify() {
		// After a document group change the peer is created on a later event cycle, and the flag
		// is reset right away, so only one addNotify is deferred.
		if(documentGroupChanged){
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					DJNativeFlashPlayer.super.addNotify();										
				}
			});
			documentGroupChanged = false;
		} else{
			super.addNotify();						
		}
	}
	
	private void applyZoom() {
		PublishViewComponent parentPublishViewComponent = getParentPublishViewComponent();

		// Get the pagepanel that contains the parentPublishViewComponent
		// if needed.
		if(pagePanel == null){
			// The page panel is looked up once and cached. This needs a PublishViewComponent
			// ancestor; without one the lookup throws.
			pagePanel = parentPublishViewComponent.getDrawPanel().getmParent().getmParent();
		}
		
		zoomValue = pagePanel.getZoomModel().getScale();

		// The location of the parentPublishViewComponent in pagepanel coordinate system
		Point pagePanelPoint = SwingUtilities.convertPoint(getParentPublishViewComponent().getDrawPanel(), parentPublishViewComponent.getLocation(), pagePanel);

		// Get the drawpanel that contains the parentPublishViewComponent. 
		DrawPanel drawPanel = parentPublishViewComponent.getDrawPanel();

		//Scale the player according to zoom.
		fixVideoBounds(new Rectangle(pagePanelPoint, parentPublishViewComponent.getSize()), pagePanel.getSize(), parentPublishViewComponent.getInsets());

		
		// On Mac the native component is clipped through a ClipLayout on its parent, which is
		// installed only once. Elsewhere a window mask made of rectangles is set on the native
		// parent, and that rectangle list can show gaps where overlapping components sit.
		if(IS_MAC){
			// Set masks (Clip). The Mac solution is using a special layout for Swing embedded in SWT.
			// Verify if a ClipLayout has been installed yet.

			if (!(this.flashPlayer.getNativeComponent().getParent().getLayout() instanceof ClipLayout)) {
				ClipLayout layout = new ClipLayout();

				layout.addLayoutComponent(this.flashPlayer.getNativeComponent(), null);
				this.flashPlayer.getNativeComponent().getParent().setLayout(layout);
			}

			Rectangle clip = createDrawPanelMask(drawPanel).intersection(new Rectangle(0, 0, flashPlayer.getWidth(), flashPlayer.getHeight()));

			ClipLayout layout = (ClipLayout) this.flashPlayer.getNativeComponent().getParent().getLayout();

			layout.setClip(clip);
			layout.setParentBounds(flashPlayer.getSize());

			flashPlayer.getNativeComponent().getParent().doLayout();
		} else{
			Rectangle[] masks = createLayeredPaneMask(drawPanel);
			Container parent = this.flashPlayer.getNativeComponent().getParent();
			if(parent != null){				
				WindowUtils.setComponentMask(parent, masks );
			}
			this.flashPlayer.getNativeComponent().repaint();
		}
		
		flashPlayer.revalidate();
	}

	/**
	 * Scales and positions the player according to the zoom.
	 * 
	 * @param parentPublishViewComponentBounds
	 * @param pagePanelSize
	 * @param parentPublishViewComponentIntets
	 */
	private void fixVideoBounds(Rectangle parentPublishViewComponentBounds,
			Dimension pagePanelSize, Insets parentPublishViewComponentIntets
			) {

		final double clientBoundX = pagePanelSize.width / 2.0;
		double videoX = parentPublishViewComponentBounds.x - clientBoundX + parentPublishViewComponentIntets.left;
		// The shift is relative to the page panel centre, so zoom grows the offset from the centre
		// only by (zoom - 1). Example: page width 800, component x 500 with left inset 0 gives 500
		// - 400 = 100; at zoom 1.5 the player moves to 100 * 1.5 - 100 = 50 inside this panel.
		videoX = videoX * zoomValue - videoX;

		final double clientBoundY = pagePanelSize.height / 2.0;
		double videoY = parentPublishViewComponentBounds.y - clientBoundY + parentPublishViewComponentIntets.top;
		videoY = videoY * zoomValue - videoY;
		
		
		int videoWidth = parentPublishViewComponentBounds.width - parentPublishViewComponentIntets.left
				- parentPublishViewComponentIntets.right;
		// Width is the component's content width scaled by zoom and rounded up, so 101 pixels at
		// zoom 1.5 becomes ceil(151.5) = 152 and no edge pixel is lost.
		videoWidth = (int)Math.ceil(videoWidth * zoomValue);
		
		int videoHeight = parentPublishViewComponentBounds.height - parentPublishViewComponentIntets.top
				- parentPublishViewComponentIntets.bottom;
		videoHeight =(int) Math.ceil(videoHeight * zoomValue );
		
		// This panel uses a null layout outside preview, so these bounds are the only thing that
		// places and sizes the player.
		flashPlayer.setBounds((int)Math.round(videoX), (int)Math.round(videoY), videoWidth, videoHeight);
	}
	
	private Rectangle createDrawPanelMask(DrawPanel drawPanel) {
		JComponent view = ((JComponent) pagePanel.getScroll().getViewport());
		Point viewPoint = SwingUtilities.convertPoint(view, new Point(0, 0), flashPlayer);
		Rectangle viewRect = new Rectangle(viewPoint, view.getSize());
		
		// The top left of the drawpanel in pagepanel coordinate system
		Point drawPanelPoint = SwingUtilities.convertPoint(drawPanel, new Point(0, 0), pagePanel);
		// Get the origin as centered
		drawPanelPoint.x = drawPanelPoint.x - pagePanel.getWidth()/2;
		drawPanelPoint.y = drawPanelPoint.y - pagePanel.getHeight()/2;
		// Apply zoom
		drawPanelPoint.x = (int)(drawPanelPoint.x * zoomValue);
		drawPanelPoint.y = (int)(drawPanelPoint.y * zoomValue);
		// Revert back the origin
		drawPanelPoint.x = drawPanelPoint.x + pagePanel.getWidth()/2;
		drawPanelPoint.y = drawPanelPoint .y+ pagePanel.getHeight()/2;
		
		// The top left of the drawpanel in player coordinate system
		Point playerPagePanelPoint = SwingUtilities.convertPoint(pagePanel, drawPanelPoint, flashPlayer);
		
		// The rectangle representing the drawpanel plus the scrollbars
		Rectangle drawpanelRect = new Rectangle(playerPagePanelPoint);
		drawpanelRect.width = (int)Math.round(drawPanel.getWidth() * zoomValue);
		drawpanelRect.height = (int)Math.round(drawPanel.getHeight() * zoomValue);
		
		// Intersection of the two rectangles to get the mask.
		return viewRect.intersection(drawpanelRect);
		
	}

	/**
	 * Builds the player mask, cutting off the components above this player.
	 * 
	 * @param drawPanel
	 * @return the mask rectangles in player coordinates
	 */
	private Rectangle[] createLayeredPaneMask(DrawPanel drawPanel) {
		// Get the drawPanel mask
		Rectangle[] videoMasks = new Rectangle[]{createDrawPanelMask(drawPanel)};
		
		// Get the level of the publishviewcomponent that holds this player
		int parentPublishViewComponentLevel = drawPanel.getLayeredPane().getComponentZOrder(getParentPublishViewComponent());
		// Just cut off those above this videoPlayer
		for (Component component : drawPanel.getLayeredPane().getComponents()) {
			if (component instanceof PublishViewComponent && component != this.getParent().getParent()) {
				PublishViewComponent publishViewComponent = (PublishViewComponent) component;
				if (drawPanel.getLayeredPane().getComponentZOrder(publishViewComponent) < parentPublishViewComponentLevel) {
					videoMasks = UIUtils.subtract(videoMasks, SwingUtilities.convertRectangle(drawPanel, getZoomedBounds(publishViewComponent), flashPlayer));
				}
			}
		}
		return videoMasks;
	}
	
	/**
	 * Get the element rectangle taking zoom into account.
	 * 
	 * @param pvc
	 * @return
	 */
	private Rectangle getZoomedBounds(PublishViewComponent pvc) {
		// Get the bounds relative to the DrawPanel
		Rectangle unscaledBounds = pvc.getBounds();
		// Bounds relative to the PagePanel
		Rectangle originalBounds = SwingUtilities.convertRectangle(pvc.getDrawPanel(), unscaledBounds, pagePanel);
		// Apply the zoom. The origin is the center of the window
		
		Dimension pagePanelSize = pagePanel.getSize(); 
		
		Insets intets = pvc.getInsets();
		CustomBorder border = (CustomBorder) pvc.getBorder();
		// Interactive elements don't return the correct border value yet.
		// So, we need to fix it. The lost is equal to the pen stroke used for
		// the border while editing plus the one used for painting the border
		// while in vview mode.
		int borderOffset = CustomBorder.getPenStroke();
		
		if(pvc.getUserInteractionState() == PublishViewComponent.PublishViewComponentState.STATE_INTERACTIVE){
			//The pvc is not selected
			borderOffset += CustomBorder.getInteractivePenStroke();
		}
		
		// Adjust the insets with the borderoffset
		int left = intets.left - borderOffset;
		int top = intets.top - borderOffset;
		int right = intets.right - borderOffset;
		int bottom = intets.bottom - borderOffset;
		
		// While hovered or selected the whole component area is cut out of the mask, because its
		// border is drawn then.
		if(border.getMouseIsHoveringFlag() || pvc.getUserInteractionState() == PublishViewComponent.PublishViewComponentState.STATE_SELECTED){
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
		}
		
		final double clientBoundX = pagePanelSize.width / 2.0;
		double videoX = originalBounds.x - clientBoundX + left;
		// Unlike fixVideoBounds, the centre is added back, giving an absolute page panel point.
		// Example: page width 800, x 500, left 2, zoom 2 gives (500 - 400 + 2) * 2 + 400 = 604.
		videoX = videoX * zoomValue + clientBoundX;

		final double clientBoundY = pagePanelSize.height / 2.0;
		double videoY = originalBounds.y - clientBoundY + top;
		videoY = videoY * zoomValue + clientBoundY;
		
		Point playerPanelPoint = new Point((int)Math.round(videoX), (int)Math.round(videoY));
		
		// The origin in the drawpanel coordinate system
		Point unscaledPagePoint = SwingUtilities.convertPoint(pagePanel, playerPanelPoint, pvc.getDrawPanel());
		// Scaled bounds in DrawPanel coordinates.
		int width = (int) Math.round((originalBounds.getWidth() - left - right)* zoomValue);		
		int height = (int) Math.round((originalBounds.getHeight() - top - bottom)* zoomValue);
		
		// Scaled bounds in DrawPanel coordinates.
		return new Rectangle(unscaledPagePoint.x, unscaledPagePoint.y, width, height);
	}
	

	/**
	 * Only pauses every registered player; entries are null-checked after the log line has already
	 * dereferenced them.
	 */
	public static void showAsThumbNail() {
		LOG.fine("showAsThumbNail...isClosingAll " + Application.isClosingAll());
		
		for ( DJNativeFlashPlayer djfp : DJNativeFlashPlayer.allFlashPlayers ) {
			LOG.fine("showAsThumbNail djfp.getTopLevelAncestor() " + djfp.getTopLevelAncestor());
			if ( djfp != null ) {
				djfp.pause();
			}
		}
	}

	public static void showAsVideo() {

		LOG.fine("showAsVideo..." + Application.isClosingAll());

		if(!Application.isClosingAll()){
			showAsVideoCount = 0;
			
			final JFrame mainFrame = Application.getINSTANCE().getMainFrame();
			mainFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if ( !DJNativeFlashPlayer.allFlashPlayers.isEmpty() ) {
				mainFrame.getGlassPane().setVisible(true);
			}
			
			// Each player is re-created on the event thread. The wait cursor clears only when the
			// number of loads reaching 100 equals the list size, so a load that never finishes
			// leaves it showing.
			for ( final DJNativeFlashPlayer djfp : DJNativeFlashPlayer.allFlashPlayers ) {
				LOG.fine("showAsVideo " + djfp );
				if ( djfp != null ) {
					SwingUtilities.invokeLater( new Runnable() {			
						public void run() {
							djfp.init( djfp.url, djfp.isPreview );
							djfp.getFlashPlayer().getWebBrowser().addWebBrowserListener(new WebBrowserAdapter() {
								@Override
								public void loadingProgressChanged(WebBrowserEvent e) {
									// Progress can reach 100 more than once per browser, and each
									// time adds to the shared count.
									if (e.getWebBrowser().getLoadingProgress() == 100) {
										showAsVideoCount++;
										djfp.applyZoom(); //To avoid the conflict due to the video player loaded after the rendering.
										if(showAsVideoCount == allFlashPlayers.size()){
											mainFrame.getGlassPane().setCursor(Cursor.getDefaultCursor());
											mainFrame.getGlassPane().setVisible(false);
										}
									}
								}
							});
							
						}
					} );
				}

			}
		}

	}

	@Override
	public void addController(Controller newController) throws IncompatibleTimeBaseException {
		// TODO Auto-generated method stub

	}

	@Override
	public Component getControlPanelComponent() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public GainControl getGainControl() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public Component getVisualComponent() {
		LOG.warning( "getVisualComponent...." );
		return this;
	}

	@Override
	public void removeController(Controller oldController) {
		// TODO Auto-generated method stub

	}

	@Override
	public void start() {
		if ( this.isVideoFile() ) {
			this.flashPlayer.invokeFlashFunction( "sendEvent", new Object[] { "PLAY", "true" } );
		} else {
			this.flashPlayer.play();
		}

	}

	@Override
	public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
		// TODO Auto-generated method stub

	}

	@Override
	public void addControllerListener(ControllerListener listener) {
		// TODO Auto-generated method stub

	}

	@Override
	public void close() {
		// Teardown runs only while the native peer exists and is visible; playback stops before
		// the peer is disposed, and calling close again does nothing.
		if ( getFlashPlayer().isNativePeerValid() ) {
			if ( getFlashPlayer().getNativeComponent().isVisible() ) {
				getFlashPlayer().setVisible( false );
				remove( getFlashPlayer() );
				LOG.fine( "showAsImage getFlashPlayer().disposeNativePeer " );
				
				this.stop();
				getFlashPlayer().disposeNativePeer();
			}
		}

		
	}

	@Override
	public void deallocate() {
		// TODO Auto-generated method stub

	}

	@Override
	public Control getControl(String controlType) {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public Control[] getControls() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public Time getStartLatency() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public int getState() {
		// TODO Auto-generated method stub
		return 0;
	}

	@Override
	public int getTargetState() {
		// TODO Auto-generated method stub
		return 0;
	}

	@Override
	public void prefetch() {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void realize() {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void removeControllerListener(ControllerListener listener) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public long getMediaNanoseconds() {
		// TODO Auto-generated method stub
		return 0;
	}

	@Override
	public Time getMediaTime() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public float getRate() {
		// TODO Auto-generated method stub
		return 0;
	}

	@Override
	public Time getStopTime() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public Time getSyncTime() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public TimeBase getTimeBase() {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public Time mapToTimeBase(Time t) throws ClockStoppedException {
		// TODO Auto-generated method stub
		return null;
	}

	@Override
	public void setMediaTime(Time now) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public float setRate(float factor) {
		// TODO Auto-generated method stub
		return 0;
	}

	@Override
	public void setStopTime(Time stopTime) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void setTimeBase(TimeBase master)
			throws IncompatibleTimeBaseException {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void stop() {
		if ( this.isVideoFile() ) {
			LOG.info( "stop..." );
			this.flashPlayer.invokeFlashFunction( "sendEvent", new Object[] { "STOP", "true" } );
		} else {
			this.flashPlayer.stop();
		}

	}

	public void pause() {
		if ( this.isVideoFile() ) {
			this.flashPlayer.invokeFlashFunction( "sendEvent", new Object[] { "PLAY", "false" } );
		} else {
			this.flashPlayer.pause();
		}
	}

	@Override
	public void syncStart(Time at) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public Time getDuration() {
		// TODO Auto-generated method stub
		return null;
	}
	
	public BufferedImage getScreenShot(boolean forceNewSnapshot) {
		LOG.info( "getScreenShot " + fileName );
		// The cached snapshot is reused unless a new one is forced; the image takes the player's
		// current size, which must be non-zero or BufferedImage throws.
		if ( previewImage != null && !forceNewSnapshot ) {
			return previewImage;
		}
		previewImage = new BufferedImage( this.flashPlayer.getWidth(), this.flashPlayer.getHeight(),
				BufferedImage.TYPE_INT_RGB );

		this.flashPlayer.print( previewImage.getGraphics() );
		return previewImage;
	}

	public JLabel getPreview(boolean forceNewSnapshot) {
		LOG.info( "getPreview() " + forceNewSnapshot );
		
		// A forced label also forces a new screenshot, so the label and image stay consistent.
		if(previewLabel != null && !forceNewSnapshot){
			return previewLabel;
		}
		previewLabel = new JLabel( new ImageIcon( getScreenShot(forceNewSnapshot) ) );

		return previewLabel;
	}

	/**
	 * Copy the latest PLAYER_SWF to the given folder.
	 * 
	 * @param playerFolder1
	 * @return success status
	 */
	public static boolean copyPlayerToVideoLib( File playerFolder1 ) {
		boolean success = true;
		// With no extracted player nothing is copied, yet the result is still true.
		if ( flvPlayerSWFFile != null ) {
			try {
				copy( flvPlayerSWFFile, playerFolder1 );
				// The folder is recorded only after a successful copy.
				DJNativeFlashPlayer.playerFolder = playerFolder1;
			} catch ( IOException e ) {
				success = false;
				LOG.warning( "Error copying player lib: " + e );
			}
		}
		return success;
	}

	public static void copy( File src, File destDir ) throws IOException {
		// The destination is always named player.swf inside destDir, and an existing file there is
		// overwritten. If a read or write throws, the streams are left open.
		File dest = new File( destDir, PLAYER_SWF );
		LOG.info( "Copying player from " + src + " to " + dest );

		InputStream in = new FileInputStream( src );
		OutputStream out = new FileOutputStream( dest );
		byte[] buf = new byte[1024];
		int len;
		while ( (len = in.read( buf )) > 0 ) {
			out.write( buf, 0, len );
		}
		in.close();
		out.close();
	}

	public void loadVideoFile( final String atPosition ) {
		FlashPluginOptions lOptions = new FlashPluginOptions();

		lOptions.setVariables( new HashMap<String, String>() {
			private static final long	serialVersionUID	= 1L;

			{
				put( "file", fileName );
				put( "repeat", "none" );
				put( "start", atPosition );
				put( "autostart", "false" );
			}
		} );
		// Like init, this loads the copy next to the media, so "file" is a bare name
		// resolved against the media folder.
		if ( flvPlayerSWFFile != null ) {
			flashPlayer.load( mediaFolder.getAbsolutePath() + File.separator + PLAYER_SWF, lOptions );
		}
	}

	public boolean isVideoFile() {

		// Plain suffix check, case insensitive, so "MP4" counts as video; a null fileName
		// throws.
		String name = this.fileName.toLowerCase();
		return (name.endsWith( "mp4" ) || name.endsWith( "flv" ) );
	}

	public JFlashPlayer getFlashPlayer() {
		return this.flashPlayer;
	}

	public void setFlashPlayer( JFlashPlayer flashPlayer ) {
		this.flashPlayer = flashPlayer;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName( String fileName ) {
		this.fileName = fileName;
	}

	public File getFlvPlayerSWFFile() {
		return flvPlayerSWFFile;
	}

	public void setFlvPlayerSWFFile( File flvPlayerSWFFile ) {
		DJNativeFlashPlayer.flvPlayerSWFFile = flvPlayerSWFFile;
	}

	public boolean isPreview() {
		return this.preview;
	}

	public void setPreview( boolean preview ) {
		this.preview = preview;
	}

	@Override
	public void print( Graphics g ) {
		int width = this.getWidth();
		int height = this.getHeight();
		// Printing draws the cached snapshot scaled to this panel, not the live native content;
		// with no snapshot taken yet nothing is drawn.
		g.drawImage( previewImage, 0, 0, width, height, this );
	}

	@Override
	public void statusBarPageProbItemUpdated(
			StatusBarPageProbItemUpdated StatusbarNoOfPageObject) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void statusBarSettingsItemUpdated(
			StatusBarSettingsItemUpdated statusBarSettingsItemUpdated) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated StatusBarApplicationStateItemUpdated) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void statusBarScaleItemUpdated(
			StatusBarScaleItemUpdated statusBarScaleItemUpdated) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void statusBarBoldItemUpdated(
			StatusBarBoldItemUpdated statusBarBoldItemUpdated) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void statusBarZoomItemUpdated(
			StatusBarZoomItemUpdated statusBarZoomItemUpdated) {
		// Status bar zoom changes reposition and re-mask the player at the new scale.
		applyZoom();
		
	}

}
