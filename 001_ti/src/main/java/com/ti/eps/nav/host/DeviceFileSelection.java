package com.ti.eps.nav.host;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

/**
 * A file on the students' handhelds, named without its extension. The data type tells older
 * handhelds what kind of file it is; TI-Nspire handhelds go by the name alone.
 */
public class DeviceFileSelection {

    private final String name;

    public DeviceFileSelection(int dataType, String name) {
        this.name = name;
    }

    public DeviceFileSelection(DBUSDataType dataType, DeviceString name) {
        // Takes the name's text as stored, which for a TokenString is the handheld spelling from
        // TiCalc.newTokenString.
        this(dataType.getId(), name.toString());
    }

    public String getName() {
        return name;
    }
}
