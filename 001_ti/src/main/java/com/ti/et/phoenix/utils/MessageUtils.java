package com.ti.et.phoenix.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Static access to the application's "strings" bundle: messages, mnemonics, formatted messages,
 * and the text helpers the dialogs use.
 */
public final class MessageUtils
{
    private static final Logger LOG = Logger.getLogger(MessageUtils.class.getName());
    private static final String DEFAULT_MSG = "###";
    private static final int WRAP_LENGTH = 80;
    private static String bundleName = "strings";
    private static ResourceBundle bundle;

    private MessageUtils()
    {
    }

    /**
     * (Re)loads the bundle for the current default locale.
     */
    public static void loadBundle(String name)
    {
        bundleName = name;
        // The cache is cleared so a changed default locale loads the matching bundle instead of
        // the cached one.
        ResourceBundle.clearCache();
        bundle = ResourceBundle.getBundle(name);
    }

    /**
     * The bundle loads lazily under the last name given, "strings" until loadBundle is called.
     */
    private static ResourceBundle getBundle()
    {
        if (bundle == null)
        {
            loadBundle(bundleName);
        }
        return bundle;
    }

    /**
     * @return the message of the key, or "###" when the key is missing
     */
    public static String lookupMessage(String key)
    {
        try
        {
            return getBundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            LOG.finest("Missing string: " + key);
            // Callers test for "###" to spot a missing key, as lookupMnemonic does.
            return DEFAULT_MSG;
        }
    }

    /**
     * @return the first character of the message, or 0 when the key is missing or empty
     */
    public static int lookupMnemonic(String key)
    {
        String value = lookupMessage(key);
        if (value.length() == 0 || DEFAULT_MSG.equals(value))
        {
            return 0;
        }
        // The character is returned as its int code.
        return value.charAt(0);
    }

    public static String formatMessage(String key, Object... arguments)
    {
        // Single quotes are doubled so an apostrophe in a message prints as-is instead of starting
        // quoted text. {0}-style placeholders are still filled.
        return MessageFormat.format(lookupMessage(key).replaceAll("'", "''"), arguments);
    }

    /**
     * Breaks each line longer than 80 characters at the last space before that length.
     */
    public static String wordWrap(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder out = new StringBuilder();
        // Limit -1 keeps trailing empty lines, so the result has as many line breaks as the input.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            while (line.length() > WRAP_LENGTH)
            {
                // The search runs back from index 80. When no space is found, or only one at index
                // 0, the line is cut hard at 80 characters.
                int cut = line.lastIndexOf(' ', WRAP_LENGTH);
                if (cut <= 0)
                {
                    cut = WRAP_LENGTH;
                }
                out.append(line.substring(0, cut)).append('\n');
                // trim drops the space at the cut, along with any leading or trailing blanks of
                // the rest.
                line = line.substring(cut).trim();
            }
            out.append(line);
            if (i < lines.length - 1)
            {
                out.append('\n');
            }
        }
        return out.toString();
    }

    public static String throwableToString(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Decodes a file name given as hex digits, four per UTF-16 character (e.g. "0061" is "a").
     */
    public static String decodeHexFilenameString(String hex)
    {
        StringBuilder out = new StringBuilder();
        // Example: "00610062" gives "ab". Fewer than four trailing digits are ignored, and a
        // non-hex digit throws NumberFormatException.
        for (int i = 0; i + 4 <= hex.length(); i += 4)
        {
            out.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return out.toString();
    }
}
