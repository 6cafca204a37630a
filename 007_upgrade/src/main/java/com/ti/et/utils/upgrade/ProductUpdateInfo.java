/*
 * Holds one product record from the update server as mostly plain strings, with the file size kept
 * as a parsed long. The constructor calls reset, so every string field except webUpdateID starts
 * as an empty string rather than null, and the size starts at 0. Callers fill the record through
 * the setters. The up-to-date and force-update flags stay strings and are not interpreted here.
 */
package com.ti.et.utils.upgrade;

/**
 * A holder for the response from the TI web update server
 */
public class ProductUpdateInfo {

	/**
	 * Not touched by reset, so it stays null until setWebUpdateID is called.
	 */
	private String webUpdateID;
	private String name;
	private String parentProduct;
	private String productCalculator;
	private long productFileSize;
	private String productId;
	private String productName;
	private String productRevision;
	private String productType;
	private String timestamp;
	private String releaseNotesName;
	private String releaseNotesURL;
	private String isUp2Date;
	private String shouldForceUpdate;

	/**
	 * Constructor.
	 */
	public ProductUpdateInfo() {
		// Running reset here gives a fresh object empty strings instead of nulls for the fields
		// that reset covers.
		reset();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(String parentProduct) {
		this.parentProduct = parentProduct;
	}

	public String getProductCalculator() {
		return productCalculator;
	}

	public void setProductCalculator(String productCalculator) {
		this.productCalculator = productCalculator;
	}

	public long getProductFileSize() {
		return productFileSize;
	}

	public int getProductFileSizeAsInt() {
		// Narrows with Long.intValue, which keeps the low 32 bits, so sizes up to 2147483647 come
		// back unchanged.
		return new Long(productFileSize).intValue();
	}

	/**
	 * Sets the product file size, or 0 if it can not be parsed.
	 */
	public void setProductFileSize(String productFileSize) {
		try {
			// Parses a decimal string, and any failure, including null or empty input, lands in
			// the catch and stores 0. Example: "1048576" gives 1048576, while "1 MB" or "" gives
			// 0.
			this.productFileSize = new Long(productFileSize);
		} catch (Exception e) {
			this.productFileSize = 0;
		}
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductRevision() {
		return productRevision;
	}

	public void setProductRevision(String productRevision) {
		this.productRevision = productRevision;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setReleaseNotesName(String releaseNotesName) {
		this.releaseNotesName = releaseNotesName;
	}

	public String getReleaseNotesName() {
		return releaseNotesName;
	}

	public void setReleaseNotesURL(String releaseNotesURL) {
		this.releaseNotesURL = releaseNotesURL;
	}

	public String getReleaseNotesURL() {
		return releaseNotesURL;
	}

	public void setWebUpdateID(String webUpdateID) {
		this.webUpdateID = webUpdateID;
	}

	public String getWebUpdateID() {
		return webUpdateID;
	}

	/**
	 * @return Returns the isUp2Date.
	 */
	public String getIsUp2Date() {
		return isUp2Date;
	}

	/**
	 * @param isUp2Date
	 *            The isUp2Date to set.
	 */
	public void setIsUp2Date(String isUp2Date) {
		this.isUp2Date = isUp2Date;
	}

	/**
	 * Gets the shouldForceUpdate.
	 * 
	 * @return the shouldForceUpdate
	 */
	public String getShouldForceUpdate() {
		return shouldForceUpdate;
	}

	/**
	 * Sets the shouldForceUpdate.
	 * 
	 * @param shouldForceUpdate
	 *            the shouldForceUpdate to set
	 */
	public void setShouldForceUpdate(String shouldForceUpdate) {
		this.shouldForceUpdate = shouldForceUpdate;
	}

	/**
	 * Resets all data members.
	 */
	public void reset() {
		setName("");
		setParentProduct("");
		setProductCalculator("");
		// Passing an empty string relies on the parse failure in setProductFileSize to store 0.
		setProductFileSize("");
		setProductId("");
		setProductName("");
		setProductRevision("");
		setProductType("");
		setTimestamp("");
		setIsUp2Date("");
		setShouldForceUpdate("");
		setReleaseNotesName("");
		setReleaseNotesURL("");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Built from productName and productRevision only, so after reset it yields " v ".
		return productName + " v " + productRevision;
	}
}
