package com.ti.et.navnetcommproxy;

/**
 * The USB comm proxy when USB connectivity has not been started: it finds no handheld, and the
 * handheld connection program tells the user there is no connectivity.
 */
public class NullNavNetCommProxy extends NavNetCommProxy {

    /**
     * One shared instance; the private constructor keeps any other from being made.
     */
    private static final NullNavNetCommProxy INSTANCE = new NullNavNetCommProxy();

    private NullNavNetCommProxy() {
    }

    static NullNavNetCommProxy getNullInstance() {
        return INSTANCE;
    }
}
