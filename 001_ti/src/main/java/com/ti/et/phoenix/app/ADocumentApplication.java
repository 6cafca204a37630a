package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.GrContext;

import java.io.File;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Base of the applications that show documents (the documents workspace, the review workspace,
 * the player). It keeps the open document windows and their documents, opens files into new
 * windows, and finds the window of a name, a file or an execution context.
 */
public abstract class ADocumentApplication extends AbstractApplication implements IDocumentApplication
{
    private static final Logger LOG = Logger.getLogger(ADocumentApplication.class.getSimpleName());

    /** the open document windows, in the order they were opened */
    protected Vector<DocController> mWindows = new Vector<DocController>();
    /** Scale of the handheld view, as the status bar's scale item last set it */
    protected double mHandheldScale = 1.0;
    /** the documents of the open windows */
    protected Vector<Document> mDocuments = new Vector<Document>();
    /**
     * Built lazily by getCurrentDocContext until setCurrentDocContext supplies one.
     */
    private GrContext currentDocContext;

    /**
     * @return true when one of the page's question widget slots (1 to 4) holds a question
     */
    public boolean isQuestionInPage(long execContextId, int problemNumber, int cardNumber)
    {
        // The widget lookup takes the page index over the whole document, not the problem and page
        // numbers.
        int cardNo = DocProperty.getOverallCardIndex(execContextId, problemNumber, cardNumber);
        // Slots are 1 based. The first filled slot ends the search.
        for (int widgetIndex = 1; widgetIndex <= 4; widgetIndex++)
        {
            if (ApplWrapper.getC1WidgetGuid(execContextId, cardNo, widgetIndex) != null)
                return true;
        }
        return false;
    }

    public IDocFocusManager focusManager()
    {
        // Throws ClassCastException unless the focus manager is an IDocFocusManager.
        return (IDocFocusManager) getFocusManager();
    }

    public ADocumentActionManager actionManager()
    {
        return (ADocumentActionManager) getActionManager();
    }

    public Document getNewDocument(ADocumentApplication app, DocController wnd, boolean createEmpty)
    {
        return new Document(app, wnd, createEmpty);
    }

    /**
     * Opens the file in a new window, or a new blank document when the file is null.
     */
    public boolean openDocument(File docFile)
    {
        // Not a new document, shown, writable, not forced, cards view.
        return openDocument(docFile, false, false, false, 0);
    }

    /**
     * Opens the file, or a new blank document when it is null, in the given desktop view (0 for
     * cards, 1 for a publish view).
     */
    public boolean openDocument(File docFile, int sizeModeParam)
    {
        return openDocument(docFile, false, false, sizeModeParam);
    }

    public boolean openDocument(File docFile, boolean isNewDoc, boolean openHidden, int sizeModeParam)
    {
        return openDocument(docFile, isNewDoc, openHidden, false, sizeModeParam);
    }

    public boolean openDocument(File docFile, boolean isNewDoc, boolean openHidden, boolean forceOpen, int sizeModeParam)
    {
        // Always writable. Read-only needs the full form.
        return openDocument(docFile, isNewDoc, openHidden, false, forceOpen, sizeModeParam, null);
    }

    /**
     * Opens a file (or a new blank document when docFile is null) in a new window and makes it
     * the active one. A file that is already open only has its window activated, unless
     * forceOpen asks for a second instance.
     * 
     * @param sizeModeParam the document desktop view: 0 for cards, 1 for a publish view (.tnsp)
     * @param icon the window's tab icon, or null for the default one
     */
    public synchronized boolean openDocument(File docFile, boolean isNewDoc, boolean openHidden, boolean isReadOnly,
            boolean forceOpen, int sizeModeParam, Icon icon)
    {
        // A null file, or forceOpen, always makes a new window.
        if (docFile != null && !forceOpen)
        {
            Document openDoc = getDocumentForFile(docFile);
            if (openDoc != null && openDoc.getWnd() != null)
            {
                openDoc.getWnd().activate();
                // false: the window is already in the viewer, so it is only brought to the front.
                showInViewer(openDoc.getWnd(), false);
                // Counts as success without reloading the file.
                return true;
            }
        }
        final DocController docWnd = new DocController(this, openHidden, icon);
        docWnd.getDocumentDesktopView().setCurrentDocDesktopView(sizeModeParam);
        docWnd.setCardViewer();
        final Document doc = getNewDocument(this, docWnd, isNewDoc);
        // Review windows are flagged before the document loads.
        if (getName().equals(Application.REVIEW_APP))
        {
            docWnd.setReview(true);
        }
        try
        {
            // Only a publish view with a real file uses the .tnsp loader. A null file in a publish
            // view still gets a blank document through initDocWithFile.
            if (sizeModeParam == 1 && docFile != null)
            {
                doc.initDocWithTnspFile(docFile);
            }
            else
            {
                doc.initDocWithFile(docFile, true, false, isReadOnly);
            }
            // Registered only once loading worked. The catch removes them again for a failure
            // further down.
            addWindow(docWnd);
            addDocument(doc);
            docWnd.setDocument(doc);
            // A hidden window is kept in the lists but never put into the viewer.
            if (!openHidden)
            {
                showInViewer(docWnd, true);
            }
            if (sizeModeParam == 1)
            {
                docWnd.activateForPublishView();
            }
            else
            {
                docWnd.activate();
            }
            docWnd.open();
            docWnd.getDocumentMode().adjustViewModeOpenedDoc(true);
            LOG.finest("Opened document " + doc.getDocumentFileName());
        }
        catch (BadDocumentException e)
        {
            LOG.severe("Error Opening Document: " + e.getMessage());
            // Removing covers a failure after addWindow. Before it, these calls change nothing.
            mWindows.remove(docWnd);
            mDocuments.remove(doc);
            docWnd.setClosed(true);
            docWnd.cleanUp();
            if (doc.getCardStackViewer() != null)
            {
                doc.getCardStackViewer().shutdown();
            }
            // The user is not told here; only the log and the false result show the failure.
            return false;
        }
        return true;
    }

    /**
     * Opens a new blank document under the given name.
     */
    public synchronized boolean openBlankDocumentWithName(String name)
    {
        // Always visible and in the default view. A failed creation never reaches the lists.
        final DocController docWnd = new DocController(this, false);
        docWnd.setCardViewer();
        final Document doc = getNewDocument(this, docWnd, false);
        try
        {
            doc.createEmptyDocWithName(name);
        }
        catch (BadDocumentException e)
        {
            LOG.severe("Error creating document " + name);
            docWnd.setClosed(true);
            docWnd.cleanUp();
            return false;
        }
        addWindow(docWnd);
        addDocument(doc);
        docWnd.setDocument(doc);
        showInViewer(docWnd, true);
        docWnd.activate();
        docWnd.open();
        return true;
    }

    /**
     * Puts a new window into the active document viewer (tabs or tiles), or brings an open one to
     * the front there.
     */
    private void showInViewer(DocController wnd, boolean isNew)
    {
        DocViewerManager viewerManager = getDocViewerManager();
        // Without an active viewer the window stays registered but is not shown.
        if (viewerManager == null || viewerManager.getActiveDocViewer() == null)
        {
            return;
        }
        if (isNew)
        {
            viewerManager.getActiveDocViewer().addDocWnd(wnd);
        }
        // The viewer finds the window by its name.
        viewerManager.getActiveDocViewer().setActiveDocument(wnd.getName());
    }

    /**
     * Loads a file into a window that is never shown, for work on the document alone.
     */
    public DocController openViewlessDoc(File file) throws BadDocumentException
    {
        // Hidden and never added to mWindows or mDocuments, so the lookups here never find it.
        DocController docWnd = new DocController(this, true);
        docWnd.setCardViewer();
        Document doc = getNewDocument(this, docWnd, false);
        // A load failure is thrown on before anything is registered.
        doc.initDocWithFile(file, true, false, false);
        docWnd.setDocument(doc);
        return docWnd;
    }

    public void addWindow(DocController wnd)
    {
        // Adding twice is ignored, so each window is held once.
        if (!mWindows.contains(wnd))
        {
            mWindows.add(wnd);
        }
    }

    public void removeWindow(DocController wnd)
    {
        mWindows.remove(wnd);
    }

    public void addDocument(Document doc)
    {
        if (!mDocuments.contains(doc))
        {
            mDocuments.add(doc);
        }
    }

    public void removeDocument(Document doc)
    {
        mDocuments.remove(doc);
    }

    public Vector<DocController> getWindows()
    {
        // The live vector, not a copy.
        return mWindows;
    }

    public void setWindows(Vector<DocController> windows)
    {
        // mDocuments is not touched.
        mWindows = windows;
    }

    public int getWindowCount()
    {
        return mWindows.size();
    }

    public int getDocumentCount()
    {
        return mDocuments.size();
    }

    public DocController getWindowFromName(String name)
    {
        for (DocController wnd : mWindows)
        {
            if (wnd.getName().equals(name))
            {
                return wnd;
            }
        }
        return null;
    }

    /**
     * @return the name of the window opened before the named one, or null for the first
     */
    public String getPrevWindow(String name)
    {
        return getWindowNameAt(name, -1);
    }

    /**
     * @return the name of the window opened after the named one, or null for the last
     */
    public String getNextWindow(String name)
    {
        return getWindowNameAt(name, 1);
    }

    private String getWindowNameAt(String name, int step)
    {
        for (int i = 0; i < mWindows.size(); i++)
        {
            if (mWindows.get(i).getName().equals(name))
            {
                int j = i + step;
                // Null at either end with no wrap-around, and null for an unknown name.
                return j >= 0 && j < mWindows.size() ? mWindows.get(j).getName() : null;
            }
        }
        return null;
    }

    public DocController getNspireWndFromExecContextId(long execContextId)
    {
        for (DocController wnd : mWindows)
        {
            // Windows without an execution context are skipped.
            if (wnd.getExecContext() != null && wnd.getExecContext().getId() == execContextId)
            {
                return wnd;
            }
        }
        return null;
    }

    public Document getDocumentForFile(File file)
    {
        if (file == null)
        {
            return null;
        }
        for (Document doc : mDocuments)
        {
            File docFile = doc.getDocumentFile();
            // Compared by absolute path, so a relative and an absolute path to one file match.
            // Paths are not canonicalised, so "..", or a link, still makes them differ.
            if (docFile != null && docFile.getAbsoluteFile().equals(file.getAbsoluteFile()))
            {
                return doc;
            }
        }
        return null;
    }

    public boolean isFileOpen(File file)
    {
        return getDocumentForFile(file) != null;
    }

    public boolean isDocumentOpen(File file)
    {
        return isFileOpen(file);
    }

    public GrContext getCurrentDocContext()
    {
        if (currentDocContext == null)
        {
            // Built once with temporary graphics and kept until setCurrentDocContext replaces it.
            currentDocContext = new GrContext(0);
            currentDocContext.setGraphics(GrContext.createTempGraphics());
        }
        return currentDocContext;
    }

    public void setCurrentDocContext(GrContext grctx)
    {
        currentDocContext = grctx;
    }

    public double getHandheldScalingValue()
    {
        return mHandheldScale;
    }

    public double getNormalBoldnessValue()
    {
        return 1.0;
    }

    public abstract DocViewerManager getDocViewerManager();
}
