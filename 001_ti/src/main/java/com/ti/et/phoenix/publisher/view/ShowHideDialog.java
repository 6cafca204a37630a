/*
 * Shows a modal dialog with two check boxes for the publish view page of the focused document:
 * problem breaks and borders. Each box starts from the page panel's current state. Each click on
 * either box pushes both states to the page panel at once and marks the document dirty. OK only
 * closes the dialog. Build it, then call show(), which blocks until the modal dialog closes.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLayeredPane;
import javax.swing.WindowConstants;

/**
 * Show and hide dialog. This dialog opens when the appropriate link is pressed, it allows the user to 
 * select/deselect a couple of configuration options for the export publication.
 * 
 *
 */
public class ShowHideDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
    protected final static Component ContainerEvent = null;
    private static boolean contextInsertion = false;
    /**
     * This field initializer runs before the constructor body, so the constructor reads its
     * starting states from the controller that has focus at creation time; setmWnd later only
     * changes which panel the clicks update.
     */
    private DocController mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
    private JLayeredPane layeredPane;
    private EscapeDialog dialog;
    private PublishViewPage parentPage;
    /**
     * These hold a snapshot of the page panel taken at construction and are used only as the
     * starting check box values.
     */
    boolean stateProblemBreaks;
    boolean stateBorders;
    
    JCheckBox borders;
    JCheckBox problemBreaks;
    JButton okButton;
    private Box box;

    /**
     * Constructor for the class. 
     */
	public ShowHideDialog()
	{
		PublishViewPanel panel = mWnd.getPublishViewPanel();
		// The states must be read before initComponents, because the check box constructors take
		// them as their selected values.
		stateProblemBreaks = panel.getPagePanel().isShowProblemBreaks();
		stateBorders = panel.getPagePanel().isShowBorders();
		initDialog();
		initComponents();

		addListeners();
	}

	/**
	 * Shows the dialog.
	 */
    public void show()
    {
          dialog.setVisible(true);
    }

    /**
     * Init the dialog.
     */
    private void initDialog() {       
    	dialog = new EscapeDialog(Application.getINSTANCE().getMainFrame(), true);
        dialog.setModal(true);
        dialog.setTitle(MessageUtils.lookupMessage("action.publishView.ShowHideOptions.title"));
        dialog.setMinimumSize(new Dimension(250, 130));
        dialog.setPreferredSize(new Dimension(250, 130));
        // check on window close to free resources
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Packing first gives the dialog its size, so setLocationRelativeTo can center it over the
        // main frame.
        dialog.pack();
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setResizable(false);
		// Because the row count is nonzero, GridLayout works out the columns as ceil(3 components
		// / 3 rows) = 1, so each of the three added components gets its own full-width row.
		GridLayout grid = new GridLayout(3,2,10,10);
		dialog.setLayout(grid);
    }

    /**
     * Init the components of the dialog.
     */
    private void initComponents() {
   		okButton = new JButton(MessageUtils.lookupMessage("dialog.okButton.desc"));
        problemBreaks = new JCheckBox(MessageUtils.lookupMessage("action.publishView.ShowHideProblemBreak.text"), stateProblemBreaks);
        borders = new JCheckBox(MessageUtils.lookupMessage("action.publishView.ShowHideBorders.text"), stateBorders);
        
        dialog.add(problemBreaks);
        dialog.add(borders);
        
        // The glue on both sides of the button keeps it centered in its grid cell instead of
        // stretched across it.
        box = new Box(BoxLayout.X_AXIS);
        box.add(Box.createHorizontalGlue());
        box.add(okButton);
        box.add(Box.createHorizontalGlue());
        
        dialog.add(box);
    }

    /**
     * Add the listeners of the components.
     */
    private void addListeners() {
    	problemBreaks.addActionListener(this);
    	borders.addActionListener(this);
    	okButton.addActionListener(this);
    }
    
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

    public PublishViewPage getParentPage() {
        return parentPage;
    }

    public void setParentPage(PublishViewPage parentPage) {
        this.parentPage = parentPage;
    }

    public void setmWnd(DocController mWnd) {
        this.mWnd = mWnd;
    }

    public DocController getmWnd() {
        return mWnd;
    }

    public static boolean isContextInsertion() {
        return contextInsertion;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Any event not from OK comes from one of the two check boxes, so both states are applied
        // whichever one changed.
        if(!e.getSource().equals(okButton)){
			boolean showProblemBreaks = problemBreaks.isSelected();
			boolean showBorders = borders.isSelected();
        	PublishViewPanel panel = mWnd.getPublishViewPanel();
			panel.getPagePanel().showHideProblemBreak(showProblemBreaks);
			panel.getPagePanel().showHideBorders(showBorders);
			mWnd.getDocument().setDirty(true);
        }
        else {
        // Changes were already applied on each click, so closing through OK or the window close
        // button keeps them; disposing frees the dialog's native resources.
        dialog.setVisible(false);
        dialog.dispose();
        }
    }
}
