package com.ti.eps.pxconnect.connectivity;

/**
 * Description of one file or folder on a device: name, date (seconds since 1970), folder flag and
 * size in bytes.
 */
public class FileAttributes {

  /**
   * Defaults are an empty name, zero date and size, and not a folder, so unset fields read as
   * empty rather than null.
   */
  private String mName = "";
  /**
   * These are seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
   */
  private long mDate = 0;
  private boolean mIsFolder = false;
  private long mSize = 0;

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public long getDate() {
    return mDate;
  }

  public void setDate(long date) {
    mDate = date;
  }

  public boolean isFolder() {
    return mIsFolder;
  }

  public void setIsFolder(boolean isFolder) {
    mIsFolder = isFolder;
  }

  public long getSize() {
    return mSize;
  }

  public void setSize(long size) {
    mSize = size;
  }
}
