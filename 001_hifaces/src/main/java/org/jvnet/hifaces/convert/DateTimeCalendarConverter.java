package org.jvnet.hifaces.convert;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Converter for a {@link java.util.Calendar} instance and a
 * {@link java.lang.String} based on the date/time pattern
 * <CODE>yyyy-MM-dd HH:mm:ss z</CODE>.
 * 
 * @see java.util.GregorianCalendar
 * @see java.util.Calendar
 */
public class DateTimeCalendarConverter extends AbstractCalendarConverter {
    /**
     * The Constant CONVERSION_MESSAGE_ID.
     */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.DateTimeCalendarConverter.CONVERSION";

    /**
     * The Constant CONVERTER_ID is <CODE>org.jvnet.hifaces.DateTimeCalendar</CODE>.
     */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.DateTimeCalendar";

    /**
     * The Constant PATTERN is <CODE>yyyy-MM-dd HH:mm:ss z</CODE> and
     * contains the time zone.
     */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss z";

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
	// A fresh SimpleDateFormat per call keeps concurrent conversions apart. The trailing "z" means
	// the zone is written on output and expected on input, as in "2020-03-15 14:05:00 CET".
	return new SimpleDateFormat(PATTERN);
    }

}
