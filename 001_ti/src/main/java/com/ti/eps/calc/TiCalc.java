package com.ti.eps.calc;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.nspire.TiNspireCasDeviceHandler;

/** The data types, files and names of each kind of handheld. */
public class TiCalc {

    private static final DBUSDataType APPVAR = new DBUSDataType(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, "Application Variable", "8xv");
    private static final DBUSDataType NSPIRE_DOCUMENT = new DBUSDataType(0x1C, "TI-Nspire Document", "tns");

    /** The type of that name on the handheld, or null when it has none; every handheld holds application variables. */
    public static DBUSDataType findDataType(DBUSDeviceCode code, String name) {
        // An application variable is found on every kind of handheld, the TI-83 Plus included.
        if (APPVAR.getName().equals(name)) {
            return APPVAR;
        }
        // Any other name, or a TI-Nspire document name asked for a TI-83 Plus, gives null.
        return NSPIRE_DOCUMENT.getName().equals(name) && code != DBUSDeviceCode.UNIT_TI83PLUS ? NSPIRE_DOCUMENT : null;
    }

    /** The document type of a TI-Nspire handheld; null for other handhelds. */
    public static DBUSDataType getNspireDataType4NspireDeviceCode(DBUSDeviceCode code) {
        return (code == DBUSDeviceCode.UNIT_TI83PLUS) ? null : NSPIRE_DOCUMENT;
    }

    public static DeviceFile newDeviceFile(DBUSDataType dataType) {
        return new DeviceFile(dataType);
    }

    /** The name as the handheld spells it: TI-Nspire keeps it, older handhelds take eight upper-case characters. */
    public static TokenString newTokenString(DBUSDeviceCode code, String name) {
        // Only the TI-83 Plus name is changed, for example "quizResults1" becomes "QUIZRESU",
        // while TI-Nspire names pass through untouched.
        if (code == DBUSDeviceCode.UNIT_TI83PLUS) {
            name = name.toUpperCase();
            name = name.substring(0, Math.min(8, name.length()));
        }
        return new TokenString(name);
    }
}
