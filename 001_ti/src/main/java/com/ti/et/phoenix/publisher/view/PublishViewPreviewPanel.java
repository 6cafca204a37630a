/*
 * Shows a preview of the cards in a document file chosen through a browse panel, with the browse
 * controls at the top and the preview area in the centre. updateCardsPreview opens the chosen file
 * in its own DocController and Document, turns off device mode, and fills the preview area with
 * one thumbnail per card of every template. The panel registers itself as a document listener, so
 * a document change either rebuilds the preview or releases the preview document through
 * closeCurrentDocument. The document field gates the cycle: a new preview opens only while it is
 * null, and closing sets it back to null.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * PublishViewPreviewPanel represents a panel with the preview of the cards
 * contained in a .tns document
 *
 */
public class PublishViewPreviewPanel extends JPanel implements DocumentListenerInterface {

    private static final long serialVersionUID = -5835305750681464882L;

    private static final Logger LOG = Logger.getLogger(PublishViewPreviewPanel.class.getSimpleName());

    /**
     * Page size, in pixels, passed to initDocWithFile when the preview document is loaded.
     */
    public static final int DEFAULT_PREVIEW_WIDTH = 200;
    public static final int DEFAULT_PREVIEW_HEIGHT = 150;

    public static final int STARTER_PREVIEW_WIDTH = 240;
    public static final int STARTER_PREVIEW_HEIGHT = 180;

    public static final int DEFAULT_CARD_WIDTH = 320;
    public static final int DEFAULT_CARD_HEIGHT = 217;

    private JScrollPane scroll;
    private JPanel cardPreviewPanel;
    private BrowsePanel browsePanel;
    private IDocumentApplication app;
    /**
     * Controller of the preview document, replaced on each successful open and removed from the
     * application on close.
     */
    private DocController mWnd;
    /**
     * Taken from mWnd right after opening; its id keys the DocProperty queries, the thumbnails and
     * finalizeDocumentN, and it is deleted on close.
     */
    private ExecutionContext previewExecContext;
    /**
     * Non-null from the moment a preview document is created until closeCurrentDocument ends.
     */
    private Document document;
    private String tnsPath;
    private String tnsName;

    /**
     * PublishViewPreviewPanel constructor This will create a BorderLayout for
     * the panel and add the browse panel and the card preview panel to it
     *
     * @param app
     *            the application
     */
    public PublishViewPreviewPanel(IDocumentApplication app) {
        this.app = app;
        this.setName("gadget.nspireDocuments");
        setLayout(new BorderLayout());
        browsePanel = new BrowsePanel(this, true);
        TIFileChooser chooser = browsePanel.getChooser();
        String extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
        chooser.addFilter(MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc"), extension);
        // The chooser starts in a folder under the application documents folder, named by a
        // message key.
        String gettingStartedDocFolder = PlatformManagement.getApplicationDocumentsFolder()
                + File.separator
                + MessageUtils.lookupMessage("app.gettingStarted.relocate.folder");
        File gettingStartedDocFile = new File(gettingStartedDocFolder);
        chooser.setSelectedDirectory(gettingStartedDocFile.getAbsolutePath());
        add(browsePanel.createBrowsePanel(), BorderLayout.NORTH);
        add(createFilesPanel(), BorderLayout.CENTER);
    }

    /**
     * Method that creates the panel that will contain the cards preview images
     *
     * @return cardPreviewPanel
     */
    private JPanel createFilesPanel() {
        cardPreviewPanel = new JPanel();
        cardPreviewPanel.setLayout(new BorderLayout());
        return cardPreviewPanel;
    }

    /**
     * Method that will update to preview images contained in cardPreviewPanel
     */
    public void updateCardsPreview(String path) {
        // Does nothing, not even the cursor changes, while a preview document is still open, so
        // closeCurrentDocument must run before another file can be shown.
        if (document == null) {

            Application.getINSTANCE().setWaitCursor();
            tnsPath = path;

            NspireFocusManager nfm = (NspireFocusManager) Application.getINSTANCE().getApp().getFocusManager();
            // Removing before adding keeps the panel registered once, however often this runs.
            nfm.getDocumentListenerIterator().removeDocumentListenerInterface(this);
            nfm.getDocumentListenerIterator().addDocumentListenerInterface(this);

            // Old thumbnails go first; if the path is not a file the area stays empty, though
            // tnsPath still holds the new path.
            cardPreviewPanel.removeAll();
            // get the tns file
            File f = new File(path);
            if (f.isFile()) {
                openDocumentForPreview(f);

                // mWnd and its execution context come from the openDocumentForPreview call just
                // above.
                DocumentMode docMode = mWnd.getDocumentMode();

                PublishViewWrapper.setDesktopMode(mWnd.getExecContext().getId(),
                        0);
                mWnd.sendSwitchViewEvent();

                docMode.setDeviceMode(false);

                // The following new document has just been opened, so when we call
                // getExecutionContext we should get
                // the document that was just opened.
                previewExecContext = mWnd.getExecContext();

                addThumbnails(f.getName());

            }
            // Runs whether or not a file was opened.
            Application.getINSTANCE().setDefaultCursor();
        }
    }

    /**
     * Method that creates the thumbnail images
     *
     * @param fileName
     */
    private void addThumbnails(String fileName) {
        // Title with the file name on top, thumbnail grid below.
        JPanel mainThumbnailsPanel = new JPanel(new BorderLayout());
        JLabel titleLabel = new JLabel(fileName);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD,
                14.0F));
        titleLabel.setIcon(GuiUtils.createImageIcon("TNS_Doc16.png"));

        JPanel titleLabelPanel = new JPanel(new BorderLayout());
        titleLabelPanel.add(titleLabel, BorderLayout.NORTH);

        JPanel previewsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // previewNumber counts across all templates while i restarts in each one; with templates
        // of 2 and 3 cards, previewNumber runs 1 to 5 and rows 0 to 4.
        int rowNumber = 0;
        int previewNumber = 0;
        int templateNumber = 1;
        int nrOfCards = 1;
        // property 5: number of templates in the document
        int templ = DocProperty.getProperty(previewExecContext.getId(),
                5);
        // When the document reports zero templates, only the title is shown.
        for (; templateNumber <= templ; templateNumber++) {
            // property 6: number of cards in the template
            nrOfCards = DocProperty.getProperty(previewExecContext.getId(),
                    templateNumber,
                    6);

            for (int i = 1; i <= nrOfCards; i++) {
                previewNumber++;
                PreviewThumbnail previewPic = new PreviewThumbnail(previewExecContext, previewNumber, mWnd, i, templateNumber);
                // Fresh constraints for each thumbnail, so the EAST anchor of one card does not
                // carry over to the next.
                c = new GridBagConstraints();
                // The first card of a template sits in column 0 across two columns; later cards
                // sit in column 1 anchored east, so they appear indented under it.
                if (i == 1) {
                    c.gridx = 0;
                    c.gridwidth = 2;
                } else {
                    c.gridx = 1;
                    c.anchor = GridBagConstraints.EAST;
                }
                // Every thumbnail gets its own row.
                c.gridy = rowNumber++;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.insets = new Insets(10, 10, 10, 10);
                previewsPanel.add(previewPic, c);
            }

        }
        mainThumbnailsPanel.add(titleLabelPanel, BorderLayout.NORTH);
        mainThumbnailsPanel.add(previewsPanel, BorderLayout.CENTER);
        cardPreviewPanel.add(mainThumbnailsPanel, BorderLayout.CENTER);
    }

    /**
     * Method that opens the document that needs to be previewed
     *
     * @param f
     */
    public void openDocumentForPreview(File f) {

        try {
            // If the constructor throws NullPointerException it is only logged, and mWnd keeps its
            // previous value.
            mWnd = new DocController(app, true);
        } catch (NullPointerException npe) {
            LOG.log(Level.SEVERE, npe.getMessage(),
                    npe);
        }

        // The document field becomes non-null here, before the file is read.
        document = new Document(
                (ADocumentApplication) app.getParentApp()
                        .getAppDelegateManager().getDelegate(Application.NSPIRE_APP),
                mWnd, false);

        LOG.finer("Creating a new Doc for Object Gallery Panel DONE");

        // The finally block stops this wait cursor on both success and failure.
        PublishViewUtilities.startWaitCursor(this);
        try {

            LOG.finer("Initializing doc with file...");

            document.initDocWithFile(f, DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT);

            LOG.finer("Initializing doc with file DONE...");

            // Reached only when initDocWithFile succeeded.
            mWnd.setDocument(document);

        } catch (BadDocumentException e) {
            // Failure is only logged; the document field stays set.
            LOG.finer("open document failed. Cause: " + e);
            return;
        } finally {
            PublishViewUtilities.stopWaitCursor(this);
        }
    }

    /**
     * Method to get an image icon for an image path
     *
     * @param path
     * @return ImageIcon
     */
    public static final ImageIcon getImageIcon(String path) {
        ImageIcon obj = null;
        obj = GuiUtils.createImageIcon(path);
        return obj;
    }

    /**
     * Loads an image
     *
     * @param imgURL
     * @return Image
     */
    static final Image loadImage(URL imgURL) {
        // Toolkit.getImage loads lazily, so the returned image may not be fully loaded yet.
        Toolkit tk = Toolkit.getDefaultToolkit();
        return tk.getImage(imgURL);
    }

    /**
     * This class never creates the scroll pane; it only holds what setScroll was given.
     */
    public JScrollPane getScroll() {
        return scroll;
    }

    public void setScroll(JScrollPane scroll) {
        this.scroll = scroll;
    }

    @Override
    public void documentChanged(DocumentChangedEvent event) {
        // While a preview document is open the rebuild call returns at once, so only the close
        // branch changes anything then.
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            updateCardsPreview(tnsPath);
        } else {
            closeCurrentDocument();
        }
    }

    /**
     * Teardown order: clear thumbnails, deactivate the controller, finalize the native document
     * with the context id, unregister listeners, delete the context, then remove the document and
     * window from the application. The context id is read before the context is deleted.
     */
    public void closeCurrentDocument() {
        if (document != null) {
            Application.getINSTANCE().setWaitCursor();

            cardPreviewPanel.removeAll();
            mWnd.deactivate();
            document.finalizeDocumentN(previewExecContext.getId());
            mWnd.unregisterListeners();
            previewExecContext.delete();
            mWnd.getDocumentMode().unregisterListeners();
            app.removeDocument(document);
            app.removeWindow(mWnd); // Remove main window for this document.
            // Clearing the field lets updateCardsPreview open a document again.
            document = null;
            Application.getINSTANCE().setDefaultCursor();
        }
    }

    /**
     * Only documentChanged acts on events; open and close events are ignored.
     */
    @Override
    public void documentOpened(DocumentOpenedEvent event) {

    }

    @Override
    public void documentClosed(DocumentClosedEvent event) {

    }

    /**
     * Nothing in this class sets tnsName except setTnsName.
     */
    public String getTnsName() {
        return tnsName;
    }

    public void setTnsName(String tnsName) {
        this.tnsName = tnsName;
    }

    public String getTnsPath() {
        return tnsPath;
    }

    public void setTnsPath(String tnsPath) {
        this.tnsPath = tnsPath;
    }
}
