package com.ti.eps.nav.host;

/**
 * A file on the students' handhelds, named without its extension (a data type tells older
 * handhelds what kind of file it is).
 */
public class DeviceFileSelection {

    private final int dataType;
    private final String name;

    public DeviceFileSelection(int dataType, String name) {
        this.dataType = dataType;
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }
}
