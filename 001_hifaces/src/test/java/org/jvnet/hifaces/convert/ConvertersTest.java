/*
 * Tests the converters of this package against a UIInput with id "when". The calendar converters
 * are checked for date, date-time and time, along with the time-to-Date converter, the map-backed
 * enums converter and the converter that splits text into lines. Each is checked in both
 * directions and for the error raised on bad input.
 */
package org.jvnet.hifaces.convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.IntegerConverter;

import org.apache.shale.test.base.AbstractJsfTestCase;

public class ConvertersTest extends AbstractJsfTestCase {

	private UIInput input;

	public ConvertersTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		input = new UIInput();
		input.setId("when");
	}

	/**
	 * Expects a ConverterException whose message has error severity and whose summary equals the
	 * given message id, which ends in ".CONVERSION".
	 */
	private void assertConversionError(Converter converter, String value, String messageId) {
		try {
			converter.getAsObject(facesContext, input, value);
			fail("no ConverterException for [" + value + "]");
		} catch (ConverterException ex) {
			FacesMessage message = ex.getFacesMessage();
			assertEquals(FacesMessage.SEVERITY_ERROR, message.getSeverity());
			assertEquals(messageId, message.getSummary());
		}
	}

	public void testCalendarConvertersBothWays() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including milliseconds, so the later round trip through text
		// compares equal times.
		calendar.clear();
		calendar.set(2020, Calendar.MARCH, 15, 14, 5, 9);

		DateCalendarConverter date = new DateCalendarConverter();
		assertEquals("2020-03-15", date.getAsString(facesContext, input, calendar));
		Calendar parsedDate = (Calendar) date.getAsObject(facesContext, input, "2020-03-15");
		assertEquals(15, parsedDate.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.MARCH, parsedDate.get(Calendar.MONTH));
		// Only a date is parsed, so the time of day comes out as midnight.
		assertEquals(0, parsedDate.get(Calendar.HOUR_OF_DAY));

		DateTimeCalendarConverter dateTime = new DateTimeCalendarConverter();
		String text = dateTime.getAsString(facesContext, input, calendar);
		// Only the prefix is checked, because the text goes on after the seconds with a further
		// space-separated part. The full text still parses back to the same instant.
		assertTrue(text, text.startsWith("2020-03-15 14:05:09 "));
		assertEquals(calendar.getTimeInMillis(),
				((Calendar) dateTime.getAsObject(facesContext, input, text)).getTimeInMillis());

		TimeCalendarConverter time = new TimeCalendarConverter();
		assertEquals("14:05:09", time.getAsString(facesContext, input, calendar));
		Calendar parsedTime = (Calendar) time.getAsObject(facesContext, input, "14:05:09");
		assertEquals(14, parsedTime.get(Calendar.HOUR_OF_DAY));
		assertEquals(9, parsedTime.get(Calendar.SECOND));

		// Blank input converts to null, and null converts to the empty string.
		assertNull(date.getAsObject(facesContext, input, " "));
		assertEquals("", date.getAsString(facesContext, input, null));
		// Day-first dotted dates and words such as "noon" are rejected, each with its own
		// converter's message id.
		assertConversionError(date, "15.03.2020", "org.jvnet.hifaces.convert.DateCalendarConverter.CONVERSION");
		assertConversionError(time, "noon", "org.jvnet.hifaces.convert.TimeCalendarConverter.CONVERSION");
	}

	public void testTimeDateConverterBothWays() {
		TimeDateConverter converter = new TimeDateConverter();
		Date date = (Date) converter.getAsObject(facesContext, input, "07:30:00");
		// Parsing "07:30:00" and formatting the result gives the same text back.
		assertEquals("07:30:00", converter.getAsString(facesContext, input, date));
		assertConversionError(converter, "7 o'clock", "org.jvnet.hifaces.convert.TimeDateConverter.CONVERSION");
	}

	public void testEnumsConverter() {
		Map enums = new HashMap();
		enums.put("RED", "red value");
		// The map takes a key such as "RED" to the value returned by getAsObject.
		EnumsConverter converter = new EnumsConverter(enums);

		assertEquals("red value", converter.getAsObject(facesContext, input, "RED"));
		// "#" stands for null in both directions. A key that is not in the map fails, and a
		// converter built with no map rejects even "RED".
		assertNull(converter.getAsObject(facesContext, input, "#"));
		assertEquals("#", converter.getAsString(facesContext, input, null));
		assertEquals("RED", converter.getAsString(facesContext, input, "RED"));
		assertConversionError(converter, "BLUE", "org.jvnet.hifaces.convert.EnumsConverter.CONVERSION");
		assertConversionError(new EnumsConverter(), "RED", "org.jvnet.hifaces.convert.EnumsConverter.CONVERSION");
	}

	public void testStringCollectionConverter() {
		StringCollectionConverter converter = new StringCollectionConverter(new IntegerConverter());

		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(22) }),
				converter.getAsObject(facesContext, input, " 1\n\n   \n22 \n"));
		List list = new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(3), Integer.valueOf(4) }));
		assertEquals("3\n4", converter.getAsString(facesContext, input, list));
		assertEquals("", converter.getAsString(facesContext, input, null));
		try {
			// One bad line fails the whole conversion. The summary carries the collection
			// converter's message id.
			converter.getAsObject(facesContext, input, "1\nx");
			fail();
		} catch (ConverterException ex) {
			assertEquals("org.jvnet.hifaces.convert.StringCollectionConverter.CONVERSION",
					ex.getFacesMessage().getSummary());
		}
	}
}
