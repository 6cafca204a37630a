package com.ti.et.phoenix.jni;

/**
 * The engine's dialog manager, started once by the nspire application like the menu, tool
 * palette and graphics managers.
 */
public class DialogManager {

    /**
     * This is a static native call, so the engine library must be loaded before it.
     */
    public static native void DM_Init();
}
