package com.ti.eps.nav.host;

import com.ti.et.education.commproxy.CommProxyMux;

/** What the handhelds take as files and paths. */
public class SupportedFilesService {

    /** The separator of folders in a path on a handheld. */
    public String getPathSeparator() {
        // Asked again on every call, and nothing is cached here.
        return CommProxyMux.getInstance().getFileSeparator(null);
    }
}
