package com.ti.eps.calc.nspire;

/** The data type ids of TI-Nspire CAS handhelds. */
public class TiNspireCasDeviceHandler {

    /**
     * The same id is used for application variables on every handheld, through TiCalc.
     */
    public static final int DATA_TYPE_APPVAR = 0x15;
}
