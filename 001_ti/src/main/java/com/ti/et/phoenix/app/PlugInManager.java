package com.ti.et.phoenix.app;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.contributionListPlugin.ActivityTablePlugin;
import com.ti.et.reviewws.testplugin.TestPlugIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Plugin Manager.
 */
public class PlugInManager{
    /**
     * The Log instance.
     */
    private static final Logger LOGGER = Logger.getLogger("PlugInManager");
    
    private static final String MAC_PLUGIN_DIR_SUFFIX = "/TI Education/TI-Nspire/plugins";
    
    private static final String WIN_PLUGIN_DIR_SUFFIX = "\\TI Shared\\TI-Nspire\\plugins";
    
    private static final String PLUGIN_WORKDIR = "PlugIn.workdir";
    
    private static final String PLUGIN_CLASSPATH = "PlugIn.classpath";
    
    private static final String PLUGIN_CLASS = "PlugIn.class";
    
    /**
     * The List of all PlugIn URLClassLoaders.
     */
    public static List<URLClassLoader> urlClassLoaders = new ArrayList<URLClassLoader>();

    /**
     * Order: built-in plugins first, then the "plugins" folder relative to the working directory,
     * then the system folder.
     */
    public void init(){
        LOGGER.info("Loading plugins");
        File file = locatePlugInFolder();
        loadHardCodedPlugins();
        loadPlugins(new File("plugins"));
        loadPlugins(file);
    }
    
    private File locatePlugInFolder() {
        File file = null;
        
        final String appSupportFoler = PlatformManagement.getSystemAppSupportFolder();
        LOGGER.info("appSupportFoler=" + appSupportFoler);
        
        if(PlatformManagement.isMac()) {
            file = new File(appSupportFoler + MAC_PLUGIN_DIR_SUFFIX);
        }
        else if(PlatformManagement.isWindows()){
            file = new File(appSupportFoler + WIN_PLUGIN_DIR_SUFFIX);
        }
        else {
            // Other platforms keep their plug-ins as Windows does, under the system folder.
            file = new File(appSupportFoler + WIN_PLUGIN_DIR_SUFFIX);
        }
        
        LOGGER.info("plugInFolder=" + file.getAbsolutePath());
        
        return file;
    }
    
    /**
     * Load plugins, which are hard coded in our jar.
     */
    private void loadHardCodedPlugins(){
        // PlugIn for Simulateur de reponse
        if(System.getProperty("ResponseSimulator") != null) {
            final TestPlugIn testPlugIn = new TestPlugIn();
            testPlugIn.init();
        }
        
        final ActivityTablePlugin activityTablePlugin = new ActivityTablePlugin();
        activityTablePlugin.init();
    }
    
    /**
     * Load PlugIns described by the properties files in the given directory.
     * 
     * Certain errors due to plug in loading or malformed files will be logged
     * but will still allow the loading of other plugins.
     * 
     * IOException, class not found, illegal access errors are logged
     */
    private void loadPlugins(File file){
        // Made absolute so relative classpath entries resolve against a full path.
        file = file.getAbsoluteFile();
        
        try{
            // Load files for each properties file
            final File[] plugInPropertiesFiles = findPropertyFiles(file);
            // An error in one plugin is logged per file and the loop goes on; only an error while
            // listing the folder ends the whole scan.
            for(File plugInPropertyFile: plugInPropertiesFiles){
                // Load the properties for each plugIn
                try{
                    final Properties plugInProperties = new Properties();
                    final FileInputStream propInStream = new FileInputStream(plugInPropertyFile);
                    plugInProperties.load(propInStream);
                    final String workDir = plugInProperties.getProperty(PLUGIN_WORKDIR);
                    final String classpath = plugInProperties.getProperty(PLUGIN_CLASSPATH);
                    // A file without PlugIn.class throws here and the plugin is skipped;
                    // PlugIn.workdir and PlugIn.classpath are likewise required by
                    // getClasspathURLs.
                    final String plugInClassName = plugInProperties.getProperty(PLUGIN_CLASS).trim();
                    
                    final List<URL> classpathURLs = getClasspathURLs(file, workDir, classpath);
                    
                    // The loader is added to the list before the class loads, so it stays listed
                    // even if loading or init then fails.
                    final URLClassLoader urlClassLoader = new URLClassLoader(classpathURLs.toArray(new URL[classpathURLs.size()]));
                    urlClassLoaders.add(urlClassLoader);

                    final Class<?> plugInClass = urlClassLoader.loadClass(plugInClassName);
                    LOGGER.info("Loading plugin '" + plugInClassName+ "'");
                    // The class needs a public no-argument constructor and must implement IPlugIn.
                    final IPlugIn plugIn = (IPlugIn)plugInClass.newInstance();
                    plugIn.init();
                }
                catch(Throwable t){
                    LOGGER.log(Level.SEVERE, "Could not load plugin from:" + plugInPropertyFile.getName(), t);
                }
            }
        }
        catch(Exception ex){
            LOGGER.warning("Error loading external tools from dir:" + file + "\n" + ex.getMessage()); 
        }
    }
    
    /**
     * Return the URLs of the ';' separated classpath entries, resolving
     * relative entries against the work directory.
     * @param rootDir
     * @param workDir
     * @param classpath
     * @return
     */
    private List<URL> getClasspathURLs(File rootDir, String workDir, String classpath){
        File dirFile = new File(workDir);
        if (!dirFile.isAbsolute()) {
            dirFile = new File(rootDir, workDir);
        }
        final List<URL> urls = new ArrayList<URL>();
        
        for(final String classPathEntry : classpath.split(";")){
            File classpathFile = new File(classPathEntry);
            if (!classpathFile.isAbsolute()) {
                classpathFile = new File(dirFile, classPathEntry);
            }
            // Create a uri, so that we can ask for its url
            try{
                final URL url = classpathFile.toURI().toURL();
                urls.add(url);
                LOGGER.info("adding classpath entry for:" + url.toString());
            }
            catch(MalformedURLException mue){
                LOGGER.severe("Unable to create URI/URL for " + classPathEntry);
            }
        }
        return urls;
    }

    /**
     * Return all the properties files in plugInFldr
     * @param fld
     * @return all the files with the extension ".properties"
     * in the given directory.
     */
    private File[] findPropertyFiles(File fld)
    {
        File[] files = new File[0];
        // A missing path is also not a directory, so the exists check below is never what returns.
        if(!fld.isDirectory())
        {
            LOGGER.warning("plugin directory is not a directory");
            return files;
        }
        if(!fld.exists()){
            LOGGER.warning("plugin directory does not exist");
            return files;
        }
        
        // Match is case-insensitive, so ".PROPERTIES" also counts. listFiles may return null on an
        // I/O error, and the loop in loadPlugins then throws, which is logged as a folder error.
        files = fld.listFiles(new FilenameFilter(){
           public boolean accept(File dir, String name){
               return name.toLowerCase().endsWith(".properties");
           } 
        });
        
        return files;
    }    
}
