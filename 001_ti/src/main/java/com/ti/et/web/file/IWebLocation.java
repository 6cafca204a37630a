package com.ti.et.web.file;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.fileManagement.exports.IDevice;

import java.util.List;

/**
 * A web location: a named set of feed URLs shown as a device whose root file is the feed.
 */
public interface IWebLocation extends IDevice {

    public String getDeviceNickname();

    public void setDeviceNickname(String displayName);

    /**
     * Every URL is read as a feed, and all their entries are listed under this one location.
     */
    public List<String> getFeedUrls();

    public void setFeedUrls(List<String> feedUrls);

    public void setRootFile(IWebFile rootFile);

    public DeviceInfo getDeviceInfo();
}
