/*
 * Rebuilds the root logger's output as one appending file handler and one console handler that
 * share a single level.
 */
package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sets up the application's log: a file at the given path and the console, both formatted by
 * AppLogFormatter, at the level of the fileLogLevel property.
 */
public class LoggerUtils
{
    public static final String JNI_FILE_LOG_LEVEL_PROP = "jniFileLogLevel";
    public static final String FILE_LOG_LEVEL_PROP = "fileLogLevel";

    public static void setupLogging(String logFileName)
    {
        Logger root = Logger.getLogger("");
        // Defaults to INFO when the property is unset; an unknown level name makes Level.parse
        // throw IllegalArgumentException before any handler is removed.
        Level level = Level.parse(System.getProperty(FILE_LOG_LEVEL_PROP, "" + Level.INFO));
        // Removing the existing handlers first keeps records from being written twice when this
        // method runs again.
        for (Handler h : root.getHandlers())
        {
            root.removeHandler(h);
        }
        try
        {
            // The true flag appends to an existing log instead of truncating it; if the file
            // cannot be opened, only the console handler is added.
            FileHandler fileHandler = new FileHandler(logFileName, true);
            fileHandler.setFormatter(new AppLogFormatter());
            fileHandler.setLevel(level);
            root.addHandler(fileHandler);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        ConsoleHandler console = new ConsoleHandler();
        console.setFormatter(new AppLogFormatter());
        console.setLevel(level);
        root.addHandler(console);
    }
}
