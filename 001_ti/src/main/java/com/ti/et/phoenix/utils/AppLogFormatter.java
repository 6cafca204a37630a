/*
 * Renders each log record as one line holding the time of day, a short level code, the logger name
 * and the localized message, ended by CRLF. Any throwable attached to the record has its stack
 * trace appended after that line.
 */
package com.ti.et.phoenix.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AppLogFormatter extends Formatter
{
	/**
	 * D, DD and DDD mark the three fine levels; a level missing from this map prints as "null".
	 */
	private static final Map<Level,String> LEVEL_STRINGS = new HashMap<Level,String>();
    private static final long INIT_MILLIS = System.currentTimeMillis();
    private static final NumberFormat MILLIS_FMT = new DecimalFormat("00000000");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	private StringBuffer buf = new StringBuffer();
	
	static
	{
		LEVEL_STRINGS.put(Level.SEVERE, "E");
		LEVEL_STRINGS.put(Level.WARNING, "W");
		LEVEL_STRINGS.put(Level.INFO, "I");
		LEVEL_STRINGS.put(Level.CONFIG, "C");
		LEVEL_STRINGS.put(Level.FINE, "D");
		LEVEL_STRINGS.put(Level.FINER, "DD");
		LEVEL_STRINGS.put(Level.FINEST, "DDD");
	}
	
	@Override
	public String format(LogRecord lr)
	{
	    // The one buffer is reused for every record, so it is emptied first.
	    buf.setLength(0);

		// Timestamp
		long millis = lr.getMillis();
		// A long is accepted because DateFormat formats any Number as epoch milliseconds; 13:05:02
		// plus 123 ms yields "13:05:02.123".
		buf.append(timeFormat.format(millis));
		
		buf.append(" <").append(LEVEL_STRINGS.get(lr.getLevel())).append("> "); 
		buf.append("<").append(lr.getLoggerName()).append("> ");
		buf.append(formatMessage(lr));
		buf.append("\r\n");
		
		processThrowable(buf, lr.getThrown());
		
		return buf.toString();
	}
	
	private void processThrowable(StringBuffer theBuf, Throwable thrown)
	{
		if (thrown != null)
		{
			StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw);
		    thrown.printStackTrace(pw);
		    pw.close();			
		    theBuf.append(sw.getBuffer());
		}
	}
 
}
