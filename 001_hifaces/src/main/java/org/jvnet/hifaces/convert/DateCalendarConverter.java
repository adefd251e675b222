package org.jvnet.hifaces.convert;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Converter for a {@link java.util.Calendar} instance and a
 * {@link java.lang.String} based on the date pattern <CODE>yyyy-MM-dd</CODE>.
 * 
 * @see java.util.GregorianCalendar
 * @see java.util.Calendar
 */
public class DateCalendarConverter extends AbstractCalendarConverter {
    /**
     * The Constant CONVERSION_MESSAGE_ID.
     */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.DateCalendarConverter.CONVERSION";

    /**
     * The Constant CONVERTER_ID is <CODE>org.jvnet.hifaces.DateCalendar</CODE>.
     */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.DateCalendar";

    /**
     * The Constant PATTERN is <CODE>yyyy-MM-dd</CODE>.
     */
    public static final String PATTERN = "yyyy-MM-dd";

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.hifaces.convert.AbstractCalendarConverter#getConversionMessageId()
     */
    @Override
    protected String getConversionMessageId() {
	return CONVERSION_MESSAGE_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.hifaces.convert.AbstractCalendarConverter#getDateFormat()
     */
    @Override
    protected DateFormat getDateFormat() {
	// A new SimpleDateFormat is built on every call, because SimpleDateFormat keeps mutable parse
	// state and cannot be shared between threads. Parsing and formatting use the pattern
	// yyyy-MM-dd, for example "2020-03-15".
	return new SimpleDateFormat(PATTERN);
    }

}
