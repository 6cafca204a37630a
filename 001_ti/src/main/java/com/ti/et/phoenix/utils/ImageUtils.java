/*
 * Lets the user pick one image file and inserts it either through the Nspire images manager or
 * into the current document's publish view. showFileOpenDialog builds a new chooser in mChooser,
 * starting from the saved last folder, and after approval stores the chosen directory and picks
 * the insert path from the calling component. Both insert methods read the selection from
 * mChooser, so they may only run after an approved dialog. The publish view path scales the image
 * to the default component height, passes that size to PublishViewUtilities through static fields
 * during insertion, then records an undo action.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.NspireImagesManager;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Utility class for common image operations.
 */
public class ImageUtils {
    private static final Logger   LOG = Logger.getLogger("ImageUtils");
    /**
     * Replaced by each showFileOpenDialog call; the insert methods read the selected file and
     * directory from it.
     */
    private TIFileChooser         mChooser;
    private JFrame                mFrame;
    /**
     * Created once per instance; supplies the supported formats for the filters and the validate,
     * load and error steps of the Nspire path.
     */
    private NspireImagesManager   mImagesManager;
    private ADocumentApplication mApp;

    /**
     * Constructor.
     * 
     * @param app
     *            A reference to the application.
     */
    public ImageUtils(ADocumentApplication app) {
        mApp = app;
        mImagesManager = new NspireImagesManager();
        mFrame = app.getMainFrame();

    } /* CTOR */

    /**
     * Shows the file open image dialog and inserts the selected image.
     */
    public void showFileOpenDialog(JComponent c, boolean bContext) {
        
        // The property manager comes from the application singleton, not from mApp.
        IUserPropertyManagement mPropertyManager = Application.getINSTANCE()
                .getApp().getUserPropertyManager();
        String mLastStartFolder = mPropertyManager
                .getUserProperty("publishView.image.lastFolder");
        // With no saved folder yet, the dialog starts in the preloaded images folder.
        if (mLastStartFolder == null) {
            mLastStartFolder = PlatformManagement.getPreLoadedImagesFolder();
        }
        File f = new File(mLastStartFolder);
        // Whether the folder was saved or preloaded, a folder missing on disk is replaced by the
        // documents folder, which is not checked in turn.
        if (!f.exists()) {
            mLastStartFolder = PlatformManagement.getApplicationDocumentsFolder();
        }
        mChooser = new TIFileChooser(mLastStartFolder,
                                     TIFileChooser.OPEN_DIALOG,
                                     PlatformManagement.isMac());
        mChooser.setMultiSelectionEnabled(false);
        mChooser.setDialogTitle(MessageUtils.lookupMessage("InsertImageDialog.title"));
        mChooser.setAcceptAllFileFilterUsed(false);
        mChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The accept-all filter is turned off first, so the chooser offers only the image formats
        // added here.
        initFilters();

        // Showing the dialog:
        mApp.getPerspective().getMenuBar().setEnabled(false);
        // The menu bar stays disabled while the modal dialog is shown and is enabled again once
        // showDialog returns.
        int retVal = mChooser.showDialog(mFrame);
        mApp.getPerspective().getMenuBar().setEnabled(true);

        // Process the selection:
        if (retVal == JFileChooser.APPROVE_OPTION) {
            // The directory is saved on approval, before and regardless of whether the insertion
            // succeeds.
            mPropertyManager.setUserProperty("publishView.image.lastFolder",
                                             mChooser.getSelectedDirectory());
            // Components implementing InsertInterface with image insertion enabled use the Nspire
            // path; every other component, including null, goes to the publish view.
            if(c instanceof InsertInterface && ((InsertInterface)c).isInsertImageEnabled())
            {
                insertNspireImage();
            }else
            {
                insertPublishViewImage(bContext);
            }
        }
    } /* showFileOpenDialog() */

    /**
     * Loads the image selected in the chooser through the images manager.
     */
    private void insertNspireImage() {
        LOG.finer("Approve action image chooser");
        File mSelImageFile = mChooser.getSelectedFile();
        // The open/save directory is updated only for an existing file; if the format or size
        // check fails, nothing is loaded here.
        if (mSelImageFile.exists()) {
            mApp.getParentApp().setOpenSaveDirLocation(mChooser.getSelectedDirectory());
            if (mImagesManager.isValidFormat(mSelImageFile)
                    && mImagesManager.isValidSize(mSelImageFile)) {
                LOG.finer("Valid format and valid size for "
                        + mSelImageFile.getAbsolutePath());
                mImagesManager.loadImage(mSelImageFile.getAbsolutePath());
            }
        } else {
            mImagesManager.doErrorMsg(mSelImageFile,
                                      "InsertImageDialog.error.noFile.desc",
                                      "InsertImageDialog.error.noFile.title");
        }
    } /* insertNspireImage() */

    /**
     * Inserts a new image in the document publish view.
     * 
     */
    private void insertPublishViewImage(boolean bContext) {
        PublishViewPanel pvPanel = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel();
        PagePanel pp = pvPanel.getPagePanel();
        
        File mSelImageFile = mChooser.getSelectedFile();
        
        // Files are first rejected by name, before any attempt to read them.
        if (!PublishViewImage.isImage(mSelImageFile.getName())) {
            JOptionPane.showMessageDialog(mApp.getMainFrame(),
                              MessageUtils.lookupMessage("insertImagedialog.notSupportedImage"));
            return;
        }
        
        try {
            
            Image img = null;
            ImageIcon ico = null;

            // A read that throws is replaced by the noimage icon. ImageIO.read returning null
            // instead leads to the exception below, which the outer catch turns into the user
            // message.
            try {
                img = ImageIO.read(mSelImageFile);
            } catch (Exception e) {
                ico = GuiUtils.createImageIcon("noimage.png");
                img = ico.getImage();
            }
            
            if (img == null) {
                throw new NullPointerException(
                        "Invalid Image. Unavailable icon will be shown instead");
            }
            
            // Sets the dummy image to resize the image elements proportionally
            ImageObserver obs = new ImageObserver() {
                public boolean imageUpdate(Image img,
                        int infoflags,
                        int x,
                        int y,
                        int width,
                        int height) {
                    return false;
                }
            };
            
            // Resize the image proportionally
            double width = img.getWidth(obs);
            double height = img.getHeight(obs);
            // The image is scaled to the default component height, keeping its aspect ratio: if
            // that height were 100, a 400x200 image gives a = 0.5, newWidth = 200 and a 200x100
            // size.
            double a = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT / height;
            int newWidth = (int) (width * a);
            int maxComponentHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
            Dimension d = new Dimension(newWidth,maxComponentHeight);
            // These static fields must be set before the insert call so the insertion uses this
            // size, and they are cleared again right after it.
            PublishViewUtilities.sizeForInsertionPrecalculated = true;
            PublishViewUtilities.precalculatedSize = d;
            
            String imagePath = mSelImageFile.getPath();
            //We use the path to manage the undo image
            PublishViewImage pvImage = new PublishViewImage(img, imagePath, pvPanel);
            
            // The local reference is dropped and a collection requested; img is then re-read from
            // the weak reference and is null if nothing else still holds the image.
            WeakReference<Image> imageRef = new WeakReference<Image>(img);

            img = null;
            System.gc();
            img = imageRef.get();
            
            PublishViewUtilities.ReturnInfo returnInfo = null;
            // With context, the image goes to the page of the last modified problem; without it,
            // the insertion chooses the place.
            if (bContext) {
                // Insert image with context (move to same page as last
                // problem modified)
                returnInfo = PublishViewUtilities.insertWithContext(pvImage);
            } else {
                returnInfo = PublishViewUtilities.insertionFromNoContext(pvImage);
                // Insert declaring context
            }
            
            // The returned sheet number is 1-based, hence the minus one when indexing the report
            // pages.
            pp.getReportPages().get(returnInfo.getReturnSheet()-1).getDrawPanel().getLayeredPane().revalidate();
            
            PublishViewUtilities.sizeForInsertionPrecalculated = false;
            PublishViewUtilities.precalculatedSize = null;
            
            PublishViewComponent pvc = null;
            
            int zOrder = 0;
            
            // When the image was wrapped in a publish view component, that component takes the
            // returned problem number, and its saved z-order is kept for the undo record;
            // otherwise zOrder stays 0.
            if (pvImage.getParent() instanceof PublishViewComponent) {
              pvc = (PublishViewComponent) (pvImage.getParent());
              pvc.setProblemNumber(returnInfo.getReturnProblemToInsert());
              zOrder = pvc.getSavedZOrder();
            }
            
            // The undo record captures problem, sheet, point, size, z-order, page index, image
            // path and whether a sheet was added.
            PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(returnInfo.getReturnProblemToInsert(),
                    returnInfo.getReturnSheet(), returnInfo.getReturnPoint(), 
                    pvc.getSize(), zOrder, pvc.getIndexInPage(),
                    pvImage.getImageUndoPath(),
                    returnInfo.isSheetAdded()));
            
            PublishViewUtilities.activateProblemForPublishView();
           
          } catch (Exception e) {
            // Any failure during insertion is logged and reported to the user.
            LOG.severe("error inserting image.\n" + e);
            // Any failure after the name check, including an unreadable image, ends in this
            // message with the file name.
            JOptionPane.showMessageDialog(mApp.getMainFrame(),
                              MessageUtils.formatMessage("insertImagedialog.notSupportedImage", mSelImageFile.getName()));
          }
        
    }

    /**
     * Method initFilters. Init the filters for this chooser.
     */
    private void initFilters()  {
        // Only formats that the images manager accepts as valid input become filters.
        final String[] MY_ARRAY = mImagesManager.getSupportedImages();

        String filterName;
        for (int i = 0; i < MY_ARRAY.length; i++) {
            filterName = MY_ARRAY[i];

            if (mImagesManager.isInputValid(filterName)) {
                mChooser.addImageFileFilter(filterName);
            }
        }
        LOG.finer("Init filters done");
    } /* initFilters() */

} /* class ImageUtils{} */
