package com.ti.et.phoenix.clink;

import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.ext.SaveableAdapter;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * A Nspire specific subclass of com.ti.eps.pxconnect.ext.SaveableAdapter that gives Phoenix document modules special capabilities that are used to communicate with an NSpire handheld.
 */
public class NspireSaveable extends SaveableAdapter
{
   private final static Logger LOG = Logger.getLogger(NspireSaveable.class.getSimpleName());
   
   private Document              doc                       = null;        // Reference to Document

   private boolean               isAssociated              = false;       // Flag that indicates if a handheld has been "connected" to (via a PXConnectExternal API Save, Save As or Open operation) in the current cycle.

   private DirtyState            wasDirty                  = DirtyState.DONT_KNOW;

   private static Vector<NspireSaveable> nspireSaveablesAssocWithDoc      = new Vector<NspireSaveable>();

   /***************************************************************************************************
    * Performs a "save" upon behalf of the associated document (doc
    * variable) upon the handheld corresponding to the path specified
    * by hhPath.
    * 
    * @param hhPath
    *           The path where the document should be saved on the NSpire.
    **************************************************************************************************/
   public void save(String hhPath) throws IOException
   {
      if (doc != null)
      {
         // The dirty flag is recorded before saving so saveComplete can restore it if the save
         // fails; DONT_KNOW means no save was started through this instance.
         wasDirty = doc.isDirty() ? DirtyState.DIRTY : DirtyState.CLEAN;

         doc.saveToHandheld(hhPath);
      }
   }

   /***************************************************************************************************
    * Loads the specified hhPath onto the associated document (doc variable).
    * 
    * @param hhPath
    *           The file path of the document on the NSpire to open.
    **************************************************************************************************/
   public void open(String hhPath) throws IOException
   {
      // pcPath should be based on the hhPath in a subclass implementation
      File pcPath = new File(hhPath);
      NspireApplication appDelegate = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

      // If the modal manager reports a pending action and consumes it, the open is abandoned
      // before any document work is done.
      if (NspireModalManager.consumeAction()) return;

      // When a handheld is set and another saveable already holds the same handheld folder and
      // file name, that open document is brought forward instead of opening a second copy.
      if (getHandheld() != null)// Opening HH file
      {
         // Check to see if the PC file associated with the hhFile is already
         // open
         NspireSaveable findSaveable = findSaveableWithSameHHPath(this);

         if (findSaveable != null)
         {
            Document tempDoc = findSaveable.getDocument();
            if (tempDoc != null)
            {
               appDelegate.openDocuments(new String[] { tempDoc.getDocumentFile().getAbsolutePath() });
               return;
            }
         }
      }

      if (pcPath.exists())
      {
         // Files other than .tns or .tnsp are converted first; a null result from the conversion
         // means it failed fatally and nothing is opened.
         if (!(Filename.getExtension(pcPath).equals(".tns") || Filename.getExtension(pcPath).equals(".tnsp"))) pcPath = ConversionUtils.convertToTNS(pcPath);

         if (pcPath != null) // null result describes fatal error in
                             // conversion
         {
            appDelegate.openDocuments(new String[] { pcPath.getAbsolutePath() });
            Document d = appDelegate.getDocumentForFile(pcPath);

            // The document is bound to this saveable only for handheld opens; a plain PC open
            // leaves the saveable unbound.
            if (getHandheld() != null)
            {
               setDocument(d);
               setAssociated(true);
            }

            // The document component is refreshed only when getDocumentForFile found the document.
            if (d != null) d.getWnd().updateDocComponent();
            appDelegate.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
            // Only documents saved on the PC go into the recent list; files that came from a
            // handheld are kept out.
            if (d != null && d.isSavedFile() && !d.isDocFromHandheld())
            {
               Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(d.getDocumentFile());

               // The extension is compared without regard to case or surrounding spaces; .tns and
               // .tnsp store different kinds of preview image.
               if (Filename.getExtension(pcPath).toLowerCase().trim().equals(".tns"))
               {
                  WelcomeScreenRecentManager.renameImages();
                  WelcomeScreenRecentManager.saveImageRecentlyOpen();
               }
               else if (Filename.getExtension(pcPath).toLowerCase().trim().equals(".tnsp"))
               {
                  WelcomeScreenRecentManager.renameImages();
                  WelcomeScreenRecentManager.savePublishViewImage(Application.getINSTANCE());
               }

               Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().storeRecentDocuments();
            }
         }
      }
      else
      {
         JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                       MessageUtils.formatMessage("documentOpenDialog.documentNonExistent.text", new String[] { hhPath }),
                                       MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"), JOptionPane.ERROR_MESSAGE);
         LOG.severe("Attempt to open " + hhPath + " failed because file does not exist!");
      }
   }

   /***************************************************************************************************
    *  Checks for pre-existence of hh file
    **************************************************************************************************/
   public boolean isAlreadyOpen()
   {
      NspireSaveable tempSaveable = findSaveableWithSameHHPath(this);

      if (tempSaveable != null)  //Doc already saved
         return true;
      
      return false;
   }
  
   /***************************************************************************************************
    * Handles the receiving upon the NSpireSaveable of the result of a save operation performed on its behalf. Updates flags required for tracking the association
    * between this Saveable and its referenced document (doc).
    * 
    * @param successOrFailureSource
    *           The value (0,1,2) reflecting the result of a save operation (@see SavableAdapter)
    **************************************************************************************************/
   public void saveComplete(int successOrFailureSource)
   {
      switch (successOrFailureSource)
      {
      // A value of 2 drops the handheld association, which also clears the document file, then
      // restores the dirty flag recorded by save().
      case 2:
         setAssociated(false);

         // restore doc dirty state
         if (wasDirty != DirtyState.DONT_KNOW)
         {
            // The dirty flag is put back to what it was just before save(), so a failed save does
            // not leave the document looking saved.
            doc.setDirty(wasDirty != DirtyState.CLEAN);
         }

         // This is reset so a later saveComplete(2) without a new save() does not restore an old
         // state.
         wasDirty = DirtyState.DONT_KNOW;

         break;

      // A value of 0 marks this saveable as associated with the handheld; any other value leaves
      // the flags unchanged.
      case 0:
         setAssociated(true);
         break;

      default:
         break;
      }
   }

   /***************************************************************************************************
    * Explicitly marks internal flag as indicating if this saveable is associated with a handheld or not. Also clears the document file of the associated
    * document if false is specified.
    * 
    * @param flag
    *           True if NSpireSaveable is associated with a handheld, false otherwise
    **************************************************************************************************/
   public void setAssociated(boolean flag)
   {
      // Dropping the association also clears the document file, so the document no longer refers
      // to the handheld file.
      if (!flag && doc != null)
      {
         doc.setDocumentFile(null);
      }

      isAssociated = flag;
   }

   /***************************************************************************************************
    * Determines if this Saveable has been associated with a handheld or not, a function the Phoenix code in general needs.
    **************************************************************************************************/
   public boolean isAssociated()
   {
      return isAssociated;
   }

   /***************************************************************************************************
    * Gets reference to the document associated with this Saveable instance.
    **************************************************************************************************/
   public Document getDocument()
   {
      return doc;
   }

   /***************************************************************************************************
    * Explicitly sets the document associated with this Saveable instance and adds doc to a list of all Saveables that have been previously associated with a
    * document
    **************************************************************************************************/
   public void setDocument(Document document)
   {
      // A document is bound only while this saveable has none; passing another document while
      // bound does nothing, so rebinding needs a null first. Binding registers this instance in
      // the shared list and links the document back to it.
      if (doc == null && document != null)
      {
         doc = document;
         nspireSaveablesAssocWithDoc.add(this);
         setHandheldFilename(doc.getDocumentFileName());
         doc.setNspireSaveable(this);
      }
      else if (doc != null && document == null)
      {
         // Unbinding takes this instance out of the shared list, so lookups by document or by
         // handheld path no longer return it.
         doc = null;
         nspireSaveablesAssocWithDoc.remove(this);
      }
      else if (doc != null && document != null)// do nothing
      {
      }
   }

   /***************************************************************************************************
    * Obtains the instance of Saveable previously associated with the current document or creates a new Saveable for the current document, if one currently does
    * not exist.
    **************************************************************************************************/
   public static Saveable getInstanceForCurrentDocument()
   {
      NspireSaveable returnSaveable = null;
      // Returns null when there is no focus manager or no current document controller; otherwise
      // it reuses the saveable bound to the current document or creates and binds a new one.
      NspireFocusManager nspireFocusManager = (NspireFocusManager) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getFocusManager();

      if (nspireFocusManager != null)
      {
         DocController docController = nspireFocusManager.getCurrentDocController();

         if (docController != null)
         {
            Document currDocument = docController.getDocument();
            returnSaveable = findSaveableForDocument(currDocument);

            if (returnSaveable == null)
            {
               returnSaveable = new NspireSaveable();
               returnSaveable.setDocument(currDocument);
            }
         }
      }

      return returnSaveable;
   }

   /***************************************************************************************************
    * Searches the nspireSaveablesAssocWithDoc vector of Saveables and returns the one associated with document
    * @return          The Saveable associated with the given document, or null
    **************************************************************************************************/
   private static NspireSaveable findSaveableForDocument(Document document)
   {
      NspireSaveable returnSaveable = null;

      for (NspireSaveable ns : nspireSaveablesAssocWithDoc)
      {
         // The match is by reference identity, not equals, so only the very same Document object
         // is found.
         if (ns.getDocument() == document)
         {
            returnSaveable = ns;
            break;
         }
      }

      return returnSaveable;
   }

   /***************************************************************************************************
    * Searches the nspireSaveablesAssocWithDoc vector of Saveables and returns the one with the same handheld folder path and file name
    * @return          The matching Saveable, or null
    * @see             #findSaveableForDocument(Document)
    **************************************************************************************************/
   private static NspireSaveable findSaveableWithSameHHPath(NspireSaveable currNSpireSave)
   {
      NspireSaveable returnSaveable = null;

      for (NspireSaveable ns : nspireSaveablesAssocWithDoc)
      {
         // Both the handheld folder path and the file name must be equal; a null value in either
         // on a listed saveable throws here. The instance passed in can match itself if it is in
         // the list.
         if (ns.getHandheldFolderPath().equals(currNSpireSave.getHandheldFolderPath()) && ns.getHandheldFilename().equals(currNSpireSave.getHandheldFilename()))
         {
            returnSaveable = ns;
            break;
         }
      }
      return returnSaveable;
   }

   public boolean isReadOnly()
   {
      // Always return false if this saveable is not associated with a Nspire
      // document.
      if(this.doc != null)
         return doc.isReadOnly();

      return false;
   }

   public void setReadOnly(boolean flag)
   {
      // The flag changes only while the document is both read-only and marked to stay read-only;
      // otherwise the call has no effect.
      if(doc != null && doc.getWillBeReadOnly() && doc.isReadOnly())
      {
         doc.setReadOnly(flag);
         doc.setWillBeReadOnly(flag);
      }
   }
   
   enum DirtyState { CLEAN, DIRTY, DONT_KNOW }; 	// Tracks old dirty state of document before an operation was performed (e.g., so it can be restored after a failed save operation)
}
