package org.jvnet.hifaces.convert;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Converter for a {@link java.util.Date} instance and a {@link java.lang.String}
 * based on the time pattern <CODE>HH:mm:ss</CODE>.
 */
public class TimeDateConverter extends AbstractDateConverter {
    /**
     * The Constant CONVERSION_MESSAGE_ID.
     */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.TimeDateConverter.CONVERSION";

    /**
     * The Constant CONVERTER_ID is <CODE>org.jvnet.hifaces.TimeDate</CODE>.
     */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.TimeDate";

    /**
     * The Constant PATTERN is <CODE>HH:mm:ss</CODE>.
     */
    public static final String PATTERN = "HH:mm:ss";

    /**
     * @see AbstractDateConverter#getConversionMessageId()
     */
    @Override
    protected String getConversionMessageId() {
	return CONVERSION_MESSAGE_ID;
    }

    /**
     * @see AbstractDateConverter#getDateFormat()
     */
    @Override
    protected DateFormat getDateFormat() {
	// A new formatter is built per call, so no SimpleDateFormat instance is shared between
	// threads.
	return new SimpleDateFormat(PATTERN);
    }
}
