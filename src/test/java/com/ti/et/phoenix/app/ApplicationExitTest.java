/*
 * Tests exit and restart by launching this class as a separate JVM twice over the same program
 * folder, with a script on PATH standing in for the desktop's opener. Each child reports what it
 * sees as prefixed lines on its output, which run collects into a file and ends with an EXIT line
 * holding the exit value. The test then reads the lines by prefix, the opener's log and the saved
 * preferences file. The second run depends on what the first saved, so the two must run in this
 * order.
 */
package com.ti.et.phoenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exit and the next start, each in a program of its own (a child JVM): the first start opens a file
 * given on its command line, opens help and a web link through the desktop's opener, and exits
 * through its Exit action; the second start shows what the first saved, and its welcome screen.
 */
public class ApplicationExitTest
{
    /**
     * A new folder per test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The child program: args are the folder, "first" or "second", then the program's own command line. */
    public static void main(String[] args) throws Exception
    {
        // Drops the folder and the mode; for ["/tmp/program", "first", "/tmp/lesson.tns"] the
        // program gets ["/tmp/lesson.tns"].
        String[] programArgs = new String[args.length - 2];
        System.arraycopy(args, 2, programArgs, 0, programArgs.length);
        final Application app = RunningApplication.get(new File(args[0]), programArgs);
        if ("first".equals(args[1]))
        {
            System.out.println("OPEN " + RunningApplication.onEdt(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return app.getDocumentApp().isDocumentOpen(new File(app.getAppCmdLineArgs()[0]));
                }
            }));
            // Printed so the parent can check that the temporary folder is gone after exit.
            System.out.println("TEMP " + Application.getResourceLoader().getTempResourcePath());
            RunningApplication.onEdt(new Runnable()
            {
                public void run()
                {
                    // Bounds the parent later expects in the saved preferences and in the second
                    // start.
                    app.getMainFrame().setBounds(40, 30, 900, 700);
                    // Help and the web link are opened through the xdg-open script first on PATH,
                    // which logs them.
                    RunningApplication.actions().getAction("action.help").actionPerformed(null);
                    RunningApplication.actions().getAction("action.educationAtTI").actionPerformed(null);
                }
            });
            // Flushed before Exit, which is expected to end the process.
            System.out.flush();
            RunningApplication.onEdt(new Runnable()
            {
                public void run()
                {
                    RunningApplication.actions().getAction("action.exit").actionPerformed(null);
                }
            });
            // Reached only if Exit returned; exit code 3 marks that.
            System.out.println("NOT EXITED");
            System.exit(3);
        }
        Rectangle r = RunningApplication.onEdt(new Callable<Rectangle>()
        {
            public Rectangle call()
            {
                return app.getMainFrame().getBounds();
            }
        });
        System.out.println("BOUNDS " + r.x + "," + r.y + "," + r.width + "," + r.height);
        // True only if a dialog is found and it is named WelcomeScreen.
        System.out.println("WELCOME " + (RunningApplication.findWindow(javax.swing.JDialog.class, null) != null
            && "WelcomeScreen".equals(RunningApplication.findWindow(javax.swing.JDialog.class, null).getName())));
        System.exit(0);
    }

    private List<String> run(File folder, File bin, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        // The child gets the parent's JVM options; the classpath prefers the one Surefire passes.
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-cp");
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.add(ApplicationExitTest.class.getName());
        cmd.add(folder.getPath());
        for (String a : args)
        {
            cmd.add(a);
        }
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // Output and errors go to a file named by the mode, first.out or second.out, in the
        // program folder.
        pb.redirectOutput(new File(folder, args[0] + ".out"));
        // The edition variable is not inherited, so the child runs without it.
        pb.environment().remove("PHOENIX_EDITION");
        // The bin folder comes first, so its xdg-open is found before any installed one.
        pb.environment().put("PATH", bin.getPath() + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        // Waits up to 90 seconds, then kills the child.
        if (!p.waitFor(90, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
        }
        List<String> lines = Files.readAllLines(new File(folder, args[0] + ".out").toPath());
        // The exit value, or "timeout" while the killed child is still alive.
        lines.add("EXIT " + (p.isAlive() ? "timeout" : p.exitValue()));
        return lines;
    }

    /**
     * Rest of the first line with the prefix; null when none has it.
     */
    private static String line(List<String> lines, String prefix)
    {
        for (String l : lines)
        {
            if (l.startsWith(prefix))
            {
                return l.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * 200 seconds covers both children's 90-second limits.
     */
    @Test(timeout = 200000)
    public void exitSavesSettingsRemovesTempFolderAndEndsWithZeroThenTheNextStartShowsThem() throws Exception
    {
        File folder = tmp.newFolder("program");
        // the desktop's opener: notes what it is given
        File bin = tmp.newFolder("bin");
        // Collects every argument the opener is given, one per line.
        File opened = new File(tmp.getRoot(), "opened.txt");
        File opener = new File(bin, "xdg-open");
        Files.write(opener.toPath(), ("#!/bin/sh\necho \"$1\" >> " + opened.getPath() + "\n").getBytes("UTF-8"));
        opener.setExecutable(true);
        File lesson = tmp.newFile("lesson.tns");
        Files.write(lesson.toPath(), new byte[] { 1, 2, 3 });

        List<String> first = run(folder, bin, "first", lesson.getPath());
        // The whole output is the failure message.
        assertEquals(first.toString(), "0", line(first, "EXIT "));
        assertEquals("true", line(first, "OPEN "));
        assertFalse(new File(line(first, "TEMP ")).exists());
        List<String> launched = Files.readAllLines(opened.toPath());
        // First the help guide, then the web link, in the order the child opened them.
        assertTrue(launched.toString(), launched.get(0).endsWith(File.separator + "help" + File.separator + "Guide_EN.pdf"));
        assertTrue(launched.toString(), launched.get(1).startsWith("http"));

        Properties saved = new Properties();
        // Preferences are saved under the program folder given to the child.
        File prefs = new File(folder, "appdata/Texas Instruments/" + ProductConfig.getAppPrefsFolder() + "/preferences.properties");
        FileInputStream in = new FileInputStream(prefs);
        saved.load(in);
        in.close();
        assertEquals("40,30,900,700", saved.getProperty("mainFrame.bounds"));
        // the delegates were told: the workspace saved its panel and the program its workspace
        assertEquals(Application.NSPIRE_PERSPECTIVE, saved.getProperty("perspective"));
        assertTrue(saved.containsKey("docToolboxPanelIndex_NspireWS"));

        List<String> second = run(folder, bin, "second");
        assertEquals(second.toString(), "0", line(second, "EXIT "));
        assertEquals("40,30,900,700", line(second, "BOUNDS "));
        // started with no file: the welcome screen shows
        assertEquals("true", line(second, "WELCOME "));
    }
}
