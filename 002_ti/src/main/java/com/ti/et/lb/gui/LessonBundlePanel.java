/*
 * Shows the files of one bundle in a two-column table of name and size, and changes the bundle
 * through buttons, double-clicks and drag and drop. The add and remove buttons end with refresh,
 * which reads the folder listing again into mFiles and tells the table model. Then notifyListeners
 * passes the change to the host's refresh management, with this panel as originator. While on
 * screen, the panel is itself registered there, so events about the same bundle path, or a rename
 * of it, refresh it. setReadOnlyMode disables the add and remove buttons and is reported by
 * isReadOnlyMode.
 */
package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.actions.OpenFileInWS1Action;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The files of one bundle in a table, with buttons to add, remove and open files, package the
 * bundle and send it to the class. Files can be dropped on it and dragged out of it.
 */
public class LessonBundlePanel extends JPanel implements LBContainer, ILBUpdateListener
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(LessonBundlePanel.class.getName());

    private ILessonBundleFile mBundle;
    private final ILessonBundleFactory mFactory;
    private final LessonBundleUtil mUtil;
    private final ILessonBundleUI mUI;
    private final ILBResourceManagement mResources;
    private boolean mReadOnly = false;
    /**
     * The listing the table shows, and table rows index into it. refresh replaces it as a whole,
     * and it is never null: it is an empty array when listing fails.
     */
    private File[] mFiles = new File[0];
    private final JTable mTable;
    private final JButton mAddButton;
    private final JButton mRemoveButton;

    /**
     * Column 0 holds the File itself, which the renderer shows by name. Column 1 holds its length
     * in bytes, read from disk each time a cell is asked for, so a file deleted since the last
     * refresh shows 0.
     */
    private final AbstractTableModel mModel = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount()
        {
            return mFiles.length;
        }

        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public String getColumnName(int column)
        {
            // Header texts come from the host's strings, so they follow its language.
            return mResources.lookupMessage(column == 0 ? "LessonBundle.Column.Name" : "LessonBundle.Column.Size");
        }

        public Object getValueAt(int row, int column)
        {
            return column == 0 ? mFiles[row] : Long.valueOf(mFiles[row].length());
        }
    };

    public LessonBundlePanel(ILessonBundleFile bundle, ILessonBundleFactory factory, LessonBundleUtil util, ILessonBundleUI ui,
            ILBResourceManagement resources, ILBDragAndDropHelper dragAndDrop, final ILBSendToClass sendToClass)
    {
        super(new BorderLayout());
        mBundle = bundle;
        mFactory = factory;
        mUtil = util;
        mUI = ui;
        mResources = resources;
        setName("LessonBundlePanel");
        mTable = new JTable(mModel);
        mTable.setName("LessonBundlePanel.Files");
        mTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c)
            {
                // Shows a File cell by its name only. Other values, such as the Long size, keep
                // the default text.
                return super.getTableCellRendererComponent(t, v instanceof File ? ((File) v).getName() : v, s, f, r, c);
            }
        });
        mTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double-click opens the selected row; a single click only selects it.
                if (e.getClickCount() == 2)
                    openSelected();
            }
        });
        JScrollPane scroll = new JScrollPane(mTable);
        // Both the scroll pane and the table accept drops, so files can also be dropped on the
        // empty area below the rows. With no helper, the panel has no drag and drop at all.
        if (dragAndDrop != null) {
            new DropTarget(scroll, dragAndDrop.createLBDropTargetListener(this));
            new DropTarget(mTable, dragAndDrop.createLBDropTargetListener(this));
            // Files are dragged out as copies. The returned adapter is not kept here.
            dragAndDrop.createLBDragSourceAdapter(mTable, DnDConstants.ACTION_COPY);
        }
        add(scroll, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The add and remove buttons are kept in fields so setReadOnlyMode can disable them. The
        // package, send and host buttons stay enabled in read-only mode.
        mAddButton = button(buttons, "LessonBundle.Button.Add", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                chooseFilesToAdd();
            }
        });
        mRemoveButton = button(buttons, "LessonBundle.Button.Remove", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                removeSelected();
            }
        });
        button(buttons, "LessonBundle.Button.Package", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // packageBundle reports success, and the message is shown only then. No refresh or
                // event follows here.
                if (mUtil.packageBundle(mBundle))
                    mUI.showPackageMessage(mBundle);
            }
        });
        // only the classroom edition has a send-to-class action (NspireActionManager)
        if (sendToClass != null && factory.getActionManager() != null && ProductConfig.isClassroomEdition())
            button(buttons, "LessonBundle.Button.SendToClass", new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    sendToClass.sendToClass();
                }
            });
        // the host program's own bundle actions (LessonBundleIntegration.configureLB)
        for (String name : new String[] { "LB_SEND_TO_CONNECTED", "LB_DELETE_ACTION" })
            if (factory.getActionManager() != null && factory.getActionManager().getLBAction(name) != null) {
                // The button takes its text, icon and enabled state from the host's Swing Action.
                // It appears only when the manager returns an action for that name.
                JButton b = new JButton(factory.getActionManager().getLBAction(name).getSwingAction());
                b.setName(name);
                buttons.add(b);
            }
        add(buttons, BorderLayout.SOUTH);
        // Fills the table once while constructing. Later fills come from the buttons and from
        // bundle events.
        refresh();
    }

    private JButton button(JPanel panel, String key, ActionListener listener)
    {
        JButton b = new JButton(mResources.lookupMessage(key));
        b.setName(key);
        b.addActionListener(listener);
        panel.add(b);
        return b;
    }

    @Override
    public void addNotify()
    {
        // The panel registers for bundle events only while it is part of a displayed component
        // tree, so a panel whose window has been closed is no longer told.
        super.addNotify();
        ILBFileRefreshMgmt refresh = mFactory.getLBFileRefreshMgmt();
        if (refresh != null)
            refresh.addLBListener(this);
    }

    @Override
    public void removeNotify()
    {
        // Unregisters before the rest of removeNotify, undoing the registration made in addNotify.
        ILBFileRefreshMgmt refresh = mFactory.getLBFileRefreshMgmt();
        if (refresh != null)
            refresh.removeLBListener(this);
        super.removeNotify();
    }

    public ILessonBundleFile getBundle()
    {
        return mBundle;
    }

    public boolean isReadOnlyMode()
    {
        return mReadOnly;
    }

    public void setReadOnlyMode(boolean readOnly)
    {
        mReadOnly = readOnly;
        mAddButton.setEnabled(!readOnly);
        mRemoveButton.setEnabled(!readOnly);
    }

    /** The files of the bundle as listed now. */
    public File[] getFiles()
    {
        // A copy of the array, so callers cannot change the rows the table shows. The File objects
        // inside are shared.
        return mFiles.clone();
    }

    /**
     * Neither refreshes nor notifies, so a caller adding several files refreshes and notifies once
     * at the end. A failure is logged and not thrown.
     */
    public void addFile(File file)
    {
        try {
            mUtil.addFileToBundle(mBundle.getFullPath(), file, true);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot add " + file, e);
        }
    }

    public void refresh()
    {
        try {
            mFiles = mUtil.getBundleFileList(mBundle.getFullPath());
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot list " + mBundle.getFullPath(), e);
            // An empty array keeps the table model's row lookups valid after a failure.
            mFiles = new File[0];
        }
        mModel.fireTableDataChanged();
    }

    public void notifyListeners(String command)
    {
        ILBFileRefreshMgmt refresh = mFactory.getLBFileRefreshMgmt();
        if (refresh != null)
            refresh.sendEventFromLB(command, mBundle, this);
    }

    public void lbUpdated(String command, ILessonBundleFile lb)
    {
        // A null bundle refreshes every panel; otherwise only the panel whose bundle has the same
        // full path refreshes. LBFileRefreshMgmt skips the originator, so a panel's own events do
        // not come back to it.
        if (lb == null || lb.getFullPath().equals(mBundle.getFullPath()))
            refresh();
    }

    public void lbRenamed(String oldPath, ILessonBundleFile lb)
    {
        // Matches by the old path, then takes the renamed bundle object, so later listings and
        // events use the new path.
        if (oldPath.equals(mBundle.getFullPath())) {
            mBundle = lb;
            refresh();
        }
    }

    private void chooseFilesToAdd()
    {
        // Starts in the folder the host remembers. After an approved choice, that folder is
        // updated to where the user ended up. A cancel changes nothing.
        JFileChooser chooser = new JFileChooser(mResources.getAddFileDialogStartingPath());
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        // Folders among the selection are skipped. One refresh and one ADD_FILE event follow the
        // whole batch, not each file.
        for (File f : chooser.getSelectedFiles())
            if (f.isFile())
                addFile(f);
        mResources.setAddFileStartingPath(chooser.getCurrentDirectory());
        refresh();
        notifyListeners("ADD_FILE");
    }

    private void removeSelected()
    {
        // Deletes the selected files straight from disk; a file that cannot be deleted is logged
        // and the rest still go. Rows map directly to mFiles because no sorter is set on the
        // table. One DELETE_FILE event follows, even when nothing was selected.
        for (int row : mTable.getSelectedRows())
            if (!mFiles[row].delete())
                LOG.warning("Cannot remove " + mFiles[row]);
        refresh();
        notifyListeners("DELETE_FILE");
    }

    private void openSelected()
    {
        // Only the first selected row is opened. With no selection, getSelectedRow gives -1 and
        // nothing happens.
        int row = mTable.getSelectedRow();
        if (row < 0)
            return;
        try {
            // Opening is handed to OpenFileInWS1Action, and an IOException from it is logged.
            new OpenFileInWS1Action().doOpenProcessing(mFiles[row]);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot open " + mFiles[row], e);
        }
    }
}
