/*
 * A Swing command bar that shows tool boxes as menus and tools as menu items, and sends the chosen
 * tool's command id to the native application layer. The TP_ methods build and update it by
 * numeric ids. TP_AddToolBox and TP_AddToolItem create ToolBox and Tool objects, and
 * TP_AddSubToolBox turns an existing tool into a submenu. Every box, top-level or sub, lives in
 * the shared mToolBoxList. Choosing an item runs ToolBarAction, then Tool.ToolSetCurrent, then
 * ToolBox.ToolboxSetCurrent, which records mCurrentToolBox and posts an event for mExecContextId.
 * Change listeners enable or disable items by asking ApplWrapper whether each command is
 * available.
 */
package com.ti.et.phoenix.jni;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.toolpalette.ToolCommandBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ToolPalette extends ToolCommandBar {
	/**
	 * Set once in the static block: 18 when the default locale's language is Chinese ("zh"), 13
	 * otherwise. TOOLBAR_FONT is derived from it and is applied to every menu and menu item built
	 * here.
	 */
	public static float FONT_SIZE;
	public static Font TOOLBAR_FONT;

	static {
		if (Locale.getDefault().getLanguage().toLowerCase().equals("zh"))
			FONT_SIZE = 18;
		else
			FONT_SIZE = 13;
		TOOLBAR_FONT = GrContext.loadFont(
				MessageUtils.lookupMessage("app.font.sansSerif.regular"))
				.deriveFont(FONT_SIZE);
	}

	/**
	 * An unbounded maximum lets the enclosing layout stretch the bar as far as it wants.
	 */
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension getMinimumSize() {
		return new Dimension(80, 80);
	}

	private static final long serialVersionUID = 3650975366861862918L;
	private static final Logger LOG = Logger.getLogger("ToolPalette");
	/**
	 * Ties the palette to one document. It is used to find the owning window, to ignore change
	 * events from other documents, and as the target of ProcessEvent and IsCommandAvailable; a
	 * value of 0 stops tool selection from posting any event.
	 */
	private long mExecContextId;
	/**
	 * AddTool puts mode-0 items into a ButtonGroup only when this is 1; the constructor starts it
	 * at 0.
	 */
	private int mBoxType;

	/**
	 * Flat list of top-level boxes and sub boxes together. Lookups scan it in order and take the
	 * first box whose mToolboxID matches, so with duplicate ids the earlier entry wins.
	 */
	private ArrayList<ToolBox> mToolBoxList;
	@SuppressWarnings("unused")
	private ArrayList<Tool> mTopLevelToolList;
	/**
	 * Always a top-level box, set by ToolboxSetCurrent. It stays null until a tool has been
	 * selected, and it is not reset by TP_RemoveAllToolBoxes.
	 */
	private ToolBox mCurrentToolBox;

	public static native void TP_ManagerInit();

	/**
	 * validate comes first so that added or removed menus are laid out before the repaint draws
	 * them.
	 */
	private void rebuildLayout() {
		validate();
		repaint();
	}

	public ToolPalette(final long execContextId) {
		LOG.finest("ToolPalette " + execContextId);
		mExecContextId = execContextId;
		mBoxType = 0;
		mToolBoxList = new ArrayList<ToolBox>();

		// The layout is rebuilt when the bar is resized and when it is attached to or detached
		// from a parent hierarchy.
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				final String prop = evt.getPropertyName();
				if ("size".equals(prop) || "ancestor".equals(prop))
					rebuildLayout();
			}
		});

		setBorderPainted(false);
		setFocusable(false);

		if (!PlatformManagement.isMac()) {
			setStretch(true);
		}
		// Zero preferred width leaves the width to the layout; the height of 60 matches the 60x60
		// tool box buttons.
		setPreferredSize(new Dimension(0, 60));
		setName(MessageUtils.lookupMessage("toolPalette.name"));
	}

	/**
	 * Linear search of mToolBoxList that returns null for an unknown id. Several callers
	 * dereference the result without checking it.
	 */
	private ToolBox GetToolBox(int id) {
		for (int i = 0; i < mToolBoxList.size(); i++) {
			ToolBox tempToolBox = mToolBoxList.get(i);
			if (tempToolBox.mToolboxID == id) {
				return tempToolBox;
			}
		}
		return null;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Builds the palette and lays it out once before handing it back.
	 */
	public static ToolPalette TP_NewToolPalette(final long execContextId) {
		LOG.finest("ToolPalette:TP_NewToolPalette(" + execContextId + ")");
		final ToolPalette toolPalette = new ToolPalette(execContextId);
		toolPalette.rebuildLayout();
		return toolPalette;
	}

	public void TP_DestroyToolPalette() {
		TP_RemoveAllToolBoxes();
		LOG.finest("ToolPalette:TP_Destroy");
	}

	/**
	 * Creates a top-level box, whose constructor already appends its menu to the bar. pos -1
	 * appends to mToolBoxList; any other value inserts at that list index, which must be in
	 * 0..size. The index changes only list order, not where the menu appears on the bar. Returns
	 * the new id unchanged.
	 */
	public int TP_AddToolBox(ToolPaletteMenuData data) {
		LOG.finest("ToolPalette:TP_AddToolBox(" + data.getPos() + ","
				+ data.getNewToolItemId() + "," + data.getModuleId() + ","
				+ data.getStringId() + "," + data.getIconId() + ")");
		ToolBox toolBox = new ToolBox(null, data);
		if (data.getPos() == -1)
			mToolBoxList.add(toolBox);
		else
			mToolBoxList.add(data.getPos(), toolBox);
		rebuildLayout();
		return (data.getNewToolItemId());
	}

	/**
	 * Finds the box, then the tool inside it, and makes that tool a submenu. The ToolBox
	 * constructor removes the tool's own item from the parent popup, and the code below appends
	 * the submenu at the end of that popup. Returns sub_toolbox_id on success and 0 otherwise.
	 */
	public int TP_AddSubToolBox(int toolboxId, int toolItemId, int sub_toolbox_id) {
		LOG.finest("ToolPalette:TP_AddSubToolBox(" + toolboxId + "," + toolItemId + "," + sub_toolbox_id + ")");
		ToolBox toolBox = null;
		Tool tool = null;
		for( int i = 0; i < mToolBoxList.size(); i++ ) {
			ToolBox tempToolBox = mToolBoxList.get(i);
			if( tempToolBox.mToolboxID == toolboxId) {
				toolBox = tempToolBox;
				for( int j = 0; j < toolBox.mToolList.size(); j++ ){
					Tool tempTool = toolBox.mToolList.get(j);
					if( tempTool.mToolID == toolItemId ) {
						tool = tempTool;
						break;
					}
				}
				// The search stops at the first box with a matching id even if that box does not
				// hold the tool, and in that case the method returns 0.
				break;
			}
		}

		if (toolBox != null && tool != null) {
			ToolBox subBox = new ToolBox(sub_toolbox_id, tool, -1, -1);
			// The mnemonic index is the number of JMenuItems already in the popup plus one.
			// Submenus count because JMenu extends JMenuItem; separators do not.
			final String mnemonic = GuiUtils
					.getMnemonic(getMenuItemIdx(toolBox.mPopupMenu) + 1);
			if (mnemonic != "") {
				subBox.mSubMenu.setText(mnemonic + ":" + subBox.mSubMenu .getText());
				if (!PlatformManagement.isMac()) {
					subBox.mSubMenu.setMnemonic(mnemonic.charAt(0));
				}
			}
			toolBox.mPopupMenu.add(subBox.mSubMenu);
			mToolBoxList.add(subBox);
			// Linking the sub box to the tool makes that tool's enablement follow its children
			// (see isCommandAvailable).
			tool.mSubToolBox = subBox;
			toolBox.mGroup.add(subBox.mSubMenu);
			rebuildLayout();
			return sub_toolbox_id;
		} else
			return 0;
	}

	/**
	 * Adds to the first box whose id matches. With a static string, stringId -1 adds a separator
	 * instead of a tool; a dynamic string always adds a tool. When no box matches, a new top-level
	 * box is created from the same data, holding a single tool that has no owning box. Returns the
	 * new tool item id.
	 */
	public int TP_AddToolItem(ToolPaletteMenuData data) {
		LOG.finest("ToolPalette:TP_AddToolItem("+data.getClass().getName()+")");
        boolean AddedTool = false;
		for(int i = 0; i < mToolBoxList.size(); i++) {
		   ToolBox tempToolBox = mToolBoxList.get(i);
		   if (tempToolBox != null && tempToolBox.mToolboxID == data.getToolBoxId()){
			   if (data.isDynString() == false){
				   if (data.getStringId() == -1){
					   tempToolBox.AddSeparator();
				   }
				   else{
					   tempToolBox.AddTool(new Tool(tempToolBox, data));
					   rebuildLayout();
				   }
			        AddedTool = true;
			        break;
			   }
               else if (data.isDynString() == true){
                  if (tempToolBox != null && tempToolBox.mToolboxID == data.getToolBoxId()){
                        tempToolBox.AddTool(new Tool(tempToolBox, data));
                        rebuildLayout();
                        AddedTool = true;
                        break;
                  }
               }
		   }
		}
		// The fallback box gets mToolboxID = newToolItemId (see the data constructor). Its tool
		// has a null mToolBox, so selecting it posts its command directly. Any exception here is
		// logged at SEVERE and swallowed, and this branch does not rebuild the layout.
		if (AddedTool == false){
		   if (data.getStringId() != -1){
			   try {
				   ToolBox toolBox = new ToolBox(null, data);
				   if (data.getPos() == -1)
				       mToolBoxList.add(toolBox);
				   else
					   mToolBoxList.add(data.getPos(), toolBox);
				   toolBox.AddTool(new Tool(null, data));
			   }
			    catch (Throwable t){
			       LOG.log(Level.SEVERE, "", t);
			    }
		   }
		}
		return (data.getNewToolItemId());
	}	
	
	/**
	 * With an unknown box, or box id -1, it searches the bar's direct children for an item named
	 * "ParentTool-" + toolItemId. It updates that item's tool, moves the new text into the tooltip
	 * and clears the text so only the icon shows. Otherwise it updates the matching tool in the
	 * box. The module id is set before the icon, so setIconID loads the icon from the new module.
	 * Returns toolItemId whether or not anything matched.
	 */
	public int TP_ModifyToolItem(int toolboxId, int toolItemId,
			int toolItemMode, int moduleId, int stringId, int iconId,
			int commandId) {
		ToolBox toolBox = GetToolBox(toolboxId);
		LOG.finest("TP_ModifyToolItem called " + "toolboxid:"
				+ toolboxId + "toolitem_id" + toolItemId + "toolitem_mode"
				+ toolItemMode + "module_id" + moduleId + "string_id" + stringId
				+ "icon_id" + iconId + "command_id" + commandId);
		if (toolBox == null || toolboxId == -1) {// PARENTMENUTOOL
			for (int i = 0; i < getComponentCount(); i++) {
				Component component = getComponent(i);
				if (component instanceof JMenuItem) {
					JMenuItem mItem = (JMenuItem) component;
					if (("ParentTool-" + toolItemId).equals(mItem.getName())) {
						// The cast expects any item carrying that name to hold a ToolBarAction.
						ToolBarAction tba = (ToolBarAction) mItem.getAction();
						if (tba != null) {
							Tool tool = tba.getTool();
							if (tool != null) {
								tool.setWidgetID(moduleId);
								tool.setString(stringId);
								tool.setIconID(iconId);
								tool.setCommandID(commandId);
								tool.mMenuItem.setToolTipText(tool.mMenuItem
										.getText());
								tool.mMenuItem.setText(null);
								rebuildLayout();
								break;
							}
						}
					}
				}
			}
		} else {
			for (int i = 0; i < toolBox.mToolList.size(); i++) {
				Tool tempTool = toolBox.mToolList.get(i);
				if (tempTool.mToolID == toolItemId) {
					tempTool.setWidgetID(moduleId);
					tempTool.setString(stringId);
					tempTool.setIconID(iconId);
					tempTool.setCommandID(commandId);
					rebuildLayout();
					break;
				}
			}
		}
		return toolItemId;
	}

	/**
	 * Same as the int overload, except that the label is a literal string, which switches the tool
	 * to dynamic-string mode.
	 */
	public int TP_ModifyToolItem(int toolboxId, int toolItemId,
			int toolItemMode, int moduleId, String stringId, int iconId,
			int commandId) {
		ToolBox toolBox = GetToolBox(toolboxId);
		LOG.finest("TP_ModifyToolItem called " + "toolboxid:"
				+ toolboxId + "toolitem_id" + toolItemId + "toolitem_mode"
				+ toolItemMode + "module_id" + moduleId + "string_id" + stringId
				+ "icon_id" + iconId + "command_id" + commandId);
		if (toolBox == null || toolboxId == -1) {// PARENTMENUTOOL
			for (int i = 0; i < getComponentCount(); i++) {
				Component component = getComponent(i);
				if (component instanceof JMenuItem) {
					JMenuItem mItem = (JMenuItem) component;
					if (("ParentTool-" + toolItemId).equals(mItem.getName())) {
						ToolBarAction tba = (ToolBarAction) mItem.getAction();
						if (tba != null) {
							Tool tool = tba.getTool();
							if (tool != null) {
								tool.setWidgetID(moduleId);
								tool.setString(stringId);
								tool.setIconID(iconId);
								tool.setCommandID(commandId);
								tool.mMenuItem.setToolTipText(tool.mMenuItem
										.getText());
								tool.mMenuItem.setText(null);
								rebuildLayout();
								break;
							}
						}
					}
				}
			}
		} else {
			for (int i = 0; i < toolBox.mToolList.size(); i++) {
				Tool tempTool = toolBox.mToolList.get(i);
				if (tempTool.mToolID == toolItemId) {
					tempTool.setWidgetID(moduleId);
					tempTool.setString(stringId);
					tempTool.setIconID(iconId);
					tempTool.setCommandID(commandId);
					rebuildLayout();
					break;
				}
			}
		}
		return toolItemId;
	}
	
	/**
	 * Acts only when this palette's document window is the focused one and the running app is
	 * NSPIRE_APP.
	 */
	public void TP_SetCurrentToolPalette() {
		final Application application = Application.getINSTANCE();
		final DocController toolPalWnd = application
				.getNspireWndFromExecId(mExecContextId);
		final DocController curWnd = application.getDocumentApp()
				.focusManager().getCurrentDocController();
		// Check if this document contains a script-app
		long docScriptReference = 0;
		// A nonzero script reference marks a document holding a script app; with no focused window
		// it stays 0.
		if (curWnd != null)
			docScriptReference = ScriptAppJni.getScriptReference(curWnd
					.getExecContext().getId());
		if (toolPalWnd == curWnd
				&& application.getDocumentApp().getName()
						.equals(Application.NSPIRE_APP)) {
			// An empty palette is removed, or replaced by the script-app message
			if (this.isEmpty()) {
				// In an empty palette, the script-app message is shown instead of the palette only
				// outside publish view.
				if (docScriptReference != 0
						&& !PublishViewUtilities.isCurrentDocPublishView())
					((NspireApplication) application.getDocumentApp())
							.getToolPanel().showScriptAppinPlaceMsg();
				else
					((NspireApplication) application.getDocumentApp())
							.getToolPanel().safeRemoveToolPalette();
				return;
			}
            // In publish view the palette is reinstalled only when the publish flag allows toolbar
            // updates, and the focus request below is skipped.
            if (PublishViewUtilities.isCurrentDocPublishView()) {
            	if (PublishViewUtilities.getAllowUpdateToolBarFlag()) {
            		((NspireApplication) application.getDocumentApp())
							.getToolPanel().installToolPalette(this);
            	}
            	return;
			}
            
			((NspireApplication) application.getDocumentApp()).getToolPanel()
					.installToolPalette(this);
			// Deferred so the card viewer takes focus after the palette installation has been
			// processed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (curWnd != null && curWnd.getCardViewer() != null)
						curWnd.getCardViewer().requestFocusInWindow();
				}
			});
		}
	}

	private boolean isEmpty() {
		return (mToolBoxList.size() == 0);
	}

	public void TP_RecomputeSize() {
		LOG.finest("ToolPalette:TP_RecomputeSize()");
		rebuildLayout();
	}

	/**
	 * doClick(0) opens the menu with no pressed-state delay. Nothing happens when the first
	 * component is not a JMenu.
	 */
	@Override
	public void activateFirstToolMenuItem() {
		if(getComponentCount() > 0 && getComponent(0) != null && getComponent(0) instanceof JMenu){
			((JMenu)getComponent(0)).doClick(0);
		}
	}

	@Override
	public void activateLastToolMenuItem() {
		if(getComponentCount() > 0 && getComponent(getComponentCount()-1) != null && getComponent(getComponentCount()-1) instanceof JMenu){
			((JMenu) getComponent(getComponentCount()-1)).doClick(0);
		}
	}

	/**
	 * Throws NullPointerException for an unknown box id or for a box that has no current tool yet.
	 */
	public int TP_GetToolboxSelectedItem(int toolboxId) { // gets the selected
														  // tool in a
														  // toolbox. This
														  // matches SelectItem
		LOG.finest("ToolPalette:TP_GetToolboxSelectedItem(" + toolboxId + ")");
		ToolBox toolBox = GetToolBox(toolboxId);
		return toolBox.mCurrentTool.mToolID;
	}

	/**
	 * ToolboxSetCurrent(false) runs before the new tool is chosen, so it commits the previous
	 * current tool to mCurrentToolBox without posting an event. toolItemId -1 picks the box's
	 * first tool; for example, with tools [A, B] A becomes current and its icon goes on the menu.
	 * If no direct tool matches, the tools of sub boxes whose parent tool belongs to this box are
	 * searched. Returns 1 when found, 0 otherwise.
	 */
	public int TP_SelectToolboxItem(int toolboxId, int toolItemId) { // Selects
																	 // an
																	 // item
																	 // in the
																	 // toolbox.
		LOG.finest("ToolPalette:TP_SelectToolboxItem(" + toolboxId + ","
				+ toolItemId + ")");
		ToolBox toolBox = GetToolBox(toolboxId);
		toolBox.ToolboxSetCurrent(false);
		for (int i = 0; i < toolBox.mToolList.size(); i++) {
			Tool tempTool = toolBox.mToolList.get(i);
			if (tempTool.mToolID == toolItemId || toolItemId == -1) {
				toolBox.mCurrentTool = tempTool;
				toolBox.mPopupMenu.setIcon(GetIcon(tempTool.mWidgetID,
						tempTool.mIconID));
				return 1;
			}
		}
		for (int j = 0; j < mToolBoxList.size(); j++) {
			ToolBox tempToolBox = mToolBoxList.get(j);
			if (tempToolBox.mParentTool != null
					&& tempToolBox.mParentTool.mToolBox == toolBox) {
				for (int k = 0; k < tempToolBox.mToolList.size(); k++) {
					if (tempToolBox.mToolList.get(k).mToolID==toolItemId) {
						toolBox.mCurrentTool = tempToolBox.mToolList
								.get(k);
						toolBox.mPopupMenu.setIcon(GetIcon(
								tempToolBox.mToolList.get(k).mWidgetID,
								tempToolBox.mToolList.get(k).mIconID));
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Does nothing outside NSPIRE_APP. If this palette is the one installed in the tool panel, it
	 * is detached first; then every component and every box entry is dropped.
	 */
	public void TP_RemoveAllToolBoxes() {
		IDocumentApplication application = Application.getINSTANCE()
				.getDocumentApp();
		if (!application.getName().equals(Application.NSPIRE_APP)) {
			return;
		}
		
		if (this == ((NspireApplication) application).getToolPanel()
				.getmToolPalette()) {
			((NspireApplication) application).getToolPanel()
					.removeToolPalette();
		}
		LOG.finest("ToolPalette:TP_RemoveAllToolBoxes()");
		removeAll();
		repaint();
		mToolBoxList.clear();
		rebuildLayout();
	}

	/**
	 * Throws NullPointerException until some tool has been selected, because mCurrentToolBox
	 * starts null.
	 */
	public int TP_GetSelectedToolBox() {
		LOG.finest("ToolPalette:TP_GetSelectedToolBox()");
		return mCurrentToolBox.mToolboxID;
	}

	/**
	 * Returns the id as given without changing any selection.
	 */
	public int TP_SelectToolBox(int toolboxId) {
		LOG.finest("ToolPalette:TP_SelectToolBox(" + toolboxId + ")");
		return (toolboxId);
	}

	private String getString(int moduleId, int stringId) {
		return ResUtils.getToolItemName(moduleId, stringId);

	}

	private ImageIcon GetIcon(int moduleId, int iconId) {
		ImageIcon image = null;
		image = ResUtils.getIcon(moduleId, iconId);
		return image;
	}

	/**
	 * Every top-level tool box menu comes through here. The mnemonic index counts visible menus
	 * plus hidden components, so numbering continues across items the bar has moved out of view.
	 * Fixing the minimum size at the preferred size keeps the labelled button from shrinking.
	 */
	public JideMenu add(JideMenu jm) {
		final String mnemonic = GuiUtils.getMnemonic(getMenuIdx(this) + 1);
		if (mnemonic != "") {
			jm.setText(mnemonic + ":" + jm.getText());
			if (!PlatformManagement.isMac()) {
				jm.setMnemonic((int) mnemonic.charAt(0));
			}
		}
		jm.setMinimumSize(jm.getPreferredSize());
		return (JideMenu) super.add(jm);

	}

	private int getMenuIdx(CommandBar toolPalette) {
		int idx = -1;
		idx = toolPalette.getMenuCount()
				+ toolPalette.getHiddenComponents().length;
		return idx;
	}

	/**
	 * Counts only JMenuItem entries, submenus included. For example, [A, separator, B] gives 2, so
	 * the next item gets mnemonic index 3.
	 */
	private int getMenuItemIdx(JMenu pm) {
		int idx = 0;
		for (int i = 0; i < pm.getMenuComponentCount(); i++) {
			if (pm.getMenuComponent(i) instanceof JMenuItem) {
				idx++;
			}
		}
		return idx;
	}

	public synchronized void add(PopupMenu popup) {
		super.add(popup);
	}

	/**
	 * Listener for top-level tool box menus. When one opens while the focused document is in
	 * device mode, the native side is asked to dismiss the palette for that document's context.
	 */
	class MenuAdapter implements MenuListener {

		@Override
		public void menuCanceled(MenuEvent e) {
		}

		@Override
		public void menuDeselected(MenuEvent e) {
		}

		@Override
		public void menuSelected(MenuEvent e) {
			IDocumentApplication application = Application.getINSTANCE()
					.getDocumentApp();
			final DocController curWnd = application.focusManager()
					.getCurrentDocController();
			if (curWnd != null && curWnd.getDocumentMode().isDeviceMode()) {
				ApplWrapper.dismissToolPaletteN(curWnd.getExecContext()
						.getId());
			}
		}

	}

	/**
	 * One menu of tools. It is either a top-level JideMenu button on the bar or, when it has a
	 * parent tool, a submenu that takes the place of that tool's item. The ToolPalette that owns
	 * it handles layout, icons and event dispatch.
	 */
	class ToolBox implements ChangeListener, MenuListener {
		private int mToolboxID;
		private Tool mParentTool;
		private ArrayList<Tool> mToolList;
		// used for both popupmenu and submenu for convenience
		private JideMenu mPopupMenu;
		private JideMenu mSubMenu;
		private Tool mCurrentTool;
		private ButtonGroup mGroup;

		private static final int TRUNCATE_LENGTH = 6;

		/**
		 * Values copied from ToolPaletteMenuData, filled only by the data constructor; string
		 * holds the resolved label.
		 */
		private int commandId;
		private int iconId;
		private boolean isDynString;
		private int moduleId;
		private int newToolItemId;
		private String MenuItemName;
		private int pos;
		private String string;
		private int stringId;
		private int toolBoxId;
		private int toolItemMode;
		private int toolTipId;
        private int imageId;
        private int imageHLId;
        
		/**
		 * Resolves the numeric string id through ResUtils and then delegates to the String-label
		 * constructor.
		 */
		ToolBox(int toolboxId, Tool parent, int moduleId, int iconId,
				int stringId) {
			this(toolboxId, parent, moduleId, iconId, getString(moduleId,
					stringId));
		}

		ToolBox(int toolboxId, Tool parent, int moduleId, int stringId) {
			this(toolboxId, parent, moduleId, -1, stringId);
		}

		ToolBox(int toolboxId, Tool parent, int moduleId, String stringId) {
			this(toolboxId, parent, moduleId, -1, stringId);
		}

		/**
		 * With a parent, the label and icon come from the parent tool, and the parent's item is
		 * removed from its box's popup. The caller then has to add mSubMenu back, as
		 * TP_AddSubToolBox does. Without a parent, it builds a 60x60 button with the text below
		 * the icon, the same label as tooltip, and the placeholder icon GetIcon(-1, -1) when
		 * iconId is -1.
		 */
		ToolBox(int toolboxId, Tool parent, int moduleId, int iconId,
				String stringId) {
			this.mToolboxID = toolboxId;
			mToolList = new ArrayList<Tool>();
			mParentTool = parent;
			if (this.mParentTool != null) {
				// Sub-menu replacing the parent tool's menu item
				mPopupMenu = null;
				mSubMenu = new JideMenu(parent.getString());
				mPopupMenu = mSubMenu;
				mPopupMenu.setFont(TOOLBAR_FONT);
				if (-1 != parent.mIconID) {
					mPopupMenu.setIcon(GetIcon(parent.mWidgetID,
							parent.mIconID));
				}
				mPopupMenu.setName("TPMenu" + toolboxId);
				mPopupMenu.addChangeListener(this);
				parent.mToolBox.mPopupMenu.remove(parent.mMenuItem);
			} else {
				// Not a sub-menu
				mSubMenu = null;
				mPopupMenu = new JideMenu();
				mPopupMenu.setFont(TOOLBAR_FONT);
				mPopupMenu.setName("TPPopupButton" + toolboxId);
				String label = "";
				String fullname = "";
				label = fullname = label + stringId;
				mPopupMenu.setPreferredSize(new Dimension(60, 60));
				mPopupMenu.setVerticalTextPosition(SwingConstants.BOTTOM);
				mPopupMenu.setHorizontalTextPosition(SwingConstants.CENTER);
				mPopupMenu.setHorizontalAlignment(SwingConstants.CENTER);
				mPopupMenu.setText(label);
				mPopupMenu.setToolTipText(fullname);
				mPopupMenu.setMargin(new Insets(1, 1, 1, 1));
				mPopupMenu.addChangeListener(this);
				MenuAdapter menuListener = new MenuAdapter();
				mPopupMenu.addMenuListener(menuListener);
				if (-1 != iconId) {
					mPopupMenu.setIcon(GetIcon(moduleId, iconId));
				} else {
					mPopupMenu.setIcon(GetIcon(-1, -1));
				}
				// Goes through the overridden add(JideMenu), so only the visible text gets the
				// mnemonic prefix and the tooltip keeps the plain label.
				ToolPalette.this.add(mPopupMenu);
			}
			mCurrentTool = null;
			mGroup = new ButtonGroup();
		}

		@SuppressWarnings("unused")
		public int getToolboxID() {
			return mToolboxID;
		}

		/**
		 * Unlike the int constructors, the box id is taken from newToolItemId, not from
		 * getToolBoxId. Static strings are resolved through ResUtils, and dynamic strings are used
		 * as given.
		 */
		ToolBox(Tool parent, ToolPaletteMenuData data) {
			this.commandId = data.getCommandId();
			this.iconId = data.getIconId();
			this.isDynString = data.isDynString();
			this.moduleId = data.getModuleId();
			this.newToolItemId = data.getNewToolItemId();
			this.MenuItemName = data.getMenuItemName();
			this.pos = data.getPos();
			this.stringId = data.getStringId();
			this.toolBoxId = data.getToolBoxId();
			this.toolItemMode = data.getToolItemMode();
			this.toolTipId = data.getToolTipId();
            this.imageId = data.getImageId();
            this.imageHLId = data.getImageHLId();
			
			if (this.isDynString == false) {
				this.string = getString(data.getModuleId(), data.getStringId());
			}
			else{
				this.string = data.getString();
			}
            
            this.mToolboxID = newToolItemId;
            this.mToolList = new ArrayList<Tool>();
            this.mParentTool = parent;
            if (this.mParentTool != null) {
                // Sub-menu replacing the parent tool's menu item
                this.mPopupMenu = null;
                this.mSubMenu = new JideMenu(parent.getString());
                this.mPopupMenu = mSubMenu;
                this.mPopupMenu.setFont(TOOLBAR_FONT);
                if (-1 != parent.mIconID) {
                    this.mPopupMenu.setIcon(GetIcon(parent.mWidgetID, parent.mIconID));
                }
                this.mPopupMenu.setName("TPMenu" + newToolItemId);
                this.mPopupMenu.addChangeListener(this);
                parent.mToolBox.mPopupMenu.remove(parent.mMenuItem);
            }
            else {
            // Not a sub-menu
	            this.mSubMenu = null;
	            this.mPopupMenu = new JideMenu();
	            this.mPopupMenu.setFont(TOOLBAR_FONT);
	            this.mPopupMenu.setName("TPPopupButton" + newToolItemId);
	            String label = "";
	            String fullname = "";
	            label = fullname = label + this.string;
	            this.mPopupMenu.setPreferredSize(new Dimension(60, 60));
	            this.mPopupMenu.setVerticalTextPosition(SwingConstants.BOTTOM);
	            this.mPopupMenu.setHorizontalTextPosition(SwingConstants.CENTER);
	            this.mPopupMenu.setHorizontalAlignment(SwingConstants.CENTER);
	            this.mPopupMenu.setText(label);
	            this.mPopupMenu.setToolTipText(fullname);
	            this.mPopupMenu.setMargin(new Insets(1, 1, 1, 1));
	            this.mPopupMenu.addChangeListener(this);
	            MenuAdapter menuListener = new MenuAdapter();
	            this.mPopupMenu.addMenuListener(menuListener);
	            if (-1 != iconId) {
	                this.mPopupMenu.setIcon(GetIcon(moduleId, iconId));
	            } else {
	            	this.mPopupMenu.setIcon(GetIcon(-1, -1));
	            }
	            ToolPalette.this.add(mPopupMenu);
           }
            mCurrentTool = null;
            mGroup = new ButtonGroup();
        }

		/**
		 * On Mac an explicit horizontal JSeparator is added instead of JMenu.addSeparator.
		 */
		public void AddSeparator() {
			if (PlatformManagement.isMac()) {
				mPopupMenu.add(new JSeparator(
						SwingConstants.HORIZONTAL));
			} else {
				mPopupMenu.addSeparator();
			}
		}

		/**
		 * The mnemonic index is the count of items already in the menu plus one, so the first tool
		 * gets index 1. The first tool added becomes the box's current tool. Exclusive grouping
		 * uses the parent box's group for sub boxes, so one selection spans the whole top-level
		 * menu.
		 */
		public void AddTool(Tool tool) {
			// Registered again on every call, so the popup gains one more listener per tool added.
			mPopupMenu.addMouseListener(new MouseOverComponent());
			if (mSubMenu != null) {
				final String mnemonic = GuiUtils.getMnemonic(getMenuItemIdx(mSubMenu) + 1);
				if (mnemonic != "") {
					tool.mMenuItem.setText(mnemonic + ":" + tool.mMenuItem.getText());
					if (!PlatformManagement.isMac()) {
						tool.mMenuItem.setMnemonic((int) mnemonic.charAt(0));
					}
				}
				mSubMenu.add(tool.mMenuItem);
			} 
			else if (mPopupMenu != null) {
				final String mnemonic = GuiUtils.getMnemonic(getMenuItemIdx(mPopupMenu) + 1);
				if (mnemonic != "") {
					tool.mMenuItem.setText(mnemonic + ":" + tool.mMenuItem.getText());
					if (!PlatformManagement.isMac()) {
						tool.mMenuItem.setMnemonic((int) mnemonic.charAt(0));
					}
				}
				mPopupMenu.add(tool.mMenuItem);
			}
			mToolList.add(tool);
			if (mCurrentTool == null)
				ToolboxSetCurrentTool(tool);
			if (mBoxType == 1 && tool.mMode == 0) {
				if (mParentTool == null)
					mGroup.add(tool.mMenuItem);
				else
					mParentTool.mToolBox.mGroup.add(tool.mMenuItem);
			}
			return;
		}

		@SuppressWarnings("unused")
		@Deprecated
		public void Select(boolean fromFocusIn) {
		}

		public void ToolboxSetCurrentTool(Tool tool) {
			mCurrentTool = tool;
		}

		/**
		 * For a sub box, the tool is also recorded as current in the parent box, and
		 * mCurrentToolBox becomes the top-level box. With processEvent and a nonzero context, the
		 * focused card viewer takes focus and then event 20 carries the tool's command id to the
		 * native side.
		 */
		public void ToolboxSetCurrent(boolean processEvent) {
			if (mCurrentTool != null) {
				if (mParentTool != null)
					mParentTool.mToolBox.mCurrentTool = mCurrentTool;
				mCurrentToolBox = (mParentTool != null) ? mParentTool.mToolBox : this;
				if (processEvent && mExecContextId != 0) {
					final DocController currentWnd = Application.getINSTANCE()
							.getDocumentApp().focusManager()
							.getCurrentDocController();
					currentWnd.getCardViewer().requestFocusInWindow();
					ApplWrapper.ProcessEvent(mExecContextId, new EventClass(
							20, 0, 0,
							mCurrentTool.mCommandID, 0, 0));
				}
				repaint();
			}
		}

		/**
		 * Any change on the menu refreshes the enabled state of every tool in it.
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			for (Tool tool : mToolList) {
				tool.updateState();
			}
		}

		public void menuCanceled(MenuEvent e) {
		}

		public void menuDeselected(MenuEvent e) {
		}

		/**
		 * Opens the popup when the menu is selected but its popup is not yet visible.
		 */
		public void menuSelected(MenuEvent e) {
			JMenu menu = null;
			if (e.getSource() instanceof JMenu) {
				menu = (JMenu) e.getSource();
				if (!menu.isPopupMenuVisible())
					menu.doClick();
			}
		}

	}

	/**
	 * One menu item, built from ToolPaletteMenuData. It holds the ids needed to re-resolve its
	 * label and icon, and the command it posts when ToolBarAction fires.
	 */
	public class Tool implements ChangeListener {
		private ToolBox mToolBox;
		private int mToolID;
		private int mWidgetID;
		private boolean mIsDynamicString;
		private String mString;
		private int mStrID;
		private int mMode;
		private int mIconID;
		private int mCommandID;
		private int mImageID;
		private int mImageHLId;
		private String mMenuItemName;
		private int mTooltipId;
		private int mPos;
		private int mToolBoxId;
		/**
		 * Set when the tool has been turned into a submenu; enablement then follows the children.
		 */
		public ToolBox mSubToolBox;
		public JMenuItem mMenuItem;

		Tool(ToolBox toolbox, ToolPaletteMenuData data) {
			this.mToolID = data.getNewToolItemId();
			this.mToolBox = toolbox;
			this.mWidgetID = data.getModuleId();
			this.mIsDynamicString = data.isDynString();
			this.mString = data.getString();
			this.mStrID = data.getStringId();
			this.mMode = data.getToolItemMode();
			this.mIconID = data.getIconId();
			this.mCommandID = data.getCommandId();
			this.mImageID = data.getImageId();
            this.mImageHLId = data.getImageHLId();
			this.mMenuItemName = data.getMenuItemName();
			this.mTooltipId = data.getToolTipId();
			this.mPos = data.getPos();
			this.mToolBoxId = data.getToolBoxId();
			this.mSubToolBox = null;
			
			boolean hasImage = false;
			ImageIcon CustomizedImage = null;
			// A nonzero image id switches to CustomizedMenuItem, which draws extra normal and
			// highlight images. This applies only when the icon id is not -1.
			if (this.mImageID != 0){
				hasImage = true;
			}
			
			String str = "";
			// A string id of 0 leaves the label empty.
			if( mStrID != 0) {
				if(this.mIsDynamicString){
					str = this.mString;
				}
				else{
					str = getString();
				}
			}

			LOG.finest("JMenuItem created " + "toolboxid:"
					+ mToolBox + "toolitem_mode" + mMode + "string_id" + mStrID
					+ "icon_id" + mIconID + "command_id" + mCommandID);
			if (-1 != mIconID) {
				if (hasImage){
					mMenuItem = new CustomizedMenuItem(new ToolBarAction(this, str, GetIcon(mWidgetID, mIconID)), GetIcon(mWidgetID, mImageID), GetIcon(mWidgetID, mImageHLId));
				}
				else{
				    mMenuItem = new JMenuItem(new ToolBarAction(this, str, GetIcon(mWidgetID, mIconID)));
				}
			} else {
				mMenuItem = new JMenuItem(new ToolBarAction(this, str, null));
			}
			mMenuItem.setFont(TOOLBAR_FONT);

			// Gives each item a name by which it can be found. For example, box 5 with static
			// string 12 gives "TPMenuButton5_12". With string id -1 the icon id is appended, so
			// items without a string can still be told apart.
			if (this.mIsDynamicString){
				if (mToolBox != null) {
					mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + mString);
				}
				else {
					mMenuItem.setName("TPMenuButton" + "_" + mString);
				}

			}
			else{
				if (mToolBox != null) {
					if (mStrID != -1){
					   mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + mStrID);
					}
					else{
					   mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + mStrID + "_" + mIconID); 
					}
					}
				else {
					if (mStrID != -1){
				        mMenuItem.setName("TPMenuButton" + "_" + mStrID);
					}
					else{
						mMenuItem.setName("TPMenuButton" + "_" + mStrID + "_" + mIconID); 
					}
				}
			}
			mMenuItem.addChangeListener(this);
			mMenuItem.addMouseListener(new MouseOverComponent());
		}

		// end constructor

		void ToolSetCurrent() {
			if( mToolBox != null) {
				mToolBox.ToolboxSetCurrentTool(this);
				mToolBox.ToolboxSetCurrent(true);
			}
			else if (mExecContextId != 0) {
				IDocumentApplication documentApp = Application.getINSTANCE()
						.getDocumentApp();
				documentApp.focusManager()
						.getCurrentDocController().getCardViewer()
						.requestFocusInWindow();
				ApplWrapper.ProcessEvent(mExecContextId, new EventClass(
						20, 0, 0,
						mCommandID, 0, 0));
			}
		}

		void setWidgetID(int PluginId) {
			mWidgetID = PluginId;
		}

		/**
		 * Keeps the mnemonic prefix across a relabel; for example, "3:Line" becomes "3:" plus the
		 * new label. On Mac no mnemonic is set, so the prefix is read from the text, which must
		 * then be at least two characters long. Elsewhere the prefix is rebuilt from the stored
		 * mnemonic character.
		 */
		void setStringHelper() {
			String code = "";
			if (PlatformManagement.isMac()) {
				if (mMenuItem.getText().charAt(1) == ':') {
					code = mMenuItem.getText().substring(0, 2);
				}
				mMenuItem.setText(code + getString());
			}
			else {
				int mnemonic = mMenuItem.getMnemonic();
				if (mnemonic > 0) {
					code = "" + (char) mnemonic + ":";
				}
				mMenuItem.setText(code + getString());
				if (mnemonic > 0) {
					mMenuItem.setMnemonic(mnemonic);
				}
			}
		}

		void setString(int stringID) {
			mIsDynamicString = false;
			mStrID = stringID;
			setStringHelper();
		}
		
		/**
		 * Marks the label dynamic and zeroes the string id, so getString returns the literal text.
		 */
		void setString(String txt) {
			mIsDynamicString = true;
			mString = txt;
			mStrID = 0;
			setStringHelper();
		}

		String getString() {
			if(mIsDynamicString){
				return mString;
			}
			else{
				return ResUtils.getToolItemName(mWidgetID, mStrID);
			}
		}

		void setToolID(int toolId) {
			mToolID = toolId;
		}

		/**
		 * The icon is loaded with the current mWidgetID, so setWidgetID must come first when both
		 * change.
		 */
		void setIconID(int iconId) {
			mIconID = iconId;
			if (-1 != iconId) {
				mMenuItem.setIcon(GetIcon(mWidgetID, mIconID));
			} else {
				mMenuItem.setIcon(null);
			}
		}

		void setCommandID(int commandId) {
			mCommandID = commandId;
		}

		/**
		 * setEnabled is called only when the state actually differs.
		 */
		public void updateState() {
			boolean commandAvailable = isCommandAvailable();
			if (mSubToolBox != null) { // We've got a menu
				if (commandAvailable != mSubToolBox.mPopupMenu.isEnabled())
					mSubToolBox.mPopupMenu.setEnabled(commandAvailable);
			} else {// Its a button
				if (commandAvailable != mMenuItem.isEnabled())
					mMenuItem.setEnabled(commandAvailable);
			}
		}

		/**
		 * A submenu tool is available when any of its children is available (OR over the children,
		 * false when it has none). A leaf asks ApplWrapper, where any nonzero answer means
		 * available.
		 */
		public boolean isCommandAvailable() {
			if (mSubToolBox != null) {
				boolean enabled = false;
				for (int i = 0; i < mSubToolBox.mToolList.size(); i++) {
					enabled |= this.mSubToolBox.mToolList.get(i)
									.isCommandAvailable();
				}
				return enabled;
			}
			boolean ret = ApplWrapper.IsCommandAvailable(mExecContextId,
					mCommandID, 0) != 0;
			if (ret)
				LOG.finest("IsCommandAvailable:" + mCommandID + " is true");
			else
				LOG.finest("IsCommandAvailable:" + mCommandID + " is false");
			return ret;
		}

		/**
		 * Events arriving while another document has focus are ignored. With no focused document,
		 * the update still runs.
		 */
		public void stateChanged(ChangeEvent e) {
			// Don't respond for document window that doesn't own this tool
			// palette
			final DocController currentWnd = Application.getINSTANCE()
					.getDocumentApp().focusManager().getCurrentDocController();
			if (currentWnd != null
					&& currentWnd.getExecContext().getId() != mExecContextId)
				return;
			updateState();
		}
		
		/**
		 * A menu item that draws an extra image to the right of its text, switching to the
		 * highlight image while the item is on the menu selection path.
		 */
		private class CustomizedMenuItem extends JMenuItem {

			private ImageIcon image;
			private ImageIcon imageHL;
			private ImageIcon currentImage;
			private final int PADDING = 5;
			
			public CustomizedMenuItem(Action a, ImageIcon image,
					ImageIcon imageHL) {
				super(a);
				this.image = image;
				this.imageHL = imageHL;
				this.currentImage = this.image;
			}

			/**
			 * Width is icon + gap + text + image + 3*PADDING; for example, 16 + 4 + 60 + 20 + 15 =
			 * 115. Height is the larger of image height and font height, plus 10.
			 */
			@Override
			public Dimension getPreferredSize() {
				int w = 0;
				int h = 0;
				w = getPreferredWidth();
				h = getPreferredHeight();
				return new Dimension(w, h);
			}

			@Override
			public void menuSelectionChanged(boolean isIncluded) {
				super.menuSelectionChanged(isIncluded);
				if (isIncluded) {
					currentImage = imageHL;
				}
				else {
					currentImage = image;
				}
			}

			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				int x = 0;
				int y = 0;
				// The image starts after the icon, the gap, the text and one PADDING, and is
				// centred vertically within the preferred height.
				x = getIconWidth() + getIconTextGap() + getStringWidth()
						+ PADDING;
				y = (getPreferredSize().height - getImageSize().height) / 2;
				Graphics2D g2d = (Graphics2D) g;
				g2d.drawImage(currentImage.getImage(), x, y, null);
			}

			private int getPreferredWidth() {
				int iconWidth = getIconWidth();
				int stringWidth = getStringWidth();
				int gap = getIconTextGap();
				int imageWidth = getImageSize().width;

				return iconWidth + gap + stringWidth + imageWidth + 3
						* PADDING;
			}

			private int getPreferredHeight() {
				int height = 0;
				FontMetrics metrics = null;
				metrics = getFontMetrics(getFont());
				// Both the comparison and the chosen height use the current image, so the item's
				// height follows the highlight swap.
				if (getImageSize().height > metrics.getHeight()) {
					height = currentImage.getIconHeight();
				}
				else {
					height = metrics.getHeight();
				}
				height += 2 * PADDING;
				return height;
			}

			private int getIconWidth() {
				int iconWidth = 0;
				if (getIcon() != null) {
					iconWidth = getIcon().getIconWidth();
				}
				return iconWidth;
			}

			private Dimension getImageSize() {
				Dimension size = new Dimension();
				if (currentImage != null) {
					size.width = currentImage.getIconWidth();
					size.height = currentImage.getIconHeight();
				}
				return size;
			}

			private int getStringWidth() {
				int stringWidth = 0;
				if (getText() != null) {
					stringWidth = getFontMetrics(getFont()).stringWidth(
							getText());
				}
				return stringWidth;
			}
		}
	}

	/**
	 * Carries the item's label and icon. Firing it selects the tool, which posts that tool's
	 * command.
	 */
	public class ToolBarAction extends AbstractAction {

		private static final long serialVersionUID = -5903439342958172081L;
		private Tool mTool;

		public Tool getTool() {
			return mTool;
		}

		public ToolBarAction(Tool tool, String name, ImageIcon icon) {
			super(name, icon);
			mTool = tool;
		}

		public void actionPerformed(ActionEvent event) {
			mTool.ToolSetCurrent();
		}
	}
}
