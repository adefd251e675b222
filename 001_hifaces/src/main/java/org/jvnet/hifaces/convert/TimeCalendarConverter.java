package org.jvnet.hifaces.convert;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Converter for a {@link java.util.Calendar} instance and a
 * {@link java.lang.String} based on the time pattern <CODE>HH:mm:ss</CODE>.
 * 
 * @see java.util.GregorianCalendar
 * @see java.util.Calendar
 */
public class TimeCalendarConverter extends AbstractCalendarConverter {
    /**
     * The Constant CONVERSION_MESSAGE_ID.
     */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.TimeCalendarConverter.CONVERSION";

    /**
     * The Constant CONVERTER_ID is <CODE>org.jvnet.hifaces.TimeCalendar</CODE>.
     */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.TimeCalendar";

    /**
     * The Constant PATTERN is <CODE>HH:mm:ss</CODE>.
     */
    public static final String PATTERN = "HH:mm:ss";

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
	// A new formatter is built on every call, for the same thread-safety reason as the other
	// converters. Only the time of day, in the form HH:mm:ss, is parsed and formatted.
	return new SimpleDateFormat(PATTERN);
    }

}
