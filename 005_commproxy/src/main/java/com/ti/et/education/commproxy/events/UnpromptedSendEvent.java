/*
 * Holds a node's original folder name, original file name and actual file path, and joins the
 * first two into a full path using that node's separator.
 */
package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;

public class UnpromptedSendEvent extends NodeRequestEvent {
    private String originalFilename;
    private String actualFilepath;
    private String originalFolderName;
    
    public UnpromptedSendEvent(INodeID nodeID, String originalFolderName, String originalFilename, String actualFilepath) {
        super(nodeID);
        this.originalFolderName = originalFolderName;
        this.originalFilename = originalFilename;
        this.actualFilepath = actualFilepath;
    }
    
    public String getOriginalFilename() {
        return originalFilename;
    }
    
    public String getActualFilepath() {
        return actualFilepath;
    }
    
    public String getOriginalFolderName() {
        return originalFolderName;
    }
    
    /**
     * Adds the separator only when the folder lacks it: folder "docs", separator "/" and name
     * "a.tns" give "docs/a.tns", and folder "docs/" gives the same. A null folder name throws
     * NullPointerException at endsWith.
     */
    public String getOriginalFullPath(ICommProxy proxy) {
        String folderPath = getOriginalFolderName();
        String fileSep = proxy.getFileSeparator(getNodeID());
        
        if (!folderPath.endsWith(fileSep))
            folderPath = folderPath + fileSep;
        
        return folderPath + originalFilename;
    }
}
