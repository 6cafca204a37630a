/*
 * Holds the codebase and resource paths that the concrete loader helpers share, creates a
 * temporary directory on demand, and offers classpath resource lookup. Subclasses build copy paths
 * with formatPath and use getTempResourcePath as the usual copy destination. The temp path stays
 * null until it is first requested or set, and a failed creation leaves it null so that the next
 * request tries again. Resources are looked up through the class loader that loaded this abstract
 * class.
 */
package com.ti.et.phoenix.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class supports the common functionalities of a {@link IResourceLoaderHelper}, so a
 * basic resource loading operation can be abstracted and not implemented in the 
 * Web and the base resource loaders.
 */
public abstract class AbstractResourceLoaderHelper implements IResourceLoaderHelper
{	
    /**
     * The logger is named after the runtime subclass's simple name, so each concrete helper logs
     * under its own name.
     */
    protected Logger LOG;
    private String codeBase;
    private String resourcePath;
    private String tempPath;
    
    protected AbstractResourceLoaderHelper(String codeBase, String resourcePath)
    {
        this.codeBase = codeBase;
        this.resourcePath = resourcePath;        
        LOG = Logger.getLogger(this.getClass().getSimpleName());
    }
    
    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#getCodeBase()
     */
    public String getCodeBase()
    {
        return codeBase;
    }

    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#getResourcePath()
     */    
    public String getResourcePath()
    {
        return resourcePath;
    }

    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#setCodeBase(java.lang.String)
     */    
    public void setCodeBase(String codeBase)
    {
        this.codeBase = codeBase;
    }
    
    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#setResourcePath(java.lang.String)
     */    
    public void setResourcePath(String resourcePath)
    {
        this.resourcePath = resourcePath;
    }  
    
    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#getTempResourcePath()
     */      
    public String getTempResourcePath()
    {
        // Creation happens lazily on the first call. If it fails, tempPath stays null, this call
        // returns "", and every later call retries the creation.
        if (tempPath == null){
            initTemporalFile();
        }
        return tempPath == null ? "" : tempPath;
    }

    /* (non-Javadoc)
     * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#setTempResourcePath(java.lang.String)
     */      
    public void setTempResourcePath(String tempResourcePath)
    {
        this.tempPath = tempResourcePath;
    }
    
    private void initTemporalFile()
    {
        LOG.log(Level.FINEST, "Initializing temporal path.");
        String rpath = null;
        try
        {
            // createTempFile reserves a unique name. Deleting that file and then calling mkdirs
            // turns the same name into a directory, for example /tmp/nsp123tmp, which is stored as
            // "/tmp/nsp123tmp/". deleteOnExit removes a directory only if it is empty at exit.
            File file = File.createTempFile("nsp", "tmp");
            if (file.exists()){
               file.delete();
            }
            file.mkdirs();
            file.deleteOnExit();
            tempPath = file.getAbsolutePath()+  File.separator; 
            LOG.log(Level.FINEST, "Resource Path: {0}", rpath);
        } 
        catch (IOException e)
        {
            LOG.warning("Could not create resource path:" + rpath);
        }
    }

    /**
     * Format a file path exchanging its separator chars for the given one. 
     * Directory paths (isDirectoryPath set to true) get a trailing separator.
     */
    protected String formatPath(String filePath, String fileSeparator, boolean isDirectoryPath)
    {
        // A null path becomes "" instead of throwing an exception.
        if(filePath == null)
            return "";
        String newPath = "";
        // Only a backslash separator turns forward slashes into backslashes. Any other separator
        // turns backslashes into forward slashes, so formatPath("a\\b", "/", true) gives "a/b/".
        if("\\".equals(fileSeparator))
            newPath = filePath.replace('/', '\\');
        else
            newPath = filePath.replace('\\', '/');
        // The separator is appended only to directory paths that lack one, so joining a directory
        // with a name yields exactly one separator between them.
        if(!newPath.endsWith(fileSeparator) && isDirectoryPath)
            newPath = newPath.concat(fileSeparator);
        return newPath;
    }

    public URL getResource(String name) {
        ClassLoader classLoader = getClassLoader();      
        // Returns null when no class loader could be obtained, so callers must check the result.
        return classLoader != null ? classLoader.getResource(name) : null;
    }

    public InputStream getResourceAsStream(String name) {
        ClassLoader classLoader = getClassLoader();        
        return classLoader != null ? classLoader.getResourceAsStream(name) : null;
    }
    
    private ClassLoader getClassLoader(){
        ClassLoader classLoader = null;
        try {
            // The loader of this abstract class is used rather than the subclass's loader. A
            // SecurityException is logged and results in a null loader.
            classLoader = AbstractResourceLoaderHelper.class.getProtectionDomain().getClassLoader();
        } catch (SecurityException e) {
            LOG.log(Level.SEVERE, "Could not save javascript file", e);
        }
        return classLoader;
    }    
}
