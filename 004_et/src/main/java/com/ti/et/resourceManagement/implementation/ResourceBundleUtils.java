package com.ti.et.resourceManagement.implementation;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @title ResourceBundleUtils
 * @description Wrapper to utilize ResourceBundles, quickly look up resource string keys, and format messages
 */
public final class ResourceBundleUtils {

    private static final Logger log = Logger.getLogger("msgUtils");

    /*
     * To utilize key values in the properties, %%key_name%% will appear to start with a %%
     * and then have the key name, and end in %%
     */
	private static final String KEY_PATTERN_TOKEN = "%%";
	/**
	 * The reluctant ".*?" ends each key at the next %%, so a value may hold several tokens.
	 */
	private static final Pattern KEY_PATTERN = Pattern.compile("%%.*?%%");
    private ResourceBundle RES;

    /**
     * When a String cannot be found in the ResourceBundle, this String will be returned
     */
    public static final String DEFAULT_MSG = "###";

    /**
     * Creates a resource utilities wrapper with the specified bundle name
     *
     * @param messageBundle The desired resource bundle
     * @throws IllegalArgumentException if messageBundle given by the caller is null
     */
    public ResourceBundleUtils(String messageBundle)
    {
        if (messageBundle != null)
            setResourceBundle(ResourceBundle.getBundle(messageBundle));
        else
            throw new IllegalArgumentException("Bundle name cannot be null!!");

    }

    /**
     * Utility method to set the resource bundle in use.
     * @param rb the bundle to use
     */
    private void setResourceBundle(ResourceBundle rb)
    {
        RES = rb;
    }

    /**
     * Find a message in the ResourceBundle and return its String value
     *
     * @param sPropertyKey the identifier for the property
     * @return the property value, or DEFAULT_MSG if a resource could not be
     *         found.
     */
    public final String lookupMessage(String sPropertyKey)
    {
        if(getResourceBundle() == null) {
        	log.severe("There is no Resource Bundle loaded!!!!");
        }

		String msg = null;
		try
	    {
			//Load the appropriate value string.
			msg = getResourceBundle().getString(sPropertyKey);

			//See if the string has another embedded key within it.
			Matcher matcher = KEY_PATTERN.matcher(msg);
			// Each nested key is resolved recursively; a value that refers to itself directly or
			// indirectly recurses without end.
			while (matcher.find())
			{
				String matchedKey = msg.substring((matcher.start() + KEY_PATTERN_TOKEN.length()), (matcher.end() - KEY_PATTERN_TOKEN.length()));
				String subStr = lookupMessage(matchedKey);
				matcher = KEY_PATTERN.matcher(msg);
				// The substitution text is quoted, so a "$" or "\" in it stays as it is.
				msg = matcher.replaceFirst(Matcher.quoteReplacement(subStr));
				matcher = KEY_PATTERN.matcher(msg);
			}
	    } catch (MissingResourceException e)
		{
			//The key was not found in the resource bundle.
	        msg = DEFAULT_MSG;
	    }

        return msg;
    }

    /**
     * Find the mnemonic from the properties file based on the key
     */
    public int lookupMnemonic(String mnemonicKey)
    {
    	int mnemonic = GuiUtils.NO_MNEMONIC_VALUE;

        String sMnemonic = lookupMessage(mnemonicKey);

        // The reference comparison works because lookupMessage returns the DEFAULT_MSG constant
        // itself.
        if (sMnemonic != null && sMnemonic.length() > 0 && sMnemonic != DEFAULT_MSG)
        {
            // The mnemonic is the code of the first character of the value, e.g. "File" gives 70.
            mnemonic = (int)sMnemonic.charAt(0);
        }
        return mnemonic;
    }


    /**
     * Format a message using the values passed in to replace embedded tokens in the String
     *
     * @param msgKey the key of the message pattern
     * @param args the values to substitute
     *
     * @return the formatted string.
     */
    public String formatMessage(String msgKey, Object... args) {

        String msg = null;
        String msgPattern = null;

        msgPattern = lookupMessage(msgKey);

        // Return EVERYTHING exactly character for character as typed.
        String sFinal = msgPattern.replaceAll("'", "''");

        msg = MessageFormat.format(sFinal, args );

        return msg;
    }

    /**
     * @return the RES the Resource bundle
     */
    public ResourceBundle getResourceBundle() {
        return RES;
    }
}
