package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.education.commproxy.CommProxyMux;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files to send to a class. Files larger than the network takes are left out, which
 * wasInitializedWithInvalidFiles then reports.
 */
public class SendableToClassList extends ArrayList<SendableToClass> {

    private static final long serialVersionUID = 1L;

    private boolean initializedWithInvalidFiles;

    public SendableToClassList(List<File> files, ClassPeriod classPeriod) {
        int maxFileSize = CommProxyMux.getInstance().getMaxFileSize();
        for (File f : files) {
            // A file exactly the maximum size is kept, and a missing file has length 0, so it is
            // kept too.
            if (f.length() > maxFileSize) {
                // Once set, the flag stays true, and later changes to the list do not reset it.
                initializedWithInvalidFiles = true;
            } else {
                add(new SendableToClass(f));
            }
        }
    }

    public boolean wasInitializedWithInvalidFiles() {
        return initializedWithInvalidFiles;
    }
}
