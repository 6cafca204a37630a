package com.ti.et.phoenix.publisher.view;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.StudentQPDocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.publisher.model.FileUtilities;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class is responsible for dealing with tnsp file's content (images, videos,
 * etc.) and also for dealing with the temporal directory used in the entire
 * PublishViewComponent.
 * 
 */
public class PublisherViewDirHandler {

    /**
     * TypeOfResource. Enum used to distinguish the three different types of
     * resource contained in tnsp file.
     */
    public static enum TypeOfResource {
        VIDEO, IMAGE, TEXT
    };

    /**
     * RESOURCE_FOLDER. Name of the resource directory.
     */
    public static final String RESOURCE_FOLDER = "tnsp_resource";
    
    /**
     * Directory where the opened tnsp file is copied temporary.
     */
    private File temporalDirectory;
    
    /**
     * Directory where the resources(image, videos,...) are stored.
     */
    private File resourceDirectory;    
    
    /**
     * tns file's name.
     */
    private String tnsFileName;

    /**
     * absoluteAddress of temporal directory used as staging area when
     * working in PublishView.
     */
    private String temporalDirAbsolutePath;
    
    /**
     * name of temporal directory used as staging area when
     * working in PublishView.
     */
    private String temporalDirName;

    /**
     * Address of the resource directory for the currently open TNS file.
     */
    private String resouceDirAbsolutePath;

    /**
     * Define the publish view panel owner of this dir handler.
     */
    private PublishViewPanel publishViewPanel = null;

    /**
     * tns extension.
     */
    private final String TNS_EXT = "."
            + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
    private final String TNSP_NAME = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");

    /**
     * XML file name used to persist the information of a Publish View session.
     */
    public final String PUBLISHER_XML = "Publisher.xml";

    // Map holding the visible resources inside the document (Images or videos
    // presents inside the document. Only the resources visible must be
    // contained in the zip file, otherwise the zip file could be later
    // unreadable if it contains resources that is no longer inside the
    // document).
    // For performance reasons the elements are inserted in the visitation
    // Document(Document that it is visited by the corresponding document
    // handler), Image, Video), that way the visible resouces are inserted in
    // the map at the same time that the document structure is serialized. (It
    // could also be done by traversing the complete document searching in this
    // case the resources visible)
    private static HashMap<String, String> visibleResourceMap;

    private static final Logger LOG = Logger.getLogger("PublishViewComponent");

    /**
     * Constructor of this class.
     */
    public PublisherViewDirHandler(PublishViewPanel publishViewPanel) {
        try {
            File temporalDirectoryFile = null;
            if (PlatformManagement.isMac()){
                // On macOS the temp file is placed in a fresh folder under /tmp rather than the
                // default temp location; the file only serves to reserve a unique name.
                temporalDirectoryFile = File.createTempFile(TNSP_NAME, "", createTempMacFolder(TNSP_NAME,"tmp"));            	
            }
            else {
                // createTempFile only reserves a unique name here; the file is deleted below and a
                // directory with the same path is created in its place.
                temporalDirectoryFile = File.createTempFile(TNSP_NAME, "");            	
            }

            // Get system temp directory
            temporalDirAbsolutePath = temporalDirectoryFile.getAbsolutePath();
            temporalDirName = temporalDirectoryFile.getName();

            // Delete temp file.
            temporalDirectoryFile.delete();
            // The temp file is deleted first because mkdir fails if any entry, file or directory,
            // already exists at that path.
            temporalDirectory = new File(temporalDirAbsolutePath);
            temporalDirectory.mkdir();

            // Create resource directory in temp directory.
            resourceDirectory = new File(temporalDirAbsolutePath
                    + File.separator + RESOURCE_FOLDER);
            resourceDirectory.mkdir();
            resouceDirAbsolutePath = resourceDirectory.getAbsolutePath();

            tnsFileName = null;

            this.publishViewPanel = publishViewPanel;

            // The map is static, so creating a new handler resets the visible resources for every
            // instance, not just for this one.
            visibleResourceMap = new HashMap<String, String>();
            
            // deleteOnExit only removes an empty directory, so the folder is left on disk at exit
            // if any files remain in it; delete() removes its contents recursively.
            temporalDirectory.deleteOnExit();
            LOG.info("Temporal folder for publish view has been created.");
        } catch (Exception e) {
			// A failure is only logged, so the paths may stay null and later methods that use them
			// will fail.
			LOG.severe("Invalid PublishViewDirHandler creation. " + e.getMessage());
        }
    }
    
    /**
     * Tries random names of the form prefix + 0..9998 + suffix until one does not exist. The loop
     * never exits if all 9999 names are taken.
     */
    private File createTempMacFolder(String prefix, String suffix)
    {
        File tempFile = null;
        // Pick a random, not yet existing folder name under /tmp
        while (tempFile == null || tempFile.exists()) {
            // 9999 * Math.random() is in [0, 9999), so the cast yields 0 to 9998.
            int num = (int) (9999 * Math.random());
            String macTmpFolder = "/tmp/" + prefix + num + suffix;
            tempFile = new File(macTmpFolder);
        }
        tempFile.mkdir();
        tempFile.deleteOnExit();
        return tempFile;
    }

    /**
     * getTemporalDirName. Name getter for the current temporal directory
     * (where the opened tnspfile is opened for editing the main document).
     *  
     * @return String value name of the temporal directory where the opened
     *         document is being edited.
     */
    public String getTemporalDirName() {
        return temporalDirName;
    }
    
    /**
     * getAbsolutePath. Directory address getter for the current temporal
     * directory (where the opened tns file is opened for editing the main
     * document).
     * 
     * @return String value name of the temporal directory where the opened
     *         document is being edited.
     */
    public String getAbsolutePath() {
        return temporalDirAbsolutePath;
    }

    /**
     * nameRscrGenerator. This method is in charge of generation of a generic
     * resource name (for a new resource). This new resource name is generated
     * based on an incremental integer differenciator put at the end of the name
     * of the resource.
     * 
     * @param filePath
     * @param resource
     *            Object of type TypeOfResource(IMAGE, VIDEO, TEXT) used to
     *            distinguish beeten the three types of resources int publish
     *            view. This good for a better file management inside the
     *            dialogs.
     * @return String value with the file name of the file in the path with a
     *         generic name for image and video file type of resource.
     */
    public String nameRscrGenerator(String filePath,
            PublisherViewDirHandler.TypeOfResource resource) {
        String newName = "";
        String name = "";
        String prefix;
        String extension = "";
        int index = 0;

            String[] zipFileArray;
            // list() returns null if the resource directory is missing, and Arrays.asList would
            // then fail.
            zipFileArray = resourceDirectory.list();
            List<String> zipFileList = Arrays.asList(zipFileArray);

            if (!filePath.equals("")
                    && fileHasValidLenghtExtension(filePath)) {
                prefix = "rsrc";
                extension = filePath.substring(filePath.lastIndexOf("."),
                        filePath.length());
                extension = extension.toLowerCase();
                String val = "";

                switch (resource) {
                case VIDEO:
                    val = "vid";
                    break;
                case IMAGE:
                    val = "img";
                    break;
                case TEXT:
                    val = "txt";
                    break;
                }
                // TODO These prefix should be defined is a separated file.
                name = prefix + val + "_" + String.valueOf(index) + extension;
                if (zipFileArray.length > 0) {

                    while (true) {
                        if (!zipFileList.contains(name)) {
                            newName = prefix + val + "_" + String.valueOf(index)
                                    + extension;
                            break;
                        }
                        index++;
                        name = prefix + val + "_" + String.valueOf(index)
                                + extension;
                    }
                } else {
                    newName = name;
                }
            }

        LOG.fine("Resource generic name created.");

        return newName;
    }

    /**
     * getTnsNameFromTempDir. This method is in charge of verify if the
     * temporal directory contains a file with extension TNS in this case
     * it will return the name of the corresponding document.
     * 
     * @return String value containing the name of the document or empty.
     */
    public String getTnsNameFromTempDir() {
        // listFiles returns null if the temporary directory does not exist, and the loop would
        // then fail. When several tns files are present, whichever is listed first wins.
        File[] listOfFiles = temporalDirectory.listFiles();
        String fileName = "";
        for (int i = 0; i < listOfFiles.length; i++) {
            if (!listOfFiles[i].isDirectory()) {
                String possibleName = listOfFiles[i].getName();
                if (isTnsFile(possibleName)) {
                    fileName = possibleName;
                    break;
                }
            }
        }
        return fileName;
    }

    /**
     * addImg. This generic method is in charge of produce the generic resource
     * name from the name of the original file. Then also is always in charge of
     * copy the original resource to the temporal resource folder.
     * 
     * @param filePath
     *            String value containing the full path of the resource to
     *            copy(image)
     * @return newName String value with the name to be refer as reference to
     *         the resource image in the temporal directory.
     */
    public String addImg(String filePath) {
        String newName = nameRscrGenerator(filePath, TypeOfResource.IMAGE);
        FileUtilities.copy(filePath, resouceDirAbsolutePath + File.separator
                + newName);

        return newName;
    }

    /**
     * addVid. This generic method is in charge of produce the generic resource
     * name from the name of the original file. Then also is always in charge of
     * copy the original resource to the temporal resource folder.
     * 
     * @param filePath
     *            String value containing the full path of the resource to
     *            copy(Video)
     * @return newName String value with the name to be refer as reference to
     *         the resource video in the temporal directory.
     */
    public String addVid(String filePath) {
        String newName = nameRscrGenerator(filePath, TypeOfResource.VIDEO);
        FileUtilities.copy(filePath, resouceDirAbsolutePath + File.separator
                + newName);

        return newName;
    }
    
    /**
     * getResouceDirAbsolutePath. Getter method for resouceDirAbsolutePath.
     * 
     * @return String value with the current absolute path of the resource
     *         directory associated with the tns file.
     */
    public String getResouceDirAbsolutePath() {
        return resouceDirAbsolutePath;
    }

     /**
     * setTnsFileName. This method is responsible of set the name of the tns
     * file currently being open in PublishView. This method is not responsible
     * for copying the tns file into the temp directory. isTnsFile verification
     * is done when setting this tns file name.
     * 
     * @param sourceFilePath
     *            String with the tns file path currently being open in Publish
     *            View.
     */
    public void setTnsFileName(String sourceFilePath) {
        // Names without the tns extension are ignored silently, and the previous name is kept.
        if (isTnsFile(sourceFilePath)) {
            if (tnsFileName != null){
                // The earlier tns file is removed from the temp folder before it is replaced, so
                // only one document stays staged.
                deleteTnsFile();
            }
            tnsFileName = sourceFilePath;
        }
    }

    /**
     * getTnsFileName. Getter method for retrieving the full name and path of
     * the tns file currently, working inside publish view.
     * 
     * @return String with the full name and path of the tns file currently,
     *         working inside publish view.
     */
    public String getTnsFileName() {
        return tnsFileName;
    }

    /**
     * This method creates the Publisher.xml file in the temp directory
     * containing the serialized publish view data.
     * 
     * @param xmlData
     *            String containing the xml data of the publish view
     */
    public void createPublishViewXmlFile(String xmlData) {
        // Overwrites any earlier Publisher.xml in the temporary directory.
        File dataXmlFile = new File(temporalDirAbsolutePath + File.separator
                + PUBLISHER_XML);
        try {

            FileOutputStream fos = new FileOutputStream(dataXmlFile);
            // getBytes uses the platform default charset, not necessarily the encoding declared in
            // the XML.
            fos.write(xmlData.getBytes());
            fos.flush();
            // close is skipped if write throws, so the stream stays open on that path.
            fos.close();
            LOG.fine("PublishView.xml created.");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            LOG.severe(ex.getMessage());
        } catch (IOException ex) {
            LOG.severe(ex.getMessage());
        }
    }

    /**
     * deletePublishViewXmlFile. This method is responsible of deleting the
     * Publisher.xml file from the temp directory.
     */
    public void deletePublishViewXmlFile() {
        FileUtilities.deleteFile(temporalDirAbsolutePath + File.separator
                + PUBLISHER_XML);
        LOG.fine("PublishView.xml deleted.");
    }

    /**
     * This method deletes the tnsFile currently in the temp directory
     */
    public void deleteTnsFile() {
        if (tnsFileName != null){
        	FileUtilities.deleteFile(temporalDirAbsolutePath + File.separator
                + tnsFileName);
        	LOG.fine("tns file from temporal folder has been deleted.");
        }
    }
    
    /**
     * addXml. This method copies the Publisher.xml file into the temp
     * directory.
     * 
     * @param filePath
     *            String with the absolute path pointing to the Publisher.xml
     *            file.
     */
    public void addXml(String filePath) {
        // Only copy when the file name ends with the publisher xml name
        if (filePath
                .substring(filePath.length() - PUBLISHER_XML.length())
                .equals(PUBLISHER_XML)) {
            // The destination is the directory path itself, not a full file path.
            FileUtilities.copy(filePath, temporalDirAbsolutePath);
        }
    }

    /**
     * delete. Delete the temoporal files an folder.
     */
    public boolean delete() {
        boolean result = FileUtilities
                .deleteEntityRecursively(temporalDirAbsolutePath);
        if (result) {
            LOG.fine("Temporal folder has been deleted.");
        } else {
            LOG.fine("Temporal folder has not been deleted.");
        }

        return result;
    }

    /**
     * 
     * @param name
     * @return integer. If>=0, -1, if no differenciator is present.
     */
    private int getDifferenciator(String name) {
        int index = 0;
        String label = name.substring(name.lastIndexOf("_") + 1, name
                .lastIndexOf("."));

        try {
            // A negative number such as "_-3" parses and is returned, so a result below zero does
            // not only mean the differenciator is absent.
            index = Integer.parseInt(label);
        } catch (NumberFormatException ne) {
            index = -1;
        }
        return index;
    }

    private boolean isValidResourceFormat(String name) {
        boolean isValid = true;
        if (getDifferenciator(name) < 0) {
            isValid = false;
        }
        if (fileHasValidLenghtExtension(name) == false) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * The length counts the dot. ".png" (4) and ".jpeg" (5) pass, while ".js" (3) and ".mpeg4" (6)
     * fail. A leading dot at position 0 also fails.
     */
    private boolean fileHasValidLenghtExtension(String name) {
        boolean isFileExtValidLeng = false;
        int extPos = name.lastIndexOf(".");
        if (extPos > 0) {
            int len = name.length();
            int extLS = len - extPos;
            if (extLS > 3 && extLS <= 5) {
                isFileExtValidLeng = true;
            }
        }
        return isFileExtValidLeng;
    }

    /**
     * isTnsFile. This method verify if the file passed as parameter in the file
     * path has the extension TNS.
     * 
     * @param name
     *            String value with the name of the file to be verify.
     * @return boolean true, when the file contained in the string is of extension
     *         TNS.
     */
    private boolean isTnsFile(String name) {
        boolean isTnsFile = false;
        int extPos = name.lastIndexOf(".");
        if (extPos != -1) {
            // The comparison ignores case, so ".TNS" and ".tns" both match.
            if (name.substring(extPos, name.length()).equalsIgnoreCase(
                    TNS_EXT)) {
                isTnsFile = true;
            }
        }
        return isTnsFile;
    }

    /**
     * getItsTnsExtensionName. This method is reposible of give back the very
     * same name of the file or toke and name if the extension of the file is
     * of type TNS, or by another extension. If the file come without an
     * extension, the extension is then added to the file name. If the file come
     * with another extension different to TNS the extension is changed to
     * TNS
     * 
     * @param name
     *            String value with the original name of the file to check
     *            include extension or not.
     * @return String with (same name) or (name.TNSEXTENSION) name or
     *         (name.TNSEXTENSION) name
     */
    public String getItsTnsExtensionName(String name) {
        // For example "lesson" gives "lesson.tns" and "lesson.txt" gives "lesson.tns", while
        // "a.b.TNS" is returned as is, assuming the looked-up extension is "tns".
        String newName = name;
        int extPos = name.lastIndexOf(".");
        if (extPos == -1) {
            newName += TNS_EXT;
        } else {
            if (!name.substring(extPos, name.length()).equalsIgnoreCase(TNS_EXT)) {
                String nameOnly = name.substring(0, extPos);
                newName = nameOnly + TNS_EXT;
            }
        }
        return newName;
    }

    /**
     * openTnsFileFromTempFolderInATab.
     * 
     * @return DocController that manager the current tns session opened.
     */
    public DocController openTnsFileFromTempFolderInATab() {
        File file = null;
        IDocumentApplication ti23App = null;
        DocController docController = null;

        if (getTnsFileName() != null) {

            file = new File(temporalDirAbsolutePath + File.separator
                    + tnsFileName);
            if (file.exists()) {
                ti23App = publishViewPanel.getmWnd().getApplication();
                ti23App.openDocument(file, false, false, 0);
                // The last window in the list is taken as the one openDocument just created, so
                // this relies on new windows being appended at the end.
                docController = ti23App.getWindows().get(
                        ti23App.getWindows().size() - 1);
                LOG.fine("Tns file is being opened in a tab from the temporal folder.");
            }
        }
        return docController;
    }

    /**
     * openTnsFileFromTempFolderInternally.
     */
    public void openTnsFileFromTempFolderInternally() {
        File file = null;

        if (getTnsFileName() != null) {

            file = new File(temporalDirAbsolutePath + File.separator
                    + tnsFileName);
            if (file.exists()) {
                DocController mWnd = publishViewPanel.getmWnd();
                
                // This check asks the panel's own dir handler, which may be a different instance
                // from this one.
                if (mWnd.getPublishViewPanel().getPublisherViewTempDir().getTnsFileName() != null){
	                boolean isStudentQPA = mWnd instanceof StudentQPDocController;
	                mWnd.getDocument()
	                        .openDocumentN(
	                                mWnd.getExecContext().getId(),
	                                320,
	                                320,
	                                mWnd.getDocument().getCardViewer()
	                                        .graphicsContext().getGC(),
	                                getAbsolutePath() + File.separator
	                                        + getTnsFileName(), false,
	                                        isStudentQPA);
	                LOG
                    .fine("Tns file is being opened internally from the temporal folder.");
                }
            }
        }
    }

    /**
     * saveTnsFileInTempFolder.
     * 
     * @param mWnd
     */
    public void saveTnsFileInTempFolder(DocController mWnd) {
        if (mWnd != null && getTnsFileName() != null) {
            mWnd.getDocument().saveDocumentN(mWnd.getExecContext().getId(),
                    getAbsolutePath() + File.separator + getTnsFileName());
            LOG.fine("Tns file in temporal folder has been created.");
        }
    }

    public void copyTnsFileFromTempFolder(String pathToCopy) {
        if (getTnsFileName() != null) {
            FileUtilities.copy(getAbsolutePath() + File.separator
                    + getTnsFileName(), pathToCopy + File.separator
                    + getTnsFileName());
        }
    }

    /**
     * addVisibleResource.
     * 
     * @param path
     *            String of the resource visible inside the document. Only
     *            resources included in this map (Images and videos, video
     *            cover, images related with hotspot) will be contained in the
     *            tnsp file. Also only these visible resources. That way the
     *            tnsp is optimized.
     */
    public static void addVisibleResource(String path) {
        // Key and value are the same path, so the map works as a set. Throws NullPointerException
        // if no handler has been created yet.
        visibleResourceMap.put(path, path);
        LOG.fine("Adding visible resouce to list.");
    }

    /**
     * clearVisibleResourcesMap. This must be called BEFORE calling in
     * serialize(PublishView,boolean) method.
     */
    private void clearVisibleResourcesMap() {
        visibleResourceMap.clear();
        LOG.fine("Visible resources has been cleaned.");
    }

    /**
     * createTnspFileFromTempDir.
     * 
     * @param pathToDir
     * @param saveFirst
     */
    public void createTnspFileFromTempDir(String pathToDir, boolean saveFirst) {
        if (publishViewPanel != null) {
            Application ti23MainApp = Application.getINSTANCE();
            PublisherViewSerializer publishViewSerializer = new PublisherViewSerializer();
            String xmlRepresentation = null;
            DocController mWnd = publishViewPanel.getmWnd();
            if (saveFirst) {
                // Read-only flags are cleared before saving so the save into the temp folder is
                // not blocked. They are not restored afterwards.
                if (mWnd.getDocument().getWillBeReadOnly() || mWnd.getDocument().isReadOnly()){
                	mWnd.getDocument().setReadOnly(false);
                	mWnd.getDocument().setWillBeReadOnly(false);
                }
                saveTnsFileInTempFolder(mWnd);
            }

            // clear visible resource map
            clearVisibleResourcesMap();
            xmlRepresentation = publishViewSerializer.serialize(
                    publishViewPanel, true);
            // here is populated the visible resources map.
            createPublishViewXmlFile(xmlRepresentation);
        	byte publishMajor = 0;
        	byte publishMinor = 0;
        	// The version packs major in the high byte and minor in the low byte. For example
        	// 0x0501 gives major 5 and minor 1.
        	int publishVersion = Document.getDocumentVersion(getAbsolutePath() + File.separator
            + getTnsFileName());
        	publishMajor = (byte) (publishVersion>>8);
        	publishMinor = (byte) (publishVersion&0xff);
        	byte zipMajor = publishMajor;
        	byte zipMinor = publishMinor;
        	// Zip version mapping: an upgrade always writes 6.0, document 5.0 writes 1.0, 5.1
        	// writes 6.0, and any other version is copied as is.
        	if (publishViewPanel.isUpgradeVersion()){
        		zipMajor = 6;
        		zipMinor = 0;        		
        	} else {
	            if (publishMajor == 5 && publishMinor == 0) {
	        		zipMajor = 1;
	        		zipMinor = 0;
	        	} else
	        	if (publishMajor == 5 && publishMinor == 1) {
	        		zipMajor = 6;
	        		zipMinor = 0;
	        	}
        	}
            if (ZipPublisherHandler.TI_ZipFile(getAbsolutePath(),
                    pathToDir, visibleResourceMap,zipMajor, zipMinor)) {

                // Publisher.xml is only deleted on success, so after a failure it stays in the
                // temp folder.
                deletePublishViewXmlFile();
                mWnd.getDocument().syncDocDirectoryAndNameN(
                        mWnd.getDocument().getDocumentFileName(),
                        mWnd.getDocument().getCurrDocPath());
                mWnd.getDocument().setSavedFile(true);

                // Update title for the current document
                mWnd.getDocument().getWnd().updateDocComponent();

                // Update recent MenuItems
                ti23MainApp.getDocumentApp().getOpenedDocumentsManager()
                        .updateOpenedDocumentsMenuItems();

                LOG.fine("Tnsp file has been created.");
            } else {

                // A failed zip marks the document unsaved and dirty so the user is still prompted
                // to save.
                mWnd.getDocument().setSavedFile(false);
                mWnd.getDocument().setDirty(true);
                LOG.fine("Tnsp file has NOT been created.");
            }
        }
    }
}
