package com.ti.et.phoenix.app;

/**
 * The product and application identifiers under which each edition of the program presents
 * itself to the licence manager.
 */
public class SDAConstantsWrapper
{
    /**
     * Each product id belongs with the app id of the same name suffix below; keep the two lists in
     * step.
     */
    public static int getProdIDNONCAS() { return 1; }
    public static int getProdIDCAS() { return 2; }
    public static int getProdIDTE() { return 3; }
    public static int getProdIDTECAS() { return 4; }
    public static int getProdIDNavigatorHH() { return 5; }
    public static int getProdIDNavigatorL() { return 6; }

    public static String getAppIDNONCAS() { return "NONCAS"; }
    public static String getAppIDCAS() { return "CAS"; }
    public static String getAppIDTE() { return "TE"; }
    public static String getAppIDTECAS() { return "TECAS"; }
    public static String getAppIDNavigatorHH() { return "NAVHH"; }
    public static String getAppIDNavigatorL() { return "NAVL"; }
}
