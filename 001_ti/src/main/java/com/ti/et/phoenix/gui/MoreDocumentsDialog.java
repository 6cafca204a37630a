package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class allows to add another dialog to manage a "More documents" feature.
 * It displays a dialog window which contains all the documents that are
 * currently opened. Thus it allows the user to choose between them one.
 */
public class MoreDocumentsDialog extends EscapeDialog {
   private static final long serialVersionUID = 8498174437045807775L;
   /** The list of the document enumerated **/
   private final JList       listOpenedDocuments;
   /** The selectedIndex, corresponding to the first selected element **/
   private int               selectedIndex;
   /** The App associated to this dialog **/
   private IDocumentApplication             mApp;

   /**
    * Creates the dialog which looks like an Alert dialog. Contains a JList in
    * order to display all the documents opened. Thus allows the user to choose
    * between them one.
    * 
    * @param pMApp
    *           the DocApp of the current App
    */
   public MoreDocumentsDialog(IDocumentApplication pMApp) {
      // Modal and owned by the application's main frame, so the frame is blocked while the dialog
      // is open.
      super(Application.getINSTANCE().getMainFrame(), true);
      selectedIndex = 0;
      mApp = pMApp;
      setTitle(MessageUtils.lookupMessage("moreDocumentsDialog.title"));
      setPreferredSize(new Dimension(300, 300));
      setMinimumSize(new Dimension(300, 300));
      // Buttons
      JButton cancelButton = new JButton(
            MessageUtils.lookupMessage("moreDocumentsDialog.cancelButton"));
      final JButton okBtn = new JButton(
            MessageUtils.lookupMessage("moreDocumentsDialog.okButton"));
      // Creation & drawing of the JList
      listOpenedDocuments = populateListOpenedDocuments();
      okBtn.addActionListener(new ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            activateSelectedDoc();
         }
      });
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            setVisible(false);
         }
      });
      // OK is enabled only while a row is selected, matching the -1 check in activateSelectedDoc.
      listOpenedDocuments.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
            if (listOpenedDocuments.getSelectedIndex() == -1) {
               // no selection
               okBtn.setEnabled(false);
            } else {
               // selection
               okBtn.setEnabled(true);
            }
         }
      });
      // Define dialog's default value
      JScrollPane scrollPane = new JScrollPane(listOpenedDocuments);
      // selectedIndex was set while populating to the row of the current document, or stays 0 when
      // no name matched.
      listOpenedDocuments.ensureIndexIsVisible(selectedIndex);
      // Creation of the components and adding the JScrollPane with a Box
      JPanel contener = new JPanel();
      contener.setLayout(new BoxLayout(contener, BoxLayout.PAGE_AXIS));
      contener.add(new JLabel(MessageUtils.lookupMessage("moreDocumentsDialog.label")));
      contener.add(Box.createRigidArea(new Dimension(0, 5)));
      contener.add(scrollPane);
      contener.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      // Creation of the 2 buttons and adding them with a Box
      JPanel btnPanel = new JPanel();
      btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
      btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      // On Mac, Cancel goes left of OK and both are pushed right; elsewhere OK comes first and
      // glue on both sides centres the pair.
      if (PlatformManagement.isMac()) {
         btnPanel.add(Box.createHorizontalGlue());
         btnPanel.add(cancelButton);
         btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         btnPanel.add(okBtn);
      } else {
         btnPanel.add(Box.createHorizontalGlue());
         btnPanel.add(okBtn);
         btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         btnPanel.add(cancelButton);
         btnPanel.add(Box.createHorizontalGlue());
      }
      Container pane = getContentPane();
      pane.add(contener, BorderLayout.CENTER);
      pane.add(btnPanel, BorderLayout.PAGE_END);
   }

   public void showDialog() {
      pack();
      setVisible(true);
   }

   /**
    * Populates the JList with the documents' string representation.
    * 
    * @return the populated docs' JList
    */
   private JList populateListOpenedDocuments() {
      Vector<DocController> openedDocList = mApp.getWindows();
      String[] windows = new String[openedDocList.size()];
      // Rows are in the same order as getWindows(), which activateSelectedDoc relies on to map a
      // row index back to a document.
      for (int i = 0; i < openedDocList.size(); i++) {
         windows[i] = mApp.getOpenedDocumentsManager().getNameToDisplay(openedDocList.get(i));
         // Documents are matched by getName(), so when two documents share a name the last match
         // wins the initial selection.
         DocController currentDoc = mApp.focusManager().getCurrentDocController();
         if (currentDoc.getName().equals(openedDocList.get(i).getName())) {
            selectedIndex = i;
         }
      }
      // JList creation
      JList jList = new JList(windows);
      jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jList.setLayoutOrientation(JList.VERTICAL);
      jList.setSelectedIndex(selectedIndex);
      // Create a border
      Border etchedBorder = BorderFactory.createEtchedBorder();
      jList.setBorder(etchedBorder);
      // Mouse click adaptation. On documents, double-click apply the change
      // focus
      jList.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent mouseEvent) {
            if (mouseEvent.getClickCount() == 2) {
               activateSelectedDoc();
            }
         }
      });
      // Adapation of the JList to the keyboard : "ENTER" gives the focus to the
      // selected document
      int focus = JComponent.WHEN_IN_FOCUSED_WINDOW;
      InputMap map = jList.getInputMap(focus);
      // WHEN_IN_FOCUSED_WINDOW makes Enter activate the selection even when the list itself does
      // not have focus, for example while a button does.
      map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter-it");
      jList.getActionMap().put("enter-it", new AbstractAction() {
         private static final long serialVersionUID = 6816807439501391491L;

         public void actionPerformed(ActionEvent ae) {
            activateSelectedDoc();
         }
      });
      return jList;
   }

   /**
    * Finds the document from the selected list index and makes it the active
    * document, then hides the dialog.
    */
   private void activateSelectedDoc() {
      if (listOpenedDocuments.getSelectedIndex() == -1) {
         return;
      }
      // Re-reads getWindows() and indexes it by row, so the list must not have changed since the
      // dialog was populated.
      DocController selectedDwg = mApp.getWindows().get(listOpenedDocuments.getSelectedIndex());
      mApp.getDocViewerManager().setActiveDocument(selectedDwg.getName());
      setVisible(false);
   }

   @Override
   public void setVisible(boolean b) {
      super.setVisible(b);
      // Every hide, whether by OK, Cancel, Escape or double-click, refreshes the opened-documents
      // selection.
      if (!b) {
         // the dialog is not displayed any more, update the selection in the
         // gui
         mApp.getOpenedDocumentsManager().updateSelection();
      }
   }

}
