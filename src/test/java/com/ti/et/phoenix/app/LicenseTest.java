package com.ti.et.phoenix.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The licence check of the main program, against the licence manager that finds no licence. */
public class LicenseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Started with the licence vendor set, the check runs, refuses and the program ends. */
    @Test(timeout = 90000)
    public void safenetStartRefusesAndEnds() throws Exception {
        File log = tmp.newFile("start.log");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(java,
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.font=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "-Duser.home=" + tmp.getRoot(), "-Duser.appdata.path=" + tmp.newFolder("appdata"),
                // silent: the refusal goes to the log instead of a dialog
                "-Dlicense.vendor=SAFENET", "-Dapp.nspire.silentActivation=true",
                "-cp", System.getProperty("java.class.path"), Application.class.getName()));
        pb.redirectErrorStream(true).redirectOutput(log);
        Process start = pb.start();
        try {
            assertTrue(start.waitFor(80, TimeUnit.SECONDS));
            String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertEquals(out, 255, start.exitValue());
            // the check ends where the licence manager's signed classes are verified (no keystore here)
            assertTrue(out, out.contains("Error verifying SDA classes."));
        } finally {
            start.destroyForcibly();
        }
    }
}
