/*
 * Exports the current document as a web page. The export dialog collects the page title and the
 * text above and below, a save chooser picks the target file, the document itself is saved, and an
 * HTML page that embeds it through an iframe snippet is written and opened in a browser.
 * doExportAction returns early on any cancel and reads the dialog kept in ed, so showExportDialog
 * must run first.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.publisher.view.ExportDialog;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.TemplateUtility;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

public class WebPageAction extends ExportAbstractAction {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the dialog from the latest showExportDialog call, or null before the first one;
     * doExportAction reads its title and texts after the user accepts it.
     */
    private ExportDialog ed;
    public boolean isReady = false;

    public WebPageAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    /**
     * Export the webpage action
     *
     * @throws IOException
     */
    protected void doExportAction() throws IOException {

        //
        // Show the Export webPage Dialog
        if (!showExportDialog()) {
            return;
        }

        MainFrame frame = mApp.getMainFrame();
        // get user defaults and create file chooser
        String defPath = Application.getINSTANCE().getOpenSaveDirLocation();
        TIFileChooser chooser = new TIFileChooser(defPath, TIFileChooser.SAVE_DIALOG,
                PlatformManagement.isMac(), frame);

        // add all the possible file extensions
        String webExtension = MessageUtils.lookupMessage("exportSaveDialog.fileFilter.Ext");

        chooser.addFilter(MessageUtils .lookupMessage("exportSaveDialog.fileFilter.desc"), webExtension);

        // set a title that describes what's expected
        String title = MessageUtils.lookupMessage("webpage.saveDialog.title.text");
        chooser.setDialogTitle(title);
        // The dialog's title becomes the suggested file name, before any extension is added.
        chooser.setSelectedFile(new File(ed.getTitle()));

        // show the dialog
        int result = chooser.showDialog(frame);

        File file = chooser.getSelectedFile();
        // Only a result of 0 with a selected file continues; anything else ends the export before
        // anything is saved.
        if (file == null || result != 0) {
            return;
        }
        // now make sure all files of this type have right extension
        String fileExtension = CustomFileFilter.getExtension(file);
        boolean validPopup = false;
        // A missing or different extension is appended to, not replaced, so 'page.txt' becomes
        // 'page.txt.' plus the web extension; validPopup records that the name was changed here.
        if (fileExtension == null || !fileExtension.equals(webExtension)) {
            LOG.log(Level.FINEST, "showFileSaveDialog The user changed the extension unexpectidly in chooser!");
            file = new File(file.toString().concat(".").concat(webExtension));
            validPopup = true;
        }

        // Check for existing file
        if (file.exists() && ((file.exists() && !PlatformManagement.isMac())
                || ((file.exists() && PlatformManagement.isMac()) && validPopup == true))) {
            // Reached when the file exists and either the platform is not Mac or the extension was
            // appended above, so on Mac an unchanged name never prompts here.
            String txt = MessageUtils.wordWrap(MessageUtils.formatMessage(
                    "documentSaveDialog.overwriteOption.text", Filename.truncate(file.getName(), 100, true)));
            if (JOptionPane.showConfirmDialog(frame, txt, title,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0) {
                LOG.log(Level.FINEST, "showFileSaveDialog user aborted replacement of the file!");
                return;
            }
        }

        // good extension and doesn't exist or user agreed to replace
        File folder = null;
        String path = null;
        String strScriptPath = chooser.getSelectedDirectory();

        // Only the name part of the absolute path is kept, so '/tmp/lesson.html' gives 'lesson',
        // which is later joined to strScriptPath; the result is empty when the name has no usable
        // extension.
        path = getFileNameWithoutExtension(file.getAbsolutePath());

        // Save
        if (mApp.focusManager().getCurrentDocController().getDocument()
                .isPublishView()) {

            // Publish-view documents get the extension under the 0003Ext message key; other
            // documents get the one under the plain ext key, below.
            mApp.focusManager().getCurrentDocController().getDocument()
                    .setDocumentFile(
                            new File(strScriptPath,
                                    path
                                            + "."
                                            + MessageUtils
                                            .lookupMessage("documentOpenDialog.fileFilter.0003Ext")));

        } else {
            mApp.focusManager()
                    .getCurrentDocController()
                    .getDocument()
                    .setDocumentFile(
                            new File(strScriptPath, path + "."
                                    + MessageUtils .lookupMessage("documentOpenDialog.fileFilter.ext")));
        }
        // The document is saved before the page is built, because the iframe markup names the
        // saved document file.
        if (mApp.focusManager().getCurrentDocController().getDocument()
                .save(false)) {
        }

        File documentFile = mApp.focusManager().getCurrentDocController()
                .getDocument().getDocumentFile();

        IResourceLoaderHelper loader = Application.getResourceLoader();

        // The iframe snippet takes the script and player URLs, the player size, scrolling and
        // frame border messages, the saved file's bare name and a gray background, in that order.
        String iframeTemplate = new TemplateUtility(loader.getResourceAsStream("templates/createiframe.html")).format(
                PlatformManagement.getTiCreateIframeJavaScriptUrl(),
                PlatformManagement.getTiPlayerUrl(),
                MessageUtils.lookupMessage("player.width"),
                MessageUtils.lookupMessage("player.height"),
                MessageUtils.lookupMessage("player.scrolling"),
                MessageUtils.lookupMessage("player.frameborder"),
                documentFile.getName(),
                "gray" // background color
        ).toString();
        LOG.log(Level.INFO, "IFRAME TEMPLATE: {0}", iframeTemplate);

        // Line breaks become '<br/>' and each tab becomes four '&nbsp;' separated by spaces, so
        // 'a\tb\nc' turns into 'a&nbsp; &nbsp; &nbsp; &nbsp;b<br/>c'.
        String textAboveHTMl = ed.getTopText().replaceAll("\n", "<br/>");
        String tabText = "&nbsp; &nbsp; &nbsp; &nbsp;";
        textAboveHTMl = textAboveHTMl.replaceAll("\t", tabText);

        String textBelowHtml = ed.getBottomText().replaceAll("\n", "<br/>");
        textBelowHtml = textBelowHtml.replaceAll("\t", tabText);
        String html = new TemplateUtility(loader.getResourceAsStream("templates/starterpage.html")).format(ed.getWebPageTitle(), textAboveHTMl, iframeTemplate, textBelowHtml).toString();

        // Write the file to the disk.
        LOG.fine("Export webpage folder:" + strScriptPath);
        //Ensure it has an extension
        if (CustomFileFilter.getExtension(file) == null) {
            file = new File(file.getAbsolutePath() + ".html");

            LOG.info("doWebPageAction: With extension " + file);
        }

        // Check for the allowable path length before saving the file.
        FilePathValidator pathValidator = new FilePathValidator(file);
        // The document is already saved at this point, so a path that is too long only stops the
        // page write and the browser launch.
        if (!pathValidator.isPathLengthValid()) {
            doErrorMsg(file, "documentSaveDialog.fileNameTooLong.text");
            return;
        }

        writeFile(file, html);
        // Launch TI-Nspire in a browser
        GuiUtils.showTNSPInBrowser(file.getAbsolutePath());

    }

    /**
     * Shows the export dialog, keeps it in ed for doExportAction and returns its answer; false
     * makes doExportAction stop before any file chooser appears.
     */
    private boolean showExportDialog() {

        ed = new ExportDialog(mApp.getMainFrame(), true, "");
        ed.setVisible(true);
        boolean res = ed.getAnswer();
        LOG.finest("answer " + res);
        return res;

    }

    /**
     * Returns the last name segment without its final extension, or '' when there is none:
     * '/a/report.v2.html' gives 'report.v2', while '.profile' (dot at index 0) and 'name.' (dot
     * last) both give ''.
     */
    public static String getFileNameWithoutExtension(String path) {
        File file = new File(path);
        String fileName = file.getName();
        int pos = file.getName().lastIndexOf('.');
        if (0 < pos && pos <= file.getName().length() - 2) {
            return file.getName().substring(0, pos);
        }

        return "";
    }

}
