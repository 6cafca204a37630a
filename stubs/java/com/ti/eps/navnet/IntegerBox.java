package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): an int the binding hands back.
 */
public class IntegerBox {
    private int value;

    public IntegerBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }
}
