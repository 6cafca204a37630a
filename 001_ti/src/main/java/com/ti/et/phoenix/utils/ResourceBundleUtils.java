package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps one ResourceBundle shared statically by all instances; each constructor call replaces it
 * for every instance.
 */
public final class ResourceBundleUtils {

    private static FileHandler fileLogger = null;
    private static final Logger log = Logger.getLogger( "msgUtils");

    private static final String KEY_PATTERN_TOKEN = "%%";
    /**
     * The reluctant pattern matches from one "%%" to the next, so each reference is matched on its
     * own; nested keys are expanded recursively, and a key that refers to itself recurses
     * without end.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile( KEY_PATTERN_TOKEN + ".*?" + KEY_PATTERN_TOKEN, 0);

    private static ResourceBundle RES;

    public static final String DEFAULT_MSG = "###";
    public static final String DEFAULT_BUNDLE_NAME = "res.com.ti.eps.nav.strings";

    // Setting up the file logging ...

    static {
        try {
            // Log file at a fixed Windows path; if it cannot be opened, the error is printed and
            // logging continues without the file.
            fileLogger = new FileHandler( "C:\\msgUtils.log");
            fileLogger.setFormatter( new AppLogFormatter());
            log.addHandler( fileLogger);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public ResourceBundleUtils( String strBundleDotPathName ) {

        setResourceBundle( ResourceBundle.getBundle(strBundleDotPathName) );
    }

    private static void setResourceBundle(ResourceBundle resBundle) {
        RES = resBundle;
    }

    /**
     * Looks up a string, expanding nested %%key%% references.
     */
    public final String lookupMessage( String key) {
        if (getResourceBundle() == null) {
            log.severe( "There is no Resource Bundle loaded!!!!");
        }
        String value = null;
        try {
            value = getResourceBundle().getString( key); //this is the call to the Java Resource Bundle...

            //The following section shows if the string received contains the %% %% token pattern
            Matcher matcher = KEY_PATTERN.matcher( value);
            while (matcher.find()) {
                final String innerKey = value.substring( matcher.start() + KEY_PATTERN_TOKEN.length(),
                        matcher.end() - KEY_PATTERN_TOKEN.length());
                // replaceFirst treats "$" and "\" in the looked-up text as group references, so
                // such characters in an inner value change or break the substitution.
                value = KEY_PATTERN.matcher( value).replaceFirst( lookupMessage( innerKey));
                matcher = KEY_PATTERN.matcher( value);
            }
        } catch (final MissingResourceException missingResource) {
            // Missing keys yield "###" rather than an exception.
            value = DEFAULT_MSG;
        }
        return value;
    }

    /**
     * @return the first character of a string bundle to be used as the mnemonic of a particular button/item to be accessed with ALT and the char
     */
    public int lookupMnemonic( String key) {
        int ret = 0;
        final String value = lookupMessage( key);
        // Compares by identity, which works because lookupMessage returns the DEFAULT_MSG constant
        // itself; an empty string would throw here.
        if (value != null && value != ResourceBundleUtils.DEFAULT_MSG) {
            ret = value.charAt( 0);
        }

        return ret;
    }

    /**
     * @return "Internationalized" arguments-aware MessageFormat of the string received
     */
    public String formatMessage( String key, Object... arguments) {
        // Doubles single quotes so apostrophes in bundle text stay literal instead of starting a
        // quoted section in MessageFormat.
        return MessageFormat.format( lookupMessage( key).replaceAll( "'", "''"), arguments);
    }

    /**
     * @return the loaded ResourceBundle
     */
    public static ResourceBundle getResourceBundle() {
        return RES;
    }
}
