package com.ti.et.phoenix.jni;

/**
 * A Swing object that holds a reference to its native counterpart (-1 when it has none) and
 * releases it on dispose.
 */
public interface JNIReferencePointer {

    /**
     * -1, not 0, marks that there is no native counterpart.
     */
    long getRef();

    void setRef(long ref);

    void dispose();
}
