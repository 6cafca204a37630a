/*
 * Holds a version as an int array in major, minor, patch, build order, built from numbers or from
 * a dotted string, and orders versions place by place. The getters and compareTo read through
 * getValueAt, so an index past the array's end yields 0 rather than an exception, while toString
 * prints only the parts actually stored.
 */
package com.ti.et.utils.upgrade.software;

public class SoftwareVersion implements Comparable<SoftwareVersion> {

    private static final int majorIndex = 0;
    private static final int minorIndex = 1;
    private static final int patchIndex = 2;
    private static final int buildIndex = 3;
    /**
     * Subclasses may replace this array after the super constructor runs; it has four slots from
     * the numeric constructors but as many as the string has parts from the string one.
     */
    protected int version[];
    
    /**
     * The version holds major, minor and build, with patch set to 0; missing parts read
     * as 0.
     */
    public SoftwareVersion(int major, int minor, int build){
        version = new int[]{ major, minor, 0, build };
    }
    
    public SoftwareVersion(int major, int minor, int patch, int build){        
        version = new int[]{ major, minor, patch, build };
    }
    
    public SoftwareVersion(String buildDate){
        if(null == buildDate || -1 == buildDate.indexOf(".")){
            throw new IllegalArgumentException();            
        }
        
        String versionValues[] = buildDate.split("\\.");
        version = new int[versionValues.length];
        for (int index = 0; index < versionValues.length; index++) {
            version[index] = Integer.parseInt(versionValues[index]);
        }
    }
    
    private int getValueAt(int indexValue){
        int value = 0;
        try{            
            value = version[indexValue];
        }catch(Exception e){
            
        }
        return value;
    }
    
    public int getMayor(){
        return getValueAt(majorIndex);
    }
    
    public int getMinor(){
        return getValueAt(minorIndex);
    }
    
    public int getPatch(){
        return getValueAt(patchIndex);
    }
    
    public int getBuild(){
        return getValueAt(buildIndex);
    }
    
    public int compareTo(SoftwareVersion version) {
        if(null == version){
            return 0;
        }
        
        // Missing components of the shorter version count as 0
        int length = ( this.version.length >= version.version.length ) ? this.version.length : version.version.length; 
        for (int index = 0; index < length; index++) {
            if (this.getValueAt(index) > version.getValueAt(index)) {                
                return 1;
            } else if (this.getValueAt(index) < version.getValueAt(index)) {                
                return -1;
            }
        }
        return 0;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("");
        for (int index = 0; index < version.length; index++) {
            buffer.append(version[index] + ((index == version.length - 1)?"":"."));
        }        
        return buffer.toString();
    }
    
    /**
     * True only when this version sorts strictly after the argument, so false for equal versions
     * and for null.
     */
    public boolean isGreaterThan(SoftwareVersion version){
        return compareTo(version) == 1; 
    }
}
