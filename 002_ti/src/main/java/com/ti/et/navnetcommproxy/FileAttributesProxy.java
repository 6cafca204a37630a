package com.ti.et.navnetcommproxy;

/**
 * One entry of a handheld folder listing.
 */
public class FileAttributesProxy {

    /**
     * Held as given, without copying. getNameAsBytes returns this same array, so changes made
     * through either reference show in both.
     */
    private final byte[] name;
    /**
     * Whole seconds, e.g. a lastModified of 1,700,000,000,123 ms gives 1,700,000,000.
     */
    private final long date;
    private final boolean directory;
    private final long size;

    /**
     * @param name the name as the handheld gives it (UTF-8)
     * @param date seconds since 1970
     */
    public FileAttributesProxy(byte[] name, long date, boolean directory, long size) {
        this.name = name;
        this.date = date;
        this.directory = directory;
        this.size = size;
    }

    public byte[] getNameAsBytes() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }
}
