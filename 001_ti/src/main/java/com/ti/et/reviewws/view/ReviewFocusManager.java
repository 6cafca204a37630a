/*
 * Holds the review workspace's focus state as three plain references that callers set and read,
 * with no checks or notifications of its own. Each listener iterator is created once along with
 * the manager, and its getter returns that same instance for the manager's whole life. Code that
 * registers through a getter and code that fires through the same getter therefore share one
 * listener list. For example, ReviewPerspective fires question-in-page events through
 * getQuestionInPageIterator, and ReviewCardStackViewer adds itself through
 * getActiveQPInPageIterator.
 */
package com.ti.et.reviewws.view;

import javax.swing.JComponent;

import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.app.controller.QuestionInPageIterator;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerIterator;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;
import com.ti.et.reviewws.controller.ActiveQPInPageIterator;

/**
 * Tracks which component and which document window hold focus in the review workspace, and owns
 * its listener iterators, among them those told whether the page shown holds a question and
 * whether it holds the active quick poll.
 */
public class ReviewFocusManager implements IDocFocusManager {

    /**
     * The component last recorded as focused; it is null until setCurrentFocusedComponent is first
     * called.
     */
    private JComponent mCurrentFocusedComponent;
    /**
     * The review document window treated as current. Null means no document is current, which
     * ReviewPerspective.activate and ActivityTablePlugin both test for.
     */
    private DocController mCurrentDocController;
    /**
     * The window that was current before the last change; ReviewPerspective.show writes it just
     * before replacing the current one, and nothing here ever clears it.
     */
    private DocController mLastDocController;

    /**
     * Each iterator is created once and never replaced, so listeners added through a getter stay
     * registered for as long as this manager lives.
     */
    private DocumentListenerIterator mDocumentListenerIterator = new DocumentListenerIterator();
    private DocumentModeListenerIterator mDocumentModeListenerIterator = new DocumentModeListenerIterator();
    private DocumentSavedAsListenerIterator mDocumentSavedAsListenerIterator = new DocumentSavedAsListenerIterator();
    private KeypadModeListenerIterator mKeypadModeListenerIterator = new KeypadModeListenerIterator();
    private EmulatorViewListenerIterator mEmulatorViewListenerIterator = new EmulatorViewListenerIterator();
    private StatusBarItemListenerIterator mStatusBarItemListenerIterator = new StatusBarItemListenerIterator();
    private DocumentViewerListenerIterator mDocumentViewerListenerIterator = new DocumentViewerListenerIterator();
    private ColorPickerListenerIterator mColorPickerListenerIterator = new ColorPickerListenerIterator();
    /**
     * ReviewPerspective.show fires this with whether the page shown holds a question.
     */
    private QuestionInPageIterator mQuestionInPageIterator = new QuestionInPageIterator();
    /**
     * ReviewCardStackViewer adds itself here at most once per viewer, guarded by its own flag, and
     * refreshes its page image when told the page holds the active poll.
     */
    private ActiveQPInPageIterator mActiveQPInPageIterator = new ActiveQPInPageIterator();

    public void setCurrentFocusedComponent(JComponent comp) {
        mCurrentFocusedComponent = comp;
    }

    public JComponent getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

    public void setCurrentDocController(DocController docController) {
        // This does not record the previous window; callers that need it must call
        // setLastDocController first, as ReviewPerspective.show does.
        mCurrentDocController = docController;
    }

    public DocController getCurrentDocController() {
        return mCurrentDocController;
    }

    public void setLastDocController(DocController docController) {
        mLastDocController = docController;
    }

    public DocController getLastDocController() {
        return mLastDocController;
    }

    public DocumentListenerIterator getDocumentListenerIterator() {
        return mDocumentListenerIterator;
    }

    public DocumentModeListenerIterator getDocumentModeListenerIterator() {
        return mDocumentModeListenerIterator;
    }

    public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
        return mDocumentSavedAsListenerIterator;
    }

    public KeypadModeListenerIterator getKeypadModeListenerIterator() {
        return mKeypadModeListenerIterator;
    }

    public EmulatorViewListenerIterator getEmulatorViewListenerIterator() {
        return mEmulatorViewListenerIterator;
    }

    public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
        return mStatusBarItemListenerIterator;
    }

    public DocumentViewerListenerIterator getDocumentViewerListenerIterator() {
        return mDocumentViewerListenerIterator;
    }

    public ColorPickerListenerIterator getColorPickerListenerIterator() {
        return mColorPickerListenerIterator;
    }

    public QuestionInPageIterator getQuestionInPageIterator() {
        return mQuestionInPageIterator;
    }

    public ActiveQPInPageIterator getActiveQPInPageIterator() {
        return mActiveQPInPageIterator;
    }
}
