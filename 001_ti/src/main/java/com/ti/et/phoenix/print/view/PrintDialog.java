/*
 * Shows a resizable print frame with a settings panel on the left and an optional preview area in
 * the centre, and keeps its size, position and window state in user properties between uses. The
 * constructor builds the layout and restores the saved geometry. It also registers an Escape
 * handler with the global keyboard focus manager, which first dismisses open popups and otherwise
 * closes the frame. closeDialog is reached from Escape, from windowClosed and from outside
 * callers. It saves the geometry, ends any print-all run, shuts down printing, re-enables the Mac
 * About and Quit handling, shows the container window again and disposes the frame.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ToolkitTools;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PrintDialog extends JFrame {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG =
            Logger.getLogger("PrintPreviewDialog");

    /**
     * Default size and also the lower bound for any restored size; the preview-hidden mode keeps
     * only its height.
     */
    public static final Dimension PRINT_DIALOG_MIN_SIZE = new Dimension(700, 543);
    protected Application mApp = Application.getINSTANCE();
    /**
     * Set to true once closeDialog has run. Its own dispose() fires windowClosed, which calls
     * closeDialog again, and this flag makes that second call do nothing.
     */
    protected boolean mDialogClosed = false;
    private PreviewArea mPreviewArea;
    protected PrintControl mPrintControl;
    private PrintSettingsPanel mPrintSettingsPanel;
    private JPanel panel;
    /**
     * Window that closeDialog makes visible again when this frame closes.
     */
    private Window mWinContainer;
    
    public PrintDialog(Window winContainer) {
        mWinContainer = winContainer;
        mPrintControl = PrintControl.getINSTANCE();
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Relies on initialize having created the settings panel before the window opens.
                mPrintSettingsPanel.getButtonPanel().getBtnPrint().requestFocus();
            }
        });
        try {
            mDialogClosed = false;
            mWinContainer = winContainer;
            // The main frame's name must have at least five characters, or substring throws and
            // the catch below logs the error, leaving the frame only partly built.
            setName("PrintPreviewFrame" +
                    Application.getINSTANCE().getMainFrame().getName().substring(5));
            // Registered with the global focus manager, so it receives key presses from every
            // window in the application, not only this frame.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyDispatcher());
            initialize();
        } catch (Exception e) {
            LOG.severe("There was an error creating the print preview dialog: " + e);
        }
    }

    public void closeDialog() {
        if (!mDialogClosed) {
            LOG.fine("Closing the print dialog");
            
             // Geometry is saved before dispose so the next dialog reopens where this one was.
             saveLastDialogPositionAndSize();
            //Re-enable the Flash of the document
            if(PublishViewVideo.isVideoEnabled()&&PlatformManagement.isMac())DJNativeFlashPlayer.showAsVideo();
            // Return the page to the document
            DocController docCurController = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().
                    getFocusManager()).getCurrentDocController();
            // The execution id of the focused document is needed to tell the native layer which
            // print-all run has finished.
            long execID = docCurController.getExecContext().getId();
            // The print-all flag is cleared before the native call, so a repeated close cannot
            // report completion twice.
            if (mPrintControl.getPrintAttribute().getPrintAll()) {
            	mPrintControl.getPrintAttribute().setPrintAll(false);
            	PrintWrapper.printAllDone(execID);
            }                        
            mPrintControl.shutdownPrint();
            // Set before dispose() so the windowClosed callback it triggers returns at once.
            mDialogClosed = true;
            PrintWrapper.isPrintDialogVisible(false);
            
            // Undoes the About and Quit disabling done in initialize. The web player has only an
            // About hook, while the desktop build has both.
            if( ProductConfig.isWebplayer())
            {
                if(PlatformManagement.isMac()&&mApp.getOsxAppAdapter()!=null)mApp.getOsxAppAdapter().handleAboutOnPrint(true);
            }
            else
            {
                if(PlatformManagement.isMac()&&mApp.getCocoaUIAdapter()!=null)
                {
                    mApp.getCocoaUIAdapter().handleAboutOnPrint(true);
                    mApp.getCocoaUIAdapter().handleQuitOnPrint(true);
                }
            }
                      
            // The card is resized after printing is shut down and before the container window is
            // shown again.
            docCurController.getDocument().getCardViewer().resizeCard();
            mWinContainer.setVisible(true);
            this.dispose();
        }
    }
    
    public PreviewArea getPreviewArea() {
    	return mPreviewArea;
    }
    
    public PrintSettingsPanel getPrintSettingsPanel() {
        return mPrintSettingsPanel;
    }
    
    /**
     * Disables the Mac About and Quit handlers while printing, builds the panel, and shows the
     * preview. showPreview(true) already restores the geometry, and it is restored again after the
     * frame properties are set.
     */
    private boolean initialize() {
        if( ProductConfig.isWebplayer())
        {
            if(PlatformManagement.isMac()&&mApp.getOsxAppAdapter()!=null)mApp.getOsxAppAdapter().handleAboutOnPrint(false);
        }
        else
        {
            if(PlatformManagement.isMac()&&mApp.getCocoaUIAdapter()!=null)
            {
                mApp.getCocoaUIAdapter().handleAboutOnPrint(false);
                mApp.getCocoaUIAdapter().handleQuitOnPrint(false);
            }
        }
       
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        mPreviewArea = new PreviewArea();
        mPrintSettingsPanel = new PrintSettingsPanel();
        panel.add(mPrintSettingsPanel, BorderLayout.WEST);
        add(panel);
        // This requires panel and both child components to exist, because showPreview adds
        // mPreviewArea to panel.
        showPreview(true);
        
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                closeDialog();
            }
        });

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setFocusCycleRoot(true);
        setTitle(MessageUtils.lookupMessage("printDialog.title"));
        setIconImage(mApp.getMainFrame().getIconImage());
        setResizable(true);
        restoreDialogPositionAndSize();
        return true;
    }

    /**
     * Each stored value is a decimal string, and a missing or empty one falls back to a default.
     * Integer.parseInt throws NumberFormatException on a malformed value, and the callers' catch
     * blocks absorb it.
     */
    private void restoreDialogPositionAndSize() {
        String width = UserPropertyManagement.getUserProperty("printDialogWidth");
        String height = UserPropertyManagement.getUserProperty("printDialogHeight");  
        String posX = UserPropertyManagement.getUserProperty("printDialogPosX");
        String posY = UserPropertyManagement.getUserProperty("printDialogPosY");
        String state = UserPropertyManagement.getUserProperty("printDialogState");

        int iWidth;
        int iHeight;
        int iPosX;
        int iPosY;
        Point centerXY;
        if (width == null || width.isEmpty())
        	iWidth = PRINT_DIALOG_MIN_SIZE.width;
        else
        	iWidth = Integer.parseInt(width);
        if (height == null || height.isEmpty())
        	iHeight = PRINT_DIALOG_MIN_SIZE.height;
        else
        	iHeight = Integer.parseInt(height);
        
        // The centre is computed from the stored or default size, so the default position matches
        // the size that was read.
        centerXY = getCenterXY(iWidth, iHeight);
        
        if (posX == null || posX.isEmpty())
        	iPosX = centerXY.x;
        else
        	iPosX = Integer.parseInt(posX);
        if (posY == null || posY.isEmpty())
	        iPosY = centerXY.y;
        else
        	iPosY = Integer.parseInt(posY);
        
        Rectangle screenBounds = ToolkitTools.getUsableScreenBounds(this);
        // For example, on a 1280x800 usable screen a stored width of 2000 resets the size to
        // 700x543 and recentres it at (290, 128), discarding the stored position.
        if (iWidth > screenBounds.width || 
        		iHeight > screenBounds.height) {
        	// Dialog is larger than the usable screen, so use the defaults
        	iWidth = PRINT_DIALOG_MIN_SIZE.width;
        	iHeight = PRINT_DIALOG_MIN_SIZE.height;
        	centerXY = getCenterXY(iWidth, iHeight);
        	iPosX = centerXY.x;
        	iPosY = centerXY.y;
        }    
        
        // Enlarges a too-small size to the minimum but keeps the stored position.
        if (iWidth < PRINT_DIALOG_MIN_SIZE.width || 
        		iHeight < PRINT_DIALOG_MIN_SIZE.height) {
            iWidth = PRINT_DIALOG_MIN_SIZE.width;
        	iHeight = PRINT_DIALOG_MIN_SIZE.height;    
        }    
        
        setSize(iWidth, iHeight);
        setLocation(iPosX, iPosY);
        int iState;
        if (state == null || state.isEmpty())
        	iState = JFrame.NORMAL;
        else
        	iState = Integer.parseInt(state);
        
        // Applied after size and location so that a stored maximized state overrides them, while
        // the normal bounds set above are still recorded.
        setExtendedState(iState);

    }
    
    /**
     * Extended state is stored as its integer value and read back with Integer.parseInt in
     * restoreDialogPositionAndSize.
     */
    public void saveLastDialogPositionAndSize() {
        UserPropertyManagement.setUserProperty("printDialogPosX", String.valueOf(getX()));
        UserPropertyManagement.setUserProperty("printDialogPosY", String.valueOf(getY()));
        UserPropertyManagement.setUserProperty("printDialogWidth", String.valueOf(getWidth()));
        UserPropertyManagement.setUserProperty("printDialogHeight", String.valueOf(getHeight()));
        UserPropertyManagement.setUserProperty("printDialogState", String.valueOf(getExtendedState()));
    	
    }
    
    /**
     * Shows or hides the preview area. Hiding shrinks the frame to just the settings column, and
     * showing brings back the saved full geometry.
     */
    public void showPreview(Boolean show) {
    	try {
	    	if (show) {
	    		setMinimumSize(PRINT_DIALOG_MIN_SIZE);
	    		restoreDialogPositionAndSize();
	    		panel.add(mPreviewArea, BorderLayout.CENTER);
	    	} else {
	    		// The full geometry is saved before shrinking, so showPreview(true) can restore it
	    		// later. For example, a 300-pixel settings panel gives a 315x543 frame.
	    		saveLastDialogPositionAndSize();
	    		// Changing the window's min size might cause the window's layout paramaters
	    		// to be a different, but setting it's size will bring it into better spec.
	    		Dimension miniDialogSize = new Dimension(mPrintSettingsPanel.getWidth() + 15, PRINT_DIALOG_MIN_SIZE.height);
	    		// The minimum size must be lowered first, because setSize cannot go below the
	    		// 700x543 minimum that may still be in force.
	    		setMinimumSize(miniDialogSize);
	    		setSize(miniDialogSize);
	    		panel.remove(mPreviewArea);
	    	}
	    	// The repaint is queued on the event dispatch thread so it runs after this layout
	    	// change has been processed.
	    	SwingUtilities.invokeLater(new RepaintCompRunnable(this));
    	} catch (Exception e) {
    		LOG.warning("Issue hidding/showing preview." + e);
    	}
    }
    
    /**
     * Get the XY coordinates that the dialog should be initially located at.
     * This will be the center point of the usable screen area.
     * 
     * @param iWidth the requested width of the dialog
     * @param iHeight hte requested height of the dialog
     * 
     * @return a Point with the XY coordinate to use
     */
    private Point getCenterXY(int iWidth, int iHeight) {
        int x;
        int y;
        Point centerXY = new Point(0,0);
        Rectangle screenBounds = ToolkitTools.getUsableScreenBounds(this);        
        // Uses only the width and height of the usable bounds, not their origin, so the point is
        // relative to the top-left corner. A dialog wider than the screen gives a negative x.
        x = (screenBounds.width - iWidth) / 2;
        y = (screenBounds.height - iHeight) / 2;
        centerXY.x = x;
        centerXY.y = y;
        return centerXY;
    }

    private class KeyDispatcher implements KeyEventDispatcher {
        
        /**
         * Compares the key character with the Escape code on KEY_PRESSED. Each press closes only
         * the first open item in this order: the header dialog, then each combo popup, and only
         * when none is open the frame itself.
         */
        public boolean dispatchKeyEvent(KeyEvent e) {
            if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyChar() == KeyEvent.VK_ESCAPE)) {
                if (mPrintSettingsPanel.getDocumentInformationPanel()!=null && mPrintSettingsPanel.getDocumentInformationPanel().isHeaderDialog()) {
                    mPrintSettingsPanel.getDocumentInformationPanel().closeHeaderDialog();
                } else if (mPrintSettingsPanel.getServicePanel().getCmbPaper().isPopupVisible()) {
                    mPrintSettingsPanel.getServicePanel().getCmbPaper().hidePopup();
                } else if (mPrintSettingsPanel.getServicePanel().getCmbPrinter().isPopupVisible()) {
                    mPrintSettingsPanel.getServicePanel().getCmbPrinter().hidePopup();
                } else if (mPrintSettingsPanel.getServicePanel().getCmbPrintWhat().isPopupVisible()) {
                    mPrintSettingsPanel.getServicePanel().getCmbPrintWhat().hidePopup();
                } else if (mPrintSettingsPanel.getLayoutPanel().getCmbPagPerSheet().isPopupVisible()) {
                	mPrintSettingsPanel.getLayoutPanel().getCmbPagPerSheet().hidePopup();
                } else if (mPrintSettingsPanel.getRangePanel().getCmbEndRange().isPopupVisible()) {
                    mPrintSettingsPanel.getRangePanel().getCmbEndRange().hidePopup();
                } else if (mPrintSettingsPanel.getRangePanel().getCmbStartRange().isPopupVisible()) {
                    mPrintSettingsPanel.getRangePanel().getCmbStartRange().hidePopup();
                } else {
                    closeDialog();
                }
            }           
            // Always returns false, so the key event still goes on to its normal target.
            return false;
        }
    }
}
