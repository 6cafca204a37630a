/*
 * Builds and shows the welcome dialog, a modeless window listing the recent documents with the
 * thumbnail stored for each one's place in the list, plus a show-at-startup check box and buttons
 * to start a document or close. The dialog field holds at most one dialog: getDialog closes any
 * earlier one before building a new one, and each path that opens a document closes the dialog
 * first. Double-clicking a row opens that file through the document application. The
 * showWelcomeScreen flag is only stored and returned here, while the check box writes the
 * showWelcomeScreen user property instead.
 */
package com.ti.et.phoenix.WelcomeScreen.Controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The welcome screen: shown at start (unless the user turned it off) and from its action. It
 * lists the recent documents with their thumbnails and opens one, a new document, or the open
 * dialog.
 */
public class WelcomeManager
{
    private final Application mApp;
    private final MainFrame mFrame;
    private JDialog dialog;
    private boolean showWelcomeScreen = true;

    public WelcomeManager(Application app, MainFrame frame)
    {
        mApp = app;
        mFrame = frame;
    }

    public boolean isShowWelcomeScreen()
    {
        return showWelcomeScreen;
    }

    public void setShowWelcomeScreen(boolean show)
    {
        showWelcomeScreen = show;
    }

    public boolean isDialogActive()
    {
        // Returns false once closeDialog has run. It also returns false when the dialog was hidden
        // by its window's close box, because a JDialog hides rather than disposes on close by
        // default; the field then stays set until the next closeDialog call.
        return dialog != null && dialog.isVisible();
    }

    public void closeDialog()
    {
        if (dialog != null)
        {
            dialog.setVisible(false);
            // Dispose frees the window's native resources, and nulling the field makes
            // isDialogActive false and a second call a no-op.
            dialog.dispose();
            dialog = null;
        }
    }

    /**
     * Shows the welcome screen with the current list of recent documents.
     */
    public JDialog getDialog()
    {
        closeDialog();
        // Modeless (false), so setVisible below returns at once and the main frame stays usable
        // while the dialog is open.
        dialog = new JDialog(mFrame, MessageUtils.lookupMessage("welcomeScreen.title"), false);
        dialog.setName("WelcomeScreen");
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(MessageUtils.lookupMessage("welcomeScreen.recentDocuments")), BorderLayout.NORTH);
        content.add(new JScrollPane(createRecentList()), BorderLayout.CENTER);
        content.add(createButtons(), BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.setSize(new Dimension(520, 420));
        dialog.setLocationRelativeTo(mFrame);
        dialog.setVisible(true);
        return dialog;
    }

    private JList createRecentList()
    {
        final DefaultListModel model = new DefaultListModel();
        // Places are 1-based and follow the recent list order, so the third path gets thumbnail
        // recent3.png. A missing file gives a null icon, and that row shows only its name.
        int position = 1;
        for (String path : mApp.getDocumentApp().getDocumentRecentManager().getRecentDocuments())
        {
            File thumbnail = WelcomeScreenRecentManager.getImageFile(position++);
            model.addElement(new RecentDocument(path, thumbnail.exists() ? new ImageIcon(thumbnail.getAbsolutePath()) : null));
        }
        final JList list = new JList(model);
        list.setName("recentDocumentsList");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus)
            {
                super.getListCellRendererComponent(l, value, index, selected, focus);
                // The base renderer sets the text from RecentDocument.toString, which gives the
                // file name; the icon and the full-path tooltip are added here.
                setIcon(((RecentDocument) value).icon);
                setToolTipText(((RecentDocument) value).path);
                return this;
            }
        });
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only a double click opens a document; getSelectedValue is null when nothing is
                // selected, for example in an empty list.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null)
                {
                    openRecent((RecentDocument) list.getSelectedValue());
                }
            }
        });
        return list;
    }

    private void openRecent(RecentDocument doc)
    {
        closeDialog();
        mApp.getDocumentApp().openDocument(new File(doc.path));
    }

    private JPanel createButtons()
    {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JCheckBox showAtStart = new JCheckBox(MessageUtils.lookupMessage("welcomeScreen.showAtStartup"),
                !"no".equals(UserPropertyManagement.getUserProperty("showWelcomeScreen")));
        showAtStart.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Written on every toggle, separately from the showWelcomeScreen flag field.
                UserPropertyManagement.setUserProperty("showWelcomeScreen", showAtStart.isSelected() ? "yes" : "no");
            }
        });
        JButton newDocument = new JButton(MessageUtils.lookupMessage("welcomeScreen.newDocument"));
        newDocument.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
                IDocumentApplication docApp = mApp.getDocumentApp();
                // The document application's perspective is made current before openDocument is
                // called with no file.
                mFrame.getPerspectiveManager().switchPerspective(docApp.getName());
                docApp.openDocument(null);
            }
        });
        JButton close = new JButton(MessageUtils.lookupMessage("welcomeScreen.close"));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
            }
        });
        buttons.add(showAtStart);
        buttons.add(newDocument);
        buttons.add(close);
        return buttons;
    }

    /**
     * A recent document of the list, shown by its file name.
     */
    private static class RecentDocument
    {
        final String path;
        final ImageIcon icon;

        RecentDocument(String path, ImageIcon icon)
        {
            this.path = path;
            this.icon = icon;
        }

        public String toString()
        {
            // Shows only the name: a path ending in Lessons/Test.tns is listed as Test.tns.
            return new File(path).getName();
        }
    }
}
