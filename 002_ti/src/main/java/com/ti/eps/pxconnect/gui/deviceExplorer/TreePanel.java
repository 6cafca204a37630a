/*
 * Shows a device's folder tree in a Swing JTree and serves as the folder pane of a FileBrowser,
 * handling copy, paste, delete, rename, create-folder, lesson-bundle, send and open actions for
 * the one selected node. FileNode children are read from the device when a node expands and
 * dropped when it collapses. A selection change notifies the SelectionChangedListeners, updates
 * the browser description and re-evaluates action state. Folders are addressed by hierarchy
 * strings: display names joined with FileNode.HIERARCHY_SEPARATOR. selectFolderNode, refresh and
 * the explored-node memory all walk the tree by these strings, and getHierarchyPathFromFilePath
 * maps host paths to them through two caches.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Each can* method reads the selection through getSelectedFolderNode, which returns null while the
 * device is non-responsive, so those checks return false then. Single-selection mode means every
 * action works on at most one node.
 */
class TreePanel extends JPanel implements IRefreshable, ICopyPasteable, ISelectableView,
   ICreateFolderable, IRenameable, ISendToHandheld, IOpenable, IDeletable {

   private static final long serialVersionUID = 1L;
   /**
    * Depth limit for findFolderNode. Only folders at depths 0, 1 and 2 below the root have their
    * children listed, so a target is matched against folders at most three levels down.
    */
   private static final int MAX_DEPTH_LEVEL_FROM_ROOT = 3;
   /**
    * Starting depth handed to findFolderNode for the device root.
    */
   private static final int ROOT_DEFAULT_LEVEL = 0;// Used for recursion starting point
   protected JTree mTree = null;
   protected IPXDevice mDevice = null;
   protected FileBrowser mFileBrowser = null;
   protected boolean mViewSelected = false;
   protected Color mDefaultSelectionBackground;
   protected Color mDefaultSelectionForeground;
   protected FileTreeCellRenderer mRenderer = null;
   protected FileTreeCellEditor mCellEditor = null;
   /**
    * Set by the background runnable in createFolder and createLessonBundle, and reset to null
    * before each run. Read afterwards to build the hierarchy of the new folder so it can be
    * selected and renamed.
    */
   protected IPXFile mCreatedFolder = null;
   /**
    * While true, expansion and selection skip PXConnectApp.updateStatus.
    */
   protected boolean mRenaming = false;
   /**
    * Held true only while refresh captures the selection, records explored nodes and re-explores
    * the root.
    */
   protected boolean mDontPaint = false;
   /**
    * True only while the tree's own processMouseEvent or processKeyEvent is running. This lets the
    * selection listener tell user-driven selection changes apart from programmatic ones such as
    * selectFolderNode.
    */
   protected boolean mProcessingMouseOrKeyEvent = false;
   /**
    * Cache from a canonical host folder path to its hierarchy string. findFolderNode fills it and
    * getHierarchyPathFromFilePath reads it.
    */
   private Map<String, String> hierarchyTranslatorMap;
   /**
    * Cache from the same canonical host path keys to the device full path, filled alongside
    * hierarchyTranslatorMap.
    */
   private Map<String, String> pathTranslatorMap;
   private Logger LOGGER = Logger.getLogger(TreePanel.class.getSimpleName());
   /**
    * Drop and drag handlers for the tree, created in initDND.
    */
   TreeDropTarget m_dt;
   TreeDragSource m_ds;

   /**
    * The tree is built at once. Drag-and-drop setup is queued with invokeLater, so it runs on the
    * event thread after construction finishes.
    */
   public TreePanel(FileBrowser fileBrowser, IPXDevice device, boolean isRootVisible) {
      mFileBrowser = fileBrowser;
      mDevice = device;
      createTree(isRootVisible);
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            initDND();
         }
      });
      hierarchyTranslatorMap = new HashMap<String, String>();
      pathTranslatorMap = new HashMap<String, String>();
   }

   /**
    * The root is explored before it is wrapped, so its first-level children are present when the
    * tree first shows. refresh also calls this after switching devices.
    */
   public TreeModel createTreeModel() {
      FileNode root = new FileNode(mDevice.getRoot());
      root.explore();
      return new DefaultTreeModel(root);
   }

   public void createTree(boolean isRootVisible) {
      mTree = new JTree(createTreeModel()) {
         private static final long serialVersionUID = 1L;
         private boolean popUp = false;

         // A press on a row is checked against the selection before super handles it, so
         // getSelectedFolderNode still returns the node selected before this press. On a double
         // click the first click has already selected the bundle, which then opens in a lesson
         // bundle window. A press off any row leaves popUp unchanged.
         @SuppressWarnings("deprecation")
         @Override
         protected void processMouseEvent(MouseEvent e) {
            mProcessingMouseOrKeyEvent = true;
            try {
               boolean isMac = PlatformManagement.isMac();
               switch (e.getID()) {
                  case MouseEvent.MOUSE_PRESSED:
                     if (getRowForLocation(e.getX(), e.getY()) != -1) {// only presses on a row are handled here
                        if ((getSelectedFolderNode() == null) ||
                                 (!getSelectedFolderNode().getFile().isBundle())) {
                           popUp = e.isPopupTrigger();
                        }
                        else if (e.getClickCount() == 2) {
                           LessonBundleWindow.createLessonBundleWindow(getSelectedFolderNode().getFile()).setVisible(true);
                           LessonBundleAPI.hideFlyout();
                        }
                     }
                     break;
                  case MouseEvent.MOUSE_RELEASED:
                     // On Mac, the release that follows a popup-trigger press is marked consumed
                     // before it is passed on.
                     if (isMac && popUp) {
                        e.consume();
                     }
                     super.processMouseEvent(e);
                     return;
               }
               // Runs for every event except releases, which the case above has already passed
               // on, so a release reaches the superclass once.
               super.processMouseEvent(e);
            }
            finally {
               // Reset in finally, so the flag cannot stay set if handling throws.
               mProcessingMouseOrKeyEvent = false;
            }
         }

         // Same flag handling as for the mouse, so selection changes made with the keyboard also
         // count as user-driven.
         @Override
         protected void processKeyEvent(KeyEvent e) {
            mProcessingMouseOrKeyEvent = true;
            try {
               super.processKeyEvent(e);
            }
            finally {
               mProcessingMouseOrKeyEvent = false;
            }
         }

      };
      mRenderer = new FileTreeCellRenderer();
      mTree.setCellRenderer(mRenderer);
      mCellEditor = new FileTreeCellEditor();
      mTree.setCellEditor(mCellEditor);
      // The custom tree UI receives this panel.
      mTree.setUI(new MyTreeUI(this));
      // Editing must be enabled for rename to start the cell editor with startEditingAtPath.
      mTree.setEditable(true);
      mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      mTree.setRootVisible(isRootVisible);
      // A non-positive row height makes JTree ask the renderer for the height of each row.
      mTree.setRowHeight(-1);
      mTree.setInheritsPopupMenu(true);
      // The renderer's default selection colours are kept so that selectView can restore them
      // after showing the muted inactive colours.
      mDefaultSelectionBackground = mRenderer.getBackgroundSelectionColor();
      mDefaultSelectionForeground = mRenderer.getTextSelectionColor();

      // remove the default key bindings from the tree
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed C"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed V"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed C"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed V"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed DELETE"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed ESCAPE"));
      mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed F2"));

      // The tree scrolls inside this pane, and the pane fills the panel's centre.
      JScrollPane jsPane = new JScrollPane(mTree);
      jsPane.setMinimumSize(new Dimension(100, 100));
      jsPane.setInheritsPopupMenu(true);

      setLayout(new BorderLayout());
      add(jsPane, BorderLayout.CENTER);

      // On collapse, a non-root node is un-explored and its structure is republished, so the next
      // expansion reads its children from the device again. The root is left alone so the top
      // level stays filled.
      mTree.addTreeExpansionListener(new TreeExpansionListener() {
         @Override
         public void treeCollapsed(TreeExpansionEvent event) {
            ExplorableTreeNode node = (ExplorableTreeNode)event.getPath().getLastPathComponent();
            DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
            if (model.getRoot() != node) {
               node.unExplore();
               model.nodeStructureChanged((TreeNode)node);
            }
         }

         @Override
         public void treeExpanded(TreeExpansionEvent event) {
            // Busy is switched on here and off in a queued runnable, so it clears only after the
            // events queued during expansion have run.
            MainFrame.busy(true);

            if (mDevice instanceof PXDevice) {
               PXConnectApp.getInstance().checkDeviceStillResponsive();
            }
            ExplorableTreeNode node = (ExplorableTreeNode)event.getPath().getLastPathComponent();
            DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
            // Exploring loads the children. nodeStructureChanged then makes the JTree show them.
            node.explore();
            model.nodeStructureChanged((TreeNode)node);
            if (mDevice instanceof PXDevice && !mRenaming) {
               PXConnectApp.getInstance().updateStatus();
            }

            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  MainFrame.busy(false);
               }
            });
         }
      });

      mTree.addTreeSelectionListener(new TreeSelectionListener() {

         @Override
         public void valueChanged(TreeSelectionEvent e) {
            // A responsiveness check and a status update happen only for user-driven changes,
            // judged by mProcessingMouseOrKeyEvent. Listeners are notified on every change.
            MainFrame.busy(true);
            if (mDevice instanceof PXDevice && mProcessingMouseOrKeyEvent) {
               // Make sure the device is still responsive
               PXConnectApp.getInstance().checkDeviceStillResponsive();
            }
            ExplorableTreeNode node = (ExplorableTreeNode)e.getPath().getLastPathComponent();
            fireSelectionChangedListener((TreeNode)node);
            if (mDevice instanceof PXDevice && !mRenaming && mProcessingMouseOrKeyEvent) {
               // only update the status when selecting via keyboard or mouse clicks
               PXConnectApp.getInstance().updateStatus();
            }

            // The description is set later, from the selection as it stands then. It reads "- "
            // plus the display name, or is empty when getSelectedFolder returns null (nothing
            // selected or device non-responsive).
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  IPXFile selected = getSelectedFolder();
                  if (null == selected) {
                     mFileBrowser.setDescription("");
                  }
                  else {
                     mFileBrowser.setDescription("- " + selected.getDisplayName());
                  }
                  MainFrame.busy(false);
               }
            });
            // Re-evaluates the browser's enabled actions after each selection change.
            mFileBrowser.updateActionState();
         }
      });

      // Gaining focus tells the CurrentPanelListeners that this panel is now the active one.
      mTree.addFocusListener(new FocusAdapter() {

         @Override
         public void focusGained(FocusEvent e) {
            super.focusGained(e);
            fireCurrentPanelChanged();
         }
      });
   }

   /**
    * Selects the row under the point. A point off all rows gives a null path, and nothing changes.
    */
   public synchronized void selectFolderAtPoint(Point p) {
      TreePath path = mTree.getPathForLocation(p.x, p.y);

      if ((path != null) && (mTree.getSelectionPath() != path)) {
         mTree.setSelectionPath(path);
      }
   }

   /**
    * Expands the row under the point, which fires the expansion listener that explores it.
    */
   public synchronized void expandFolderAtPoint(Point p) {
      TreePath path = mTree.getPathForLocation(p.x, p.y);

      if ((path != null) && (mTree.getSelectionPath() != path)) {
         mTree.expandPath(path);
      }
   }

   /**
    * Returns null for a null point or a point that is not on a row.
    */
   public synchronized TreePath getPathAtPoint(Point point) {
      if (point == null) {
         return null;
      }
      TreePath path = mTree.getPathForLocation(point.x, point.y);
      if (path != null) {
         return path;
      }
      return null;
   }

   /**
    * Returns null while the device is non-responsive, even when a row is selected. The cast
    * assumes every tree node is a FileNode.
    */
   public FileNode getSelectedFolderNode() {
      if (mDevice.isNonResponsive()) {
         return null;
      }
      TreePath path = mTree.getSelectionPath();
      if (path != null) {
         return (FileNode)path.getLastPathComponent();
      }
      return null;
   }

   public IPXFile getSelectedFolder() {
      FileNode node = getSelectedFolderNode();
      if (null != node) {
         return node.getFile();
      }
      return null;
   }

   /**
    * Searches the selected folder for the child whose text equals the display name of file, or
    * searches the root when nothing is selected. A match is scrolled to and selected. The browser
    * is refreshed if the file no longer exists or no child matches. A DeviceException from the
    * existence check ends the method silently.
    */
   public void selectFolderInCurrentFolder(IPXFile file) {
      if (mDevice.isNonResponsive()) {
         return;
      }
      try {
         if (!file.doesExist()) {
            mFileBrowser.refresh();
         }
      }
      catch (DeviceException e) {
         return;
      }
      TreePath path = mTree.getSelectionPath();
      FileNode parentNode = null;
      FileNode childNode = null;
      FileNode rootNode = (FileNode)mTree.getModel().getRoot();
      if (path != null) {
         parentNode = (FileNode)path.getLastPathComponent();
      }
      else {
         // With nothing selected, the root is selected first and its children are searched.
         parentNode = rootNode;
         path = new TreePath(parentNode);
         mTree.setSelectionPath(path);
      }
      // Expanding fires the expansion listener, which explores the node so that children()
      // reflects the device.
      mTree.expandPath(path);
      Enumeration<?> nodes = parentNode.children();
      while (nodes.hasMoreElements()) {
         FileNode node = (FileNode)nodes.nextElement();
         // The first child whose text matches is taken.
         if (node.toString().equals(file.getDisplayName())) {
            childNode = node;
            path = path.pathByAddingChild(node);
            break;
         }
      }
      if (null != childNode) {
         mTree.scrollPathToVisible(path);
         mTree.setSelectionPath(path);
      }
      else {
         mFileBrowser.refresh();
      }
   }

   /**
    * Returns three strings: [0] "true", [1] the hierarchy string, [2] the device full path of the
    * file. The host folder it starts from is the parent of a file or bundle, or the folder itself.
    * It walks up through ancestors looking for a cached one. If no ancestor is cached, it searches
    * the device tree with findFolderNode. It throws DeviceException when the file is missing or no
    * match is found.
    */
   public String[] getHierarchyPathFromFilePath(String filePath) throws DeviceException {
      LOGGER.finer("Getting Hierarchy Path for " + filePath);
      boolean isRootFolder = false;
      String includedPath = "";

      PXHostFile file = new PXHostFile(filePath);
      String fileHierarchyPath = "";
      PXHostFile folder = null;
      if (file.doesExist()) {
         if (file.isFile()) {
            folder = (PXHostFile)file.getParent();
         }
         else if (file.isBundle()) {
            folder = (PXHostFile)file.getParent();

         }
         else if (file.isFolder()) {
            folder = file;
         }

         // Fixed at the starting folder, so the part below any cached ancestor can be cut off by
         // length.
         String lastIncludedPath = folder.getCanonicalPath();

         // The walk ends when an ancestor is cached, when a bundle is met, or when getParent runs
         // out, either by returning null or by throwing NullPointerException.
         while ((null != folder) && !isRootFolder) {
            String existingFileHierarchyPath = hierarchyTranslatorMap.get(folder.getCanonicalPath());
            if (null != existingFileHierarchyPath) {
               String[] folderPaths = new String[3];
               // concatenate the the existing hierarchy with the last included path
               folderPaths[1] = existingFileHierarchyPath + lastIncludedPath.substring(folder.getCanonicalPath().length());
               folderPaths[0] = Boolean.toString(true);// indicate that we found the hierarchy path for the folder
               folderPaths[2] = pathTranslatorMap.get(folder.getCanonicalPath()) + file.getCanonicalPath().
                        substring(folder.getCanonicalPath().length());
               LOGGER.info("Hierarchy Path found in Map: HierarchyPath " + folderPaths[1] + "\r\n" + "CanonicalFilePath " + folderPaths[2]);
               return folderPaths;
            }
            else {
               if (folder.isBundle()) {
                  // A bundle ancestor restarts the lookup with the bundle's own path, which is
                  // then treated as the starting item and resolved from its parent.
                  return getHierarchyPathFromFilePath(folder.getCanonicalPath());
               }
               else {
                  try {
                     folder = (PXHostFile)folder.getParent();
                  }
                  catch (NullPointerException e) {
                     // A NullPointerException from getParent is treated as having reached the top
                     // of the host tree.
                     folder = null;
                  }
               }
            }
         }
         // Cache miss: the device root, cast to PXHostFile, is searched down to the starting
         // folder, and its display name opens the hierarchy.
         PXHostFile currentFolder = (PXHostFile)mDevice.getRoot();
         String[] folderNode = findFolderNode(currentFolder, lastIncludedPath, currentFolder.getDisplayName(), ROOT_DEFAULT_LEVEL);
         // findFolderNode stores its found flag in slot 0 as the text of a boolean.
         if (folderNode[0].equalsIgnoreCase(Boolean.toString(true))) {// indicates that we were able to find the node.
            // don't forget to add the remaining path to test
            folderNode[2] = folderNode[2] + file.getCanonicalPath().substring(lastIncludedPath.length());
            return folderNode;
         }
         else {
            throw new DeviceException("Hierarchy path for this file " + filePath + " was not found.");
         }

      }
      else {
         throw new DeviceException("File " + filePath + " does not exist");
      }
   }

   /**
    * Depth-first search for targetNode, a canonical host path. The device root is listed with
    * listAllFiles and other folders with nonThreadedListFiles(false). The first child that
    * SendProcessing.isSameOrInside accepts ends the loop. Both caches are filled, keyed by
    * targetNode. Other folder children are searched recursively, and each result replaces
    * folderPaths. Slot 0 always holds this frame's own found flag.
    */
   private String[] findFolderNode(IPXFile folder, String targetNode, String folderHierarchyPath, int recursiveDepth) throws DeviceException {
      boolean found = false;
      boolean isRootFolder = false;
      String includedPath = "";
      String hierarchySeparator = "";
      String[] folderPaths = new String[3];
      // Nothing is listed for a non-folder or at the depth limit, so the result holds "false" and
      // empty slots.
      if (folder.isFolder() && recursiveDepth < MAX_DEPTH_LEVEL_FROM_ROOT) {
         IPXFile[] subFolders = null;
         isRootFolder = folder.getCanonicalPath().equals(mDevice.getRoot().getCanonicalPath());
         if (isRootFolder) {
            subFolders = folder.listAllFiles();
         }
         else {
            subFolders = ((PXHostFile)folder).nonThreadedListFiles(false);
         }
         for (IPXFile subFolder : subFolders) {
            if (SendProcessing.isSameOrInside(targetNode, subFolder.getCanonicalPath())) {
               found = true;
               String tempFileHierarchyPath = folderHierarchyPath + FileNode.HIERARCHY_SEPARATOR + subFolder.getDisplayName();
               // A separator is added only when the hierarchy does not already end with one and
               // the rest of the target does not start with the host separator. Example: target
               // equal to child "Docs" leaves an empty remainder, giving "…" + SEP + "Docs" + SEP.
               // A remainder "/sub" adds no extra separator and becomes SEP + "sub" after
               // conversion.
               if (!(tempFileHierarchyPath.endsWith(FileNode.HIERARCHY_SEPARATOR)) &&
                        !targetNode.substring(subFolder.getCanonicalPath().length()).startsWith(File.separator)) {
                  hierarchySeparator = FileNode.HIERARCHY_SEPARATOR;
               }
               includedPath = tempFileHierarchyPath + hierarchySeparator
                        + targetNode.substring(subFolder.getCanonicalPath().length()).replace(File.separatorChar, FileNode.HIERARCHY_SEPARATOR.charAt(0));
               hierarchyTranslatorMap.put(targetNode, includedPath);
               // The device path keeps the remainder in host form, with no separator conversion.
               tempFileHierarchyPath = subFolder.getFullPath() + hierarchySeparator
                        + targetNode.substring(subFolder.getCanonicalPath().length());
               pathTranslatorMap.put(targetNode, subFolder.getFullPath() + hierarchySeparator
                        + targetNode.substring(subFolder.getCanonicalPath().length()));
               folderPaths[1] = includedPath;
               folderPaths[2] = tempFileHierarchyPath;
               break;
            }
            else if (subFolder.isFolder()) {
               // Extends the hierarchy with the child's display name and goes one level deeper.
               folderPaths = findFolderNode(subFolder, targetNode, folderHierarchyPath + FileNode.HIERARCHY_SEPARATOR + subFolder.getDisplayName(),
                        recursiveDepth + 1);
            }
         }
      }
      if (found) {
         LOGGER.info("Hierarchy Path generated: HierarchyPath " + folderPaths[1] + "\r\n" + "CanonicalFilePath " + folderPaths[2]);
      }
      folderPaths[0] = Boolean.toString(found);
      return folderPaths;
   }

   /**
    * Same as the two-argument form, with scrolling to the selected folder.
    */
   public void selectFolderNode(String folderName) {
      selectFolderNode(folderName, true);
   }

   /**
    * Walks the hierarchy string from the root. Element 0 names the root and is never compared. At
    * each level the current path is expanded, which explores it, and then the child whose text
    * equals the next element is sought. A miss stops at the deepest match. Example: [root, A, B]
    * selects root/A/B. If B is missing it selects root/A. An empty string gives one element, so
    * only the root is selected.
    */
   public void selectFolderNode(String folderName, boolean folderMustBeVisible) {
      if (mDevice.isNonResponsive()) {
         return;// don't try to browse if the device is non-responsive
      }
      FileNode root = (FileNode)mTree.getModel().getRoot();
      FileNode targetNode = null;
      FileNode currentNode = root;
      TreePath path = new TreePath(currentNode);
      // The root is selected first, so every call passes the selection through the root before
      // reaching the target.
      mTree.setSelectionPath(path);
      // String.split reads the separator as a regular expression.
      String[] fileHiearchy = folderName.split(FileNode.HIERARCHY_SEPARATOR);
      int pathDepth = 0;

      while ((null == targetNode) && (pathDepth < (fileHiearchy.length - 1))) {
         mTree.expandPath(path);
         pathDepth++;
         Enumeration<?> nodes = currentNode.children();
         FileNode node = null;
         while (nodes.hasMoreElements()) {
            node = (FileNode)nodes.nextElement();
            if (node.toString().equals(fileHiearchy[pathDepth])) {
               currentNode = node;
               path = path.pathByAddingChild(node);
               if (fileHiearchy.length - 1 == pathDepth) {
                  targetNode = node;
               }
               break;
            }
         }
         // If no child matched, node is the last child examined or null, never currentNode. The
         // walk then stops at currentNode.
         if (currentNode != node) {
            targetNode = currentNode;
         }
      }
      if (null == targetNode) {
         targetNode = root;
      }
      // refresh passes false on its first call so it can scroll to the top without jumping to a
      // deep folder.
      if (folderMustBeVisible) {
         mTree.scrollPathToVisible(path);
      }
      mTree.setSelectionPath(path);
   }

   public boolean isViewSelected() {
      return mViewSelected;
   }

   @Override
   public void selectView(boolean isViewSelected) {
      // An inactive pane shows a light grey border, a light grey selection background and
      // non-selected text colour. The active pane gets a black border and the renderer defaults
      // back.
      setBorder(BorderFactory.createLineBorder(isViewSelected ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
      mRenderer.setBackgroundSelectionColor(isViewSelected ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
      mRenderer.setTextSelectionColor(isViewSelected ? mDefaultSelectionForeground : mRenderer.getTextNonSelectionColor());
      mViewSelected = isViewSelected;
      if (!mViewSelected) {
         if (mTree.isEditing()) {
            // Leaving the view stops any rename edit in progress through stopCellEditing.
            mCellEditor.stopCellEditing();
         }
      }
      else {
         mTree.requestFocus();
      }
   }

   public void addSelectionChangedListener(SelectionChangedListener listener) {
      // Uses the EventListenerList inherited from JComponent, shared with the
      // CurrentPanelListeners.
      listenerList.add(SelectionChangedListener.class, listener);
   }

   public void removeSelectionChangedListener(SelectionChangedListener listener) {
      listenerList.remove(SelectionChangedListener.class, listener);
   }


   /**
    * When the connected device has changed, listeners first receive a node for an empty-path
    * PXFile of the new device, and then the real model is built. The steps that follow keep the
    * user's place. They remember the selected hierarchy (or the root when none is selected, the
    * folder is missing or the check fails) and the explored nodes. They then re-explore the root,
    * rebuild the view, re-expand the remembered nodes and reselect the hierarchy.
    */
   @Override
   public void refresh() {
      if (mDevice instanceof PXDevice && mDevice != PXConnectApp.getInstance().connectedDevice()) {
         mDevice = PXConnectApp.getInstance().connectedDevice();

         FileNode node = new FileNode(new PXFile(mDevice, ""));
         mTree.setModel(new DefaultTreeModel(node));
         fireSelectionChangedListener(node);
         mTree.setModel(createTreeModel());// after firing, set new model

      }
      if (mDevice instanceof PXDevice) {
         PXConnectApp.getInstance().checkDeviceStillResponsive();
      }
      mDontPaint = true;
      FileNode currentNode = getSelectedFolderNode();
      try {
         if ((null == currentNode) || !currentNode.getFile().doesExist()) {
            currentNode = (FileNode)mTree.getModel().getRoot();
         }
      }
      catch (DeviceException de) {
         currentNode = (FileNode)mTree.getModel().getRoot();
      }
      // Captured before the tree is rebuilt, so the same folder can be found again by name
      // afterwards.
      String hierarchy = currentNode.getHierarchy();

      FileNode root = (FileNode)mTree.getModel().getRoot();
      // Recorded before the root is re-explored and republished.
      String[] paths = rememberExploredNodes(root);
      try {
         // A DeviceException from the existence check skips re-exploration, and refresh carries on
         // with the rest of its steps.
         if (root.getFile().doesExist()) {
            root.explore();
         }
      }
      catch (DeviceException de) {
      }
      mDontPaint = false;
      DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
      selectFolderNode("", false);// scroll the tree to the root first
      // Republishing the root's structure drops the expanded state below it, which is why
      // restoreExploredNodes runs afterwards.
      model.nodeStructureChanged((TreeNode)root);
      restoreExploredNodes(paths);

      selectFolderNode(hierarchy);

   }

   /**
    * Returns the hierarchy strings of explored nodes that have no explored descendants. Expanding
    * each of these later also reopens its ancestors. Example: root, A, A/B and C explored gives
    * A/B and C. Only the root explored gives the root alone.
    */
   private String[] rememberExploredNodes(FileNode node) {
      Vector<String> v = new Vector<String>();
      recursiveRememberExploredNodes(node, v);

      String[] returnedPaths = new String[v.size()];
      v.toArray(returnedPaths);
      return returnedPaths;
   }

   /**
    * An unexplored node adds nothing, and its subtree is not visited.
    */
   private void recursiveRememberExploredNodes(FileNode node, Vector<String> v) {
      if (node.isExplored()) {
         int nodesBefore = v.size();
         if (node.getChildCount() > 0) {
            FileNode childNode = (FileNode)node.getFirstChild();
            while (childNode != null) {
               recursiveRememberExploredNodes(childNode, v);
               childNode = (FileNode)childNode.getNextSibling();
            }
         }
         int nodesAfter = v.size();
         if (nodesBefore == nodesAfter) {
            // No children are currently explored, so add the node to the list
            v.add(node.getHierarchy());
         }
      }
   }

   /**
    * For each remembered string, follows the same name walk as selectFolderNode, expanding each
    * level instead of selecting. The deepest path reached is expanded even when a name no longer
    * matches.
    */
   private void restoreExploredNodes(String[] nodes) {
      FileNode root = (FileNode)mTree.getModel().getRoot();
      for (int p = 0; p < nodes.length; p++) {
         FileNode currentNode = root;
         FileNode targetNode = null;
         TreePath path = new TreePath(currentNode);
         String[] fileHiearchy = nodes[p].split(FileNode.HIERARCHY_SEPARATOR);
         int pathDepth = 0;
         while ((null == targetNode) && (pathDepth < (fileHiearchy.length - 1))) {
            mTree.expandPath(path);

            pathDepth++;
            Enumeration<?> nodeNames = currentNode.children();
            FileNode node = null;
            while (nodeNames.hasMoreElements()) {
               node = (FileNode)nodeNames.nextElement();
               if (node.toString().equals(fileHiearchy[pathDepth])) {
                  currentNode = node;
                  path = path.pathByAddingChild(node);
                  if (fileHiearchy.length - 1 == pathDepth) {
                     targetNode = node;
                  }
                  break;
               }
            }
            if (currentNode != node) {
               targetNode = currentNode;
            }
         }
         mTree.expandPath(path);// also expand the target
      }
   }

   /**
    * ICopyPasteable implementation
    */

   @Override
   public boolean canCopy() {
      // Counts the JTree selection directly, so unlike getSelectedFolder it is not affected by
      // device responsiveness.
      return mTree.getSelectionCount() > 0;
   }

   @Override
   public void copy() {
      // Puts a one-element IPXFile list on the system clipboard with no owner, and then
      // re-evaluates actions so paste can become enabled.
      IPXFile soleFile = getSelectedFolder();
      if (null == soleFile) {
         return;
      }
      List<IPXFile> files = new ArrayList<IPXFile>(1);
      files.add(soleFile);

      Transferable trans = TransferableFactory.createIPXFileListTransferable(files);
      getToolkit().getSystemClipboard().setContents(trans, null);
      mFileBrowser.updateActionState();
   }

   @Override
   public boolean canPaste() {
      // Paste is possible when the clipboard offers a host file list or the internal
      // DeviceFileList flavour, and lists at least one flavour.
      DataFlavor internalFileFlavor = new DataFlavor(DeviceFileList.class, "DeviceFileList");
      boolean flavorsAvailable = false;
      boolean hostFileAvailable = true;
      boolean deviceFileAvailable = true;

      Transferable transferable = getToolkit().getSystemClipboard().getContents(this);

      hostFileAvailable = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      deviceFileAvailable = transferable.isDataFlavorSupported(internalFileFlavor);

      if (hostFileAvailable || deviceFileAvailable) {
         flavorsAvailable = transferable.getTransferDataFlavors().length > 0;
      }
      return flavorsAvailable;
   }

   @Override
   public void paste() {
      // The target folder may be null when nothing is selected or the device is non-responsive. It
      // is passed to SendProcessing as it is.
      Transferable trans = getToolkit().getSystemClipboard().getContents(this);
      IPXFile directory = getSelectedFolder();

      SendProcessing.getInstance().doSendProcessing(trans, directory, mFileBrowser);
   }

   @Override
   public boolean canDelete() {
      // False without a selection, otherwise the file's own isDeleteable answer.
      boolean canDeleteValue = false;
      IPXFile soleFile = getSelectedFolder();
      if (null != soleFile) {
         canDeleteValue = soleFile.isDeleteable();
      }
      return canDeleteValue;
   }

   @Override
   public void delete() {
      IPXFile soleFile = getSelectedFolder();
      if (null == soleFile) {
         return;
      }
      // Deletion takes an array, so the single selected file is wrapped in one.
      IPXFile[] files = {soleFile};
      DeleteProcessing.getInstance().doDeleteProcessing(files, mFileBrowser);
   }

   @Override
   public boolean canRename() {
      // getSelectedFolderNode returns null while the device is non-responsive, even when a row is
      // selected: nothing to rename then.
      FileNode node = getSelectedFolderNode();
      // The root cannot be renamed.
      return canCopy() && node != null && !node.isRoot();
   }

   /**
    * Opens the cell editor on the single selected row. The FileTreeCellEditor handles what happens
    * when the edit is committed.
    */
   @Override
   public void rename() {
      if (mTree.getSelectionCount() != 1) {
         return;
      }
      TreePath s = mTree.getSelectionPath();
      mTree.startEditingAtPath(s);
   }

   @Override
   public boolean canCreateFolder() {
      // Needs a selected node that is not a bundle. With the device non-responsive the node is
      // null and the result is false.
      boolean canCreateValue = false;
      FileNode sel = getSelectedFolderNode();
      if (sel != null) {
         if (sel.getFile().isBundle()) {
            // folders cannot be created under bundles.
            return false;
         }
         else {
            canCreateValue = canCopy();
         }
      }
      return canCreateValue;
   }

   /**
    * Without a selection the device root becomes the parent. A device without nested-folder
    * support only allows folders under its root. The folder gets a unique name based on the
    * resource "CreateFolder.NewFolderName". After a successful create, the browser is refreshed,
    * and then the new folder is selected and put into rename mode.
    */
   @Override
   public synchronized void createFolder() throws DeviceHierarchyException {
      IPXFile parentFile = getSelectedFolder();
      FileNode parentNode = getSelectedFolderNode();

      if (parentFile == null) {
         parentFile = mDevice.getRoot();
      }
      mCreatedFolder = null;

      if (!mDevice.isNestedFoldersSupported()) {
         if (parentFile instanceof PXFile && !parentFile.equals(parentFile.getDevice().getRoot())) {
            // Only thrown when a handheld is connected and nested folders are not supported.
            throw new DeviceHierarchyException("Error.DeviceHirarchyRule");
         }
      }

      final IPXFile finalParent = parentFile;
      final ProgressStatus status = new ProgressStatus();
      CouldTakeAwhile makingFolder = new CouldTakeAwhile(new Runnable() {
         public void run() {
            mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(finalParent,
                     ResourceManagement.getRes().getString("CreateFolder.NewFolderName"), status);
         }
      });
      makingFolder.start();

      // status and mCreatedFolder are read as soon as start returns.
      if (status.errorOccured()) {
         PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
                  ResourceManagement.getRes().getString(status.getError()));
         PXConnectApp.getInstance().updateStatus();
      }
      else {
         // The new folder's hierarchy is built from the parent node before refresh rebuilds the
         // tree.
         final String hierarchy = parentNode.getHierarchy() + FileNode.HIERARCHY_SEPARATOR +
                  mCreatedFolder.getDisplayName();
         mFileBrowser.refresh();
         // Selecting and renaming are queued so they run after the work queued by refresh.
         SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
               selectFolderNode(hierarchy);
               rename();
            }
         });
      }
   }

   public FileBrowser getFileBrowser() {
      return mFileBrowser;
   }

   /**
    * When the external API is initialised and the device is not the host, this is true even at the
    * root, where toParentFolder leaves the device. Otherwise a non-root node must be selected.
    */
   public boolean canGoToParentFolder() {
      if (PXConnectExternalAPI.getInstance().wasInitialized()) {
         if (!getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host")) {
            return true;
         }
      }

      boolean canGoParentValue = false;
      FileNode n = getSelectedFolderNode();
      FileNode root = (FileNode)mTree.getModel().getRoot();
      if (null != n && !n.equals(root)) {
         canGoParentValue = true;
      }
      return canGoParentValue;
   }

   public JTree getTree() {
      return mTree;
   }

   /**
    * Cuts the hierarchy at its last separator. Example: root/A/B becomes root/A. At the root, when
    * the external API is initialised, the controller connects the dummy non-responsive device. In
    * every other case, and on a DeviceException, the root is selected.
    */
   public void toParentFolder() {
      FileNode n = getSelectedFolderNode();
      FileNode root = (FileNode)mTree.getModel().getRoot();

      try {
         if (null != n && n.getFile().doesExist() && !n.equals(root)) {
            String h = n.getHierarchy();
            int i = h.lastIndexOf(FileNode.HIERARCHY_SEPARATOR);
            // An index of 0 or -1 leaves the hierarchy unchanged, so the same folder is
            // reselected.
            if (i > 0) {
               h = h.substring(0, i);
            }
            selectFolderNode(h);
         }
         else if (PXConnectExternalAPI.getInstance().wasInitialized() && null != n && n.equals(root)) {
            PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController().
                     connectADevice(PXDevice.getDummyNonResponsiveDevice());
         }
         else {
            selectFolderNode(root.getHierarchy());
         }
      }
      catch (DeviceException e) {
         selectFolderNode(root.getHierarchy());
      }

   }

   private void fireSelectionChangedListener(TreeNode selectedNode) {
      // The local array hides the inherited listenerList field inside this loop.
      Object[] listenerList = (Object[])this.listenerList.getListeners(SelectionChangedListener.class);
      for (int loop = 0; loop < listenerList.length; loop++) {
         ((SelectionChangedListener)listenerList[loop]).selectionChanged(selectedNode);
      }
   }

   /**
    * Drops are accepted both on the tree and on the panel around it. Drags start from the tree as
    * copy operations.
    */
   protected void initDND() {
      mTree.setEnabled(true);
      m_dt = new TreeDropTarget(mTree, this);
      m_ds = new TreeDragSource(mTree, this, DnDConstants.ACTION_COPY);
      @SuppressWarnings("unused")
      TreeDropTarget t2 = new TreeDropTarget(this, this);
   }

   /**
    * CurrentPanelListener implementation.
    */

   public void addCurrentPanelListener(CurrentPanelListener listener) {
      listenerList.add(CurrentPanelListener.class, listener);
   }

   public void removeCurrentPanelListener(CurrentPanelListener listener) {
      listenerList.remove(CurrentPanelListener.class, listener);
   }

   protected void fireCurrentPanelChanged() {
      // Each listener receives this panel as the newly current one.
      Object[] listenerList = (Object[])this.listenerList.getListeners(CurrentPanelListener.class);
      for (int loop = 0; loop < listenerList.length; loop++) {
         ((CurrentPanelListener)listenerList[loop]).panelChanged(this);
      }
   }

   @Override
   public boolean canPackageLesson() {
      // True only for a host bundle that LessonBundleAPI reports as holding at least one file.
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode != null) {
         IPXFile file = fileNode.getFile();
         if (file != null && file instanceof PXHostFile && file.isBundle()) {
            if (LessonBundleAPI.getBundleFileList(file).length > 0) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public boolean canCreateLessonBundle() {
      // True only for a host folder that is not itself a bundle.
      FileNode selection = getSelectedFolderNode();
      if (selection != null) {
         IPXFile file = selection.getFile();
         if (file != null) {
            if (file instanceof PXHostFile && (file.isBundle() == false)) {
               return true;
            }
            else {
               return false;
            }
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }

   /**
    * The parent is the selected node's file. After refresh, the queued runnable builds the new
    * bundle's hierarchy from the selection as it stands then, and then selects and renames the
    * bundle. The name comes from the resource "LessonBundle.NewBundleName".
    */
   @Override
   public void createLessonBundle() throws DeviceHierarchyException {
      final IPXFile parentFile = this.getSelectedFolderNode().getFile();
      mCreatedFolder = null;

      final ProgressStatus status = new ProgressStatus();
      CouldTakeAwhile makingFolder = new CouldTakeAwhile(new Runnable() {
         public void run() {
            mCreatedFolder = PXConnectApp.getInstance().mkUniqueLessonBundle(parentFile,
                     ResourceManagement.getRes().getString("LessonBundle.NewBundleName"), status);
         }
      });
      makingFolder.start();

      if (status.errorOccured()) {
         PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
         PXConnectApp.getInstance().updateStatus();
      }
      else {
         this.getFileBrowser().refresh();
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               FileNode fileNode = getSelectedFolderNode();
               String hierarchy = fileNode.getHierarchy() + FileNode.HIERARCHY_SEPARATOR +
                        mCreatedFolder.getDisplayName();

               selectFolderNode(hierarchy);
               rename();
            }
         });
      }
   }

   @Override
   public void packageLesson() {
      // Packages only host files. The bundle check is left to canPackageLesson.
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode != null) {
         IPXFile file = fileNode.getFile();
         if (file != null && file instanceof PXHostFile) {
            LessonBundleAPI.packageBundle(file);
         }
      }
   }

   /**
    * Does nothing. cancreateLBFromSelected always returns false, so this action stays disabled.
    */
   @Override
   public void createLBFromSelected() throws DeviceHierarchyException {
   }

   @Override
   public boolean cancreateLBFromSelected() {
      return false;
   }

   @Override
   public boolean canAddFilesToLBAction() {
      // True only when the selected file is a bundle.
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode != null) {
         IPXFile file = fileNode.getFile();
         if (file != null) {
            return file.isBundle();
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }

   }

   @Override
   public void addFilesToLBAction() {
      // Lets the user pick several files and adds each one to the selected bundle through
      // LessonBundleAPI.
      IPXFile bundle = getSelectedFolderNode().getFile();
      if (bundle.isBundle()) {
         JFileChooser chooser = new JFileChooser();
         chooser.setMultiSelectionEnabled(true);
         chooser.setApproveButtonText(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Accept"));
         chooser.setDialogTitle(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Title"));
         if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            for (File file : files) {
               LessonBundleAPI.addFileToBundle(bundle, file, true);
            }
         }
      }
   }

   //
   // ISendToHandheld implementation
   //
   public boolean canSendToHandheld() {
      // Any exception while checking is printed, and the result is false.
      boolean canSendToHandheldValue = false;
      try {
         FileNode fileNode = getSelectedFolderNode();
         if (fileNode == null) {
            return canSendToHandheldValue;
         }
         IPXFile file = fileNode.getFile();
         if (file == null) {
            return canSendToHandheldValue;
         }
         canSendToHandheldValue = file.IsSendToHandheld();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return canSendToHandheldValue;
   }

   public void sendToHandheld(IPXFile file, IRefreshable destinationPanel) {
      // The selected node's file is what gets sent. The file argument is the destination, replaced
      // by its parent when it is neither a folder nor a bundle. Failures are printed and not
      // passed on.
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode == null) {
         return;
      }
      IPXFile sendToDirectory = fileNode.getFile();
      if (sendToDirectory == null) {
         return;
      }
      try {
         if (file.isFolder() == false && file.isBundle() == false) {
            file = file.getParent();
         }
         IPXFile[] filesToSend = {sendToDirectory};
         SendProcessing.getInstance().doSendProcessing(filesToSend, file, destinationPanel);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Implements IOpenable
   public boolean canOpen() {
      // True only when the selected file is a bundle, the same case that a double click opens.
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode != null) {
         IPXFile file = fileNode.getFile();
         if (file != null) {
            return file.isBundle();
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }

   }

   /**
    * Opens the selected bundle in a lesson bundle window and hides the flyout, the same as
    * double-clicking the bundle.
    */
   public void open() {
      FileNode fileNode = getSelectedFolderNode();
      if (fileNode != null) {
         IPXFile file = fileNode.getFile();
         if (file != null) {
            if (file.isBundle()) {
               LessonBundleWindow.createLessonBundleWindow(file).setVisible(true);
               LessonBundleAPI.hideFlyout();
            }
         }
      }

   }

}
