package com.ti.et.phoenix.app.web;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Windows dependent:
 *
 * This class uses JNA to capture the Windows process command line. It is used
 * to get the parameters sent to the application when the Player application is
 * starting.
 */
public class PlayerInstanceMonitor {

  private String OPEN_PARAM = "-open ";
  /**
   * The regex needs whitespace or the end of the line after the extension. It is greedy, so it
   * runs up to the last ".tns" or ".tnsp" it finds.
   */
  private String REGEX = "(.*)\\.(tns|tnsp)(\\s|$)";
  private String commandLine;
  private int firstIndexOfCommandLine = 0;
  static final Kernel32 KERNEL32 = Platform.isWindows() ? Native.loadLibrary("kernel32",
      Kernel32.class) : null;
  private static String fileURI;

  /**
   * This method will get the command line and clean it for further process in
   * the application.
   */
  public PlayerInstanceMonitor() {
    // The whole process command line is read through the Windows call, so the executable path
    // comes first and must be cut away.
    commandLine = getCommandLine();
    System.out.println("PlayerInstanceMonitor - CommandLine: " + commandLine);
    parseCommandLine();
  }

  /**
   * This method parses the command line in order to get the file path including
   * extension (tns or tnsp)
   */
  private void parseCommandLine() {
    if (commandLine != null && !commandLine.isEmpty()) {
      // The match and the index lookup both ignore case, so "-OPEN " is found as well.
      if (commandLine.toLowerCase().contains(OPEN_PARAM)) {
        firstIndexOfCommandLine = commandLine.toLowerCase().indexOf(OPEN_PARAM);
        commandLine = commandLine.substring(firstIndexOfCommandLine,
            commandLine.length());
        // Quotes are removed so that paths containing spaces, which were quoted on the command
        // line, still match the regex.
        commandLine = commandLine.replaceAll("\"", "");
        System.out.println("PlayerInstanceMonitor - Truncated Command Line: "
            + commandLine);

        String filePath = validate(commandLine);
        // If the regex does not match, filePath is empty, File("") does not exist, and fileURI is
        // left as it was.
        filePath = filePath.replaceFirst("(?i)" + OPEN_PARAM, "");
        System.out.println("PlayerInstanceMonitor - FilePath without trim: "
            + filePath);
        filePath = filePath.trim();
        System.out.println("PlayerInstanceMonitor - FilePath with trim: "
            + filePath);
        File f = new File(filePath);
        if (f.exists()) {
          setFileURI(f.getAbsolutePath());
          System.out.println("PlayerInstanceMonitor - File to open: "
              + f.getAbsolutePath());
        }
      }
    }
  }

  /**
   * Returns the first part of the string that matches a tns or tnsp file path,
   * or an empty string if none matches.
   */
  private String validate(String str) {
    Pattern pattern = Pattern.compile(REGEX);
    Matcher match = pattern.matcher(str);
    String filePath = "";
    if (match.find()) {
      filePath = match.group();
    }
    return filePath;
  }

  public static String getFileURI() {
    return fileURI;
  }

  public static void setFileURI(String fileURI) {
    PlayerInstanceMonitor.fileURI = fileURI;
  }

  /**
   * This method gets the command line of the application running in Windows
   */
  private String getCommandLine() {
    return KERNEL32.GetCommandLineW().toString();
  }

  interface Kernel32 extends StdCallLibrary {
    public WString GetCommandLineW();
  }
}
