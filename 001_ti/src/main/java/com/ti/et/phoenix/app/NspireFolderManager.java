package com.ti.et.phoenix.app;

import com.ti.et.phoenix.gui.AppLocationDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class NspireFolderManager
{
    /**
     * Class level logger
     */
    private static final Logger LOG = Logger.getLogger("NspireFolderManager");
    private JLabel replaceLabel;
    private File fromFile;
    private File toFile;
    private boolean replace;
    private boolean askReplaceOnce;
    private AppLocationDialog mNspireLocationDialog;

    //Read the stored Nspire Folder location and validate it.  Shows the location dialog when the folder has to be chosen again
    public boolean validateFolder()
    {
        // Stays false while the stored location is usable. It becomes true when the folder fails
        // validation or must be replaced, and in both cases the location dialog is shown.
        boolean incorrectLocation = false;      
        if(!shouldReplaceFolder())
        {            
            String folder = UserPropertyManagement.getUserProperty("nspireFolderPath");
            // The stored path is used as is. A null property would make this constructor throw,
            // because the null check in shouldReplaceFolder only runs when a replace is needed.
            File fixFolderPermissions = new File(folder);
            boolean validFolder = isFolderValid(fixFolderPermissions);
            if(!validFolder)
            {
                showInnaccesibleError(fixFolderPermissions.getPath());
                incorrectLocation = true;
            }
            else
            {
                // Only a valid folder is registered. The checks below still run when it is
                // invalid, against whatever documents folder was already set.
                PlatformManagement.setApplicationsDocumentsFolder(fixFolderPermissions.getPath());
            }
            String resPathSubFolder = UserPropertyManagement.getInstallPath() + "res" + File.separatorChar + "documents"+ File.separatorChar;
            // Each resource group is restored only when its folder is missing. Files that the user
            // edited or removed inside an existing folder are left alone.
            if (!isImagesFolderPresent(PlatformManagement.getApplicationDocumentsFolder()))
            {
                getImagesFolder(resPathSubFolder);
            }          
            if (!ProductConfig.isLaptopEnabled())
            {
                // The call is made only for its side effect of creating the stacks folder, and
                // only when laptop mode is off. The returned path is ignored.
                PlatformManagement.getApplicationDocumentsStacksFolder();//creates stacks folder.
            }
            if(!isMyLibFolderPresent(PlatformManagement.getApplicationDocumentsFolder()))
            {
                getMyLibFiles(resPathSubFolder);
            }
            if(!isDictionaryPresent(PlatformManagement.getApplicationDocumentsFolder()))
            {
                getDictionaryFiles(resPathSubFolder);
            }
        }
        else
        {
            incorrectLocation = true;
        }
        if (incorrectLocation)
        {
            mNspireLocationDialog = new AppLocationDialog(this);
            mNspireLocationDialog.showDialog();
        }
        return incorrectLocation;
    }
    
    /**
     * Checks if the images folder is present in the Nspire folder
     */
    private boolean isImagesFolderPresent(String nspirePath)
    {
        // This checks the relocate-folder name under the documents folder, not the source images
        // folder name. The two keys can differ.
        File dictionary = new File(nspirePath + MessageUtils.lookupMessage("app.images.relocate.folder"));
        return dictionary.exists();
    }
    
    /**
     * Checks if the My Lib Folder is present in the nspire folder.
     */
    private boolean isMyLibFolderPresent(String nspirePath)
    {
        File myLib = new File(nspirePath + MessageUtils.lookupMessage("app.programLibrary.folder"));
        return myLib.exists();
    }
    /**
     * Checks if the dictionary folder is present in the nspire folder.
     */
    private boolean isDictionaryPresent(String nspirePath)
    {
        //the dictionary files are contained in the dictionary folder
        File dictionary = new File(nspirePath + MessageUtils.lookupMessage("app.dictionary.folder"));
        return dictionary.exists();
    }
    
    /**
     * Returns the SmartView Installation date in milliseconds or zero
     * if it cannot be determined
     * 
     * @return the SmartView installation date in milliseconds or zero if it cannot be determined
     */
    public long getInstallationDate()
    {
        // Zero means "unknown". The date comparisons treat it as older than any real timestamp, so
        // a missing jar never triggers a recopy.
        long value = 0L;
        
        File file = null;
        String fileName = null;
        if(!PlatformManagement.isMac()) //windows and linux
        {
            // The timestamp of this jar stands in for the installation date. Mac installs keep it
            // under java instead of lib.
            fileName = UserPropertyManagement.getInstallPath() + "lib" + File.separatorChar + "pxconnect.jar";
        }
        else
        {
            fileName = UserPropertyManagement.getInstallPath() + "java" + File.separatorChar + "pxconnect.jar";
        }
        file = new File(fileName);
        
        if (file.exists() )
        {
            value = file.lastModified();
        }
        
        return value;
    }
    
    /**
     * Returns true if Smart View installation/language has changed or 
     * SmartView version has changed from the version stored in the
     * user properties
     * 
     * @return true if the nspire folder contents is out dated, false otherwise
     */
    public boolean shouldReplaceFolder()
    {
        //retrieve the present folder property
        String folder = UserPropertyManagement.getUserProperty("nspireFolderPath");
        LOG.info("Stored Nspire Folder Location: " + folder);
        
        //Did they change language packs
        String languageChanged = UserPropertyManagement.getUserProperty("firstTime");
        LOG.info("Language changed: " + languageChanged);

        //retrieve SmartView version stored in user prefs
        String storedVersion = UserPropertyManagement.getUserProperty("version");
        LOG.info("Stored App version: " + storedVersion);
        
        //retrieve current SmartView version
        String currentVersion = MessageUtils.lookupMessage("version");
        LOG.info("Current App Version: " + currentVersion);
        
        //retrieve SmartView installation date stored in user prefs
        String instDate = UserPropertyManagement.getUserProperty("installed");
        LOG.info("Stored installation date: " + instDate);

        //retrieve current installation date
        String currentInstDate = null;
        try
        {
            // This catch turns any failure into "0". The value is only logged; isDateNewer reads
            // the installation date again on its own.
            currentInstDate = Long.toString(getInstallationDate());
        }
        catch (Exception e)
        {
            currentInstDate = "0";
        }
        LOG.info("Current installation date: " + currentInstDate);

        //check to see if the stored folder location is not empty
        boolean recopy = true;
        if(folder != null && !folder.equals("") && 
           languageChanged != null && languageChanged.equals("false")
           && !isVersionGreater(currentVersion, storedVersion)
           && !isDateNewer()) 
        {
            recopy = false;
        }
        LOG.info("Replace folder: " + recopy);
        return recopy;
    }
    
    /**
     * Returns true if the first param version is greater than the second param version
     * 
     * @param smartViewVersion The present SmartView version retrieved from language file
     * @param storedVersion The stored SmartView version in user preferences
     * 
     * @return true if the first param version is greater than the second param version
     */
    public boolean isVersionGreater(String smartViewVersion, String storedVersion)
    {
        boolean versionChanged = false;
        
        try
        {
            if(smartViewVersion != null && storedVersion != null && smartViewVersion.equals(storedVersion))
            {
                LOG.info("Greater version: " + versionChanged);
                return versionChanged;
            }
            //do not replace due to version change when debugging
            else if(smartViewVersion != null && !Application.isDebug())
            {
                //four segments: major.minor.patch.build
                String[] smartViewVersionSegs = smartViewVersion.split("\\."); //this is a regex so need the escapes
                // The result can be true only when the current version has exactly four numeric
                // segments. Any other shape leaves the result false.
                if(smartViewVersionSegs.length == 4)
                {
                    if (storedVersion != null)
                    {
                        String[] storedVersionSegs = storedVersion.split("\\.");
                        if(storedVersionSegs.length == 4)
                        {
                            int smartViewMajor = Integer.parseInt(smartViewVersionSegs[0]);
                            int storedMajor = Integer.parseInt(storedVersionSegs[0]);
                            if (smartViewMajor == storedMajor)
                            {
                                int smartViewMinor = Integer.parseInt(smartViewVersionSegs[1]);
                                int storedMinor = Integer.parseInt(storedVersionSegs[1]);                                
                                
                                if(smartViewMinor == storedMinor)
                                {
                                    int smartViewPatch = Integer.parseInt(smartViewVersionSegs[2]);
                                    int storedPatch = Integer.parseInt(storedVersionSegs[2]);
                                    if(smartViewPatch == storedPatch)
                                    {
                                        int smartViewBuild = Integer.parseInt(smartViewVersionSegs[3]);
                                        int storedBuild = Integer.parseInt(storedVersionSegs[3]);
                                        if(smartViewBuild > storedBuild)
                                        {
                                            versionChanged = true;
                                        }
                                    }
                                    else
                                    {
                                        if(smartViewPatch > storedPatch)
                                        {
                                            versionChanged = true;
                                        }
                                    }
                                }
                                else
                                {
                                    if(smartViewMinor > storedMinor)
                                    {
                                        versionChanged = true;
                                    }
                                }
                            } 
                            else
                            {
                                if(smartViewMajor > storedMajor)
                                {
                                    versionChanged = true;
                                }
                            }
                        }
                    }
                    else //use to get the users nspire_folder replaced after version change
                    {
                        // A missing stored version with a well-formed current version counts as
                        // greater. That forces the first copy after an upgrade from a build that
                        // stored no version.
                        versionChanged = true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // A non-numeric segment makes parseInt throw. Any such failure means "not greater", so
            // bad data never forces a recopy.
            versionChanged = false;
            LOG.finer("Unable to compare versions.   Setting greater version to false");
        }
        LOG.info("Greater version: " + versionChanged);
        return versionChanged;
    }
    
    /**
     * Returns true if the SmartView installation date has 
     * changed from the date stored in the user prefs 
     * 
     * @return true if the SmartView installation date has 
     * changed from the date stored in the user prefs
     */
    public boolean isDateNewer()
    {
        long smartViewInstDate = 0L;
        long storedInstDate = 0L;
        boolean newerInstDate = false;
        
        //return the stored install date
        try
        {
            String dateStr = UserPropertyManagement.getUserProperty("installed");
            // A missing or unparsable "installed" property becomes 0. Any real jar timestamp is
            // then newer, so the folder is recopied.
            storedInstDate = Long.parseLong(dateStr);
        }
        catch (Exception e)
        {
            storedInstDate = 0L;
        }
                
        //Do not create the smart view install date when debugging
        try
        {
            if (!Application.isDebug())
            {
                smartViewInstDate = getInstallationDate();
            }
            else
            {
                // In debug mode both dates are equal, so the install date can never look newer.
                smartViewInstDate = storedInstDate;
            }
        }
        catch (Exception e)
        {
            smartViewInstDate = 0L;
        }
        
        // Only a strictly later date counts. An equal or older jar timestamp, as after a rollback,
        // does not.
        if(smartViewInstDate > storedInstDate)
        {
            newerInstDate = true;
        }
        return newerInstDate;
    }

    /**
     * Checks that this folder is valid
     * @param folder to check
     * @return boolean is it valid
     */
    public boolean isFolderValid(File folder)
    {
        boolean valid = true;
        FilePathValidator validator = new FilePathValidator(folder);
        // All four conditions must pass: a valid path, existence, writability and readability. A
        // folder that does not exist yet is therefore invalid.
        if (!validator.isValid() || !folder.exists() || !Filename.isFolderWritable(folder) || !folder.canRead())
        {
            valid = false;
        }
        return valid;
    }
    
    /**
     * Shows an error when we find an invalid directory
     * @param path of the invalid directoty 
     */
    public void showInnaccesibleError(String path)
    {
        // The path is wrapped so that a long path does not stretch the error dialog.
        path = MessageUtils.wordWrap(path);
        String message = MessageUtils.formatMessage("SmartViewOptionsDialog.inaccessiblePath", path);
        String errorType = MessageUtils.lookupMessage("SmartViewOptionsDialog.errorTitle");
        JOptionPane.showMessageDialog(null, message, errorType, JOptionPane.ERROR_MESSAGE);
    }

    /** 
     * Creates the application documents folder if it does not exist yet
     */
    public void validateApplicationsFolder()
    {
        String folder = null;
        File f = null;
        folder = PlatformManagement.getApplicationDocumentsFolder();
        if(folder != null)
        {
            f = new File(folder);
            if (!f.exists())
            {
                f.mkdirs();
            }
        }
    }
    
    /** 
     * Get the files from the res folder and copy over to the new Nspire folder location.
     */
    public void getFilesToRelocate()
    {
        String resPath = null;
        resPath = UserPropertyManagement.getInstallPath() + "res" + File.separatorChar + "documents" + File.separatorChar;
        getMyLibFiles(resPath);
        getExamplesFolder(resPath);
        getLessonBundle(resPath);
        getImagesFolder(resPath);
        getDictionaryFiles(resPath);
        // This reset comes after all the copies, so the next relocation asks about replacing
        // again. The reset does not touch replace; the next answer to that question sets it anew.
        this.askReplaceOnce = false;
    }
    

    /** 
     * Move the files from dictionary folder to the application documents folder. 
     */
    private void getDictionaryFiles(String resPath)
    {
        File dictionary = null;
        File tiDictionary = null;
        List<String> extensions = null;
        boolean success = true;
        try
        {
            //the dictionary files are contained in the dictionary folder
            dictionary = new File(resPath + MessageUtils.lookupMessage("app.dictionary.folder"));
            if (dictionary.exists())
            {
                // The destination uses the relocate-folder key, while the source uses
                // app.dictionary.folder.
                tiDictionary = new File(PlatformManagement.getApplicationDocumentsFolder() + File.separator + MessageUtils.lookupMessage("app.dictionary.relocate.folder"));
                if (!tiDictionary.exists())
                {
                    success = tiDictionary.mkdir();
                }
                if (success)
                {
                    // The extension list is comma separated, with no dot and no trimming. An entry
                    // like "txt" matches names ending in ".txt"; a space after a comma would stop
                    // that entry from matching.
                    extensions = Arrays.asList(MessageUtils.lookupMessage("app.dictionary.extensions").split(","));
                    copyFilesWithExtension(dictionary, tiDictionary, extensions);
                }
                else
                {
                    LOG.log(Level.SEVERE,"Error creating Dictionary folder");
                }
            }
        }
        catch(Exception ex)
        {
            LOG.log(Level.SEVERE, "Error getting Dictionary files: ", ex);
        }
    }

    public String getLocale()
    {
        String locale = UserPropertyManagement.getLocale();
        // Both en_US and en-US are reduced to "en", which is the locale subfolder name inside the
        // resources and zips. Other locales are used unchanged.
        if(locale.equals("en_US") || locale.equals("en-US"))
        {
            locale="en";
        }
        return locale;
    }
    
    /** 
     * Move the files from myLib folder to the application documents folder. 
     */
    private void getMyLibFiles(String resPath)
    {
        File myLib = null;
        File tiMyLib = null;       
        try
        {
            myLib = new File(resPath + MessageUtils.lookupMessage("app.programLibrary.folder"));
            if (myLib.exists())
            {
                tiMyLib = new File(PlatformManagement.getApplicationDocumentsFolder() + File.separator + MessageUtils.lookupMessage("app.programLibrary.folder"));
                if(!tiMyLib.exists())
                {
                    // The result of mkdir is ignored. If creation fails, the copy fails later and
                    // is caught by the IOException handler in copyFilesWithExtension.
                    tiMyLib.mkdir();
                }
                copyFiles(myLib, tiMyLib);
            }
        }
        catch(Exception ex)
        {
            LOG.log(Level.SEVERE, "Error getting MyLib files: ", ex);
        }
    }

    /** 
     * Move the files from examples folder to the application documents folder. 
     */
    private void getExamplesFolder(String resPath)
    {
        File examples = null;
        File tiExamples = null;
        String locale = null;
        try
        {
            examples = new File(resPath + MessageUtils.lookupMessage("app.gettingStarted.folder"));
            if (examples.exists())
            {
                tiExamples = new File(PlatformManagement.getApplicationDocumentsFolder() + File.separator + MessageUtils.lookupMessage("app.gettingStarted.relocate.folder"));
                if(!tiExamples.exists())
                {
                    tiExamples.mkdir();
                }
                if (PlatformManagement.isMac())
                {
                    locale = getLocale();
                    // Mac ships the resources as per-locale folders. Other platforms unpack the
                    // matching locale out of a zip named after the folder.
                    File localeFolder = new File(examples.getAbsolutePath() + File.separator + locale);
                    if (localeFolder.exists())
                    {
                        copyFiles(localeFolder, tiExamples);
                    }
                }
                else
                {
                    String filePath = examples.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.gettingStarted.folder") + ".zip";
                    unzipExamplesFile(filePath, tiExamples.getAbsolutePath()); //unzip to examples folder
                }
            }
        }
        catch(Exception ex)
        {
            LOG.log(Level.SEVERE, "Error getting Examples files: ", ex);
        }
    }

    /** 
     * Move the files from lesson bundle folder to the Nspire documents directory. 
     */
    private void getLessonBundle(String resPath)
    {
        File lessonBundle = null;
        File tiLessonBundle = null;
        String locale = null;
        try
        {
            lessonBundle = new File(resPath + MessageUtils.lookupMessage("app.lessonBundle.folder"));
            if (lessonBundle.exists())
            {
                // Lesson bundle files go straight into the documents folder root, not into a
                // subfolder.
                tiLessonBundle = new File(PlatformManagement.getApplicationDocumentsFolder());
                if (!tiLessonBundle.exists())
                {
                    tiLessonBundle.mkdir();
                }
                if (PlatformManagement.isMac())
                {
                    locale = getLocale();
                    File localeFolder = new File(lessonBundle.getAbsolutePath() + File.separator + locale);
                    if (localeFolder.exists())
                    {
                        copyFiles(localeFolder, tiLessonBundle);
                    }
                }
                else
                {
                    String filePath = lessonBundle.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.lessonBundle.folder") + ".zip";
                    unzipExamplesFile(filePath, tiLessonBundle.getAbsolutePath()); //unzip to lesson bundle folder
                }
            }
        }
        catch(Exception ex)
        {
            LOG.log(Level.SEVERE, "Error getting Lesson Bundle files: ", ex);
        }
    }
    
    /** 
     * Move the files from images folder to the application documents folder. 
     */
    private void getImagesFolder(String resPath)
    {
        File images = null;
        File tiImages = null;
        String locale = null;
        try
        {
            images = new File(resPath + MessageUtils.lookupMessage("app.images.folder"));
            if (images.exists())
            {
                tiImages = new File(PlatformManagement.getApplicationDocumentsFolder() + File.separator + MessageUtils.lookupMessage("app.images.relocate.folder"));
                if(!tiImages.exists())
                {
                    tiImages.mkdir();
                }
                if (PlatformManagement.isMac())
                {
                    locale = getLocale();
                    File localeFolder = new File(images.getAbsolutePath() + File.separator + locale);
                    if (localeFolder.exists())
                    {
                        copyFiles(localeFolder, tiImages);
                    }
                }
                else
                {
                    String filePath = images.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.images.folder") + ".zip";
                    unzipExamplesFile(filePath, tiImages.getAbsolutePath()); //unzip to images folder
                }
            }
        }
        catch(Exception ex)
        {
            LOG.log(Level.SEVERE, "Error getting images files: ", ex);
        }
    }

    private void copyFiles(File resourceSource, File tiSource)
    {
        copyFilesWithExtension(resourceSource, tiSource, null);
    }
    /**
     * File copy util method.
     * @param resourceSource
     * @param tiSource
     */
    private void copyFilesWithExtension(File resourceSource, File tiSource, final List<String> fileExtensions)
    {
        String[] files = null;
        try
        {
            if(fileExtensions == null)
            {
                // list() returns null when the source is not a readable directory. The loop below
                // would then throw a NullPointerException, which this catch for IOException does
                // not handle.
                files = resourceSource.list();
            }
            else
            {
                files = resourceSource.list(new FilenameFilter(){

                    public boolean accept(File dir, String name)
                    {
                        boolean accept = false;
                        for(String ext : fileExtensions)
                        {
                            accept = name.endsWith("."+ext);
                            if(accept)
                                break;
                        }

                        return accept;
                    }
                });
            }

            for(int i = 0; i < files.length; i++)
            {
                // Each file pair is passed to writeFile through fields, so this method is not
                // reentrant.
                this.fromFile = new File(resourceSource + File.separator + files[i]);
                this.toFile = new File(tiSource + File.separator + files[i]);
                if(this.toFile.exists())
                {
                    // The prompt appears at most once per run. Every later conflict reuses the
                    // same replace answer.
                    if(!askReplaceOnce)
                    {
                        askToReplace();
                    }
                    writeFile(replace);
                }
                else
                {
                    writeFile(true);
                }
             }
        }
        catch(IOException e)
        {
            LOG.log(Level.SEVERE, "Error copying files: ", e);
        }
    }
    

    /** 
     * Unzip the files from the examples zip folder to the applications installation directory for Windows and Linux. 
     */
    public void unzipExamplesFile(String filePath, String tiExamples)
    {
        try
        {
            ZipFile zipFile = new ZipFile(filePath);
            Enumeration enumEntries = zipFile.entries();
            ZipEntry entry = null;
            String tiExampleFilePath = null;
            File tiExampleFile = null;
            String currentLocale = getLocale();
            while(enumEntries.hasMoreElements())
            {
                entry = (ZipEntry) enumEntries.nextElement();
                if (!entry.isDirectory())
                {
                    String[] zippedFilesDirFileName = entry.getName().split("/");
                    // Only files under the top-level folder named for the current locale are
                    // extracted, such as "en/a.tns". The rest of the path is dropped, so files
                    // with the same name in different subfolders overwrite each other.
                    if(zippedFilesDirFileName[0].equals(currentLocale))
                    {
                        String fileName = zippedFilesDirFileName[zippedFilesDirFileName.length - 1]; //only copying over the documents from the locale folder specified within the zip file
                        tiExampleFilePath = tiExamples + File.separatorChar + fileName;
                        tiExampleFile = new File(tiExampleFilePath);
                        if(tiExampleFile.exists())
                        {
                            if(!askReplaceOnce)
                            {
                                askToReplace();
                            }
                            //determine if user wants to replace old file
                            if(!replace)
                            {
                                //get the name and extension only of the existing file
                                String copyName = MessageUtils.lookupMessage("ReplaceNspireFilesDialog.copyOfText");
                                copyName = copyName.concat(" ");
                                copyName = copyName.concat(Filename.getName(tiExampleFile));
                                copyName = copyName.concat(Filename.getExtension(tiExampleFile));
                                // Without replace, the file goes to "<copy text> name.ext". If
                                // that name is also taken, Filename picks the next unique name
                                // using the extension without its dot.
                                tiExampleFilePath = tiExamples + File.separatorChar + copyName;
                                
                                //create a new copy of file
                                File copyFile = new File(tiExampleFilePath);
                                if(copyFile.exists())
                                {
                                    String extension = Filename.getExtension(tiExampleFile.getName());
                                    if(extension != null && !extension.equalsIgnoreCase(""))
                                    {
                                        extension = extension.substring(1);
                                    }
                                    
                                    //the copy exists already, get a unique name
                                    File nextUnique = Filename.getNextUniqueFilename(copyFile, extension);
                                    tiExampleFilePath = nextUnique.getAbsolutePath();
                                }
                            }
                        }
                        // This stream is closed by copyInputStream. If the copy throws, it stays
                        // open.
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tiExampleFilePath));
                        copyInputStream(zipFile.getInputStream(entry), out);                 
                    }
                }
            }
        }
        catch (IOException e)
        { 
            LOG.severe("Error unzipping file: " + e.getMessage());
        }
    }
    
    /**
     * Method used for zip file processing
     * 
     * @throws IOException
     */
    public void copyInputStream(InputStream in, OutputStream out) throws IOException
    {
        if((in != null) && (out != null))
        {
            BufferedInputStream bis = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // The buffer is 0x19000 bytes, which is 102400 bytes, or 100 KiB.
            byte[] buffer = new byte[0x19000];
            int numBytes = -1;
            // read returns -1 only at end of stream. A read of 0 bytes keeps the loop going.
            while((numBytes = bis.read(buffer)) >= 0)
            {
                bos.write(buffer, 0, numBytes);
            }
            // Closing the buffered wrappers also closes the streams passed in, so callers must not
            // reuse them.
            bis.close();
            bos.close();
        }
    }

    

    /** 
     * Asks the user whether existing files should be replaced.
     * The question is asked only once per copy run.
     */
    
    public void askToReplace()
    {
        this.askReplaceOnce = true;
        String label = MessageUtils.lookupMessage("ReplaceNspireFilesDialog.replaceLabel");
        replaceLabel = new JLabel(label);
        replaceLabel.setName(MessageUtils.lookupMessage("NspireFolderDialog._replaceLabel"));
        String pattern = MessageUtils.lookupMessage("ReplaceNspireFilesDialog.title");
        Object[] options = { MessageUtils.lookupMessage("ReplaceNspireFilesDialog.replaceButton"), MessageUtils.lookupMessage("ReplaceNspireFilesDialog.dontReplaceButton")};
        int i = JOptionPane.showOptionDialog(null, replaceLabel, pattern, 0,javax.swing.JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // Only the first button sets replace to true. Closing the dialog or choosing "don't replace"
        // sets it to false.
        replace = (i == JOptionPane.YES_OPTION);
    }

    
    /** 
     * Method used for file processing 
     */
    public void writeFile(boolean replace) throws IOException{
        // The file comes from fromFile and goes to toFile, both set by the caller before this
        // method runs.
        FileInputStream fis = new FileInputStream(fromFile);
        FileOutputStream fos = null;
        FileChannel destination = null;
        FileChannel source = null;
        String filePath = null;
        filePath = toFile.getAbsolutePath();
        if(!replace)
        {
            File tmpFile = new File(toFile.getAbsolutePath());
            String copyName = MessageUtils.lookupMessage("ReplaceNspireFilesDialog.copyOfText");
            copyName = copyName.concat(" ");
            copyName = copyName.concat(Filename.getName(tmpFile));
            copyName = copyName.concat(Filename.getExtension(tmpFile));
            // The copy name is not made unique here, unlike in the unzip path. An existing "<copy
            // text>" file is overwritten.
            File copyFile = new File(tmpFile.getParent(), copyName);
            
            filePath = copyFile.getAbsolutePath();
            fos = new FileOutputStream(copyFile.getAbsolutePath());
        }
        else
        {
            fos = new FileOutputStream(toFile);
        }
        try{
            source = fis.getChannel();
            destination = fos.getChannel();
            // A short transfer is only logged. The partial file is kept.
            if (destination.transferFrom(source, 0, source.size()) != source.size())
            {
                LOG.severe("Could not copy resources from:" + fromFile.getAbsolutePath() + "to:" + filePath);
            }
        }
        catch(IOException ioe){
            LOG.log(Level.SEVERE, "filecopy exception...", ioe);
        }
        finally
        {
            try
            {
                // Closing the channels also closes fis and fos, which opened them.
                if (source != null)
                    source.close();
                if (destination != null)
                    destination.close();
            }
            catch (IOException ieo2)
            {
                LOG.log(Level.SEVERE, "filecopy exception...", ieo2);
            }
        }
    }
}
