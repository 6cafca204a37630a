package com.ti.eps.calc.dbus;

/** The kinds of handheld a class is taught with. */
public enum DBUSDeviceCode {
    /**
     * Only UNIT_TI83PLUS is treated differently by TiCalc, and the three TI-Nspire kinds share the
     * document type.
     */
    UNIT_TI83PLUS, UNIT_NSPIRE, UNIT_NSPIRE_CAS, UNIT_NSPIRE_SE
}
