package com.ti.et.utils.upgrade;

/**
 * Represents product download specifics
 */
public class ProductDownloadInfo {
	/** Where to get the physical file from */
	private String downloadServiceUrl;
	/** User agreement */
	private String eulaText;
	/** Size of the file to download */
	private long fileSize;
	/** The file name to download */
	private String fileName;

	/**
	 * Gets the downloadServiceUrl.
	 * 
	 * @return the downloadServiceUrl
	 */
	public String getDownloadServiceUrl() {
		return downloadServiceUrl;
	}

	/**
	 * Sets the downloadServiceUrl.
	 * 
	 * @param downloadServiceUrl
	 *            the downloadServiceUrl to set
	 */
	public void setDownloadServiceUrl(String downloadServiceUrl) {
		this.downloadServiceUrl = downloadServiceUrl;
	}

	/**
	 * Gets the eulaText.
	 * 
	 * @return the eulaText
	 */
	public String getEulaText() {
		return eulaText;
	}

	/**
	 * Sets the eulaText.
	 * 
	 * @param eulaText
	 *            the eulaText to set
	 */
	public void setEulaText(String eulaText) {
		this.eulaText = eulaText;
	}

	/**
	 * Gets the fileSize.
	 * 
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * Sets the fileSize, or 0 if it can not be parsed.
	 * 
	 * @param fileSize
	 */
	public void setFileSize(String fileSize) {
		try {
			// Any parse failure, including null or an empty string, stores 0, so 0 means "unknown
			// size" as well as an actual zero.
			this.fileSize = new Long(fileSize);
		} catch (Exception e) {
			this.fileSize = 0;
		}
	}

	/**
	 * Gets the fileName.
	 * 
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the fileName.
	 * 
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
