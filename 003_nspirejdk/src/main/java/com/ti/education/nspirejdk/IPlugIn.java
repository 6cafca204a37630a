package com.ti.education.nspirejdk;

/**
 * A plugin loaded by the host program from its plugin folder; init is called once it is loaded.
 */
public interface IPlugIn {

    public void init();
}
