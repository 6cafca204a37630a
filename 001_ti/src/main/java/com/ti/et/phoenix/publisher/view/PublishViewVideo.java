/*
 * A Swing panel that wraps a media Player, always built as a DJNativeFlashPlayer, for one embedded
 * video, plus static helpers for a shared thumbnail dialog and for the "PVV" system property that
 * switches video on or off. Constructors build the player from a URL or from a file registered
 * with a directory handler, then subscribe the panel to document events when the focus manager is
 * an NspireFocusManager. For thumbnails, createDialog must run first; getThumbnail then moves the
 * player's visual component into the dialog and starts it. A one-shot timer later swaps that
 * component for a still preview, interrupts the worker thread and closes the player.
 * createDOMElement and domDeserializerHandler save and restore the generated resource name.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublishViewVideo extends JPanel implements
		PublisherViewSerializable, DocumentListenerInterface, ActionListener {


	private static final long serialVersionUID = -5960256222658029916L;
	private static final Logger LOG = Logger.getLogger(PublishViewVideo.class.getSimpleName());

	/**
	 * Both values are written to and compared with the "PVV" system property; any value other than
	 * "off", ignoring case, including no value at all, does not count as off.
	 */
	private static final String VIDEO_OFF = "off";
	private static final String VIDEO_ON = "on";

	// media format extensions
	public static final String MOV = "mov"; 			//QuickTime
	public static final String FLV = "flv";				//Flash Video
	public static final String _3GP = "3gp";			//3rd Gen Partnership Project
	public static final String MTV = "mtv";				//MTV
	public static final String AVI = "avi";				//Audio Video Interleave            				
	public static final String DVD = "dvd";				//DVD
	public static final String MP3 = "mp3";				//MP3
	public static final String MP4 = "mp4";				//MPEG 4
	public static final String MPEG = "mpeg";			//MPEG
	public static final String MPG = "mpg";				//MPG
	public static final String OGG = "ogg";				//Ogg Vorbis					
	public static final String RM = "rm";		        //Real Audio/Video
	public static final String SWF = "swf";		        //MacroMedia/Shockwave Flash       				
	public static final String VCD = "vcd";		        //Video CD
	public static final String WAV = "wav";		        //WAV
	public static final String WMV = "wmv";		        //Windows Media Video

	public static final String MOV_DESC = "*.mov"; 		
	public static final String FLV_DESC = "*.flv";		
	public static final String _3GP_DESC = "*.3gp";		
	public static final String MTV_DESC = "*.mtv";		
	public static final String AVI_DESC = "*.avi";       				
	public static final String DVD_DESC = "*.dvd";			
	public static final String MP3_DESC = "*.mp3";		
	public static final String MP4_DESC = "*.mp4";		
	public static final String MPEG_DESC = "*.mpeg";   
	public static final String MPG_DESC = "*.mpg";		
	public static final String OGG_DESC = "*.ogg";     			
	public static final String RM_DESC = "*.rm";		        
	public static final String SWF_DESC = "*.swf";     				
	public static final String VCD_DESC = "*.vcd";		        
	public static final String WAV_DESC = "*.wav";		        
	public static final String WMV_DESC = "*.wmv";     

	//File chooser descriptions
	public static final String videos_dsc = MessageUtils.lookupMessage("insertVideoDialog.filter.allVideos") + " (" + FLV_DESC + ")";

	/**
	 * Null after the directory-handler-only constructor until finishSetUpOfXmlInstance sets it;
	 * getThumbnail, takeScreenShot and actionPerformed need it set.
	 */
	private Player player;
	private URL urlPlayer; //store the url of the handled element

	// Docbase specific members
	private String videoGeneratedName;

	//Xml Support
	private PublisherViewDirHandler currentPublisherViewDirHandler; //local folder path directory where the video is saved


	/**
	 * Copied onto each wrapper in addObject, so it must be set before addToSheet.
	 */
	private int problemNumber; //parent number loaded for xml support

	/**
	 * Document listener registration and focus hand-off happen only when this is an
	 * NspireFocusManager.
	 */
	private IFocusManager mFocusManager;
	private IDocumentApplication mApp;


	public PublishViewVideo(URL url) throws NoPlayerException,
	CannotRealizeException, IOException 
	{
		this(url, false);
	}

	/**
	 * The preview flag goes to the player; documentChanged and savePreview skip players created as
	 * previews.
	 */
	public PublishViewVideo(URL url, boolean preview) throws NoPlayerException,
	CannotRealizeException, IOException 
	{
		player = new DJNativeFlashPlayer(url, preview);
		urlPlayer = url;
		mApp = Application.getINSTANCE().getDocumentApp();
		mFocusManager = mApp.getFocusManager();
		registerDocumentListenerVideo();
	}

	/**
	 * The name returned by addVid is what gets played, from the handler's tnsp_resource folder,
	 * not the original path of videoFile.
	 */
	public PublishViewVideo(File videoFile, PublisherViewDirHandler dh) throws NoPlayerException, CannotRealizeException, IOException 
	{
		currentPublisherViewDirHandler = dh;
		videoGeneratedName = dh.addVid(videoFile.getAbsolutePath());
		File mediaFile = new File(dh.getAbsolutePath() + File.separator
				+ "tnsp_resource" + File.separator + videoGeneratedName);

		URL url = mediaFile.toURI().toURL();
		player = new DJNativeFlashPlayer(url, false);
		urlPlayer = url;
		mApp = Application.getINSTANCE().getDocumentApp();
		mFocusManager = mApp.getFocusManager();
		registerDocumentListenerVideo();
	}

	/**
	 * Leaves player, URL and generated name null; domDeserializerHandler and
	 * finishSetUpOfXmlInstance fill them in later.
	 */
	public PublishViewVideo(PublisherViewDirHandler dh)
	{
		mApp = Application.getINSTANCE().getDocumentApp();
		mFocusManager = mApp.getFocusManager();
		currentPublisherViewDirHandler = dh;
		videoGeneratedName = null;
		player = null;
		urlPlayer = null;	
		registerDocumentListenerVideo();
	}

	public Component getVisualComponent() 
	{
		return (player != null) ? player.getVisualComponent() : null;
	}

	public Component getControlPanel() 
	{
		return (player != null) ? player.getControlPanelComponent() : null;
	}

	/**
	 * Static, so every instance shares one dialog and one center component; only one thumbnail can
	 * be in progress at a time.
	 */
	static JDialog jf;
	static Component centerComponent;
	/**
	 * Milliseconds the timer in getThumbnail waits before capturing the preview.
	 */
	public static int WAIT_TIME = 2000;

	/**
	 * Set by getThumbnail and interrupted when the timer fires or the thumbnail dialog closes.
	 */
	static Thread workerThread;

	/**
	 * Builds a non-modal dialog at negative coordinates with a placeholder panel of thumbnail size
	 * and a loading status line, then shows it later on the event thread; jf is null until this
	 * runs.
	 */
	public static void createDialog() 
	{
		LOG.info("start createDialog()");
		jf = new JDialog(MainFrame.getJFrame(), false);
		jf.getContentPane().setLayout(new BorderLayout());
		centerComponent = new JPanel();
		centerComponent.setPreferredSize(new Dimension(
				ImageAndVideoPanel.THUMBNAIL_WIDTH,
				ImageAndVideoPanel.THUMBNAIL_HEIGTH));
		jf.getContentPane().add(centerComponent, BorderLayout.CENTER);
		jf.setLocation(-1000, -1000);
		jf.setResizable(false);
		StatusBar status = new StatusBar();
		status.setText(MessageUtils
				.lookupMessage("thumbNailLoading.status"));
		jf.getContentPane().add(status, BorderLayout.SOUTH);
		jf.pack();

		jf.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				LOG.info(
				"WindowListener method called: windowClosed.");
				// Closing the dialog interrupts any pending worker thread on the event thread; the
				// null check covers closing before any thumbnail was requested.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						if (workerThread != null) workerThread.interrupt();				
					}
				});

			}
		});
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				jf.setVisible(true);
				LOG.info("doing setVisible on createDialog()");

			}
		});
	}

	/**
	 * Disposes the native flash peer before the dialog itself; requires createDialog to have run,
	 * since jf is used directly.
	 */
	public static void closeDialog() 
	{
		closeFlashPlayer();
		jf.dispose();
	}

	public static void closeFlashPlayer() 
	{
		// Skips the placeholder JPanel and any player whose native peer has already been disposed.
		if (centerComponent instanceof DJNativeFlashPlayer
				&& ((DJNativeFlashPlayer) centerComponent).getFlashPlayer().isNativePeerValid()) 
		{
			((DJNativeFlashPlayer) centerComponent).getFlashPlayer()
			.disposeNativePeer();
		}
	}

	/**
	 * Puts the player's visual component into the shared dialog, starts playback and arms a
	 * one-shot timer; the timer's action captures the still image later, so this returns the panel
	 * before any capture happens.
	 */
	public PublishViewVideo getThumbnail(File videoFile, Thread videoLoadWorkerThread) 
	{
		workerThread = videoLoadWorkerThread;
		setLayout(new BorderLayout());
		try 
		{
			LOG.info("PublishViewVideo...");
			Component visualComponent = player.getVisualComponent();
			// Removing the previous center component first keeps a single component in the
			// dialog's CENTER slot.
			jf.getContentPane().remove(centerComponent);
			centerComponent = visualComponent;
			jf.getContentPane().add(centerComponent, BorderLayout.CENTER);
			visualComponent.setPreferredSize(new Dimension(
					ImageAndVideoPanel.THUMBNAIL_WIDTH,
					ImageAndVideoPanel.THUMBNAIL_HEIGTH));
			LOG.info("PublishViewVideo...before timer");
			player.start();

			// This panel is the listener, so actionPerformed runs once after WAIT_TIME on the
			// event thread.
			Timer videoLoadTimer = new Timer(WAIT_TIME,this);
			videoLoadTimer.setRepeats(false);
			videoLoadTimer.start();
			LOG.info("PublishViewVideo...after timer");
		} 
		catch (Exception e){
			removeAll();
			add(getUnsupportedImage(urlPlayer.getPath()), BorderLayout.CENTER);
		}

		add(getDescriptionLabel(videoFile), BorderLayout.SOUTH);
		return this;
	}


	/**
	 * Builds a 200 by 200 PublishViewImage from not_available.jpg, named "unsupportedVideo" so it
	 * can be found by name.
	 */
	public static JLabel getUnsupportedImage(String urlImage) 
	{
		ImageIcon tmImage = GuiUtils.createImageIcon("not_available.jpg");
		JLabel tmj = new PublishViewImage(tmImage.getImage() , urlImage);
		tmj.setPreferredSize(new Dimension(200, 200));
		tmj.setName("unsupportedVideo");
		return tmj;
	}


	public static JLabel getDescriptionLabel(File videoFile)
	{
		JLabel fileName = new JLabel();
		String fileFullName = videoFile.getName();

		String fileShortName = fileFullName;

		// Names longer than 45 characters are cut, so a 60-character name shows only its first 45,
		// while the tooltip keeps the full path.
		if(fileShortName.length() > 45)
		{
			fileShortName = fileShortName.substring(0, 45);
		}

		fileName.setHorizontalAlignment(SwingConstants.CENTER);
		fileName.setToolTipText(videoFile.getAbsolutePath());
		fileName.setText(fileShortName);

		return fileName;		
	}

	/**
	 * Movie fw width and height unknown.
	 * @param p position in problemContainer
	 * @param mDesk problem container
	 */
	public void addToSheet(Point p, DrawPanel mDesk)
	{
		// Size falls back to the wrapper's default dimensions.
		PublishViewComponent wrapper = new PublishViewComponent(this, mDesk, p);
		wrapper.setSize(PublishViewComponent.DEFAULT_COMPONENT_WIDTH, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);
		addObject(mDesk, wrapper);
	}

	public void addToSheet(Point p, DrawPanel mDesk, int width, int height)
	{
		PublishViewComponent wrapper = new PublishViewComponent(this, mDesk, p);
		wrapper.setSize(width, height);
		addObject(mDesk, wrapper);
	}

	/**
	 * Order matters: the problem number and focus are set before adding, the wrapper is pushed
	 * behind other layered components, then layout is refreshed and focus requested.
	 */
	private void addObject(DrawPanel mDesk, PublishViewComponent wrapper)
	{
		wrapper.setProblemNumber(problemNumber);
		if(mFocusManager instanceof NspireFocusManager){
			((NspireFocusManager)mFocusManager).setCurrentFocusedComponent(wrapper);
		}
		mDesk.add(wrapper);
		mDesk.getLayeredPane().moveToBack(wrapper);
		mDesk.revalidate();
		wrapper.requestFocus();
	}

	public void setProblemNumber(int problemNumber){
		this.problemNumber = problemNumber;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Only replaces the reference; the old player is neither closed nor removed from the panel.
	 */
	public void setPlayer(Player pl) throws NoPlayerException, CannotRealizeException, IOException{
		player = pl;
	}

	public URL getUrlPlayer() {
		return urlPlayer;
	}

	public void setUrlPlayer(URL url){
		urlPlayer = url;
	}

	/**
	 * Only Flash video files are treated as videos; the player itself is excluded.
	 * @param name
	 * @return 
	 */
	public static boolean isVideo(String name)
	{
		// A null name returns false; otherwise matching ignores case, so "Clip.FLV" is accepted.
		if(name == null) return false;
		String s = name.toLowerCase();
		if(s.equalsIgnoreCase("player.swf"))
		{
			return false;
		}
		else
		{
			return s.endsWith(".flv");
		}
	}

	/**
	 * Video is enabled unless the PVV property is "off", and only on a 32-bit runtime, disabled otherwise.
	 * @return
	 */
	public static boolean isVideoEnabled()
	{
		boolean res = !VIDEO_OFF.equalsIgnoreCase(System.getProperty("PVV")) 
		&& PlatformManagement.isRunningOn32bit() ;	
		LOG.info("PublishViewVideo.isVideoEnabled(): " + res); 
		return res;
	}

	public static void setVideoDisabledOnOlderMacOSX()
	{
		// Acts only on a Mac when PVV is unset or "on": it sets PVV to "on" if the Java version is
		// supported, otherwise to "off". An explicit "off" and non-Mac platforms are left
		// unchanged.
		if((System.getProperty("PVV") == null || System.getProperty("PVV").equalsIgnoreCase(VIDEO_ON))
				&& PlatformManagement.isMac())
		{
			if(PlatformManagement.isJavaVersionSupported())
			{
				setVideoEnabled(true);
			}
			else
			{
				setVideoEnabled(false);
			}
		}		
		LOG.fine("PublishViewVideo.isVideoEnabled() : " + System.getProperty("PVV"));
	}

	public static void setVideoEnabled(boolean enable)
	{
		if(enable)
			System.setProperty("PVV", VIDEO_ON);		
		else
			System.setProperty("PVV", VIDEO_OFF);

	}

	/**
	 * Writes two child nodes, the full resource path and the bare generated name, and records the
	 * name as a visible resource; requires a directory handler and a generated name.
	 */
	public Element createDOMElement(Document xmlDocument)
	{
		Element elemVideoNode = null; 
		Element elemPath = null; 
		PublisherViewSerializer publisherViewSerializer = new PublisherViewSerializer(); 

		//Create PublishViewVideo panel DOM objects
		elemVideoNode = xmlDocument.createElement("PublishViewVideoPanel");
		//Add PublishViewVideo customized attributes

		elemPath = publisherViewSerializer.createNodeElement(
				xmlDocument,
				"MultimediaFolder_Name",
				currentPublisherViewDirHandler.getAbsolutePath() + File.separator + "tnsp_resource" 
				+ File.separator + videoGeneratedName, 
				false);

		elemVideoNode.appendChild(elemPath);

		elemPath = publisherViewSerializer.createNodeElement(xmlDocument, "PublishViewVideo_GenericName", videoGeneratedName, false);
		elemVideoNode.appendChild(elemPath);
		PublisherViewDirHandler.addVisibleResource(videoGeneratedName);
		//End PublishViewVideo DOM object
		return elemVideoNode;
	}

	/**
	 * Handles only a PublishViewVideoPanel node; the loop stops after the first GenericName child
	 * that sets up without an exception, while a failing one is logged and later matches are
	 * tried.
	 */
	public void domDeserializerHandler(Node videoNode)
	{
		NodeList videoNodeList;
		String  genericName = null;

		//Deserialize PublishViewVideo DOM objects

		if(videoNode.getNodeName().equalsIgnoreCase("PublishViewVideoPanel")) //PublishViewVideo panel
		{

			//Get panel children
			videoNodeList = videoNode.getChildNodes();
			if(videoNodeList != null )	
			{
				for(int i = 0; i < videoNodeList.getLength(); i++)
				{
					Node node = videoNodeList.item(i);


					if(node.getNodeName().equalsIgnoreCase("PublishViewVideo_GenericName")) //Get panel original name (file)
					{
						genericName = PublisherViewSerializer.getNodeValue(node);
						try
						{
							finishSetUpOfXmlInstance(genericName);
							break;
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}

				}
			}

		}

	}

	/**
	 * Rebuilds the file path from the handler folder, tnsp_resource and the given name. When video
	 * is disabled it shows a placeholder label and creates no player. If player creation fails,
	 * the old player value is kept, which is null for a fresh instance, and the not-available
	 * image is shown.
	 */
	public void finishSetUpOfXmlInstance(String genericName) throws MalformedURLException 
	{
		URL tmpUrl;

		File file = new File(currentPublisherViewDirHandler.getAbsolutePath() 
				+ File.separator + "tnsp_resource" 
				+ File.separator + genericName);
		videoGeneratedName = genericName;
		tmpUrl = file.toURI().toURL();
		urlPlayer = tmpUrl;

		setLayout(new BorderLayout());

		if(!isVideoEnabled())
		{
			add(new PublishViewVideoLabel(file), BorderLayout.CENTER);
		}
		else
		{

			try {
				setPlayer(new DJNativeFlashPlayer(tmpUrl, false));

			} catch (NoPlayerException e) {
				e.printStackTrace();
			} catch (CannotRealizeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			setBackground(Color.BLACK);
			if (getVisualComponent() != null)
			{
				add(getVisualComponent(), BorderLayout.CENTER);
			}
			else
			{
				add(getUnsupportedImage(tmpUrl.getPath()), BorderLayout.CENTER);
			}

			if (getControlPanel() != null) 
			{
				add(getControlPanel(), BorderLayout.SOUTH);
			}
		}
	}


	@Override
	public void documentChanged(DocumentChangedEvent e)
	{
		// The player reacts only when the last window is this controller, the desktop view index
		// is 1 and the current window differs from the last one. Non-preview video files are
		// paused, and other media are stopped.
		DocController controller = mApp.focusManager().getLastDocController();
		if(e.getLastNspireWindow() != null){
			if(e.getLastNspireWindow().equals(controller)){
				if(controller.getDocumentDesktopView().getCurrentDocDesktopView() == 1){
					if(!e.getCurrentNspireWindow().equals(e.getLastNspireWindow())){
						if(player != null){
							DJNativeFlashPlayer tmpPlayer = (DJNativeFlashPlayer)player;

							//Do not pause the player if it was used to create a preview
							if(!tmpPlayer.isPreview()){
								if(tmpPlayer.isVideoFile()){
									tmpPlayer.pause();
								}
								else{
									tmpPlayer.stop();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) 
	{

	}

	@Override
	public void documentClosed(DocumentClosedEvent e) 
	{

	}

	/**
	 * Replaces the live visual component with a still JLabel from the player's preview, then
	 * refreshes the panel.
	 */
	public void takeScreenShot() 
	{
		LOG.info("takeScreenShot start ");
		JLabel tmpJ = ((DJNativeFlashPlayer)player).getPreview(false);

		this.remove(player.getVisualComponent());
		this.add(tmpJ, BorderLayout.CENTER);
		this.updateUI();
		this.repaint();
	}

	public void registerDocumentListenerVideo(){
		if(mFocusManager instanceof NspireFocusManager){
			((NspireFocusManager)mFocusManager).getDocumentListenerIterator().
			addDocumentListenerInterface(this);
		}
	}

	/**
	 * Also drops the player from the static allFlashPlayers collection, but only in the
	 * NspireFocusManager branch.
	 */
	public void unregisterDocumentListenerVideo(){
		if(mFocusManager instanceof NspireFocusManager){
			DJNativeFlashPlayer.allFlashPlayers.remove((DJNativeFlashPlayer) player);
			((NspireFocusManager)mFocusManager).getDocumentListenerIterator().
			removeDocumentListenerInterface(this);
		}
	}

	/**
	 * Runs on the event thread in a fixed order: the screenshot comes before close, because the
	 * preview is taken from the player.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		LOG.info("timer fired " + e);
		SwingUtilities.invokeLater(new Runnable() 
		{
			@Override
			public void run() 
			{
				takeScreenShot();
				workerThread.interrupt();	
				player.close();
			}		
		});
	}

	/**
	 * Asks non-preview players to produce a preview and ignores the returned label.
	 */
	public void savePreview() 
	{
		if(player != null)
		{
			DJNativeFlashPlayer tmpPlayer = (DJNativeFlashPlayer)player;

			//Skip players that were used to create a preview
			if(!tmpPlayer.isPreview())
			{
				tmpPlayer.getPreview(false);
			}
		}
	}

	/**
	 * Prefers a 100 by 16 size; setMessage adds a leading space, while createDialog calls setText
	 * directly, so its text has no leading space.
	 */
	public static class StatusBar extends JLabel{
		private static final long serialVersionUID = 1L;

		public StatusBar() {
			super();
			super.setPreferredSize(new Dimension(100, 16));
			setMessage("Ready");
		}

		public void setMessage(String message) {
			setText(" " + message);        
		}

	}

}
