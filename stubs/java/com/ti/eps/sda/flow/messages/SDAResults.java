package com.ti.eps.sda.flow.messages;

/**
 * Stand-in for the licence manager client's command results (the licence server can't be had
 * here).
 */
public enum SDAResults {
    SUCCESS,
    FAILURE
}
