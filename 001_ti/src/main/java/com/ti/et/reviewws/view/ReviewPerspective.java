/*
 * Builds a workspace with a tool bar of two navigator actions, a list of the review documents that
 * carry a quick poll, and two read-only tables of answers and answer counts. init must run before
 * activate or any refresh, because it creates the list and tables they use and registers this
 * perspective for poll events. Selecting a list entry or activating the perspective goes through
 * show, which makes that document current, fires the question and active-poll events, and then
 * rebuilds the list and tables in refresh. Poll sent and answered callbacks defer refresh to the
 * Swing event thread with invokeLater.
 */
package com.ti.et.reviewws.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import com.jidesoft.docking.DockableFrame;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;

/**
 * The review workspace: the review documents of the quick polls sent, and beside the one shown
 * (the engine draws no page) its students' answers as recorded in the poll's class record
 * (student, answer, submitted or not) and the analysis of those answers (each answer given and
 * the number of students who gave it). Its tool bar holds the navigator's Start/Stop Poll and
 * Send Poll to Students Who Did Not Answer.
 */
public class ReviewPerspective extends DockingPerspective implements ReviewWSAPI.QuickPollMonitoringListener {

    private final ReviewApplication mApp;
    private final IResourceManagement resources;
    /**
     * Holds DocController elements; the cell renderer casts each one back to show its poll's
     * primary file name.
     */
    private final DefaultListModel polls = new DefaultListModel();
    private final Rows answers;
    private final Rows analysis;
    private JList pollList;
    private JToolBar toolBar;
    private JPanel content;

    public ReviewPerspective(ReviewApplication app) {
        super(Application.REVIEW_PERSPECTIVE);
        mApp = app;
        resources = app.getResourceManager();
        setDisplayName(resources.lookupMessage("action.reviewPerspective.text.btn"));
        setDescription(resources.lookupMessage("action.reviewPerspective.desc"));
        // Three columns: the student's formatted name, the answer text, and a Boolean for
        // submitted.
        answers = new Rows(resources.lookupMessage("review.answers.student"), resources.lookupMessage("review.answers.answer"),
                resources.lookupMessage("review.answers.submitted"));
        analysis = new Rows(resources.lookupMessage("review.answers.answer"), resources.lookupMessage("review.analysis.students"));
    }

    @Override
    public void init() {
        super.init();
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // The buttons take their text and enabled state from the navigator's own Action objects,
        // so they follow the navigator's poll controls.
        toolBar.add(new JButton(navigator().getActionManager().getAction("action.navigatorws.file.startStopPoll")));
        toolBar.add(new JButton(navigator().getActionManager().getAction("action.navigatorws.file.sendQPToMissing")));

        pollList = new JList(polls);
        pollList.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                // Every entry has a poll here, because refresh lists only documents for which
                // getQuickPoll is non-null.
                return super.getListCellRendererComponent(list, ReviewWSAPI.getQuickPoll((DocController) value).getPrimaryFileName(),
                        index, selected, focus);
            }
        });
        pollList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                DocController doc = (DocController) pollList.getSelectedValue();
                // Skips adjusting events, cleared selections and the current document. The last
                // case matters because refresh selects the current document, and without this test
                // that selection would call show, which calls refresh again.
                if (!e.getValueIsAdjusting() && doc != null && doc != mApp.focusManager().getCurrentDocController()) {
                    show(doc);
                }
            }
        });
        JTable answerTable = new JTable(answers);
        answerTable.setName("reviewAnswers");
        JTable analysisTable = new JTable(analysis);
        analysisTable.setName("reviewAnalysis");
        JSplitPane review = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(answerTable), new JScrollPane(analysisTable));
        // Any extra height is split evenly between the answers table and the analysis table.
        review.setResizeWeight(0.5);
        content = new JPanel(new BorderLayout());
        content.add(toolBar, BorderLayout.PAGE_START);
        content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(pollList), review), BorderLayout.CENTER);

        // Registered only once the list and tables exist, since every callback ends in refresh,
        // which uses them.
        ReviewWSAPI.addQuickPollMonitoringListener(this);
        setLoaded(true);
    }

    private NavigatorApplication navigator() {
        // Looked up through the parent application on each call rather than stored.
        return (NavigatorApplication) mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP);
    }

    /** Shows the current review document. */
    @Override
    public boolean activate() {
        DocController doc = mApp.focusManager().getCurrentDocController();
        // With no current document nothing is shown, and the list and tables keep what they last
        // held.
        if (doc != null) {
            show(doc);
        }
        return super.activate();
    }

    /**
     * Makes the review document the current one and tells the poll actions whether its page holds
     * a question, and the question of a poll sent.
     */
    private void show(DocController doc) {
        // Only a real change records the previous window, so showing the current document again
        // leaves the last window as it was.
        if (doc != mApp.focusManager().getCurrentDocController()) {
            mApp.focusManager().setLastDocController(mApp.focusManager().getCurrentDocController());
            mApp.focusManager().setCurrentDocController(doc);
        }
        Document d = doc.getDocument();
        boolean question = mApp.isQuestionInPage(doc.getExecContext().getId(), d.getProblemId(), d.getPageId());
        ((ReviewFocusManager) mApp.getFocusManager()).getQuestionInPageIterator().fireQuestionInPageEvent(question);
        // True only when the page holds a question and the document carries a poll; a question
        // page of a document without a poll fires true on the first iterator and false on this
        // one.
        navigator().getQuickPollController().getActiveQPInPageIterator()
                .fireActiveQPInPageEvent(question && ReviewWSAPI.getQuickPoll(doc) != null);
        refresh();
    }

    /** Lists the review documents of the polls, the current one selected, and shows its answers. */
    private void refresh() {
        DocController current = mApp.focusManager().getCurrentDocController();
        polls.clear();
        for (DocController doc : mApp.getWindows()) {
            if (ReviewWSAPI.getQuickPoll(doc) != null) {
                polls.addElement(doc);
            }
        }
        // The model was just cleared, so if the current document is null or has no poll, no entry
        // ends up selected.
        pollList.setSelectedValue(current, true);

        answers.setRowCount(0);
        analysis.setRowCount(0);
        ClassRecordEvent poll = ReviewWSAPI.getQuickPoll(current);
        // A null model, or one with no items, leaves both tables empty.
        AssessmentAnalysisModel aam = (poll == null) ? null : AssessmentAnalysisTool.loadAAMForReviewWS(poll, false);
        if (aam == null || aam.getItemModels().isEmpty()) {
            return;
        }
        // Only the first item of the analysis model is tabulated.
        ItemId item = aam.getItemModels().iterator().next().getItemId();
        // With no answer models, each participant still gets a row with an empty answer, and the
        // analysis table stays empty.
        AnswerModel[] given = (aam.getAnswerModels(item) == null) ? new AnswerModel[0] : aam.getAnswerModels(item);
        int[] students = new int[given.length];
        for (Person p : poll.getParticipants()) {
            StudentResultsModel srm = aam.getStudentResultsModel(p.getUserID());
            StudentItemResponseModel sirm = (srm == null) ? null : srm.getStudentItemResponse(item);
            String answer = "";
            // A response holding several answer ids is counted under each of them, and the answer
            // column keeps the text of the last match in the order of given. For example, ids {a,
            // c} with given [a, b, c] gives counts 1, 0, 1 and the answer text of c.
            for (int i = 0; sirm != null && i < given.length; i++) {
                if (Arrays.asList(sirm.getAnswerIds()).contains(given[i].getAnswerId())) {
                    answer = given[i].getText();
                    students[i]++;
                }
            }
            answers.addRow(new Object[] { p.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType()), answer,
                    sirm != null && !sirm.getWorkingState() });
        }
        // One row per given answer in model order, including answers no student chose (count 0).
        for (int i = 0; i < given.length; i++) {
            analysis.addRow(new Object[] { given[i].getText(), students[i] });
        }
    }

    public void quickPollSent(ClassRecordEvent quickPoll) {
        refreshLater();
    }

    public void quickPollAnswered(ClassRecordEvent quickPoll, Person student) {
        refreshLater();
    }

    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    public JComponent getContent() {
        return content;
    }

    /** The workspace has no menu of its own: the Documents workspace's, as the Class workspace shows it. */
    public JMenuBar getMenuBar() {
        return mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getPerspective().getMenuBar();
    }

    public JComponent getToolBar() {
        return toolBar;
    }

    public JComponent getPanel(String key) {
        return null;
    }

    public JComponent getWorkingArea() {
        return content;
    }

    public DockableFrame getLeftPanel() {
        return null;
    }

    public void navigatePerspective(int direction) {
    }

    /** Rows the user reads but does not edit; a column of true/false shows as check boxes. */
    private static class Rows extends DefaultTableModel {
        private static final long serialVersionUID = 1L;

        Rows(Object... columns) {
            super(columns, 0);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Class<?> getColumnClass(int column) {
            // The class comes from the first row's value, so the counts, boxed as Integer, render
            // as numbers; while the table is empty every column reports Object.
            return (getRowCount() == 0) ? Object.class : getValueAt(0, column).getClass();
        }
    }
}
