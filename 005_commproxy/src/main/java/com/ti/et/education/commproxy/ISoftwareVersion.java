package com.ti.et.education.commproxy;

/**
 * Version of the software running on a node.
 */
public interface ISoftwareVersion {

	int getMajor();

	int getMinor();

	/**
	 * NavNet nodes always report 0 here.
	 */
	int getPatch();

	int getBuild();
}
