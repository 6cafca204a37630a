/*
 * Loads fonts and copies files for a codebase that may be a URL. In web player mode, fonts come
 * from the classpath and fall back to a built-in default. Otherwise, fonts are downloaded from the
 * codebase into a fonts folder under the temp directory and loaded from there. The two-argument
 * fileCopy streams bytes from a file: URL or any other URL to a local file, creating parent
 * directories first. The four-argument variant joins source parts with "/" and destination parts
 * with the platform separator. res.zip is deliberately skipped by fileCopyResToTemp.
 */
package com.ti.et.phoenix.resource.web;

import com.ti.et.phoenix.app.CriticalErrorAPIs;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.resource.AbstractResourceLoaderHelper;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.logging.Level;

/**
 * This class provides web oriented methods to copy and work with file resources. 
 */
public class WebResourceLoaderHelper extends AbstractResourceLoaderHelper
{
	
	/**
	 * This fallback is used only in the web player branch, when the classpath font is missing or
	 * unreadable.
	 */
	private Font defaultFont = new Font("sansserif", Font.BOLD, 14);
	
	public WebResourceLoaderHelper(String codeBase, String resourcePath)
	{
		super(codeBase, resourcePath);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#loadFont(java.lang.String)
	 */
	@Override
	public Font loadFont(String fontName){
		LOG.log(Level.FINEST, "Loading font: {0}" , fontName);		
		Font font = null;
		
		if(ProductConfig.isWebplayer()){
			InputStream fontStream = this.getResourceAsStream("fonts/"+fontName);
			
			if(fontStream != null){				
    			try {
    			    //in the web player the font is read from the class path
    				font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
                                        				
    			} catch (FontFormatException e) {
    				LOG.severe("FontFormatException:"+e.getMessage());
    			} catch (IOException e) {
    				LOG.severe("IOException:"+e.getMessage());
    			}
			}
			
			// In the web player branch, font is never null after this point, so the missing-files
			// error below can only come from the other branch.
			if(font == null){
				font = defaultFont;				
			}
			LOG.log(Level.FINEST, "Loaded font for player: " + font.toString());
		}else{
			//copy the font from the codebase into the temp directory and 
			//load it from there
			String fontDir = (this.getCodeBase()  +"fonts/").replaceAll("%20"," ");
			String dstDir = (getTempResourcePath() 
										+ ("fonts" + File.separatorChar)).replaceAll("%20"," ");
			// When the copy or the load fails, font stays null and the missing-files error is
			// shown below.
			File fontFile = new File(this.fileCopy(fontDir, fontName, dstDir,  fontName));
			try {
					font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
		        } catch (FontFormatException e) {
					LOG.severe("FontFormatException:"+e.getMessage());
		        } catch (IOException e) {
					LOG.severe("IOException:"+e.getMessage());
		        }
		}
		
		if(null == font){
			CriticalErrorAPIs.displayMissingFilesError();
		}
		LOG.log(Level.FINEST, "Loaded default font success.");
		
		return font;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopy(java.lang.String, java.lang.String)
	 */
	@Override
	public String fileCopy(String src, String dst)
	{
                
            
		LOG.log(Level.FINEST, "Attempting to download file: " + src);
		
		if (null==src || "".equals(src) || null==dst || "".equals(dst)){
	            LOG.warning("Given source and destination parameters can be neither null nor empty");
	            return "";
		}

		InputStream in = null;
		BufferedOutputStream out = null;
				
		//make sure the destination directory exists
		File destParent = new File(dst.substring(0, dst.lastIndexOf(File.separator)));
		if (!destParent.exists()){
		    destParent.mkdirs();
		}
		try {
			//local file URLs are read directly from disk
			if(src.startsWith("file:")) {
			    
			     String srcPath ;
			     
			     try
                 {
			         srcPath = URLDecoder.decode(
			                 src.replaceAll("^(file:)(//)*(/?(\\p{Alpha}{1}:/|/))?", "$4"),
                            "UTF-8");
                 }
                 catch (UnsupportedEncodingException uee)
                 {
                     LOG.log(Level.SEVERE, "Local file path bad encoded" + src, uee);
                     return "";
                 }
			     in = new FileInputStream(new File(srcPath));
                        } else {
 			     // Any other scheme is read through URLConnection. A malformed URL or an
 			     // unreachable host raises an IOException and returns "".
 			     URL url = new URL(src);
			     //This will fail when the resource is not reachable
			     URLConnection conn = url.openConnection();
			     in = conn.getInputStream();
			}
			out = new BufferedOutputStream(
						     new FileOutputStream(dst), 1024);
			byte[] buffer = new byte[1024];
			int numRead;
			// read returns -1 only at end of stream. Data is copied in chunks of up to 1024 bytes,
			// and a zero-length read writes nothing.
			while((numRead=in.read(buffer, 0, 1024)) >= 0){
			  out.write(buffer, 0, numRead);
			}
		} catch (FileNotFoundException ex) {
			LOG.log(Level.WARNING, "filecopy exception... src: " + src + ", dst: " + dst + "\n" + ex.getMessage());
			// Any failure returns "" instead of dst, so callers can test the result.
			return "";
		} catch (IOException ex) {
			LOG.log(Level.SEVERE, "filecopy exception... src: " + src + ", dst: " + dst, ex);
			return ""; 
		} finally {
			// The nested finally closes out, which flushes its buffer, even when closing in
			// throws.
			try {
				if (null!=in)
	    		    in.close();
			} catch (IOException ex1) {
				LOG.log(Level.SEVERE, "filecopy exception..." + src + ", dst: " + dst, ex1);
			} finally {
			    if (null!=out)
				try {
				    out.close();
				} catch (IOException ex2) {
					LOG.log(Level.SEVERE, "filecopy exception..." + src + ", dst: " + dst, ex2);
				}
			}	
		}
		LOG.info("Downloaded file: " + dst);
		return dst;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopy(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String fileCopy(String srcDir, String srcName, String dstDir, String dstName)
	{
		LOG.info("Attempting to download file: " + srcDir + srcName);
		
		// Unlike the local helper, this version rejects each part separately, so an empty
		// directory cannot collapse the path into a bare name.
		if (null==srcDir || "".equals(srcDir) || null==srcName || "".equals(srcName) 
				|| null==dstDir || "".equals(dstDir) || null==dstName || "".equals(dstName)){
			LOG.warning("Given source and destination parameters can be neither null nor empty");
			return "";
		}
		
		return fileCopy(formatPath(srcDir, "/", true) + formatPath(srcName, "/", false), formatPath(dstDir, File.separator, true) + formatPath(dstName, File.separator, false));
	}


	/*
	 * (non-Javadoc)
	 * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopyResToTemp(java.lang.String, java.lang.String)
	 */
        @Override
        public String fileCopyResToTemp(String fileName, String destName){
            String result = "";
            // res.zip, compared case-insensitively, is never copied and yields "", the same value
            // that signals a failure.
            if (!"res.zip".equalsIgnoreCase(fileName)){
                result = fileCopy(getResourcePath(), fileName, getTempResourcePath(), destName);
                // A failed copy returns "", and new File("") does not exist, so this check also
                // logs copies that fail outright.
                File file = new File(result);
                if (!file.exists()){
                    LOG.severe("Could not copy resources to:" + getTempResourcePath() + destName);
                }
            }
            return result;
        }	
	
        /*
         * (non-Javadoc)
         * @see com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopyCodebaseToTemp(java.lang.String, java.lang.String)
         */
	@Override
    public String fileCopyCodebaseToTemp(String fileName, String destName)
    {
        // The codebase is copied into the temp directory without the res.zip exclusion or the
        // existence check used for resources.
        return fileCopy(getCodeBase(), fileName, getTempResourcePath(), destName);
    }

}
