/*
 * Two host platforms, each printing as its short label, "Mac" or "Win".
 */
package com.ti.et.utils.upgrade.util;

public enum Platform {
    MAC ("Mac"), WIN ("Win");
    
    private String platform;
    
    Platform(String platform){
        this.platform = platform;
    }
    
    @Override
    public String toString() {
        return platform;
    }
}
