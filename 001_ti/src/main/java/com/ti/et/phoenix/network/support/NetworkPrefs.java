/*
 * Reads network settings from a fixed-name properties file in a given directory and answers typed
 * lookups that fall back to the caller's default. The public constructor checks the directory,
 * loads the file once and keeps the result. A missing or unreadable file only logs a warning and
 * leaves an empty Properties, so every getter then returns its default. The protected constructor
 * takes ready-made Properties instead. Each getter trims the stored text, and a missing key, blank
 * value or unparsable number yields the default and a severe log entry.
 */
package com.ti.et.phoenix.network.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkPrefs {
   
   private static final String FILE_NAME = "imc-network-prefs.properties"; //$NON-NLS-1$
   private static final Logger LOG = Logger.getLogger("NetworkPrefs"); //$NON-NLS-1$
   
   /** Used internally.
    */
   private static final String TRUE = "true"; //$NON-NLS-1$

   
   protected String filepath = null;
   
   /**
    * Set only by the constructors through setProperties, and never null after construction.
    */
   protected Properties properties = null;
   
   
   /** Will load and parse preferences from disk.
    *
    * @param basePath  The folder that contains the
    *   preferences file.
    *   
    * @exception   IllegalArgumentException   If the basePath is null
    *   or doesn't point to a valid directory.
    */
   public NetworkPrefs(final File basePath) {
      if ((null == basePath)
         || !basePath.isDirectory()) {
         throw new IllegalArgumentException("The file is null or is not a directory");
      }
      
      final File fullFile = new File(basePath, FILE_NAME);
      final String fullPath = fullFile.getAbsolutePath();
      
      LOG.log(Level.INFO, "Attempting to load config file from '" + fullPath + "'");
            
      // Never null: a missing file yields an empty Properties rather than an exception.
      final Properties p = loadProperties(fullPath);
      
      setProperties(p);
   }
   
   protected NetworkPrefs(final Properties pr) {
      if (null == pr) {
         throw new IllegalArgumentException("The property is null");
      }
      
      setProperties(pr);
   }
   
   public final boolean getBoolean(final String key,
      final boolean defValue) {
      boolean retVal = defValue;
      
      try {
         final String propClassName = properties.getProperty(key);
         // A missing key makes getProperty return null, so trim throws NullPointerException, and
         // the outer catch keeps the default and logs.
         final String trimmed = propClassName.trim();
                  
         if ((null != trimmed)
            && (0 != trimmed.length())) {
            // Any non-blank text other than true reads as false: " TRUE " gives true, "yes" gives
            // false, and "  " gives the default.
            if (trimmed.equalsIgnoreCase(TRUE)) {
               retVal = true;
            }
            else {
               retVal = false;
            }
         }
      }
      catch (final Exception e) {
         LOG.severe("Cannot read property ->Boolean: " + key);
      }
      
      return retVal;
   }
   
   protected final int getInt(final String key,
      final int defValue) {
      int retVal = defValue;
      
      try {
         final String propPort = properties.getProperty(key);
         final String trimmed = propPort.trim();
         
         if ((null != trimmed)
            && (trimmed.length() > 0)) {
            try {
               // " 8080 " parses to 8080, while "80a" fails here, is logged and leaves the
               // default.
               retVal = Integer.parseInt(trimmed);
            }
            catch (final NumberFormatException e) {
               LOG.severe("Cannot read property: " + key);
            }
         }
      }
      catch (final Exception e) {
         LOG.severe("Cannot read property ->Int: " + key);
      }
      
      return retVal;
   }
   
   public final int getInt(final String key,
      final int defValue,
      final boolean allowNegative) {
      int retVal = getInt(key,
         defValue);
      
      // Only negative parsed values are replaced, e.g. "-1" with allowNegative false gives
      // defValue; a negative defValue itself is still returned.
      if (retVal < 0 && !allowNegative) {
         retVal = defValue;
      }
      
      return retVal;
   }
   
   public final String getString(final String key,
      final String defValue) {
      String retVal = defValue;
      
      try {
         if (null != properties) {
            final String propClassName = properties.getProperty(key);
            final String trimmed = propClassName.trim();
            
            if ((null != trimmed)
               && (trimmed.length() > 0)) {
               // Returns the trimmed text, so "  eth0 " gives "eth0", and blank or missing text
               // gives defValue.
               retVal = trimmed;
            }
         }
      }
      catch (final Exception e) {
         LOG.severe("Cannot read property ->String: " + key);
      }
      
      return retVal;
   }
   
   private Properties loadProperties(final String fullPath) {
      FileInputStream propertiesStream = null;
      BufferedInputStream propertiesBis = null;
      
      // stays empty if the file cannot be read
      final Properties p = new Properties();
      
      try {
         LOG.fine("Preferences file path: " + fullPath);
         propertiesStream = new FileInputStream(fullPath);
         propertiesBis = new BufferedInputStream(propertiesStream);
         // Properties.load parses key=value lines from a byte stream, read as ISO 8859-1 with
         // backslash escapes.
         p.load(propertiesBis);
      }
      catch (final FileNotFoundException fnfe) {
         LOG.warning("Cannot find preference file: " + fullPath);
      }
      catch (final IOException ioe) {
         LOG.warning("Cannot read preference file: " + fullPath);
      }
      finally {
         // Close errors are swallowed, so cleanup never replaces the returned Properties with an
         // exception.
         if (null != propertiesStream) {
            try {
               propertiesStream.close();
            } catch (IOException ioe) {
               // Ignore
            }
            propertiesStream = null;
         }
         
         if (null != propertiesBis) {
            try {
               propertiesBis.close();
            } catch (IOException ioe) {
               // Ignore
            }
            propertiesBis = null;
         }
      }
           
      return p;
   }
   
   private void setProperties(final Properties pr) {
      properties = pr;
   }
}
