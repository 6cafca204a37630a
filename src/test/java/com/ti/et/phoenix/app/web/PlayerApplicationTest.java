package com.ti.et.phoenix.app.web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The document player's jobs, from its start (PlayerApplet) with a document and a card number on
 * the command line. The player replaces the program's application, look and feel and event queue
 * and ends the process when it closes, so it runs in a process of its own: PlayerJobs drives it
 * there.
 */
public class PlayerApplicationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The 150 s timeout outlasts the 140 s wait below, so a hung player fails on the assertion
     * that carries the child's log rather than on JUnit's own timeout.
     */
    @Test(timeout = 150000)
    public void playerJobs() throws Exception {
        File lesson = tmp.newFile("lesson.tns");
        Files.write(lesson.toPath(), "lesson".getBytes("UTF-8"));
        Files.write(tmp.newFile("other.tns").toPath(), "other".getBytes("UTF-8"));
        // PlayerJobs.job5 expects "Our school" as the first kept site, read from this file under
        // user.appdata.path.
        File sites = new File(tmp.getRoot(), "appdata/Texas Instruments/ClassroomDesktop-Player/playersites.xml");
        sites.getParentFile().mkdirs();
        Files.write(sites.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE properties SYSTEM"
                + " \"http://java.sun.com/dtd/properties.dtd\"><properties><entry key=\"Our school\">"
                + "http://localhost/school</entry></properties>").getBytes("UTF-8"));

        File log = tmp.newFile("player.log");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // user.home and user.appdata.path point into the temporary folder, so every run starts
        // with the licence unaccepted, as PlayerJobs.start asserts. player.args joins the document
        // and the card number with the path separator rather than ':', so a Windows drive letter
        // does not split the path.
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(java,
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.font=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "-Duser.home=" + tmp.getRoot(), "-Duser.appdata.path=" + new File(tmp.getRoot(), "appdata"),
                "-Dplayer.args=" + lesson + File.pathSeparator + "2",
                "-cp", System.getProperty("java.class.path"),
                "org.junit.runner.JUnitCore", PlayerJobs.class.getName()));
        // Output goes to a file, not a pipe, so the child never blocks on a full pipe. The file
        // then serves as the message of a failed assertion.
        pb.redirectErrorStream(true).redirectOutput(log);
        Process player = pb.start();
        try {
            boolean ended = player.waitFor(140, TimeUnit.SECONDS);
            String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertTrue(out, ended);
            // JUnitCore exits with 0 only when every job passed.
            assertEquals(out, 0, player.exitValue());
        } finally {
            // This ends a child still running after the wait. After a normal exit it does nothing.
            player.destroyForcibly();
        }
    }
}
