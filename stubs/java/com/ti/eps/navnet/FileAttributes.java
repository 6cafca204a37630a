package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): what a handheld reports of one of its
 * files.
 */
public class FileAttributes {
    private final long date;
    private final boolean directory;
    private final long size;

    /**
     * @param date seconds since 1970
     */
    public FileAttributes(long date, boolean directory, long size) {
        this.date = date;
        this.directory = directory;
        this.size = size;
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
