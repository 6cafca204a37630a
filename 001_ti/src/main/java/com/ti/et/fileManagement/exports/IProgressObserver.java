package com.ti.et.fileManagement.exports;

/**
 * Follows a file operation: progress, the current file, errors, cancel, and the answer to an
 * overwrite question (0 no, 1 yes, 2 yes to all, 3 cancel).
 */
public interface IProgressObserver
{
	public boolean hasBeenCanceled();

	public void setPercentage(int percent);

	public void setCurrentFile(IFile file);

	/**
	 * E.g. 3 of 10 items done.
	 */
	public void setOverallCompletionCount(int itemsDone, int totalItems);

	public void reportError(IFile file, IStatus status);

	/**
	 * Returns one of the four answers in the class comment.
	 */
	public int confirm(IFile file);
}
