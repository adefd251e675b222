/*
 * Formats a date held in a nested value binding through the message source: the message id selects
 * a date, date-time or time format message, and the nested Calendar's time is passed as its only
 * argument.
 */
package org.jvnet.hifaces.binding.calendar;

import java.util.Calendar;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.jvnet.hifaces.binding.message.MessageValueBinding;

public class NestedCalendarValueBinding extends MessageValueBinding {

	protected final ValueBinding valueBinding;

	public static final String DATE_FORMAT_MESSAGE_ID = "_dateFormat";
	public static final String DATETIME_FORMAT_MESSAGE_ID = "_dateTimeFormat";
	public static final String TIME_FORMAT_MESSAGE_ID = "_timeFormat";

	public NestedCalendarValueBinding(final String messageId, final ValueBinding valueBinding) {
		super(messageId);
		this.valueBinding = valueBinding;
	}

	@Override
	protected Object[] getArguments(final FacesContext facesContext) {
		// The nested binding must yield a non-null Calendar; it is turned into a Date so the
		// message text can format it as argument {0}.
		final Calendar calendar = (Calendar) valueBinding.getValue(facesContext);
		return new Object[]{calendar.getTime()};
	}

	/**
	 * The three factories differ only in the message id they fix, so the format applied comes from
	 * that id's message bundle entry.
	 */
	public static ValueBinding newDateValueBinding(final ValueBinding valueBinding) {
		return new NestedCalendarValueBinding(DATE_FORMAT_MESSAGE_ID, valueBinding);
	}

	public static ValueBinding newDateTimeValueBinding(final ValueBinding valueBinding) {
		return new NestedCalendarValueBinding(DATETIME_FORMAT_MESSAGE_ID, valueBinding);
	}

	public static ValueBinding newTimeValueBinding(final ValueBinding valueBinding) {
		return new NestedCalendarValueBinding(TIME_FORMAT_MESSAGE_ID, valueBinding);
	}
}
