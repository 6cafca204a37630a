/*
 * Builds the publish view's right-click menu from actions held by the application's
 * NspireActionManager: an Insert flyout, an Edit flyout and a show/hide item, in that order. Each
 * menu item wraps an action looked up by key, so enabling or disabling that action changes every
 * item bound to it. The menu also stores a last location supplied by its caller. It also keeps an
 * insertOriginator flag, which is set true when the menu is shown and cleared after it is hidden.
 */
package com.ti.et.phoenix.publisher.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.document.actions.controller.insert.InsertImageAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Popup menu for publish view panel.
 */
public class DrawPanelPopupMenu extends PublishViewPopupMenu {
	
	private static final long serialVersionUID = 2868426376315653637L;
	
	/**
	 * Both are read once for each menu instance, at construction; the casts require the document
	 * app and its action manager to be the Nspire types.
	 */
	private NspireApplication mApp = (NspireApplication) Application.getINSTANCE().getDocumentApp();
	private NspireActionManager mActionManager = (NspireActionManager) mApp.getActionManager();
	
	private JTIMenuItem showHide;
	private Point lastLocation;
	private boolean insertOriginator=false;
	/**
	 * The field initializer creates this before the constructor body runs;
	 * initInsertMultimediaItems relies on it existing because it registers a listener on it.
	 */
	private JideMenu insertFlyout=new JideMenu();
	private JideMenu editFlyout;
	
	
	public DrawPanelPopupMenu(){
		super();
		
		
		insertFlyout.setText(MessageUtils.lookupMessage("action.publishView.insert.text"));
        insertFlyout.setName(MessageUtils.lookupMessage("action.publishView.insert.name"));
        
        // editFlyout must exist before createEditMenu fills it.
        editFlyout=new JideMenu();
        editFlyout.setText(MessageUtils.lookupMessage("action.publishView.edit.text"));
        editFlyout.setName(MessageUtils.lookupMessage("action.publishView.edit.name"));
		
        showHide = new JTIMenuItem(mActionManager.getAction("action.publishView.showHide"));
		showHide.setText(MessageUtils.lookupMessage("action.publishView.showHide.contextMenu.text"));
		
		createInsertMenu();
		createEditMenu();
		
		add(insertFlyout);
		add(editFlyout);
		add(showHide);
	}
	
	@Override
	public void setVisible(final boolean b)
	{
	    // Showing the menu sets insertOriginator at once. Hiding it clears the flag through
	    // invokeLater, so any code that runs on the event dispatch thread before that queued task
	    // still reads true.
	    if(!b)
	    {
	        SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                    setInsertOriginator(false);
                }
            });
	    }
	    else
	    {
	        setInsertOriginator(true);
	    }
		super.setVisible(b);
	}
	
	/**
	 * Insert flyout order: problem break, insert card, separator, the Nspire app items, separator,
	 * then the multimedia items.
	 */
	private void createInsertMenu(){
		
		ArrayList<JMenuItem> insertNspireItems = initInsertNspireItems();
		ArrayList<JMenuItem> insertMultimediaItems = initInsertMultimediaItems();
		
		//create Problem Break item
		final JTIMenuItem problemBreak = new JTIMenuItem(mActionManager.getAction("action.publishView.problemBreak"));
		insertFlyout.add(problemBreak);
		
		//create insert card item
		final JTIMenuItem insertCard=new JTIMenuItem(mActionManager.getAction("action.insertCard"));
		insertFlyout.add(insertCard);
		
		insertFlyout.addSeparator();
		//add nspire items like scratchpad, grapher, etc.
		for (final JMenuItem m : insertNspireItems)
		{
		  insertFlyout.add(m);
		}

		insertFlyout.addSeparator();
		//add multimedia items, like image, video and text
		for (final JMenuItem m : insertMultimediaItems)
		{
		  insertFlyout.add(m);
		}
	}
	
	/**
	 * Edit flyout order: space bar, separator, paste, separator, then delete card.
	 */
	private void createEditMenu()
	{
		ArrayList<JMenuItem> editItems = initEditItems();
		
		JTIMenuItem spaceBar = new JTIMenuItem(mActionManager.getAction("action.publishView.spaceBar"));
		editFlyout.add(spaceBar);
		
		editFlyout.addSeparator();
		//add other edit items.
		for (final JMenuItem m : editItems)
		{
		  editFlyout.add(m);
		}
		
		//create delete card item
		editFlyout.addSeparator();
		final JTIMenuItem deleteCard=new JTIMenuItem(mActionManager.getAction("action.deleteCard"));
        editFlyout.add(deleteCard);
	}

	private ArrayList<JMenuItem> initInsertNspireItems()
	{
		ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
		// add scratchpad
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertScratchPad")));

		// add grapher
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertGrapher")));

		// add geometry
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertGeometry")));

		// add tabulator
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertTabulator")));

		// add statistics
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertDataStatistics")));

		// add notepad
		items.add(new JTIMenuItem(mActionManager.getAction("action.insertNotepad")));

		// The question picker item appears only in the teacher and classroom editions; the Vernier
		// item is added in every edition.
		if ((ProductConfig.isTeacherEdition()) || (ProductConfig.isClassroomEdition()))
		{
		    items.add(new JTIMenuItem(mActionManager.getAction("action.showQuestionPickerDialog")));
		}

		items.add(new JTIMenuItem(mActionManager.getAction("action.insertVernierDataQuest")));

		return items;
	}
	
	private ArrayList<JMenuItem> initInsertMultimediaItems()
	{
		ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
		final InsertImageAction insertImageAction = (InsertImageAction) mActionManager.getAction("action.insertImage");
		final JTIMenuItem insertImage = new JTIMenuItem(insertImageAction);
		items.add(insertImage);
		// The image action's enabled state is recomputed from isInsertImageEnabled each time the
		// Insert flyout is selected, not once when the menu is built.
		insertFlyout.addMenuListener(new MenuListener() {
					
                    public void menuSelected(MenuEvent arg0)
                    {
                        insertImageAction.setEnabled(insertImageAction.isInsertImageEnabled());
                    }
					
                    public void menuDeselected(MenuEvent arg0)
                    {
                    }
					
                    public void menuCanceled(MenuEvent arg0)
                    {
                    }
		});
		
		// The video item is always built but is added only when PublishViewVideo reports video as
		// enabled, so this list holds two or three items.
		final JTIMenuItem insertVideo = new JTIMenuItem(mActionManager.getAction("action.publishView.insertVideo"));
		if(PublishViewVideo.isVideoEnabled()){
			items.add(insertVideo);
		}
		
		items.add(new JTIMenuItem(mActionManager.getAction("action.publishView.insertText")));
		return items;
	}

	private ArrayList<JMenuItem> initEditItems()
	{
		ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
		// paste action only
		final JTIMenuItem pasteItem = new JTIMenuItem(mActionManager.getAction("action.Paste"));
		items.add(pasteItem);
		
		return items;
	}

    /**
     * Holds whatever setLastLocation last stored; it is null until a caller sets it.
     */
    public Point getLastLocation()
    {
        return lastLocation;
    }

    public void setLastLocation(Point lastLocation)
    {
        this.lastLocation = lastLocation;
    }

    public boolean isInsertOriginator()
    {
        return insertOriginator;
    }

    public void setInsertOriginator(boolean originatedInsert)
    {
        this.insertOriginator = originatedInsert;
    }
}
