package com.ti.eps.nav.host.actionSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the name format the whole program shows students in, and tells its listeners when it
 * changes.
 */
public class NameFormatManager {

    public static final NameFormat DEFAULT_NAME_FORMAT = NameFormat.LASTNAME_FIRSTNAME;

    private static NameFormat current = DEFAULT_NAME_FORMAT;
    /**
     * Copy-on-write lets a listener add listeners while being notified, and those are not called
     * in that round.
     */
    private static final List<INameFormatListener> listeners = new CopyOnWriteArrayList<INameFormatListener>();

    public static NameFormat getCurrenNameFormat() {
        return current;
    }

    public static void setNameFormat(NameFormat format) {
        // A null format is stored and passed to listeners unchanged.
        current = format;
        for (INameFormatListener l : listeners) {
            l.nameFormatChanged(format);
        }
    }

    /** An unknown format type sets the default format. */
    public static void setNameFormat(int formatType) {
        // For example, type 7 sets LASTNAME_FIRSTNAME.
        NameFormat format = DEFAULT_NAME_FORMAT;
        for (NameFormat f : NameFormat.values()) {
            if (f.getFormatType() == formatType) {
                format = f;
            }
        }
        setNameFormat(format);
    }

    public static void addNameFormatListener(INameFormatListener l) {
        listeners.add(l);
    }
}
