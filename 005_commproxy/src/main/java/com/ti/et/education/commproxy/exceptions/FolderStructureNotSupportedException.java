package com.ti.et.education.commproxy.exceptions;

/**
 * The node cannot hold the folder structure the host asked for.
 */
public class FolderStructureNotSupportedException extends CommProxyException {

	/**
	 * The exception carries no message, so callers tell this failure apart by its type alone.
	 */
	private static final long serialVersionUID = 1L;

	public FolderStructureNotSupportedException() {
		super();
	}
}
