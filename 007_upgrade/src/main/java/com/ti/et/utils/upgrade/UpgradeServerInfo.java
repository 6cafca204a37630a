package com.ti.et.utils.upgrade;

/**
 * A holder for the data that was retrieved from the server for a given {@link com.ti.et.utils.upgrade.software.TISoftware}
 * item
 * 
 */
public class UpgradeServerInfo {
	/**
	 * Both fields are null until the server is queried. downloadInfo stays null whenever
	 * productInfo is null.
	 */
	private ProductUpdateInfo productInfo;
	private ProductDownloadInfo downloadInfo;

	/**
	 * Gets the productInfo.
	 * 
	 * @return the productInfo
	 */
	public ProductUpdateInfo getProductInfo() {
		return productInfo;
	}

	/**
	 * Sets the productInfo.
	 * 
	 * @param productInfo
	 *            the productInfo to set
	 */
	public void setProductInfo(ProductUpdateInfo productInfo) {
		this.productInfo = productInfo;
	}

	/**
	 * Gets the downloadInfo.
	 * 
	 * @return the downloadInfo
	 */
	public ProductDownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	/**
	 * Sets the downloadInfo.
	 * 
	 * @param downloadInfo
	 *            the downloadInfo to set
	 */
	public void setDownloadInfo(ProductDownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

}
