/*
 * Declares what a workspace that shows documents offers the rest of the program: opening files,
 * finding an open document by file, and finding a window by name, by neighbour or by execution
 * context. It also hands out the managers for viewers, keyboard, recent files and focus.
 * ADocumentApplication implements the shared part over two lists, windows and documents, which its
 * openDocument fills together.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.GrContext;

import java.io.File;
import java.util.Vector;

/**
 * An application that shows documents: it keeps the open document windows, opens files into new
 * windows and tells which window holds a document or an execution context.
 */
public interface IDocumentApplication extends IApplication
{
    IDocFocusManager focusManager();

    ADocumentActionManager actionManager();

    /**
     * In ADocumentApplication a null file opens a new blank document.
     */
    boolean openDocument(File docFile);

    boolean openDocument(File docFile, boolean isNewDoc, boolean openHidden, int sizeModeParam);

    void openDocuments(String[] filePaths);

    /**
     * ADocumentApplication compares absolute files, so a relative and an absolute path to the same
     * file match; a null file gives null.
     */
    Document getDocumentForFile(File file);

    boolean isFileOpen(File file);

    boolean isDocumentOpen(File file);

    Vector<DocController> getWindows();

    void setWindows(Vector<DocController> windows);

    /**
     * Neighbours follow the order the windows were opened: the first window has no previous one
     * and the last has no next one, and both cases give null.
     */
    String getPrevWindow(String name);

    String getNextWindow(String name);

    DocController getWindowFromName(String name);

    int getWindowCount();

    int getDocumentCount();

    void removeWindow(DocController wnd);

    void removeDocument(Document doc);

    /**
     * Windows without an execution context are skipped; null when none matches.
     */
    DocController getNspireWndFromExecContextId(long execContextId);

    boolean getAppDocMode();

    void saveAppDocModeToPrefFile(DocController wnd);

    double getHandheldScalingValue();

    double getNormalBoldnessValue();

    DocViewerManager getDocViewerManager();

    OpenedDocumentsManager getOpenedDocumentsManager();

    NspireKeyboardManager getNspireKeyboardManager();

    DocumentRecentManager getDocumentRecentManager();

    GrContext getCurrentDocContext();

    void setCurrentDocContext(GrContext grctx);

    void setEnableAllDocsExceptActive(boolean enable);
}
