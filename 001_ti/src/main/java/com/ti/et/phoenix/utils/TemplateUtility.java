package com.ti.et.phoenix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

/**
 * Reads a whole text template once and substitutes numbered {n} placeholders.
 */
public class TemplateUtility {
	private static final String	SYS_LINE_SEPARATOR	= System
	                                                .getProperty(
	                                                        "line.separator",
	                                                        "\n");
	private final String		FILE_ENCODING		= "UTF8";

	private InputStream			is;
	private String				template;

	public TemplateUtility(File template) throws IOException {
		this(new FileInputStream(template));
	}

	public TemplateUtility(InputStream template) throws IOException {
		if (template == null) {
			throw new IOException("InputStream cannot be null.");
		}
		this.is = template;
	}

	/**
	 * Attempts to open an InputStream converting it to a String. The default
	 * encoding of "UTF8" is utilized.
	 * 
	 * @return Fully parsed TemplateUtility object
	 * @throws IOException
	 */
	public TemplateUtility open() throws IOException {
		return open(FILE_ENCODING);
	}

	/**
	 * Attempts to open an InputStream converting it to a String.
	 * 
	 * @return Fully parsed TemplateUtility object
	 * @throws IOException
	 */
	public TemplateUtility open(String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		try {
			// Reads line by line and adds the platform line separator after every line, including
			// the last, so original line endings are not preserved.
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
			        charset));
			String read = "";
			while ((read = br.readLine()) != null) {
				sb.append(read).append(SYS_LINE_SEPARATOR);
			}
		}
		finally {
			// The stream is closed even when reading fails, so the object cannot be opened a
			// second time.
			if (is != null)
				is.close();
		}

		template = sb.toString();

		return this;
	}

	/**
	 * Replaces the placeholders {0}, {1}, ... in the parsed template with the
	 * given Strings in order
	 * 
	 * @param values
	 * @return the parsed TemplateUtility
	 * @throws IOException
	 */
	public TemplateUtility format(String... values) throws IOException {
		if (values == null) {
			return this;
		}
		int cur = 0;
		for (String s : values) {
			format(cur++, s);
		}
		return this;
	}

	/**
	 * Replaces the placeholder indicated by index with the String.
	 * 
	 * @param index
	 *            the index of the value to change
	 * @param value
	 *            the value to put into the template
	 * @return the parsed TemplateUtility file
	 * @throws IOException
	 */
	public TemplateUtility format(int index, String value) throws IOException {
		if (template == null) {
			open();
		}
		// value is quoted before use as a regex replacement, so a '$' or '\' inside it is copied
		// literally.
		template = template.replaceAll("\\{" + index + "\\}", Matcher.quoteReplacement(value));
		return this;

	}

	/**
	 * Returns the managed String
	 */
	@Override
	public String toString() {
		return template == null ? "" : template;
	}
}
