/*
 * NameFormatManager calls nameFormatChanged with the new format each time a format is set, even
 * when it equals the current one.
 */
package com.ti.eps.nav.host.actionSupport;

public interface INameFormatListener {

    void nameFormatChanged(NameFormat newFormat);
}
