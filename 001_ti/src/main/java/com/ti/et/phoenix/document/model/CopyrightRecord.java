package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class will provide  the copyright information of the 
 * document in its fields Type, Author, Year, Owner and Comments. 
 */
@SuppressWarnings("unused")
public class CopyrightRecord
{
	private int type;
	private String author;
	private String year;
	private String owner;
	private String comments;
	
	static final Logger LOG = Logger.getLogger("CopyrightRecord");		

	/**
	 * Gets the document Copyright
	 * @return CopyrightRecord Object by type, owner, Year name;
	 */
	public CopyrightRecord getDocCopyright() {
		CopyrightRecord dc = null;
		try {
			dc = ApplWrapper
					.GetDocCopyright(Application.getINSTANCE()
							.getDocumentApp().focusManager()
							.getCurrentDocController().getExecContext()
							.getId());
			
			// The record is filled from the native copy as well as returned, so callers can use
			// either this object or the result.
			this.author = dc.author;
			this.year = dc.year;
			this.owner = dc.owner;
			this.comments = dc.comments;
			this.type = dc.type;
		} catch (RuntimeException runtimeException) {
			LOG.log(Level.SEVERE, "Getting Document Copyright in CopyrightRecord.java failed:)", runtimeException);
		}
		// Null when the native call or the controller lookup throws; the fields of this object
		// then keep their earlier values.
		return dc;
	}

	/**
	 * Gets the default Copyright
	 * @return Default Copyright
	 */
	public static CopyrightRecord getDefaultCopyright() {
		return getDefaultCopyrightFromFile();

	}
	
	public static boolean isDefaultCopyrightEnabled(){
		// The fallback marks an unset property, so a missing entry reads as disabled without
		// touching getUserProperty.
		String s = UserPropertyManagement.getString("Copyright.Default","noCopyRight");
		if(!s.equals("noCopyRight") ){
			// Only the exact value "1" enables the default; any other stored value counts as off.
			if (UserPropertyManagement.getUserProperty("Copyright.Default").equals("1"))
				return true;
				return false;
		}
		return false;
	}

	/**
	 * Gets the default Copyright from file
	 * @return Default Copyright
	 */
	private static CopyrightRecord getDefaultCopyrightFromFile() {
	    CopyrightRecord record = new CopyrightRecord();
	    // Throws NumberFormatException if the stored type is missing or not an integer, so no
	    // record is returned in that case.
	    record.setType(Integer.parseInt(UserPropertyManagement.getUserProperty("Copyright.CopyrightType")));
	    record.setAuthor(UserPropertyManagement.getUserProperty("Copyright.Author"));
	    record.setYear(UserPropertyManagement.getUserProperty("Copyright.Year"));
	    record.setOwner(UserPropertyManagement.getUserProperty("Copyright.Owner"));
	    record.setComments(UserPropertyManagement.getUserProperty("Copyright.Comments"));
	    return record;
	}

	/**
	 * Checks if a given document is copyrighted / check all copyright parameter to 
	 * get copyright status.
	 * @return boolean Yes or No
	 */
	public boolean isDocumentCopyrighted() {
		// The type is not checked: a record with all four text fields null is uncopyrighted
		// whatever its type; an empty string still counts as set.
		if(this.getAuthor() == null && getYear() == null && getOwner() == null && getComments() == null){
			return false;
		}
		return true;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param author The author to set.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return Returns the author.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param year The year to set.
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * @return Returns the year.
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param comments The comments to set.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return Returns the comments.
	 */
	public String getComments() {
		return comments;
	}
}
