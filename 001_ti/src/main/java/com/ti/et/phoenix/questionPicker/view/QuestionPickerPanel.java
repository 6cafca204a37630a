/*
 * Builds the question picker's content pane as a vertical stack of a question list, a description
 * panel and a buttons panel, all inside the owning dialog. The three child panels share one
 * QuestionSelectedIterator, which is created before them and handed to each constructor. The
 * constructor order matters: sizing and background come from the parent dialog, the iterator is
 * created, the panels are built and laid out, and only then is a default question selected.
 * shutDown shuts the children down, drops the iterator and detaches this panel from the dialog.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.utils.EscapeDialog;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class QuestionPickerPanel extends JPanel
{

    private static final long serialVersionUID   = 5887431749190480649L;
    private QuestionListPanel        mQuestionList;
    private DescriptionPanel         mDescriptionPanel;
    private ButtonsPanel             mButtonsPanel;

    private QuestionSelectedIterator mQuestionSelectedIterator;
    private JDialog                  mParent;
    private ADocumentApplication     mApp;

    /**
     * The order here matters: loadListeners must run before loadPanels so that all three panels
     * receive the same non-null iterator. selectDefaultQuestion runs last because it needs
     * mQuestionList. parent must be non-null because init reads its size and background.
     */
    QuestionPickerPanel(ADocumentApplication app, JDialog parent)
    {
        mApp = app;
        mParent = parent;
        init();
        loadListeners();
        loadPanels();
        layoutComponents();

        this.selectDefaultQuestion();

    }

    private void selectDefaultQuestion()
    {
        mQuestionList.selectdDefaultQuestion();
    }

    private void layoutComponents()
    {
        // Y_AXIS stacks the panels top to bottom, with 10-pixel struts between them.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(mQuestionList);
        add(Box.createVerticalStrut(10));
        add(mDescriptionPanel);
        add(Box.createVerticalStrut(10));
        add(mButtonsPanel);
        invalidate();
    }

    private void loadListeners()
    {
        mQuestionSelectedIterator = new QuestionSelectedIterator();
        setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    }

    private void loadPanels()
    {
        mQuestionList = new QuestionListPanel(mApp, this, mQuestionSelectedIterator);

        mDescriptionPanel = new DescriptionPanel(mApp, this, mQuestionSelectedIterator);

        mButtonsPanel = new ButtonsPanel(mApp, this, mQuestionSelectedIterator);

    }

    private void init()
    {
        setBorder(new EmptyBorder(10, 10, 10, 10));
        // The parent dialog's preferred size is copied into a new Dimension, so the panel asks for
        // the same space as its dialog.
        setPreferredSize(new Dimension(mParent.getPreferredSize().getSize()));
        setBackground(mParent.getBackground());
    }

    public ButtonsPanel getButtonsPanel()
    {
        return mButtonsPanel;
    }

    public QuestionListPanel getQuestionPanel()
    {
        return mQuestionList;
    }

    public void shutDown()
    {

        mQuestionList.shutDown();
        mButtonsPanel.shutDown();
        mDescriptionPanel.shutDown();
        // The iterator is dropped only after every child has been shut down, and then the panel is
        // removed from the dialog it was built for.
        mQuestionSelectedIterator = null;
        mParent.remove(this);
    }
    
    /**
     * The cast throws ClassCastException unless the dialog given to the constructor is an
     * EscapeDialog.
     */
    public EscapeDialog getParentDialog(){
        return (EscapeDialog)mParent;
    }
}
