package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.FileUtils;

import java.io.File;

/** A file to send to the class. */
public class SendableToClass {

    /** Characters a handheld's file names can't hold. */
    private static final String INVALID_FOR_HH = "\\/:*?\"<>|";

    private final File file;

    public SendableToClass(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean hasValidNameForHH() {
        // The extension is stripped first, so "quiz?.tns" is false and ".tns" leaves an empty
        // name, which is false.
        String name = FileUtils.filePathWithoutExtension(file.getName());
        for (char c : name.toCharArray()) {
            if (INVALID_FOR_HH.indexOf(c) >= 0) {
                return false;
            }
        }
        return name.length() > 0;
    }
}
