/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.utilities.FileTypeLauncher of DJ Native Swing, whose
 * native host is not here: the one launcher is the desktop's own, which opens a file with the
 * program the desktop has for it (java.awt.Desktop), where the desktop can.
 */
package chrriis.dj.nativeswing.swtimpl.utilities;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class FileTypeLauncher {

    private static FileTypeLauncher[] launchers;

    private FileTypeLauncher() {
    }

    public static synchronized FileTypeLauncher[] getLaunchers() {
        if (launchers == null) {
            boolean canOpen = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
            launchers = canOpen ? new FileTypeLauncher[] { new FileTypeLauncher() } : new FileTypeLauncher[0];
        }
        return launchers;
    }

    /**
     * The launcher for the file, or null when the desktop can't open files.
     */
    public static FileTypeLauncher getLauncher(String fileName) {
        // The name is ignored here; the library looks up a launcher by the file's extension.
        FileTypeLauncher[] all = getLaunchers();
        return all.length == 0 ? null : all[0];
    }

    public void launch(String fileName) {
        try {
            Desktop.getDesktop().open(new File(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
