/*
 * Base for an installable item known by name, web key and local version, plus an UpgradeServerInfo
 * holding what the server reported. Subclasses supply only getType, which toString puts first.
 * Server answers are read back through isUptoDate and getVersionInServer.
 */
package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.UpgradeServerInfo;

import javax.swing.ImageIcon;

public abstract class TISoftware {
    private SoftwareVersion version;
    private String softwareName;
    private String softwareWebKey;
    private ImageIcon icon;
    private UpgradeServerInfo upgradeServerInfo;
        
    /**
     * The web key and version must be non-null; name and icon may be null.
     */
    public TISoftware(String softwareName, String softwareWebKey, SoftwareVersion version, ImageIcon icon) {
        
        if(null == softwareWebKey || null == version){
            throw new IllegalArgumentException(" appWebKey and version can NOT be null");
        }
        this.softwareName = softwareName;
        this.softwareWebKey = softwareWebKey;
        this.version = version;
        this.icon = icon;
        
    }
    public TISoftware(String softwareName, String softwareWebKey, SoftwareVersion version) {
        this(softwareName, softwareWebKey, version, null);
    }

    public SoftwareVersion getVersion(){
        return version;
    }
    
    public abstract String getType();
    
    public String getDescription(){
        return softwareWebKey;
    }
    
    /**
     * Three-valued: null when there is no product info or no flag, false only for "N", true for
     * any other flag value. Calling it creates the UpgradeServerInfo if none exists yet.
     */
    public Boolean isUptoDate(){
        Boolean result = null;
        if( null != getUpgradeServerInfo().getProductInfo()){            
            String upToDateValue = getUpgradeServerInfo().getProductInfo().getIsUp2Date();
            if( null != upToDateValue){
                if( upToDateValue.equals("N")){
                    result = false;
                }else{
                    result = true;
                }
            }
        }
        return result;        
    }

    public String getSoftwareName(){
        return softwareName;
    }

    public String getSoftwareWebKey(){
        return softwareWebKey;
    }

    @Override
    public String toString() {
        return getType() + " " + softwareName + " v " + version;
    }    

    /**
     * Reads the field directly, so it never creates server info; returns null until a product
     * revision is present, and that revision must contain a dot or the parse throws
     * IllegalArgumentException.
     */
    public SoftwareVersion getVersionInServer(){
        SoftwareVersion versionInServer = null;
        if( null != upgradeServerInfo && null != upgradeServerInfo.getProductInfo() && null != upgradeServerInfo.getProductInfo().getProductRevision()){
            versionInServer = new SoftwareVersion( upgradeServerInfo.getProductInfo().getProductRevision());
        }
        return versionInServer;
    }
    
    public UpgradeServerInfo getUpgradeServerInfo(){
        if( null == upgradeServerInfo){
            upgradeServerInfo = new UpgradeServerInfo();
        }
        return upgradeServerInfo;
    }
    
    public ImageIcon getIcon() {
        return icon;
    }
    
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }
}
