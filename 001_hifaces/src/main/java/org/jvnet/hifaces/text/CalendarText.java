package org.jvnet.hifaces.text;

import java.util.Calendar;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Text value which resolves its value by formatting the value of a Calendar using a standard format pattern.
 * 
 * In the configuration of this value binding, a resource bundle entry identifier identifies 
 * a format pattern and another ValueBinding provides a {@link Calendar} Object which is
 * rendered using that message.
 * 
 * The Calendar value's Date will be added as a single argument to the resource bundle entry.
 * 
 * The message will be formatted using {@link MessageFormat}. Note that a failing format operation
 * will return a missing resource message. 
 * 
 */
public class CalendarText extends Text {
	
	private static final long serialVersionUID = 1L;
	
	public static final String DATE_FORMAT_MESSAGE_ID = "_dateFormat";

	public static final String DATETIME_FORMAT_MESSAGE_ID = "_dateTimeFormat";

	public static final String TIME_FORMAT_MESSAGE_ID = "_timeFormat";
	
	/**
	 * Must yield a Calendar. A null makes getArguments throw, and getValue wraps that as
	 * EvaluationException.
	 */
	private final ValueBinding valueBinding;
	
	public CalendarText(String messageId, ValueBinding valueBinding) {
		super(messageId);
		this.valueBinding = valueBinding;
	}
	
	@Override
	protected Object[] getArguments(FacesContext facesContext) {
		Calendar calendar = (Calendar)valueBinding.getValue(facesContext);
		// The Date is the single argument {0}; the Calendar's time zone is not passed on.
		return new Object[] {calendar.getTime()};
	}

	/**
	 * The factories pick the shared pattern keys "_dateFormat", "_dateTimeFormat" or "_timeFormat"
	 * from the bundle.
	 */
	public static ValueBinding date(ValueBinding valueBinding) {
		return new CalendarText(DATE_FORMAT_MESSAGE_ID, valueBinding);
	}

	public static ValueBinding dateTime(ValueBinding valueBinding) {
		return new CalendarText(DATETIME_FORMAT_MESSAGE_ID, valueBinding);
	}

	public static ValueBinding time(ValueBinding valueBinding) {
		return new CalendarText(TIME_FORMAT_MESSAGE_ID, valueBinding);
	}
	
}
