/*
 * Wraps a StringBuilder so text can be appended and single characters inserted; append and insert
 * return this, so calls chain.
 */
package com.ti.util;

/**
 * A growable buffer of characters.
 */
public class CharBuffer {

    private final StringBuilder chars;

    public CharBuffer(int capacity) {
        chars = new StringBuilder(capacity);
    }

    public CharBuffer append(String s) {
        chars.append(s);
        return this;
    }

    public CharBuffer insert(int offset, char c) {
        chars.insert(offset, c);
        return this;
    }

    public int length() {
        return chars.length();
    }

    public String toString() {
        return chars.toString();
    }
}
