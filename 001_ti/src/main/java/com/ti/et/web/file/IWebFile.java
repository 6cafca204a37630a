package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.ISearchCriteria;

/**
 * A file of a web location: a feed, an activity of a feed, or a file of an activity.
 */
public interface IWebFile extends IFile {

    public String getMimeType();

    /**
     * Reports the flag last stored through setIsConverted.
     */
    public boolean isConverted();

    public void setIsConverted(boolean aIsConverted);

    public boolean isMatch(ISearchCriteria aCriteria);

    public boolean isInitialized();
}
